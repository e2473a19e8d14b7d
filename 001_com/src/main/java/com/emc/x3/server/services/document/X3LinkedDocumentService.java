/*
 * Client-side implementation of the linked-document service: each of the two calls builds a
 * request with the caller's context and an optional id, sends it through the inherited
 * webServiceSupport template, and returns the link count or the list of link details from the cast
 * reply.
 */
package com.emc.x3.server.services.document;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.ILinkedDocumentService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.link_info.LinkInfo;
import com.emc.d2fs.services.d2_linked_document_service.GetLinkInfoRequest;
import com.emc.d2fs.services.d2_linked_document_service.GetLinkInfoResponse;
import com.emc.d2fs.services.d2_linked_document_service.GetLinksCountRequest;
import com.emc.d2fs.services.d2_linked_document_service.GetLinksCountResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3LinkedDocumentService extends X3AbstractService implements ILinkedDocumentService {

    @Override
    public Integer getLinksCount(Context context, String id) throws D2fsException {
        GetLinksCountRequest request = new GetLinksCountRequest();
        request.setContext(context);
        // The id is set only when non-null, so a null id leaves the request's id at whatever value
        // the request was created with.
        if (id != null) {
            request.setId(id);
        }
        GetLinksCountResponse response =
                (GetLinksCountResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getCount();
    }

    @Override
    public List<LinkInfo> getLinkInfo(Context context, String id) throws D2fsException {
        GetLinkInfoRequest request = new GetLinkInfoRequest();
        request.setContext(context);
        if (id != null) {
            request.setId(id);
        }
        GetLinkInfoResponse response =
                (GetLinkInfoResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        // The list of link details is returned as the reply holds it, with no copy.
        return response.getLinkInfo();
    }

}
