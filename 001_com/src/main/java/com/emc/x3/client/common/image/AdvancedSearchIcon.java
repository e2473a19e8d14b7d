/*
 * GWT ClientBundle of advanced search row controls: add-row and remove-row icons, plus left and
 * right grouping icons, each a PNG.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface AdvancedSearchIcon extends ClientBundle {
   
   @Source("com/emc/x3/client/resources/images/advancedsearch/row-add.png")
   ImageResource rowAdd();
   
   @Source("com/emc/x3/client/resources/images/advancedsearch/row-remove.png")
   ImageResource rowRemove();
   
   /**
    * Grouping uses separate left and right files, so each side can be changed on its own.
    */
   @Source("com/emc/x3/client/resources/images/advancedsearch/row-group-left.png")
   ImageResource rowGroupLeft();
   
   @Source("com/emc/x3/client/resources/images/advancedsearch/row-group-right.png")
   ImageResource rowGroupRight();
}
