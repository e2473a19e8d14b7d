/*
 * Asks a remote service to destroy one object or a list of objects, and asks whether destroying an
 * object needs a dialog. Each method fills a request, sends it through the template of the
 * inherited webServiceSupport and unwraps the typed response. destroy and destroyAll return the
 * server's Destroyresult unchanged, and isDialogRequired returns a boolean.
 */
package com.emc.x3.server.services.destroy;

import com.emc.d2fs.interfaces.IDestroyService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.destroyresult.Destroyresult;
import com.emc.d2fs.services.destroy_service.DestroyAllRequest;
import com.emc.d2fs.services.destroy_service.DestroyAllResponse;
import com.emc.d2fs.services.destroy_service.DestroyRequest;
import com.emc.d2fs.services.destroy_service.DestroyResponse;
import com.emc.d2fs.services.destroy_service.IsDialogRequiredRequest;
import com.emc.d2fs.services.destroy_service.IsDialogRequiredResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Destroy service implementation.
 *
 */
public class X3DestroyService extends X3AbstractService implements
        IDestroyService {

	@Override
	public Destroyresult destroy(Context context, String id,
			List<Attribute> attributes) throws Exception {
		DestroyRequest request = new DestroyRequest();
		request.setContext(context);
		request.setId(id);
		// Both null and empty lists skip the copy. For example, an empty attribute list leaves the
		// request's attributes untouched.
		if (attributes != null && attributes.size() > 0) {
			request.getAttributes().addAll(attributes);
		}

		DestroyResponse response = (DestroyResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getDestroyresult();
	}

	@Override
	public Destroyresult destroyAll(Context context, List<String> ids,
			List<Attribute> attributes) throws Exception {
		DestroyAllRequest request = new DestroyAllRequest();
		request.setContext(context);
		// With ids null or empty the request is still sent, carrying no ids from the caller.
		if (ids != null && ids.size() > 0) {
			request.getIds().addAll(ids);
		}
		if (attributes != null && attributes.size() > 0) {
			request.getAttributes().addAll(attributes);
		}

		DestroyAllResponse response = (DestroyAllResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getDestroyresult();
	}

	@Override
	public boolean isDialogRequired(Context context, String id)
			throws Exception {

		// Only the context and id are sent here, with no attributes.
		IsDialogRequiredRequest request = new IsDialogRequiredRequest();
		request.setContext(context);
		request.setId(id);

		IsDialogRequiredResponse response = (IsDialogRequiredResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.isResult();
	}

}
