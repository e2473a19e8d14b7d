/*
 * Asks the remote web service whether a command may run in the given context. It sends the command
 * name and optional attributes through the inherited template and returns the reply's boolean.
 */
package com.emc.x3.server.services.command;

import com.emc.d2fs.interfaces.ICommandService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.command_service.IsCommandAllowedRequest;
import com.emc.d2fs.services.command_service.IsCommandAllowedResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3CommandService extends X3AbstractService implements ICommandService {

    public boolean isCommandAllowed(Context context, String command, List<Attribute> attributes) throws Exception {
        IsCommandAllowedRequest request = new IsCommandAllowedRequest();
        request.setContext(context);
        request.setCommand(command);
        // Null and empty attribute lists both leave the request's attributes untouched, so callers
        // may pass either one.
        if (attributes != null && attributes.size() > 0) {
            request.getAttributes().addAll(attributes);
        }
        IsCommandAllowedResponse response = (IsCommandAllowedResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.isCommandAllowed();
    }

}
