/*
 * Shows a right-click context menu whose items are fetched asynchronously for the current store
 * selection. init stores the gadget, selection model, publish key, global flag and controller,
 * seeds the base attributes with the gadget's widget type, and builds the callback that
 * getCallback exposes. showAt records an adjusted position, marks the menu active, resets the
 * attributes and asks the controller to update the menu for the selected items. When the callback
 * succeeds while the menu is still active, updateContextMenu rebuilds the items through
 * MenuBuilder and shows them at the stored position. init must run before showAt, because showAt
 * reads the selection model and base attributes that init sets.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.event.PreviewEvent;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Dynamic contextual menu.
 */
public class DynamicContextualMenu extends Menu2 implements IDynamicMenu {

    private static final Logger logger = Logger.getLogger(DynamicContextualMenu.class.getName());
    private IPubSubWidget gadget;
    private StoreSelectionModel<BeanModel> selectionModel;
    private String keyToPublish;
    private boolean global;
    private AsyncCallback<List<Menu>> menuCallback;
    private List<Attribute> baseAttributes;
    private List<Attribute> attributes;
    private String type;
    /**
     * True from showAt until onHide. The callback rebuilds and shows the menu only while this is
     * set, so a response that arrives after the menu was hidden does not reopen it.
     */
    private boolean isActivated;
    /**
     * Adjusted position computed in showAt and read later by updateContextMenu, since the items
     * only arrive after the asynchronous response.
     */
    private int x;
    private int y;
    /**
     * One-shot listener: updateContextMenu passes it this menu once the items are built, then
     * clears it.
     */
    private AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> updateMenuCallback;
    /**
     * When true, showAt returns at once, so no request is made and the menu is not shown.
     */
    private boolean overrideRightClick = false;
    private IContextualMenuController controller;

    /**
     * Constructor.
     *
     * @param type type of contextual menu.
     */
    public DynamicContextualMenu(String type) {
        super();
        this.type = type;
    }

    /**
     * Convenience overload that passes false for the global flag.
     */
    public void init(IPubSubWidget gadget, StoreSelectionModel<BeanModel> sm,
                     String keyToPublish, final IContextualMenuController ctrl) {
        init(gadget, sm, keyToPublish, false, ctrl);
    }

    public void init(final IPubSubWidget gadget, final StoreSelectionModel<BeanModel> sm,
                     final String keyToPublish,
                     boolean global, final IContextualMenuController ctrl) {
        this.gadget = gadget;
        this.selectionModel = sm;
        this.keyToPublish = keyToPublish;
        this.global = global;
        this.controller = ctrl;
        this.isActivated = false;
        // A fresh base list on each init; showAt copies it, so attributes added for one showing
        // never build up in the base list.
        this.baseAttributes = new ArrayList<Attribute>();
        this.baseAttributes.add(
                AttributeUtils.createAttribute("widgetType", gadget.getWidgetType()));

        menuCallback = new X3AsyncCallback<List<Menu>>() {
            @Override
            protected String getFailureMessage() {
                return "Error while fetching available menu items";
            }

            @Override
            public void onSuccess(List<Menu> menus) {
                // Items are rebuilt only if the menu was not hidden while the request was pending;
                // the ARIA changes below still run in either case.
                if (isActivated) {
                    updateContextMenu(menus);
                }
                // Accessibility setup on each response: the root gets the application role and
                // loses tabindex and hidefocus, and the inner menu list (if rendered) becomes the
                // focusable element with the menu role.
                setAriaRole("application");
                DynamicContextualMenu.this.getElement().removeAttribute("tabindex");
                DynamicContextualMenu.this.getElement().removeAttribute("hidefocus");
                // The null check covers the case where the first child is not rendered yet; the
                // class test makes sure only the menu list element is changed.
                if (DynamicContextualMenu.this.getElement().getFirstChildElement() != null &&
                DynamicContextualMenu.this.getElement().getFirstChildElement()
                			 .getAttribute("class").contains("x-menu-list")) {
                	DynamicContextualMenu.this.getElement().getFirstChildElement().setAttribute("role", "menu");
                	DynamicContextualMenu.this.getElement().getFirstChildElement().setTabIndex(0);
                	DynamicContextualMenu.this.getElement().getFirstChildElement().focus();
                	// Guarded because an empty result has no first entry to point
                	// aria-activedescendant at.
                	if (menus.size() > 0) {
                		DynamicContextualMenu.this.getElement().getFirstChildElement()
                			 .setAttribute("aria-activedescendant", menus.get(0).getId()); 
                	}
                }

            }
        };
    }

