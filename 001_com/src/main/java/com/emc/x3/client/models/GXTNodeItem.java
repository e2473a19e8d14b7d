/*
 * Marks Node as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.node.Node;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Node.class)
public interface GXTNodeItem extends BeanModelMarker {

}
