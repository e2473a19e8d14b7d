package com.emc.x3.shared.utils;

import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import java.util.HashSet;
import java.util.Set;

/**
 * Utility class for user-agent handling.
 */
public class UserAgentUtils {
    /**
     * Supported browser operating systems.
     */
    public enum BrowserOS {
        UNKNOWN,
        WINDOWS,
        MAC_OSX,
        MAC_IOS,
        LINUX
    }

    /**
     * Supported Web browsers.
     */
    public enum BrowserType {
        UNKNOWN,
        MSIE,
        FIREFOX,
        CHROME,
        SAFARI,
        OPERA,
        EDGE
    }

    /**
     * Group 2 of each pattern is the dotted version; group 1 is the prefix that locates it. The
     * Edge pattern accepts both "edge/" and "edg/".
     */
    private static RegExp s_IE10VersionRegExp      = RegExp.compile("(msie) ([\\d.]+)");
    private static RegExp s_IE11VersionRegExp      = RegExp.compile("(rv:)([\\d.]+)");
    private static RegExp s_EdgeVersionRegExp      = RegExp.compile("(edge?/)([\\d.]+)");
    private static RegExp s_FirefoxVersionRegExp   = RegExp.compile("(firefox/)([\\d.]+)");
    private static RegExp s_ChromeVersionRegExp    = RegExp.compile("(chrome/)([\\d.]+)");
    private static RegExp s_SafariVersionRegExp    = RegExp.compile("(version/)([\\d.]+)");
    private static RegExp s_OperaVersionRegExp     = RegExp.compile("(opr/)([\\d.]+)");

    /**
     * Checks whether the current client browser is MSIE.
     *
     * @return true if the current browser is MSIE, false otherwise
     */
    public static boolean isIE() {
        boolean isIE = (X3UserAgentUtils.getBrowserType() == BrowserType.MSIE);
        return isIE;
    }

    /**
     * Only the "win64" token counts, so a 64-bit browser that reports some other token is treated
     * as 32-bit. A null argument throws.
     */
    public static boolean isBrowser64bit(String userAgent) {
        String ua = userAgent.toLowerCase();
        if (ua.indexOf("win64") == -1) {
            return false;
        }
        return true;
    }

    /**
     * Get the user agent browser operating system.
     * 
     * @param userAgent
     *            full user agent string
     * @return BrowserOS, browser operating system type
     */
    public static BrowserOS getBrowserOS(String userAgent) {
        BrowserOS result = BrowserOS.UNKNOWN;

        // Windows is tested first, then Mac, then Linux. iPhone and iPad strings also contain "mac
        // os x", so they reach the Mac branch and are refined to iOS there.
        String ua = userAgent.toLowerCase();
        if (ua.indexOf("windows") == -1 && ua.indexOf("win32") == -1) {
            if (ua.indexOf("macintosh") == -1 && ua.indexOf("mac os x") == -1) {
                if (ua.indexOf("linux") != -1) {
                    result = BrowserOS.LINUX;
                }
            } else {
                result = BrowserOS.MAC_OSX;
                if (ua.indexOf("iphone") != -1 || ua.indexOf("ipad") != -1) {
                    result = BrowserOS.MAC_IOS;
                }
            }
        } else {
            result = BrowserOS.WINDOWS;
        }

        return result;
    }

