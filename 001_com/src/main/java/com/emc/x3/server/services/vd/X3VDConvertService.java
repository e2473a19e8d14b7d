/*
 * Turns conversions between virtual documents, simple documents and folders into web service
 * requests. Each method sends the caller's context through the inherited web service template,
 * adding the object id only when it is not null. convertToVD and convertToSimpleDoc return the
 * reply's boolean success flag. convertFolderToVD also forwards attributes and returns the reply's
 * attribute list.
 */
package com.emc.x3.server.services.vd;

import com.emc.d2fs.interfaces.IVDConvertService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.vdconvert_service.ConvertFolderToVDRequest;
import com.emc.d2fs.services.vdconvert_service.ConvertFolderToVDResponse;
import com.emc.d2fs.services.vdconvert_service.ConvertToSimpleDocRequest;
import com.emc.d2fs.services.vdconvert_service.ConvertToSimpleDocResponse;
import com.emc.d2fs.services.vdconvert_service.ConvertToVDRequest;
import com.emc.d2fs.services.vdconvert_service.ConvertToVDResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X3VDConvertService extends X3AbstractService implements IVDConvertService {

	private static final Logger LOG = LoggerFactory.getLogger(X3VDConvertService.class);

	@Override
	public boolean convertToVD(Context context, String id) throws Exception {
		ConvertToVDRequest request = new ConvertToVDRequest();
		request.setContext(context);
		// A null id is skipped rather than set, the same guard that convertToSimpleDoc and
		// convertFolderToVD use.
		if (id != null) {
			request.setId(id);
		}
		ConvertToVDResponse response = (ConvertToVDResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	@Override
	public boolean convertToSimpleDoc(Context context, String id) throws Exception {
		ConvertToSimpleDocRequest request = new ConvertToSimpleDocRequest();
		request.setContext(context);
		if (id != null) {
			request.setId(id);
		}
		ConvertToSimpleDocResponse response = (ConvertToSimpleDocResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isSuccess();
	}

	@Override
	public List<Attribute> convertFolderToVD(Context context, String id, List<Attribute> parameters) throws Exception {
		ConvertFolderToVDRequest request = new ConvertFolderToVDRequest();
		request.setContext(context);
		if (id != null) {
			request.setId(id);
		}
		// Unlike id, parameters gets no null guard before addAll, in contrast to the attribute
		// lists in X3VDContentService.
		request.getAttributes().addAll(parameters);
		ConvertFolderToVDResponse response = (ConvertFolderToVDResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		// Returns the attribute list carried by the reply rather than a success flag, so the
		// result depends entirely on what the server puts there.
		return response.getAttributes();
	}
}
