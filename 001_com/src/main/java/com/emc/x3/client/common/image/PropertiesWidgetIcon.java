/*
 * GWT ClientBundle of properties panel tool icons for edit, save, cancel and a linked marker, all
 * PNGs from the base images folder.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes du Panel Propriétés
 * 
 */
public interface PropertiesWidgetIcon extends ClientBundle {
   /**
    * The edit, save and cancel files share one properties_*_tool naming pattern, and only the
    * linked icon breaks it.
    */
   @Source("com/emc/x3/client/resources/images/properties_edit_tool.png")
   ImageResource iconEdit();

   @Source("com/emc/x3/client/resources/images/properties_save_tool.png")
   ImageResource iconSave();

   @Source("com/emc/x3/client/resources/images/properties_cancel_tool.png")
   ImageResource iconCancel();
   
   @Source("com/emc/x3/client/resources/images/linked_16_tool.png")
   ImageResource iconLinked();
}
