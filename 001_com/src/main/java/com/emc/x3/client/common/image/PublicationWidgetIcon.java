/*
 * GWT ClientBundle of publication toolbar icons for expand and collapse, move up and down,
 * numbering, version, snapshot, volumize and publish, each read from its own PNG in the publish
 * images folder.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes de la publication
 * 
 */
public interface PublicationWidgetIcon extends ClientBundle {
   /**
    * The expand, collapse, move, version and snapshot methods have the same names as in
    * VDWidgetIcon but read from the publish folder, so changing one set leaves the other
    * untouched.
    */
   @Source("com/emc/x3/client/resources/images/publish/expand_all_tool.png")
   ImageResource iconExpandAll();

   @Source("com/emc/x3/client/resources/images/publish/collapse_all_tool.png")
   ImageResource iconCollapseAll();
   
   @Source("com/emc/x3/client/resources/images/publish/move_up_tool.png")
   ImageResource iconMoveUp();

   @Source("com/emc/x3/client/resources/images/publish/move_down_tool.png")
   ImageResource iconMoveDown();
   
   @Source("com/emc/x3/client/resources/images/publish/publish_num_tool.png")
   ImageResource iconPublishNumber();
   
   @Source("com/emc/x3/client/resources/images/publish/version_num_tool.png")
   ImageResource iconVersion();
   
   @Source("com/emc/x3/client/resources/images/publish/snapshot_tool.png")
   ImageResource iconSnapshot();
   
   @Source("com/emc/x3/client/resources/images/publish/volumize_tool.png")
   ImageResource iconVolumize();
   
   @Source("com/emc/x3/client/resources/images/publish/publish_tool.png")
   ImageResource iconPublish();
}
