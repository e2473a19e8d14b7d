/*
 * Forwards condition and dynamic-action evaluation to a remote web service. Each method copies the
 * context and attributes into a new request, sends it through the inherited web service template
 * and unwraps one value from the reply.
 */
package com.emc.x3.server.services.conditionaction;

import com.emc.d2fs.interfaces.IConditionActionService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.conditionaction_service.EvalConditionRequest;
import com.emc.d2fs.services.conditionaction_service.EvalConditionResponse;
import com.emc.d2fs.services.conditionaction_service.EvalDynamicActionRequest;
import com.emc.d2fs.services.conditionaction_service.EvalDynamicActionResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Provides conditionaction web-service actions
 * 
 */
public class X3ConditionActionService extends X3AbstractService implements IConditionActionService {
    
    @Override
    public boolean evalCondition(Context context, List<Attribute> attrs) throws Exception {
        EvalConditionRequest req = new EvalConditionRequest();
        req.setContext(context);
        // The attributes are copied into the request's own list, so attrs must be non-null (addAll
        // on null throws NullPointerException), and an empty list sends no attributes.
        req.getAttributes().addAll(attrs);

        final EvalConditionResponse res = (EvalConditionResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive((req));
        // Nothing is caught here, so faults from the template reach the caller unchanged.
        return res.isValid();
    }

    public List<Attribute> evalDynamicAction(Context context, List<Attribute> attrs) throws Exception {
        EvalDynamicActionRequest req = new EvalDynamicActionRequest();
        req.setContext(context);
        req.getAttributes().addAll(attrs);

        final EvalDynamicActionResponse res = (EvalDynamicActionResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive((req));
        return res.getAttributes();
    }
}
