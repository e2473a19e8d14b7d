package com.emc.x3.server.services.workflow;

import com.emc.d2fs.interfaces.IWorkflowContentService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.services.workflowcontent_service.GetTaskAttachmentDetailsRequest;
import com.emc.d2fs.services.workflowcontent_service.GetTaskAttachmentDetailsResponse;
import com.emc.d2fs.services.workflowcontent_service.GetWorkflowContentRequest;
import com.emc.d2fs.services.workflowcontent_service.GetWorkflowContentResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Thin client for the workflow content calls. Each method builds one request, sends it through the
 * shared web service template and returns the response nodes unchanged.
 */
public class X3WorkflowContentService extends X3AbstractService implements IWorkflowContentService {


	/**
	 * Returns the workflow content nodes for the specified identifier.
	 * @param context
	 * @param id - identifier sent with the request, omitted when null
	 * @return
	 * @throws Exception
	 */
	public List<Node>getWorkflowContent(Context context, String id) throws Exception {
		GetWorkflowContentRequest req = new GetWorkflowContentRequest();
		req.setContext(context);
		// A null id is left off the request rather than sent as null, so the request keeps its
		// default for that field.
		if (id != null)
			req.setId(id);
		GetWorkflowContentResponse result = (GetWorkflowContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.getNodes();
	}

	/**
	 * Returns the attachment detail nodes associated to the specified task id.
	 * 
	 * @param context
	 * @param id object identifier of the task
	 * @return
	 * @throws Exception
	 */
	public List<Node>getTaskAttachmentDetails(Context context, String id) throws Exception {
		GetTaskAttachmentDetailsRequest req = new GetTaskAttachmentDetailsRequest();
		req.setContext(context);
		// Same rule as getWorkflowContent: a null id is not set on the request.
		if (id != null)
			req.setId(id);
		GetTaskAttachmentDetailsResponse result = (GetTaskAttachmentDetailsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.getNodes();
	}
}
