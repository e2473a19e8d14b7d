/*
 * Fetches the document items for a named detail of an object. It sends the context, id, detail
 * name and attributes in one request and returns the DocItems from the reply.
 */
package com.emc.x3.server.services.detail;

import com.emc.d2fs.interfaces.IDetailsService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.services.details_service.GetDetailContentRequest;
import com.emc.d2fs.services.details_service.GetDetailContentResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detail Service implementation.
 *
 */
public class X3DetailsService extends X3AbstractService implements
        IDetailsService {

    private static final Logger LOG = LoggerFactory
    		.getLogger(X3DetailsService.class);

	@Override
	public DocItems getDetailContent(Context context, String id,
			String detailName, List<Attribute> attributes) throws Exception {

		GetDetailContentRequest request = new GetDetailContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setDetailName(detailName);
		// No null check guards attributes here, so the list goes straight to addAll.
		request.getAttributes().addAll(attributes);

		GetDetailContentResponse response = (GetDetailContentResponse) webServiceSupport
				.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getDocItems();
	}

}
