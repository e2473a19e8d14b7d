// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.bravacsr_note.BravacsrNote;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.rasters.Rasters;

import java.util.List;

public interface IBravaCSRAnnotationService {

	String fetchChangemarkConfigURI(Context context) throws Exception;

	BravacsrNote createAnnotation(Context context, String content, String documentId, String folderPath, String user) throws Exception;

	BravacsrNote updateAnnotation(Context context, BravacsrNote note, String content) throws Exception;

	BravacsrNote fetchAnnotation(Context context, String objectId, String userId) throws Exception;

	BravacsrNote fetchAnnotationById(Context context, String objectId) throws Exception;

	List<String> fetchAllAnnotationIds(Context context, String objectId) throws Exception;

	List<String> fetchAllAnnotationUsers(Context context, String objectId) throws Exception;

	Rasters fetchImages(Context context, String baseURL) throws Exception;
}
