/*
 * Turns server menu beans into GXT menu items and sends item selections either to the owning
 * dynamic menu or out as pub/sub messages. createItemFromMenu adds a keyboard handler to the
 * container, then builds one item per bean in list order: a separator, a dynamic item whose class
 * depends on the owning IDynamicMenu, or a plain MenuItem. Each item gets its state, an escaped
 * HTML label and, for enabled items, an accessible anchor element. Items that have an action call
 * the static handleMenuItemSelection. That method parses the action into an OpenAjaxMessage, fills
 * it from the selection and the menu, and publishes it. getInstance hands out one shared builder.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.controller.IMenuBarController;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.menu.Item;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.menu.SeparatorMenuItem;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MenuBuilder {
	/**
	 * Bean id that makes createItemFromMenu build a SeparatorMenuItem instead of a labelled item.
	 */
	public static String SEPARATOR = "separator";
	/**
	 * Id that MenuCustomizer leaves without the '*' prefix when it creates this item.
	 */
	public static String SEPARATOR_FILL = "separator_fill";

	/**
	 * Name of the OpenAjaxMessage parameter whose value must be the name of an X3PubSubEvents
	 * constant; handleMenuItemSelection publishes on that event.
	 */
	public static String CHANNEL_EVENT = "CHANNEL_EVENT";	
	private final static Logger logger = Logger.getLogger( MenuBuilder.class.getName() );	
	private static MenuBuilder singleton;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static synchronized MenuBuilder getInstance() {
		if( singleton == null ) {
			synchronized ( MenuBuilder.class ) {
				singleton = new MenuBuilder();
			}
		}
		return singleton;
	}
	
	/**
	 * Creates menu items from the given menu beans and adds them to the container.
	 * 
	 * @param container parent menu
	 * @param dynaMenu dynamic menu
	 * @param menus list of commands associated with this menu
	 */
	public void createItemFromMenu(Menu container, IDynamicMenu dynaMenu, List<com.emc.d2fs.models.menu.Menu> menus ) {
		if (container instanceof Menu) {
			// Keyboard navigation for contextual menus: any key activates and focuses the active
			// DynamicMenuItem; Right shows its submenu to the right of the item ("tl-tr?"), and
			// Left hides it. Any other kind of active item only gets focus.
			container.addHandler(new KeyDownHandler() {

				@Override
				public void onKeyDown(KeyDownEvent event) {
					if(event.getSource() instanceof DynamicContextualMenu) {
						DynamicContextualMenu menu = (DynamicContextualMenu)event.getSource();
						if(menu.getActiveItem() instanceof DynamicMenuItem)
						{
							if( (DynamicMenuItem)menu.getActiveItem() == null)
								return;
							((DynamicMenuItem)menu.getActiveItem()).keyBoardActivate();							
							((DynamicMenuItem)menu.getActiveItem()).focus();
							if(event.getNativeKeyCode() == KeyCodes.KEY_RIGHT) {
								((DynamicMenuItem)menu.getActiveItem()).setIsHidden(false);
								((DynamicMenuItem)menu.getActiveItem()).getSubMenu().show(((DynamicMenuItem)menu.getActiveItem()).el().dom, "tl-tr?");								
							}
							if(event.getNativeKeyCode() == KeyCodes.KEY_LEFT){
								((DynamicMenuItem)menu.getActiveItem()).setIsHidden(true);
								((DynamicMenuItem)menu.getActiveItem()).getSubMenu().hide(true);																
							}
						}
						else
						{
							if( (MenuItem)menu.getActiveItem() == null)
								return;
							((MenuItem)menu.getActiveItem()).focus();
						}
					}
				}
				
			}, KeyDownEvent.getType());
		}
		
		logger.fine("Building menu with "+ (menus != null ? menus.size() : 0) + " items");
		// Items are appended in bean order, so the menu shows the beans in the order of the list.
		for( final com.emc.d2fs.models.menu.Menu menu: menus ) {
			Item menuItem = null;

			if (SEPARATOR.equals(menu.getId())) {
				menuItem = new SeparatorMenuItem();
			}
			else {
				String iconStyleName = menu.getIcon();
				
				// A non-empty src gives a dynamic item typed by that src. Contextual menus and
				// nested DynamicMenuItems build a DynamicMenuItem from the selection model and a
				// contextual controller. Any other owner builds a DynamicMenuBarItem from the
				// selected ids and a menu-bar controller, so the controller must be of the
				// matching interface or the cast fails.
				if (menu.getSrc() != null && menu.getSrc().length() > 0) {
					if (dynaMenu instanceof DynamicContextualMenu || dynaMenu instanceof DynamicMenuItem) {
						menuItem = new DynamicMenuItem( dynaMenu.getGadget(), dynaMenu.getSelectionModel(), dynaMenu.getKeyToPublish(), dynaMenu.isGlobal(), dynaMenu.getAttributes(), ((IContextualMenuController)(dynaMenu.getController())));
						((DynamicMenuItem)menuItem).setType(menu.getSrc());
					} else {
						menuItem = new DynamicMenuBarItem( dynaMenu.getGadget(), dynaMenu.getSelectedIds(), dynaMenu.getKeyToPublish(), dynaMenu.isGlobal(), dynaMenu.getAttributes(), ((IMenuBarController)dynaMenu.getController()));
						((DynamicMenuBarItem) menuItem).setType(menu.getSrc());						
					}
					// The two dynamic item classes take the icon through setIconStyleName, while
					// plain items below use setIconStyle; an empty icon name sets nothing.
					if( !StringUtils.isNullOrEmpty(iconStyleName) ) {
						if (menuItem instanceof DynamicMenuItem)
							((DynamicMenuItem) menuItem).setIconStyleName(iconStyleName);
						else if (menuItem instanceof DynamicMenuBarItem)
							((DynamicMenuBarItem) menuItem).setIconStyleName(iconStyleName);
					}
				} else {
					menuItem = new MenuItem();
					if( !StringUtils.isNullOrEmpty(iconStyleName) && menuItem instanceof MenuItem ) {
						((MenuItem) menuItem).setIconStyle(iconStyleName);
					}
				}

				// Disabled items skip the anchor replacement further down, because that step
				// checks isEnabled.
				if (menu.isDisabled()) {
					menuItem.disable();
				}
				
				if (menu.isHidden())
				{
					menuItem.setVisible(false);
				}
				
				logger.fine(" - MENU ADD -> id: [" + menu.getId() + "], name: [" + menu.getName() + "], action: [" +menu.getAction() + "], disabled: [" + menu.isDisabled() + "]");
	
				// Label falls back from name to id to "UNKNOWN": with a null name and id "open"
				// the label is "open". It is escaped before any markup is added, so only the
				// wrapping tags below are live HTML.
				String label = menu.getName();
				if (label == null)
					label = menu.getId();
				if (label == null)
					label = "UNKNOWN";
				label = SafeHtmlUtils.htmlEscape(label);
	
				// Default items are shown in bold with element id "x-" plus the escaped bean id,
				// the id that aria-labelledby points to in contextual menus.
				if(menu.isDefault())
					label = "<b id='x-"+SafeHtmlUtils.htmlEscape(String.valueOf(menu.getId()))+"'>"+label+"</b>";
				
	            String shortcut = menu.getShortcut();
				// With a shortcut, the label becomes a full-width two-cell table: the label on the
				// left and the escaped shortcut on the right in the x3-menu-item-shortcut cell.
				if( !StringUtils.isNullOrEmpty(shortcut) ) {
					menuItem.addStyleName("x3-menu-item-with-shortcut");
					String tmp = "<table style=\"width:100%\"><tr><td>";
					tmp += label;
					tmp += "</td><td class=\"x3-menu-item-shortcut\">";
					tmp += SafeHtmlUtils.htmlEscape(shortcut);
					tmp += "</td></tr></tbody></table>";
					
					label=tmp;
				}
				
				// Enabled items get an anchor element in place of their own. Role menuitem and
				// tabindex -1 let script focus the item while keeping it out of the Tab order.
				if(( container instanceof DynamicContextualMenu || container instanceof Menu) && menuItem.isEnabled()){
					Element element = DOM.createAnchor();
					element.addClassName("x-menu-item");
					element.addClassName("x-component");
					// Menu-bar items get the arrow class only if they already hold a submenu,
					// whereas every DynamicMenuItem gets the arrow and aria-haspopup.
					if(menuItem instanceof DynamicMenuBarItem)
					{
						DynamicMenuBarItem mi = (DynamicMenuBarItem)menuItem;
						if(mi != null && mi.getSubMenu() != null)
							element.addClassName("x-menu-item-arrow");
						
					}
					element.setAttribute("role", "menuitem");
					element.setAttribute("tabindex", "-1");
					if(container instanceof DynamicContextualMenu)
						element.setAttribute("aria-labelledby", "x-"+menu.getId());
					if(menuItem instanceof DynamicMenuItem) {
						element.addClassName("x-menu-item-arrow");
						element.setAttribute("aria-haspopup", "true");
					}
					menuItem.setElement(element);
				}
				// Separators never reach this point, so the MenuItem cast only sees labelled
				// items.
				menuItem.setId(menu.getId());
				((MenuItem)menuItem).setHtml(label);
	
				final String menuAction = menu.getAction();	
				// Items with a null action get no listener, so selecting them does nothing here.
				// The others call handleMenuItemSelection with an empty default object id and
				// publish through the menu's gadget.
				if ( menuAction != null ) {	
					final com.extjs.gxt.ui.client.widget.menu.Item item = (com.extjs.gxt.ui.client.widget.menu.Item)menuItem;
					item.addSelectionListener(new SelectionListener<MenuEvent>() {
						@Override
						public void componentSelected( MenuEvent ce ) {
							handleMenuItemSelection(menu, dynaMenu, "", dynaMenu.getGadget(), menuAction);
						}
					});  
				}				
			}
			
			// Separators and labelled items are both added here, one per bean.
			container.add(menuItem);
		}  
	}	
  

	/**
	 * Sends one menu choice onward. With no selection model, or with nothing selected, the
	 * IDynamicMenu handles the bean itself. Otherwise the action is parsed into a message that
	 * carries the selected ids, the container and sender, the menu attributes, the parent and
	 * object types, and is published on the event named by CHANNEL_EVENT.
	 */
	public static void handleMenuItemSelection(com.emc.d2fs.models.menu.Menu menuBean, IDynamicMenu dynaMenu, String defaultObjectId, IPubSubWidget iPubSubWidget, String menuAction) {
		StoreSelectionModel<BeanModel> sm = (StoreSelectionModel<BeanModel>) dynaMenu.getSelectionModel();
		// With no selection model, the bean goes to the menu with an empty object id and the
		// caller's default id is not used.
		if( sm == null ) {
			dynaMenu.handleMenuSelection(menuBean, "");
			return;
		}

		// Get the selected items from the menu's selection model
		List<BeanModel> models = dynaMenu.getSelectionModel().getSelectedItems();
		// Only the first selected model supplies the container uid and the type; the ids come from
		// every selected model.
		if( models.size()>0 ) { // item is / are selected
        	BeanModel item = (BeanModel) models.get(0);	
    		if (item != null ) {
    			OpenAjaxMessage oam = null;
    			// An action string that cannot be parsed is logged at SEVERE, and the selection is
    			// dropped without falling back to handleMenuSelection.
    			try {
					oam = new OpenAjaxMessage( menuAction );
				} catch (ParseException e) {					
					logger.log(Level.SEVERE, e.getMessage(), e);
					return;
				}
    			String sEvent = (String)oam.getParameter(CHANNEL_EVENT);

    			// An action without CHANNEL_EVENT publishes nothing and is not passed to the menu
    			// either.
    			if( sEvent != null ) { // publish message to channel
    				// The item's own "oam_cuid" wins; the gadget's container uid is used only when
    				// the item has none.
    				String uid = (String)item.get("oam_cuid");
    				if( uid == null ) {
	    				uid = dynaMenu.getGadget().getContainerUid();
	    			}
    				oam.setContainerUid( uid );
    				oam.setSender(dynaMenu.getGadget().getWidgetId());
	                // Joins the keyToPublish value of each selected model into the message id.
	                String ids = GXTUtils.getValuesFromBeanModels(models, dynaMenu.getKeyToPublish());
	    			oam.setId(ids);
	    			oam.setGlobal(dynaMenu.isGlobal());
	    			oam.setParameter("widgetType", dynaMenu.getGadget().getWidgetType());
	    			// The dynamic menu's attributes are converted to a map and added to the
	    			// message as extra parameters.
	    			Map<String, String> paramAttrs = AttributeUtils.convertAttributesToMap(dynaMenu.getAttributes(), null);
					// Should we make a copy of the parameters instead of using the parameter map directly?
	    			Parameters params = new Parameters(paramAttrs);
	    			oam.addParameters(params);

	    			// Contextual menus that carry a "parentItem" data object also send its type
	    			// and id. A null or empty parent id is replaced by a fixed sixteen-character
	    			// id.
	    			if( dynaMenu instanceof DynamicContextualMenu ) {
	    				DynamicContextualMenu menu = (DynamicContextualMenu)dynaMenu;
	    				Object parentItemObject = menu.getData("parentItem");
	    				if( parentItemObject != null && parentItemObject instanceof com.emc.d2fs.models.item.Item ) {
		    				com.emc.d2fs.models.item.Item parentItem = (com.emc.d2fs.models.item.Item)parentItemObject;
		    				oam.setParameter("parentType", parentItem.getType());
		    				oam.setParameter("parentId", parentItem.getId() != null && parentItem.getId().length() > 0 ? parentItem.getId():"0000000000000000");
	    				}
	    			}

	    			
	    			// The type parameter comes from the bean when it is a Node or an Item; other
	    			// beans send no type.
	    			if( item.getBean() instanceof Node ) {
	    				oam.setParameter("type", ((Node)item.getBean()).getType());
	    			}
	    			else if ( item.getBean() instanceof com.emc.d2fs.models.item.Item ){
	    				oam.setParameter("type", ((com.emc.d2fs.models.item.Item)item.getBean()).getType());
	    			}

	            	// X3PubSubEvents.valueOf throws IllegalArgumentException when the channel
	            	// value is not a constant name.
	            	iPubSubWidget.publish(X3PubSubEvents.valueOf(sEvent), oam);
    			}
    		}
		} else {
			// Nothing selected: the menu handles the bean with the caller's default object id.
			dynaMenu.handleMenuSelection(menuBean, defaultObjectId); 
		}
	}
	
	/**
	 * Adds document listeners for node insertion, click and keypress that call the window-level
	 * handlePopupOpen. The handler is looked up when an event fires, so it can be defined after
	 * the listeners. About 100 ms after each event it focuses the first item of an open popup, or,
	 * when none is open, clicks the parent of the focused arrow in the last popup. Clicking a menu
	 * link removes the popups.
	 */
	protected native void onEnterPopupJS()/*-{
		$doc.addEventListener('DOMNodeInserted', function(e) { $wnd.handlePopupOpen(e); }, false);
	    $doc.addEventListener('click', function(e) { $wnd.handlePopupOpen(e); }, false);
	    $doc.addEventListener('keypress', function(e) { $wnd.handlePopupOpen(e); }, false);
	
		$wnd.handlePopupOpen = function () {
	       window.setTimeout(function()
	        {
	            if( $doc.querySelector('.popup') ) {
	                $wnd.currentPopup = $wnd.$('.popup .popup-content');
	                $wnd.currentPopup.find('.menu-item:first').focus();
	 
	            } else {
	                if( $wnd.currentPopup ) {
	                    $wnd.currentPopup.find('i.menu-arrow:focus').parent().removeClass('menu-selected').click();
	                }
	            }
	
	        },100);
	    };
	    $wnd.$("#menu .popup .popup-content .menu-item a").click(function()
	    {
	        $wnd.$(".popup").remove();
	    });
	}-*/;
	
}