    /**
     * Get the user agent browser type.
     * <p>
     * Chrome user-agents also contain "WebKit" and "Safari", Opera user-agents may contain "Chrome",
     * so these are filtered out before the type is chosen.
     *
     * @param userAgent
     *            full user agent string
     * @return BrowserType, browser type
     */
    public static BrowserType getBrowserType(String userAgent) {
        BrowserType result;

        // The order of the checks matters. Edge is decided first and needs both "windows" and
        // "edg". Opera excludes IE. Firefox is tested before Safari.
        String ua = userAgent.toLowerCase();
        boolean isOpera = ua.indexOf("opera") > -1 || ua.indexOf("opr") > -1;
        boolean isIE = !isOpera && (ua.indexOf("msie") > -1 || ua.indexOf("trident") > -1) ; // False for Opera
        boolean isEdge = ua.indexOf("windows") > -1 && ua.indexOf("edg") > -1;
        boolean isFF = ua.indexOf("firefox") > -1;
        boolean isSafari = ua.indexOf("webkit") > -1 || ua.indexOf("khtml") > -1 || ua.indexOf("safari") > -1;
        boolean isChrome = ua.indexOf("chrome") > -1;
        // Chrome strings also name Safari and WebKit, so Safari is dropped whenever "chrome" is
        // present.
        if (isChrome && isSafari)
            isSafari = false;
        // Opera strings may also name Chrome, so Chrome is dropped in favour of Opera.
        if (isOpera && isChrome)
            isChrome = false;

        if (isEdge) {
            return BrowserType.EDGE;
        } else if (isIE) {
            result = BrowserType.MSIE;
        } else if (isFF) {
            result = BrowserType.FIREFOX;
        } else if (isSafari) {
            result = BrowserType.SAFARI;
        } else if (isChrome) {
            result = BrowserType.CHROME;
        } else if (isOpera) {
            result = BrowserType.OPERA;
        } else
            result = BrowserType.UNKNOWN;

        return result;
    }

    /**
     * Get the browser version.
     * 
     * @param userAgent
     *            full user agent string
     * @return String version of the browser, or an empty string if no version is found.
     */
    public static String getBrowserVersionString(String userAgent) {
        String ua = userAgent.toLowerCase();
        BrowserType type = getBrowserType(userAgent);

        // Get the browser version from User-Agent string.
        MatchResult m = null;
        switch (type) {
            case MSIE:
                // IE11 strings carry no "msie" token, so their version is read from the "rv:"
                // field instead.
                m = (ua.indexOf("msie") == -1) ? s_IE11VersionRegExp.exec(ua) : s_IE10VersionRegExp.exec(ua);
                break;
            case EDGE:
                m = s_EdgeVersionRegExp.exec(ua);
                break;
            case FIREFOX:
                m = s_FirefoxVersionRegExp.exec(ua);
                break;
            case SAFARI:
                m = s_SafariVersionRegExp.exec(ua);
                break;
            case CHROME:
                m = s_ChromeVersionRegExp.exec(ua);
                break;
            case OPERA:
                m = s_OperaVersionRegExp.exec(ua);
                break;
            default:
                break;
        }

        // Returns the digits and dots after the prefix. For example, "firefox/115.0" yields
        // "115.0", and no match yields "".
        return (m != null) ? m.getGroup(2) : "";
    }

    /**
     * Get the browser version.
     * 
     * @param userAgent
     *            full user agent string
     * @return int[] application version
     */
    public static int[] getBrowserVersionNumbers(String userAgent) {
        String value = getBrowserVersionString(userAgent);
        // An unknown browser or an unmatched version gives an empty array rather than an
        // exception.
        if (value.length() == 0) {
            return new int[0];
        }

        // Splitting "115.0" gives [115, 0]. Trailing empty parts are dropped by split, but an
        // inner empty part, as in "1..2", makes parseInt throw.
        String[] v = value.split("\\.");
        int[] versionNumbers = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            versionNumbers[i] = Integer.parseInt(v[i]);
        }

        return versionNumbers;
    }

    /**
     * Checks if the client is of a known touch device.
     * 
     * @param userAgent
     *            full user agent string
     * @return true if the browser is a modern touch browser, false otherwise
     */
    public static boolean isTouchClient(String userAgent) {
        // Only iOS is treated as a touch client. Android strings contain "linux" and are
        // classified as LINUX.
        return getBrowserOS(userAgent).equals(BrowserOS.MAC_IOS);
    }


    /**
     * This is a single shared mutable set, and the getter returns it directly, so callers must not
     * modify it.
     */
    private static Set<String> D2_BROWSER_PLUGIN_MODES = initD2BrowserPluginModes();

    private static Set<String> initD2BrowserPluginModes() {
        Set<String> result = new HashSet<String>();
        result.add("wsctf");
        result.add("ctf");
        result.add("thin");
        return result;
    }

    public static Set<String> getD2BrowserPluginModes() {
        return D2_BROWSER_PLUGIN_MODES;
    }
}
