package com.emc.x3.client.common.utils;

import com.emc.x3.shared.utils.UserAgentUtils;
import com.google.gwt.http.client.URL;

import java.util.logging.Logger;

/**
 * utils class for all common client operations, e.g. some client properties...
 * 
 * 
 */
public abstract class ClientUtils {

	/**
	 * The name we use for history.
	 */
	public static final String HISTORY_NAME = "d2";
	private static final Logger logger = Logger.getLogger(ClientUtils.class.getName());

	/**
	 * Closes the current window (required by javascript/gwt).
	 */
	public static void closeWindow() {
		close();
	}

	/**
	 * Helper function for parsing the given parameter name/value pairs from the given string. This can be used for parsing the URL query parameters, for
	 * example: <code>parseParameters(Location.getQueryString(), "docbase");</code>
	 * 
	 * @param parameters
	 *            The <code>String</code> containing the parameters from which we'd like to parse the given parameter.
	 * @param param
	 *            The parameter name we should parse
	 */
	public static String parseParameters(String parameters, String param) {
		return parseParameters(parameters, param, null);
	}

	/**
	 * Helper function for parsing the given parameter name/value pairs from the given string. This can be used for parsing the URL query parameters, for
	 * example: <code>parseParameters(Location.getQueryString(), "docbase", null);</code>
	 * 
	 * @param parameters
	 *            The <code>String</code> containing the parameters from which we'd like to parse the given parameter.
	 * @param param
	 *            The parameter name we should parse
	 * @param defaultValue
	 *            The default value in case the parameter is not given.
	 */
	public static String parseParameters(String parameters, String param, String defaultValue) {

		// Returns defaultValue when either argument is null or no valid match exists. Example:
		// "?docbase=r1&login=bob#d2" with "login" gives "bob".
		String paramValue = defaultValue;

		if (parameters != null && param != null) {
			// Only the text after the last '?' is searched, so a full URL and a bare query both
			// work.
			if (parameters.lastIndexOf('?') != -1)
				parameters = parameters.substring(parameters.lastIndexOf('?') + 1);

			int indexStart = parameters.indexOf(param);
			while (indexStart != -1) {
				// Copy string and remove URL-escaped spaces so as to parse it
				String filteredParameters = parameters.replaceAll("%20", "");
				// Maps indexStart to its position in the "%20"-free copy, so encoded spaces around
				// the name are ignored when checking its boundaries.
				int tmpIndex = parameters.substring(0, indexStart).replaceAll("%20", "").length();
				// A hit counts only if it starts the string or follows '&', and is followed by
				// '='. So "xlogin=a&login=b" skips the first hit and returns "b".
				if ((tmpIndex == 0 || filteredParameters.charAt(tmpIndex - 1) == '&') && filteredParameters.startsWith("=", tmpIndex + param.length())) {
					// Get value
					if (parameters.indexOf('=', indexStart) != -1)
						indexStart = ((parameters.indexOf('=', indexStart)) + 1);

					int indexNext = parameters.indexOf("&", indexStart);
					int indexSharp = parameters.indexOf("#", indexStart);

					// The value ends at whichever of '&' or '#' comes first, or at the end of the
					// string, and is then URL-decoded.
					if ((indexNext != -1) && ((indexSharp == -1) || ((indexSharp != -1) && (indexNext < indexSharp)))) {
						// Not the last parameter in query string
						paramValue = URL.decode(parameters.substring(indexStart, indexNext));
					}
					else
					// Last parameter in query string
					if (indexNext == -1 && indexSharp != -1) { // followed by an
																// anchor
						paramValue = URL.decode(parameters.substring(indexStart, indexSharp));
					}
					else
					// Last parameter and no anchor
					if (indexNext == -1 && indexSharp == -1) {
						paramValue = URL.decode(parameters.substring(indexStart));
					}
					// The first valid occurrence wins, and later duplicates are ignored.
					break;
				}
				indexStart = parameters.indexOf(param, indexStart + 1);
			}
		}
		return paramValue;
	}

	/**
	 * Gets the location href without the history token.
	 */
	public static String getLocation() {
		return getLocation(true);
	}

