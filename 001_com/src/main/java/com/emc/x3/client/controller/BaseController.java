/*
 * Base for controllers that reach the pub-sub hub through a widget: it keeps an optional async
 * service and a pub-sub widget, and forwards publish, subscribe and unsubscribe calls to that
 * widget. Publishing passes any exception on to the caller, while subscribing and unsubscribing
 * log it at SEVERE and carry on.
 */
package com.emc.x3.client.controller;

import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.client.widgets.IWidget;
import com.emc.x3.constants.events.X3PubSubEvents;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base controller implementation.
 * 
 */
public abstract class BaseController {

	private static final Logger LOG = Logger.getLogger(BaseController.class
			.getName());

	/** Service providing base functionality for controllers. */
	private final BaseServiceAsync commonService;

	/** OpenAjax Widget */
	protected IPubSubWidget pubSubWidget;

	/**
	 * Delegates with a null service, so getService returns null for controllers built this way.
	 */
	protected BaseController(IWidget widget) {
		this(widget, null);
	}

	protected BaseController(IWidget widget, final BaseServiceAsync service) {
		commonService = service;
		// A widget that does not implement IPubSubWidget leaves pubSubWidget null until
		// setPubSubWidget is called, and every publish and subscribe method reads it through
		// getPubSubWidget.
		if (widget instanceof IPubSubWidget) {
			pubSubWidget = (IPubSubWidget) widget;
		}
	}

	public void setPubSubWidget(IPubSubWidget pubSubWidget) {
		this.pubSubWidget = pubSubWidget;
	}

	public IPubSubWidget getPubSubWidget() {
		return pubSubWidget;
	}

	protected BaseServiceAsync getService() {
		return commonService;
	}

	protected void publishMessageToEvent(String eventName, OpenAjaxMessage oam) {
		getPubSubWidget().publish(eventName, oam);
	}

	protected void publishMessageToEvent(X3PubSubEvents eventName,
			OpenAjaxMessage oam) {
		getPubSubWidget().publish(eventName, oam);
	}

	protected void publishMessageToEvents(String[] eventNames,
			OpenAjaxMessage oam) {
		getPubSubWidget().publish(eventNames, oam);
	}

	/**
	 * Subscribe to an event
	 */
	public String subscribeToEvent(X3PubSubEvents eventName,
			OpenAjaxCallback callback) {
		// Stays null when the widget call throws, so a null return signals a failed subscription;
		// PubSubController retries once on null.
		String subsriptionResult = null;
		try {
			subsriptionResult = getPubSubWidget().subscribe(eventName, callback);
		} catch (Exception caught) {
			LOG.log(Level.SEVERE, "Subcription failed ", caught);
		}
		return subsriptionResult;

	}

	/**
	 * Unsubscribe to an event
	 * 
	 * @param eventName
	 */
	public void unsubscribeToEvent(X3PubSubEvents eventName) {
		try {
			getPubSubWidget().unsubscribe(eventName);
		} catch (Exception caught) {
			LOG.log(Level.SEVERE, "Unsubcription failed ", caught);
		}
	}

}
