package com.emc.x3.client.widgets;

import com.extjs.gxt.ui.client.event.DNDEvent;

/**
 * Represents the Origin of a Drag event. It knows the source container UId and can trigger the
 * Start / stop and Move Drag events.
 * 
 */
public interface IX3DragSource
{
  /**
   * @return Returns the source's container UId.
   */
  public String getSourceContainerUid();

  /**
   * @return Returns the source's ID.
   */
  public String getSourceId();

  /**
   * Publish the Drag's Start event.<br>
   * 
   * @param dom
   *          The DNDEvent:{@link DNDEvent}
   */
  public void publishDragStartEvent(DNDEvent dom);

  /**
   * Publish the Drag's Stop event.<br>
   * 
   * @param dom
   *          The DNDEvent:{@link DNDEvent}
   */
  public void publishDragStopEvent(DNDEvent dom);

  /**
   * Publish the Drag's Move event.<br>
   * 
   * @param dom
   *          The DNDEvent:{@link DNDEvent}
   */
  public void publishDragMoveEvent(DNDEvent dom);

}
