/*
 * GWT ClientBundle with a logo PNG and a small loading GIF, each exposed as an ImageResource.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface UtilBundle extends ClientBundle {
	
   @Source("com/emc/x3/client/resources/images/logo/d2_logo.png")
   ImageResource logo_d2();
	
	@Source("com/emc/x3/client/resources/images/loading/loading_small.gif")
   ImageResource load();
}
