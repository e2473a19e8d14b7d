package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IMenuToolbarController;
import com.extjs.gxt.ui.client.widget.Component;

import java.util.List;

/**
 * Implemented by a widget, that provides a menu.
 */
public interface IMenuWidget {

    /**
     * Update menu items.
     *
     * @param menus   List of menus
     * @param replace Replace existing root menus
     */
    public void updateMenus(List<Menu> menus, boolean replace);

    /**
     * Update sub menu items.
     *
     * @param root  ID of the root menu
     * @param menus List of menus
     */
    public void updateSubMenus(String root, List<Menu> menus);

    /**
     * Handle a click to menu item.
     *
     * @param menu Menu item
     */
    public void onMenuSelect(Menu menu);

    /**
     * Get the controller of menu bar widget.
     *
     * @return controller
     */
    public IMenuToolbarController getMenuToolbarController();

    /**
     * Get a ContentPanel contained in the menuBar .
     *
     * @param menuId      id of the menu
     * @param containerId id of the container
     * @return returns component
     */
    public Component getMenuById(String menuId, String containerId);

    /**
     * Get the controller of menu.
     *
     * @return controller
     */
    public BaseController getController();

    /**
     * Sets the last component panel opened.
     *
     * @param lastCpOpened the last component opened.
     */
    public void setLastCpOpened(String lastCpOpened);

    public Component getMenuComponent();
}
