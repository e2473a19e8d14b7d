/*
 * Maps menu glyph names to icon-font CSS classes and builds HTML span markup for them. The lookup
 * table is filled once in a static initializer. The getMarkup overloads all call the four-argument
 * version, which can add inline margins and an extra class. getAriaMarkup adds accessibility
 * attributes for known glyphs. A non-empty name missing from the table is used as the CSS class
 * itself.
 */
package com.emc.x3.client.common.utils;

import java.util.HashMap;

public class WebFontUtils {
    
    /**
     * Base class put on every glyph span that has a glyph name.
     */
    public static final String GLYPH_CLASSNAME = "d2-menu-glyph";
    public static final String NEW = "menuFileNew";
    public static final String IMPORT = "menuFileImport";
    public static final String CONTENT = "menuDocument";
    public static final String INFO = "menuInfo";
    public static final String HELP = "menuHelp";
    public static final String USER = "menuUser";
    public static final String FILTER = "menuFilter";
    public static final String SEARCH = "menuSearch";
    public static final String PUSHPIN = "menuPin";
    public static final String DOWNARROW = "menuDownArrow";
    public static final String LEFTARROW = "menuLeftArrow";
    public static final String RIGHTARROW = "menuRightArrow";
    public static final String ADD_CIRCLE = "menuAddCircle";
    public static final String REMOVE_CIRCLE = "menuRemoveCircle";
    public static final String REMOVE_X = "menuRemoveX";
    public static final String SCROLL_RIGHT = "menuScrollRight";
    public static final String SCROLL_LEFT = "menuScrollLeft";
    public static final String REPOSITORY_ICON = "menuRepositoryIcon";
    public static final String FOLDER = "menuFolder";
    public static final String STAR = "menuFavorites";
    public static final String CLOCK = "menuRecent";
    public static final String LOCK = "menuLock";
    /**
     * STACK and LOGOUT share the string of REMOVE_X, so lookups for them resolve to the same
     * "icon-remove_x" class.
     */
    public static final String STACK = "menuRemoveX";
    public static final String LOGOUT = "menuRemoveX";

    /**
     * Glyph name to icon class. HELP and INFO both map to "icon-info".
     */
    private static HashMap<String, String> lookupGlyphClass = new HashMap<String, String>();
    static {
        lookupGlyphClass.put(NEW, "icon-new");
        lookupGlyphClass.put(IMPORT, "icon-import");
        lookupGlyphClass.put(CONTENT, "icon-content");
        lookupGlyphClass.put(HELP, "icon-info");
        lookupGlyphClass.put(INFO, "icon-info");
        lookupGlyphClass.put(FILTER, "icon-filter");
        lookupGlyphClass.put(USER, "icon-user");
        lookupGlyphClass.put(PUSHPIN, "icon-pin");
        lookupGlyphClass.put(SEARCH, "icon-search");
        lookupGlyphClass.put(DOWNARROW, "icon-menu_trigger");
        lookupGlyphClass.put(LEFTARROW, "icon-menu_trigger_left");
        lookupGlyphClass.put(RIGHTARROW, "icon-menu_trigger_right");
        lookupGlyphClass.put(ADD_CIRCLE, "icon-add_circle");
        lookupGlyphClass.put(REMOVE_CIRCLE, "icon-remove_circle");
        lookupGlyphClass.put(REMOVE_X, "icon-remove_x");
        lookupGlyphClass.put(SCROLL_RIGHT, "icon-scroll_right");
        lookupGlyphClass.put(SCROLL_LEFT, "icon-scroll_left");
        lookupGlyphClass.put(REPOSITORY_ICON, "icon-repositoryicon");
        lookupGlyphClass.put(FOLDER, "icon-folder_browse");
        lookupGlyphClass.put(STAR, "icon-favorite");
        lookupGlyphClass.put(CLOCK, "icon-recent");
        lookupGlyphClass.put(LOCK, "icon-lock");
    }
    
