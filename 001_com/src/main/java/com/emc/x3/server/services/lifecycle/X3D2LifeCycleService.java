/*
 * Forwards lifecycle calls to a remote web service. changeState, changeStateMass,
 * testChangeStateConditions and getChangeStateSignoffParameters each build a request object from
 * the context, the document id and their own arguments, send it through the template held by the
 * inherited webServiceSupport field, cast the reply to the matching response type and return its
 * result. The class declares no fields of its own, so the calls need no set order. No method
 * catches anything, so any exception from the template or from a cast reaches the caller. The
 * other interface methods throw UnsupportedOperationException as soon as they are called.
 */
package com.emc.x3.server.services.lifecycle;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.ID2LifeCycleService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.lifecycle.LifeCycleResult;
import com.emc.d2fs.services.d2lifecycle_service.ChangeStateRequest;
import com.emc.d2fs.services.d2lifecycle_service.ChangeStateRequestMass;
import com.emc.d2fs.services.d2lifecycle_service.ChangeStateResponse;
import com.emc.d2fs.services.d2lifecycle_service.ChangeStateResponseMass;
import com.emc.d2fs.services.d2lifecycle_service.GetSignoffParametersRequest;
import com.emc.d2fs.services.d2lifecycle_service.GetSignoffParametersResponse;
import com.emc.d2fs.services.d2lifecycle_service.TestChangeStateConditionsRequest;
import com.emc.d2fs.services.d2lifecycle_service.TestChangeStateConditionsResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.ArrayList;
import java.util.List;

public class X3D2LifeCycleService extends X3AbstractService implements ID2LifeCycleService {

	/**
	 * Copies every argument into a ChangeStateRequest and returns the single LifeCycleResult from
	 * the reply. The event and operation strings are passed through as given, even when they are
	 * null.
	 */
	public LifeCycleResult changeState(Context context, String docId, String targetState, String event, String operation, List<Attribute> attributes) throws Exception {
		ChangeStateRequest request = new ChangeStateRequest();

		request.setContext(context);
		request.setId(docId);
		request.setTargetState(targetState);
		request.setEvent(event);
		request.setOperation(operation);
		// Attributes are appended to the request's own list only when there is at least one. A
		// null or empty argument leaves that list as the request created it: two attributes go
		// across, zero send none.
		if ((attributes != null) && (attributes.size() > 0))
		{
			request.getAttributes().addAll(attributes);
		}
		// The cast expects the service to answer a ChangeStateRequest with a ChangeStateResponse;
		// any other reply type fails here with ClassCastException.
		ChangeStateResponse response = (ChangeStateResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getResult();
	}


	public LifeCycleResult changeStateOnEvent(Context context, String docId, String targetState, String event) throws D2fsException {
		throw new UnsupportedOperationException("X3 unimplemented service");
	}


	public LifeCycleResult nextStateOnEvent(Context context, String docId, String event) throws D2fsException {
		throw new UnsupportedOperationException("X3 unimplemented service");
	}


	public LifeCycleResult nextStates(Context context, String docId, String operation) throws D2fsException {
		throw new UnsupportedOperationException("X3 unimplemented service");
	}


	public LifeCycleResult testNextState(Context context, String docId) throws D2fsException {
		throw new UnsupportedOperationException("X3 unimplemented service");
	}


	public LifeCycleResult testTransition(Context context, String docId, String operation) throws D2fsException {
		throw new UnsupportedOperationException("X3 unimplemented service");
	}


	public LifeCycleResult apply(Context context, String docId, String targetState, String event) throws D2fsException {
		throw new UnsupportedOperationException("X3 unimplemented service");
	}


	/**
	 * Asks for the sign-off parameters tied to moving docId to targetState. No event, operation or
	 * attributes are sent, and the attribute list from the reply is returned as it is.
	 */
	public List<Attribute> getChangeStateSignoffParameters(Context context, String docId, String targetState) throws D2fsException {
		GetSignoffParametersRequest request = new GetSignoffParametersRequest();

		request.setContext(context);
		request.setId(docId);
		request.setTargetState(targetState);
		GetSignoffParametersResponse response = (GetSignoffParametersResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getAttributes();
	}


	/**
	 * Takes the same inputs and follows the same attribute rule as changeState, but sends a
	 * ChangeStateRequestMass, whose reply carries a list of LifeCycleResult instead of one.
	 */
	public List<LifeCycleResult> changeStateMass(Context context, String docId, String targetState, String event, String operation, List<Attribute> attributes) throws Exception {
		List<LifeCycleResult> results = new ArrayList<LifeCycleResult>();
		ChangeStateRequestMass request = new ChangeStateRequestMass();

		request.setContext(context);
		request.setId(docId);
		request.setTargetState(targetState);
		request.setEvent(event);
		request.setOperation(operation);
		if ((attributes != null) && (attributes.size() > 0))
		{
			request.getAttributes().addAll(attributes);
		}
		ChangeStateResponseMass response = (ChangeStateResponseMass)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		// results now refers to the list taken from the response, so the caller receives that list
		// and not the empty ArrayList assigned first.
		results = response.getResult();

		return results;
	}


	/**
	 * Sends the target state and event but no operation or attributes, and returns the reply's
	 * LifeCycleResult.
	 */
	public LifeCycleResult testChangeStateConditions(Context context, String docId, String targetState, String event) throws Exception {
		TestChangeStateConditionsRequest request = new TestChangeStateConditionsRequest();

		request.setContext(context);
		request.setId(docId);
		request.setTargetState(targetState);
		request.setEvent(event);
		TestChangeStateConditionsResponse response = (TestChangeStateConditionsResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getResult();
	}
}
