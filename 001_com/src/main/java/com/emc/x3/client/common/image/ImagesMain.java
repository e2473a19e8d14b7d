/*
 * GWT ClientBundle exposing one GIF, the tab trigger image, as an ImageResource.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface ImagesMain extends ClientBundle {

   @Source("com/emc/x3/client/resources/images/d2_tab_trigger.gif")
   ImageResource tabTrigger();
}
