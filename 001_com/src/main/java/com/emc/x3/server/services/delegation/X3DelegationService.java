/*
 * Forwards delegation apply, undo and delete calls to a remote service. Each method copies the
 * context, id and optional attributes into a new request object. It sends the request through the
 * template held by the inherited webServiceSupport, casts the reply to the matching response type
 * and returns its boolean result. No state is kept between calls, so the three methods can be
 * called in any order.
 */
package com.emc.x3.server.services.delegation;

import com.emc.d2fs.interfaces.IDelegationService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.delegation_service.ApplyDelegationRequest;
import com.emc.d2fs.services.delegation_service.ApplyDelegationResponse;
import com.emc.d2fs.services.delegation_service.DeleteDelegationRequest;
import com.emc.d2fs.services.delegation_service.DeleteDelegationResponse;
import com.emc.d2fs.services.delegation_service.UndoDelegationRequest;
import com.emc.d2fs.services.delegation_service.UndoDelegationResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Delegation service implementation.
 *
 */
public class X3DelegationService extends X3AbstractService implements
        IDelegationService {

	public X3DelegationService() {
		super();
	}

	@Override
	public boolean applyDelegation(Context context, String id,
			List<Attribute> attributes) throws Exception {

		ApplyDelegationRequest applyDelegation = new ApplyDelegationRequest();
		applyDelegation.setContext(context);
		applyDelegation.setId(id);
		// A null attribute list is skipped, leaving the request's own attribute list untouched. A
		// non-null list has all its elements appended.
		if (attributes != null) {
			applyDelegation.getAttributes().addAll(attributes);
		}

		// The reply is cast to ApplyDelegationResponse, so a reply of any other type throws
		// ClassCastException. isResult() supplies the returned boolean.
		ApplyDelegationResponse applyDelegationResponsee = (ApplyDelegationResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(applyDelegation);
		return applyDelegationResponsee.isResult();
	}

	@Override
	public boolean undoDelegation(Context context, String id,
			List<Attribute> attributes) throws Exception {

		// Same steps as applyDelegation, with the undo request and response types.
		UndoDelegationRequest undoDelegation = new UndoDelegationRequest();
		undoDelegation.setContext(context);
		undoDelegation.setId(id);
		if (attributes != null) {
			undoDelegation.getAttributes().addAll(attributes);
		}

		UndoDelegationResponse undoDelegationResponse = (UndoDelegationResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(undoDelegation);
		return undoDelegationResponse.isResult();
	}

	@Override
	public boolean deleteDelegation(Context context, String id,
			List<Attribute> attributes) throws Exception {

		// Same steps again, with the delete request and response types.
		DeleteDelegationRequest deleteDelegation = new DeleteDelegationRequest();
		deleteDelegation.setContext(context);
		deleteDelegation.setId(id);
		if (attributes != null) {
			deleteDelegation.getAttributes().addAll(attributes);
		}

		DeleteDelegationResponse deleteDelegationResponse = (DeleteDelegationResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(deleteDelegation);

		return deleteDelegationResponse.isResult();
	}

}
