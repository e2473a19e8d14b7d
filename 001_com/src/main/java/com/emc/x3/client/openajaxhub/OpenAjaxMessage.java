package com.emc.x3.client.openajaxhub;

import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.widgets.IPubSubWidget;

import java.text.ParseException;

/**
 * An OpenAjaxMessage is ... A message<br>
 * It is the parameter given to the callbacks in {@link OpenAjaxCallback}.
 * 
 */
public class OpenAjaxMessage extends Parameters {

    /**
     * These keys are read by every receiver, so renaming one breaks matching with messages built
     * under the old key.
     */
    public static final String PARAM_ID = "oam_id";
    public static final String PARAM_CONTAINER_UID = "oam_cuid";
    public static final String PARAM_GLOBAL = "oam_global";
    public static final String PARAM_SENDER = "oam_sender";
    public static final String PARAM_VALUE = "oam_value";
    public static final String PARAM_TARGET_TYPE = "oam_target_type";
    public static final String PARAM_TARGET_ID = "oam_target_id";
    public static final String PARAM_EXCLUDED_TYPE = "oam_excluded_type";
    public static final String PARAM_EXCLUDED_ID = "oam_excluded_id";
    public static final String PARAM_VOLATILE = "oam_volatile";

    /**
     * Every message built from a widget carries its container uid, sender id, widget type and
     * config name. Receivers filter on the container uid.
     */
    public OpenAjaxMessage(IPubSubWidget pubSubWidget) {
        setContainerUid(pubSubWidget.getContainerUid());
        setSender(pubSubWidget.getWidgetId());
        setParameter("widgetType", pubSubWidget.getWidgetType());
        setParameter("config", pubSubWidget.getConfigName());
    }

    public OpenAjaxMessage(IPubSubWidget pubSubWidget, String id) {
        this(pubSubWidget);
        setId(id);
    }

    /**
     * The flag is stored as the string "true" or "false", and isGlobal tests for exactly "true".
     */
    public OpenAjaxMessage(IPubSubWidget pubSubWidget, String id, boolean global) {
        this(pubSubWidget, id);
        setGlobal(global);
    }

    public OpenAjaxMessage(IPubSubWidget pubSubWidget, String[] ids) {
        this(pubSubWidget);
        setIds(ids);
    }

    public OpenAjaxMessage(IPubSubWidget pubSubWidget, String[] ids, boolean global) {
        this(pubSubWidget, ids);
        setGlobal(global);
    }

    /**
     * Throws ParseException on malformed JSON. OpenAjaxCallback drops such messages.
     */
    public OpenAjaxMessage(String jsonMsg) throws ParseException {
        super(jsonMsg);
    }

    public OpenAjaxMessage(OpenAjaxMessage message) {
        super(message);
    }

    /**
     * Returns false when the flag is absent or holds anything other than "true".
     */
    public boolean isGlobal() {
        return "true".equals(getParameter(PARAM_GLOBAL));
    }

    /**
     * Returns the argument passed, not a previous value.
     */
    public boolean setGlobal(boolean global) {
        setParameter(PARAM_GLOBAL, Boolean.toString(global));
        return global;
    }

    public String getId() {
        return getId(false);
    }

    /**
     * Gets the id.
     * <p>
     * When a message can have multiple ids, this method returns the first.
     * </p>
     * 
     * @param raw
     *            When this argument is set to true, we want to retrieve the first value of the 'oam_id' parameter even if multiple values exists
     */
    public String getId(boolean raw) {
        // For multiple ids and raw false, this returns the first of getIds. For example, ids
        // {"a","b"} gives "a", and an empty array gives null. Otherwise it reads the parameter
        // directly.
        String id = null;
        if (isMultipleIds() && !raw) {
            String[] ids = getIds();
            if (ids != null && ids.length > 0) {
                id = ids[0];
            }
        } else {
            id = getParameter(PARAM_ID);
        }
        return id;
    }

    public String[] getIds() {
        return getParameters(PARAM_ID);
    }

    public String setId(String id) {
        setParameter(PARAM_ID, id);
        return id;
    }

