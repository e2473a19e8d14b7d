/*
 * Turns virtual document calls into web service requests. Each method copies its arguments into a
 * matching request, appends the attribute list only when it is not null, sends the request through
 * the inherited web service template, and returns one field of the typed reply. getVDContent
 * returns the reply's Node. The add, move, remove, replace and binding-version edits return a
 * boolean success flag, and insertInheritedComponent and getDialogForOperation return a string.
 * Child positions are ints in add, remove and replace but strings in move and
 * setVDChildBindingVersions; no state is held between calls.
 */
package com.emc.x3.server.services.vd;

import com.emc.d2fs.interfaces.IVDContentService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.services.vdcontent_service.AddVDChildRequest;
import com.emc.d2fs.services.vdcontent_service.AddVDChildResponse;
import com.emc.d2fs.services.vdcontent_service.GetDialogForOperationRequest;
import com.emc.d2fs.services.vdcontent_service.GetDialogForOperationResponse;
import com.emc.d2fs.services.vdcontent_service.GetVDContentRequest;
import com.emc.d2fs.services.vdcontent_service.GetVDContentResponse;
import com.emc.d2fs.services.vdcontent_service.InsertVDInheritedComponentRequest;
import com.emc.d2fs.services.vdcontent_service.InsertVDInheritedComponentResponse;
import com.emc.d2fs.services.vdcontent_service.MoveVDChildRequest;
import com.emc.d2fs.services.vdcontent_service.MoveVDChildResponse;
import com.emc.d2fs.services.vdcontent_service.RemoveVDChildRequest;
import com.emc.d2fs.services.vdcontent_service.RemoveVDChildResponse;
import com.emc.d2fs.services.vdcontent_service.ReplaceVDChildRequest;
import com.emc.d2fs.services.vdcontent_service.ReplaceVDChildResponse;
import com.emc.d2fs.services.vdcontent_service.SetVDChildBindingVersionsRequest;
import com.emc.d2fs.services.vdcontent_service.SetVDChildBindingVersionsResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X3VDContentService extends X3AbstractService implements IVDContentService {

	private static final Logger LOG = LoggerFactory.getLogger(X3VDContentService.class);

	@Override
	public Node getVDContent(Context context, String id, List<Attribute> options) throws Exception {
		GetVDContentRequest request = new GetVDContentRequest();
		request.setContext(context);
		// A null id is skipped rather than set, so the request's id keeps whatever value the
		// request object starts with.
		if (id != null) {
			request.setId(id);
		}
		// Null options are allowed and just send no attributes; given options are appended to the
		// request's own list.
		if (options != null) {
			request.getAttributes().addAll(options);
		}
		GetVDContentResponse response = (GetVDContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getNode();
	}

	/**
	 * childIdx travels as an int alongside childId, and the reply's success flag is returned
	 * without further checks on this side.
	 */
	@Override
	public boolean addVDChild(Context context, String vdId, int childIdx, String childId, List<Attribute> attributes) throws Exception {
		AddVDChildRequest request = new AddVDChildRequest();
		request.setContext(context);
		request.setVdId(vdId);
		request.setChildIdx(childIdx);
		request.setChildId(childId);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		AddVDChildResponse response = (AddVDChildResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	/**
	 * Source and target parent ids, the moved id, and both position numbers are forwarded as
	 * strings, so no numeric parsing or range check happens before the request is sent.
	 */
	@Override
	public boolean moveVDChild(Context context, String srcParentId, String tgtParentId, String moveId, String moveNum, String toNum, List<Attribute> attributes) throws Exception {
		MoveVDChildRequest request = new MoveVDChildRequest();
		request.setContext(context);
		request.setSrcParentId(srcParentId);
		request.setTgtParentId(tgtParentId);
		request.setMoveId(moveId);
		request.setMoveNum(moveNum);
		request.setToNum(toNum);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		MoveVDChildResponse response = (MoveVDChildResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	/**
	 * The child is named only by parent id and int index; unlike addVDChild and moveVDChild, no
	 * child id is sent.
	 */
	@Override
	public boolean removeVDChild(Context context, String parentId, int childIdx, List<Attribute> attributes) throws Exception {
		RemoveVDChildRequest request = new RemoveVDChildRequest();
		request.setContext(context);
		request.setParentId(parentId);
		request.setChildIdx(childIdx);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		RemoveVDChildResponse response = (RemoveVDChildResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	/**
	 * Here the child index is a String, not the int used by addVDChild, removeVDChild and
	 * replaceVDChild, and it is forwarded unparsed together with the version label.
	 */
	@Override
	public boolean setVDChildBindingVersions(Context context, String parentId, String childIdx, String versionLabel, List<Attribute> attributes)
			throws Exception {
		SetVDChildBindingVersionsRequest request = new SetVDChildBindingVersionsRequest();
		request.setContext(context);
		request.setParentId(parentId);
		request.setChildIdx(childIdx);
		request.setVersionLabel(versionLabel);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		SetVDChildBindingVersionsResponse response = (SetVDChildBindingVersionsResponse) webServiceSupport.getWebServiceTemplate()
				.marshalSendAndReceive(request);
		return response.isSuccess();
	}

	@Override
	public String insertInheritedComponent(Context context, String srcVdId, String vdTemplateName, String inheritedComponentId,
			boolean overrideExistingComponent, List<Attribute> attributes) throws Exception {
		InsertVDInheritedComponentRequest request = new InsertVDInheritedComponentRequest();
		request.setContext(context);
		request.setSrcVdId(srcVdId);
		request.setVdTemplateName(vdTemplateName);
		request.setInheritedComponentId(inheritedComponentId);
		request.setOverrideExistingComponent(overrideExistingComponent);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		InsertVDInheritedComponentResponse response = (InsertVDInheritedComponentResponse) webServiceSupport.getWebServiceTemplate()
				.marshalSendAndReceive(request);
		// The reply's success field is a String rather than a boolean, and it is returned
		// unchanged as this method's result.
		return response.getSuccess();
	}

	/**
	 * Sends the parent id, child id and operation name, and returns the reply's dialog field as a
	 * string.
	 */
	@Override
	public String getDialogForOperation(Context context, String parentId, String childId, String operation, List<Attribute> attributes) throws Exception {
		GetDialogForOperationRequest request = new GetDialogForOperationRequest();
		request.setContext(context);
		request.setParentId(parentId);
		request.setChildId(childId);
		request.setOperation(operation);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		GetDialogForOperationResponse response = (GetDialogForOperationResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(
				request);
		return response.getDialog();
	}

	/**
	 * Sends the virtual document id, the int child index and the replacement document id, and
	 * returns the reply's success flag.
	 */
	@Override
	public boolean replaceVDChild(Context context, String vdocId, int childIndex, String newDocId, List<Attribute> attributes) throws Exception {
		ReplaceVDChildRequest request = new ReplaceVDChildRequest();
		request.setContext(context);
		request.setVdocId(vdocId);
		request.setChildIndex(childIndex);
		request.setNewDocId(newDocId);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		ReplaceVDChildResponse response = (ReplaceVDChildResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}
}
