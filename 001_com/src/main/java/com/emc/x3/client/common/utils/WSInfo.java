/*
 * Keeps one mutable state record per uid in a static map shared across the client. A record holds
 * loading and location-restore flags, a locate id, a browser widget id and a doclist flag.
 * setWSInfo creates and registers a record only when the uid is absent. getWSInfo always returns a
 * record, creating a default one on first access.
 */
package com.emc.x3.client.common.utils;

import java.util.HashMap;
import java.util.Map;

public class WSInfo {
    /**
     * Registry of records by uid. Only setWSInfo adds entries, and no shown method removes any.
     */
    private static Map<String, WSInfo> uidToWSInfo = new HashMap<String, WSInfo>();

    private String uid;
    
    WSInfo(String uid) {
        this.uid = uid;
    }
    
    WSInfo(String uid, boolean isLoading, boolean isLocationRestore, String locateId) {
        this.uid = uid;
        this.isLoading = isLoading;
        this.isLocationRestore = isLocationRestore;
        this.locateId = locateId;
    }
    
    private boolean isLoading = false;
    private boolean isLocationRestore = false;
    private String locateId = "";
    private String browserWidgetId = null;
    private boolean hasDoclist = false;

    public String getUid() {
        return uid;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
    
    public boolean getIsLoading() {
        return isLoading;
    }
    
    public void setHasDoclist(boolean hasDoclist) {
        this.hasDoclist = hasDoclist;
    }
    
    public boolean hasDoclist() {
        return hasDoclist;
    }

    public void setIsLocationRestore(boolean isRestore) {
        isLocationRestore = isRestore;
    }

    public boolean getIsLocationRestore() {
        return isLocationRestore;
    }

    public void setBrowserWidget(String widgetid) {
        browserWidgetId = widgetid;
    }

    /**
     * True only when a widget id has been set and StringUtils.isNullOrEmpty rejects it as neither
     * null nor empty.
     */
    public boolean hasBrowserWidget() {
        return !StringUtils.isNullOrEmpty(browserWidgetId);
    }

    public String getLocateId() {
        return locateId;
    }

    /**
     * An existing record is returned unchanged, and the flag and id arguments are ignored. Callers
     * wanting new values must use the setters on the returned record.
     */
    public static WSInfo setWSInfo(String uid, boolean isLoading, boolean isLocationRestore, String id) {
        WSInfo wsinfo = uidToWSInfo.get(uid);
        if (wsinfo == null) {
            wsinfo = new WSInfo(uid, isLoading, isLocationRestore, id);
            uidToWSInfo.put(uid, wsinfo);
        }
        return wsinfo;
    }
    
    /**
     * A first lookup creates and stores a default record: not loading, not restoring, empty locate
     * id.
     */
    public static WSInfo getWSInfo(String uid) {
        WSInfo wsinfo = uidToWSInfo.get(uid);
        if (wsinfo == null) {
            wsinfo = setWSInfo(uid, false, false, "");
        }
        return wsinfo;
    }
}
