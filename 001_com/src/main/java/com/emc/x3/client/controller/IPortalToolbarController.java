package com.emc.x3.client.controller;

import com.extjs.gxt.ui.client.widget.Component;

/**
 * Interface for Toolbar handlers to update GUI from events raised by toolbar
 * as buttons or combo box.
 *
 */
public interface IPortalToolbarController extends IMenuToolbarController
{
	// ----------------------------------------------------------------------- //
	// Instance method(s).
	// ----------------------------------------------------------------------- //
	/**
	 * Returns the menu labels with the given menu id.
	 *
	 * @param menuId
	 *            - the menu identifier
	 * @return Given menu label.
	 */
	String getMenuLabel(String menuId);

	/**
	 * Gets a Toolbar Main Menu
	 * @return Component
	 */
	Component getMenuComponent(String menuId);

	/**
	 * Applying css style in mainMenu
	 */
	void applyWidgetStyle();

	/**
	 * Process on a Menu command
	 * @param value
	 */
	void processCommand(String value);
}
