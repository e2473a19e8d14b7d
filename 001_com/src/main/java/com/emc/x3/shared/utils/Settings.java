/*
 * Lists the application setting keys as enum constants. Each constant's toString returns its
 * dotted property key, so a constant can be passed wherever the key text is needed. showToolbar
 * reads BROWSER_TOOLBARS_CUSTOM through SettingsManagerClient and compares it case-insensitively.
 */
package com.emc.x3.shared.utils;

import com.emc.x3.client.settings.SettingsManagerClient;

public enum Settings {
    LIFECYCLE_LOCATE_DISABLED_TARGET_STATES("lifecycle.locaterefresh.disabled.targetstates"),
    HIDE_DOMAIN("login.domain.hide"),
    HIDE_NETWORK_LOCATION("login.networklocation.hide"),
    DEFAULT_REPOSITORY("login.repository.default"),
    FILTERED_REPOSITORIES("login.repository.filter"),
    DISPLAY_UNCAUGHT_EXCEPTION("error.uncaught.display"),
    LANGUAGE_USER("language.user.forced"),
    CONX_REMOTE_URL("connection.remote.url"),
    RESOURCES_URL("resources.url"),
    UID_SESSION_COOKIE_TIMEOUT("uid.session.cookie.timeout"),
    BROWSER_FOLDER_LIMIT("browser.folder.limit"),
    BROWSER_PLUGIN_MODE("browser.plugin.mode"),
    WSCTF_INSTALL_MODE("wsctf.install.mode"),
    BROWSER_PLUGIN_ACTIVEX("browser.plugin.activex"),
    BROWSER_TOOLBARS_CUSTOM("browser.toolbars.custom"), // All or DocList enables menu toolbars else disabled
    STRICT_TRANSPORT_SECURITY_MAXAGE("hsts.maxage"),
    STRICT_TRANSPORT_SECURITY_REDIRECTURL("hsts.redirectUrl"),
    IMPORT_PREFER_SAMEPROPERTIES("import.prefer.sameproperties"),
    EVALUATE_GRID_DELETE("evaluate.grid.delete"),
    CHECKIN_RLOCKMACHINE_CHECK("checkin.rlockmachine.check"),
    WSCTF_PROXY_COOKIES("wsctf.proxy.cookies"),
    WSCTF_PROXY_HEADER("wsctf.proxy.header");
    
    private final String m_key;
    
    /**
     * Each constant keeps its dotted key, for example HIDE_DOMAIN keeps "login.domain.hide".
     */
    private Settings(String key) {
        m_key = key;
    }
    
    /**
     * Returns the property key rather than the constant name, so string concatenation and
     * String.valueOf produce the key.
     */
    public String toString() {
        return m_key;
    }

    /**
     * For a document list, "All" or "DocList" passes the check. Elsewhere, only "All" passes. A
     * missing setting (null) fails both checks.
     */
    public static boolean showToolbar(boolean isDoclist) {
        Boolean showMenuToolbar = false;
        String toolbarEnablement = SettingsManagerClient.getSetting(Settings.BROWSER_TOOLBARS_CUSTOM);
        if (isDoclist) {
            showMenuToolbar = ((toolbarEnablement != null) && ((toolbarEnablement.equalsIgnoreCase("All")) ||(toolbarEnablement.equalsIgnoreCase("DocList"))));
        } else {
            showMenuToolbar = (toolbarEnablement != null && toolbarEnablement.equalsIgnoreCase("All"));
        }
        
        // the menu toolbar is always disabled, whatever the setting says
        showMenuToolbar = false;
        
        return showMenuToolbar;
    }
}
