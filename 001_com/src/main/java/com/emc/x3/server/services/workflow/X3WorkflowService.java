/*
 * Adapts the workflow service interface to remote calls: each implemented method copies its
 * Context and arguments into a request object of its own type, passes it to marshalSendAndReceive
 * on the inherited webServiceSupport template, casts the reply to the matching response type and
 * returns one field of it, or for acquireTaskAndGetState the whole response. The class keeps no
 * state of its own that the methods share beyond that inherited template, so the methods need no
 * call order among themselves. getConfigurationsNames makes no call and throws. No exception is
 * caught, so failures from the call or the cast reach the caller.
 */
package com.emc.x3.server.services.workflow;

import com.emc.d2fs.interfaces.IWorkflowService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.workflow_service.AbortWorkflowRequest;
import com.emc.d2fs.services.workflow_service.AbortWorkflowResponse;
import com.emc.d2fs.services.workflow_service.AcquireTaskRequest;
import com.emc.d2fs.services.workflow_service.AcquireTaskResponse;
import com.emc.d2fs.services.workflow_service.AcquireWorkflowTaskRequest;
import com.emc.d2fs.services.workflow_service.AcquireWorkflowTaskResponse;
import com.emc.d2fs.services.workflow_service.AddNoteToTaskRequest;
import com.emc.d2fs.services.workflow_service.AddNoteToTaskResponse;
import com.emc.d2fs.services.workflow_service.CanAbortWorkflowRequest;
import com.emc.d2fs.services.workflow_service.CanAbortWorkflowResponse;
import com.emc.d2fs.services.workflow_service.CanAddTaskNoteRequest;
import com.emc.d2fs.services.workflow_service.CanAddTaskNoteResponse;
import com.emc.d2fs.services.workflow_service.CanDelegateTaskRequest;
import com.emc.d2fs.services.workflow_service.CanDelegateTaskResponse;
import com.emc.d2fs.services.workflow_service.CanForwardTaskRequest;
import com.emc.d2fs.services.workflow_service.CanForwardTaskResponse;
import com.emc.d2fs.services.workflow_service.CanRejectTaskRequest;
import com.emc.d2fs.services.workflow_service.CanRejectTaskResponse;
import com.emc.d2fs.services.workflow_service.CheckAttachmentLockStateRequest;
import com.emc.d2fs.services.workflow_service.CheckAttachmentLockStateResponse;
import com.emc.d2fs.services.workflow_service.CheckLifeCycleRequest;
import com.emc.d2fs.services.workflow_service.CheckLifeCycleResponse;
import com.emc.d2fs.services.workflow_service.CheckPropertyPageForNextTaskRequest;
import com.emc.d2fs.services.workflow_service.CheckPropertyPageForNextTaskResponse;
import com.emc.d2fs.services.workflow_service.CheckPropertyPageRequest;
import com.emc.d2fs.services.workflow_service.CheckPropertyPageResponse;
import com.emc.d2fs.services.workflow_service.CheckWorkflowAliasesRequest;
import com.emc.d2fs.services.workflow_service.CheckWorkflowAliasesResponse;
import com.emc.d2fs.services.workflow_service.DelegateTaskOnErrorRequest;
import com.emc.d2fs.services.workflow_service.DelegateTaskOnErrorResponse;
import com.emc.d2fs.services.workflow_service.DelegateTaskRequest;
import com.emc.d2fs.services.workflow_service.DelegateTaskResponse;
import com.emc.d2fs.services.workflow_service.GetTaskFolderLabelRequest;
import com.emc.d2fs.services.workflow_service.GetTaskFolderLabelResponse;
import com.emc.d2fs.services.workflow_service.GetTaskModeRequest;
import com.emc.d2fs.services.workflow_service.GetTaskModeResponse;
import com.emc.d2fs.services.workflow_service.GetTaskPermissionsRequest;
import com.emc.d2fs.services.workflow_service.GetTaskPermissionsResponse;
import com.emc.d2fs.services.workflow_service.GetWorkflowDisplayNameRequest;
import com.emc.d2fs.services.workflow_service.GetWorkflowDisplayNameResponse;
import com.emc.d2fs.services.workflow_service.IsManualAcquisitionTaskRequest;
import com.emc.d2fs.services.workflow_service.IsManualAcquisitionTaskResponse;
import com.emc.d2fs.services.workflow_service.IsTaskAcquiredRequest;
import com.emc.d2fs.services.workflow_service.IsTaskAcquiredResponse;
import com.emc.d2fs.services.workflow_service.LaunchScheduledWorkflowRequest;
import com.emc.d2fs.services.workflow_service.LaunchScheduledWorkflowResponse;
import com.emc.d2fs.services.workflow_service.LaunchWorkflowRequest;
import com.emc.d2fs.services.workflow_service.LaunchWorkflowResponse;
import com.emc.d2fs.services.workflow_service.ProcessTaskRequest;
import com.emc.d2fs.services.workflow_service.ProcessTaskResponse;
import com.emc.d2fs.services.workflow_service.SetTaskPriorityRequest;
import com.emc.d2fs.services.workflow_service.SetTaskPriorityResponse;
import com.emc.d2fs.services.workflow_service.SetTaskReadStateRequest;
import com.emc.d2fs.services.workflow_service.SetTaskReadStateResponse;
import com.emc.d2fs.services.workflow_service.VerifyEntryCriteriaRequest;
import com.emc.d2fs.services.workflow_service.VerifyEntryCriteriaResponse;
import com.emc.d2fs.services.workflow_service.VerifyEntryCriteriasRequest;
import com.emc.d2fs.services.workflow_service.VerifyEntryCriteriasResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X3WorkflowService extends X3AbstractService implements IWorkflowService {

	private static final Logger LOG = LoggerFactory.getLogger(X3WorkflowService.class);


	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean isTaskAcquired(Context context, String id) throws Exception {
		// Every call builds a fresh request, so nothing from an earlier call leaks into this one
		// and concurrent calls do not share request objects.
		IsTaskAcquiredRequest req = new IsTaskAcquiredRequest();
		req.setContext(context);
		req.setId(id);

		// The reply is cast without a type check, so a response of any other class raises
		// ClassCastException; the same single round-trip pattern repeats in the methods below.
		IsTaskAcquiredResponse result = (IsTaskAcquiredResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		// Nothing is cached locally, so asking twice for the same id costs two remote calls and
		// may give different answers if the task changes in between.
		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean isManualAcquisitionTask(Context context, String id) throws Exception  {
		// Same shape as isTaskAcquired, only the request and response types differ; setId is
		// called even for a null id because this method has no null guard.
		IsManualAcquisitionTaskRequest req = new IsManualAcquisitionTaskRequest();
		req.setContext(context);
		req.setId(id);

		IsManualAcquisitionTaskResponse result = (IsManualAcquisitionTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean canForwardTask(Context context, String id) throws Exception  {
		// The can* queries here and below send only the id and the Context, so their answer
		// depends on those two values and on the server alone.
		CanForwardTaskRequest req = new CanForwardTaskRequest();
		req.setContext(context);
		req.setId(id);

		CanForwardTaskResponse result = (CanForwardTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean canRejectTask(Context context, String id) throws Exception  {
		// As with canForwardTask, the outcome comes only from the response's isResult.
		CanRejectTaskRequest req = new CanRejectTaskRequest();
		req.setContext(context);
		req.setId(id);

		CanRejectTaskResponse result = (CanRejectTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();

	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean canDelegateTask(Context context, String id) throws Exception  {
		CanDelegateTaskRequest req = new CanDelegateTaskRequest();
		req.setContext(context);
		req.setId(id);

		CanDelegateTaskResponse result = (CanDelegateTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean canAddTaskNote(Context context, String id) throws Exception  {
		CanAddTaskNoteRequest req = new CanAddTaskNoteRequest();
		req.setContext(context);
		req.setId(id);

		CanAddTaskNoteResponse result = (CanAddTaskNoteResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean canAbortWorkflow(Context context, String id) throws Exception  {
		// The id is passed to setId as given, with no null guard, like the other can* queries.
		CanAbortWorkflowRequest req = new CanAbortWorkflowRequest();
		req.setContext(context);
		req.setId(id);

		CanAbortWorkflowResponse result = (CanAbortWorkflowResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();

	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean acquireTask(Context context, String id, boolean forceAcquire, boolean forceRead) throws Exception  {
		// Both force flags are copied as given and interpreted remotely; only isResult is read
		// from the response, so anything else it carries is dropped.
		AcquireTaskRequest req = new AcquireTaskRequest();
		req.setContext(context);
		req.setId(id);
		req.setForceAcquire(forceAcquire);
		req.setForceRead(forceRead);

		AcquireTaskResponse result = (AcquireTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();

	}

	@Override
	public AcquireWorkflowTaskResponse acquireTaskAndGetState(Context context, String id, boolean forceAcquire, boolean forceRead) throws Exception  {
		// Fills the same four fields as acquireTask but on a separate request type, and hands back
		// the whole response so callers can read more than one flag.
		AcquireWorkflowTaskRequest req = new AcquireWorkflowTaskRequest();
		req.setContext(context);
		req.setId(id);
		req.setForceAcquire(forceAcquire);
		req.setForceRead(forceRead);

		// Casting a null reply yields null, which is returned as is here, whereas the other
		// methods would throw NullPointerException when calling an accessor on it.
		AcquireWorkflowTaskResponse result = (AcquireWorkflowTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result;
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean checkLifeCycle(Context context, String id, List<Attribute> parameters) throws Exception  {
		CheckLifeCycleRequest req = new CheckLifeCycleRequest();
		req.setContext(context);
		// A null id is skipped rather than set, so the request keeps whatever id value its type
		// starts with.
		if(id != null)
			req.setId(id);
		// A null list adds nothing; otherwise the elements are appended to the list the request
		// exposes through getAttributes, which stands in for a setter.
		if(parameters != null)
			req.getAttributes().addAll(parameters);		

		CheckLifeCycleResponse result = (CheckLifeCycleResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();

	}

	/**
	 * @see <code>IWorkflowService</code>
	 * @deprecated  
	 */
	@Deprecated
	@Override
	public String checkPropertyPage(Context context, String id, String operation) throws Exception {
		// This three-argument form uses its own request type without a next-task id; id and
		// operation are each set only when non-null.
		CheckPropertyPageRequest req = new CheckPropertyPageRequest();
		req.setContext(context);
		if(id != null)
			req.setId(id);
		if(operation != null)
			req.setOperation(operation);
		
		CheckPropertyPageResponse result = (CheckPropertyPageResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.getResult();

	}

	@Override
	public String checkPropertyPage(Context context, String id, String operation, String nextTaskId) throws Exception  {
		// Adds nextTaskId to the deprecated form; each of id, operation and nextTaskId is set only
		// when non-null, so any of them may be omitted, for example passing only an operation
		// leaves both ids unset.
		CheckPropertyPageForNextTaskRequest req = new CheckPropertyPageForNextTaskRequest();
		req.setContext(context);
		if(id != null)
			req.setId(id);
		if(operation != null)
			req.setOperation(operation);
		if(nextTaskId != null)
			req.setNextTaskId(nextTaskId);
		
		CheckPropertyPageForNextTaskResponse result = (CheckPropertyPageForNextTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.getResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean checkWorkflowAliases(Context context, String id, List<Attribute> parameters) throws Exception  {
		// Same optional id and optional attribute handling as checkLifeCycle, with its own request
		// and response types.
		CheckWorkflowAliasesRequest req = new CheckWorkflowAliasesRequest();
		req.setContext(context);
		if(id != null)
			req.setId(id);
		if(parameters != null)
			req.getAttributes().addAll(parameters);		

		CheckWorkflowAliasesResponse result = (CheckWorkflowAliasesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();
	}
	
	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean processTask(Context context, String id, List<Attribute> parameters) throws Exception  {
		// Unlike the check methods, the id is set unconditionally here while the attribute list
		// stays optional.
		ProcessTaskRequest req = new ProcessTaskRequest();
		req.setContext(context);
		req.setId(id);
		if(parameters != null)
			req.getAttributes().addAll(parameters);		

		ProcessTaskResponse result = (ProcessTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}


	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean addNoteToTask(Context context, String id, String comment) throws Exception  {
		// The comment text is passed to setComment as given, null included, and the returned
		// boolean is read from isResult.
		AddNoteToTaskRequest req = new AddNoteToTaskRequest();
		req.setContext(context);
		req.setId(id);
		req.setComment(comment);

		AddNoteToTaskResponse result = (AddNoteToTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}

	/**
	 * Delegates the task to the given user.
	 * params:
	 * - id: Id of the task
	 * - user: user login to whom the task is delegated
	 */
	@Override
	public boolean delegateTask(Context context, String id, String user) throws Exception  {
		// Neither the task id nor the user login is checked locally, so any validation of the
		// target user happens remotely.
		DelegateTaskRequest req = new DelegateTaskRequest();
		
		req.setContext(context);
		req.setId(id);
		req.setUser(user);

		DelegateTaskResponse result = (DelegateTaskResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}
	
	/**
	 * Delegates the task identified by id when it is on error.
	 */
	@Override
	public boolean delegateTaskOnError(Context context, String id) throws Exception  {
		// Only the id is sent; no target user is named, unlike delegateTask.
		DelegateTaskOnErrorRequest req = new DelegateTaskOnErrorRequest();
		req.setContext(context);
		req.setId(id);

		DelegateTaskOnErrorResponse result = (DelegateTaskOnErrorResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}
	
	/**
	 * params:
	 * - id: Id of the task object
	 * - read: read state to be set
	 * 
	 * @return the result of the request
	 */
	@Override
	public boolean setTaskReadState(Context context, String id, boolean read) throws Exception  {
		// read is a primitive, so setRead always receives true or false and the request cannot
		// leave the read state unset.
		SetTaskReadStateRequest req = new SetTaskReadStateRequest();
		
		req.setContext(context);
		req.setId(id);
		req.setRead(read);

		SetTaskReadStateResponse result = (SetTaskReadStateResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}

	/**
	 * params:
	 * - id: Id of the task object
	 * - priority: task priority to be set
	 *
	 * @return the result of the request
	 */
	@Override
	public boolean setTaskPriority(Context context, String id, int priority)	throws Exception {
		// The priority is forwarded without a range check, so for example a negative value reaches
		// the server unchanged.
		SetTaskPriorityRequest req = new SetTaskPriorityRequest();

		req.setContext(context);
		req.setId(id);
		req.setPriority(priority);

		SetTaskPriorityResponse result = (SetTaskPriorityResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public String getTaskFolderLabel(Context context, String id) throws Exception  {
		// Returns the label string from getResult as the response holds it, including null if the
		// response carries none.
		GetTaskFolderLabelRequest req = new GetTaskFolderLabelRequest();
		req.setContext(context);
		req.setId(id);

		GetTaskFolderLabelResponse result = (GetTaskFolderLabelResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.getResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean verifyEntryCriteria(Context context, String id, String config) throws Exception  {
		// Single-object form: one id and one config give one boolean; see verifyEntryCriterias for
		// several ids at once.
		VerifyEntryCriteriaRequest req = new VerifyEntryCriteriaRequest();
		req.setContext(context);
		req.setId(id);
		req.setConfig(config);

		VerifyEntryCriteriaResponse result = (VerifyEntryCriteriaResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public List<Attribute> verifyEntryCriterias(Context context, List<String> ids, String config) throws Exception  {
		// Batch form of verifyEntryCriteria sharing one config string across all ids.
		VerifyEntryCriteriasRequest req = new VerifyEntryCriteriasRequest();
		req.setContext(context);
		// ids has no null guard, unlike the optional lists elsewhere, so callers must pass a list,
		// possibly empty; a null list makes addAll throw NullPointerException.
		req.getIds().addAll(ids);	
		req.setConfig(config);

		VerifyEntryCriteriasResponse result = (VerifyEntryCriteriasResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		// Results for all ids come back as one list of Attribute instead of a boolean per id; how
		// entries relate to ids is decided by the server.
		return result.getAttributes();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public String launchWorkflow(Context context, List<Attribute> parameters) throws Exception {
		// No id is sent; everything that describes the workflow to launch travels in the attribute
		// list, and a null list sends none.
		LaunchWorkflowRequest req = new LaunchWorkflowRequest();
		req.setContext(context);
		if(parameters != null)
			req.getAttributes().addAll(parameters);

		LaunchWorkflowResponse result = (LaunchWorkflowResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		// The launch outcome is returned as the XML content string, not as a boolean, so callers
		// parse it themselves.
		return result.getXmlContent();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public String abortWorkflow(Context context, String id) throws Exception {
		// Returns the response's result string rather than a boolean, so callers read the abort
		// outcome from text.
		AbortWorkflowRequest req = new AbortWorkflowRequest();
		req.setContext(context);
		req.setId(id);

		AbortWorkflowResponse result = (AbortWorkflowResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.getResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean launchScheduledWorkflow(Context context, String id)	throws Exception {
		// Only the id is sent for a scheduled launch, unlike launchWorkflow, which takes
		// attributes and no id.
		LaunchScheduledWorkflowRequest req = new LaunchScheduledWorkflowRequest();
		req.setContext(context);
		req.setId(id);

		LaunchScheduledWorkflowResponse result = (LaunchScheduledWorkflowResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.isResult();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public String getTaskMode(Context context, String id, List<Attribute> parameters) throws Exception { 
		// The id is always set here, while the attribute list is optional; the mode comes back as
		// XML content rather than a flag.
		GetTaskModeRequest req = new GetTaskModeRequest();
		req.setContext(context);
		req.setId(id);
		if(parameters != null)
			req.getAttributes().addAll(parameters);

		GetTaskModeResponse result = (GetTaskModeResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);

		return result.getXmlContent();

	}

	/**
	 * Throws UnsupportedOperationException on every call before any request is built, so callers
	 * get no list and no remote call is made.
	 */
	public List<String> getConfigurationsNames(Context context, String id) throws Exception	{
		throw new UnsupportedOperationException("X3 unimplemented service");
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public String getWorkflowDisplayName(Context context, String id) throws Exception {		
		// Returns the display name from getResult as the response holds it.
		GetWorkflowDisplayNameRequest req = new GetWorkflowDisplayNameRequest();
		req.setContext(context);
		req.setId(id);
		GetWorkflowDisplayNameResponse result = (GetWorkflowDisplayNameResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.getResult();
	}

	@Override
	public List<Attribute> getTaskPermissions(Context context, String taskId)
			throws Exception {
		// The parameter is named taskId but is sent through setId like every other id; the
		// permissions come back as a list of Attribute.
		GetTaskPermissionsRequest permissionsRequest = new GetTaskPermissionsRequest();
		permissionsRequest.setContext(context);
		permissionsRequest.setId(taskId);
		GetTaskPermissionsResponse response = (GetTaskPermissionsResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(permissionsRequest);
		return response.getAttributes();
	}

	/**
	 * @see <code>IWorkflowService</code>
	 */
	@Override
	public boolean checkAttachmentLockState(Context context, String id, List<Attribute> parameters) throws Exception {
		// Same optional id and optional attributes as checkLifeCycle: a null id is not set and a
		// null list adds nothing before the call.
		CheckAttachmentLockStateRequest req = new CheckAttachmentLockStateRequest();
		req.setContext(context);
		if (id != null)
			req.setId(id);
		if(parameters != null)
			req.getAttributes().addAll(parameters);

		CheckAttachmentLockStateResponse result = (CheckAttachmentLockStateResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(req);
		return result.isResult();
	}

	
}
