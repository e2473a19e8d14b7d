/*
 * Lists the internal widget kinds and builds each widget's name from the constant name rather than
 * storing it, so a new constant needs no separate string.
 */
package com.emc.x3.constants.widgets;

public enum X3InternalWidgets
{
    MENU,
    MENU_ACCORDION,
    FILTER,
    FILTER_ACCORDION,
    OPTION,
    LOGOUT,
    MULTISEARCH,
    DIALOG,
    DOWNLOAD,
    FULLSCREENER,
    UPLOAD,
    LOCATE,
    CLIPBOARD,
    PREFERENCE,
    RELOAD,
    GENERIC_ACTION,
    MANAGER,
    COMMAND,
    ACTIVATION,
    EXTERNAL_UTIL,
    OBJECT,
    DND,
    FACETS_MANAGER,
    HYPERLINK, SEARCH_MANAGER;

    // Turns the constant name into a camel-case widget name, e.g. MENU_ACCORDION -> MenuAccordionWidget
    public String toString()
    {
        String ret = name();

        if (ret == null)
            return ret;
        else if (ret.length() <= 1)
            return ret.toUpperCase() + "Widget";
        else if (ret.indexOf("_") != -1)
        {
            StringBuilder sb = new StringBuilder();
            String[] parts = ret.split("_");

            // Each underscore-separated word becomes one capital followed by lowercase, so
            // FACETS_MANAGER gives FacetsManager; empty pieces from doubled underscores fail the
            // length check and are dropped.
            for (String part : parts)
            {
                if (part.length() >= 1)
                {
                    sb.append(part.substring(0, 1).toUpperCase());
                    if (part.length() > 1)
                        sb.append(part.substring(1).toLowerCase());
                }
            }

            ret = sb.toString();
        }
        else
            ret = ret.substring(0, 1).toUpperCase() + ret.substring(1).toLowerCase();
        return (ret += "Widget");
    }
}
