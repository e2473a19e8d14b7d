/*
 * Guice module that binds the boolean given at construction as a constant for values qualified
 * with WidgetMode.
 */
package com.emc.x3.server.module;

import com.emc.x3.server.ioc.WidgetMode;
import com.google.inject.AbstractModule;

public class WidgetModule extends AbstractModule {

    boolean mode;

    public WidgetModule(boolean mode) {
        this.mode = mode;
    }

    @Override
    public void configure() {
        bindConstant().annotatedWith(WidgetMode.class).to(mode);
    }

}
