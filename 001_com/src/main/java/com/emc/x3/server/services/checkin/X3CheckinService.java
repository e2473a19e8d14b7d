/*
 * Fetches the check-in configuration for an object and performs the check-in. Each of the two is
 * one request/response round trip through the inherited web service template.
 */
package com.emc.x3.server.services.checkin;

import com.emc.d2fs.interfaces.ICheckinService;
import com.emc.d2fs.models.checkin_config.CheckinConfig;
import com.emc.d2fs.models.checkin_parameters.CheckinParameters;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.checkin_service.CheckinRequest;
import com.emc.d2fs.services.checkin_service.CheckinResponse;
import com.emc.d2fs.services.checkin_service.GetCheckinConfigRequest;
import com.emc.d2fs.services.checkin_service.GetCheckinConfigResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.net.URLEncoder;

public class X3CheckinService extends X3AbstractService implements ICheckinService {

    /**
     * force is a primitive boolean, so the request always carries an explicit true or false.
     */
    public CheckinConfig getCheckinConfig(Context context, String id, boolean force) throws Exception {
        GetCheckinConfigRequest request = new GetCheckinConfigRequest();
        request.setContext(context);
        request.setId(id);
        request.setForce(force);
        GetCheckinConfigResponse response =  (GetCheckinConfigResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getCheckinConfig();
    }

    public String checkin( final Context context, final String id, final CheckinParameters checkinParameters)
            throws Exception {
        CheckinRequest request = new CheckinRequest();
        request.setContext(context);
        // URL-encodes the file URL in place on the caller's checkinParameters before sending,
        // using the platform default charset; for example "a/b c" becomes "a%2Fb+c". The caller's
        // object keeps the encoded value, so sending the same object twice encodes it twice. A
        // null URL stays null.
        checkinParameters.setFileUrl((checkinParameters.getFileUrl() != null)
                ? URLEncoder.encode(checkinParameters.getFileUrl()) : null);
        request.setCheckinParameters(checkinParameters);
        request.setId(id);
        CheckinResponse response = (CheckinResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getResult()  ;
    }
}
