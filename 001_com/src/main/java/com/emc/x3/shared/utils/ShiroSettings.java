package com.emc.x3.shared.utils;

/**
 * toString returns the configuration key. For FILTER_TYPE the key is a path pattern rather than a
 * name.
 */
public enum ShiroSettings {
    SSO_LOGON_FORM("logonForm"),
    X3_KERBEROS_SERVICEPRINCIPAL("X3-Kerberos.servicePrincipal"),
    FILTER_TYPE("/**");
    
    private final String m_key;
    
    private ShiroSettings(String key) {
        m_key = key;
    }
    
    public String toString() {
        return m_key;
    }
}
