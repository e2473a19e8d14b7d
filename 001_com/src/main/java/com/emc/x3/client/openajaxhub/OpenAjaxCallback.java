package com.emc.x3.client.openajaxhub;

import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An OpenAjaxCallback is the wrapper for all OA PubSub Callbacks<br>
 * It is the callback given to @see {@link IPubSub#publish(X3PubSubEvents[], OpenAjaxMessage)} et @see {@link IPubSub#publish(X3PubSubEvents, OpenAjaxMessage)}
 * 
 */
public abstract class OpenAjaxCallback {

    /**
     * The filtering traces below are only built and logged when this logger accepts FINEST, so
     * string concatenation costs nothing otherwise.
     */
    private static Logger LOG = Logger.getLogger(OpenAjaxCallback.class.getName());
    private static Level LOG_LEVEL = Level.FINEST;

    /**
     * Set as "callback" function who will be called when a message is received.
     */
    private Object jsCallback;

    private final IPubSubWidget widget;

    /**
     * The sender may want to force the callback event, even if the widget is configured to handle event only if displayed.
     */
    private boolean handleActionEvenIfNotDisplayed;

    public OpenAjaxCallback(final IPubSubWidget parentWidget) {
        this(parentWidget, false);
    }

    /**
     * The JS function is created once per instance, so getJsCallback always returns the same
     * object for this callback.
     */
    public OpenAjaxCallback(final IPubSubWidget parentWidget, final boolean handleActionEvenIfNotDisplayed) {
        super();

        this.widget = parentWidget;
        this.handleActionEvenIfNotDisplayed = handleActionEvenIfNotDisplayed;
        createCallback(this);
    }

    private void createCallback(final OpenAjaxCallback callback) {
        jsCallback = createCallbackJs(callback);
    }

    /**
     * The JSNI signature must match onReceive(String, String) exactly, or the hub's call fails at
     * runtime.
     */
    private native Object createCallbackJs(OpenAjaxCallback callback) /*-{
		var cb = function(eventCode, message) {
			callback.@com.emc.x3.client.openajaxhub.OpenAjaxCallback::onReceive(Ljava/lang/String;Ljava/lang/String;)(eventCode, message);
		}
		return cb;
    }-*/;

    /**
     * Called by the native callback. Miniprocessing : filter message, builds the OA2 message, and apply filters to know whether or not to call back the termination
     * code.
     * 
     * @param eventCode
     * @param jsonMsg
     */
    protected void onReceive(String eventCode, String jsonMsg) {
        // valueOf throws IllegalArgumentException for a code that is not an exact, case-sensitive
        // constant name, and nothing here catches it.
        X3PubSubEvents eventCode2 = X3PubSubEvents.valueOf(eventCode);
        onReceive(eventCode2, jsonMsg);
    }

    /**
     * Called by the native callback. Miniprocessing : filter message, builds the OA2 message, and apply filters to know whether or not to call back the termination
     * code.
     * 
     * @param event
     * @param jsonMsg
     */
    protected void onReceive(X3PubSubEvents event, String jsonMsg) {

        // A message that fails to parse is logged and dropped before any filtering, and it is not
        // stored for replay.
        OpenAjaxMessage msg = null;
        try {
            msg = new OpenAjaxMessage(jsonMsg);
        } catch (ParseException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            return;
        }

        if (LOG.isLoggable(LOG_LEVEL)) {
            LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " receiving for event [" + event + "] the following message :" + jsonMsg);
        }

        // Step 1 passes if any holds: the message is global, it shares the widget's container, the
        // widget's container is "portal", or the message's container is "portal".
        if (!msg.isGlobal() && !msg.isFromSameContainer(widget) && !"portal".equals(widget.getContainerUid()) && !"portal".equals(msg.getContainerUid())) {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 1 : KO  > Widget is not in same container or targeted");
            }
            return;
        } else {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL,
                        "Widget " + widget.getWidgetId()
                                + " - Filtering step 1 : OK  > Widget is in same container, or message is global or targeting container");
            }
        }

        // Exclusions are checked before targeting, so a widget that is both targeted and excluded
        // never receives the message.
        if (msg.isWidgetTypeExcluded(this.widget.getWidgetType())) {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 2 : KO  > Widget is of the excluded type");
            }
            return;
        } else {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 2 : OK  >  "
                        + (msg.getExcludedType() == null ? "No excluded type" : "Widget is not of the excluded type"));
            }
        }

        if (msg.isWidgetIdExcluded(widget.getWidgetId())) {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 3 : KO  > Widget id is excluded");
            }
            return;
        } else {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 3 : OK  > "
                        + (msg.getExcludedId() == null ? "No excluded id" : "Widget id is not excluded"));
            }
        }

        // A target type of "MenuWidget" lets the message through step 4 whatever this widget's
        // type.
        if (!msg.isWidgetTypeTargeted(widget.getWidgetType()) && !msg.getTargetType().equals("MenuWidget")) {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 4 : KO  > Widget type is excluded");
            }
            return;
        } else {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 4 : OK  > "
                        + (msg.getTargetType() == null ? "No type targeted" : "Widget is of the targeted type"));
            }
        }

        if (!msg.isWidgetIdTargeted(widget.getWidgetId())) {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step 5 : KO  > Widget id is not targeted");
            }
            return;
        } else {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL,
                        "Widget " + widget.getWidgetId() + " - Filtering step 5 : OK  > " + (msg.getTargetId() == null ? "No id targeted" : "Widget id is targeted"));
            }
        }

        // Call user defined code if filtering matches, and if panel is displayed, or handling is forced.
        if (!widget.isDisplayed() && !this.handleActionEvenIfNotDisplayed) {
            // A hidden, unforced widget skips the handler but still falls through to the storing
            // step below.
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL,
                        "Widget "
                                + widget.getWidgetId()
                                + " - Filtering step 6 : KO  > Widget is not displayed and not forced to handle event if not displayed - Message will be stored if possible");
            }
        } else {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId()
                        + " - Filtering step 6 : OK  > Widget is displayed or forced to handle event if displayed - Handling message");
            }

            // Handler exceptions are only logged, so one failing handler does not stop the message
            // from being stored.
            try {
                onReceive(event, msg);
            } catch (Exception e) {
                LOG.log(Level.SEVERE,
                        "Widget " + widget.getWidgetId() + " for event " + event.toString() + " triggered an error during its onReceive() : KO  > " + e.getMessage(),
                        e);
            }
        }

        // Storing runs whether or not the handler ran, so a hidden widget can replay the message
        // later. Volatile messages are never kept, and absent the flag a message is not volatile.
        if (!msg.isVolatile()) {
            if (LOG.isLoggable(LOG_LEVEL)) {
                LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step storing : OK  > Message is stored");
            }
            widget.store(event, this, msg);
        } else if (LOG.isLoggable(LOG_LEVEL)) {
            LOG.log(LOG_LEVEL, "Widget " + widget.getWidgetId() + " - Filtering step storing : KO  > Message is not stored");
        }
    }

    /**
     * The event received
     * 
     * @param event
     * @param msg
     * 
     */
    public abstract void onReceive(X3PubSubEvents event, OpenAjaxMessage msg);

    public Object getJsCallback() {
        return jsCallback;
    }

    public boolean isHandleActionEvenIfNotDisplayed() {
        return handleActionEvenIfNotDisplayed;
    }

}
