/*
 * GWT ClientBundle with one previous-page image, the same file RecycleBinWidgetIcon.iconPrev uses.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface AdminWidgetIcon extends ClientBundle {
   @Source("com/emc/x3/client/resources/images/page-prev.png")
   ImageResource iconPrev();
}
