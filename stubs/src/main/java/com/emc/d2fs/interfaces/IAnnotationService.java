// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface IAnnotationService {

	String getNativeAnnotation(Context context, String id) throws Exception;

	boolean testComparisonDirection(Context context, String fromId, String toId) throws Exception;

	List<String> getUserNativeAnnotationCheckoutIds(Context context, String id) throws Exception;

	List<String> getContentIdAndNativeAnnotationIds(Context context, String id) throws Exception;
}
