/*
 * Adapts IPubSubController calls onto a BaseController, which does the actual work through its
 * pub-sub widget. String event names are converted with X3PubSubEvents.valueOf before delegating.
 * One shared instance is bound to the controller passed to the first createDefaultInstance call,
 * while getInstance(BaseController) builds a fresh anonymous adapter around any controller; both
 * routes use the same private static helpers, so they behave alike. Messages created here take
 * their container uid from the ContextInfoController singleton, which is null until
 * updateContextInfo has run.
 */
package com.emc.x3.client.controller;

import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Controller for PubSub functionality.
 * 
 */
public class PubSubController implements IPubSubController {

	/** GWT Logger for this class */
	private static final Logger LOG = Logger
			.getLogger(PubSubController.class.getName());

	/**
	 * Controller that every call of the shared instance delegates to; fixed at construction.
	 */
	private BaseController ctrl;

	/**
	 * Null until createDefaultInstance is first called, and getInstance() returns it as is, so it
	 * returns null before then.
	 */
	private static IPubSubController defaultInstance;

	static public synchronized IPubSubController createDefaultInstance(
			BaseController ctrl) {
		// Only the first call creates the instance; later calls ignore their ctrl argument and
		// return the instance bound to the first one.
		if (defaultInstance == null) {
			synchronized (PubSubController.class) {
				defaultInstance = new PubSubController(ctrl);
			}
		}
		return defaultInstance;
	}

	static public synchronized IPubSubController getInstance() {
		return defaultInstance;
	}

	/**
	 * Creates a PubSub controller working on the given controller.
	 * 
	 * @return a new IPubSubController bound to ctrl
	 */
	static public IPubSubController getInstance(final BaseController ctrl) {
		// Each call returns a new adapter capturing ctrl; it is not stored and does not replace
		// the default instance.
		return new IPubSubController() {

			@Override
			public void publish(String eventName, OpenAjaxMessage message) {
				PubSubController.publishUsingController(ctrl, eventName,
						message);
			}

			@Override
			public OpenAjaxMessage createOpenAjaxMessage(String nameOfMessage) {
				OpenAjaxMessage oam = null;
				try {
					oam = new OpenAjaxMessage(nameOfMessage);

					// Update common properties.
					oam.setContainerUid(ContextInfoController.getInstance()
							.getContextUid());
					// Requires ctrl to have a pub-sub widget; the sender is that widget's id.
					oam.setSender(ctrl.getPubSubWidget().getWidgetId());

				} catch (ParseException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				}
				return oam;
			}

			@Override
			public IPubSubWidget getPubSubWidget() {
				return ctrl.getPubSubWidget();
			}

			@Override
			public String subscribe(String eventName, OpenAjaxCallback callback) {
				return PubSubController.subscribeUsingController(ctrl,
						eventName, callback);
			}

			@Override
			public void unsubscribe(String eventName) {
				PubSubController.unsubscribeUsingController(ctrl, eventName);
			}

			@Override
			public void publish(X3PubSubEvents eventName, OpenAjaxMessage message) {
				PubSubController.publishUsingController(ctrl, eventName,
						message);
			}

			@Override
			public String subscribe(X3PubSubEvents eventName,
					OpenAjaxCallback callback) {
				return PubSubController.subscribeUsingController(ctrl,
						eventName, callback);
			}

			@Override
			public void unsubscribe(X3PubSubEvents eventName) {
				PubSubController.unsubscribeUsingController(ctrl, eventName);
			}
		};
	};

	/**
	 * Private, so the shared instance can only come from createDefaultInstance.
	 */
	private PubSubController(BaseController ctrl) {
		super();
		this.ctrl = ctrl;

	}

	static private void publishUsingController(BaseController controller,
			String eventName, OpenAjaxMessage message) {
		// Unlike the string subscribe path, an exception from valueOf is not caught here and
		// reaches the caller; the null checks only skip publishing.
		X3PubSubEvents event = X3PubSubEvents.valueOf(eventName);
		if (controller != null && event != null) {
			controller.publishMessageToEvent(event, message);
		}
	}

	static private void publishUsingController(BaseController controller,
			X3PubSubEvents eventName, OpenAjaxMessage message) {
		controller.publishMessageToEvent(eventName, message);
	}

	static private String subscribeUsingController(BaseController controller,
			String eventName, OpenAjaxCallback callback) {
		String result = null;
		X3PubSubEvents event = null;
		try {
			event = X3PubSubEvents.valueOf(eventName);
		} catch (Exception e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
		if (controller != null && event != null) {
			// An unknown name was logged at WARNING above and left event null, so no subscription
			// is made and null is returned.
			result = subscribeUsingController(controller, event, callback);
		}
		return result;
	}

	static private String subscribeUsingController(BaseController controller,
			X3PubSubEvents event, OpenAjaxCallback callback) {
		String result = null;
		result = controller.subscribeToEvent(event, callback);

		// Try one more time if subscription was not successful
		if (result == null) {
			controller.unsubscribeToEvent(event);
			result = controller.subscribeToEvent(event, callback);
		}

		// We return the subscription key
		return result;
	}

	static private void unsubscribeUsingController(BaseController controller,
			String eventName) {
		// As in publishing, a name that valueOf rejects throws to the caller instead of being
		// logged.
		X3PubSubEvents event = X3PubSubEvents.valueOf(eventName);
		if (controller != null && event != null) {
			controller.unsubscribeToEvent(event);
		}
	}

	static private void unsubscribeUsingController(BaseController controller,
			X3PubSubEvents event) {
		controller.unsubscribeToEvent(event);
	}

	@Override
	public void publish(String eventName, OpenAjaxMessage message) {
		publishUsingController(ctrl, eventName, message);

	}

	@Override
	public void publish(X3PubSubEvents eventName, OpenAjaxMessage message) {
		publishUsingController(ctrl, eventName, message);
	}

	@Override
	public String subscribe(String eventName, OpenAjaxCallback callback) {
		return subscribeUsingController(ctrl, eventName, callback);
	}

	@Override
	public String subscribe(X3PubSubEvents eventName, OpenAjaxCallback callback) {
		return subscribeUsingController(ctrl, eventName, callback);
	}

	@Override
	public void unsubscribe(String eventName) {
		unsubscribeUsingController(ctrl, eventName);
	}

	@Override
	public void unsubscribe(X3PubSubEvents eventName) {
		unsubscribeUsingController(ctrl, eventName);
	}

	@Override
	public OpenAjaxMessage createOpenAjaxMessage(String nameOfMessage) {
		OpenAjaxMessage oam = null;
		try {
			oam = new OpenAjaxMessage(nameOfMessage);

			// Update common properties.
			oam.setContainerUid(ContextInfoController.getInstance()
					.getContextUid());
			oam.setSender(ctrl.getPubSubWidget().getWidgetId());
		} catch (ParseException e) {
			// The ParseException is logged, not thrown; if the constructor threw it, oam is still
			// null and null is returned.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		return oam;
	}

	@Override
	public IPubSubWidget getPubSubWidget() {
		return ctrl.getPubSubWidget();
	}
}
