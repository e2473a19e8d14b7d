/*
 * Marks Option as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.option.Option;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Option.class)
public interface GXTOptionItem extends BeanModelMarker {

}
