/*
 * Marks Application as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.application.Application;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Application.class)
public interface GXTApplicationItem extends BeanModelMarker {

}
