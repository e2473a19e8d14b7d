package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.widget.layout.ToolBarLayout;

/**
 * Layout of the portal menu bar: the GXT tool bar layout.
 */
public class PortalToolBarLayout extends ToolBarLayout {
}
