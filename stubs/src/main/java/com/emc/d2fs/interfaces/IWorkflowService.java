// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.workflow_service.AcquireWorkflowTaskResponse;

import java.util.List;

public interface IWorkflowService {

	boolean isTaskAcquired(Context context, String id) throws Exception;

	boolean isManualAcquisitionTask(Context context, String id) throws Exception;

	boolean canForwardTask(Context context, String id) throws Exception;

	boolean canRejectTask(Context context, String id) throws Exception;

	boolean canDelegateTask(Context context, String id) throws Exception;

	boolean canAddTaskNote(Context context, String id) throws Exception;

	boolean canAbortWorkflow(Context context, String id) throws Exception;

	boolean acquireTask(Context context, String id, boolean forceAcquire, boolean forceRead) throws Exception;

	AcquireWorkflowTaskResponse acquireTaskAndGetState(Context context, String id, boolean forceAcquire, boolean forceRead) throws Exception;

	boolean checkLifeCycle(Context context, String id, List<Attribute> parameters) throws Exception;

	@Deprecated
	String checkPropertyPage(Context context, String id, String operation) throws Exception;

	String checkPropertyPage(Context context, String id, String operation, String nextTaskId) throws Exception;

	boolean checkWorkflowAliases(Context context, String id, List<Attribute> parameters) throws Exception;

	boolean processTask(Context context, String id, List<Attribute> parameters) throws Exception;

	boolean addNoteToTask(Context context, String id, String comment) throws Exception;

	boolean delegateTask(Context context, String id, String user) throws Exception;

	boolean delegateTaskOnError(Context context, String id) throws Exception;

	boolean setTaskReadState(Context context, String id, boolean read) throws Exception;

	boolean setTaskPriority(Context context, String id, int priority) throws Exception;

	String getTaskFolderLabel(Context context, String id) throws Exception;

	boolean verifyEntryCriteria(Context context, String id, String config) throws Exception;

	List<Attribute> verifyEntryCriterias(Context context, List<String> ids, String config) throws Exception;

	String launchWorkflow(Context context, List<Attribute> parameters) throws Exception;

	String abortWorkflow(Context context, String id) throws Exception;

	boolean launchScheduledWorkflow(Context context, String id) throws Exception;

	String getTaskMode(Context context, String id, List<Attribute> parameters) throws Exception;

	String getWorkflowDisplayName(Context context, String id) throws Exception;

	List<Attribute> getTaskPermissions(Context context, String taskId) throws Exception;

	boolean checkAttachmentLockState(Context context, String id, List<Attribute> parameters) throws Exception;
}
