/*
 * Marks NetworkLocation as a bean that GXT can wrap in a BeanModel for binding.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.location.NetworkLocation;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(NetworkLocation.class)
public interface GXTNetworkLocationItem extends BeanModelMarker {

}
