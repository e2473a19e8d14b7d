/*
 * GWT ClientBundle with the empty-bin icon and a previous-page arrow for the recycle bin.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes de la corbeille
 * 
 */
public interface RecycleBinWidgetIcon extends ClientBundle {
   @Source("com/emc/x3/client/resources/images/empty_bin.png")
   ImageResource iconEmpty();

   /**
    * Uses the same file as AdminWidgetIcon.iconPrev, so both bundles show one shared image.
    */
   @Source("com/emc/x3/client/resources/images/page-prev.png")
   ImageResource iconPrev();
}
