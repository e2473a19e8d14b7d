/*
 * A HashMap from names to X3ResourceBundle objects that also holds one locale string, which
 * callers set and read back unchanged.
 */
package com.emc.x3.shared.labels;

import java.util.HashMap;

public class X3LabelsBundle extends HashMap<String, X3ResourceBundle> {
    private static final long serialVersionUID = -583916697472791447L;

    private String m_locale;

    public String getLocale() {
        return m_locale;
    }

    public void setLocale(String locale) {
        m_locale = locale;
    }
}
