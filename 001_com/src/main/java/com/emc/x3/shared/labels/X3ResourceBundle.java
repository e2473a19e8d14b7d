/*
 * Holds localized strings as key/value pairs and formats them by filling numbered placeholders in
 * order. Lookup checks this map first and then walks the parent bundles depth-first, in the order
 * they were added. A key found nowhere is logged and becomes "***". Each parameterized getString
 * builds on the overload with one fewer parameter, replacing one placeholder per step.
 */
package com.emc.x3.shared.labels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class X3ResourceBundle extends HashMap<String, String> {
    private static final long serialVersionUID = -1285479323818437037L;
    /**
     * Matches a single-digit placeholder such as {0} or {7}. Ten or more, such as {10}, are not
     * matched.
     */
    private static String REGEXP   = "\\{[0-9]\\}";
    
    private static final Logger LOG = Logger.getLogger(X3ResourceBundle.class.getName());
    
    private String m_locale;
    
    // hierarchy lookup
    private List<X3ResourceBundle> parents = new ArrayList<X3ResourceBundle>();

    public void setLocale(String locale) {
        m_locale = locale;
    }

    public String getString(String key) {
        String result = lookup(key);
        
        if (result == null){
            LOG.warning("Can't find resource for bundle " + this.getClass().getName() + ", key " + key + ", locale " + m_locale);
            // The parameterized overloads start from this text, which has no placeholder, so a
            // missing key yields "***" whatever parameters are passed.
            result = "***";
        }
        
        return result;
    }

    public String getString(String key, String param1) {
        String source = getString(key);
        // replaceFirst fills the first placeholder in the text, whatever its digit, so "{1} of
        // {0}" with "a" gives "a of {0}". A null parameter throws NullPointerException in
        // quoteReplacement.
        String result = source.replaceFirst(REGEXP, quoteReplacement(param1));
        return result;
    }

    public String getString(String key, String param1, String param2) {
        String source = getString(key, param1);
        return source.replaceFirst(REGEXP, quoteReplacement(param2));
    }

    public String getString(String key, String param1, String param2,
            String param3) {
        String source = getString(key, param1, param2);
        return source.replaceFirst(REGEXP, quoteReplacement(param3));
    }
    
    public String getString(String key, String param1, String param2, String param3, String param4) {
    	String source = getString(key, param1, param2, param3);
        return source.replaceFirst(REGEXP, quoteReplacement(param4));
    }

    /**
     * Fills placeholders left to right, one per list element. For "{0} files in {1}" with
     * ["3","docs"], the result is "3 files in docs". Extra elements change nothing once no
     * placeholder is left. An empty list returns the looked-up text unchanged.
     */
    public String getString(String key, List<String> params) {
        String source = getString(key);
        String result = null;
        for (String param : params) {
            source = source.replaceFirst(REGEXP, quoteReplacement(param));
            result = source;
        }
        if (result == null) {
            result = source;
        }

        return result;
    }

    public String getLocale() {
        return m_locale;
    }

    public List<X3ResourceBundle> getParents() {
        return parents;
    }
    
    public void addParent(X3ResourceBundle parent) {
        parents.add(parent);
    }
    
    public boolean hasParents() {
        return (parents.size() > 0);
    }
    
    public void clearParent() {
        parents.clear();
    }
    
    /**
     * Escapes backslash and dollar sign so that replaceFirst inserts the parameter literally
     * instead of reading them as group references. For example, "$5" stays "$5".
     */
    private static String quoteReplacement(String s) {
        return s.replace("\\", "\\\\").replace("$", "\\$");
    }

    /**
     * A key present in this map wins even if its value is null. In that case the parents are not
     * searched and getString returns "***". Parent chains must not lead back to this bundle, or
     * the recursion never ends.
     */
    private String lookup(String key) {
        String result = null;

        if (this.containsKey(key)) {
            result = this.get(key);
        } else if (hasParents()){
            // Try  parent
            result = searchInParents(key);
        }
        return result;
    }

    /**
     * Returns the first non-null result. Each parent searches its own parents before the next
     * sibling is tried.
     */
    private String searchInParents(String key) {        
        for (X3ResourceBundle bundle : parents) {
            String result = bundle.lookup(key);
            if (result != null) {
                return result;
            }
        }
        
        return null;
    }
}
