package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.context.Context;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.shared.utils.Settings;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Random;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.datepicker.client.CalendarUtil;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * utils class for all common client operations, e.g. some client properties...
 * 
 * 
 */
public class ContextUtils {

	/**
	 * Holds 0 after resetSessionId, otherwise the value from initSessionId, in [0, 1).
	 */
	private double sessionId; // unique session id

	private static String lastRepoCookieName = "lastRepo";

	/**
	 * Current storage keys carry the "D2CL_" prefix. The bare names are used only to find and
	 * remove cookies of the same name.
	 */
	private static String lastRepoStorageItemName = "D2CL_" + lastRepoCookieName;
	private static String lastLocationCookieName = "lastLoc";
	private static String lastLocationStorageItemName = "D2CL_" + lastLocationCookieName;
	private static String lastApplicationCookieName = "lastApp";
	private static String lastApplicationStorageItemName = "D2CL_" + lastApplicationCookieName;
	private static String ctxRestoreStorageItemName = "D2CL_ctx_restore";
	private static String ctxUidStorageItemName = "D2CL_ctx_uid";

	private static String afterLogoutStorageItemName = "D2CL_afterLogout";

	public static String XSRF_TOKEN = "XSRF_TOKEN";

	private static ContextUtils singleton;

	/**
	 * Our utils classes are singletons, in order to assure this we have a static getInstance method which is the only way to get an instance. The Constructor is
	 * private, so there's no way to generate an instance of the class outside the {@link ContextUtils#getInstance()} method.
	 * 
	 * @return ContextUtils instance
	 */
	public static synchronized ContextUtils getInstance() {
		// Created lazily, so the cookie paths and the secure flag are fixed by the page location
		// at the first call.
		if (singleton == null) {
			singleton = new ContextUtils();
		}
		return singleton;
	}

	/**
	 * Constructor
	 */
	private ContextUtils() {
		String theCookiePath = Window.Location.getPath();
		// Example: "/D2" and "/D2/" both give "/D2/". A path ending in ".jsp" gives "/".
		if (!theCookiePath.endsWith(".jsp")) {
			if (!theCookiePath.endsWith("/"))
				theCookiePath += "/";
		}

		else
			// we're inside a .jsp page (i.e., selector.jsp, login.jsp, etc.),
			// so there is no
			// web app context path, so just use the root:
			theCookiePath = "/";

		cookiePath = theCookiePath;

		// set cookie path minus trailing slash (if there is one)
		theCookiePath = cookiePath;
		final int len = cookiePath.length();
		// The root "/" is kept as is, so both paths are "/" there. "/D2/" gives "/D2".
		if (len > 1 && cookiePath.endsWith("/"))
			theCookiePath = cookiePath.substring(0, len - 1);
		cookiePathWithoutTrailingSlash = theCookiePath;

		// Cookies are marked secure only when the page itself is on HTTPS.
		isSecure = Window.Location.getProtocol().toLowerCase().startsWith("https");
	}

	private static final Logger logger = Logger.getLogger(ContextUtils.class.getName());

	/**
	 * Gets the path to be used with HTML cookies.
	 */
	public String getCookiePath() {
		return cookiePath;
	}

	/**
	 * Sets a client-only, secure (if on HTTPS) session cookie.
	 * 
	 * @see #setServerSessionCookie(String, String)
	 */
	public void setClientSessionCookie(final String name, final String value) {
		// A null expiry makes this a session cookie. removeClientCookie deletes it because it uses
		// the same path.
		Cookies.setCookie(name, value, null/* expires */, null/* domain */,
		    cookiePath, isSecure);

	}

	/**
	 * Sets a session cookie with a path without trailing slash.
	 * 
	 * @see #setClientSessionCookie(String, String)
	 */
	public void setServerSessionCookie(final String name, final String value) {
		// Paired with removeServerCookie, which uses the same path.
		Cookies.setCookie(name, value, null/* expires */, null/* domain */,
		    cookiePathWithoutTrailingSlash, isSecure);
	}

