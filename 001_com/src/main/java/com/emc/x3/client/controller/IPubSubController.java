/*
 * Pub-sub operations a controller exposes, each offered both by event name string and by
 * X3PubSubEvents value; PubSubController implements it as a shared default instance and as
 * per-controller adapters.
 */
package com.emc.x3.client.controller;

import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;

/**
 * Interface for PubSub controller handlers.
 * 
 */
public interface IPubSubController {
	public void publish(String eventName, OpenAjaxMessage message);

	public void publish(X3PubSubEvents eventName, OpenAjaxMessage message);

	/**
	 * Returns the subscription key, or null when subscribing fails.
	 */
	public String subscribe(String eventName, OpenAjaxCallback callback);

	public String subscribe(X3PubSubEvents eventName, OpenAjaxCallback callback);

	public void unsubscribe(String eventName);

	public void unsubscribe(X3PubSubEvents eventName);

	public OpenAjaxMessage createOpenAjaxMessage(String nameOfMessage);

	public IPubSubWidget getPubSubWidget();

}
