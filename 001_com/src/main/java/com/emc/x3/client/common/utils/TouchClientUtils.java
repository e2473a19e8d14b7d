package com.emc.x3.client.common.utils;

import com.extjs.gxt.ui.client.core.DomQuery;
import com.extjs.gxt.ui.client.event.DomEvent;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.user.client.Element;

public final class TouchClientUtils
{

   public static String getContextMenuTriggerHtml()
   {
      return getContextMenuTriggerHtml(null);
   }

   public static String getContextMenuTriggerHtml(String extraClsName)
   {
      String cls = StringUtils.isNullOrEmpty(extraClsName) ? "" : (" " + extraClsName);

      // The class d2-touch-client-trigger is the one showContextMenu selects and matches against
      // the clicked element.
      return WebFontUtils.getMarkup("menuDownArrow", new StringBuilder().append("d2-touch-client-trigger").append(cls).toString());
   }

   /**
    * Determines if given event is a context menu trigger click, and if so shows
    * the context menu next to the trigger.
    * Extended trigger area corresponds to the square of pixels around the
    * trigger center whose half side is the given radius.
    * @param rowEl - container
    * @param event - event
    * @param singleContextMenu - menu to show
    * @param width - extended trigger radius
    * @return {@code true} if click was on the trigger (or near enough so)
    */
   public static boolean showContextMenu(Element rowEl, DomEvent event, Menu singleContextMenu, int width)
   {
      // do/while(false) lets every failed check break to the single "return false".
      do
      {

         if (rowEl == null || event == null || singleContextMenu == null)
            break;

         Element el = event.getTarget().cast();

         // Only the first trigger inside the row is tested.
         Element trigger = DomQuery.selectNode("span.d2-touch-client-trigger", rowEl);

         if (trigger == null)
            break; // no trigger elements found

         int x = event.getClientX();
         int y = event.getClientY();

         // The center is the average of opposite edges, halved by the shift: left 100 and right
         // 120 give 110.
         int xc = (trigger.getAbsoluteLeft() + trigger.getAbsoluteRight()) >> 1;
         int yc = (trigger.getAbsoluteBottom() + trigger.getAbsoluteTop()) >> 1;

         int wd = width; // half of width / height of extended trigger square
         int x0 = xc - wd, x1 = xc + wd;
         // The accepted area is a square of side 2*width with inclusive edges. With width 20
         // around (110, 50), x runs 90..130 and y 30..70.
         int y0 = yc - wd, y1 = yc + wd;

         // The menu opens 17 px right of and 3 px below the trigger center.
         int xm = xc + 17; // menu position next to the trigger
         int ym = yc + 3;

         String className = el.getClassName();

         boolean inside = false;

         // This is a substring match, so any element whose class contains the trigger class counts
         // as inside, whatever its distance.
         if (className != null && className.indexOf("d2-touch-client-trigger") != -1)
         {
            inside = true;
         }
         else
         {
            inside = y0 <= y && y <= y1 && x0 <= x && x <= x1; // quick and dirty check: rectangular
         }

         if (!inside)
            break;

         singleContextMenu.showAt(xm, ym);
         return true; // inside trigger

      }
      while (false);

      return false;
   }

}
