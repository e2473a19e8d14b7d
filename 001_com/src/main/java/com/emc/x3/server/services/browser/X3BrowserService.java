/*
 * Forwards browsing requests for repository content to a remote web service and returns the node
 * tree it sends back. Each of the four methods copies its arguments into a request object of its
 * own type. It sends that request through the web service template from the inherited
 * webServiceSupport, casts the reply to the matching response type and returns its node. No state
 * is kept between calls: the inherited template is the only thing they share, so they can be made
 * in any order.
 */
package com.emc.x3.server.services.browser;

import com.emc.d2fs.interfaces.IBrowserService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.services.browser_service.GetBrowserContentRequest;
import com.emc.d2fs.services.browser_service.GetBrowserContentResponse;
import com.emc.d2fs.services.browser_service.GetBrowserFacetContentRequest;
import com.emc.d2fs.services.browser_service.GetBrowserFacetContentResponse;
import com.emc.d2fs.services.browser_service.GetFilteredBrowserContentRequest;
import com.emc.d2fs.services.browser_service.GetFilteredBrowserContentResponse;
import com.emc.d2fs.services.browser_service.GetTreeContentRequest;
import com.emc.d2fs.services.browser_service.GetTreeContentResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class X3BrowserService extends X3AbstractService implements IBrowserService {

    private static final Logger LOG = LoggerFactory.getLogger(X3BrowserService.class);

    /**
     * When id is null the request's id is simply never set. In contrast, contentTypeName and
     * checkChildren are copied as given, nulls included.
     */
    @Override
    public Node getBrowserContent(final Context context, final String id, final String contentTypeName, final String checkChildren) throws Exception {
        GetBrowserContentRequest request = new GetBrowserContentRequest();
        request.setContext(context);
        if (id != null) {
            request.setId(id);
        }

        request.setContentTypeName(contentTypeName);
        request.setCheckChildren(checkChildren);
        // marshalSendAndReceive marshals the request, sends it and unmarshals the reply. The cast
        // throws ClassCastException if the reply is of any other type.
        GetBrowserContentResponse response = (GetBrowserContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getNode();
    }

    /**
     * Builds the same request as getBrowserContent, but the tree request also carries attributes.
     * A null list adds nothing, while a non-null list is appended in its own order to the
     * request's attribute list.
     */
    @Override
    public Node getTreeContent(Context context, String id, String contentTypeName, String checkChildren, List<Attribute> attributes) throws Exception {
        GetTreeContentRequest request = new GetTreeContentRequest();
        request.setContext(context);
        if (id != null) {
            request.setId(id);
        }

        request.setContentTypeName(contentTypeName);
        request.setCheckChildren(checkChildren);

        if (attributes != null) {
            request.getAttributes().addAll(attributes);
        }
        GetTreeContentResponse response = (GetTreeContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getNode();
    }

    /**
     * All four facet strings and facetCountInfo are sent exactly as given, even when null. Only id
     * is skipped when it is null.
     */
    public Node getBrowserFacetContent(final Context context, final String id, final String contentTypeName, final String facetName, final String facetValue, final String resetFacetName, final String checkChildren, final String facetCountInfo) throws Exception {
        GetBrowserFacetContentRequest request = new GetBrowserFacetContentRequest();
        request.setContext(context);
        if (id != null) {
            request.setId(id);
        }

        request.setContentTypeName(contentTypeName);
        request.setFacetName(facetName);
        request.setFacetValue(facetValue);
        request.setResetFacetName(resetFacetName);
        request.setCheckChildren(checkChildren);
        request.setFacetCountInfo(facetCountInfo);
        GetBrowserFacetContentResponse response = (GetBrowserFacetContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getNode();
    }

    @Override
    public Node getFilteredBrowserContent(final Context context, final String id, final String contentTypeName, final String checkChildren, final String locateId) throws Exception {
        GetFilteredBrowserContentRequest request = new GetFilteredBrowserContentRequest();
        request.setContext(context);
        if (id != null) {
            request.setId(id);
        }

        request.setContentTypeName(contentTypeName);
        request.setCheckChildren(checkChildren);
        request.setLocateId(locateId);
        GetFilteredBrowserContentResponse response = (GetFilteredBrowserContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
        return response.getNode();
    }

}
