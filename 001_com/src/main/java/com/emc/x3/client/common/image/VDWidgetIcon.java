/*
 * GWT ClientBundle of virtual document toolbar icons for expand and collapse, move up and down,
 * numbering, version and snapshot, each a PNG read from the vd images folder.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes du document virtuel
 * 
 */
public interface VDWidgetIcon extends ClientBundle {
   /**
    * Method names here match those in PublicationWidgetIcon, but these files live under the vd
    * folder, so the two bundles can be restyled separately.
    */
   @Source("com/emc/x3/client/resources/images/vd/expand_all_tool.png")
   ImageResource iconExpandAll();

   @Source("com/emc/x3/client/resources/images/vd/collapse_all_tool.png")
   ImageResource iconCollapseAll();
   
   @Source("com/emc/x3/client/resources/images/vd/move_up_tool.png")
   ImageResource iconMoveUp();

   @Source("com/emc/x3/client/resources/images/vd/move_down_tool.png")
   ImageResource iconMoveDown();
   
   /**
    * This is the one method here whose name has no match in PublicationWidgetIcon; it reads the
    * vdoc numbering image.
    */
   @Source("com/emc/x3/client/resources/images/vd/vdoc_num_tool.png")
   ImageResource iconVDNumber();
   
   @Source("com/emc/x3/client/resources/images/vd/version_num_tool.png")
   ImageResource iconVersion();
   
   @Source("com/emc/x3/client/resources/images/vd/snapshot_tool.png")
   ImageResource iconSnapshot();
}
