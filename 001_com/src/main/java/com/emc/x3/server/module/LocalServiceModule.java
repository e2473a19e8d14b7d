/*
 * Loads a Spring XML bean file from a URL and exposes to Guice every bean that implements
 * ID2fsService. The beans are first copied into a static bean factory. Each interface of the class
 * that ClassUtil.getMigrateClass returns for a bean is then bound to that bean's type as a Guice
 * singleton. With no URL, or when the bean file cannot be found, nothing is bound.
 */
package com.emc.x3.server.module;

import com.emc.d2fs.interfaces.ID2fsService;
import com.emc.x3.server.utils.ClassUtil;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import java.io.FileNotFoundException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.support.StaticListableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

public class LocalServiceModule extends AbstractModule {
    private static final Logger LOG = LoggerFactory.getLogger(LocalServiceModule.class);
    private URL resourceURL = null;

    public LocalServiceModule(URL resourceURL) {
        this.resourceURL = resourceURL;
    }

    @Override
    protected void configure() {
        try {
            // A null URL means nothing is merged, so the module adds no bindings.
            if (resourceURL == null) {
                LOG.debug("Merging indicator missing");
                return;
            }
            AbstractApplicationContext applicationContext;

            // Loads and refreshes the Spring context from the URL. A load failure surfaces as the
            // BeansException handled at the end.
            applicationContext = new GenericXmlApplicationContext(new Resource[]{new UrlResource(resourceURL)});

            String[] serviceBeans = applicationContext.getBeanNamesForType(ID2fsService.class);
            LOG.debug("Found {} bean(s)", serviceBeans.length);

            // Reports every bean as a singleton, whatever its Spring scope.
            StaticListableBeanFactory serviceBeanFactory = new StaticListableBeanFactory() {
                @Override
                public boolean isSingleton(String name) throws NoSuchBeanDefinitionException {
                    return true;
                }
            };

            for (String name : serviceBeans) {
                LOG.debug("Bean found {}", name);
                serviceBeanFactory.addBean(name, applicationContext.getBean(name));
            }

            for (String name : serviceBeanFactory.getBeanDefinitionNames()) {
                Class<?> type = serviceBeanFactory.getType(name);
                LOG.debug("Name: {} , Class Type {}", name, type.getName());
                final Object bean = serviceBeanFactory.getBean(name);
                try {
                    // If the lookup throws ClassNotFoundException, the bean is skipped and no
                    // binding is made for it.
                    Class<?>[] classes = ClassUtil.getMigrateClass(bean.getClass().getName()).getInterfaces();
                    for (Class<?> serviceInterface : classes) {
                        LOG.debug("Binding Interface {} to type {}", serviceInterface.getSimpleName(), type);

                        // The raw Class cast lets a wildcard interface type be bound to the bean's
                        // type. Guice then builds its own instance of that type rather than
                        // reusing the Spring bean.
                        bind((Class) serviceInterface).to(type).in(Scopes.SINGLETON);
                    }
                } catch (ClassNotFoundException e) {
                    // For a class not found exceptions , no binding created
                }
            }
        } catch (BeansException be) {
            // A FileNotFoundException cause means there is no bean file, which is ignored. Other
            // bean errors are logged and stop any further binding.
            if(be.getCause() instanceof FileNotFoundException) {
                // No bean config xml file found: nothing to bind.
            } else {
                LOG.error("{}", be);
            }
        }
    }

}
