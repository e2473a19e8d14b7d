/*
 * Shows a temporary "blocked" mask over a component. The element is masked with a message, and a
 * timer unmasks it after the duration, which is 2000 ms by default. A null or empty message
 * becomes "Blocked".
 */
package com.emc.x3.client.widgets;

import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.user.client.Timer;

import java.util.List;

/**
 * Utility class to display notifications.
 */
public abstract class WidgetNotifier
{
  protected static int notificationDuration = 2000;

  private static String getDefaultBlockedMessage(String message)
  {
    if (message == null || message.length() == 0)
    {
      message = "Blocked";
    }
    return message;
  }

  public static void notifyBlockedOperation(Component container,
      List<Component> widgets, String message)
  {
    message = getDefaultBlockedMessage(message);
    timeoutMask(container.el(), message, notificationDuration);
  }

  public static void notifyBlockedOperation(BaseWidget widget, String message)
  {
    message = getDefaultBlockedMessage(message);
    timeoutMask(widget.el(), message, notificationDuration);
  }

  /**
   * With a null element nothing is masked and no timer starts; otherwise the mask stays for
   * duration milliseconds.
   */
  public static void timeoutMask(final El el, String message, int duration)
  {
    Timer timer = new Timer()
    {
      public void run()
      {
        // Any exception from unmask is caught and dropped, so none escapes the timer callback.
        try
        {
          if (el != null)
          {
            el.unmask();
          }
        }
        catch (Exception e)
        {}
      }
    };
    if (el != null)
    {
      el.mask(message);
      timer.schedule(duration);
    }
  }

}
