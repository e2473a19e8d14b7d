/*
 * Registers response compression for the Download and Export servlets through Guice servlet, but
 * only when a resource URL is supplied.
 */
package com.emc.x3.server.module;

import com.google.inject.Scopes;
import com.google.inject.servlet.ServletModule;
import com.planetj.servlet.filter.compression.CompressingFilter;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalServletModule extends ServletModule {
    private static final Logger LOG = LoggerFactory.getLogger(LocalServletModule.class);

    private URL resourceURL = null;

    public LocalServletModule(URL resourceURL) {
        this.resourceURL = resourceURL;
    }

    @Override
    protected void configureServlets() {
        // Without a URL, no filter is registered.
        if (resourceURL == null) {
            LOG.debug("Merging indicator missing");
            return;
        }

        // Servlets using GZip
        Map<String, String> initParamFilter = new HashMap<String, String>();
        // Passed to CompressingFilter as an init parameter to turn off its debug mode.
        initParamFilter.put("debug", "false");

        // Compress the responses of the Download and Export servlets.
        filterRegex("/servlet/Download", "/servlet/Export.*")
        .through(com.planetj.servlet.filter.compression.CompressingFilter.class, initParamFilter);
        // Guice servlet requires filter classes to be bound in singleton scope.
        bind(CompressingFilter.class).in(Scopes.SINGLETON);
    }
}
