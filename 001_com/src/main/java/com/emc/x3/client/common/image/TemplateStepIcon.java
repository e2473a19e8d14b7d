/*
 * GWT ClientBundle holding the gallery-view and list-view icons, both PNGs from the template
 * images folder.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface TemplateStepIcon extends ClientBundle {

   @Source("com/emc/x3/client/resources/images/template/gallery_view.png")
   ImageResource galleryview();

   @Source("com/emc/x3/client/resources/images/template/list_view.png")
   ImageResource listview();
   
}