	public native void setLocalStorageItem(String key, String val)
	/*-{
		// if we are running inside Win8 App.
		if ($wnd.MSApp && $wnd.MSApp.execUnsafeLocalFunction) {
			$wnd.MSApp.execUnsafeLocalFunction(function() {
				$wnd.localStorage.setItem(key, val);
			});
		} else {
			$wnd.localStorage.setItem(key, val);
		}
	}-*/;

	/**
	 * Returns null when the key is absent.
	 */
	public native String getLocalStorageItem(String key)
	/*-{
			return $wnd.localStorage.getItem(key);
	}-*/;

	public native void setSessionStorageItem(String key, String val)
	/*-{
		// if we are running inside Win8 App.
		if ($wnd.MSApp && $wnd.MSApp.execUnsafeLocalFunction) {
			$wnd.MSApp.execUnsafeLocalFunction(function() {
				$wnd.sessionStorage.setItem(key, val);
			});
		} else {
			$wnd.sessionStorage.setItem(key, val);
		}
	}-*/;

	public native String getSessionStorageItem(String key)
	/*-{
			return $wnd.sessionStorage.getItem(key);
	}-*/;

	public native void removeSessionStorageItem(String key)
	/*-{
			$wnd.sessionStorage.removeItem(key);
	}-*/;

	public void removeClientCookie(String name) {
		Cookies.removeCookie(name, cookiePath);
	}

	public void removeServerCookie(String name) {
		Cookies.removeCookie(name, cookiePathWithoutTrailingSlash);
	}

	public void updateContextWithInfo(Context context) {
		updateContextWithHostNameAndIP(context);
		updateContextWithClientTimeZoneInfo(context);
		context.setWebAppURL(GWT.getHostPageBaseURL());
		context.setLocale(Cookies.getCookie("locale"));
		context.setLocaleSource(Cookies.getCookie("LocaleSource"));
	}

	/**
	 * Set locale on server
	 */
	public void setLocale(String localeString, String localeSource) {
		// context cookie (cookie set on the server)
		setServerSessionCookie("locale", localeString);
		if (localeSource != null) {
			setServerSessionCookie("LocaleSource", localeSource);
		}
	}

	/**
	 * Set locale on server
	 */
	public void setLocale(String localeString) {
		// context cookie (cookie set on the server)
		setServerSessionCookie("locale", localeString);
	}

	public void rememberRepository(String repositoryName) {
		// Expires one year from now
		final Date expires = new Date();
		CalendarUtil.addMonthsToDate(expires, 12);
		// Local storage keeps the value across browser sessions.
		setLocalStorageItem(lastRepoStorageItemName, repositoryName);
	}

	public String recallRepository() {

		String result = getLocalStorageItem(lastRepoStorageItemName);

		// An empty stored value is treated as absent.
		if (result != null && result.isEmpty()) {
			result = null;
		}

		// Migrate the old cookie if present by removing it
		if (Cookies.getCookie(lastRepoCookieName) != null) {
			// The old cookie may exist under either path, so both are removed. This runs on every
			// recall, whether or not a stored value was found.
			removeClientCookie(lastRepoCookieName);
			removeServerCookie(lastRepoCookieName);
		}

		return result;
	}

	public void rememberApplication(String applicationName) {
		setLocalStorageItem(lastApplicationStorageItemName, applicationName);
	}

	public String recallApplication() {
		String result = getLocalStorageItem(lastApplicationStorageItemName);

		if (result != null && result.isEmpty()) {
			result = null;
		}

		// Migrate the old cookie if present by removing it
		if (Cookies.getCookie(lastApplicationCookieName) != null) {
			// Same cookie migration as recallRepository.
			removeClientCookie(lastApplicationCookieName);
			removeServerCookie(lastApplicationCookieName);
		}

		return result;
	}

	public void rememberNetworkLocation(String locationId) {
		setLocalStorageItem(lastLocationStorageItemName, locationId);
	}