	/**
	 * Gets the location href with or without the host:port portion and without the history token.
	 */
	public static String getLocation(boolean bIncludeHostPort) {
		String location;

		// On non-IE browsers the UTF-8 escape %C2%AC is turned back into '¬' before the history
		// token is stripped.
		if (bIncludeHostPort)
			location = getLocationHREF();
		else
			location = getLocationPathAndQueryString();

		// no need to decode on IE
		if (!UserAgentUtils.isIE())
			location = location.replace("%C2%AC", "\u00AC"); // ¬;

		logger.fine("location:: " + location);

		// This is '#' plus HISTORY_NAME, and only its first occurrence is removed. Example:
		// "/app/?a=1#d2" becomes "/app/?a=1".
		String history = "#d2";
		int posHistory = location.indexOf(history);

		if (posHistory != -1) {
			StringBuilder loc = new StringBuilder(location.length() - history.length());
			loc.append(location.substring(0, posHistory)); // part before the
															// occurrence
			loc.append(location.substring(posHistory + history.length(), location.length())); // append
																								// part
																								// after
																								// the
																								// occurrence
			return loc.toString();
		} else {
			return location;
		}
	}

	/**
	 * Convenience method to determine if the given login and parameters were given providing a so-called Direct Request Link (DRL).
	 */
	public static boolean isDRL() {
		String location = getLocation();
		String docbase = parseParameters(location, "docbase");
		String login = parseParameters(location, "login");
		String password = parseParameters(location, "password");

		// Docbase, login and password must all be present. Unlike hasLogin, an empty value still
		// counts.
		if (docbase == null || login == null || password == null)
			return false;
		else
			return true;
	}

	/**
	 * Convenience method to determine if a non-empty login parameter was given in the location.
	 */
	public static boolean hasLogin() {
		String location = getLocation();
		String login = parseParameters(location, "login");

		// Unlike isDRL, an empty login counts as absent.
		if (login == null || "".equals(login))
			return false;
		else
			return true;
	}

	public static native String getLocationHREF()
	/*-{
		return $wnd.location.href;
	}-*/;

	/**
	 * Leaves out scheme, host, port and the hash.
	 */
	public static native String getLocationPathAndQueryString()
	/*-{
		return $wnd.location.pathname + $wnd.location.search;
	}-*/;

	public static native void close()
	/*-{
		$wnd.close();
	}-*/;

	public static native void openUrl(String url)
	/*-{
		$wnd.open(url, '_blank');
	}-*/;

	/** tries to open url in a popup, see {@link #openUrlWithSpecs(String, String, String)}. */
	public static native void openUrlInPopup(String url)
	/*-{
		@com.emc.x3.client.common.utils.ClientUtils::openUrlWithSpecs(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)(url, "_blank", "location=no,menubar=no,toolbar=no,titlebar=no,personalbar=no");
	}-*/;

	/**
	 * Opens a URL with the given target name and window specs.
	 */
	public native static void openUrlWithSpecs(String url, String target, String specs) /*-{
		var wnd = $wnd.open(url, target, specs);
		if (!wnd || wnd.closed || typeof wnd.closed == 'undefined') {
			return; // can't open window
		}
		// try to resize the window, works only if opened by this method
		if ($wnd.chrome && ($wnd.navigator.userAgent.indexOf('IEMobile') != -1)
				|| $wnd.navigator.appName == 'Microsoft Internet Explorer') {
			wnd.resizeTo(480, 540);
		} else
			wnd.resizeTo(500, 650); // all other browsers
		wnd.focus();
	}-*/;

	/** returns the javascript value of $wnd.appName */
	public static native String getAppName()
	/*-{
		return $wnd.appName;
	}-*/;

	/** returns the javascript value of $wnd.docbase */
	public static native String getDocbase()
	/*-{
		return $wnd.docbase;
	}-*/;

	/** Opens a help window by loading the given url. */
	public static native void showHelpWindow(String helpUrl)
	/*-{
	    var Help = null;
		if (Help != null) Help.destroy();
		Help = $wnd.open(helpUrl, "_blank", "status=no, menubar=yes, scrollbars=yes,toolbar=no, location=no, resizable=3");
	}-*/;

	/** returns the javascript value of $wnd.userAgent */
	public native static String getUserAgent()
	/*-{
		return $wnd.userAgent;
	}-*/;

	/** returns the user language ($wnd.navigator.userLanguage for IE or $wnd.navigator.language otherwise) */
	public native static String getUserLanguage()
	/*-{
			var language;
			if ($wnd.navigator.userLanguage) {
				language = $wnd.navigator.userLanguage;
			} else {
				language = $wnd.navigator.language;
			}
			return language;
	}-*/;
}
