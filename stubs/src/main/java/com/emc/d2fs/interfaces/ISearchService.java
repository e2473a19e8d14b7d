// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface ISearchService {

	boolean getQuickSearchContent(Context context, String searchTerms) throws Exception;

	boolean getQuickSearchContentWithOption(Context context, String searchTerms, List<Attribute> attributes) throws Exception;
}
