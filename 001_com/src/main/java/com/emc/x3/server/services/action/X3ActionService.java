/*
 * Sends a plugin action as a web service request that carries the resolved base URL, the context
 * and any given attributes, and returns the attribute list from the reply.
 */
package com.emc.x3.server.services.action;

import com.emc.d2fs.interfaces.IActionService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.action_service.HandlePluginActionRequest;
import com.emc.d2fs.services.action_service.HandlePluginActionResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3ActionService extends X3AbstractService implements IActionService {

	public List<Attribute> handlePluginAction(Context context, List<Attribute> attributes)
	throws Exception {
		
		HandlePluginActionRequest request = new HandlePluginActionRequest();
		request.setBaseUrl(getBaseUrl());
		request.setContext(context);
		// A null list is skipped, so no attributes are added to the request.
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		
		// The cast expects the reply type that matches this request; any other reply type raises
		// ClassCastException.
		HandlePluginActionResponse response = (HandlePluginActionResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.getAttributes();
	}

}
