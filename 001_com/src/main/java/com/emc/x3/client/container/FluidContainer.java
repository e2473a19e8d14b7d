package com.emc.x3.client.container;

import com.emc.x3.client.window.X3Window;
import com.extjs.gxt.ui.client.Style.Scroll;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Logger;

/**
 * Container which works on the first of two defined dimensions with scrollbars.
 * If the width is smaller than minimumWidthFactor * width or the height smaller
 * than minimumHeightFactor * height the scrollbars on the right will appear
 * (vertical and/or horizontal).
 */
public class FluidContainer extends LayoutContainer
{
   /** The Constant LOG. */
   private static final Logger LOG = Logger.getLogger(FluidContainer.class.getName());

   /** The Constant PADDING_PROPERTY. */
   private static final int PADDING_PROPERTY = 10;

   /** Size of the horizontal and the vertical scrollbar */
   private static final int SCROLLBAR_SIZE = 17;

   /** The minimum width factor. */
   private static final float minimumWidthFactor = 1;

   /** The minimum height factor. */
   private static final float minimumHeightFactor = 1;

   /** The fluid component. */
   private final LayoutContainer fluidedContainer;

   /**
    * Get the fluided container
    */
   public LayoutContainer getFluidedContainer()
   {
      return fluidedContainer;
   }

   /**
    * Constructor taking a LayoutContainer and a FormPanel. The needed values
    * for width and height are read from the Dialog metadata
    * 
    * @param parentContainer
    *           Parent container for the new container
    * @param insertableFormPanel
    *           FormPanel to insert.
    */
   public FluidContainer(LayoutContainer parentContainer, FormPanel insertableFormPanel)
   {
      // The form must carry "dialog_width" and "dialog_height" data that parse as integers,
      // otherwise construction fails. Both factors are 1 and padding is 10.
      this(parentContainer, insertableFormPanel, Integer.parseInt(insertableFormPanel
            .getData("dialog_width").toString()), Integer.parseInt(insertableFormPanel
            .getData("dialog_height").toString()), minimumWidthFactor, minimumHeightFactor,
            PADDING_PROPERTY);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setScrollMode(Scroll scroll)
   {
      LOG.fine("setScrollMode set scroll to " + scroll);
      super.setScrollMode(scroll);
   }

   /**
    * Constructor
    * 
    * @param parentContainer
    *           Parent container for this container
    * @param componentToInsert
    *           Component to be inserted here
    * @param minimumWidthFactor
    *           Minimum width factor for the given dimension
    * @param minimumHeightFactor
    *           Minimum height factor for the given dimension
    */
   public FluidContainer(LayoutContainer parentContainer, final LayoutContainer componentToInsert,
         int formWidth, int formHeight, float minimumWidthFactor, float minimumHeightFactor,
         int padding)
   {
      // FitLayout makes the single child added below fill this container; scrolling happens only
      // here because the inner containers use Scroll.NONE.
      super(new FitLayout());
      this.fluidedContainer = componentToInsert;
      this.addStyleName("x3-form-fluid-container");
      setScrollMode(Scroll.AUTO);
      LOG.fine("ctor: " + "formWidth=" + formWidth + " formHeight=" + formHeight + " padding="
            + padding);

      /*
       * Create a LayoutContainer to switch resize for the FormPanel on. If the
       * parentContainer is not a window do not respect its header.
       */
      int tmpYOffset = 0;
      // The header offset applies only when the parent is a window and the wrapped component is a
      // form panel; in every other case the offset stays 0.
      if (parentContainer instanceof X3Window && componentToInsert instanceof FormPanel)
      {
         tmpYOffset = X3Window.HEADER_HEIGHT;

      }

      // -----------------------------------
      // LayoutContainer hiding the strategy
      // -----------------------------------
      final int yOffset = tmpYOffset;
      LayoutContainer hackContainer = new LayoutContainer()
      {
         int minWidth = (int) (formWidth * minimumWidthFactor);

         // The header height is subtracted so the window header is not counted as form space. For
         // example, with formHeight 400 and factor 1, minHeight is 400 minus the header height.
         int minHeight = (int) (formHeight * minimumHeightFactor) - yOffset;

         /** Has the layout beeing executed again. */
         boolean firstResize = true;

         // Sizes below the minimum are raised to it, then the scrollbar size of 17 is removed. For
         // example, with w=500 and minWidth=600 the result is 600-17=583; with h=800 and
         // minHeight=380 it is 800-17=783.
         @Override
         protected void onResize(int w, int h)
         {
            // Ensure the minimum width and height.
            int newWidth = (w < minWidth) ? minWidth : w;
            int newHeight = (h < minHeight) ? minHeight : h;

            // Make space for the scrollbars.
            newWidth = newWidth - SCROLLBAR_SIZE;
            newHeight = newHeight - SCROLLBAR_SIZE;

            // Ensure that the inserted FormPanel has the necessary width
            componentToInsert.setWidth(w);

            // The flag alternates, so setSize runs only on every other call. The setSize below can
            // trigger another resize, and that nested call only re-arms the flag instead of
            // resizing again.
            if (firstResize)
            {
               firstResize = false;
               /*
                * Hack to make the right size and avoid the scrollbar moving
                * inward if it is not necessary
                */
               setSize(newWidth, newHeight);
            }
            else
            { // not reset second call.
               // Re-arm the flag so the next external resize applies setSize again.
               firstResize = true;
            }
            // Always switch back to auto height
            componentToInsert.setStyleAttribute("height", "auto");
         }
      };

      // Auto height lets the container grow with the form instead of clipping it.
      hackContainer.setAutoHeight(true);
      hackContainer.setId("viewport-fluid-container");
      // "0 auto" centres the container horizontally when it is narrower than the viewport.
      hackContainer.setStyleAttribute("margin", "0 auto");
      hackContainer.setScrollMode(Scroll.NONE);
      this.add(hackContainer);

      // -----------------------------------
      // Wrapped Component
      // -----------------------------------
      componentToInsert.setScrollMode(Scroll.NONE);
      componentToInsert.setStyleAttribute("margin", "0 auto 0 auto");
      // A zero minWidth keeps the form from forcing a wider layout than the size set in onResize.
      componentToInsert.setStyleAttribute("minWidth", "0");
      // The cast is needed because add takes a Widget.
      hackContainer.add((Widget) componentToInsert);
   }
}
