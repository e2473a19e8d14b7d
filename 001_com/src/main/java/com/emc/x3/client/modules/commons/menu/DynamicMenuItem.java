/*
 * Menu item inside a contextual menu whose submenu is filled asynchronously for the selection
 * model's current items. Mouse activation (activate) shows a spinner and requests the items.
 * keyBoardActivate requests them too but sets isHidden, so the submenu is built but kept closed.
 * The callback calls updateContextMenu only while the item is active; it sets ARIA roles,
 * registers keyboard focus handling, builds the items, strips inline scroller styles, then shows
 * or hides the submenu. deactivate clears the active flag so late responses are dropped.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.controller.IMenuController;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Random;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Dymaic menu item.
 */
public class DynamicMenuItem extends MenuItem implements IDynamicMenu {
    private final IPubSubWidget gadget;
    private final StoreSelectionModel<BeanModel> selectionModel;
    private final String keyToPublish;
    private final boolean global;
    private final AsyncCallback<List<Menu>> menuCallback;
    private List<Attribute> parameters;
    private String type;
    private boolean isActivated;
    private AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> updateMenuCallback;
    /**
     * The item's own icon class, restored in place of the loading spinner. It is empty until
     * setIconStyleName is called.
     */
    private String iconStyle = "";
    private final IContextualMenuController controller;

