/*
 * Runs a server-side method by sending its class name and argument attributes as an
 * ExecuteMethodRequest through the inherited web-service template. executeMethod returns the
 * reply's MethodResult as received. executeMethodWithListResult sends the same request and
 * flattens that result's code and message into an attribute list.
 */
package com.emc.x3.server.services.methods;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.IMethodService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.method_result.MethodResult;
import com.emc.d2fs.services.d2_method_service.ExecuteMethodRequest;
import com.emc.d2fs.services.d2_method_service.ExecuteMethodResponse;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.server.services.X3AbstractService;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>X3MethodService</code> is an X3 class which implements the interface <code>IMethodService</code>
 * It's an implementation for X3 method server services.
 * 
 */
public class X3MethodService extends X3AbstractService implements IMethodService {

	public MethodResult executeMethod(Context context, String id, List<Attribute> arguments) throws D2fsException {
		ExecuteMethodRequest request = new ExecuteMethodRequest();
		request.setContext(context);
		// With a null id, no class name is set on the request.
		if (id != null) {
			request.setClassName(id);
		}
		// arguments goes straight into addAll, so a null list cannot be accepted here.
		request.getArguments().addAll(arguments);
		ExecuteMethodResponse response = (ExecuteMethodResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getMethodResult();
	}

	public List<Attribute> executeMethodWithListResult(Context context, String id, List<Attribute> arguments) throws D2fsException {
		ExecuteMethodRequest request = new ExecuteMethodRequest();
		request.setContext(context);
		if (id != null) {
			request.setClassName(id);
		}
		request.getArguments().addAll(arguments);
		ExecuteMethodResponse response = (ExecuteMethodResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		MethodResult result = response.getMethodResult();

		// Stays empty when the reply carries no MethodResult; otherwise it holds exactly two
		// entries in order, so a result with code C and message M gives [result_code=C,
		// result_message=M].
		List<Attribute> returnList = new ArrayList<Attribute>();
		if (result != null) {
			returnList.add(AttributeUtils.createAttribute("result_code", result.getCode()));
			returnList.add(AttributeUtils.createAttribute("result_message", result.getMessage()));
		}
		return returnList;
	}
}
