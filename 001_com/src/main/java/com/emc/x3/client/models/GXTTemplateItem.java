/*
 * Marks Template as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.template.Template;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Template.class)
public interface GXTTemplateItem extends BeanModelMarker {

}
