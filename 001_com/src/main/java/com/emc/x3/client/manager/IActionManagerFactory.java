package com.emc.x3.client.manager;

import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.constants.events.X3PubSubEvents;

import java.util.Map;

/**
 * Chooses the action manager for an action and message.
 */
public interface IActionManagerFactory {

	/**
	 * Declares IllegalArgumentException, so callers must handle a refused action or message.
	 */
	public IActionManager getManager(String action, OpenAjaxMessage message)
			throws IllegalArgumentException;

	/**
	 * Return mapping for manager and events. First key is action and second key
	 * is event.
	 * 
	 * @return Map containing manager and event mappings
	 */
	public Map<String, Map<X3PubSubEvents, Parameters>> getManagerEventMapping();

}