	public String recallNetworkLocation() {
		String result = getLocalStorageItem(lastLocationStorageItemName);

		if (result != null && result.isEmpty()) {
			result = null;
		}

		// Migrate the old cookie if present by removing it
		if (Cookies.getCookie(lastLocationCookieName) != null) {
			// Same cookie migration as recallRepository.
			removeClientCookie(lastLocationCookieName);
			removeServerCookie(lastLocationCookieName);
		}

		return result;
	}

	public void setAfterLogout() {
		// Session storage keeps the flag only for this tab's session, across reloads.
		setSessionStorageItem(afterLogoutStorageItemName, "true");
	}

	public boolean isAfterLogout() {
		String result = getSessionStorageItem(afterLogoutStorageItemName);
		// Only the exact string "true" counts.
		if (result != null && result.equals("true")) {
			return true;
		}
		return false;
	}

	public void clearAfterLogout() {
		removeSessionStorageItem(afterLogoutStorageItemName);
	}

	private boolean before1stLogin = true;

	/**
	 * before1stLogin - indicates if the user is before the 1st login or after
	 */
	public boolean isBefore1stLogin() {
		return before1stLogin;
	}

	public void setBefore1stLogin(boolean bBefore) {
		before1stLogin = bBefore;
	}

	/**
	 * Get locale on server (from client side)
	 */

	public String getLocale() {
		// Reads the cookie written by setLocale. Null if it was never set.
		return Cookies.getCookie("locale");

	}

	/**
	 * Get locale source on server (from client side)
	 */

	public String getLocaleSource() {
		return Cookies.getCookie("LocaleSource");

	}

	// One time session tokens. These tokens expire if not checked within a configured timeout period.
	public void setSessionTokenWithTimestamp(String name, String value) {
		String timestamp = new Long(new Date().getTime()).toString();
		// Stored as "<millis>_<value>". The value may itself contain '_' because the reader splits
		// at the first one.
		setSessionStorageItem(name, timestamp + "_" + value);
	}

	public String getSessionTokenWithTimestamp(String name, int maxElapsedTimeMilliseconds) {
		String tokenValue = getSessionStorageItem(name);
		// Session storage holds strings, so a stored literal "null" is treated as absent.
		if (tokenValue == null || tokenValue.equals("null")) {
			return null;
		}
		// Removed before the age check, so a token is read at most once, even when it has expired.
		removeSessionStorageItem(name);
		int underscore = tokenValue.indexOf('_');
		String timestamp = tokenValue.substring(0, underscore);
		String value = tokenValue.substring(underscore + 1);
		// Example: a token stored 1000 ms ago with a max of 5000 returns the value. A max of 0
		// always returns null.
		long elapsedTimeMilliseconds = new Date().getTime() - Long.parseLong(timestamp);
		return elapsedTimeMilliseconds < maxElapsedTimeMilliseconds ? value : null;
	}

	protected int getUidSessionTokenTimeout() {

		// 0 means the uid token is disabled.
		int uidSessionTokenTimeout = 0;
		String value = SettingsManagerClient.getSetting(Settings.UID_SESSION_COOKIE_TIMEOUT);

		if (value != null && value.length() > 0) {
			try {
				int timeoutInSeconds = Integer.parseInt(value);
				if (timeoutInSeconds > 0) {
					// The setting is in seconds, so "30" gives 30000 ms. Zero, negative or
					// non-numeric values leave 0.
					uidSessionTokenTimeout = timeoutInSeconds * 1000;
				}
			} catch (NumberFormatException e) {
				// The default (0) value is, then, used.
				uidSessionTokenTimeout = 0;
			}
		}

		return uidSessionTokenTimeout;
	}

	public void setUidSessionToken(String uid) {

		// With the timeout disabled no uid is stored, and getSessionContextUid returns null.
		if (getUidSessionTokenTimeout() > 0) {
			setSessionTokenWithTimestamp(ctxUidStorageItemName, uid);
		}
	}

