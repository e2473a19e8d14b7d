/*
 * Keeps one MenuController shared by every caller that has no selection model. The first call to
 * createInstance builds it with no toolbar controller, and later calls return that same object and
 * ignore their arguments. getInstance returns null until createInstance has run once.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;

public class MenuSingletonController extends MenuController {

    private static MenuController singleton;

    MenuSingletonController(String baseMenuId, BaseWidget widget, StoreSelectionModel<BeanModel> selectionModel) {
        super(baseMenuId, widget, null, null, selectionModel);
    }

    public static synchronized MenuController createInstance(String baseMenuId, BaseWidget widget, IPubSubWidget pubSubWidget, StoreSelectionModel<BeanModel> selectionModel) {
        if (singleton == null) {
            synchronized (MenuController.class) {
                singleton = new MenuController(baseMenuId, widget, null, pubSubWidget, selectionModel);
            }
        }
        return singleton;
    }

    public static synchronized MenuController getInstance() {
        return singleton;
    }
}
