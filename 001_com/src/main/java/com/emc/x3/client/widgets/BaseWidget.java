package com.emc.x3.client.widgets;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.ButtonUtils;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.core.client.JavaScriptObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the x3 widgets: a panel that talks to the other widgets through the page's OpenAjax hub.
 * A widget is displayed while it is attached to the page, or when set so; messages it gets while
 * not displayed are kept and handled when it is attached.
 */
public abstract class BaseWidget extends ContentPanel implements IPubSubWidget {

	private String widgetId;
	private final String containerUid;
	private String widgetType;
	private String configName;
	private String parameters;
	private boolean active;
	private boolean displayed;
	private boolean focus;
	private Menu toolMenu;

	private final Map<X3PubSubEvents, List<String>> subscriptions = new HashMap<X3PubSubEvents, List<String>>();
	private final Map<X3PubSubEvents, OpenAjaxCallback> storedCallbacks = new LinkedHashMap<X3PubSubEvents, OpenAjaxCallback>();
	private final Map<X3PubSubEvents, OpenAjaxMessage> storedMessages = new HashMap<X3PubSubEvents, OpenAjaxMessage>();
	/** Stored events whose message was not handled yet (the widget was not displayed). */
	private final Set<X3PubSubEvents> pendingEvents = new HashSet<X3PubSubEvents>();

	public BaseWidget(String widgetId, String containerUid, String widgetType) {
		this(widgetId, containerUid, widgetType, null);
	}

	public BaseWidget(String widgetId, String containerUid, String widgetType, String configName) {
		this.widgetId = widgetId;
		this.containerUid = containerUid;
		this.widgetType = widgetType;
		this.configName = configName;
		addStyleName("x3-widget");
		setBodyStyleName("x3-widget-body");
	}

	public abstract BaseController getController();

	@Override
	protected void onAttach() {
		super.onAttach();
		setDisplayed(true);
		replay();
	}

	@Override
	protected void onDetach() {
		setDisplayed(false);
		super.onDetach();
	}

	/** Removes the skin colours set by {@link #applyStyle()}. */
	public void resetStyle() {
		if (isRendered()) {
			el().dom.getStyle().clearBorderColor();
			getHeader().el().dom.getStyle().clearBackgroundColor();
			getHeader().el().dom.getStyle().clearColor();
		}
	}

	/** Colours the border and the header with the skin of the widget's configuration. */
	public void applyStyle() {
		X3Skin skin = PortalUtils.getSkinForUid(configName);
		if (skin == null || !isRendered()) {
			return;
		}
		String border = StyleUtils.fixColorCode(skin.getSkinSpaceBorderColor());
		if (border != null && border.length() > 0) {
			el().setStyleAttribute("borderColor", border);
		}
		String title = StyleUtils.fixColorCode(skin.getSkinSpaceTitleColor());
		if (title != null && title.length() > 0) {
			El header = getHeader().el();
			header.setStyleAttribute("backgroundColor", title);
			if (StyleUtils.isDarkColor(title)) {
				header.setStyleAttribute("color", "#FFFFFF");
			}
		}
	}

	/** Adds an item to the widget's tool menu, opened from a tool button in the header. */
	public MenuItem addMenuItem(MenuItem item) {
		if (toolMenu == null) {
			toolMenu = new Menu();
			getHeader().addTool(ButtonUtils.createToolButton(WebFontUtils.DOWNARROW, null, new Listener<ComponentEvent>() {
				public void handleEvent(ComponentEvent ce) {
					toolMenu.show(ce.getComponent().getElement(), "tr-br?");
				}
			}));
		}
		toolMenu.add(item);
		return item;
	}

	public MenuItem getMenuItemsById(String id) {
		return toolMenu == null ? null : (MenuItem) toolMenu.getItemByItemId(id);
	}

	// ---- IPubSub

	public String subscribe(X3PubSubEvents event, OpenAjaxCallback callback) throws Exception {
		String id = hubSubscribe(getHubClient(), event.name(), callback.getJsCallback());
		List<String> ids = subscriptions.get(event);
		if (ids == null) {
			ids = new ArrayList<String>();
			subscriptions.put(event, ids);
		}
		ids.add(id);
		return id;
	}

	public String[] subscribe(X3PubSubEvents[] events, OpenAjaxCallback callback) throws Exception {
		String[] ids = new String[events.length];
		for (int i = 0; i < events.length; i++) {
			ids[i] = subscribe(events[i], callback);
		}
		return ids;
	}

