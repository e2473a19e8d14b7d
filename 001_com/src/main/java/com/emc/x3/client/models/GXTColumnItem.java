/*
 * Marks Column as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.preference.Column;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Column.class)
public interface GXTColumnItem extends BeanModelMarker {

}
