/*
 * Builds and refreshes a menu bar of buttons from server-supplied Menu lists. init sets up a
 * DynamicMenuBar and a MenuController: the shared singleton when there is no selection model,
 * otherwise a controller of its own. updateMenus then rebuilds the bar from a menu list. Buttons
 * whose entry has a source load their drop-down items lazily through controller.fetchMenus, and
 * the callbacks rebuild the drop-down through updateSubMenu and then show it. Static helpers build
 * the label and arrow HTML, and a static portal toolbar controller, shared by all instances,
 * supplies labels, custom components and extra styling.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IMenuToolbarController;
import com.emc.x3.client.controller.IPortalToolbarController;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.DomQuery;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.i18n.shared.BidiUtils;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.logging.Logger;

public class MenuWidget extends BaseWidget implements IMenuWidget {
    public static String CHANNEL_EVENT = "CHANNEL_EVENT";
    private static final Logger                          logger = Logger.getLogger(MenuWidget.class.getName());

    private MenuController controller;
    private IMenuToolbarController menuToolbarController;
    /**
     * Static, so it is shared by every MenuWidget; init overwrites it whenever the toolbar
     * controller it gets also implements IPortalToolbarController, so the last such widget wins.
     * It stays null until then, and every use below checks for null.
     */
    private static IPortalToolbarController portalToolbarController = null;
    private DynamicMenuBar dynamicMenuBar;
    /**
     * Id of a top-level button whose drop-down updateMenus reopens after rebuilding the bar;
     * updateMenus clears it only when resetOpenedMenu is true.
     */
    private String lastCpOpened = null;
    private MenuCustomizer menuCustomizer = new MenuCustomizer();
    /**
     * Evaluated once when the class loads, so every widget and the static label helpers share one
     * text direction.
     */
    private static boolean isRTL = HtmlUtils.isRTL();
    private List<Attribute> attributes;
    private StoreSelectionModel<BeanModel> selectionModel;

    private String parentId = "";
    private String baseMenuId;
    private String defaultObjectId = "";
    /**
     * True once updateMenus adds a plain button, meaning an entry without a source; updateMenu
     * refetches only in that case, and the value is mirrored into the controller.
     */
    private boolean hasButtons = false;
    private boolean isVertical = false;

    /**
     * The widget id is the MENU constant's text joined to containerName by "_"; this form always
     * builds a horizontal bar.
     */
    public MenuWidget(String baseMenuId, IMenuToolbarController toobarController, String containerName, IPubSubWidget pubSubWidget, String containerUid, List<Attribute> attributes, StoreSelectionModel<BeanModel> selectionModel) {
        super(X3InternalWidgets.MENU.toString() + "_" + containerName, containerUid, X3InternalWidgets.MENU.toString());
        init(baseMenuId, toobarController, pubSubWidget, attributes, selectionModel,false);
    }

    
    public MenuWidget(String baseMenuId, IMenuToolbarController toobarController, String containerName, IPubSubWidget pubSubWidget, String containerUid, List<Attribute> attributes, StoreSelectionModel<BeanModel> selectionModel, boolean isVertical) {
        super(X3InternalWidgets.MENU.toString() + "_" + containerName, containerUid, X3InternalWidgets.MENU.toString());
        init(baseMenuId, toobarController,  pubSubWidget,  attributes,  selectionModel,  isVertical);
    }
    
       
    /**
     * The order matters: the vertical flag is set before the DynamicMenuBar is built from
     * isVertical(), and the controller is created before anything that calls setHasButtons or
     * setDefaultObjectId, both of which forward to it.
     */
    public void init(String baseMenuId, IMenuToolbarController toobarController,   IPubSubWidget pubSubWidget, List<Attribute> attributes, StoreSelectionModel<BeanModel> selectionModel, boolean isVertical) {
		setBaseMenuId(baseMenuId);
       
        this.menuToolbarController = toobarController;
        this.attributes = attributes;
        this.selectionModel = selectionModel;
        this.setBodyBorder(false);
        this.setHeaderVisible(false);
        

        this.setVertical(isVertical);
		
		// Initialize Main Menu
        dynamicMenuBar = new DynamicMenuBar(isVertical());
		
		// Only a portal-capable toolbar controller is kept in the static field; any other
		// controller still lives in menuToolbarController.
		if (menuToolbarController instanceof IPortalToolbarController) {
		    portalToolbarController = (IPortalToolbarController) menuToolbarController;
		}  

        layout();
       
        // Without a selection model the controller is shared (singleton)
        if (selectionModel == null) {
           	// The toolbar controller is not handed to the shared instance, and only the first
           	// widget to get here supplies its base menu id, widget and pubSubWidget; every later
           	// widget without a selection model reuses that controller.
           	controller = MenuSingletonController.createInstance(getBaseMenuId(), this, pubSubWidget, selectionModel);
        }
        else {
            // With a selection model, each widget gets its own controller, which also receives the
            // toolbar controller.
            controller = new MenuController(getBaseMenuId(), this, toobarController, pubSubWidget, selectionModel);
        }

		// Add to Menu Bar
		dynamicMenuBar.addToMenuBar(this);
		
		setConfigName(X3InternalWidgets.MENU.toString());
        addStyleName("x3-portal-menu");
    }

    /**
     * Add a menu button to the menu bar
     */
    public void addMenuElement(DynamicMenuBar dynamicMenuBar, Menu menuElement, String id, String glyphName, boolean bIsCustom) {
        // The display name falls back to the id and is upper-cased; for example, a null name with
        // id "menuFile" becomes "MENUFILE". For custom entries, a label known to the portal
        // controller replaces it.
        List<Menu> menuItems = menuElement.getMenus();
        String name = menuElement.getName();
        if (StringUtils.isNullOrEmpty(name)) {
            name = id;
        }
        if (!StringUtils.isNullOrEmpty(name)) {
            name = name.toUpperCase();
        }

        if ((bIsCustom) && (getPortalToolbarController() != null)) {
            // Check if the name has been created elsewhere
            String label = getPortalToolbarController().getMenuLabel(id);
            // If label exists (was defined elsewhere, replace name)
            if (label != null) {
                name = label;
            }
        }

        // In right-to-left pages, a name ending in left-to-right text gets an arrow with
        // margin-left 0px and margin-right 6px; otherwise both margins stay null and
        // getArrowMarkup leaves them out of the style.
        Integer marginLeft = null;
        Integer marginRight = null;
        boolean endsWithLTR = true;
        if (isRTL) {
            endsWithLTR = BidiUtils.get().endsWithLtr(name);
            if (endsWithLTR) {
                marginLeft = 0;
                marginRight = 6;
            }
        }

        // Portal Menu
        MenuContentPanel menuButton;
        String menuText, downArrayMarkup;
        // A "." name or the "menuHelp" id gives a panel with no text and no arrow. Disabled
        // entries keep their text but lose the arrow.
        if (name.trim().equalsIgnoreCase(".") || id.equalsIgnoreCase("menuHelp")) {
            menuText = "";
            downArrayMarkup = "";
        } else {
            menuText = name;
            downArrayMarkup = (menuElement.isDisabled()) ? "" : "    " + MenuWidget.getArrowMarkup(marginLeft, marginRight, isVertical);
        }

        // Before the drop-down shows, the children are fetched again using the panel id as the
        // source. On success the items are rebuilt through updateSubMenu and the panel's menu is
        // shown, if the panel is still in the bar. On failure the existing items are shown
        // unchanged.
        menuButton = new MenuContentPanel(dynamicMenuBar, menuText, downArrayMarkup, glyphName, endsWithLTR) {
            @Override
            public void beforeShowMenu() {
                final String menuId = this.getId();
                final X3AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
                    @Override
                    public void onSuccess(List<Menu> arrayMenu) {
                        MenuWidget.this.updateSubMenu(dynamicMenuBar, menuId, arrayMenu);
                        if (dynamicMenuBar.getItemByItemId(menuId) != null) {
                            ((MenuContentPanel) dynamicMenuBar.getItemByItemId(menuId)).showMenu();
                        }
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        if (dynamicMenuBar.getItemByItemId(menuId) != null) {
                            ((MenuContentPanel) dynamicMenuBar.getItemByItemId(menuId)).showMenu();
                        }
                    };
                };
                MenuWidget.this.controller.fetchMenus(null, menuId, true, true, true, asyncCallback);

            }
        };

        // Tags the panel with its id under "menuid"; updateMenus tags custom components the same
        // way.
        menuButton.setData("menuid", id);

        com.extjs.gxt.ui.client.widget.menu.Menu menuEntry = new com.extjs.gxt.ui.client.widget.menu.Menu();

        menuButton.setId(id);
        menuButton.setStyleName("x3-portal-menu-item");
        menuButton.setLayout(new FitLayout());

        menuButton.setHideCollapseTool(true);
        menuButton.setScrollMode(Style.Scroll.NONE);
        menuButton.setAutoHeight(true);
        menuButton.setAnimCollapse(false);
        menuButton.setExpanded(false);

        // The custom style class comes straight from the id; for example, id "Reports" gives
        // "x3-custom-Reports".
        if (bIsCustom) {
            // calculate style from id
            menuButton.addStyleName("x3-custom-" + id);
        }

        // Add the menuItems if not disabled
        if (!menuElement.isDisabled()) {
            // Only enabled entries get a drop-down. Its first items are built now from the entry's
            // own children and are replaced by beforeShowMenu whenever the menu is about to show.
            // Disabled entries get no menu and only a disabled style.
            menuButton.setMenu(menuEntry);
            controller.detectNavShortCutFromMenu(menuItems, id);
            MenuBuilder.getInstance().createItemFromMenu(menuEntry, controller, menuItems);
            LayoutContainer upArrowItem = new LayoutContainer();
            upArrowItem.addStyleName("x3-context-menu-up-arrow");
        } else {
            menuButton.addStyleName("x3-portal-menu-item-disabled");
        }

        dynamicMenuBar.add(menuButton);

        // set role aria popup
        menuButton.getElement().setAttribute("aria-haspopup", "true");
        // Marks the panel as a link that opens a popup, for assistive technology.
        menuButton.getElement().setAttribute("role", "link");

        menuButton.addListener(Events.OnKeyPress, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                menuButton.getMenu();
            }
        });

        menuButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                menuButton.getMenu();
            }
        });

    }

    /**
     * Returns the HTML for a drop-down button: icon markup, name and arrow, in that order. In
     * right-to-left pages with a name ending in left-to-right text, the order is reversed. The
     * name falls back to the id and is upper-cased unless the id is "menuUser"; for example, label
     * null, id "menuFile", left-to-right and enabled gives the icon markup + "MENUFILE" + four
     * spaces + the arrow span.
     */
    public static String getMenuLabel(String label, String id, boolean isVertical, boolean isDisabled) {
        String name = label;
        String downArrayMarkup;
        if (StringUtils.isNullOrEmpty(name)) {
            name = id;
        }
        if (!StringUtils.isNullOrEmpty(name)) {
            if (!id.equalsIgnoreCase("menuUser")) {
                name = name.toUpperCase();
            }
        }

        Integer marginLeft = null;
        Integer marginRight = null;
        boolean endsWithLTR = true;
        if (isRTL) {
            endsWithLTR = BidiUtils.get().endsWithLtr(name);
            if (endsWithLTR) {
                marginLeft = 0;
                marginRight = 6;
            }
        }

        downArrayMarkup = (isDisabled) ? "" : "    " + MenuWidget.getArrowMarkup(marginLeft, marginRight, isVertical);

        // Only horizontal bars blank the name and arrow for "." or "menuHelp"; vertical bars keep
        // both so the side menu still shows text.
        if (!isVertical && (name.trim().equalsIgnoreCase(".") || id.equalsIgnoreCase("menuHelp"))) {
            name = "";
            downArrayMarkup = "";
        }

        // Get Font HTML before or bidi string
        String iconMarkup = WebFontUtils.getMarkup(id);
        if (!isRTL || !endsWithLTR) {
            return iconMarkup + name + downArrayMarkup;
        }
        return downArrayMarkup + name + iconMarkup;
    }

    @Override
    public void updateMenus(List<Menu> menus, boolean resetOpenedMenu) {
        // Rebuilds the whole bar on every call. hasButtons is reset here and in the controller,
        // and set again only if a plain button is added below.
        dynamicMenuBar.removeAll();
        setHasButtons(false);

        // Reset opened menu
        if (resetOpenedMenu) {
        	lastCpOpened = null;
        }
        // Customize menus
        menuCustomizer.customizeMenus(menus);

        // Each entry becomes one of these, checked in this order: skipped if hidden, a fill item,
        // a component supplied by the portal controller, a separator, or a MenuButton. The fill
        // check uses the raw id, while the separator check runs after any leading "*" is stripped.
        for (Menu menuElement : menus) {
            boolean bIsCustom = false;

            String id = menuElement.getId();
            if (menuElement.isHidden()) {
                continue;
            }
            if (MenuBuilder.SEPARATOR_FILL.equals(id)) {
                dynamicMenuBar.add(new FillToolItem());
                continue;
            }

            // prefix with * if a custom object has been created
            if (id.startsWith("*")) {
                // A leading "*" marks a custom entry; for example, "*Reports" becomes id
                // "Reports". If the portal controller has a component for that id, the component
                // is added instead of a button and the loop moves on.
                bIsCustom = true;
                id = id.substring(1);
                if (getPortalToolbarController() != null) {
                    Component component = getPortalToolbarController().getMenuComponent(id);
                    if (component != null) {
                        component.setData("menuid", id);
                        dynamicMenuBar.add(component);
                        continue;
                    }
                }
            }

            if (MenuBuilder.SEPARATOR.equals(id)) {
                SeparatorToolItem item = new SeparatorToolItem();
                dynamicMenuBar.add(item);
                continue;
            }

            MenuButton button = null;

           // Entries with a source become drop-down buttons whose items load from that source.
           // Entries without one become plain buttons, which is what sets hasButtons.
           final boolean isMenu = (menuElement.getSrc()!=null);
            if (isMenu) {
           	// On a click, the items are fetched using the entry's source, but the rebuild and the
           	// reopening look the button up by its id. If the button is no longer in the bar, or is
           	// no longer a MenuButton, nothing is shown after success.
           	button = new MenuButton(this, menuElement) {
                    @Override
                    public void onClick(ComponentEvent ce) {

                        final String menuId = this.getId();
                        final String menuSrc = this.getItemMenu().getSrc();
                        final X3AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
                            @Override
                            public void onSuccess(List<Menu> arrayMenu) {
                                MenuWidget.this.updateSubMenus(menuId, arrayMenu);
                                Object obj=MenuWidget.this.dynamicMenuBar.getItemByItemId(menuId);
                                if (obj instanceof MenuButton)
                                	((MenuButton)obj).showMenu();
                            }

                            @Override
                            public void onFailure(Throwable caught) {
                                if (MenuWidget.this.dynamicMenuBar.getItemByItemId(menuId) != null) {
                                    ((MenuButton) MenuWidget.this.dynamicMenuBar.getItemByItemId(menuId)).showMenu();
                                }
                            };
                        };
                        MenuWidget.this.controller.fetchMenus(null, menuSrc, true, true, true, asyncCallback);
                    }

                    // Loads the items the same way but does not show the menu; it reports an empty
                    // string to the caller's callback, if there is one. Only onSuccess is
                    // overridden here.
                    @Override
                    public void buildMenu(final AsyncCallback<String> callback) {

                        final String menuId = this.getId();
                        final String menuSrc = this.getItemMenu().getSrc();
                        final X3AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
                            @Override
                            public void onSuccess(List<Menu> arrayMenu) {
                                MenuWidget.this.updateSubMenus(menuId, arrayMenu);
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            }
                        };
                        MenuWidget.this.controller.fetchMenus(null, menuSrc, true, true, true, asyncCallback);
                    }
                };
                // The button gets an empty contextual menu up front, so updateSubMenu has a menu
                // to clear and refill when items arrive.
                final DynamicContextualMenu contextMenu = new DynamicContextualMenu("ToolbarContext");
                button.setMenu(contextMenu);
            }
            else {
            	setHasButtons(true);
                button = new MenuButton(this, menuElement);
            }

            // Portal Menu
            String label = "";
            // A label from the portal controller wins; an empty or null one falls back to the
            // entry's name.
            if (getPortalToolbarController() != null) {
                label = getPortalToolbarController().getMenuLabel(id);
            }
            if (StringUtils.isNullOrEmpty(label)) {
                label = menuElement.getName();
            }
            
            // Drop-down buttons get the HTML label with icon and arrow, and are turned aside from
            // the bar in vertical layouts. Plain buttons get plain text.
            if (isMenu) {
                button.setHtml(MenuWidget.getMenuLabel(label, id, isVertical(), menuElement.isDisabled()));
                button.addStyleName("x-panel-header-text");
                if(menuElement.isDisabled()) {
                    button.disable();
                }
                if (isVertical()) {
                	button.positionMenuOnSide();
                }

            }
            else {
            	button.setText(label);
            }
            if (!menuElement.isHidden()) {
                button.setId(menuElement.getId());

                // With no icon set, the entry id is used as the icon style.
                String icon = menuElement.getIcon();
                if (icon == null) {
                    icon = menuElement.getId();
                }
                boolean showIcon=false;
                // showLabel starts from the orientation, so a vertical bar always shows labels.
                // With no display style, labels are shown and icons are not. Otherwise the
                // substrings "icon" and "label" switch each one on; for example, "icon" on a
                // horizontal bar shows only the icon, sets the tooltip and adds "x3-hide-text".
                boolean showLabel=isVertical();        	
                String displayStyle = menuElement.getDisplayStyle();
                
                if (displayStyle==null) {
                    if (isMenu) {
                        showIcon=false;
                        showLabel=true;
                    }
                    else {
                        showLabel=true;
                    }
                }
                else {
                	if (displayStyle.contains("icon")) {
                		showIcon=true;
                	}
                	if (displayStyle.contains("label")) {
                		showLabel=true;
                	}
                }
            
                if (showIcon) {
                    if(menuElement.isDisabled()) {
                        button.disable();
                    }
                	button.setIconStyle(icon);
                }
                if (!showLabel) {
                    String tooltip = menuElement.getTooltip();
                    if (!StringUtils.isNullOrEmpty(tooltip)) {
                        button.setToolTip(tooltip);
                    }
                    button.addStyleName("x3-hide-text");
                }

                // change style of user menu
                if (id.equalsIgnoreCase("menuUser")) {
                    button.addStyleName("x3-custom-menuUser");
                }
            }

            dynamicMenuBar.add(button);

            // The button is already in the bar at this point, so updateSubMenus can find it by id
            // and fill its menu with the entry's own children.
            if (isMenu) {
	            List<Menu> menuItems = menuElement.getMenus();
	            if (!menuItems.isEmpty()) {
	                this.updateSubMenus(id, menuItems);
	            }
            }
        }

        // Lays the bar out again before the rendered-DOM work below.
        layout(true);

        // Only if menu is rendered
        if (this.isRendered()) {

            // Mark portal menu items as collapsed
            NodeList<Element> items = DomQuery.select(".x3-portal-menu-item", this.el().dom);
            // Every element carrying the portal item style, as set in addMenuElement, is marked as
            // collapsed.
            for (int i = 0; i < items.getLength(); i++) {
                Element elem = items.getItem(i);
                El.fly(elem).addStyleName("x-panel-collapsed");
            }

            // If lastCpOpened is not null we should show the menu
            if (lastCpOpened != null) {
                // With a null item id, getMenuById returns the top-level component. Only a
                // MenuButton whose menu exists and is hidden is reopened.
                Component cp = this.getMenuById(lastCpOpened, null);
                if (cp != null && cp instanceof MenuButton) {
                    com.extjs.gxt.ui.client.widget.menu.Menu menu = ((MenuButton) cp).getMenu();
                    if (menu != null && !menu.isVisible()) {
                        ((MenuButton) cp).showMenu();
                    }
                }
            }
           
            // Styling is applied only to a rendered widget, because resetStyle and the portal
            // styling work on its elements.
            applyStyle();
        }
    }
    
    @Override
    public void updateSubMenus(String id, List<Menu> menuItems) {
    	this.updateSubMenu( dynamicMenuBar, id, menuItems);

    }
    /**
     * Finds the item by id, then clears and refills its menu using the controller's shortcut
     * detection and MenuBuilder. Panels and buttons are handled the same way. An unknown id or any
     * other component type leaves the bar unchanged. The item's getMenu() must be non-null.
     */
    public void updateSubMenu(DynamicMenuBar dynamicMenuBar, String id, List<Menu> menuItems) {
         Object obj=getMenuItemByItemId(dynamicMenuBar,id);
        if (obj instanceof MenuContentPanel) {
            MenuContentPanel menuButton = ((MenuContentPanel) obj);
            menuButton.getMenu().removeAll();
            controller.detectNavShortCutFromMenu(menuItems, id);
            MenuBuilder.getInstance().createItemFromMenu(menuButton.getMenu(), controller, menuItems);
           }
        else if (obj instanceof MenuButton) {
            MenuButton menuButton = (MenuButton)obj;
            menuButton.getMenu().removeAll();
            controller.detectNavShortCutFromMenu(menuItems, id);
            MenuBuilder.getInstance().createItemFromMenu(menuButton.getMenu(), controller, menuItems);
        }
    }
    
    private static Object getMenuItemByItemId(DynamicMenuBar dynamicMenuBar, String id) {
        Object obj=dynamicMenuBar.getItemByItemId(id);
        return obj;
    }

    @Override
    public void onMenuSelect(Menu menu) {
        // Don't execute disabled menus
        if (menu.isDisabled()) {
            return;
        }
        controller.handleMenuSelect(menu, "");
    }

    @Override
    public BaseController getController() {
        return controller;
    }

    @Override
    public void resetStyle() {
        // After the base reset, inline background colours are cleared from the logo and from the
        // first child of each menu item. The logo is looked up under the popup panel if the menu
        // sits in one, and otherwise under the portal element.
        super.resetStyle();

        if (this.isRendered()) {
            El logo = null;
            // if add the menu to a popup panel the reference is changed
            // try to retrieve the popup panel tag
            El popup = this.el().findParent("#x3-portal-menu-panel-popup", -1);

            if (popup != null) {
                logo = popup.child("img#x3-portal-logo");
            } else {
                El portal = this.el().findParent("#x3-portal", -1);
                if (portal != null) {
                    logo = portal.child("#x3-portal-logo");
                }
            }
            if (logo != null) {
                // remove background for x3-portal-logo widget
                logo.dom.getStyle().clearProperty("backgroundColor");
            }
            // remove background of the menu items

            El menu = this.el().child(".x3-widget-body");
            if (menu != null) {
                for (int i = 0; i < menu.dom.getChildCount(); i++) {
                    El menuItem = menu.getChild(i);
                    if (menuItem.firstChild() != null) {
                        menuItem.firstChild().dom.getStyle().clearProperty("backgroundColor");
                    }
                }
            }
        }
    }

    @Override
    public void applyStyle() {
        // remove style before update to have the new one
        resetStyle();
        super.applyStyle();
        if (this.isRendered() && getPortalToolbarController() != null) {
            getPortalToolbarController().applyWidgetStyle();
        }
    }

    private static final int DEFAULT_DOWN_ARROW_SIZE_PX = 14;

    public static String getArrowMarkup(boolean isVertical) {
        return getArrowMarkup(DEFAULT_DOWN_ARROW_SIZE_PX, null, null, isVertical);
    }

    public static String getArrowMarkup(Integer marginLeft, Integer marginRight, boolean isVertical) {
        return getArrowMarkup(DEFAULT_DOWN_ARROW_SIZE_PX, marginLeft, marginRight, isVertical);
    }

    /**
     * Builds the arrow span; margins that are null are left out. For example, (14, 0, 6, any)
     * gives a span with class "d2-menu-glyph " plus the font class for "menuDownArrow", and style
     * "font-size:14px;margin-left:0px;margin-right:6px;".
     */
    public static String getArrowMarkup(int sizePx, Integer marginLeft, Integer marginRight, boolean isVertical) {
        String inlineStyle = "style=\"font-size:" + Integer.toString(sizePx) + "px;";

        if (marginLeft != null) {
            inlineStyle += "margin-left:" + marginLeft + "px;";
        }
        if (marginRight != null) {
            inlineStyle += "margin-right:" + marginRight + "px;";
        }
        inlineStyle += "\" ";
        String markup = "<span id=\"menuArrow-button\"  class=\"d2-menu-glyph ";
        String font = "menuDownArrow";
        markup += WebFontUtils.getFontClass(font) + "\" " + inlineStyle + "></span>";

        return markup;
    }

    @Override
    public IMenuToolbarController getMenuToolbarController() {
        return menuToolbarController;
    }

    public static IPortalToolbarController getPortalToolbarController() {
        return portalToolbarController;
    }

    @Override
    public Component getMenuById(String menuMainId, String menuItemId) {
        // With an item id and a MenuButton at the top level, the item is looked up inside that
        // button's menu, which must be non-null. In every other case the top-level component, or
        // null, is returned.
        Component menuFirstLevel = (Component) dynamicMenuBar.getItemByItemId(menuMainId);

        if (menuFirstLevel != null && menuFirstLevel instanceof MenuButton && menuItemId != null) {
            Component menuFound = ((MenuButton) menuFirstLevel).getMenu().getItemByItemId(menuItemId);
            return menuFound;
        }
        return menuFirstLevel;
    }

    @Override
    public void setLastCpOpened(String cpId) {
    }

    @Override
    public Component getMenuComponent() {
        if (getPortalToolbarController() != null) {
            // The menu component is the portal controller's "View" component; without a portal
            // controller it is null.
            return getPortalToolbarController().getMenuComponent("View");
        }
        return null;
    }

    public String getKeyToPublish() {
        return "id";
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void onClick(ComponentEvent ce, MenuButton button) {
        controller.onClick(ce, button);
    }

    public String getBaseMenuId() {
        return baseMenuId;
    }

    public void setBaseMenuId(String baseMenuId) {
        this.baseMenuId = baseMenuId;
    }

    public DynamicMenuBar getDynamicToolBar() {
        return dynamicMenuBar;
    }

    public void updateMenu() {
        if (this.hasButtons() ) {
        	// Refetches the bar from the container and base menu id only when it holds plain
        	// buttons, with no callback.
        	controller.fetchMenus(getContainerUid(), getBaseMenuId(), true, false, false, null);
        }
    }

    public String getDefaultObjectId() {
        return defaultObjectId;
    }

    public void setDefaultObjectId(String defaultObjectId) {
        this.defaultObjectId = defaultObjectId;
        // Also passed to the controller. When that controller is the shared singleton, every
        // widget using it sees the value.
        controller.setDefaultObjectId(defaultObjectId);
    }

    public boolean hasButtons() {
    	return hasButtons;
    }

    public void setHasButtons(boolean hasButtons) {
    	this.hasButtons = hasButtons;
     	// Mirrored into the controller, so the controller must already exist; with the shared
     	// singleton this affects every widget using it.
     	controller.setHasButtons(hasButtons);
   }

    public void addMenuButton(MenuButton menu) {
        this.getDynamicToolBar().add(menu);
    }

	public boolean isVertical() {
		return isVertical;
	}

	public void setVertical(boolean isVertical) {
		this.isVertical = isVertical;
	}
	
	public Object getMenuBar() {
	    // Exposes the toolbar held inside the DynamicMenuBar.
	    return getDynamicToolBar().getToolbar();
	} 
	

}
