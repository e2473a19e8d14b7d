/*
 * Resolves locations for an object through the remote locate service. Each method picks the
 * request type that matches its lookup key (id, object name, DQL query, path, type and value, or
 * breadcrumb) and fills in the context and that key. Where the method takes attributes, it adds
 * them only when the list is non-empty. It then sends the request through the inherited
 * webServiceSupport template and casts the reply to the paired response type. Every lookup except
 * the breadcrumb one returns the reply's list of path strings; the breadcrumb lookup returns a
 * single string. No exception is caught, so failures from the template or a cast reach the caller.
 */
package com.emc.x3.server.services.locate;

import com.emc.d2fs.interfaces.ILocateService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.locate_service.GetLocationByDqlRequest;
import com.emc.d2fs.services.locate_service.GetLocationByDqlResponse;
import com.emc.d2fs.services.locate_service.GetLocationByIdRequest;
import com.emc.d2fs.services.locate_service.GetLocationByIdResponse;
import com.emc.d2fs.services.locate_service.GetLocationByNameRequest;
import com.emc.d2fs.services.locate_service.GetLocationByNameResponse;
import com.emc.d2fs.services.locate_service.GetLocationByPathRequest;
import com.emc.d2fs.services.locate_service.GetLocationByPathResponse;
import com.emc.d2fs.services.locate_service.GetLocationByTypeRequest;
import com.emc.d2fs.services.locate_service.GetLocationByTypeResponse;
import com.emc.d2fs.services.locate_service.GetLocationForBreadCrumbRequest;
import com.emc.d2fs.services.locate_service.GetLocationForBreadCrumbResponse;
import com.emc.d2fs.services.locate_service.GetLocationRequest;
import com.emc.d2fs.services.locate_service.GetLocationResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3LocateService extends X3AbstractService implements ILocateService {

	/**
	 * Returns the reply's pathInfos as one String rather than a list; its content is whatever the
	 * service puts there.
	 */
	public String locateForBreadCrumb(Context context, String id, List<Attribute> attributes) throws Exception {
		GetLocationForBreadCrumbRequest request = new GetLocationForBreadCrumbRequest();

		request.setContext(context);
		request.setId(id);
		// Attributes accompany the id only when at least one is given, so a null list is accepted.
		if ((attributes != null) && (attributes.size() > 0))
		{
			request.getAttributes().addAll(attributes);
		}
		GetLocationForBreadCrumbResponse response = (GetLocationForBreadCrumbResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathInfos();
	}


	/**
	 * Deprecated lookup by id: sends a GetLocationRequest that carries only the context and id,
	 * and returns the path items from the reply.
	 */
	@Deprecated
	public List<String> locate(Context context, String id) throws Exception {
		GetLocationRequest request = new GetLocationRequest();

		request.setContext(context);
		request.setId(id);
		GetLocationResponse response = (GetLocationResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}


	/**
	 * Leaves includePartialPaths and doChangePref unset on the request, so they keep the values a
	 * new GetLocationByIdRequest starts with. Use the four-argument overload to set them.
	 */
	@Override
	public List<String> locateById(Context context, String id) throws Exception {
		GetLocationByIdRequest request = new GetLocationByIdRequest();

		request.setContext(context);
		request.setId(id);
		GetLocationByIdResponse response = (GetLocationByIdResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}


	/**
	 * Uses the same request type as the two-argument form but sets both flags explicitly; for
	 * example, passing true and false asks for partial paths and sends doChangePref as false.
	 */
	public List<String> locateById(Context context, String id, boolean includePartialPaths, boolean doChangePref) throws Exception {
		GetLocationByIdRequest request = new GetLocationByIdRequest();

		request.setContext(context);
		request.setId(id);
		request.setIncludePartialPaths(includePartialPaths);
		request.setDoChangePref(doChangePref);
		GetLocationByIdResponse response = (GetLocationByIdResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}


	public List<String> locateByName(Context context, String objectName) throws Exception {
		GetLocationByNameRequest request = new GetLocationByNameRequest();

		request.setContext(context);
		request.setObjectName(objectName);
		GetLocationByNameResponse response = (GetLocationByNameResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}


	/**
	 * The query text is forwarded as given, and the path items from the reply are returned.
	 */
	public List<String> locateByDql(Context context, String dql) throws Exception {
		GetLocationByDqlRequest request = new GetLocationByDqlRequest();

		request.setContext(context);
		request.setDql(dql);
		GetLocationByDqlResponse response = (GetLocationByDqlResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}


	public List<String> locateByPath(Context context, String path, List<Attribute> attributes) throws Exception {
		GetLocationByPathRequest request = new GetLocationByPathRequest();

		request.setContext(context);
		request.setPath(path);
		// Attributes accompany the path only when at least one is given.
		if ((attributes != null) && (attributes.size() > 0))
		{
			request.getAttributes().addAll(attributes);
		}
		GetLocationByPathResponse response = (GetLocationByPathResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}


	/**
	 * Looks up by a type and value pair; both strings are sent as given, and attributes are added
	 * under the same non-empty rule.
	 */
	public List<String> locateByType(Context context, String type, String value, List<Attribute> attributes) throws Exception {
		GetLocationByTypeRequest request = new GetLocationByTypeRequest();

		request.setContext(context);
		request.setType(type);
		request.setValue(value);
		if ((attributes != null) && (attributes.size() > 0))
		{
			request.getAttributes().addAll(attributes);
		}
		GetLocationByTypeResponse response = (GetLocationByTypeResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getPathItems();
	}
}