    /**
     * Constructor.
     *
     * @param gadget        the refereted gadget.
     * @param sm            the storeSelectionModel.
     * @param keyToPublish  the key to publish.
     * @param global        is global activation.
     * @param parameters    the parameters.
     * @param ctrl          the menu controller.
     */
    public DynamicMenuItem(IPubSubWidget gadget, StoreSelectionModel<BeanModel> sm, String keyToPublish,
                              boolean global, List<Attribute> parameters, IContextualMenuController ctrl) {
        super("");
        this.gadget = gadget;
        this.selectionModel = sm;
        this.keyToPublish = keyToPublish;
        this.global = global;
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
                    updateContextMenu(menus);
                }
            }
        };
        hideOnClick = false;
    }

    /**
     * When true, updateContextMenu builds the submenu but keeps it hidden. keyBoardActivate sets
     * it, activate clears it, and setIsHidden sets it directly.
     */
    private boolean isHidden = false;

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    /**
     * Keyboard entry point: it requests the items without a spinner, then runs the normal
     * activation and at once hides the submenu that activation may have expanded. A response that
     * arrives later is also kept hidden because isHidden is true.
     */
    protected void keyBoardActivate() {
        isActivated = true;
        isHidden = true;
        if (this.getSubMenu() != null) {
            this.getSubMenu().removeAll();
        }
        List<BeanModel> selectedBeanModels = selectionModel.getSelectedItems();
        // An empty or null selection sends no request, so the submenu stays empty.
        if (selectedBeanModels != null && selectedBeanModels.size() > 0) {
            controller.updateContextualMenu(this, selectedBeanModels);
        }
        stopLoadingIcon();
        super.activate(true);
        this.getSubMenu().hide(false);
    }


    @Override
    protected void activate(boolean autoExpand) {
        isActivated = true;
        isHidden = false;
        if (this.getSubMenu() != null) {
            this.getSubMenu().removeAll();
        }
        // Shows the spinner before the request; updateContextMenu or deactivate puts the normal
        // icon back.
        startLoadingIcon();

        List<BeanModel> selectedBeanModels = selectionModel.getSelectedItems();
        if (selectedBeanModels != null && selectedBeanModels.size() > 0) {
            controller.updateContextualMenu(this, selectedBeanModels);
        }
        if (UserAgentUtils.getBrowserType(GXT.getUserAgent()) == UserAgentUtils.BrowserType.CHROME
                && getSubMenu() != null) {
            // Chrome do not render menu correctly with enable scrolling
            this.getSubMenu().setEnableScrolling(false);
        }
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

    public String getIconStyleName() {
        return iconStyle;
    }

    public void setIconStyleName(String iconStyle) {
        this.iconStyle = iconStyle;
        this.setIconStyle(iconStyle);
    }

    /**
     * Update the contextual menu.
     *
     * @param menus the refereted menu.
     */
    public void updateContextMenu(List<Menu> menus) {
        // An empty result leaves the submenu untouched and returns focus to this item, making it
        // tabbable and restoring its icon.
        if (menus.size() == 0) {
            this.getElement().focus();
            this.getElement().setTabIndex(0);
            stopLoadingIcon();
            return;
        }

        if (this.getSubMenu() != null) {

            this.getSubMenu().removeAll();
        }
        // Final copies captured by the key handler below, which runs after this method returns.
        final Element thisELEMENT = this.getElement();
        final DynamicMenuItem THIS = this;
        // ARIA setup: the submenu root acts as an application, and its first child becomes the
        // focused menu element.
        this.getSubMenu().getElement().setAttribute("role", "application");
        this.getSubMenu().getElement().removeAttribute("tabindex");
        this.getSubMenu().getElement().removeAttribute("hidefocus");
        this.getSubMenu().getElement().getFirstChildElement().setAttribute("role", "menu");
        this.getSubMenu().getElement().getFirstChildElement().focus();
        this.getSubMenu().getElement().getFirstChildElement().setTabIndex(0);
        // Keyboard handling on the submenu: Left or Right returns focus to this item, and Up or
        // Down moves focus to the menuitem inside the highlighted entry. A handler is added on
        // each non-empty update.
        this.getSubMenu().addHandler(new KeyUpHandler() {
            public void onKeyUp(KeyUpEvent event) {
                int keyCode = event.getNativeKeyCode();
                if (keyCode == KeyCodes.KEY_LEFT || keyCode == KeyCodes.KEY_RIGHT) {
                    thisELEMENT.focus();
                    thisELEMENT.setTabIndex(0);
                }
                if (keyCode == KeyCodes.KEY_UP || keyCode == KeyCodes.KEY_DOWN) {
                    // Runs only when the submenu has items; the submenu's id scopes the jQuery
                    // lookup in onActiveItemFocusJS.
                    if (((com.extjs.gxt.ui.client.widget.menu.Menu) event.getSource()).getItemCount() > 0) {
                        String parentId = ((com.extjs.gxt.ui.client.widget.menu.Menu) event.getSource()).getId();
                        THIS.onActiveItemFocusJS(parentId);
                    }
                }
            }
        }, KeyUpEvent.getType());
        MenuBuilder.getInstance().createItemFromMenu(this.getSubMenu(), this, menus);
        if (updateMenuCallback != null) {
            updateMenuCallback.onSuccess(this.getSubMenu());
            updateMenuCallback = null;
        }

        stopLoadingIcon();
        this.getSubMenu().sync(true);
        // Gives a temporary random id to this item's grandparent element, so the ESC handler can
        // find that element by selector. Example: nextInt returning 42 gives "x-tmp-id42"; a
        // negative value gives something like "x-tmp-id-7".
        String menuId = "x-tmp-id" + Random.nextInt();
        this.getElement().getParentElement().getParentElement().setAttribute("id", menuId);
        onReturnFocusToParentJS(menuId);
        // Remove the "style" attribute of the menu scrollers.
        try {
            // Removes the inline style from each submenu scroller. Any exception while doing this
            // is swallowed, so a rendering problem here does not stop the submenu from showing.
            NodeList<Element> scrollerList = this.getSubMenu().el().select(".x-menu-scroller");
            int length = scrollerList.getLength();
            for (int i = 0; i < length; i++) {
                Element scroller = scrollerList.getItem(i);
                scroller.removeAttribute("style");
            }
        } catch (Exception e) {
            // Ignored.
        }
        // In right-to-left mode the submenu is moved left by the parent menu's width plus its own.
        // Example: a 200 px parent and a 150 px submenu give an offset of 350, passed as [-350,
        // 0].
        int menuXOffset = 0;
        if (HtmlUtils.isRTL()) {
            menuXOffset = this.getParentMenu().getOffsetWidth() + this.getSubMenu().getOffsetWidth();
        }

        if (isHidden) {
            this.getSubMenu().hide(false);
        } else {
            this.getSubMenu().show(el().dom, "tl-tr?", new int[]{-menuXOffset, 0});
        }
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
    public StoreSelectionModel<BeanModel> getSelectionModel() {
        return selectionModel;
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
    }

    @Override
    public String getSelectedIds() {
        return null;
    }

    /**
     * Within the element whose id is parentId, finds the highlighted entry (.x-menu-item-over) and
     * focuses its first descendant with the menuitem role, if it has one.
     */
    protected native void onActiveItemFocusJS(String parentId) /*-{
        if ($wnd.$("#" + parentId + " .x-menu-item-over").find("[role='menuitem']").length > 0) {
            $wnd.$("#" + parentId + " .x-menu-item-over").find("[role='menuitem']")[0].focus();
        }
    }-*/;

    /**
     * Binds a delegated keyup handler on div.x-menu elements under the element with id menuId. On
     * ESC it takes the event target (or the li holding it when the target is a link), blurs the
     * menu div, and focuses the div that encloses that li's ul.
     */
    protected native void onReturnFocusToParentJS(String menuId) /*-{
        var ancnavtree = $wnd.$("#" + menuId);
        ancnavtree.on("keyup", "div.x-menu", function(event) {
            if (event.keyCode === $wnd.$.ui.keyCode.ESCAPE) {
                var objSrc = event.target;
                objSrc = $wnd.$(objSrc).is("a") ? $wnd.$(objSrc).parent("li")[0] : objSrc;
                this.blur();
                $wnd.$(objSrc).parent("li").parent("ul").parent("div")[0].focus();
            }
        });
    }-*/;
}
