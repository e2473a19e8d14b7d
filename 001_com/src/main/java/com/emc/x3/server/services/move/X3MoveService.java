/*
 * Moves, copies, links and pastes repository objects. Each method fills its own move-service
 * request with the context, ids and options, sends it through the inherited web-service template,
 * and returns one field of the reply. move, copy and link carry a single context, while paste and
 * pasteFolderStructure carry both a main context and a source context. Child and object ids each
 * travel as one string and are not parsed here.
 */
package com.emc.x3.server.services.move;

import com.emc.d2fs.interfaces.IMoveService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.move_service.CopyRequest;
import com.emc.d2fs.services.move_service.CopyResponse;
import com.emc.d2fs.services.move_service.LinkRequest;
import com.emc.d2fs.services.move_service.LinkResponse;
import com.emc.d2fs.services.move_service.MoveRequest;
import com.emc.d2fs.services.move_service.MoveResponse;
import com.emc.d2fs.services.move_service.PasteFolderStructureRequest;
import com.emc.d2fs.services.move_service.PasteFolderStructureResponse;
import com.emc.d2fs.services.move_service.PasteRequest;
import com.emc.d2fs.services.move_service.PasteResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * <code>X3MoveService</code> is an X3 class which implements the interface <code>IMoveService</code>
 * It's an implementation for X3 move server services.
 * 
 */
public class X3MoveService extends X3AbstractService implements IMoveService {

	/**
	 * Target, source and child ids are sent unchanged, and only the reply's success flag comes
	 * back.
	 */
	public boolean move(Context context, String targetId, String sourceId, String childIds) throws Exception {
		MoveRequest request = new MoveRequest();
		request.setContext(context);
		request.setTargetId(targetId);
		request.setSourceId(sourceId);
		request.setChildIds(childIds);
		MoveResponse response = (MoveResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	/**
	 * Returns the reply's oids string as received, without splitting it; unlike move, no source id
	 * is sent.
	 */
	public String copy(Context context, String targetId, String childIds) throws Exception {
		CopyRequest request = new CopyRequest();
		request.setContext(context);
		request.setTargetId(targetId);
		request.setChildIds(childIds);
		CopyResponse response = (CopyResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOids();
	}

	/**
	 * Builds the same request shape as copy, but the reply yields only a success flag.
	 */
	public boolean link(Context context, String targetId, String childIds) throws Exception {
		LinkRequest request = new LinkRequest();
		request.setContext(context);
		request.setTargetId(targetId);
		request.setChildIds(childIds);
		LinkResponse response = (LinkResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	public List<Attribute> paste(Context targetContext, String targetId, String operation, Context sourceContext, String sourceId, String objIds, List<Attribute> attributes)
			throws Exception {
		PasteRequest request = new PasteRequest();
		// targetContext becomes the request's main context, while sourceContext is sent in its own
		// field alongside sourceId.
		request.setContext(targetContext);
		request.setTargetId(targetId);
		request.setOperation(operation);
		request.setSourceContext(sourceContext);
		request.setSourceId(sourceId);
		request.setObjectIds(objIds);
		// Attributes are added only when the list is non-null and non-empty, so callers may pass
		// null here, unlike the menu and method services, which hand their lists straight to
		// addAll.
		if (attributes != null && attributes.size() > 0) {
			request.getAttributes().addAll(attributes);
		}
		PasteResponse response = (PasteResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getAttributes();
	}

	/**
	 * structureConfigName is sent as the request's configName; context is the main context and
	 * sourceContext goes in the separate source field.
	 */
	public List<Attribute> pasteFolderStructure(Context context, Context sourceContext, String masterId, String folderId, String structureConfigName, List<Attribute> parameters)
			throws Exception {
		PasteFolderStructureRequest request = new PasteFolderStructureRequest();
		request.setContext(context);
		request.setMasterId(masterId);
		request.setConfigName(structureConfigName);
		request.setSourceContext(sourceContext);
		request.setFolderId(folderId);
		// Applies the same null-or-empty guard as paste, here to parameters, which end up in the
		// request's attributes.
		if (parameters != null && parameters.size() > 0) {
			request.getAttributes().addAll(parameters);
		}
		PasteFolderStructureResponse response = (PasteFolderStructureResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getAttributes();
	}
}
