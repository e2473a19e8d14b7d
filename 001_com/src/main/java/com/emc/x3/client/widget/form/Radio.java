/*
 * Replaces the GXT radio layout step with a deferred one. It first clears any earlier left and top
 * offsets, then realigns the input and label on a 1 ms timer, so the alignment runs after the
 * current event has finished. Alignment is the same as for the check box: centred without a label,
 * otherwise leading-edge input with the label after it.
 */
package com.emc.x3.client.widget.form;

import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.google.gwt.user.client.Timer;

/**
 * Radio field type.
 */
public class Radio extends com.extjs.gxt.ui.client.widget.form.Radio
{
  private Timer t;
  protected void alignElements()
  {
    input.dom.getStyle().setProperty("left", "");
    input.dom.getStyle().setProperty("top", "");
    if (boxLabelEl != null)
    {
      boxLabelEl.dom.getStyle().setProperty("left", "");
      boxLabelEl.dom.getStyle().setProperty("top", "");
    }
    // Cancelling the pending timer collapses a burst of layout calls into one alignment, run for
    // the last call.
    if (t != null)
    {
      t.cancel();
      t = null;
    }
    t = new Timer()
    {
      public void run()
      {
        if (getBoxLabel() == null)
        {
          input.alignTo(getElement(), "c-c", null);
          if (UserAgentUtils.isIE() || GXT.isOpera)
          {
            input.alignTo(getElement(), "c-c", null);
          }
        }
        else
        {
          String alignTo = "l-l";
          String boxAlignTo = "l-r";
          if (HtmlUtils.isRTL())
          {
            alignTo = "r-r";
            boxAlignTo = "r-l";
          }
          input.alignTo(getElement(), alignTo, new int[] {0, 0});
          if (UserAgentUtils.isIE() || GXT.isOpera)
          {
            input.alignTo(getElement(), alignTo, new int[] {0, 0});
          }

          // The label goes 5 pixels beyond the input, one pixel higher on IE.
          boxLabelEl.alignTo(input.dom, boxAlignTo, new int[] {5, UserAgentUtils.isIE() ? -1 : 0});

          if (UserAgentUtils.isIE() || GXT.isOpera)
          {
            boxLabelEl.alignTo(input.dom, boxAlignTo, new int[] {5, UserAgentUtils.isIE() ? -1 : 0});
          }
        }
        el().repaint();
        // Clearing the reference once the alignment has run lets the next alignElements call skip
        // the cancel.
        t = null;
      }
    };
    t.schedule(1);
  }

}
