package com.emc.x3.client.controller;

import com.emc.x3.client.modules.commons.menu.IDynamicMenu;
import com.extjs.gxt.ui.client.data.BeanModel;

import java.util.List;

/**
 * Interface for contextual menu controller.
 * 
 */
public interface IContextualMenuController extends IMenuController {
	/**
	 * Refresh contextual menu (for edition example) with dynamic menus and selected items.
	 * 
	 * @param dynamicMenus
	 * @param selectedItems
	 */
	public void updateContextualMenu(IDynamicMenu dynamicMenus,
			List<BeanModel> selectedItems);
}