    public Parameters setIds(String[] ids) {
        return setParameter(PARAM_ID, ids);
    }

    public boolean isMultipleIds() {
        return isParameterMultiple(PARAM_ID);
    }

    public String getTargetType() {
        return getParameter(PARAM_TARGET_TYPE);
    }

    public String setTargetType(String targetType) {
        setParameter(PARAM_TARGET_TYPE, targetType);
        return targetType;
    }

    public String getTargetId() {
        return getParameter(PARAM_TARGET_ID);
    }

    public String setTargetId(String targetId) {
        setParameter(PARAM_TARGET_ID, targetId);
        return targetId;
    }

    public String getExcludedType() {
        return getParameter(PARAM_EXCLUDED_TYPE);
    }

    public String setExcludedType(String excludedType) {
        setParameter(PARAM_EXCLUDED_TYPE, excludedType);
        return excludedType;
    }

    public String getExcludedId() {
        return getParameter(PARAM_EXCLUDED_ID);
    }

    public String setExcludedId(String excludedId) {
        setParameter(PARAM_EXCLUDED_ID, excludedId);
        return excludedId;
    }

    public String getContainerUid() {
        return getParameter(PARAM_CONTAINER_UID);
    }

    public String setContainerUid(String containerUid) {
        setParameter(PARAM_CONTAINER_UID, containerUid);
        return containerUid;
    }

    /**
     * Returns false when this message has no container uid, even if the widget has none either,
     * and also when the widget is null.
     */
    public boolean isFromSameContainer(IPubSubWidget anotherPubSubWidget) {
        boolean samecontainer = false;

        String myContainerUid = getContainerUid();
        String otherContainerUid = (anotherPubSubWidget != null) ? anotherPubSubWidget.getContainerUid() : null;
        samecontainer = (myContainerUid != null) && myContainerUid.equals(otherContainerUid);

        return samecontainer;
    }

    /**
     * Defaults to false when the parameter is missing, so messages are stored for replay unless
     * flagged.
     */
    public boolean isVolatile() {
        return getParameterBoolean(PARAM_VOLATILE, false);
    }

    public boolean setVolatile(boolean volatileEvent) {
        setParameter(PARAM_VOLATILE, volatileEvent);
        return volatileEvent;
    }

    public String getSender() {
        return getParameter(PARAM_SENDER);
    }

    public String setSender(String sender) {
        setParameter(PARAM_SENDER, sender);
        return sender;
    }

    public String getValue() {
        return getParameter(PARAM_VALUE);
    }

    public String setValue(String value) {
        setParameter(PARAM_VALUE, value);
        return value;
    }

    /**
     * To check on the child widget side if the message is not blacklisting the widget type.
     * 
     * @param widgetType
     * @return true if widgetType correspond to the oam_excluded_type message param [oam_excluded_type=<widgetType>]
     */
    public boolean isWidgetTypeExcluded(String widgetType) {
        return isValueInParameter(PARAM_EXCLUDED_TYPE, widgetType, false);
    }

    /**
     * To check on the child widget side if the message is not blacklisting the widget id.
     * 
     * @param widgetId
     * @return true if widgetId correspond to the oam_excluded_id message param [oam_excluded_id=<widgetId>]
     */
    public boolean isWidgetIdExcluded(String widgetId) {
        return isValueInParameter(PARAM_EXCLUDED_ID, widgetId, false);
    }

    /**
     * To check on the child widget side if the message is targeting the widget type.
     * 
     * @param widgetType
     * @return true if widgetType correspond to the oam_target_type message param [oam_target_type=<widgetType>]
     */
    public boolean isWidgetTypeTargeted(String widgetType) {
        return isValueInParameter(PARAM_TARGET_TYPE, widgetType, true);
    }

    /**
     * To check on the child widget side if the message is targeting the widget id.
     * 
     * @param widgetId
     * @return true if widgetId correspond to the oam_target_id message param [oam_target_id=<widgetId>]
     */
    public boolean isWidgetIdTargeted(String widgetId) {
        return isValueInParameter(PARAM_TARGET_ID, widgetId, true);
    }

}
