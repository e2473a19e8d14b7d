/*
 * Marks Comment as a bean that GXT can wrap in a BeanModel.
 */
package com.emc.x3.client.models;

import com.emc.d2fs.models.comment.Comment;
import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Comment.class)
public interface GXTCommentItem extends BeanModelMarker {

}
