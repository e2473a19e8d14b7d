/*
 * Sends a remove-rendition request for one object through the inherited web service template and
 * returns the service's result object unchanged.
 */
package com.emc.x3.server.services.rendition;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.IRenditionService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.rendition_result.RemoveRenditionResult;
import com.emc.d2fs.services.rendition_service.RemoveRenditionRequest;
import com.emc.d2fs.services.rendition_service.RemoveRenditionResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3RenditionService extends X3AbstractService implements IRenditionService {

    @Override
    public RemoveRenditionResult removeRendition(Context context, String objectId,
            String contentId, List<Attribute> attributes) throws D2fsException {

        RemoveRenditionRequest request = new RemoveRenditionRequest();
        request.setContext(context);
        request.setObjectId(objectId);
        // The object id and content id are set in separate fields as given; neither is checked
        // here.
        request.setContentId(contentId);
        // Attributes are optional. A null list leaves the request's list empty instead of failing
        // inside addAll.
        if (attributes != null) {
            request.getAttributes().addAll(attributes);
        }

        RemoveRenditionResponse response = (RemoveRenditionResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getRemoveRenditionResult();
    }
}
