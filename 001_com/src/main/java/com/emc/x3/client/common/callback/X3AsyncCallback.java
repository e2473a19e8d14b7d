package com.emc.x3.client.common.callback;

import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.ContextUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.controller.PubSubController;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class intercepts an exception thrown on the server and displays
 * a standard message box if necessary. Immediately after, user code for
 * failure can perform additional operations.
 */
public abstract class X3AsyncCallback<T> implements AsyncCallback<T> {

    private static final Logger LOG = Logger.getLogger(X3AsyncCallback.class.getName());

    /**
     * Captured when the callback is created, so a missing-context error can be matched against the
     * session that issued the call.
     */
    private final double sessionId = ContextUtils.getInstance().getSessionId();
    /**
     * Static and shared by every callback, so only one session-lost dialog opens at a time.
     */
    private static boolean bTimeoutErrorOpen = false;

    /**
     * On failure.
     *
     * @param caught the caught cause/error prior to the failure.
     *
     */
    public void onFailure(final Throwable caught, boolean silent, boolean useMaxSize) {
        // Handles three cases: the SSO logon form appears in the message, the context is missing,
        // or any other error. The silent flag only affects the last case.
        X3ResourceBundle labelsConstants = LabelsManagerClient.getInstance().getBundle(X3AsyncCallback.class.getName(), "CommonMessages");
        LOG.log(getLogLevel(), labelsConstants.getString("invocationServiceError"), caught);
        // Detection of Session Lost and display the new modal
        String SSOLogonForm = SettingsManagerClient.getSSOLogonForm();
        // A message that contains the configured SSO logon form means the session was sent to
        // logon. The page reloads when the alert is closed.
        if (!StringUtils.isNullOrEmpty(SSOLogonForm) && caught.getMessage() != null && caught.getMessage().contains(SSOLogonForm)) {
            DialogBuilder.getInstance().showAlertDialog(null, labelsConstants.get("sessionLost"),
                  MessageFactory.ICON_FAILURE, -1, -1, caught, new Listener<MessageBoxEvent>() {
                        @Override
                        public void handleEvent(MessageBoxEvent be) {
                            Window.Location.reload();
                        }
                  });
        } else if (caught instanceof X3MissingContextException) {
            ContextUtils contextUtils = ContextUtils.getInstance();
            boolean displayMessage = false;
            LOG.fine("X3MissingContextException: Callback.SessionId=" + sessionId + ", contextUtils.getSessionId()=" + contextUtils.getSessionId()
                  + ", ?==" + (sessionId == contextUtils.getSessionId()));
            // Only a callback issued under the current session id resets it and may show the
            // dialog. Callbacks from another session just request a reload.
            if (contextUtils.getSessionId() == sessionId) {
                contextUtils.resetSessionId();
                displayMessage = true;
            }
            // If caught a X3MissingContextException because of a session timeout, we just need to reload the portal
            // If caught a X3MissingContextException for another reason, we just need to ask the user to reload it.
            // We show a message box only if
            // - the timeout message is not already present and 
            // - the user was log in
            if (!bTimeoutErrorOpen) {
                if (displayMessage && !ContextUtils.getInstance().isAfterLogout() && !ContextUtils.getInstance().isBefore1stLogin()) {
                    // Removes the stored session-active item before the dialog opens.
                    ContextUtils.getInstance().removeSessionStorageItem("D2CL_sessAcv");
                    bTimeoutErrorOpen = true;
                    DialogBuilder.getInstance().showAlertDialog(null, labelsConstants.get("sessionLost"),
                            MessageFactory.ICON_FAILURE, -1, -1, caught, new Listener<MessageBoxEvent>() {
                        @Override
                        public void handleEvent(MessageBoxEvent be) {                        
                            // The flag is cleared only when the user closes the dialog. Until
                            // then, further missing-context errors are ignored entirely, without
                            // even a reload.
                            bTimeoutErrorOpen = false;
                            requestPortalReload();
                        }
                    });
                } else {
                    // don't show a message box (if the timeout message already exists or the user is not log in), just force the portal reload
                    requestPortalReload();
                }
            }
        } else {
            LOG.log(getLogLevel(), labelsConstants.getString("invocationServiceError"), caught);
            if (!silent) {
                LOG.log(Level.INFO, "X3AsyncCallback: Caught Cause ", caught.getCause());
                // A message of exactly "0" after trimming shows no dialog. A null message still
                // shows one.
                if (caught.getMessage() == null || !caught.getMessage().trim().equals("0")) {
                    LOG.log(Level.INFO, "X3AsyncCallback: Caught Cause ", caught.getCause());
                    // A failure message from a subclass replaces the exception text in the dialog.
                    DialogBuilder.getInstance().showMessageBox(getFailureMessage() == null ? caught.getMessage() : getFailureMessage(),
                            caught, useMaxSize, getFailureListener(), getPublisher());
                }
            }
        }
    }

    /**
     * On failure.
     *
     * @param caught the caught cause/error prior to the failure.
     *
     */
    @Override
    public void onFailure(final Throwable caught) {
        // RPC entry point: not silent, and uses the default dialog size.
        onFailure(caught, false, false);
    }

    public void onFailure(final Throwable caught, boolean silent) {
        onFailure(caught, silent, false);
    }

    protected String getFailureTitle() {
        return null;
    }

    protected String getFailureMessage() {
        return null;
    }

    /**
     * Subclasses can return a lower level to keep expected failures out of the severe log.
     */
    protected Level getLogLevel() {
        return Level.SEVERE;
    }

    protected IPubSubController getPublisher() {
        return PubSubController.getInstance();
    }

    protected Listener<MessageBoxEvent> getFailureListener() {
        return null;
    }

    /**
     * Requests a reload of the portal.
     */
    private static native void requestPortalReload() /*-{
        if(typeof($wnd.x3clientApi) != "undefined") {
            $wnd.x3clientApi.resetCodeCacheDb();
            $wnd.x3clientApi.requestPortalReload();
        } else {
            location.reload(true);
        }
    }-*/;
}
