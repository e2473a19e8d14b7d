/*
 * Forwards a workflow preview lookup for one id through the inherited webServiceSupport template
 * and returns the response's result string as is; setId is called even with a null id, and
 * exceptions from the call or the cast reach the caller.
 */
package com.emc.x3.server.services.workflow;

import com.emc.d2fs.interfaces.IWorkflowPreviewService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.workflowpreview_service.GetWorkflowPreviewRequest;
import com.emc.d2fs.services.workflowpreview_service.GetWorkflowPreviewResponse;
import com.emc.x3.server.services.X3AbstractService;

public class X3WorkflowPreviewService extends X3AbstractService implements IWorkflowPreviewService {
		
	public String getWorkflowPreview(Context context, String id)  throws Exception {
		GetWorkflowPreviewRequest req = new GetWorkflowPreviewRequest();
		req.setContext(context);
		req.setId(id);
		GetWorkflowPreviewResponse result = (GetWorkflowPreviewResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.getResult();
	}
}
