/*
 * Load config for a list load that also carries the name of an object type.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.extjs.gxt.ui.client.data.ListLoadConfig;

public interface ObjectTypeListLoadConfig extends ListLoadConfig {

    String getObjectType();

    void setObjectType(String objectType);
}
