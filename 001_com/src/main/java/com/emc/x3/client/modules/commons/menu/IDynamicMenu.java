package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.controller.IMenuController;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Dynamic menu interface .
 */
public interface IDynamicMenu {

    /**
     * Gets the refereted callback.
     *
     * @return the refereted callback.
     */
    AsyncCallback<List<Menu>> getCallback();

    /**
     * Gets the type.
     *
     * @return the type.
     */
    String getType();

    /**
     * Gets the refereted attriute list.
     *
     * @return the refereted attriute list.
     */
    List<Attribute> getAttributes();

    /**
     * Gets the gadget.
     *
     * @return the gadget.
     */
    IPubSubWidget getGadget();

    /**
     * Gets the selection model.
     *
     * @return the selection model.
     */
    StoreSelectionModel<BeanModel> getSelectionModel();

    /**
     * Gets the selected id list.
     *
     * @return the selected id list.
     */
    String getSelectedIds();

    /**
     * Gets the key to publish .
     *
     * @return the key to publish.
     */
    String getKeyToPublish();

    /**
     * Checks if the dynamicMenu is global.
     *
     * @return true, if dynamicMenu is global.
     */
    boolean isGlobal();

    /**
     * Gets the controller associated to the dynamicMenu.
     *
     * @return the controller associated to the dynamicMenu.
     */
    IMenuController getController();

    /**
     * Sets the callback used when menu update is called.
     *
     * @param callback the callback used when menu update is called.
     */
    void setUpdateMenuCallback(AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> callback);

    /**
     * Handle menu selection.
     *
     * @param menu            the refereted menu.
     * @param defaultObjectId the default Object Id.
     */
    void handleMenuSelection(Menu menu, String defaultObjectId);
}
