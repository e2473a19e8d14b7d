/*
 * Client-side implementation of the distribution service interface, where each method builds one
 * request, sends it through the inherited webServiceSupport template, and returns a single value
 * from the cast reply. Launch, stop and handle-action each take an id plus optional attributes and
 * return the reply's boolean result. Content lookup takes attributes only and returns nodes.
 * Sign-off parameters and report file names are lookups keyed by config name and action, or by
 * tracker id. No state is kept between calls.
 */
package com.emc.x3.server.services.distribution;

import com.emc.d2fs.interfaces.IDistributionService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.services.distribution_service.GetDistributionContentRequest;
import com.emc.d2fs.services.distribution_service.GetDistributionContentResponse;
import com.emc.d2fs.services.distribution_service.GetReportFileNameRequest;
import com.emc.d2fs.services.distribution_service.GetReportFileNameResponse;
import com.emc.d2fs.services.distribution_service.GetSignoffParametersRequest;
import com.emc.d2fs.services.distribution_service.GetSignoffParametersResponse;
import com.emc.d2fs.services.distribution_service.HandleDistributionActionRequest;
import com.emc.d2fs.services.distribution_service.HandleDistributionActionResponse;
import com.emc.d2fs.services.distribution_service.LaunchDistributionRequest;
import com.emc.d2fs.services.distribution_service.LaunchDistributionResponse;
import com.emc.d2fs.services.distribution_service.StopDistributionRequest;
import com.emc.d2fs.services.distribution_service.StopDistributionResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3DistributionService extends X3AbstractService implements IDistributionService {
    @Override
    public boolean launchDistribution(Context context, String id, List<Attribute> attributes) throws Exception {
        LaunchDistributionRequest request = new LaunchDistributionRequest();
        request.setContext(context);
        request.setId(id);
        // A null attribute list is accepted: the request is then sent with its attribute list
        // exactly as the request created it, with nothing appended.
        if (attributes != null) {
            request.getAttributes().addAll(attributes);
        }

        LaunchDistributionResponse response =
                (LaunchDistributionResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        // The boolean comes straight from the reply; no check is added here, so false is handed
        // back to the caller rather than turned into an exception.
        return response.isResult();
    }

    @Override
    public boolean stopDistribution(Context context, String id, List<Attribute> attributes) throws Exception {
        // Same shape as launchDistribution, including the null guard on attributes; only the
        // request and response types differ.
        StopDistributionRequest request = new StopDistributionRequest();
        request.setContext(context);
        request.setId(id);
        if (attributes != null) {
            request.getAttributes().addAll(attributes);
        }

        StopDistributionResponse response =
                (StopDistributionResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        return response.isResult();
    }

    @Override
    public List<Node> getDistributionContent(Context context, List<Attribute> attributes) throws Exception {
        // Unlike launch and stop, no id is sent; the context and attributes alone select the
        // content.
        GetDistributionContentRequest request = new GetDistributionContentRequest();
        request.setContext(context);
        if (attributes != null) {
            request.getAttributes().addAll(attributes);
        }

        GetDistributionContentResponse response =
                (GetDistributionContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        // The node list is returned as the reply holds it, with no copy or filtering.
        return response.getNodes();
    }

    @Override
    public boolean handleAction(Context context, String id, List<Attribute> attributes) throws Exception {
        HandleDistributionActionRequest request = new HandleDistributionActionRequest();
        request.setContext(context);
        request.setId(id);
        if (attributes != null) {
            request.getAttributes().addAll(attributes);
        }

        HandleDistributionActionResponse response =
                (HandleDistributionActionResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        return response.isResult();
    }

    @Override
    public List<Attribute> getSignoffParameters(Context context, String configName, String action) throws Exception {
        GetSignoffParametersRequest request = new GetSignoffParametersRequest();
        request.setContext(context);
        // Both values are forwarded unchanged with no null check, and the reply's attribute list
        // is returned as is.
        request.setConfigName(configName);
        request.setAction(action);

        GetSignoffParametersResponse response =
                (GetSignoffParametersResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        return response.getAttributes();
    }

    @Override
    public String getReportFileName(Context context, String trackerId) throws Exception {
        GetReportFileNameRequest request = new GetReportFileNameRequest();
        request.setContext(context);
        request.setTrackerId(trackerId);

        GetReportFileNameResponse response =
                (GetReportFileNameResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

        // Only the file name from the reply is returned, not any report content.
        return response.getFileName();
    }
}
