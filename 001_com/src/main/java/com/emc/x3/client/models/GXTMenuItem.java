/*
 * Marks Menu as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.menu.Menu;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Menu.class)
public interface GXTMenuItem extends BeanModelMarker {

}
