package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes du panel Formulaire
 * 
 */
public interface SearchFormWidgetIcon extends ClientBundle {

   /**
    * Only icon in this bundle, read from the top-level images folder.
    */
   @Source("com/emc/x3/client/resources/images/run_query_tool.png")
   ImageResource iconRunQuery();
}
