/*
 * Answers a hub message for the example. handleAction writes a line naming the held message's id.
 * A map keeps one dialog callback for each action name. The static getEventMapping tells which
 * event and parameters route to this manager.
 */
package com.emc.x3.example.client;

import com.emc.d2fs.models.dialog.Dialog;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.manager.IActionManager;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A product's action manager, as the action manager factory creates it by name for a message.
 */
public class ExampleActionManager implements IActionManager {

	private final OpenAjaxMessage message;

	private final Map<String, AsyncCallback<Dialog>> callbacks = new HashMap<String, AsyncCallback<Dialog>>();

	public ExampleActionManager(OpenAjaxMessage message) {
		this.message = message;
	}

	/** The events this manager answers, with their parameters. */
	public static Map<X3PubSubEvents, Parameters> getEventMapping() {
		Map<X3PubSubEvents, Parameters> mapping = new HashMap<X3PubSubEvents, Parameters>();
		// Only D2_ACTION_EXECUTE_MANAGER carrying action=example is mapped, so the returned map
		// has exactly one entry.
		mapping.put(X3PubSubEvents.D2_ACTION_EXECUTE_MANAGER, new Parameters().setParameter("action", "example"));
		return mapping;
	}

	@Override
	public void handleAction() {
		ExampleEntryPoint.show("ExampleActionManager handled " + message.getId());
	}

	@Override
	public AsyncCallback<Dialog> getCallBackForAction(String action) {
		return callbacks.get(action);
	}

	@Override
	public AsyncCallback<Dialog> addCallBackForAction(String action, AsyncCallback<Dialog> callback) {
		// Returns the callback that this one replaces for the same action, or null when the action
		// had none.
		return callbacks.put(action, callback);
	}

	@Override
	public void resetAllCallBack() {
		callbacks.clear();
	}

	@Override
	public OpenAjaxMessage getMessage() {
		return message;
	}

	@Override
	public BaseController getController() {
		// No controller backs this manager, so callers get null.
		return null;
	}
}
