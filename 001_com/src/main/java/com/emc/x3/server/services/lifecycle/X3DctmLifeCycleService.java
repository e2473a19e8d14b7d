/*
 * Passes one lifecycle operation on a document to the remote service: handleOperation packs the
 * context, document id, operation name and any attributes into a HandleOperationRequest, sends it
 * with the inherited webServiceSupport template and returns the LifeCycleResult from the reply.
 */
package com.emc.x3.server.services.lifecycle;

import com.emc.d2fs.interfaces.IDctmLifeCycleService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.lifecycle.LifeCycleResult;
import com.emc.d2fs.services.dctmlifecycle_service.HandleOperationRequest;
import com.emc.d2fs.services.dctmlifecycle_service.HandleOperationResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3DctmLifeCycleService extends X3AbstractService implements IDctmLifeCycleService {

	public LifeCycleResult handleOperation(Context context, String docId, String operation, List<Attribute> attributes) throws Exception {
		HandleOperationRequest request = new HandleOperationRequest();

		request.setContext(context);
		request.setId(docId);
		request.setOperation(operation);
		// Attributes are added only when at least one is given; a null list is accepted and sends
		// none.
		if ((attributes != null) && (attributes.size() > 0))
		{
			request.getAttributes().addAll(attributes);
		}
		HandleOperationResponse response = (HandleOperationResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getResult();
	}
}
