/*
 * Builds a GXT toolbar whose buttons come from menu definitions fetched over RPC for the current
 * selection, and connects it to an OpenAjax hub. The constructor creates an inline hub container
 * and client, subscribes to clipboard and selection topics, builds menuCallback, and then requests
 * the toolbar through updateToolbar(null). menuCallback adds or updates buttons. Menus with a
 * source become drop-down panels whose submenus are fetched again before each showing, through
 * fetchMenus and updateSubMenus. Other menus become MenuButton instances, and onClick turns their
 * action into an OpenAjaxMessage published through the gadget. The attributes list and the
 * selection model are shared by every request, and clipboard events write into that same list.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.emc.x3.client.controller.IMenuController;
import com.emc.x3.client.controller.IMenuToolbarController;
import com.emc.x3.client.modules.commons.menu.IDynamicMenu;
import com.emc.x3.client.modules.commons.menu.Menu2;
import com.emc.x3.client.modules.commons.menu.MenuBuilder;
import com.emc.x3.client.modules.commons.toolbar.services.RpcToolbarService;
import com.emc.x3.client.modules.commons.toolbar.services.RpcToolbarServiceAsync;
import com.emc.x3.client.openajaxhub.IPubSub;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WidgetMenuToolbar extends ToolBar implements IDynamicMenu, IPubSub {

	/**
	 * Key of the parameter read from a menu's action message in onClick; its value must be the
	 * name of an X3PubSubEvents constant.
	 */
	public static String CHANNEL_EVENT = "CHANNEL_EVENT";
	private static final Logger logger = Logger.getLogger(MenuBuilder.class.getName());
	/**
	 * One RPC proxy shared by every toolbar instance, created through GWT deferred binding.
	 */
	private static final RpcToolbarServiceAsync toolbarService = GWT.create(RpcToolbarService.class);
	private boolean isRTL = false;
	private AsyncCallback<List<Menu>> menuCallback;
	private final IPubSubWidget gadget;
	/**
	 * Sent with every toolbar and menu request. updateToolbar writes clipboard entries into this
	 * same list, so later requests keep carrying the last clipboard state.
	 */
	private List<Attribute> attributes;
	private StoreSelectionModel<BeanModel> selectionModel;
	private final Logger LOG;
	/**
	 * Sent as the "parentId" parameter of messages published from onClick; empty until setParentId
	 * is called.
	 */
	private String parentId = "";
	private String containerId = "";
	private String menuId = "";
	private IMenuToolbarController menuToolbarController;

	/**
	 * Null when creating the inline container failed in the constructor.
	 */
	private final JavaScriptObject openAjaxHubInlineContainer;

	/**
	 * Null when either the container or the connection failed. The subscribe calls in the
	 * constructor then fail inside their try blocks and are only logged.
	 */
	private final JavaScriptObject openAjaxHubClient;

	public String getParentId() {
		return this.parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	private String name = "WidgetMenuToolbar";

	/**
	 * Font size in pixels of the down-arrow glyph when no size is given.
	 */
	private static final int DEFAULT_DOWN_ARROW_SIZE_PX = 14;

	/**
	 * Order matters here: the hub client must exist before the subscriptions are made, and
	 * menuCallback must be assigned before updateToolbar(null) passes it to the RPC call.
	 */
	public WidgetMenuToolbar(String containerId, String menuId, boolean isRTL, IPubSubWidget gadget, IMenuToolbarController menuToolbarController,
			List<Attribute> attributes, StoreSelectionModel<BeanModel> selectionModel) {

		this.containerId = containerId;
		this.menuId = menuId;
		this.isRTL = isRTL;
		this.gadget = gadget;
		this.attributes = attributes;
		this.selectionModel = selectionModel;
		this.menuToolbarController = menuToolbarController;
		this.LOG = Logger.getLogger(this.name);

		// A failure to create the container is logged and leaves the toolbar without a hub instead
		// of aborting construction.
		JavaScriptObject inlineContainer;
		try {
			this.LOG.fine("creating open ajax hub container for " + this.name);
			inlineContainer = createInlineContainer(containerId + this.name);
		} catch (Exception e) {
			this.LOG.log(Level.SEVERE, "error while initializing hub client for " + this.name, e);
			inlineContainer = null;
		}
		this.openAjaxHubInlineContainer = inlineContainer;

		JavaScriptObject hubClient = null;
		// A connection is attempted only when a container exists; otherwise the client stays null.
		if (this.openAjaxHubInlineContainer != null) {
			try {
				this.LOG.fine("connecting open ajax hub client for " + this.name);
				hubClient = initHubClient(this.openAjaxHubInlineContainer);
			} catch (Exception e) {
				this.LOG.log(Level.SEVERE, "error while initializing hub client for " + this.name, e);
			}
		}
		this.openAjaxHubClient = hubClient;

		try {
			// A clipboard change reruns updateToolbar with the message, so the clipboard
			// parameters are merged into attributes before the toolbar is fetched again.
			subscribe(X3PubSubEvents.D2_ACTION_CLIPBOARD_CHANGED, new OpenAjaxCallback(gadget) {
				@Override
				public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
					WidgetMenuToolbar.this.LOG.info("clipboard content changed");
					WidgetMenuToolbar.this.updateToolbar(message);
				}
			});
		} catch (Exception e) {
			this.LOG.log(Level.SEVERE, "error", e);
		}

		try {
			// The two selection subscriptions only log; they do not refresh the toolbar.
			subscribe(X3PubSubEvents.D2_EVENT_SELECT_OBJECT, new OpenAjaxCallback(gadget) {
				@Override
				public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
					WidgetMenuToolbar.this.LOG.info("object selected");
				}
			});
		} catch (Exception e) {
			this.LOG.log(Level.SEVERE, "error", e);
		}

		try {
			subscribe(X3PubSubEvents.D2_EVENT_SELECT_OBJECTS, new OpenAjaxCallback(gadget) {
				@Override
				public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
					WidgetMenuToolbar.this.LOG.info("objects selected");
				}
			});
		} catch (Exception e) {
			this.LOG.log(Level.SEVERE, "error", e);
		}

		// Receives the toolbar's menus. Each existing component is looked up by the menu id, so
		// repeated refreshes reuse buttons instead of adding duplicates. The icon style is the
		// menu id with "-disabled" appended when disabled, for example id "Edit" gives
		// "Edit-disabled".
		this.menuCallback = new X3AsyncCallback<List<Menu>>() {
			@Override
			public final void onSuccess(List<Menu> menus) {
				for (Menu menu : menus) {
					boolean newButton = true;

					String icon = menu.getId();
					if (menu.isDisabled()) {
						icon += "-disabled";
					}

					Component comp = WidgetMenuToolbar.this.getItemByItemId(menu.getId());
					// A menu with a source becomes a drop-down panel and is added only the first
					// time; an existing panel is left untouched on later refreshes.
					if (menu.getSrc() != null) {
						if (comp == null) {
							WidgetMenuToolbar.this.addMenuButton(icon, menu.getName(), menu.getId(), false);
						}
					} else {
						// Any existing component with this id must be a MenuButton, or the cast
						// throws ClassCastException.
						MenuButton button = (MenuButton)comp;
						if (comp == null)
							button = new MenuButton(WidgetMenuToolbar.this, menu);
						else {
							newButton = false;
							button.setItemMenu(menu);
						}
						// A hidden menu never adds a new button. An existing button still receives
						// the new menu but keeps its earlier id and icon.
						if (!menu.isHidden()) {
							button.setId(menu.getId());
							button.setIconStyle(icon);
							if (newButton) {
								WidgetMenuToolbar.this.add(button);
							}
						}
					}
				}
				// Forces a relayout so that the added buttons are measured before the controller
				// refreshes the toolbar.
				WidgetMenuToolbar.this.doLayout(true);
				WidgetMenuToolbar.this.menuToolbarController.refreshToolbar();
			}
		};
		updateToolbar(null);
	}

	public static String getDownArrowMarkup() {
		return getDownArrowMarkup(DEFAULT_DOWN_ARROW_SIZE_PX, null, null);
	}

	public static String getDownArrowMarkup(Integer marginLeft, Integer marginRight) {
		return getDownArrowMarkup(DEFAULT_DOWN_ARROW_SIZE_PX, marginLeft, marginRight);
	}

	/**
	 * Builds a glyph span whose inline style always has a font size and has margins only when they
	 * are non-null. For example, size 14 with left 4 and right null gives a style of
	 * font-size:14px;margin-left:4px;.
	 */
	public static String getDownArrowMarkup(int sizePx, Integer marginLeft, Integer marginRight) {

		String inlineStyle = "style=\"font-size:" + Integer.toString(sizePx) + "px;";
		if (marginLeft != null)
			inlineStyle += "margin-left:" + marginLeft + "px;";
		if (marginRight != null)
			inlineStyle += "margin-right:" + marginRight + "px;";
		inlineStyle += "\" ";

		String markup = "<span  class=\"d2-menu-glyph ";
		markup += WebFontUtils.getFontClass("menuDownArrow") + "\" " + inlineStyle + "></span>";
		return markup;
	}

	/**
	 * The component with this id must be a drop-down panel created by addMenuButton. Its menu is
	 * emptied and then rebuilt from menuItems by MenuBuilder.
	 */
	public void updateSubMenus(String id, List<Menu> menuItems) {
		MenuContentPanelCommon menuButton = ((MenuContentPanelCommon) getItemByItemId(id));
		menuButton.getMenu().removeAll();
		MenuBuilder.getInstance().createItemFromMenu(menuButton.getMenu(), this, menuItems);
	}

	/**
	 * A disabled button gets no arrow markup and no menu, only the disabled style, so it never
	 * opens.
	 */
	private void addMenuButton(String icon, String menuText, final String id, boolean isDisabled) {
		String downArrayMarkup;
		boolean endsWithLTR = true;
		if (isDisabled) {
			downArrayMarkup = "";
		} else {
			downArrayMarkup = "    " + getDownArrowMarkup();
		}
		boolean bIsCustom = false;
		final MenuContentPanelCommon menuButton = new MenuContentPanelCommon("", downArrayMarkup, id, endsWithLTR) {
			// Runs before each opening. It fetches the full menus for the current selection,
			// rebuilds the submenu on success, and then shows it. On failure the existing contents
			// are still shown. The item is looked up again by id and null-checked because a
			// toolbar refresh can change the components while the call is pending.
			public void beforeShowMenu() {
				final String menuId = getId();
				AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
					public void onSuccess(List<Menu> arrayMenu) {
						WidgetMenuToolbar.this.updateSubMenus(menuId, arrayMenu);
						if (WidgetMenuToolbar.this.getItemByItemId(menuId) != null) {
							((MenuContentPanelCommon) WidgetMenuToolbar.this.getItemByItemId(menuId)).showMenu();
						}
					}

					@Override
					public void onFailure(Throwable caught) {
						if (WidgetMenuToolbar.this.getItemByItemId(menuId) != null) {
							((MenuContentPanelCommon) WidgetMenuToolbar.this.getItemByItemId(menuId)).showMenu();
						}
					}
				};
				// inDepthFetch set to true selects getFullMenusForType in fetchMenus.
				WidgetMenuToolbar.this.fetchMenus(null, menuId, true, true, asyncCallback);
			}
		};

		// The component id is what the getItemByItemId lookups in menuCallback, updateSubMenus and
		// beforeShowMenu find this panel by.
		menuButton.setData("menuid", id);
		menuButton.setId(id);
		final com.extjs.gxt.ui.client.widget.menu.Menu menuEntry = new com.extjs.gxt.ui.client.widget.menu.Menu();
		menuButton.setId(id);
		menuButton.setIconStyle(icon);
		menuButton.setStyleName("x3-portal-menu-item");
		menuButton.setLayout(new FitLayout());
		menuButton.setHideCollapseTool(true);
		menuButton.setScrollMode(Style.Scroll.NONE);
		menuButton.setAutoHeight(true);
		menuButton.setAnimCollapse(false);
		menuButton.setExpanded(false);
		if (bIsCustom) {
			menuButton.addStyleName("x3-custom-" + id);
		}

		// Enabled panels start with an empty GXT menu, which updateSubMenus fills on each opening.
		if (!isDisabled) {
			menuButton.setMenu(menuEntry);
			LayoutContainer upArrowItem = new LayoutContainer();
			upArrowItem.addStyleName("x3-context-menu-up-arrow");
		} else {
			menuButton.addStyleName("x3-portal-menu-item-disabled");
		}

		add(menuButton);
		// The drop-down is announced through aria-haspopup, and the panel is presented with the
		// link role.
		menuButton.getElement().setAttribute("aria-haspopup", "true");
		menuButton.getElement().setAttribute("role", "link");
		// strip the accessibility attributes the panel header element gets by default
		menuButton.getElement().getFirstChildElement().getFirstChildElement().getNextSiblingElement().removeAttribute("aria-level");
		menuButton.getElement().getFirstChildElement().getFirstChildElement().getNextSiblingElement().removeAttribute("role");
		String elId = menuButton.getElement().getFirstChildElement().getFirstChildElement().getNextSiblingElement().getId();
		Menu2.getX(elId, " span:last-child");
		Menu2.getY(elId, " span:last-child");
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
	 * The selected models are joined into one id string by GXTUtils and sent with the gadget's
	 * container uid, menuId and the shared attributes. Success is forwarded to callback when it is
	 * non-null, and failures report "Error while fetching menus". inDepthFetch chooses
	 * getFullMenusForType over getMenusForType.
	 */
	public void fetchMenus(String uid, String menuId, boolean resetOpenedMenu, boolean inDepthFetch, final AsyncCallback<List<Menu>> callback) {
		List<BeanModel> selectedBeanModels = getSelectionModel().getSelectedItems();
		String id = GXTUtils.getIdsFromBeanModels(selectedBeanModels);
		if (id.isEmpty())
			id = "";

		AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
			@Override
			public void onSuccess(List<Menu> arrayMenu) {
				if (menuId.equals("MenuPortal")) {
				}

				if (callback != null) {
					callback.onSuccess(arrayMenu);
				}
			}

			@Override
			protected String getFailureMessage() {
				return "Error while fetching menus";
			}
		};
		if (inDepthFetch) {
			toolbarService.getFullMenusForType(this.gadget.getContainerUid(), id, menuId, this.attributes,
					asyncCallback);
		} else {
			toolbarService.getMenusForType(this.gadget.getContainerUid(), id, menuId, this.attributes, asyncCallback);
		}
	}

	/**
	 * Refetches the toolbar for this.menuId and the current selection, and delivers the result to
	 * menuCallback.
	 */
	public void updateToolbar(OpenAjaxMessage message) {
		List<BeanModel> selectedBeanModels = getSelectionModel().getSelectedItems();
		String id = GXTUtils.getIdsFromBeanModels(selectedBeanModels);

		if (id.isEmpty()) {
			id = "";
		}

		try {
			// attrs is the same list as this.attributes, not a copy, so the clipboard entries
			// written below persist for later requests.
			List<Attribute> attrs = this.attributes;
			if (message != null) {
				String operation = message.getParameter("clipboard-operation");
				// All five clipboard parameters are written only when the message has a non-empty
				// clipboard-operation. Other messages leave the attributes as they were.
				if (!StringUtils.isNullOrEmpty(operation)) {
					AttributeUtils.updateListWithAttribute(attrs, AttributeUtils.createAttribute("clipboard-operation", operation));
					AttributeUtils.updateListWithAttribute(attrs, AttributeUtils.createAttribute("clipboard-contentId", message.getParameter("clipboard-contentId")));
					AttributeUtils.updateListWithAttribute(attrs, AttributeUtils.createAttribute("clipboard-value", message.getParameter("clipboard-value")));
					AttributeUtils.updateListWithAttribute(attrs, AttributeUtils.createAttribute("clipboard-containerUid", message.getParameter("clipboard-containerUid")));
					AttributeUtils.updateListWithAttribute(attrs, AttributeUtils.createAttribute("clipboard-contains-reference", message.getParameter("clipboard-contains-reference")));
				}

			}
			toolbarService.getToolbarForType(this.gadget.getContainerUid(), id, this.menuId, attrs, this.menuCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AsyncCallback<List<Menu>> getCallback() {
		return this.menuCallback;
	}

	public StoreSelectionModel<BeanModel> getSelectionModel() {
		return this.selectionModel;
	}

	/**
	 * Creates an inline container on the shared hub returned by BaseWidget.getHub(); its
	 * security-alert handler does nothing.
	 */
	private native JavaScriptObject createInlineContainer(String containerName) /*-{
		return new $wnd.OpenAjax.hub.InlineContainer(@com.emc.x3.client.widgets.BaseWidget::getHub()(), containerName, {Container: {onSecurityAlert: function() {}}});
	}-*/;

	/**
	 * The client is connected before it is returned, so the constructor can subscribe straight
	 * away.
	 */
	private native JavaScriptObject initHubClient(JavaScriptObject container) /*-{
		var hubClient = new $wnd.OpenAjax.hub.InlineHubClient({HubClient: {onSecurityAlert: function() {}}, InlineHubClient: {container: container}});
		hubClient.connect();
		return hubClient;
	}-*/;

	/**
	 * Each subscription id is recorded per topic in x3Subscriptions on the client object. This
	 * lets unsubscribe remove every subscription of a topic; for example, two subscriptions to one
	 * topic leave an array of two ids.
	 */
	private native String subscribe(String topic, Object callback, JavaScriptObject hubClient) throws Exception /*-{
		var id = hubClient.subscribe(topic, callback);
		hubClient.x3Subscriptions = hubClient.x3Subscriptions || {};
		(hubClient.x3Subscriptions[topic] = hubClient.x3Subscriptions[topic] || []).push(id);
		return id;
	}-*/;

	/**
	 * Unsubscribes every id recorded for the topic and then empties the array in place, so later
	 * subscriptions append to it. For an unknown topic the list is empty and nothing happens.
	 */
	private native void unsubscribe(String topic, JavaScriptObject hubClient) /*-{
		var ids = (hubClient.x3Subscriptions && hubClient.x3Subscriptions[topic]) || [];
		for (var i = 0; i < ids.length; i++) {
			hubClient.unsubscribe(ids[i]);
		}
		ids.length = 0;
	}-*/;

	/**
	 * The message is passed as a string; the Java publish methods serialize it with toString
	 * first.
	 */
	private native void publish(String topic, String message, JavaScriptObject hubClient) /*-{
		hubClient.publish(topic, message);
	}-*/;

	/**
	 * For a menu without a source, nothing happens when the selection is empty, when the action
	 * fails to parse (logged), or when it has no CHANNEL_EVENT parameter. The first selected model
	 * supplies the uid and type, while the ids come from every selected model.
	 */
	public void onClick(ComponentEvent ce, MenuButton button) {
		Menu itemMenu = button.getItemMenu();

		if (itemMenu.getSrc() != null) {
			com.extjs.gxt.ui.client.widget.menu.Menu submenu = button.getMenu();
			if (submenu != null && submenu.getItemCount() == 0) {
				submenu.add(new MenuItem("Ribbons are cool"));
			}
		} else {
			StoreSelectionModel<BeanModel> sm = getSelectionModel();
			List<BeanModel> models = sm.getSelectedItems();
			if (models.size() > 0) {
				BeanModel item = models.get(0);
				if (item != null) {
					OpenAjaxMessage oam = null;
					try {
						oam = new OpenAjaxMessage(itemMenu.getAction());
					} catch (ParseException e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
						return;
					}

					String sEvent = oam.getParameter(CHANNEL_EVENT);

					if (sEvent != null) {

						// The model's own container uid is used when present; otherwise the
						// gadget's uid applies.
						String uid = (String) item.get("oam_cuid");
						if (uid == null) {
							uid = getGadget().getContainerUid();
						}
						oam.setContainerUid(uid);
						oam.setSender(getGadget().getWidgetId());

						// Values are read under getKeyToPublish(), which is always "id" here.
						String ids = GXTUtils.getValuesFromBeanModels(models, getKeyToPublish());
						oam.setId(ids);

						oam.setGlobal(isGlobal());

						oam.setParameter("widgetType", getGadget().getWidgetType());
						// The shared attributes, including any clipboard entries from
						// updateToolbar, become message parameters.
						Map<String, String> paramAttrs = AttributeUtils.convertAttributesToMap(getAttributes(), null);
						final Parameters params = new Parameters(paramAttrs);
						oam.addParameters(params);
						oam.setParameter("parentId", getParentId());
						// The type parameter is set only for Node or Item beans; other beans
						// publish without it.
						if (item.getBean() instanceof Node) {
							oam.setParameter("type", ((Node) item.getBean()).getType());
						} else if (item.getBean() instanceof Item) {
							oam.setParameter("type", ((Item) item.getBean()).getType());
						}
						// valueOf throws IllegalArgumentException when the channel name matches no
						// X3PubSubEvents constant. The message goes out through the gadget, not
						// through this toolbar's hub client.
						getGadget().publish(X3PubSubEvents.valueOf(sEvent), oam);
					}
				}
			}
		}
	}

	@Override
	public IPubSubWidget getGadget() {
		return this.gadget;
	}

	@Override
	public String getType() {
		return null;
	}

	@Override
	public String getSelectedIds() {
		return null;
	}

	@Override
	public List<Attribute> getAttributes() {
		return this.attributes;
	}

	@Override
	public boolean isGlobal() {
		return false;
	}

	@Override
	public IMenuController getController() {
		return null;
	}

	@Override
	public String getKeyToPublish() {
		return "id";
	}

	/**
	 * The message is serialized with toString and sent through this toolbar's own hub client.
	 */
	@Override
	public void publish(String topic, OpenAjaxMessage message) {
		publish(topic, message.toString(), this.openAjaxHubClient);
	}

	@Override
	public void publish(String[] topics, OpenAjaxMessage message) {
		for (String topic : topics) {
			publish(topic, message);
		}
	}

	@Override
	public void publish(X3PubSubEvents topic, OpenAjaxMessage message) {
		// The hub topic is the enum constant's toString value, the same form subscribe and
		// unsubscribe use.
		publish(topic.toString(), message);
	}

	@Override
	public void publish(X3PubSubEvents[] topics, OpenAjaxMessage message) {
		for (X3PubSubEvents topic : topics) {
			publish(topic, message);
		}
	}

	@Override
	public String subscribe(X3PubSubEvents topic, OpenAjaxCallback callback) throws Exception {
		// The hub receives the JavaScript function wrapped by the OpenAjaxCallback, not the Java
		// object.
		String subscribtionId = subscribe(topic.toString(), callback.getJsCallback(), this.openAjaxHubClient);
		return subscribtionId;
	}

	@Override
	public String[] subscribe(X3PubSubEvents[] topics, OpenAjaxCallback callback) throws Exception {
		return null;
	}

	@Override
	public void unsubscribe(X3PubSubEvents topic) throws Exception {
		// Removes every subscription this client holds for the topic, not just one.
		unsubscribe(topic.toString(), this.openAjaxHubClient);
	}

	@Override
	public void unsubscribe(X3PubSubEvents[] topics) throws Exception {
		for (X3PubSubEvents topic : topics) {
			unsubscribe(topic);
		}
	}

	@Override
	public void remove() throws Exception {

	}

	@Override
	public void store(X3PubSubEvents topic, OpenAjaxCallback openAjaxCallback, OpenAjaxMessage openAjaxMessage) {

	}

	@Override
	public void replay() {

	}


	@Override
	public void handleMenuSelection(Menu menu, String defaultObjectId) {

	}

	@Override
	public void setUpdateMenuCallback(AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> callback) {

	}
}
