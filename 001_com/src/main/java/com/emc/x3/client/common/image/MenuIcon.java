/*
 * GWT ClientBundle of two pin images: pin_out reads the plain pin file and pin_in reads the pin-on
 * file.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface MenuIcon extends ClientBundle {

   @Source("com/emc/x3/client/resources/images/menu/d2_pin.png")
   ImageResource pin_out();

   @Source("com/emc/x3/client/resources/images/menu/d2_pin_on.png")
   ImageResource pin_in();
}
