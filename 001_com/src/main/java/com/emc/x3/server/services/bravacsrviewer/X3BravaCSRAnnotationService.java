/*
 * Implements the annotation interface, but only fetchChangemarkConfigURI reaches the web service.
 * It sends the context alone and returns the changemark config URI from the reply. Every other
 * method returns null immediately, so callers get no note, id list, user list or rasters from this
 * class.
 */
package com.emc.x3.server.services.bravacsrviewer;

import com.emc.d2fs.interfaces.IBravaCSRAnnotationService;
import com.emc.d2fs.models.bravacsr_note.BravacsrNote;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.rasters.Rasters;
import com.emc.d2fs.services.bravacsr_annotation_service.FetchChangemarkConfigURIRequest;
import com.emc.d2fs.services.bravacsr_annotation_service.FetchChangemarkConfigURIResponse;
import com.emc.x3.server.services.X3AbstractService;
import com.google.inject.Singleton;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice builds one instance per injector, so the base URL cached in the inherited field is shared
 * by all callers of this service.
 */
@Singleton
public class X3BravaCSRAnnotationService extends X3AbstractService implements
		IBravaCSRAnnotationService {
	
	private static final Logger LOG = LoggerFactory.getLogger(X3BravaCSRAnnotationService.class);

	/**
	 * Any failure while sending propagates unchanged, and a reply of another type raises
	 * ClassCastException at the cast.
	 */
	@Override
	public String fetchChangemarkConfigURI(Context context) throws Exception {
	
		FetchChangemarkConfigURIRequest request = new FetchChangemarkConfigURIRequest();
		request.setContext(context);
	
		FetchChangemarkConfigURIResponse response = (FetchChangemarkConfigURIResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.getChangemarkConfigURI();
}

	/**
	 * Null comes back here and from each method below, whatever arguments are passed, so callers
	 * must handle a null result.
	 */
	@Override
	public BravacsrNote createAnnotation(Context context, String content,
			String documentId, String folderPath, String user) throws Exception {
		return null;
	}

	@Override
	public BravacsrNote updateAnnotation(Context context, BravacsrNote note,
			String content) throws Exception {
		return null;
	}

	@Override
	public BravacsrNote fetchAnnotation(Context context, String objectId,
			String userId) throws Exception {
		return null;
	}

	@Override
	public BravacsrNote fetchAnnotationById(Context context, String objectId)
			throws Exception {
		return null;
	}

	@Override
	public List<String> fetchAllAnnotationIds(Context context, String objectId)
			throws Exception {
		return null;
	}

	@Override
	public List<String> fetchAllAnnotationUsers(Context context, String objectId)
			throws Exception {
		return null;
	}

	@Override
	public Rasters fetchImages(Context context, String baseURL)
			throws Exception {
		return null;
	}

}
