/*
 * Marks Item as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.item.Item;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Item.class)
public interface GXTListItem extends BeanModelMarker {

}
