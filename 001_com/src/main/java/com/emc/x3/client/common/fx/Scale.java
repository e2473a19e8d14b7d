/*
 * GXT effect that resizes an element from its size at construction to a target size, and can
 * re-center it on each frame; x and y are the target width and height.
 */
package com.emc.x3.client.common.fx;

import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.fx.BaseEffect;

public class Scale extends BaseEffect {

   private int     fromWidth;
   private int     toWidth;

   private int     fromHeight;
   private int     toHeight;
   private boolean center;

   public Scale(El element, int x, int y, boolean center) {
      super(element);
      element.makePositionable();
      fromWidth = element.getWidth();
      fromHeight = element.getHeight();
      toWidth = x;
      toHeight = y;
      this.center = center;
   }

   @Override
   public void onUpdate(double progress) {
      // getValue interpolates from start to end, so 100 to 300 at progress 0.5 gives 200, and the
      // int cast drops any fraction.
      int width = (int) getValue(fromWidth, toWidth, progress);
      int height = (int) getValue(fromHeight, toHeight, progress);
      el.setSize(width, height);
      if (center) {
         el.center();
      }
   }

   @Override
   public void onComplete() {
      super.onComplete();
      // Sets the exact target size, because the truncated per-frame sizes can end slightly short.
      el.setSize(toWidth, toHeight);
      if (center) {
         el.center();
      }
   }

}
