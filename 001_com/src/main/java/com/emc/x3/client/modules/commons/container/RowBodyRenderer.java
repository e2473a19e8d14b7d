/*
 * Produces the string shown as a row's body for a model.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ModelData;

public interface RowBodyRenderer<M extends ModelData> {

  String render(M model);
}
