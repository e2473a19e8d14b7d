/*
 * Provides a Spring-WS gateway whose WebServiceTemplate comes from Guice, using the instance bound
 * under the WebService qualifier. The template is set once in the constructor, and the gateway is
 * shared as a singleton.
 */
package com.emc.x3.server;

import com.emc.x3.server.ioc.WebService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.client.core.support.WebServiceGatewaySupport;

@Singleton
public class WebServiceSupport extends WebServiceGatewaySupport
{
    @Inject
    public WebServiceSupport(@WebService WebServiceTemplate webServiceTemplate)
    {
        setWebServiceTemplate(webServiceTemplate);
    }
}
