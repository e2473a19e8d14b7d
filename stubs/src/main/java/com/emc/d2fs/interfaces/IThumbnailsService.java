// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IThumbnailsService {

	Map<String, String> getThumbnailsUrlList(Context context, Set<String> ids, Map<String, Object>... others) throws Exception;

	String getThumbnailUrl(Context context, String id) throws Exception;

	List<String> getThumbnailsUrls(Context context, String id) throws Exception;

	boolean isProtectedInControlledView(Context context, String id, List<Attribute> parameters) throws Exception;
}
