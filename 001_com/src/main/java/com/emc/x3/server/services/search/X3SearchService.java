/*
 * Builds a quick search request from a context, search terms and optional attributes, sends it
 * through the inherited web service template and returns the boolean result of the reply; the
 * two-argument variant delegates with no attributes.
 */
package com.emc.x3.server.services.search;

import com.emc.d2fs.interfaces.ISearchService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.search_service.GetQuickSearchContentRequest;
import com.emc.d2fs.services.search_service.GetQuickSearchContentResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Runs the quick searches of the user.
 */
public class X3SearchService extends X3AbstractService implements ISearchService {

	@Override
	public boolean getQuickSearchContent(Context context, String searchTerms) throws Exception {
		// Null attributes skip the attribute copy, so the request carries only the context and the
		// terms.
		return getQuickSearchContentWithOption(context, searchTerms, null);
	}

	@Override
	public boolean getQuickSearchContentWithOption(Context context, String searchTerms, List<Attribute> attributes) throws Exception {
		GetQuickSearchContentRequest request = new GetQuickSearchContentRequest();
		request.setContext(context);
		request.setSearchTerms(searchTerms);
		if (attributes != null) {
			request.getAttributes().addAll(attributes);
		}
		// The cast expects a GetQuickSearchContentResponse; a reply of another type throws
		// ClassCastException.
		GetQuickSearchContentResponse response = (GetQuickSearchContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}
}