	public void reloadPortal(String language) {
		logger.log(Level.INFO, "reloadPortal called with language: " + language);
		reloadPortal(language, null);
	}

	public void reloadPortal(String language, String langSource) {
		setLocale(language, langSource);
		// Locale cookies are set first so that the reloaded page reads them.
		reloadPortal();
	}

	public void reloadPortal(String uid, String language, boolean restore, String langSource) {

		setUidSessionToken(uid);
		// Uid and restore flag go into session storage before the reload, which keeps session
		// storage but drops page state.
		setSessionStorageItem(ctxRestoreStorageItemName, Boolean.toString(restore));
		reloadPortal(language, langSource);
	}

	public String getSessionContextUid() {
		// Reading consumes the token.
		return getSessionTokenWithTimestamp(ctxUidStorageItemName, getUidSessionTokenTimeout());
	}

	public boolean getSessionRestoreOptions() {

		String restoreState = getSessionStorageItem(ctxRestoreStorageItemName);
		// One-shot: the flag is cleared on read, and an absent flag defaults to true.
		removeSessionStorageItem(ctxRestoreStorageItemName);

		if (restoreState == null || restoreState.equals("null")) {
			return true;
		}
		return Boolean.parseBoolean(restoreState);
	}

	/**
	 * history.go(0) reloads the current page.
	 */
	public native void reloadPortal()
	/*-{
		$wnd.history.go(0);
	}-*/;

	public void updateContextWithHostNameAndIP(Context context) {
		// get the client host IP address
		String ip;
		String host;

		// With the "ctfobj" element on the page, CTF values are preferred. Each value falls back
		// to the ActiveX lookup separately when it is null.
		if (isCTFAvailable()) { // CTF IP retrieval
			ip = getCTFClientIP();
			host = getCTFClientHostName();
			if (ip == null) {
				logger.log(Level.INFO, "CTF is not running");
				ip = getJSClientIP();
			}
			if (host == null) {
				host = getJSClientHostName();
			}
		} else { // default retrieval
			ip = getJSClientIP();
			host = getJSClientHostName();
		}

		logger.log(Level.INFO, "Updating context with ip : " + (ip != null ? ip : "null"));
		logger.log(Level.INFO, "Updating context with host name : " + (host != null ? host : "null"));

		// Either value may be null or an error message string from the lookups.
		context.setClientIp(ip);
		context.setClientHostName(host);

	}

	public void updateContextWithClientTimeZoneInfo(Context context) {
		String timeZoneId = getJSClientTimeZoneId();
		// The offset is sent in both branches, and the time zone id only when it is non-empty.
		if (StringUtils.isNullOrEmpty(timeZoneId)) {
			int clientTzOffset = getJSClientTimeZoneOffset();
			logger.log(Level.INFO, "The client browser time zone offset is: " + clientTzOffset);
			context.setClientTimeZoneOffset(clientTzOffset);
		} else {
			logger.log(Level.INFO, "The client browser time zone id is: " + timeZoneId);
			context.setClientTimeZoneId(timeZoneId);
			context.setClientTimeZoneOffset(getJSClientTimeZoneOffset());
		}
	}

	/**
	 * Call this method once it's the time to establish the session.
	 * 
	 * @return randomly generated sessionId
	 */
	public synchronized double initSessionId() {

		// Each call replaces the previous id.
		sessionId = Random.nextDouble();
		logger.fine("************ Session id: " + sessionId);
		return sessionId;

	}

	/**
	 * 
	 * @return current sessionId
	 */
	public synchronized double getSessionId() {
		return sessionId;
	}

	/**
	 * Reset the sessionId.
	 */
	public synchronized void resetSessionId() {
		sessionId = 0;
	}

	/**
	 * returns Locale
	 */

	public static String getLocaleFromContext() {
		return getInstance().getLocale();

	}

	private boolean activeXLoaded = false;

	public void setActiveXLoadedLoaded(boolean status) {
		activeXLoaded = status;
	}

