/*
 * Wraps thumbnail calls in web service requests. Each working call puts the caller's context and
 * object id into a request, sends it through the inherited web service template, and returns one
 * field of the typed reply. getThumbnailUrl and getThumbnailsUrls differ only in request type and
 * in returning one URL or a list. isProtectedInControlledView also forwards attributes and returns
 * the reply's boolean.
 */
package com.emc.x3.server.services.thumbnails;

import com.emc.d2fs.interfaces.IThumbnailsService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.thumbnails_service.GetThumbnailUrlRequest;
import com.emc.d2fs.services.thumbnails_service.GetThumbnailUrlResponse;
import com.emc.d2fs.services.thumbnails_service.GetThumbnailUrlsRequest;
import com.emc.d2fs.services.thumbnails_service.GetThumbnailUrlsResponse;
import com.emc.d2fs.services.thumbnails_service.IsProtectedInControlledViewRequest;
import com.emc.d2fs.services.thumbnails_service.IsProtectedInControlledViewResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X3ThumbnailsService extends X3AbstractService implements IThumbnailsService {

	private static final Logger LOG = LoggerFactory.getLogger(X3ThumbnailsService.class);

	@Override
	public Map<String, String> getThumbnailsUrlList(Context context, Set<String> ids, Map<String, Object>... others) throws Exception {
		return null;
	}

	@Override
	public String getThumbnailUrl(Context context, String id) throws Exception {
		GetThumbnailUrlRequest request = new GetThumbnailUrlRequest();
		request.setContext(context);
		request.setId(id);
		GetThumbnailUrlResponse response = (GetThumbnailUrlResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		// Returns the single URL from the reply as is; no base URL is attached to this request,
		// unlike the taxonomy URL requests.
		return response.getUrl();
	}

	@Override
	public List<String> getThumbnailsUrls(Context context, String id) throws Exception {
		GetThumbnailUrlsRequest request = new GetThumbnailUrlsRequest();
		request.setContext(context);
		request.setId(id);
		GetThumbnailUrlsResponse response = (GetThumbnailUrlsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		// Here the reply's getUrl() yields a list, which is handed straight back to the caller.
		return response.getUrl();
	}

	@Override
	public boolean isProtectedInControlledView(Context context, String id, List<Attribute> parameters) throws Exception {
		IsProtectedInControlledViewRequest request = new IsProtectedInControlledViewRequest();
		request.setContext(context);
		request.setId(id);
		// The parameters go to addAll with no null guard, unlike the attribute lists checked in
		// X3VDContentService.
		request.getAttributes().addAll(parameters);
		IsProtectedInControlledViewResponse response = (IsProtectedInControlledViewResponse) webServiceSupport.getWebServiceTemplate()
				.marshalSendAndReceive(request);
		return response.isResult();
	}
}
