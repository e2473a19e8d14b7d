/*
 * Builds an accordion of collapsible panels, one per top-level menu, each holding a tree of that
 * menu's items. updateMenus rebuilds every panel from a full menu list. A header click on a panel
 * asks the controller for fresh items; the reply goes to updateSubMenus, which refills that
 * panel's tree, and then switchMenuState toggles the panel. Hidden items are taken out of the tree
 * and built into a separate GXT menu stored under the panel data key "menuItemsHidden", where
 * getMenuById searches. lastCpOpened holds the id of the panel left open, which is re-expanded
 * after a rebuild of a rendered widget.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IPortalToolbarController;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.container.CustomTreePanelEvent;
import com.emc.x3.client.modules.commons.container.CustomTreePanelView;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.DomQuery;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.AccordionLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.i18n.shared.BidiUtils;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Portal menu : This widget builds the accordion panels from the menus received from the server side.
 */
public class MenuAccordionWidget extends BaseWidget implements IMenuWidget {

    private static final Logger logger = Logger.getLogger(MenuAccordionWidget.class.getName());

    /**
     * Set once in the constructor; a shared instance when no selection model is given, otherwise a
     * dedicated MenuController.
     */
    private final MenuController controller;

    private final IPortalToolbarController portalView;

    /**
     * Id of the panel opened by a header click, or null; updateMenus re-expands it and clears it
     * when resetOpenedMenu is true.
     */
    private String lastCpOpened = null;

    private MenuCustomizer menuCustomizer = new MenuCustomizer();

    /**
     * Read once at construction; it decides whether heading parts are flipped for left-to-right
     * names.
     */
    private boolean isRTL = HtmlUtils.isRTL();

    public MenuAccordionWidget(final String baseMenuId, final IPortalToolbarController toolbarController, final String containerUid,
                               StoreSelectionModel<BeanModel> selectionModel) {
        super( X3InternalWidgets.MENU_ACCORDION.toString(), containerUid, X3InternalWidgets.MENU_ACCORDION.toString());

        this.portalView = toolbarController;
        AccordionLayout al = new AccordionLayout();
        setLayout(al);
        setBodyBorder(false);
        setHeaderVisible(false);
        setDisplayed(true);
        layout();

        // Without a selection model the controller comes from
        // MenuSingletonController.createInstance; with one, a new MenuController is built with the
        // toolbar controller.
        if(null == selectionModel){
            this.controller = MenuSingletonController.createInstance(baseMenuId, this, null, selectionModel);
        }else{
            this.controller = new MenuController(baseMenuId, this, toolbarController, null, selectionModel);
        }
    }

    public ContentPanel createContentPanel(final String id, final Menu menu, final boolean bNoTitleCollapse){
        ContentPanel cp = new ContentPanel(new FitLayout()) {
            @Override
            public void setTitleCollapse(boolean titleCollapse) {
                // When bNoTitleCollapse is true, header-click collapsing stays off whatever value
                // the caller passes.
                super.setTitleCollapse(bNoTitleCollapse ? false : titleCollapse);
            }

            protected void onClick(ComponentEvent ce) {
                // A disabled menu's panel ignores all clicks.
                if (menu != null && menu.isDisabled()) {
                    return;
                }
                if (getCollapsible() && getTitleCollapse() && getHeader() != null &&
                                                              ce.within(getHeader().getElement())) {
                    // Both outcomes toggle the panel, so after a failed fetch it still opens or
                    // closes, only with its previous items.
                    AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
                        @Override
                        public void onSuccess(List<Menu> arrayMenu) {
                            // The panel is looked up again by id when the reply arrives, and it is
                            // toggled only if it is found.
                            ContentPanel menu = ((ContentPanel)MenuAccordionWidget.this.getItemByItemId(id));
                            updateSubMenus(id, arrayMenu);
                            if(menu != null)switchMenuState(menu);
                        }

                        @Override
                        public void onFailure(Throwable caught) {
                            ContentPanel menu = ((ContentPanel)MenuAccordionWidget.this.getItemByItemId(id));
                            if(menu != null)switchMenuState(menu);
                        }
                    };
                    // The callback above receives the items for this panel's id.
                    MenuAccordionWidget.this.controller.fetchMenus(null, 
                    		              id, 
                    		              true, 
                    		              true, 
                    		              true, 
                    		              asyncCallback);
                }
            }
        };
        // The id is stored both as the component id and as "menuid" data, so later lookups by id
        // find this panel.
        cp.setData("menuid", id);
        cp.setId(id);
        cp.setStyleName("x3-portal-menu-item");

