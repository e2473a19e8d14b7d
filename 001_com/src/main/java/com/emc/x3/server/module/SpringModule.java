/*
 * Builds a Spring application context from applicationContext.xml on the classpath and makes its
 * beans injectable through Guice; the context is created inside configure, so each run of
 * configure loads a new one.
 */
package com.emc.x3.server.module;

import com.emc.x3.server.ioc.WebService;
import com.google.gwt.core.shared.GWT;
import com.google.inject.AbstractModule;
import com.google.inject.spring.SpringIntegration;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.client.core.WebServiceTemplate;

public class SpringModule extends AbstractModule {

    @Override
    public void configure() {
        if (!GWT.isProdMode()) {
            new Jaxb2Marshaller();
        }

        final ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext(new String[] {"applicationContext.xml"});

        // Binds every Spring bean under its bean name, so Guice can inject them with a name
        // qualifier.
        SpringIntegration.bindAll(binder(), spring);
        bind(BeanFactory.class).toInstance(spring);
        // Injections of WebServiceTemplate marked with WebService resolve to the Spring bean named
        // webServiceTemplate.
        bind(WebServiceTemplate.class).annotatedWith(WebService.class).toProvider(SpringIntegration.fromSpring(WebServiceTemplate.class, "webServiceTemplate"));
    }
}
