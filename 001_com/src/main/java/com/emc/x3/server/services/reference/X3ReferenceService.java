/*
 * Forwards reference operations to the remote service. Each method copies its arguments into a
 * request object, sends it through the inherited web service template, and returns one value from
 * the typed reply.
 */
package com.emc.x3.server.services.reference;

import com.emc.d2fs.interfaces.IReferenceService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.reference_service.AddReferenceRequest;
import com.emc.d2fs.services.reference_service.AddReferenceResponse;
import com.emc.d2fs.services.reference_service.IsDialogRequiredRequest;
import com.emc.d2fs.services.reference_service.IsDialogRequiredResponse;
import com.emc.x3.server.services.X3AbstractService;

public class X3ReferenceService extends X3AbstractService implements IReferenceService {

    @Override
    public String addReference(Context sourceContext, String sourceId, Context targetContext,
            String targetFolderId, String bindingRule, String bindingValue) throws Exception {

        AddReferenceRequest request = new AddReferenceRequest();
        // The source context and id fill the request's base context and id fields. The target
        // context and folder use their own fields, so one request carries two contexts.
        request.setContext(sourceContext);
        request.setId(sourceId);
        request.setTargetContext(targetContext);
        request.setTargetFolderId(targetFolderId);
        request.setBindingRule(bindingRule);
        // The binding rule and value are passed through as given, nulls included; nothing here
        // checks them.
        request.setBindingValue(bindingValue);

        AddReferenceResponse response = (AddReferenceResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getLinkId();
    }

    @Override
    public boolean isDialogRequired(Context context, String id) throws Exception {
        IsDialogRequiredRequest request = new IsDialogRequiredRequest();
        request.setContext(context);
        request.setId(id);

        IsDialogRequiredResponse response = (IsDialogRequiredResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        // The boolean comes directly from the reply's result flag, with no local default.
        return response.isResult();
    }

}
