package com.emc.x3.client;

import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.ContextUtils;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.PubSubController;
import com.emc.x3.client.facets.FacetsManagerWidget;
import com.emc.x3.client.modules.commons.clipboard.ClipboardWidget;
import com.emc.x3.client.modules.commons.menu.MenuSingletonController;
import com.emc.x3.client.modules.commons.menu.MenuWidget;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.search.SearchManagerWidget;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the x3 client: settings, XSRF token and context of the host page, then the labels, then the portal's
 * managers and menu.
 */
public class X3EntryPoint implements EntryPoint {

	private static final Logger LOG = Logger.getLogger(X3EntryPoint.class.getName());

	/** Cookie in which the server's start filter sends the uid of the context it made. */
	private static final String CONTEXT_UID = "X3_CONTEXT_UID";

	private static final String PORTAL_MENU = "MenuPortal";

	private static final String DEFAULT_LOCALE = "en";

	@Override
	public void onModuleLoad() {
		SettingsManagerClient.setSettings(getHostSettings());
		PortalUtils.initXsrfToken();
		ContextUtils contextUtils = ContextUtils.getInstance();
		contextUtils.initSessionId();
		final String uid = Cookies.getCookie(CONTEXT_UID);
		ContextInfoController.getInstance().updateContextInfo(uid, contextUtils.getDocbaseIdFromContext(uid), null, null);
		final String locale = contextUtils.getLocale() != null ? contextUtils.getLocale() : DEFAULT_LOCALE;

		LabelsManagerClient.getInstance().initLabelsBundle(new Step() {
			public void onDone() {
				LabelsManagerClient.getInstance().loadLabelBundle(locale, new Step() {
					public void onDone() {
						start(uid);
					}
				});
			}
		});
	}

	/** Creates the portal's managers and menu for the context uid; needs the labels. */
	private void start(String uid) {
		ClipboardWidget clipboard = new ClipboardWidget(uid);
		PubSubController.createDefaultInstance(clipboard.getController());
		PreferenceController.createInstance(clipboard).updatePreference(uid, null);
		new SearchManagerWidget(uid);
		new FacetsManagerWidget(uid);

		MenuWidget menu = new MenuWidget(PORTAL_MENU, null, PortalUtils.PORTAL_CONTAINER_UID, null, uid, null, null);
		RootPanel.get().add(menu);
		MenuSingletonController.getInstance().fetchMenus(uid, PORTAL_MENU, true, false, false, null);
	}

	/** The [key, value] pairs of the host page's x3Settings array. */
	private static List<String[]> getHostSettings() {
		List<String[]> settings = new ArrayList<String[]>();
		JsArray<JsArrayString> pairs = getHostSettingsArray();
		for (int i = 0; i < pairs.length(); i++) {
			settings.add(new String[] { pairs.get(i).get(0), pairs.get(i).get(1) });
		}
		return settings;
	}

	private static native JsArray<JsArrayString> getHostSettingsArray() /*-{
		return $wnd.x3Settings || [];
	}-*/;

	/** A start step: a failure stops the start and is logged. */
	private abstract static class Step implements SimpleCallback {
		public void onError(Throwable t) {
			LOG.log(Level.SEVERE, "x3 start failed", t);
		}
	}
}
