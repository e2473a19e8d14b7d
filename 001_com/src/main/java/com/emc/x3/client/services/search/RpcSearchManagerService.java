/*
 * Declares the synchronous GWT RPC contract for fetching search results, served at the relative
 * path searchManagerService and covered by GWT's XSRF token check.
 */
package com.emc.x3.client.services.search;

import com.emc.d2fs.models.search_results.SearchResults;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

@RemoteServiceRelativePath("searchManagerService")
public interface RpcSearchManagerService extends XsrfProtectedService
{
	SearchResults getSearchResults(String containerId, String configName, String searchId,
	    String type, String facetName, String facetValue, String resetFacetName,
	    String facetCountInfo) throws Exception;
}