	/**
	 * Parses and returns the docbase id from the context.
	 * 
	 * @param contextUid
	 * @return docbase id
	 */
	public String getDocbaseIdFromContext(String contextUid) {
		// Precondition: the uid has a dash-separated segment of exactly 13 characters that parses
		// as a long, preceded by the docbase id and a dash. The first such segment is used, and
		// everything before its dash is returned. Example: "0a1b-1234567890123-7" gives "0a1b".
		String docbaseId = null;
		String time = null;
		String[] split = contextUid.split("-");
		for (int i = 0; i < split.length; i++) {
			String val = split[i];
			if (val.length() == 13) {
				try {
					Long.parseLong(val);
					time = val;
					break;
				} catch (Exception e) {
				}
			}
		}
		docbaseId = contextUid.substring(0, contextUid.indexOf(time) - 1);

		return docbaseId;
	}

	public boolean isUidsFromSameRepository(String contextUid1, String contextUid2) {
		// Two uids match when their parts before the 13-digit segment are equal.
		return getDocbaseIdFromContext(contextUid1).equals(getDocbaseIdFromContext(contextUid2));
	}

	/**
	 * Returns the host name from the last row of the query. Failures return a message string.
	 */
	private native String getJSClientHostName()/*-{
		try {
			client = new ActiveXObject("WbemScripting.SWbemLocator");
			client.Security_.impersonationLevel = 3;
			var server = client.ConnectServer(".");
			var clsQuery = server.ExecQuery("select CSName from Win32_OperatingSystem");
			var clsQueryResult;
			var re = /CSName = (.*)/;
			var re2 = /\"(.*?)\"/;
			
			var result;
			var hostName;
			var resultLength;
			var z;
			
			// for each line
			var enumerator = new Enumerator(clsQuery);
			for (;!enumerator.atEnd();enumerator.moveNext())
			{
				clsQueryResult = enumerator.item().GetObjectText_();
				result = re.exec(clsQueryResult);
				resultLength = result.length;
			   
				// remove " and get the 2nd array element
				if (resultLength) {
					z = re2.exec(result[resultLength-1]);
					hostName = String(z[1]);
				} else {
					hostName = "Not available";
				}
			}

			client = null;

			return hostName;
		}
		catch(e)
		{
			return "Exception caught while retrieving host name.";
		}
	}-*/;

	// Returns host name. CTF NPAPI plugin method receives a callback to query host name.
	private native String getCTFClientHostName()/*-{
		try {
			var clientName = "Not available";

			$wnd.getClientHostName = function(result) {
				clientName = result;
			};

			var embed = $wnd.document.getElementById("ctfobj");
			embed.ctf_mprGetClientHostName($wnd.getClientHostName);

			return clientName;
		}
		catch(e)
		{
			return "Exception caught while retrieving client host name with CTF (NPAPI plugin).";
		}
	}-*/;

	public native String getJSClientIP()/*-{
		try {
			// WMI and SWBemLocator have higher privileges.
			var client = new ActiveXObject("WbemScripting.SWbemLocator");
			client.Security_.impersonationLevel = 3;

			var server = client.ConnectServer(".");
			var clsQuery = server.ExecQuery("select * from Win32_NetworkAdapterConfiguration");
			var clsQueryResult;
			var re = /IPAddress = \{(.*?)\,/;
			var re2 = /\"(.*?)\"/;
			var ipStr;
			var result;
			var clientIPAddress;
			var resultLength;
			var z;

			// for each line output on a separate line
			var enumerator = new Enumerator(clsQuery);
			var count = 0;
			var resultIsNotNull = false;
			for (;!enumerator.atEnd() && !resultIsNotNull;enumerator.moveNext())
			{
				clsQueryResult = enumerator.item().GetObjectText_();

				// ignore 127.0.0.1 and local adapters
				if (clsQueryResult.indexOf("Local Area Connection") == -1 && clsQueryResult.indexOf("127.0.0.1") == -1) {
					result = re.exec(clsQueryResult);
					resultLength = result.length;

					// remove " and get the 2nd array element
					if (resultLength) {
						z = re2.exec(result[resultLength-1]);
						ipStr = String(z[1]);
						resultIsNotNull = true;
					}
				}
			}

			// we don't have local adapters, so use the result from above.
			if (result === null) {
				result = re.exec(clsQueryResult);
				resultLength = result.length;

				// remove " and get the 2nd array element
				z = re2.exec(result[resultLength-1]);
				ipStr = String(z[1]);
			}

			client = null;

			return ipStr;
		}
		catch(e)
		{
			return null;
		}
	}-*/;

