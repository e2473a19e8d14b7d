/*
 * GXT Move effect that can be cut short: after stop(), each remaining frame puts the element
 * straight at the target position.
 */
package com.emc.x3.client.common.fx;

import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.fx.Move;

public class MoveStoppable extends Move {

   boolean stop = false;
   private int toX;
   private int toY;

   public MoveStoppable(El el, int x, int y) {
      super(el, x, y);
      this.toX = x;
      this.toY = y;
   }

   @Override
   public void onUpdate(double progress) {

      if (!stop)
         super.onUpdate(progress);
      else
         el.setXY(toX, toY);
   }

   /**
    * Nothing here clears the flag, so once it is set the effect keeps snapping to the target.
    */
   public void stop() {
      stop = true;
   }
}