    /**
     * Returns null for any name not in the table.
     */
    public static String getFontClass(String glyphName) {
        String cls = lookupGlyphClass.get(glyphName);
        return cls;
    }
    
    
    /**
     * Plain glyph, with no extra class and no margins.
     */
    public static String getMarkup(String glyphName) {
        return getMarkup(glyphName, null, null, null);
    }
    
    public static String getMarkup(String glyphName, Integer marginLeft, Integer marginRight) {
        return getMarkup(glyphName, null, marginLeft, marginRight);
    }
    
    public static String getMarkup(String glyphName, String extraClsName) {
        return getMarkup(glyphName, extraClsName, null, null);
    }

    
    /**
     * The style attribute is added only if at least one margin is given; margins are in pixels.
     * For example, getMarkup(SEARCH, null, 4, null) gives a span with id "menuSearch-button",
     * style "margin-left:4px; " and classes "d2-menu-glyph icon-search".
     */
    public static String getMarkup(String glyphName, String extraClsName, Integer marginLeft, Integer marginRight) {
        String cls = lookupGlyphClass.get(glyphName);
        String inlineStyle = "";
        if (marginLeft != null || marginRight != null) {
             inlineStyle = " style=\"";
            if (marginLeft != null) {
                inlineStyle += "margin-left:" + marginLeft + "px;";
            }
            if (marginRight != null) {
                inlineStyle += "margin-right:" + marginRight + "px;";
            }
            inlineStyle += " \" ";
        }
        // Three cases. A known glyph gets the base class plus its mapped class. An unknown
        // non-empty name is used directly as the class. With no name, only the extra class is
        // output, and the result is an empty string when that is missing too.
        if(cls != null) {
            return "<span id=\"" + glyphName + "-button\"" + inlineStyle + " class=\"" + GLYPH_CLASSNAME + " " + cls + " " + (!StringUtils.isNullOrEmpty(extraClsName) ? " "+extraClsName : "") + "\"></span>";
        } else if(! StringUtils.isNullOrEmpty(glyphName)) { // load icon by name
            return "<span id=\"" + glyphName + "-button\"" + inlineStyle + " class=\"" + GLYPH_CLASSNAME + " " + glyphName + " " + (!StringUtils.isNullOrEmpty(extraClsName) ? " "+extraClsName : "") + "\"></span>";
        } else {
            if(! StringUtils.isNullOrEmpty(extraClsName)) {
                return "<span id=\"" + glyphName + "-button\"" + inlineStyle + " class=\"" + extraClsName + "\"></span>";
            }
            return "";
        }
    }
    
    /**
     * Only known glyphs get aria-label, aria-haspopup, role="button" and tabindex 0. The label is
     * inserted inside single quotes exactly as given. Unknown names produce the same span as
     * getMarkup without margins, and the empty-name case omits the id.
     */
    public static String getAriaMarkup(String glyphName, String extraClsName, String label) {
        String cls = lookupGlyphClass.get(glyphName);
        if(cls != null) {
            return "<span id=\"" + glyphName + "-button\" aria-label='" + label + "'" + " aria-haspopup=\"true\" role=\"button\" tabindex=0 class=\"" + GLYPH_CLASSNAME + " " + cls + " " + (!StringUtils.isNullOrEmpty(extraClsName) ? " "+extraClsName : "") + "\"></span>";
        } else if(! StringUtils.isNullOrEmpty(glyphName)) { // load icon by name
            return "<span id=\"" + glyphName + "-button\" class=\"" + GLYPH_CLASSNAME + " " + glyphName + " " + (!StringUtils.isNullOrEmpty(extraClsName) ? " "+extraClsName : "") + "\"></span>";
        } else {
            if(! StringUtils.isNullOrEmpty(extraClsName)) {
                // No id attribute here, unlike the matching branch in getMarkup.
                return "<span  class=\"" + extraClsName + "\"></span>";
            }
            return "";
        }
    }

}