	/**
	 * Returns the text inside the first pair of double quotes of the Caption row. Errors return a
	 * message string rather than null.
	 */
	public native String getJSClientTimeZoneId()/*-{
		try {
			var client = new ActiveXObject("WbemScripting.SWbemLocator");
			client.Security_.impersonationLevel = 3;

			var server = client.ConnectServer(".");
			var clsQuery = server.ExecQuery("select Caption from Win32_TimeZone");
			var clsQueryResult;
				
			if (clsQuery == null) {
				return "Not found";
			}
			// there should be only one match
			var enumerator = new Enumerator(clsQuery);
			enumerator.moveNext();
			clsQueryResult = enumerator.item().GetObjectText_();

			var result = clsQueryResult.split("\"")[1];

			client = null;
			return result;
		}
		catch (e) {
			return "Exception caught while retrieving the client time zone id.";
		}
	}-*/;

	/**
	 * The offset is the negated Bias, so "Bias = -60;" gives 60. Any failure yields 0.
	 */
	public native int getJSClientTimeZoneOffset()/*-{
		try {
			var client = new ActiveXObject("WbemScripting.SWbemLocator");
			client.Security_.impersonationLevel = 3;

			var server = client.ConnectServer(".");
			var clsQuery = server.ExecQuery("select Bias from Win32_TimeZone");
			var clsQueryResult;

			if (clsQuery == null) {
				return 0;
			}
			// there should be only one match
			var enumerator = new Enumerator(clsQuery);
			enumerator.moveNext();
			clsQueryResult = enumerator.item().GetObjectText_();

			var re = /Bias = (.*?);/;
			var result = re.exec(clsQueryResult);
			var offset = -parseInt(result[1]);

			client = null;
			return offset;
		}
		catch (e){
			return 0;
		}
	}-*/;

	// Simplest way to check if CTF is available.
	public native boolean isCTFAvailable()/*-{
		return $wnd.document.getElementById("ctfobj") != null ? true : false;
	}-*/;

	/**
	 * Relies on the plugin invoking the callback before it returns, otherwise "Not available" is
	 * returned. Errors yield a message string.
	 */
	public native String getCTFClientIP()/*-{
		try {
			var clientIP = "Not available";
			// define the callback function
			$wnd.getClientAddress = function(result) {
				clientIP = result;
			};

			var embed = $wnd.document.getElementById("ctfobj");
			embed.ctf_mprGetClientAddress($wnd.getClientAddress);

			return clientIP;
		}
		catch(e)
		{
			return  "Exception caught while retrieving client IP address with CTF (NPAPI plugin).";
		}
	}-*/;

	public static boolean isTrustedContext(final Context context) {

		// Without a login the context is never trusted. With a login, a null or empty password
		// makes it trusted.
		if (context.getLogin() != null) {
			// The credentials provided in context are not validated here, so check the presence of
			// the password. If it is missing, consider it as a trusted request.
			if (context.getPassword() == null || "".equals(context.getPassword())) {
				logger.log(Level.INFO, " This Context user {} is treated as Trusted user" + context.getLogin());
				return true;
			}
		}
		return false;
	}

	/**
	 * Set once in the constructor. Cookie set and remove calls must use the matching path.
	 */
	private String cookiePath;
	private String cookiePathWithoutTrailingSlash;
	private boolean isSecure;
}
