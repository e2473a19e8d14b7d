/*
 * Marks rendered widgets and DOM elements with a "tag_id" attribute so they can be found by
 * selector. testSelector looks up the first node matching a DomQuery selector, then either blinks
 * it and shows its inner HTML in an alert, or shows an alert naming the selector that was not
 * found.
 */
package com.emc.x3.client.common.utils;

import com.extjs.gxt.ui.client.core.DomQuery;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.fx.FxConfig;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.google.gwt.dom.client.Element;

public class TestUtils
{

   public static final String TAG_ID = "tag_id";

   public static void setTagId(IconButton item, String tagId)
   {
      // The component's element is read right away, so it must already be rendered. The check runs
      // only when assertions are enabled.
      assert item.isRendered();
      setTagId(item.getElement(), tagId);

   }

   public static void setTagId(Component item, String tagId)
   {
      assert item.isRendered();

      Element el = item.getElement();

      setTagId(el, tagId);
   }

   /**
    * Every overload ends here or in the El version and writes the same attribute name, so one
    * selector such as [tag_id=x] matches them all.
    */
   public static void setTagId(Element el, String tagId)
   {
      el.setAttribute(TAG_ID, tagId);
   }

   public static void setTagId(El el, String tagId)
   {
      el.setElementAttribute(TAG_ID, tagId);
   }

   public static void testSelector(final String selector)
   {
      // Yields the first matching node, or null when nothing matches.
      final Element el = DomQuery.selectNode(selector);
      // The alerts need a listener, but closing them triggers no action.
      final Listener<MessageBoxEvent> callback = new Listener<MessageBoxEvent>()
      {
         @Override
         public void handleEvent(MessageBoxEvent be)
         {
            // not used
         }
      };
      if (el != null)
      {
         String html = el.getInnerHTML();

         // Blinks the element for one second so the match can be seen on the page.
         FxConfig fx = new FxConfig(1000);
         El.fly(el).blink(fx);
         MessageBox.alert("Found", html, callback);

      }
      else
      {
         MessageBox.alert("Not Found!", selector, callback);

      }
   }
}
