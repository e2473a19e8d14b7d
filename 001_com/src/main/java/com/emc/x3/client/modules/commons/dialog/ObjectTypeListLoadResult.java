/*
 * List load result that also carries the object type its data was loaded for.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.extjs.gxt.ui.client.data.ListLoadResult;

public interface ObjectTypeListLoadResult<Data> extends ListLoadResult<Data> {

    String getObjectType();

    void setObjectType(String objectType);
}
