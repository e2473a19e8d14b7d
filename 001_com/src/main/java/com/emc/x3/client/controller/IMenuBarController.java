package com.emc.x3.client.controller;

import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.modules.commons.menu.IDynamicMenu;

/**
 * Interface for Menubar controller.
 * 
 */
public interface IMenuBarController extends IMenuController {
	/**
	 * Dynamically update a specific menu.
	 * 
	 * @param dynamicMenus
	 * @param menuId
	 */
	public void updateSubMenu(IDynamicMenu dynamicMenus, String menuId);

	/**
	 * Handle menu click event
	 * 
	 * @param item
	 * @param menuId
	 */
	void handleMenuSelect(Menu item, String menuId);
}
