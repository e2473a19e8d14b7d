// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.search_results.SearchResults;

import java.util.List;

public interface IContentService {

	DocItems getContent(Context context, String id, String contentTypeName, String viewMode, String checkChildren) throws Exception;

	List<Option> getDoclistFilterOptions(Context context);

	DocItems getFilteredContent(Context context, String id, String contentTypeName, String viewMode, String checkChildren, String filter, String filterPropName, String locateId) throws Exception;

	SearchResults getSearchContent(Context context, String id, String contentTypeName, String facetName, String facetValue, String resetFacetName, String viewMode, String checkChildren, String facetCountInfo) throws Exception;
}
