package com.emc.x3.client.widgets;

import com.extjs.gxt.ui.client.event.DNDEvent;

/**
 * Counterpart of IX3DragSource, knowing the target container uid and publishing drop stops.
 */
public interface IX3DropTarget
{

  /**
   * @return Returns the target's container UId.
   */
  public String getTargetContainerUid();

  /**
   * Publish the Drag's Stop event.<br>
   * 
   * @param widgetIds
   *          The widget's ids on which occurs the DROP event.
   * @param dom
   *          The DNDEvent:{@link DNDEvent}
   */
  public void publishDragStopEvent(String[] widgetIds, DNDEvent dom);

}
