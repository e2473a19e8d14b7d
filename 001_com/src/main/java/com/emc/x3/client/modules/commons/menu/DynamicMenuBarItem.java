/*
 * Menu bar item whose submenu is filled asynchronously. activate clears the submenu, shows a
 * loading icon and, when there are selected ids, asks the IMenuBarController to update the
 * submenu. The callback from getCallback calls updateMenu only while the item is still active;
 * updateMenu rebuilds the submenu with MenuBuilder, restores the icon and opens the submenu beside
 * the item. deactivate clears the active flag and restores the icon, so a late response is
 * ignored.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.controller.IMenuBarController;
import com.emc.x3.client.controller.IMenuController;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Dymaic menu bar item.
 */
public class DynamicMenuBarItem extends MenuItem implements IDynamicMenu {
    private final IPubSubWidget gadget;
    private final String keyToPublish;
    private final boolean global;
    private final AsyncCallback<List<Menu>> menuCallback;
    private List<Attribute> parameters;
    private String selectedIds;
    private String type;
    private boolean isActivated;
    private AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> updateMenuCallback;
    /**
     * The item's own icon class, put back after the loading spinner. It is empty until
     * setIconStyleName is called.
     */
    private String iconStyle = "";
    private final IMenuBarController controller;

    /**
     * Constructor.
     *
     * @param gadget       the refereted gadget.
     * @param selectedIds  the selected id list.
     * @param keyToPublish the key to publish.
     * @param global       is global activation.
     * @param parameters   parameters.
     * @param ctrl         the menu bar controller.
     */
    public DynamicMenuBarItem(IPubSubWidget gadget, String selectedIds, String keyToPublish,
                              boolean global, List<Attribute> parameters, IMenuBarController ctrl) {
        super("");
        this.gadget = gadget;
        this.keyToPublish = keyToPublish;
        this.selectedIds = selectedIds;
        this.global = global;
        // The submenu is created here, so it exists before the first activate or updateMenu.
        this.setSubMenu(new com.extjs.gxt.ui.client.widget.menu.Menu());
        this.controller = ctrl;
        this.isActivated = false;
        this.parameters = parameters;

        menuCallback = new X3AsyncCallback<List<Menu>>() {
            @Override
            protected String getFailureMessage() {
                return "Error while fetching available menu items";
            }

            @Override
            public void onSuccess(List<Menu> menus) {
                if (isActivated) {
                    updateMenu(menus);
                }
            }
        };
        // Keeps the menu open when this item is clicked, so the asynchronously filled submenu can
        // appear.
        hideOnClick = false;
    }

    @Override
    protected void activate(boolean autoExpand) {
        isActivated = true;
        if (this.getSubMenu() != null) {
            this.getSubMenu().removeAll();
        }
        startLoadingIcon();
        // If there are no selected ids, no request is made; the spinner stays until deactivate
        // restores the icon.
        String selectedIds = getSelectedIds();
        if (selectedIds != null) {
            controller.updateSubMenu(this, selectedIds);
        }
        // The superclass activation runs after the request is sent; the submenu it may expand is
        // still empty until updateMenu fills it.
        super.activate(autoExpand);

    }

    @Override
    protected void deactivate() {
        isActivated = false;
        stopLoadingIcon();
        super.deactivate();
    }

    private void startLoadingIcon() {
        setIconStyle("x-tree3-loading");
    }

    private void stopLoadingIcon() {
        setIconStyle(iconStyle);
    }

    /**
     * Update the menu bar with the gien list of menu.
     *
     * @param menus the Menu.
     */
    public void updateMenu(List<Menu> menus) {
        if (this.getSubMenu() != null) {
            this.getSubMenu().removeAll();
        }
        // MenuBuilder adds the items to the submenu and is given this item as the owning
        // IDynamicMenu.
        MenuBuilder.getInstance().createItemFromMenu(this.getSubMenu(), this, menus);
        if (updateMenuCallback != null) {
            // The listener receives the rebuilt submenu once, then is cleared.
            updateMenuCallback.onSuccess(this.getSubMenu());
            updateMenuCallback = null;
        }
        stopLoadingIcon();
        this.getSubMenu().sync(true);
        // Opens the submenu anchored to this item's DOM element with GXT's "tl-tr?" alignment, so
        // its top-left corner lines up with the item's top-right corner.
        this.getSubMenu().show(el().dom, "tl-tr?");
    }

    public String getIconStyleName() {
        return iconStyle;
    }

    /**
     * Stores the class as the one to restore after loading and applies it at once.
     */
    public void setIconStyleName(String iconStyle) {
        this.iconStyle = iconStyle;
        this.setIconStyle(iconStyle);
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public AsyncCallback<List<Menu>> getCallback() {
        return menuCallback;
    }

    @Override
    public void setUpdateMenuCallback(AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> callback) {
        this.updateMenuCallback = callback;
    }

    @Override
    public IPubSubWidget getGadget() {
        return gadget;
    }

    @Override
    public StoreSelectionModel<BeanModel> getSelectionModel() {
        // This item has no selection model; its context comes from the selectedIds string.
        return null;
    }

    @Override
    public String getKeyToPublish() {
        return keyToPublish;
    }

    @Override
    public List<Attribute> getAttributes() {
        return parameters;
    }

    @Override
    public boolean isGlobal() {
        return global;
    }

    @Override
    public IMenuController getController() {
        return controller;
    }

    @Override
    public void handleMenuSelection(Menu menu, String defaultObjectId) {
        // The instanceof test is false when the controller is null, so selection is forwarded only
        // to a non-null controller.
        if (controller instanceof IMenuBarController) {
            controller.handleMenuSelect(menu, defaultObjectId);
        }
    }

    @Override
    public String getSelectedIds() {
        return selectedIds;
    }
}
