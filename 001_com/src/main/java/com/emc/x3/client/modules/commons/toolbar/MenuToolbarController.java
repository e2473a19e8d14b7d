/*
 * A controller bound to an IWidget that adds nothing to BaseController; its protected constructor
 * limits creation to subclasses and this package.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.widgets.IWidget;

/**
 * 
 * Base controller for all toolbars
 * 
 */
public class MenuToolbarController extends BaseController {
    protected MenuToolbarController(IWidget widget) {
        super(widget);
    }

}