        cp.setAutoHeight(true);
        cp.setHideCollapseTool(true); 
        cp.setScrollMode(Style.Scroll.NONE);
        
        return cp;
    }

    @Override
    public void updateMenus(final List<Menu> menus, final boolean resetOpenedMenu) {
        // Every call starts from an empty accordion; nothing from the previous list is reused.
        removeAll();
        final BeanModelFactory factory = BeanModelLookup.get().getFactory(Menu.class);
        menuCustomizer.customizeMenus(menus);

        if(resetOpenedMenu)
        	lastCpOpened = null;
        
        for (int i = 0; i < menus.size(); i++) {
        	boolean bIsCustom = false;
        	Component customComponent = null;
        	Menu menu = menus.get(i);
            String id = menu.getId();
            List<Menu> menuItems = menu.getMenus();
            // Entries are skipped when they have no src, use the fill-separator id or are hidden.
            if(menu.getSrc() == null)continue;
            if(MenuBuilder.SEPARATOR_FILL.equals(id) || menu.isHidden()) continue;
            // A leading "*" marks a custom menu: "*tools" becomes "tools". If the toolbar
            // controller supplies a ContentPanel for it, that panel is added as is and nothing is
            // built.
            if (id.startsWith("*")) {
            	bIsCustom = true;
            	id = id.substring(1);
            	customComponent = getMenuToolbarController().getMenuComponent(id);
                if (customComponent != null && customComponent instanceof ContentPanel) {
                	customComponent.setData("menuid", id);
                	add(customComponent);
                	continue;
                }
            }
            
            ContentPanel cp = createContentPanel(id, menu, false);
            String name = menu.getName();
            // The name falls back to the id and is upper-cased. For custom menus, a label from the
            // portal view then replaces it, and that label is used without upper-casing.
            if (StringUtils.isNullOrEmpty(name)) {
                name = id;
            }
            if (!StringUtils.isNullOrEmpty(name)) {
                name = name.toUpperCase();
            }
            if (bIsCustom){
	            String label = portalView.getMenuLabel(id);
	            if(label != null){
	            	name = label;
	            }
	        }
            boolean flipOrder = false;
            // In right-to-left mode, a name ending in left-to-right text makes the heading arrow +
            // name + icon, not icon + name + arrow.
            if (isRTL && BidiUtils.get().endsWithLtr(name)){
            	flipOrder = true;
            }
            String headingText = WebFontUtils.getMarkup(id);
            // Disabled menus get no arrow in their heading.
            String menuArrow = menu.isDisabled() ? "" : "    "+MenuWidget.getArrowMarkup(true);
            // Only the name is escaped; the icon and arrow markup go in as raw HTML.
            String nameHtml = SafeHtmlUtils.htmlEscape(name);
            if (flipOrder){
            	headingText = menuArrow+nameHtml+headingText;
            }else{
            	headingText += nameHtml+menuArrow;
            }
            // A name that is just "." after trimming gives an empty heading.
            if (name.trim().equalsIgnoreCase(".")){
            	headingText = "";
            }
            cp.setHeadingHtml(headingText);
            cp.setHideCollapseTool(true);
            cp.setScrollMode(Style.Scroll.NONE);
            cp.setAutoHeight(true);
            
            if (bIsCustom) cp.addStyleName("x3-custom-"+id);
            // Three cases. An enabled menu with no custom component gets a tree. An enabled menu
            // whose custom component is not a ContentPanel gets a disabled panel with that
            // component on top. A disabled menu only gets a style.
            if (!menu.isDisabled() && customComponent == null){
	            final TreeStore<BeanModel> storeMenu = new TreeStore<BeanModel>();
	            final CustomTreePanel<BeanModel> treeMenu = new CustomTreePanel<BeanModel>(storeMenu) {
	            	
					@Override
					protected String renderChild(BeanModel parent, BeanModel child,int depth,
												 CustomTreePanelView.TreeViewRenderMode renderMode, int siblings, int index,
		                                         boolean expandable) {
						return super.renderChild(parent, child, depth, renderMode, siblings, index, expandable);
					}
					
		            @Override
		            protected void onRender(Element target, int index) {
		            	super.onRender(target, index);
		            	TreeStore<BeanModel> store = getStore();
		            	for(int i = 0; i < store.getChildCount(); i++) {
		            		BeanModel menuBeanModel = store.getChild(i);
		            		Menu menuItem = menuBeanModel.getBean();
		            		MenuAccordionWidget.logger.finer(
		            			" - MENU ADD -> id: ["+menuItem.getId()+
		            							"], name: ["+menuItem.getName()+
		            							"], action: ["+menuItem.getAction()+
		            							"], disabled: ["+menuItem.isDisabled()+"]");

		            		// Build the label: bold for the default item, shortcut appended
		            		String label = menuItem.getName();
		            		if(label == null){
		            			label = menuItem.getId();
		            		}
		            		if(label == null){
		            			label = "UNKNOWN";
		            		}
		            		label = SafeHtmlUtils.htmlEscape(label);
		            		if(menuItem.isDefault()){
		            			label = "<b>" + label + "</b>";
		            		}
		            		String shortcut =  menuItem.getShortcut();
			            	if(!StringUtils.isNullOrEmpty(shortcut)){
			            		String tmp = label;
			            		tmp += "<span class='x3-menu-item-with-shortcut'>";
			            		tmp += SafeHtmlUtils.htmlEscape(shortcut);
			            		tmp += "</span>";
			            		label = tmp;
			            	}
			            	menuBeanModel.set("name", label);
		            		if(menuItem.isDisabled()){
		            			Element element = this.findNode(store.getChild(i)).getElement();
		            			if(element != null){
		            				// A missing class name is set outright; otherwise the disabled
		            				// class is added to the existing ones.
		            				if(element.getClassName() != null){
		            					element.addClassName("x3-menu-item-disabled");
		            				}else{
		            					element.setClassName("x3-menu-item-disabled");
		            				}
		            			}
		            		}
		            	}
		            }

					
		        };
		        treeMenu.setAutoHeight(true);
		        // The tree shows the "name" property, which onRender has replaced with markup.
		        treeMenu.setDisplayProperty("name");
		        treeMenu.setExpanded(factory.createModel(menu), true);
		        treeMenu.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		        // Clicks act only when an item is selected, and selection mode SINGLE keeps that
		        // to one item.
		        treeMenu.addListener(Events.OnClick, new Listener<CustomTreePanelEvent<BeanModel>>() {

		            @Override
		            public void handleEvent(CustomTreePanelEvent<BeanModel> te) {
		                if (treeMenu.getSelectionModel().getSelection().size() > 0){
		                        final BeanModel model = treeMenu.getSelectionModel().getSelectedItem();
		                        if (model != null){
		                            Menu menu = model.getBean();
		                            onMenuSelect(menu);
		                        }
		                }
		            }
		        });
		        // Shortcut detection sees the full item list before hidden items are removed.
		        controller.detectNavShortCutFromMenu(menuItems, id);
		        
		        List<Menu> menuHiddens = new ArrayList<Menu>();
		        com.extjs.gxt.ui.client.widget.menu.Menu menuEntry = null;
		        
		        // The hidden-items menu is created only when at least one item is hidden. Hidden
		        // items are then removed from the menu's own item list, not from a copy.
		        for(Menu menuItem : menuItems){
		            if(menuItem.isHidden()){
	            		logger.finer(
	                			" - MENU HIDDEN -> id: ["+menuItem.getId()+
	                								"], name: ["+menuItem.getName()+
	                								"], action: ["+menuItem.getAction()+
	                								"], disabled: ["+menuItem.isDisabled()+"]");
	                	menuHiddens.add(menuItem);
		            	if(menuEntry == null){
		            		menuEntry = new com.extjs.gxt.ui.client.widget.menu.Menu();
		            	}
		            }
		        }
		        menuItems.removeAll(menuHiddens);
		        
		        if(menuEntry != null){
		        	// getMenuById later finds hidden items through this stored menu.
		        	MenuBuilder.getInstance().createItemFromMenu(menuEntry, controller, menuHiddens);
		        	cp.setData("menuItemsHidden", menuEntry);
		        }

		        // The true flag adds each item together with its children.
		        storeMenu.add(factory.createModel(menuItems), true);
	
		        // The up-arrow box is added before the tree, so it sits above it in the panel.
		        LayoutContainer upArrowBox = new LayoutContainer();
		        upArrowBox.setStyleName("x3-menu-up-arrow");
		        cp.add((Widget) upArrowBox);
	
		        cp.add((Widget) treeMenu);
            }else if(!menu.isDisabled()) {
            	LayoutContainer upArrowBox = new LayoutContainer();
		        upArrowBox.setStyleName("x3-menu-up-arrow");
		        cp.add((Widget) upArrowBox);
	
            	// The panel is disabled, and the custom component is set as its top component.
            	cp.disable();
            	cp.setTopComponent(customComponent);
	        }else{
		        cp.addStyleName("x3-portal-menu-item-disabled");
	        }
            add(cp);
            // Every panel starts collapsed; any panel to reopen is re-expanded below.
            cp.setExpanded(false);
        }
        layout();
        // Only a rendered widget has DOM to fix. Every panel element gets the collapsed class,
        // then the last opened panel is expanded again if it is still present, and styles are
        // applied.
        if (isRendered())
        {
        	NodeList<Element> items = DomQuery.select(".x3-portal-menu-item", el().dom);
        	for (int i=0; i < items.getLength(); i++)
            {
              Element elem = items.getItem(i);
              El.fly(elem).addStyleName(new String[] { "x-panel-collapsed" });
            }
        	if(lastCpOpened != null){
        		Component cp = getItemByItemId(lastCpOpened);
        		if(cp != null && cp instanceof ContentPanel){
        			((ContentPanel)cp).setExpanded(true);
        		}
        	}
        	applyStyle();
        }
    }

    @Override
    public void updateSubMenus(String id, List<Menu> menuItems) {
        BeanModelFactory factory = BeanModelLookup.get().getFactory(Menu.class);
        ContentPanel cp = (ContentPanel)getItemByItemId(id);
        controller.detectNavShortCutFromMenu(menuItems, id);
        controller.cleanMenuFromSeparator(menuItems);

        List<Menu> menuHiddens = new ArrayList<Menu>();
        com.extjs.gxt.ui.client.widget.menu.Menu menuEntry = null;
        
        for(Menu menuItem : menuItems){
            if(menuItem.isHidden()){
        		logger.finer(
            			" - MENU HIDDEN -> id: ["+menuItem.getId()+
            			                    "], name: ["+menuItem.getName()+
            				                "], action: ["+menuItem.getAction()+
            				                "], disabled: ["+menuItem.isDisabled()+"]");
            	menuHiddens.add(menuItem);
            	if(menuEntry == null){
            		menuEntry = new com.extjs.gxt.ui.client.widget.menu.Menu();
            	}
            }
        }
        menuItems.removeAll(menuHiddens);
        
        if(menuEntry != null){
        	MenuBuilder.getInstance().createItemFromMenu(menuEntry, controller, menuHiddens);
        	cp.setData("menuItemsHidden", menuEntry);
        }
        
        for (Component component : cp.getItems()) {
            if(component instanceof CustomTreePanel){
                TreeStore<BeanModel> storeMenu = ((CustomTreePanel<BeanModel>)component).getStore();
                // The store is emptied first, so the new items replace the old ones instead of
                // adding to them.
                storeMenu.removeAll();
                storeMenu.add(factory.createModel(menuItems), true);
                for(int i = 0; i < storeMenu.getChildCount(); i++) {
                	BeanModel menuBeanModel = storeMenu.getChild(i);
                	Menu menuItem = menuBeanModel.getBean();
                	if(menuItem.isDisabled()){
                		Element element = ((CustomTreePanel<BeanModel>)component).findNode(storeMenu.getChild(i)).getElement();
                		if(element != null){
                			if(element.getClassName() != null){
                				element.addClassName("x3-menu-item-disabled");
                			}else{
                				element.setClassName("x3-menu-item-disabled");
                			}
                		}
                	}
                	// Drop menu id into div
                	Element elementn = ((CustomTreePanel<BeanModel>)component).findNode(storeMenu.getChild(i)).getElement();
                	if(elementn != null){
                		com.google.gwt.dom.client.Element div = elementn.getFirstChildElement();
                		if(div != null){
                			div.setId(menuItem.getId());
                		}
                	}
                }
            }
        }
    }

    @Override
    public void onMenuSelect(Menu menu) {

    	// Disabled items are ignored; others go to the controller with an empty second argument.
    	if(menu.isDisabled()){return;}
        controller.handleMenuSelect(menu, "");
    }


    @Override
    @SuppressWarnings("deprecation")
	public void resetStyle() {
        super.resetStyle();
        if (isRendered()) {
        	El logo = null;
        	El popup = el().findParent("#x3-portal-menu-panel-popup", -1);
        	
        	if(popup != null){
        		logo = popup.child("img#x3-portal-logo");
        	}else{
        		El portal = el().findParent("#x3-portal", -1);
        		if(portal != null){
        			logo = portal.child("#x3-portal-logo");
        		}
        	}
        	if(logo != null){
        		logo.dom.getStyle().clearProperty("backgroundColor");
        	}
        	
        	El menu = el().child(".x3-widget-body");
        	if(menu != null){
	            for(int i=0; i < menu.dom.getChildCount(); i++){
	            	El menuItem = menu.getChild(i);
	                menuItem.firstChild().dom.getStyle().clearProperty("backgroundColor");
	            }
        	}
        }
    }

    @Override
    public void applyStyle() {
        // Resetting first means styles applied before are cleared before the base class and then
        // the portal view apply theirs.
        resetStyle();
        super.applyStyle();
        if (isRendered() && portalView != null) {
            portalView.applyWidgetStyle();
        }
    }

    @Override
    public BaseController getController() {
        return controller;
    }

    @Override
    public IPortalToolbarController getMenuToolbarController() {
        return portalView;
    }

	@Override
	public Component getMenuById(String menuMainId, String menuItemId) {
		// Returns the hidden item with menuItemId from the panel's hidden-items menu when both
		// exist; otherwise it returns the panel itself, or null if there is no panel with
		// menuMainId.
		Component comp = getItemByItemId(menuMainId);
		
	    com.extjs.gxt.ui.client.widget.menu.Menu menuEntry = (comp != null ? (com.extjs.gxt.ui.client.widget.menu.Menu)comp.getData("menuItemsHidden") : null);
	    if(menuEntry != null){
	    	Component compMenuItem = menuEntry.getItemByItemId(menuItemId);
	    	if(compMenuItem != null){
	    		comp = compMenuItem;
	    	}
	    }
	    return comp;
	}

	@Override
	public void setLastCpOpened(String cpId) {
		lastCpOpened = cpId;
	}
	
	/**
	 * Collapses every expanded panel but leaves lastCpOpened unchanged.
	 */
	public void closeAllMenus(){
		for (Component item : getItems()) {
			if (item instanceof ContentPanel && ((ContentPanel)item).isExpanded()){
				((ContentPanel)item).collapse();
			}
        }
	}

	private void switchMenuState(ContentPanel menu) {
		// The state is recorded before the toggle: an expanded panel clears lastCpOpened, and a
		// collapsed one stores its id. Then the expanded flag is flipped.
		if(menu.isExpanded()){
			lastCpOpened = null;
		}else{
			lastCpOpened = menu.getId();
		}
		menu.setExpanded(!menu.isExpanded());
	}

	@Override
	public Component getMenuComponent() {
		// Asks the toolbar controller for the component with an empty id; returns null when there
		// is no toolbar controller.
		if (getMenuToolbarController() != null){
			return getMenuToolbarController().getMenuComponent("");
		}
		return null;
	}
}
