/*
 * Reads the comments on an object and adds new ones through the remote web service. Each call
 * builds one request, sends it via the inherited template and unwraps a single field of the typed
 * response.
 */
package com.emc.x3.server.services.centerstage;

import com.emc.d2fs.interfaces.ICenterstageService;
import com.emc.d2fs.models.comment.Comment;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.getcomments_result.GetCommentsResult;
import com.emc.d2fs.services.centerstage_service.AddCenterstageCommentRequest;
import com.emc.d2fs.services.centerstage_service.AddCenterstageCommentResponse;
import com.emc.d2fs.services.centerstage_service.GetCenterstageCommentsRequest;
import com.emc.d2fs.services.centerstage_service.GetCenterstageCommentsResponse;
import com.emc.x3.server.services.X3AbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X3CenterstageService extends X3AbstractService implements ICenterstageService {

    private static final Logger LOG = LoggerFactory.getLogger(X3CenterstageService.class);

    /**
     * Returns the whole comments result object taken from the reply. A null id leaves the
     * request's id unset rather than setting it to null.
     */
    public GetCommentsResult getComments(final Context context, final String id) throws Exception {
        GetCenterstageCommentsRequest request = new GetCenterstageCommentsRequest();
        request.setContext(context);
        if (id != null) {
            request.setId(id);
        }
        GetCenterstageCommentsResponse response = (GetCenterstageCommentsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getGetCommentsResult();
    }

    /**
     * Unlike getComments, id is set here even when it is null. The return value is the object id
     * string carried by the reply.
     */
    public String addComment(final Context context, final String id, final Comment comment) throws Exception {
        AddCenterstageCommentRequest request = new AddCenterstageCommentRequest();
        request.setContext(context);
        request.setId(id);
        request.setComment(comment);
        AddCenterstageCommentResponse response = (AddCenterstageCommentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getObjectId();
    }

}
