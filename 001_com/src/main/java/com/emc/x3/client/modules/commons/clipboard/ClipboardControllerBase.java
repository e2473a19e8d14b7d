/*
 * Keeps a single shared clipboard entry and exchanges it with other widgets over the OpenAjax hub.
 * The constructor subscribes to copy, cut and clipboard-get events. Copy and cut replace the
 * stored ClipboardBean and then broadcast a clipboard-changed message, while get answers its
 * sender with a clipboard-content message. Both outgoing messages carry the same five clipboard-*
 * parameters, or none when the clipboard is empty. One instance is made through createInstance and
 * later reached with getInstance; the static and native helpers show text in a prompt so the user
 * can copy it by hand.
 */
package com.emc.x3.client.modules.commons.clipboard;

import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.widget.MessageBox;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClipboardControllerBase extends BaseController {

	/***************************************************************************
	 * Static variables
	 **************************************************************************/
	protected static ClipboardControllerBase singleton;

	/**
	 * The operation stored in the bean is the event name of the copy or cut event, so receivers
	 * can compare clipboard-operation against these strings.
	 */
	public static String OPERATION_COPY = X3PubSubEvents.D2_ACTION_COPY
			.toString();
	public static String OPERATION_CUT = X3PubSubEvents.D2_ACTION_CUT
			.toString();

	/**
	 * Parameter names under which the clipboard fields are sent in both the changed and the
	 * content messages.
	 */
	public static final String PARAM_CB_OPERATION = "clipboard-operation";
	public static final String PARAM_CB_CONTENT_ID = "clipboard-contentId";
	public static final String PARAM_CB_VALUE = "clipboard-value";
	public static final String PARAM_CB_UID = "clipboard-containerUid";
	public static final String PARAM_CB_CONTAINS_REFERENCE = "clipboard-contains-reference";

	/***************************************************************************
	 * Private variables
	 **************************************************************************/
	private final Logger LOG = Logger.getLogger(getClass().toString());

	/**
	 * Labels for the copy prompt, loaded once when the class is initialised.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient
			.getInstance().getBundle(
					ClipboardControllerBase.class.getName(),
					"ClipboardMessages");

	/***************************************************************************
	 * Protected variables
	 **************************************************************************/
	protected ClipboardBean clipboard;
	/**
	 * The widget passed to the constructor; every subscription callback is created with it.
	 */
	protected ClipboardWidget widget;

	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	protected ClipboardControllerBase(ClipboardWidget widget) {
		super(widget);
		this.widget = widget;
		// Starts empty, so hasContentInClipboard stays false until the first copy or a cut with a
		// parent arrives.
		clipboard = null;

		// add event to catch copy event
		subscribeToCopy();
		// add event to catch cut event
		subscribeToCut();
		// add event to catch get clipboard action
		subscribeToClipboardGet();
	}

	/***************************************************************************
	 * Implementation
	 **************************************************************************/
	public static synchronized ClipboardControllerBase createInstance(
			ClipboardWidget widget) {
		// Only the first call creates an instance and subscribes it to the hub; later calls ignore
		// their widget argument and return the existing controller.
		if (singleton == null) {
			synchronized (ClipboardControllerBase.class) {
				singleton = new ClipboardControllerBase(widget);
			}
		}
		return singleton;
	}

	/**
	 * Returns null until createInstance has run once.
	 */
	public static synchronized ClipboardControllerBase getInstance() {
		return singleton;
	}

	protected void cleanClipboard(String containerUid) {
		// Drops the entry whatever containerUid is given, and publishes nothing, so listeners see
		// the change only on their next get or changed message.
		clipboard = null;
	}

	public boolean hasContentInClipboard() {
		return clipboard != null;
	}

	public ClipboardBean getClipboardContent() {
		return clipboard;
	}

	/***************************************************************************
	 * Private methods
	 **************************************************************************/
	private void addBeanToClipboard(String containerUid, String operation,
			String parentId, String[] ids, boolean containsReference) {
		// Each copy or cut replaces the previous entry entirely; ids are never merged.
		clipboard = new ClipboardBean(containerUid, operation, parentId, ids);
		clipboard.setContainsReference(containsReference);
	}

	/***************************************************************************
	 * Subscription to OpenAjax Hub events
	 **************************************************************************/
	private void subscribeToCopy() {
		try {
			subscribeToEvent(X3PubSubEvents.D2_ACTION_COPY,
					new OpenAjaxCallback(widget) {

						public void onReceive(X3PubSubEvents event,
								OpenAjaxMessage message) {
							LOG.log(Level.INFO, "receiving copy action");
							// For copy the parentId may be absent; a null parentId is stored in
							// the bean as an empty string.
							addBeanToClipboard(message.getContainerUid(),
									OPERATION_COPY,
									message.getParameter("parentId"),
									message.getIds(),
									message.getParameterBoolean("isReference"));
							// Broadcasts the new content to every listener of the changed event.
							publishContentChanged(message);
						}
					});
		} catch (Exception e) {
			// A failed subscription is only logged, so the controller is still built but will not
			// react to copy events.
			LOG.log(Level.SEVERE, "error", e);
		}
	}

	/**
	 * This method publish clipboard content if has available.
	 * 
	 * @param message
	 *            - message that triggered the content change.
	 */
	public void publishContentChanged(OpenAjaxMessage message) {
		OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget());
		// The changed event is published even with an empty clipboard, in which case it carries no
		// clipboard parameters, so listeners must read missing parameters as an empty clipboard.
		if (hasContentInClipboard()) {
			// set parameters if the content is available
			oam.setParameter(ClipboardControllerBase.PARAM_CB_OPERATION,clipboard.getOperation());
			oam.setParameter(ClipboardControllerBase.PARAM_CB_CONTENT_ID, clipboard.getContentId());
			oam.setParameter(ClipboardControllerBase.PARAM_CB_VALUE, clipboard.getStringValue());
			oam.setParameter(ClipboardControllerBase.PARAM_CB_UID,clipboard.getContainerUid());
			oam.setParameter(ClipboardControllerBase.PARAM_CB_CONTAINS_REFERENCE, clipboard.isContainsReference());
		}
		// publish content changed event
		publishMessageToEvent(X3PubSubEvents.D2_ACTION_CLIPBOARD_CHANGED, oam);
	}

	private void subscribeToCut() {
		try {
			subscribeToEvent(X3PubSubEvents.D2_ACTION_CUT,
					new OpenAjaxCallback(widget) {

						public void onReceive(X3PubSubEvents event,
								OpenAjaxMessage message) {
							LOG.log(Level.INFO, "receiving cut action");
							String parentId = message.getParameter("parentId");
							// Cut needs a source parent: with a null or empty parentId the
							// previous entry is kept unchanged, yet a changed event is still
							// published below.
							if (!StringUtils.isNullOrEmpty(parentId)) {
								addBeanToClipboard(message.getContainerUid(),
										OPERATION_CUT, parentId,
										message.getIds(), message.getParameterBoolean("isReference"));
							} else {
								LOG.log(Level.INFO,
										"no parentId found to enable the cut action");
							}
							publishContentChanged(message);
						}
					});
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "error", e);
		}
	}

	private void subscribeToClipboardGet() {
		try {
			subscribeToEvent(X3PubSubEvents.D2_ACTION_CLIPBOARD_GET,
					new OpenAjaxCallback(widget) {

						public void onReceive(X3PubSubEvents event,
								OpenAjaxMessage message) {
							LOG.log(Level.FINEST,
									"receiving get clipboard action");
							// Send a message to the sender of the message
							OpenAjaxMessage oam = new OpenAjaxMessage(
									ClipboardControllerBase.this.getPubSubWidget());
							// The reply is targeted at the widget that asked, taken from the
							// request's sender.
							oam.setTargetId(message.getSender());
							// With an empty clipboard the reply is still sent, just without
							// clipboard parameters.
							if (hasContentInClipboard()) {
								// add data only if the copy was done before
								oam.setParameter(
										ClipboardControllerBase.PARAM_CB_OPERATION,
										clipboard.getOperation());
								oam.setParameter(
										ClipboardControllerBase.PARAM_CB_CONTENT_ID,
										clipboard.getContentId());
								oam.setParameter(
										ClipboardControllerBase.PARAM_CB_VALUE,
										clipboard.getStringValue());
								oam.setParameter(
										ClipboardControllerBase.PARAM_CB_UID,
										clipboard.getContainerUid());
								oam.setParameter(
										ClipboardControllerBase.PARAM_CB_CONTAINS_REFERENCE,
										clipboard.isContainsReference());
							}
							publishMessageToEvent(
									X3PubSubEvents.D2_ACTION_CLIPBOARD_CONTENT,
									oam);
						}
					});
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "error", e);
		}
	}

	public static void displayClipboardPrompt(String data) {
		// A null argument shows nothing; otherwise an info prompt displays the text.
		if (data != null) {
			MessageBox messageBox = MessageFactory.getInstance()
					.createPromptDialog(
							labelsBundle.getString("copyToClipboardTitle"),
							labelsBundle.getString("copyToClipboardMessage"),
							data, MessageBox.INFO, false, "ok", -1, -1, null,
							null);
			// Selected on focus and read-only, so the user can copy the full text at once but not
			// edit it.
			messageBox.getTextBox().setSelectOnFocus(true);
			messageBox.getTextBox().setReadOnly(true);
			messageBox.getTextBox().setWidth("100%");
		}
	}

	public void copyToClipboard(String data) {
		// The text is only shown in a browser prompt for the user to copy with Ctrl+C; no
		// clipboard API is called.
		nativePasteInClipboard(data);
	}

	/**
	 * $wnd is the host page window in GWT JSNI; the value returned by prompt is discarded.
	 */
	public native void nativePasteInClipboard(String data) /*-{
		// show the text in a prompt so the user can copy it
		var inputText = data;
		$wnd.prompt("Copy to clipboard: Ctrl+C, Enter", inputText);
	}-*/;

}