    @Override
    public void showAt(int x, int y) {
        if (!overrideRightClick) {
            logger.info(" - MENU SHOW AT ");
            // Example: a click at (200, 100) stores (170, 108); in right-to-left mode with a min
            // width of 120, x becomes 170 - 60 = 110.
            this.x = x - 30; //Set x,y and pass these values to updateContextMenu()
            this.y = y + 8;
            if (HtmlUtils.isRTL()) {
                this.x -= getMinWidth() / 2;
            }
            isActivated = true;
            // Clears the previous items before the new request, so old entries are never shown for
            // a new selection.
            removeAll();
            // Copy of the base attributes that the controller may add to for this showing only.
            attributes = new ArrayList<Attribute>(baseAttributes);
            List<BeanModel> selectedBeanModels = selectionModel.getSelectedItems();
            // With nothing selected, no request is made and nothing is shown, because only
            // updateContextMenu displays the menu.
            if (selectedBeanModels != null && selectedBeanModels.size() > 0) {
                if (selectedBeanModels.get(0).getBean() instanceof Node) {
                    Node tmpNode = (Node) selectedBeanModels.get(0).getBean();
                    // If node is "filter warning" then do not show context menu
                    if (!tmpNode.getIcon().equalsIgnoreCase("x3-filter-warning")) {
                        controller.updateContextualMenu(this, selectedBeanModels);
                    } else {
                        logger.info(" - Not showing contextMenu for x3-filter-warning icon.");
                    }
                } else {
                    // Selections whose bean is not a Node are always requested, with no icon
                    // check.
                    controller.updateContextualMenu(this, selectedBeanModels);
                }
            }
        }

    }

    @Override
    protected void onHide() {
        logger.info(" - MENU onHide() ");
        isActivated = false;
        super.onHide();
    }

    /**
     * Update the contextual menu.
     *
     * @param menus the refertoed menus.
     */
    public void updateContextMenu(List<Menu> menus) {
        logger.info(" - MENU updateContextMenu ");
        // updateContextMenu can run without a prior showAt clearing the items, so it clears them
        // again before building.
        removeAll();
        MenuBuilder.getInstance().createItemFromMenu(this, this, menus);
        // The listener sees the menu only after MenuBuilder has added the items; nulling it
        // afterwards means later rebuilds do not call it again.
        if (updateMenuCallback != null) {
            updateMenuCallback.onSuccess(this);
            updateMenuCallback = null;
        }
        LayoutContainer upArrowItem = new LayoutContainer();
        upArrowItem.addStyleName("x3-context-menu-up-arrow");
        addStyleName("x3-context-menu-component");
        // Calls the superclass showAt with the stored coordinates. Calling this class's showAt
        // instead would start another fetch rather than display the menu.
        sync(true);
        super.showAt(x, y);
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the type of document.
     */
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
    public List<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public StoreSelectionModel<BeanModel> getSelectionModel() {
        return selectionModel;
    }

    @Override
    public String getKeyToPublish() {
        return keyToPublish;
    }

    @Override
    public boolean isGlobal() {
        return global;
    }

    @Override
    public IContextualMenuController getController() {
        return controller;
    }

    @Override
    public void handleMenuSelection(Menu menu, String defaultObjectId) {
    }

    @Override
    public String getSelectedIds() {
        return null;
    }

    public Object getActiveItem() {
        return activeItem;
    }

    /**
     * After the normal escape handling, focus moves to the element with id grid-ctxt through
     * jQuery on the host window.
     */
    @Override
    protected void onEscape(PreviewEvent pe) {
        super.onEscape(pe);
        onEscapeJS();
    }

    protected native void onEscapeJS() /*-{
        $wnd.$('#grid-ctxt').focus();
    }-*/;

    public void setOverrideRightClick(boolean override) {
        overrideRightClick = override;
    }
}
