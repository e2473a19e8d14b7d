/*
 * Client-side async counterpart of the search RPC: it takes the same eight string arguments, and
 * the SearchResults or the failure arrives later through the AsyncCallback instead of being
 * returned.
 */
package com.emc.x3.client.services.search;

import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface RpcSearchManagerServiceAsync extends BaseServiceAsync
{
  void getSearchResults(String containerId, String configName, String searchId, String type,
      String facetName, String facetValue, String resetFacetName, String facetCountInfo,
      AsyncCallback<SearchResults> callback) throws Exception;
}
