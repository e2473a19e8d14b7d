/*
 * Answers annotation queries by building one typed web service request per call from the context
 * and the given ids. Each request goes through the shared template, and the method returns a
 * single field of the reply. None of these requests is given the base URL, unlike the action
 * request. Exceptions from the send pass straight to the caller, and so does a ClassCastException
 * if the reply type differs from the one expected.
 */
package com.emc.x3.server.services.annotation;

import com.emc.d2fs.interfaces.IAcrobatAnnotateService;
import com.emc.d2fs.interfaces.IAnnotationService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.acrobat_annotate_service.GetAcrobatAnnotateURLRequest;
import com.emc.d2fs.services.acrobat_annotate_service.GetAcrobatAnnotateURLResponse;
import com.emc.d2fs.services.annotation_service.GetContentIdAndNativeAnnotationIdsRequest;
import com.emc.d2fs.services.annotation_service.GetContentIdAndNativeAnnotationIdsResponse;
import com.emc.d2fs.services.annotation_service.GetNativeAnnotationRequest;
import com.emc.d2fs.services.annotation_service.GetNativeAnnotationResponse;
import com.emc.d2fs.services.annotation_service.GetUserNativeAnnotationCheckoutIdsRequest;
import com.emc.d2fs.services.annotation_service.GetUserNativeAnnotationCheckoutIdsResponse;
import com.emc.d2fs.services.annotation_service.TestComparisonDirectionRequest;
import com.emc.d2fs.services.annotation_service.TestComparisonDirectionResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3AnnotationService extends X3AbstractService implements
		IAcrobatAnnotateService, IAnnotationService {

	/**
	 * The id is passed on unchecked, and the result is the URL field of the reply.
	 */
	@Override
	public String getAcrobatAnnotateURL(Context context, String id)
	throws Exception {
		
		GetAcrobatAnnotateURLRequest request = new GetAcrobatAnnotateURLRequest();
		request.setContext(context);
		request.setId(id);
		
		GetAcrobatAnnotateURLResponse response = (GetAcrobatAnnotateURLResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.getUrl();
	}

	/**
	 * The result is read from the reply's id field for the given object id.
	 */
	@Override
	public String getNativeAnnotation(Context context, String id)
	throws Exception {
		
		GetNativeAnnotationRequest request = new GetNativeAnnotationRequest();
		request.setContext(context);
		request.setId(id);
		
		GetNativeAnnotationResponse response = (GetNativeAnnotationResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.getId();
	}

	/**
	 * True means the reply reports fromId as newer than toId, so swapping the two arguments asks
	 * the opposite question.
	 */
	@Override
	public boolean testComparisonDirection(Context context, String fromId,
			String toId)
					throws Exception {
		
		TestComparisonDirectionRequest request = new TestComparisonDirectionRequest();
		request.setContext(context);
		request.setFromId(fromId);
		request.setToId(toId);
		
		TestComparisonDirectionResponse response = (TestComparisonDirectionResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.isFromIdNewerThanToId();
	}

	/**
	 * Returns the reply's list of checkout annotation ids for the given object, unfiltered.
	 */
	@Override
	public List<String> getUserNativeAnnotationCheckoutIds(Context context, String id)
	throws Exception {
		
		GetUserNativeAnnotationCheckoutIdsRequest request = new GetUserNativeAnnotationCheckoutIdsRequest();
		request.setContext(context);
		request.setId(id);
		
		GetUserNativeAnnotationCheckoutIdsResponse response = (GetUserNativeAnnotationCheckoutIdsResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.getUserCheckoutAnnotationIds();
	}

	/**
	 * Returns the reply's id list as it arrives, with no filtering or reordering here.
	 */
	@Override
	public List<String> getContentIdAndNativeAnnotationIds(Context context,
			String id)
					throws Exception {
		
		GetContentIdAndNativeAnnotationIdsRequest request = new GetContentIdAndNativeAnnotationIdsRequest();
		request.setContext(context);
		request.setId(id);
		
		GetContentIdAndNativeAnnotationIdsResponse response = (GetContentIdAndNativeAnnotationIdsResponse)webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		
		return response.getIds();
	}

}
