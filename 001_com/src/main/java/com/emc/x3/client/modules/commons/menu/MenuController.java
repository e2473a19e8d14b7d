/*
 * Drives a menu widget from the current selection. It keeps the selected ids, container uid,
 * parent and path taken from pub/sub selection messages, asks the RPC menu service for matching
 * menus, and turns a chosen menu entry into a published event. Selection events go through
 * handlePortalSelection, which stores the new ids and calls updateToolbar when buttons are shown;
 * updateToolbar rebuilds the attribute list and calls fetchMenus. fetchMenus stores each response
 * in the top-level, context or sub-menu cache and refreshes the widget. Key presses are recorded
 * so handleMenuSelect can forward them, and they are looked up in shortCutList to fire the mapped
 * menu component.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.ClientUtils;
import com.emc.x3.client.common.utils.ContextUtils;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.context.CurrentLoginInfo;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IMenuBarController;
import com.emc.x3.client.controller.IMenuController;
import com.emc.x3.client.controller.IMenuToolbarController;
import com.emc.x3.client.controller.IPortalToolbarController;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.modules.commons.clipboard.ClipboardBean;
import com.emc.x3.client.modules.commons.clipboard.ClipboardControllerBase;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.selection.StoreSelectionModel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/***
 * 
 *         This controller relies on the widget's data.
 */
