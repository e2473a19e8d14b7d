/*
 * A button that carries a menu model and reports each click to its toolbar. The button's own click
 * handling runs first, then the toolbar's onClick receives the event and this button, so the
 * toolbar can read the menu through getItemMenu.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.menu.Menu;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.widget.button.Button;

/**
 * Button with general menu action.
 * This button works with <code>WidgetMenuToolbar</code>
 */
public class MenuButton extends Button {

    /**
     * Menu model for the toolbar to act on; it can be replaced at any time through the setter.
     */
    Menu itemMenu;

    WidgetMenuToolbar toolbar;

    public MenuButton(WidgetMenuToolbar toolbar, Menu menu) {
        itemMenu = menu;
        this.toolbar = toolbar;
    }

    @Override
    protected void onClick(ComponentEvent ce) {
        super.onClick(ce);
        // The toolbar must be set, or every click fails here.
        toolbar.onClick(ce, this);
    }

    public Menu getItemMenu() {
        return itemMenu;
    }

    public void setItemMenu(Menu itemMenu) {
        this.itemMenu = itemMenu;
    }

    public WidgetMenuToolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(WidgetMenuToolbar toolbar) {
        this.toolbar = toolbar;
    }
}
