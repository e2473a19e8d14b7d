/*
 * Forwards property operations to a remote web service and unwraps the typed replies. Each method
 * copies the context, the object id and any attributes into one request object. It sends the
 * request synchronously through the inherited web service template and returns one field of the
 * reply. No state is kept between calls.
 */
package com.emc.x3.server.services.property;

import com.emc.d2fs.interfaces.IPropertyService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dump.Dump;
import com.emc.d2fs.services.property_service.DumpRequest;
import com.emc.d2fs.services.property_service.DumpResponse;
import com.emc.d2fs.services.property_service.GetPropertiesRequest;
import com.emc.d2fs.services.property_service.GetPropertiesResponse;
import com.emc.d2fs.services.property_service.SavePropertiesRequest;
import com.emc.d2fs.services.property_service.SavePropertiesResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3PropertyService extends X3AbstractService implements IPropertyService {

    @Override
    public Dump dump(Context context, String id) throws Exception {

        DumpRequest request = new DumpRequest();
        request.setContext(context);
        request.setId(id);

        // marshalSendAndReceive marshals the request, waits for the reply and unmarshals it. The
        // cast expects a DumpRequest to be answered with a DumpResponse; any other reply type
        // raises a ClassCastException.
        DumpResponse response = (DumpResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getDump();
    }

    @Override
    public String saveProperties(Context context, String id, List<Attribute> parameters) throws Exception {

        SavePropertiesRequest request = new SavePropertiesRequest();
        request.setContext(context);
        request.setId(id);
        // A null parameter list is accepted and sends no attributes, because the request's list is
        // filled only when a list is given.
        if (parameters != null) {
            request.getAttributes().addAll(parameters);
        }

        SavePropertiesResponse response = (SavePropertiesResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        // The caller gets the XML content from the reply, not the saved attribute list.
        return response.getXmlContent();
    }

    @Override
    public List<Attribute> getProperties(Context context, String id, List<String> attrFilter) throws Exception {

        GetPropertiesRequest request = new GetPropertiesRequest();
        request.setContext(context);
        request.setId(id);
        // attrFilter goes straight into addAll, so callers must pass a list. An empty list sends
        // no filter names.
        request.getAttributes().addAll(attrFilter);

        GetPropertiesResponse response = (GetPropertiesResponse) webServiceSupport.getWebServiceTemplate()
                .marshalSendAndReceive(request);
        return response.getAttributes();
    }
}