public class MenuController extends BaseController implements IDynamicMenu,
		IMenuBarController {

	/**
	 * Asynchronous proxy for the menu RPC service, created once through GWT deferred binding and
	 * shared by every controller instance; every menu request goes through it.
	 */
	private final static RpcMenuServiceAsync menuService = (RpcMenuServiceAsync) GWT
			.create(RpcMenuService.class);

	/**
	 * Labels for the alert shown when a document menu is requested while the selection mixes
	 * several objects with a reference object.
	 */
	private static X3ResourceBundle dialogBundle = LabelsManagerClient
			.getInstance().getBundle(MenuController.class.getName(),
					"DoclistContainerMessages");

	/**
	 * Selected object id or ids, sent with menu requests and attached to published actions; null
	 * or empty means no selection. When a selection model is present, fetchMenus overwrites it
	 * from the selected items.
	 */
	private String objectId = null;
	/**
	 * Uid of the container that holds the selection; when fetchMenus receives a uid from another
	 * repository, it clears the stored ids.
	 */
	private String containerUid = null;

	/**
	 * Parent id from the last selection message that carried one; it is forwarded as the parentId
	 * parameter of actions and used in switch-client URLs.
	 */
	private String parentId = null;

	/**
	 * Path id from the last selection message that carried one; it is forwarded as pathId and
	 * searched by findParent.
	 */
	private String pathId = null;

	/**
	 * Attributes sent with each menu request: the parameters of the selection message plus the
	 * clipboard state. updateAttributes replaces the list rather than appending to it.
	 */
	private List<Attribute> attributes = new ArrayList<Attribute>();
	/**
	 * Last top-level menu tree, read by getAllMenus, getMenusPathFromIds and the sub-menu merge in
	 * fetchMenus; a failed fetch resets it to an empty list.
	 */
	private List<Menu> currentMenus;
	/**
	 * Last context menu tree; only a fetch for the MenuContext id fills it.
	 */
	private List<Menu> currentCtxMenus;

	/**
	 * Menus returned by a base-menu fetch made while nothing was selected.
	 */
	private List<Menu> noSelectionMenus = null;

	/**
	 * Set by the key handler when any modifier or key code was seen; handleMenuSelect uses it once
	 * and then clears it, so recorded keys apply to one action at most.
	 */
	private boolean isKeyPressed = false;

	private final List<String> keysPressedList = new ArrayList<String>();

	/**
	 * -1 means the last press recorded no key code.
	 */
	private int lastKeyPressed = -1;

	/**
	 * Lets callers force or skip the next shortcut-driven menu refetch.
	 */
	public void setNeedMenuUpdateForShortcuts(
			boolean needMenuUpdateForShortcuts) {
		this.needMenuUpdateForShortcuts = needMenuUpdateForShortcuts;
	}

	/**
	 * True when the cached menus may be out of date for shortcut lookup. Selection and destroy
	 * events set it, and each shortcut-driven fetch clears it before the request goes out, so
	 * repeated key presses do not start more fetches.
	 */
	private boolean needMenuUpdateForShortcuts = true;
	/**
	 * Taken from the isMultiSelectionContainsReference flag of selection messages; while it is
	 * true, a menuDocument request or shortcut shows an alert instead.
	 */
	private boolean isMultiselectAndReference = false;
	/**
	 * fetchMenus copies its subMenu argument here, and the fetch callback reads the field when the
	 * response arrives.
	 */
	private boolean isSubMenu = false;
	/**
	 * Marks a base-menu fetch made with no selection, so that its result is kept in
	 * noSelectionMenus.
	 */
	private boolean isNoSelectionRequest = false;
	/**
	 * Optional widget that onClick uses for button actions instead of the controller's own widget.
	 */
	private IPubSubWidget pubSubActionWidget;
	private IMenuToolbarController toolbarController;

	/**
	 * Maps a key combination to 'containerId|menuId' as built by detectNavShortCutFromMenu;
	 * manageShortcuts splits the value on the pipe to find the component.
	 */
	private final Map<ShortCutBean, String> shortCutList = new HashMap<ShortCutBean, String>();

	private final Logger logger = Logger.getLogger(getClass().toString());

	private StoreSelectionModel<BeanModel> selectionModel;

	/**
	 * Id of the main menu; a request for this id with no selection counts as a no-selection
	 * request.
	 */
	private String baseMenuId;

	/**
	 * Fallback id that fetchMenus uses when the selection model has nothing selected; an empty
	 * string means there is no fallback.
	 */
	private String defaultObjectId = "";

	/**
	 * When false, selection and clipboard changes no longer trigger a toolbar refetch.
	 */
	private boolean hasButtons = true;
	
	/**
	 * Must be set before getUrlParameters runs, because that method reads it without a null check.
	 */
	private CurrentLoginInfo currentLoginInfo;

	/**
	 * With a selection model, the constructor only stores its collaborators and returns;
	 * fetchMenus then reads the selection from the model, and no subscriptions or key handling are
	 * installed. Without a selection model, it subscribes to selection and destroy/clear events
	 * and attaches a key handler to the menu component, which requires the widget to be an
	 * IMenuWidget.
	 */
	MenuController(String baseMenuId,
			final BaseWidget widgetArg,
			final IMenuToolbarController toolbarController,
			final IPubSubWidget pubSubWidget,
			final StoreSelectionModel<BeanModel> selectionModel) {

		super(widgetArg);
		setBaseMenuId(baseMenuId);
		this.selectionModel = selectionModel;
		pubSubActionWidget = pubSubWidget;
		this.toolbarController = toolbarController;
		if (selectionModel != null) {
			return;
		}
		subscribeToObjectId();
		subscribeToClearOrDestroy();
		IMenuWidget menu = (IMenuWidget) getPubSubWidget();
		Component comp = menu.getMenuComponent();
		new KeyNav<ComponentEvent>(comp) {
			@Override
			public void onKeyPress(final ComponentEvent ce) {
				// Each key press starts from a clean key state, so modifiers from an earlier press
				// never carry over into the next action.
				MenuController.this.isKeyPressed = false;
				MenuController.this.keysPressedList.clear();
				MenuController.this.lastKeyPressed = -1;
				// One specific control+alt key code opens a dump; every other press is recorded as
				// modifier names plus the key code.
				if (!ce.isControlKey() || !ce.isAltKey() || ce.getKeyCode() != 68) {
					if (ce.isControlKey()) {
						MenuController.this.keysPressedList.add("ctrlKey");
					}
					if (ce.isAltKey()) {
						MenuController.this.keysPressedList.add("altKey");
					}
					if (ce.isShiftKey()) {
						MenuController.this.keysPressedList.add("shiftKey");
					}
					if (ce.isSpecialKey()) {
						MenuController.this.keysPressedList.add("specKey");
					}
					if (ce.isNavKeyPress()) {
						MenuController.this.keysPressedList.add("navKey");
					}
					// lastKeyPressed keeps the code for handleMenuSelect, which sends it as the
					// value of the keyPressed parameter.
					if (ce.getKeyCode() != -1) {
						MenuController.this.keysPressedList.add("keyPressed");
						MenuController.this.lastKeyPressed = ce.getKeyCode();
					}
					MenuController.this.isKeyPressed = (!MenuController.this.keysPressedList
							.isEmpty());
				} else {
					MenuController.this.publishDump();
				}
				// Once fresh menus arrive, the shortcut lookup runs; the callback does not use the
				// returned list itself.
				AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
					public void onSuccess(final List<Menu> arrayMenu) {
						MenuController.this.needMenuUpdateForShortcuts = false;
						MenuController.this.manageShortcuts(ce);
					}
				};
				// Shortcut lookup needs current menus, so when the cache may be stale the base
				// menu is first fetched in depth for the current container; otherwise the lookup
				// runs at once.
				if (MenuController.this.needMenuUpdateForShortcuts) {
					MenuController.this.needMenuUpdateForShortcuts = false;
					MenuController.this.fetchMenus(
							MenuController.this.containerUid,
							MenuController.this.getBaseMenuId(), false, true, false,
							asyncCallback);
				} else {
					MenuController.this.manageShortcuts(ce);
				}
			}
		};
	}

	/**
	 * Looks up the pressed combination in shortCutList and activates the mapped component. A
	 * MenuItem receives a Select event; for a ContentPanel whose second item is a CustomTreePanel,
	 * the matching tree node is selected and clicked. Nothing happens for key code -1, for an
	 * unknown combination, or for a stored value that does not split into exactly two parts, such
	 * as a menu id that itself contains a pipe.
	 */
	private void manageShortcuts(final ComponentEvent ce) {
		if ((!this.shortCutList.isEmpty()) && (ce.getKeyCode() != -1)) {
			ShortCutBean scBean = ShortCutUtils.createShortCutBean(ce);
			if ((scBean != null) && (this.shortCutList.containsKey(scBean))) {
				this.logger.log(Level.INFO, "Shortcut found " + ce.getKeyCode());
				String cpIdAndMenuId = (String) this.shortCutList.get(scBean);
				String[] arrayIds = cpIdAndMenuId.split("\\|");
				if (arrayIds.length == 2) {
					// Applies the same multi-selection guard as fetchMenus to the document menu
					// before activating it.
					if (("menuDocument".equals(arrayIds[0]))
							&& (this.isMultiselectAndReference)) {
						DialogBuilder
								.getInstance()
								.showAlertDialog(
										null,
										dialogBundle
												.getString("multiSelectionWithReferenceObjectMessage"),
										MessageFactory.ICON_WARNING, -1, -1,
										null, new Listener<MessageBoxEvent>() {
											public void handleEvent(
													final MessageBoxEvent be) {
											}
										});
						return;
					}
					Component cp = ((IMenuWidget) getPubSubWidget())
							.getMenuById(arrayIds[0], arrayIds[1]);
					if (cp != null) {
						if ((cp instanceof MenuItem)) {
							cp.fireEvent(Events.Select, new MenuEvent(null));
						} else if ((cp instanceof ContentPanel)) {
							Component tp = ((ContentPanel) cp).getItem(1);
							if ((tp != null)
									&& ((tp instanceof CustomTreePanel))) {
								// The second part of the stored value is the model id looked up in
								// the tree store.
								BeanModel model = (BeanModel) ((CustomTreePanel) tp)
										.getStore().findModel("id", arrayIds[1]);
								if (model != null) {
									((CustomTreePanel) tp).getSelectionModel()
											.select(model, true);
									((CustomTreePanel) tp).fireEvent(Events.OnClick);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requests the menus for menuId and stores them by id. MenuContext fills currentCtxMenus; a
	 * sub-menu request merges the children into the matching entry of currentMenus; any other
	 * request replaces the widget's menus and currentMenus and refreshes the toolbar. inDepthFetch
	 * chooses the full-tree service call over the single-level one. The optional callback runs
	 * after this bookkeeping.
	 */
	public void fetchMenus(final String uid, final String menuId,
			final boolean resetOpenedMenu, final boolean inDepthFetch,
			boolean subMenu, final AsyncCallback<List<Menu>> callback) {

		this.isSubMenu = subMenu;
		this.isNoSelectionRequest = false;

		// A null uid keeps the current container. Moving to a uid in another repository drops the
		// stored ids, parent and path before the request is built.
		if (uid != null) {
			if ((this.containerUid != null)
					&& (!ContextUtils.getInstance().isUidsFromSameRepository(
							uid, this.containerUid))) {

				this.objectId = null;
				this.parentId = null;
				this.pathId = null;
			}

			this.containerUid = uid;
		}

		// Document menus are refused while the selection mixes several objects with a reference;
		// no request is sent and the callback is never called.
		if (("menuDocument".equals(menuId)) && (this.isMultiselectAndReference)) {
			DialogBuilder.getInstance().showAlertDialog(
					null,
					dialogBundle
							.getString("multiSelectionWithReferenceObjectMessage"),
					MessageFactory.ICON_WARNING, -1, -1, null,
					new Listener<MessageBoxEvent>() {
						public void handleEvent(final MessageBoxEvent be) {
						}
					});

			return;
		}

		AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
			public void onSuccess(final List<Menu> arrayMenu) {
				if (menuId.equals("MenuContext")) {
					MenuController.this.currentCtxMenus = arrayMenu;
				} else if (!MenuController.this.isSubMenu) {
					((IMenuWidget) MenuController.this.getPubSubWidget())
							.updateMenus(arrayMenu, resetOpenedMenu);
					MenuController.this.updateMenu(arrayMenu);

					if (MenuController.this.isNoSelectionRequest) {
						MenuController.this.noSelectionMenus = arrayMenu;
					}

				} else if (MenuController.this.isSubMenu) {
					((IMenuWidget) MenuController.this.getPubSubWidget())
							.updateSubMenus(menuId, arrayMenu);
					// The children are replaced in place, so later path lookups and getAllMenus
					// see the fetched entries.
					for (Menu menu : MenuController.this.currentMenus) {
						if (menuId.equals(menu.getId())) {
							menu.getMenus().clear();
							menu.getMenus().addAll(arrayMenu);
						}
					}
				}
				if (callback != null) {
					callback.onSuccess(arrayMenu);
				}
			}

			// On failure the top-level cache is emptied, so path lookups find nothing instead of
			// stale menus.
			@Override
			protected String getFailureMessage() {
				MenuController.this.currentMenus = new ArrayList<Menu>();
				return "Error while fetching menus";
			}
		};
		// A selection model, when given, decides the ids. For example, with nothing selected and
		// defaultObjectId 'x' the request sends 'x'; with nothing selected and no default it sends
		// an empty id.
		StoreSelectionModel<BeanModel> sm = getSelectionModel();
		if (sm != null) {
			List<BeanModel> selectedBeanModels = sm.getSelectedItems();
			this.objectId = GXTUtils.getIdsFromBeanModels(selectedBeanModels);
			if (this.objectId.isEmpty()) {
				if (!this.defaultObjectId.isEmpty()) {
					this.objectId = this.defaultObjectId;
				} else {
					this.objectId = "";
				}
			}
		}
		// An empty id on the base menu marks the request as a no-selection request for the
		// callback.
		if ((this.objectId == null) || (this.objectId.isEmpty())) {
			if (menuId.equalsIgnoreCase(getBaseMenuId())) {
				this.isNoSelectionRequest = true;
				if ((this.noSelectionMenus != null)
						&& (!this.noSelectionMenus.isEmpty())) {
				}
			}
		}

		if (inDepthFetch) {
			menuService.getFullMenusForType(this.containerUid, this.objectId,
					menuId, this.attributes, asyncCallback);
		} else {
			menuService.getMenusForType(this.containerUid, this.objectId,
					menuId, this.attributes, asyncCallback);
		}
	}

	private void updateMenu(final List<Menu> arrayMenu) {
		this.currentMenus = arrayMenu;
		if (this.toolbarController != null) {
			this.toolbarController.refreshToolbar();
		}
	}

	/**
	 * Applies a selection message. Parent, path and attributes are updated from the message even
	 * when the selection itself has not changed. Ids and container are replaced when the id
	 * differs from the stored one, or when both are null and resetOpenedMenu is set; a refetch
	 * follows only when buttons are shown. For example, a second message with the same id updates
	 * pathId but sends no request.
	 */
	private void handlePortalSelection(final String uid, final String id,
			final OpenAjaxMessage message, boolean resetOpenedMenu) {
		if (message != null) {
			// A missing parameter leaves the previous parent or path in place instead of clearing
			// it.
			if (message.getParameter("parentId") != null) {
				this.parentId = message.getParameter("parentId");
			}
			if (message.getParameter("pathId") != null) {
				this.pathId = message.getParameter("pathId");
			}
			updateAttributes(message);
		}
		if (((this.objectId != null) && (this.objectId.equals(id)))
				|| ((this.objectId == null) && (id == null) && (!resetOpenedMenu))) {
			return;
		}
		this.objectId = id;
		this.containerUid = uid;
		if (hasButtons()) {
			updateToolbar(message);
		}
	}

	/**
	 * Every message parameter becomes an attribute, so the menu service receives the whole
	 * selection message.
	 */
	private static List<Attribute> convertMessageToAttributes(
			final OpenAjaxMessage message) {
		List<Attribute> attributes = AttributeUtils
				.convertMapToAttributes(message.getParameters());
		return attributes;
	}

	/**
	 * Opens the dump widget fullscreen for the stored selection; does nothing when no id is
	 * stored.
	 */
	public void publishDump() {
		if (this.objectId != null) {
			OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget(),
					this.objectId);
			oam.setContainerUid(this.containerUid);
			PortalUtils.openWidgetInModalFullscreen(getPubSubWidget(),
					X3TypeWidgets.DUMP.toString(),
					X3PubSubEvents.D2_ACTION_DUMP, oam);
		}
	}

	/**
	 * Resets the selection when a destroyed or cleared object is part of it. The match uses
	 * contains, so one id inside a multi-id selection string is enough. The reset passes a null id
	 * to handlePortalSelection, which refetches the menus with no selection.
	 */
	public void subscribeToClearOrDestroy() {
		try {
			getPubSubWidget()
					.subscribe(
							new X3PubSubEvents[] {
									X3PubSubEvents.D2_EVENT_OBJECT_DESTROYED,
									X3PubSubEvents.D2_EVENT_WIDGET_SELECTION_CLEARED },
							new OpenAjaxCallback(getPubSubWidget()) {
								public void onReceive(
										final X3PubSubEvents event,
										final OpenAjaxMessage message) {
									if ((message.getId() != null)
											&& (MenuController.this.objectId != null)
											&& (MenuController.this.objectId
													.contains(message.getId()))) {
										MenuController.this.isMultiselectAndReference = false;

										MenuController.this
												.handlePortalSelection(
														message.getContainerUid(),
														null,
														null,
														false);

										if ((MenuController.this.getPubSubWidget() instanceof MenuAccordionWidget)) {
											((MenuAccordionWidget) MenuController.this
													.getPubSubWidget())
													.closeAllMenus();
										}
										MenuController.this.needMenuUpdateForShortcuts = true;
									}
								}
							});
		} catch (Exception e) {
			// A subscription failure is logged and not rethrown, and the controller then does not
			// receive these events.
			this.logger.log(Level.SEVERE, "error", e);
		}
	}

	/**
	 * Refetches the toolbar menus when the clipboard changes; updateAttributes adds the new
	 * clipboard state to the request. The constructor does not call this, so owners subscribe
	 * explicitly.
	 */
	public void subscribeToClipboardChanged() {
		try {
			X3PubSubEvents[] events = { X3PubSubEvents.D2_ACTION_CLIPBOARD_CHANGED };
			getPubSubWidget().subscribe(events,
					new OpenAjaxCallback(getPubSubWidget()) {
						public void onReceive(final X3PubSubEvents event,
								final OpenAjaxMessage message) {
							MenuController.this.logger.info("clipboard content changed");
							if (MenuController.this.hasButtons()) {
        						MenuController.this.updateToolbar(message);
							}
						}
					});
		} catch (Exception e) {
			this.logger.log(Level.SEVERE, "error", e);
		}
	}

	/**
	 * Each listed selection event records the reference flag, applies the selection, closes any
	 * open accordion menus and marks the shortcut cache as stale.
	 */
	public void subscribeToObjectId() {
		try {
			X3PubSubEvents[] events = {
					X3PubSubEvents.D2_EVENT_SELECT_OBJECT,
					X3PubSubEvents.D2_EVENT_SELECT_OBJECTS,
					X3PubSubEvents.D2_ACTION_OPEN_FOLDER,
					X3PubSubEvents.D2_EVENT_SELECT_DICTIONARY,
					X3PubSubEvents.D2_EVENT_SELECT_TAXONOMY,
					X3PubSubEvents.D2_EVENT_SELECT_USER,
					X3PubSubEvents.D2_EVENT_SELECT_GROUP,
					X3PubSubEvents.D2_EVENT_SELECT_TASK,
					X3PubSubEvents.D2_EVENT_SELECT_TASK_FOLDER,
					X3PubSubEvents.D2_EVENT_SELECT_TASK_NOTE,
					X3PubSubEvents.D2_EVENT_SELECT_TASK_PERFORMER,
					X3PubSubEvents.D2_EVENT_SELECT_AUDIT,
					X3PubSubEvents.D2_EVENT_SELECT_RELATION,
					X3PubSubEvents.D2_EVENT_SELECT_RENDITION,
					X3PubSubEvents.D2_EVENT_SELECT_RETENTION,
					X3PubSubEvents.D2_EVENT_SELECT_MARKUP,
					X3PubSubEvents.D2_EVENT_SELECT_DELEGATION,
					X3PubSubEvents.D2_EVENT_SELECT_SEARCH,
					X3PubSubEvents.D2_EVENT_SELECT_QUERYFORM,
					X3PubSubEvents.D2_EVENT_SELECT_SNAPSHOT,
					X3PubSubEvents.D2_EVENT_SELECT_DISTRIBUTION,
					X3PubSubEvents.D2_EVENT_SELECT_WORKFLOWTRACKER,
					X3PubSubEvents.D2_EVENT_SELECT_WORKFLOWACTIVITY,
					X3PubSubEvents.D2_EVENT_SELECT_HYPERLINK };

			getPubSubWidget().subscribe(events,
					new OpenAjaxCallback(getPubSubWidget()) {
						public void onReceive(final X3PubSubEvents event,
								final OpenAjaxMessage message) {
							MenuController.this.isMultiselectAndReference = message
									.getParameterBoolean(
											"isMultiSelectionContainsReference",
											false);

							// resetOpenedMenu is false, so an id that has not changed skips the
							// refetch.
							MenuController.this.handlePortalSelection(
									message.getContainerUid(),
									message.getId(true),
									message, false);

							if ((MenuController.this.getPubSubWidget() instanceof MenuAccordionWidget)) {
								((MenuAccordionWidget) MenuController.this
										.getPubSubWidget()).closeAllMenus();
							}
							MenuController.this.needMenuUpdateForShortcuts = true;
						}
					});
		} catch (Exception e) {
			this.logger.log(Level.SEVERE, "error", e);
		}
	}

	/**
	 * Returns the path element just before objId, or an empty string when objId is absent or at
	 * index 2 or lower. For a split path [r, a, b, c] and objId c at index 3 the result is b; for
	 * objId b at index 2 it is empty.
	 */
	private String findParent(String path, String objId) {
		String parent = "";
		List<String> listIds = StringUtils.split(path, "/");
		int objIndex = listIds.indexOf(objId);
		if (objIndex > 2) {
			return (String) listIds.get(objIndex - 1);
		}
		return parent;
	}

	/**
	 * Runs the action of a chosen menu entry. DISCONNECT and LOGOUT go to a portal toolbar
	 * controller, and EXIT and HELP act on the browser window. Any other action is parsed as a
	 * pub/sub message, filled with sender, container, id, parent, path, key state and attributes,
	 * and then published. The id comes from the message itself first, then from defaultObjectId,
	 * then from the stored selection.
	 */
	public void handleMenuSelect(final Menu menu, String defaultObjectId) {
		String action = menu.getAction();
		if (action != null) {
			if ((action.equals("DISCONNECT")) || (action.equals("LOGOUT"))) {
				IMenuToolbarController menuToolbarController = ((IMenuWidget) getPubSubWidget())
						.getMenuToolbarController();
				if ((menuToolbarController instanceof IPortalToolbarController)) {
					((IPortalToolbarController) menuToolbarController)
							.processCommand(action);
				}
			} else if (action.equals("EXIT")) {
				ClientUtils.closeWindow();
			} else if (action.equals("HELP")) {
				ClientUtils.showHelpWindow(ContextUtils.getInstance()
						.getLocale());
			} else {
				OpenAjaxMessage oam = null;
				// An action string that cannot be parsed is logged and dropped without publishing
				// anything.
				try {
					oam = new OpenAjaxMessage(action);
				} catch (ParseException e) {
					this.logger.log(Level.SEVERE, e.getMessage(), e);
					return;
				}
				if (oam.getSender() == null) {
					oam.setSender(X3InternalWidgets.MENU.toString());
				}
				if (this.containerUid != null) {
					oam.setContainerUid(this.containerUid);
				}
				if (oam.getId() == null) {
					if ((defaultObjectId != null)
							&& (!defaultObjectId.isEmpty())) {
						oam.setId(defaultObjectId);
					} else if (this.objectId != null) {
						oam.setId(this.objectId);
					}
				}
				if (this.parentId != null) {
					// For a cut whose parent equals the object itself and whose id starts with 0b,
					// the parent is taken from the path instead.
					if ((action.equals("CHANNEL_EVENT==D2_ACTION_CUT"))
							&& (this.parentId.equals(this.objectId))
							&& (this.objectId.startsWith("0b"))) {
						this.logger.log(Level.INFO, "Finding Proper Parent Id");

						oam.setParameter("parentId",
								findParent(this.pathId, this.objectId));
					} else {
						oam.setParameter("parentId", this.parentId);
					}
				}

				if (this.pathId != null) {
					oam.setParameter("pathId", this.pathId);
				}
				String sEvent = oam.getParameter(MenuBuilder.CHANNEL_EVENT);
				// Recorded keys travel with the action: modifiers as true flags and the key code
				// under keyPressed. For a display-dialog event they are also joined with ¬ into
				// DIALOG_LIST_PARAM; for example, ctrlKey and keyPressed added to an existing
				// value p give p¬ctrlKey¬keyPressed.
				if (this.isKeyPressed) {
					String listKey = "";
					for (String keyPressed : this.keysPressedList) {
						if (!keyPressed.equals("keyPressed")) {
							oam.setParameter(keyPressed, true);
						} else {
							oam.setParameter(keyPressed,
									String.valueOf(this.lastKeyPressed));
						}
						listKey = listKey + keyPressed + "¬";
					}
					if ((sEvent != null)
							&& (sEvent
									.equals(X3PubSubEvents.D2_ACTION_DISPLAY_DIALOG
											.toString()))) {
						// Drops the trailing separator that the join loop leaves.
						if (listKey.lastIndexOf("¬") == listKey.length() - 1) {
							listKey = listKey.substring(0,
									listKey.length() - 1);
						}
						String listParam = oam.getParameter("DIALOG_LIST_PARAM",
								null);
						if ((listParam != null) && (listParam.length() != 0)) {
							oam.setParameter("DIALOG_LIST_PARAM", listParam
									+ "¬" + listKey);
						} else {
							oam.setParameter("DIALOG_LIST_PARAM", listKey);
						}
					}
					// Cleared so the same keys are not attached to a later mouse-driven action.
					this.isKeyPressed = false;
				}
				// Only actions that name an event are published, and the current attributes are
				// merged in first.
				if (!StringUtils.isNullOrEmpty(sEvent)) {
					if ((this.attributes != null) && (!this.attributes.isEmpty())) {
						Parameters params = new Parameters();
						params.addParameters(this.attributes);
						oam.addParameters(params, false);
					}

					// A client switch that sets add_params to true carries the URL suffix built by
					// getUrlParameters.
					String addUrlParameters = oam.getParameter("add_params");
					if ((sEvent != null)
							&& (sEvent.equals("D2_ACTION_SWITCH_CLIENT"))
							&& (addUrlParameters != null)
							&& (addUrlParameters.equals("true"))) {
						oam.setParameter("url_params", getUrlParameters());
					}
					// A ¬-separated event string is published on each named event; a single name
					// is published as the matching enum constant.
					if (sEvent.indexOf("¬") != -1) {
						this.logger
								.log(Level.FINE,
										"publishing on multiple Events : "
												+ sEvent);
						getPubSubWidget().publish(sEvent.split("¬"), oam);
					} else if (X3PubSubEvents.valueOf(sEvent) != null) {
						this.logger.log(Level.FINE,
								"publishing on a listed Event : " + sEvent);
						getPubSubWidget().publish(
								X3PubSubEvents.valueOf(sEvent), oam);
					} else {
						this.logger.log(Level.FINE,
								"publishing on an unlisted Event : " + sEvent);
						getPubSubWidget().publish(sEvent, oam);
					}
				}
			}
		}
	}

	/**
	 * Builds a query string from the login info. The application parameter is preferred over the
	 * application name, and the network location is added when set. A #nodes/ fragment with the
	 * lower-cased parent id follows unless the parent id is empty or equals Repository in any
	 * case. For example, login u, repository r, application a and parent ID1 give
	 * ?login=u&docbase=r&application=a#nodes/id1.
	 */
	String getUrlParameters() {
		CurrentLoginInfo loginInfo = getCurrentLoginInfo();

		String urlParameters = "?login=" + loginInfo.getCurrentUserLogin()
				+ "&docbase=" + loginInfo.getCurrentRepo().getRepositoryName();
		if (loginInfo.getApplicationParam() != null)
			urlParameters += "&application="
					+ loginInfo.getApplicationParam();
		else if (loginInfo.getApplicationName() != null)
			urlParameters += "&application="
					+ loginInfo.getApplicationName();

		if (loginInfo.getNetworkLocationName() != null)
			urlParameters += "&networklocation="
					+ loginInfo.getNetworkLocationName();

		if ((!StringUtils.isNullOrEmpty(this.parentId))
				&& (this.parentId.compareToIgnoreCase("Repository") != 0)) {
			urlParameters += "#nodes/" + this.parentId.toLowerCase();
		}
		return urlParameters;
	}

	/**
	 * Removes separator entries at every level, in place. Children are cleaned before the list is
	 * filtered, and retainAll keeps the caller's list object.
	 */
	public void cleanMenuFromSeparator(List<Menu> menus) {
		List<Menu> menuFiltereds = new ArrayList<Menu>();
		for (Menu menu : menus) {
			if (!MenuBuilder.SEPARATOR.equals(menu.getId())) {
				menuFiltereds.add(menu);
			}
			if (!menu.getMenus().isEmpty()) {
				cleanMenuFromSeparator(menu.getMenus());
			}
		}
		menus.retainAll(menuFiltereds);
	}

	/**
	 * Registers the shortcut of every entry in the tree, at any depth, under 'id|menuId'. Entries
	 * without a shortcut or an id are skipped, as is everything when id is null; a later entry
	 * with an equal key combination replaces an earlier one.
	 */
	public void detectNavShortCutFromMenu(List<Menu> menus, String id) {
		for (Menu menu : menus) {
			String itemId = id + "|" + menu.getId();
			String shortcut = menu.getShortcut();
			if ((!StringUtils.isNullOrEmpty(shortcut)) && (id != null)
					&& (menu.getId() != null)) {

				ShortCutBean bean = ShortCutUtils.createShortCutBean(shortcut);
				if (bean != null) {
					this.shortCutList.put(bean, itemId);
				}
			}

			if (!menu.getMenus().isEmpty()) {
				detectNavShortCutFromMenu(menu.getMenus(), id);
			}
		}
	}

	/**
	 * Answers with the cached top-level menus, refetching the MenuPortal tree in depth first when
	 * the cache may be stale. The callback receives currentMenus, which the fetch has just
	 * replaced, not the raw response.
	 */
	public void getAllMenus(final AsyncCallback<List<Menu>> callback) {
		AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
			public void onSuccess(final List<Menu> arrayMenu) {
				MenuController.this.needMenuUpdateForShortcuts = false;
				callback.onSuccess(MenuController.this.currentMenus);
			}
		};
		if (this.needMenuUpdateForShortcuts) {
			fetchMenus(this.containerUid, "MenuPortal", false, true, false,
					asyncCallback);
		} else {
			callback.onSuccess(this.currentMenus);
		}
	}

	/**
	 * Always refetches the context menu tree, then answers with the copy the fetch has just
	 * stored.
	 */
	public void getAllCtxMenus(final AsyncCallback<List<Menu>> callback) {
		AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
			public void onSuccess(final List<Menu> arrayMenu) {
				callback.onSuccess(MenuController.this.currentCtxMenus);
			}
		};
		fetchMenus(this.containerUid, "MenuContext", false, true, false,
				asyncCallback);
	}

	/**
	 * Resolves a chain of menu ids into the matching entries, refetching the base menu tree first
	 * when it may be stale.
	 */
	public void getMenusPathFromIdsPaths(final String[] ids,
			final AsyncCallback<List<Menu>> callback) {
		this.logger.log(Level.INFO, "getMenusPathFromIdsPaths for ids: " + ids);
		AsyncCallback<List<Menu>> asyncCallback = new X3AsyncCallback<List<Menu>>() {
			public void onSuccess(final List<Menu> arrayMenu) {
				MenuController.this.logger.log(Level.INFO,
						"getMenusPathFromIdsPaths callback menu size: "
								+ arrayMenu.size());
				MenuController.this.needMenuUpdateForShortcuts = false;
				callback.onSuccess(MenuController.this.getMenusPathFromIds(ids));
			}
		};
		if (this.needMenuUpdateForShortcuts) {
			this.logger.log(Level.INFO, "getMenusPathFromIdsPaths from server: "
					+ ids);
			this.needMenuUpdateForShortcuts = false;
			fetchMenus(this.containerUid, getBaseMenuId(), false, true, false,
					asyncCallback);
		} else {
			this.logger.log(Level.INFO,
					"getMenusPathFromIdsPaths from existing menu: " + ids);
			callback.onSuccess(getMenusPathFromIds(ids));
		}
	}

	/**
	 * Walks down the tree one level per id and stops at the first id it cannot find, returning the
	 * entries matched so far. For ids [A, B, C] where B has no child C the result is [A, B]; if A
	 * is not at the top level the result is empty.
	 */
	private ArrayList<Menu> getMenusPathFromIds(final String[] ids) {
		ArrayList<Menu> result = new ArrayList<Menu>();
		if ((ids == null) || (ids.length <= 0)) {
			return result;
		}
		List<Menu> currentMenus = this.currentMenus;
		String currentId = null;
		for (int idIndex = 0; idIndex < ids.length; idIndex++) {
			Menu currentMenu = null;
			currentId = (String) ids[idIndex];
			for (Menu menu : currentMenus) {
				if ((menu != null) && (currentId.equals(menu.getId()))) {
					currentMenu = menu;
					result.add(menu);
					break;
				}
			}
			if (currentMenu == null) {
				break;
			}
			currentMenus = currentMenu.getMenus();
		}
		return result;
	}

	/**
	 * Rebuilds the request attributes from the message, then refetches one level of the base menu
	 * and resets any opened menu.
	 */
	private void updateToolbar(final OpenAjaxMessage message) {
		updateAttributes(message);
		fetchMenus(this.containerUid, getBaseMenuId(), true, false, false,
				null);
	}

	/**
	 * Starts a new list on every call, so attributes from an earlier selection never remain; with
	 * a null message, only clipboard entries are present.
	 */
	private void updateAttributes(final OpenAjaxMessage message) {
		this.attributes = new ArrayList<Attribute>();
		if (message != null) {
			this.attributes = convertMessageToAttributes(message);
		}
		// When the clipboard holds content, its operation, content id, value and container uid are
		// passed to AttributeUtils.updateListWithAttribute as clipboard-* attributes of the menu
		// request.
		if (ClipboardControllerBase.getInstance().hasContentInClipboard()) {
			ClipboardBean bean = ClipboardControllerBase.getInstance()
					.getClipboardContent();
			AttributeUtils.updateListWithAttribute(this.attributes,
					AttributeUtils.createAttribute("clipboard-operation",
							bean.getOperation()));
			AttributeUtils.updateListWithAttribute(this.attributes,
					AttributeUtils.createAttribute("clipboard-contentId",
							bean.getContentId()));
			AttributeUtils.updateListWithAttribute(this.attributes,
					AttributeUtils.createAttribute("clipboard-value",
							bean.getStringValue()));
			AttributeUtils.updateListWithAttribute(this.attributes,
					AttributeUtils.createAttribute("clipboard-containerUid",
							bean.getContainerUid()));
		}
	}

	/**
	 * updateSubMenu passes getCallback, getType and getAttributes to the menu service, so this
	 * instance supplies a null callback, a null type and no attributes.
	 */
	public AsyncCallback<List<Menu>> getCallback() {
		return null;
	}

	public String getType() {
		return null;
	}

	public List<Attribute> getAttributes() {
		return new ArrayList<Attribute>();
	}

	public IPubSubWidget getGadget() {
		return getPubSubWidget();
	}

	public StoreSelectionModel<BeanModel> getSelectionModel() {
		return this.selectionModel;
	}

	public String getKeyToPublish() {
		return "id";
	}

	public boolean isGlobal() {
		return false;
	}

	public IMenuController getController() {
		return this;
	}

	/**
	 * Fetches one level of menus for the given ids and the dynamic menu's type. Nothing is sent
	 * while no container is known, and the result goes only to the dynamic menu's own callback.
	 */
	public void updateSubMenu(final IDynamicMenu dynamicMenu,
			final String selectedIds) {
		if (this.containerUid != null)
			menuService.getMenusForType(this.containerUid, selectedIds,
					dynamicMenu.getType(), dynamicMenu.getAttributes(),
					dynamicMenu.getCallback());
	}

	public void setUpdateMenuCallback(
			final AsyncCallback<com.extjs.gxt.ui.client.widget.menu.Menu> callback) {
	}

	public void handleMenuSelection(final Menu menu, String defaultObjectId) {
		handleMenuSelect(menu, defaultObjectId);
	}

	public String getSelectedIds() {
		return this.objectId;
	}

	public String getSelectedContainerUid() {
		return this.containerUid;
	}

	public String getSelectedParentId() {
		return this.parentId;
	}

	public String getSelectedPathId() {
		return this.pathId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getBaseMenuId() {
		return this.baseMenuId;
	}

	public void setBaseMenuId(String baseMenuId) {
		this.baseMenuId = baseMenuId;
	}

	/**
	 * Hands a toolbar button click to MenuBuilder; the action widget, when set, takes precedence
	 * over the controller's own widget.
	 */
	public void onClick(ComponentEvent ce, MenuButton button) {
		com.emc.d2fs.models.menu.Menu itemMenu = button.getItemMenu();

		IPubSubWidget pubSubWidget = getGadget();

		if (this.pubSubActionWidget != null) {
			pubSubWidget = this.pubSubActionWidget;
		}
		MenuBuilder.handleMenuItemSelection(itemMenu, this,
				getDefaultObjectId(), pubSubWidget, itemMenu.getAction());
	}

	public String getDefaultObjectId() {
		return this.defaultObjectId;
	}

	public void setDefaultObjectId(String defaultObjectId) {
		this.defaultObjectId = defaultObjectId;
	}

	public boolean hasButtons() {
		return hasButtons;
	}

	public void setHasButtons(boolean hasButtons) {
		this.hasButtons = hasButtons;
	}

	public CurrentLoginInfo getCurrentLoginInfo() { return currentLoginInfo;	}
	
	public void setCurrentLoginInfo(CurrentLoginInfo loginInfo) { this.currentLoginInfo = loginInfo;	}
}
