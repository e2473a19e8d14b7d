/*
 * Wraps two toolbars, a horizontal PortalToolBar with overflow enabled and a VerticalToolBar, and
 * sends each add, remove, lookup and attach call to the one chosen by the isVertical flag. Both
 * toolbars are created up front. setVertical only changes the flag and moves no items, so calls
 * made after a switch act on the other toolbar.
 */
package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.user.client.ui.Widget;

/**
 * Dynamic menu Bar.
 */
public class DynamicMenuBar {
    private PortalToolBar menuBar = new PortalToolBar(new PortalToolBarLayout());
    private VerticalToolBar verticalToolBar = new VerticalToolBar();
    private boolean isVertical;

    /**
     * Constructor.
     *
     * @param isVertical the verticall orientation of menu bar.
     */
    public DynamicMenuBar(boolean isVertical) {
        super();
        menuBar.setEnableOverflow(true);
        setVertical(isVertical);
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Add a menu widget to the menu bar.
     *
     * @param menuWidget the menu widget.
     */
    public void addToMenuBar(MenuWidget menuWidget) {
        if (isVertical) {
            // Attaches the toolbar for the current orientation to the given menu widget. The
            // toolbar is cast to Widget for the add call.
            menuWidget.add((Widget) verticalToolBar);
        } else {
            menuWidget.add((Widget) menuBar);
        }
    }

    public void removeAll() {
        if (isVertical) {
            verticalToolBar.removeAll();
        } else {
            menuBar.removeAll();
        }
    }

    public void add(Component item) {
        if (isVertical) {
            verticalToolBar.add((Widget) item);
        } else {
            menuBar.add(item);
        }
    }


    /**
     * Searches only the toolbar for the current orientation; an item added before an orientation
     * switch is not found.
     */
    public Object getItemByItemId(String menuId) {
        if (isVertical) {
            return verticalToolBar.getItemByItemId(menuId);
        } else {
            return menuBar.getItemByItemId(menuId);
        }
    }

    public Object getToolbar() {
        if (isVertical) {
            return verticalToolBar;
        } else {
            return menuBar;
        }
    }

}
