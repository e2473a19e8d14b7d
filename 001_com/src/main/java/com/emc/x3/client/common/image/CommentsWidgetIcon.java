/*
 * GWT ClientBundle of comment action icons for add, reply and delete, each a PNG in the comment
 * images folder, returned as ImageResource objects.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface CommentsWidgetIcon extends ClientBundle {
   
   @Source("com/emc/x3/client/resources/images/comment/comment_add.png")
   ImageResource iconAddComment();
   
   @Source("com/emc/x3/client/resources/images/comment/comment_reply.png")
   ImageResource iconReplyComment();
   
   @Source("com/emc/x3/client/resources/images/comment/comment_delete.png")
   ImageResource iconDeleteComment();
}
