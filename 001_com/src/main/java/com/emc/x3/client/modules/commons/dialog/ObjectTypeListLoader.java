/*
 * List loader that can load for a named object type and holds that type.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.extjs.gxt.ui.client.data.ListLoader;

public interface ObjectTypeListLoader<D> extends ListLoader<D> {

    void load(String objectType);

    String getObjectType();

    void setObjectType(String objectType);
}
