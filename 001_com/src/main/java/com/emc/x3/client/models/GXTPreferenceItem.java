/*
 * Marks Preference as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.preference.Preference;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Preference.class)
public interface GXTPreferenceItem extends BeanModelMarker {

}
