package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Element;

/**
 * Tool bar turned a quarter to the left, for the vertical menu bar.
 */
public class RotateToolBar extends ToolBar {

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		el().setStyleAttribute("transform", "rotate(-90deg)");
	}
}
