/*
 * Marks Repository as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.repository.Repository;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Repository.class)
public interface GXTRepositoryItem extends BeanModelMarker {

}
