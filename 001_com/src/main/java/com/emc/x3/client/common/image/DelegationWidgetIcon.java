/*
 * GWT ClientBundle of delegation toolbar icons, one for a new delegation and one for properties,
 * both PNGs from the delegation images folder.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes de la délégation
 * 
 */
public interface DelegationWidgetIcon extends ClientBundle {
   @Source("com/emc/x3/client/resources/images/delegation/delegation_add_tool_16.png")
   ImageResource iconNew();

   @Source("com/emc/x3/client/resources/images/delegation/delegation_properties_tool_16.png")
   ImageResource iconProperties();
}