	public void unsubscribe(X3PubSubEvents event) throws Exception {
		List<String> ids = subscriptions.remove(event);
		if (ids != null) {
			for (String id : ids) {
				hubUnsubscribe(getHubClient(), id);
			}
		}
	}

	public void unsubscribe(X3PubSubEvents[] events) throws Exception {
		for (X3PubSubEvents event : events) {
			unsubscribe(event);
		}
	}

	public void remove() throws Exception {
		unsubscribe(subscriptions.keySet().toArray(new X3PubSubEvents[0]));
		storedCallbacks.clear();
		storedMessages.clear();
		pendingEvents.clear();
	}

	public void publish(X3PubSubEvents[] events, OpenAjaxMessage msg) {
		for (X3PubSubEvents event : events) {
			publish(event.name(), msg);
		}
	}

	public void publish(X3PubSubEvents event, OpenAjaxMessage msg) {
		publish(event.name(), msg);
	}

	public void publish(String[] events, OpenAjaxMessage msg) {
		for (String event : events) {
			publish(event, msg);
		}
	}

	public void publish(String event, OpenAjaxMessage msg) {
		hubPublish(getHubClient(), event, msg.toString());
	}

	public void store(X3PubSubEvents eventCode, OpenAjaxCallback callback, OpenAjaxMessage lastOpenAjaxMsgReceived) {
		storedCallbacks.put(eventCode, callback);
		storedMessages.put(eventCode, lastOpenAjaxMsgReceived);
		if (displayed || callback.isHandleActionEvenIfNotDisplayed()) {
			pendingEvents.remove(eventCode);
		} else {
			pendingEvents.add(eventCode);
		}
	}

	/** Delivers the stored messages the widget did not handle yet. */
	public void replay() {
		replay(false);
	}

	/**
	 * Delivers the stored messages again.
	 * 
	 * @param all
	 *            true to deliver every stored message (e.g. to refresh the widget), false only those not handled yet
	 */
	public void replay(boolean all) {
		for (X3PubSubEvents event : new ArrayList<X3PubSubEvents>(storedCallbacks.keySet())) {
			if (pendingEvents.remove(event) || all) {
				storedCallbacks.get(event).onReceive(event, storedMessages.get(event));
			}
		}
	}

	/** The page's OpenAjax hub, created once and shared by all the x3 hub clients of the page. */
	public static native JavaScriptObject getHub() /*-{
		if (!$wnd.x3Hub) {
			var allow = function() { return true; };
			$wnd.x3Hub = new $wnd.OpenAjax.hub.ManagedHub({onPublish: allow, onSubscribe: allow, onSecurityAlert: allow});
		}
		return $wnd.x3Hub;
	}-*/;

	/** The hub client shared by all widgets. */
	private static native JavaScriptObject getHubClient() /*-{
		if (!$wnd.x3HubClient) {
			var container = new $wnd.OpenAjax.hub.InlineContainer(@com.emc.x3.client.widgets.BaseWidget::getHub()(), "x3-widgets", {Container: {onSecurityAlert: function() {}}});
			$wnd.x3HubClient = new $wnd.OpenAjax.hub.InlineHubClient({HubClient: {onSecurityAlert: function() {}}, InlineHubClient: {container: container}});
			$wnd.x3HubClient.connect();
		}
		return $wnd.x3HubClient;
	}-*/;

	private static native String hubSubscribe(JavaScriptObject hubClient, String topic, Object callback) /*-{
		return hubClient.subscribe(topic, callback);
	}-*/;

	private static native void hubUnsubscribe(JavaScriptObject hubClient, String subscriptionId) /*-{
		hubClient.unsubscribe(subscriptionId);
	}-*/;

	private static native void hubPublish(JavaScriptObject hubClient, String topic, String message) /*-{
		hubClient.publish(topic, message);
	}-*/;

	// ---- IPubSubWidget / IWidget

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String id) {
		widgetId = id;
	}

	public String getContainerUid() {
		return containerUid;
	}

	public String getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(String type) {
		widgetType = type;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public boolean isActive() {
		return active;
	}

	public boolean setActive(boolean active) {
		this.active = active;
		return active;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public boolean setDisplayed(boolean displayed) {
		this.displayed = displayed;
		return displayed;
	}

	public boolean hasFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean isWidget() {
		return true;
	}

	public boolean isGadget() {
		return false;
	}

	public String getName() {
		return widgetType;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String params) {
		parameters = params;
	}
}
