/*
 * Forwards PDF rendering calls to the remote service. testPdfRender sends one object id, and
 * queuePdfRender sends a list of ids in a single request. Both return the typed result object from
 * the reply unchanged.
 */
package com.emc.x3.server.services.rendition;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.IPdfRenderService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.pdfrender_result.PdfQueueResult;
import com.emc.d2fs.models.pdfrender_result.PdfRenderResult;
import com.emc.d2fs.services.d2_pdfrender_service.QueuePdfRenderRequest;
import com.emc.d2fs.services.d2_pdfrender_service.QueuePdfRenderResponse;
import com.emc.d2fs.services.d2_pdfrender_service.TestPdfRenderRequest;
import com.emc.d2fs.services.d2_pdfrender_service.TestPdfRenderResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3PdfRenderService extends X3AbstractService implements IPdfRenderService {

    @Override
    public PdfRenderResult testPdfRender(Context context, String objectId) throws D2fsException {

        TestPdfRenderRequest request = new TestPdfRenderRequest();
        request.setContext(context);
        // One object id is sent, and the reply's render result goes back to the caller to inspect.
        request.setId(objectId);

        TestPdfRenderResponse response = (TestPdfRenderResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getPdfRenderResult();
    }

    @Override
    public PdfQueueResult queuePdfRender(Context context, List<String> objectIds) throws D2fsException {

        QueuePdfRenderRequest request = new QueuePdfRenderRequest();
        request.setContext(context);
        // All ids go into one request, so N ids cost a single round trip. objectIds must not be
        // null; an empty list sends a request with no ids.
        request.getIds().addAll(objectIds);

        QueuePdfRenderResponse response = (QueuePdfRenderResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getPdfQueueResult();
    }
}
