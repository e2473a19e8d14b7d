package com.emc.x3.client.common.utils;

import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.Settings;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.emc.x3.shared.utils.UserAgentUtils.BrowserOS;
import com.emc.x3.shared.utils.UserAgentUtils.BrowserType;
import com.google.gwt.user.client.Window;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Client-side user agent and browser plugin utilities.<br/>
 */
public class X3UserAgentUtils {

	private static final Logger logger = Logger.getLogger("X3UserAgentUtils");

	/**
	 * 
	 * @return WindowUserAgent
	 */
	public static String getUserAgent() {
		return Window.Navigator.getUserAgent();
	}
	
	/**
	 * Browser are 64bit or not
	 * 
	 * @return	true or false
	 */
	public static boolean isBrowser64bit(){
		return UserAgentUtils.isBrowser64bit(getUserAgent());
	}
	
	/**
	 * 
	 * @return	Browser using OS
	 */
	public static BrowserOS getBrowserOS(){
		// Computed on first call and reused for the rest of the page; later calls never re-read
		// the user agent.
		if (browserOS == null){
			browserOS = UserAgentUtils.getBrowserOS(getUserAgent());
		}
		return browserOS;
	}

	/**
	 * 
	 * @return	Browser type
	 */
	public static BrowserType getBrowserType(){
		if (browserType == null){
			browserType = UserAgentUtils.getBrowserType(getUserAgent());
		}
		return browserType;
	}

	/**
	 * 
	 * @return	Browser version numbers
	 */
	public static int[] getBrowserVersionNumbers(){
		if (browserVersionNumbers == null){
			browserVersionNumbers = UserAgentUtils.getBrowserVersionNumbers(getUserAgent());
		}
		return browserVersionNumbers;
	}

	/**
	 * Client mode as a combination of flags:
	 * 1 = Thin
	 * 2 = Touch
	 * 8 = CTF or WSCTF
	 *
	 * @return mode
	 */
	public static int getClientMode(){
		int mode = 0;

		// Flags are OR-ed, so a thin touch client gives 1 | 2 = 3, and thin plus CTF gives 9.
		mode |= (isThinClient() ? 1 : 0);
		mode |= (isTouchClient() ? 2 : 0);
		mode |= (isCTFClient() || isWSCTFClient()? 8 : 0);

		return mode;
	}
	
	/**
	 * event are managed with CTF or WSCTF or not
	 * 
	 * @return boolean
	 */
	public static boolean isCTFORWSCTF(){
		int mode = getClientMode();
		
		// True only when the mode is exactly 8: any thin or touch bit set alongside CTF, e.g. 9 or
		// 10, returns false.
		if (mode == 8){
			return true;
		}
		
		return false;
	}

	/**
	 * 
	 * @return supported client plugin modes (thin and/or ctf and/or wsctf)
	 */
	public static String[] getSupportedClientPluginModes()
	{
		ArrayList<String> supportedClientPluginModes = new ArrayList<String>();

		BrowserType thisBrowserType = getBrowserType();

		// The setting is a comma-separated list defaulting to "thin"; entries are lower-cased but
		// not trimmed, so "thin, ctf" yields " ctf", which does not match a known mode.
		String[] settingsClientPluginModes = SettingsManagerClient.getSetting(Settings.BROWSER_PLUGIN_MODE, "thin").split(",");

		for(int i = 0; i < settingsClientPluginModes.length; i++)
		{
			String mode = settingsClientPluginModes[i].toLowerCase();

			boolean isValidModeForThisBrowser = true;

			// Only plain "ctf" is dropped for Edge; "wsctf" is still accepted there.
			if(thisBrowserType == BrowserType.EDGE && mode.equals("ctf"))
			{
				isValidModeForThisBrowser = false;
			}

			// Only modes known to UserAgentUtils are kept; duplicates in the setting are kept as
			// well.
			if(isValidModeForThisBrowser && UserAgentUtils.getD2BrowserPluginModes().contains(mode))
			{
				supportedClientPluginModes.add(mode);
			}
		}

		// If no plugin mode is valid, or if the setting is blank, use thin mode by default
		if(supportedClientPluginModes.isEmpty() ||
				(settingsClientPluginModes.length == 1 && settingsClientPluginModes[0].trim().isEmpty()))
		{
			supportedClientPluginModes.add("thin");
		}

		// The result is never empty, which lets callers read element 0 without a length check.
		return supportedClientPluginModes.toArray(new String[supportedClientPluginModes.size()]);
	}

	/**
	 * 
	 * @param mode
	 * @return boolean true if mode exists
	 */
	public static boolean isSupportedClientPluginMode(String mode)
	{
		if(mode != null)
		{
			String m = mode.toLowerCase();
			// Recomputed on every call from the current setting; nothing is cached.
			String[] supportedModes = getSupportedClientPluginModes();

			for(String supportedMode : supportedModes)
			{
				if(m.equals(supportedMode))
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Default is Thin (if CTF not supported, default is Thin)<br/>
	 * @return true if the client is using the Thin client.
	 */
	public static boolean isThinClient(){
		
		// Forced thin mode overrides any detected or selected mode until setCTFAvailable(true)
		// clears it.
		if (forceThinClient) {
			return true;
		}
		
		boolean isCTFClient = isCTFClient() || isWSCTFClient();
		
		String selectedMode = getSelectedBrowserPluginMode();
		
		// An explicitly selected mode overrides the detected one
		if (!selectedMode.isEmpty()){
			// Once a mode is selected, only "ctf" counts as non-thin; any other selected value,
			// including "wsctf", makes this return true.
			isCTFClient = selectedMode.equals("ctf");
		}
		
		return !isCTFClient;
	}

	/**
	 * Check if the client is a Mac
	 * 
	 * @return true if the client is a Mac.
	 */
	public static boolean isMacOS(){
		return getBrowserOS().equals(BrowserOS.MAC_OSX);
	}

	/**
	 * CTF is only used on Windows (IE, Firefox, Chrome) and Mac OS X (Safari)
	 * 
	 * @return true if the client is using CTF
	 */
	public static boolean isCTFClient(){
		// Recomputed on every call; the field is overwritten here and never read back as a cache.
		isCTFClientMode = false;
		
		BrowserOS thisBrowserOS = getBrowserOS();
		BrowserType thisBrowserType = getBrowserType();
		
		// WSCTF takes priority: whenever "wsctf" is supported, CTF is reported as not in use.
		boolean isCTFSupported = !isWSCTFClient() && isSupportedClientPluginMode("ctf");
		
		if (thisBrowserOS.equals(BrowserOS.WINDOWS)){
			switch (thisBrowserType){
			case MSIE:
			case FIREFOX:
			case CHROME:
				isCTFClientMode = isCTFSupported;
				break;
			default:
				break;
			}
		} else if (thisBrowserOS.equals(BrowserOS.MAC_OSX)){
			switch (thisBrowserType){
			case SAFARI:
				isCTFClientMode = isCTFSupported;
				break;
			default:
				break;
			}
		}
		
		return isCTFClientMode;
	}

	/**
	 * 
	 * @return true if the WSCTF plugin mode is supported
	 */
	public static boolean isWSCTFClient(){
		// Recomputed on every call from the supported plugin modes.
		iswsCTFClientMode = false;
		iswsCTFClientMode = isSupportedClientPluginMode("wsctf");
		return iswsCTFClientMode;
	}

	/**
	 * 
	 * @return true if CTF has been flagged as available
	 */
	public static boolean isCTFAvailable(){
		return isCTFAvailable;
	}

	/**
	 * Flag CTF as available or not; when available, thin mode is no longer forced
	 * 
	 * @param ctfAvailable
	 */
	public static void setCTFAvailable(boolean ctfAvailable){
		isCTFAvailable = ctfAvailable;
		
		// Passing false does not force thin mode back on; only forceThinClient() sets it.
		if (isCTFAvailable){
			forceThinClient = false;
		}
	}

	/**
	 * Touch mode is used on iOS
	 * 
	 * @return true if the client is a touch client
	 */
	public static boolean isTouchClient(){
		// A separate flag marks the cache as filled, because a boolean field has no unset value.
		if (!isTouchClientModeSet){
			isTouchClientMode = getBrowserOS().equals(BrowserOS.MAC_IOS);
			isTouchClientModeSet = true;
		}
		
		return isTouchClientMode;
	}

	/**
	 * Force the thin client when CTF is not available
	 */
	public static void forceThinClient(){
		logger.log(Level.WARNING, "CTF not available for this browser: setting isThinClient to true");
		forceThinClient = true;
	}

	/**
	 * 
	 * @return	true if Active-X mode is enabled in the Administrator preferences
	 */
	public static boolean isActiveXDragAndDrop(){
		// Evaluated once; later setting changes are not seen. Only the exact string "true" enables
		// it, and only for IE on Windows.
		if (!isActiveXDragAndDropSet){
			String settingsValue = SettingsManagerClient.getSetting(Settings.BROWSER_PLUGIN_ACTIVEX, "false");
			
			if (settingsValue.equals("true")){
				BrowserOS thisBrowserOS = getBrowserOS();
				BrowserType thisBrowserType = getBrowserType();
				
				if (thisBrowserOS.equals(BrowserOS.WINDOWS) && thisBrowserType.equals(BrowserType.MSIE)){
					isActiveXDragAndDrop = true;
				}
			}
			
			isActiveXDragAndDropSet = true;
		}
		
		return isActiveXDragAndDrop;
	}
	
	/**
	 * 
	 * @return CTF version installed
	 */
	private static native int getCTFVersion()/*-{ 
		var ctfVersion = -1;

		try {
			var ctfPlugin = null;

			if($wnd.navigator.appName.toLowerCase() == "microsoft internet explorer") {
				return $wnd.getX3Installedversion().value;
			}
			else {
				ctfPlugin = $doc.getElementById("e-doc-browser-plugin-ctf");
			}

			if(ctfPlugin != null) {
				if(ctfPlugin.IsQATest) {
					ctfVersion = 0;
				}
				else if(ctfPlugin.GetProtocolVersion) {
					// GetProtocolVersion might not be available yet at page load
					protocolVersion = ctfPlugin.GetProtocolVersion() || 'undefined';
				}
			}
		}
		catch(err) { }

		return ctfVersion;
	}-*/;

	/**
	 * 
	 * @return WSCTF version installed
	 */
	private static native int getWSCTFVersion()/*-{ 
		var wsctfVersion = -1;

		try {
			if($wnd.IsX3WSCTFInjected) {
				wsctfVersion = $wnd.GetX3WSCTFVersion() || "undefined";
			}
		}
		catch(error) { }

		return wsctfVersion;
	}-*/;

	/**
	 * 
	 * @param labelsbundle
	 * @return plugin mode localized
	 */
	public static String getClientPluginMode(X3ResourceBundle labelsbundle)
	{
		String selectedMode = getSelectedBrowserPluginMode();

		boolean isCTFClient;
		boolean isThinClient;

		// Default mode (not selected or preference have not defined)
		if (selectedMode.isEmpty()){
			isCTFClient = isCTFClient() || isWSCTFClient();
			// With no selection, thin is left to isThinClient() and isTouchClient() in the final
			// check.
			isThinClient = false;
		} else {
			isCTFClient = selectedMode.equals("ctf");
			isThinClient = selectedMode.equals("thin");
		}

		if(isCTFClient)
		{
			StringBuffer ctfVersion = new StringBuffer();
			
			// The WSCTF label is the settings label followed by the version and a closing
			// parenthesis.
			if (isWSCTFClient()) {
				ctfVersion.append(labelsbundle.getString("browser_plugin_ws_ctf_settings"));
				ctfVersion.append(getWSCTFVersion());
				ctfVersion.append(")");
				return ctfVersion.toString();
			}
			
			if(nativeIsCTFAvailable())
			{
				//If version is -1, only a generic 'CTF' label can be displayed
				if(getCTFVersion() == -1)
				{
					return labelsbundle.getString("browser_plugin_ctf");
				}
				
				// The label is built as a prefix label, the CTF version, then a browser-specific
				// suffix label.
				if (isCTFClient()) {
					ctfVersion.append(labelsbundle.getString("browser_plugin_ctf_settings"));
				} else if (isWSCTFClient()) {
					ctfVersion.append(labelsbundle.getString("browser_plugin_ws_ctf_settings"));
				}
				ctfVersion.append(getCTFVersion());

				String labelName;
				BrowserType thisBrowserType = getBrowserType();

				if (isWSCTFClient()) {
					ctfVersion.append(")");
				} else {

					switch(thisBrowserType)
					{
					case MSIE :
						labelName = "browser_plugin_ctf_settings_IE";
						break;
					case FIREFOX :
						labelName = "browser_plugin_ctf_settings_firefox";
						break;
					case CHROME :
						labelName = "browser_plugin_ctf_settings_chrome";
						break;
					case SAFARI:
						labelName = "browser_plugin_ctf_settings_safari";
						break;
					case EDGE:
						labelName = "browser_plugin_ctf_settings_edge";
						break;
					default:
						labelName = ")";
					break;
					}

					ctfVersion.append(labelsbundle.getString(labelName));
				}
				
				return ctfVersion.toString();
			}
			// If CTF has not been found and thin mode is forced, consider that we are in thin mode
			else if(forceThinClient)
			{
				isThinClient = true;
			}
			else
			{
				return labelsbundle.getString("browser_plugin_no_ctf_settings");
			}
		}

		// "undefined" is returned only when neither a selected nor a detected thin or touch mode
		// applies.
		if(isThinClient || isThinClient() || isTouchClient())
		{
			return labelsbundle.getString("browser_plugin_thin_settings");
		}
		else
		{
			return "undefined";
		}
	}

	/**
	 * 
	 * @param mode
	 * @param labelsbundle
	 * @return mode localized
	 */
	public static String getLocalizedPluginMode(String mode, X3ResourceBundle labelsbundle)
	{
		StringBuffer localizedMode = new StringBuffer();

		String labelName;

		// The mode must not be null. Only "thin" and "ctf" have labels; any other mode gives an
		// empty string.
		String m = mode.toLowerCase();

		if(m.equals("thin") || m.equals("ctf"))
		{
			labelName = "browser_plugin_" + m + "_label";
			localizedMode.append(labelsbundle.getString(labelName));
		}

		return localizedMode.toString();
	}

	/**
	 * Store the first supported plugin mode when the stored one is no longer supported
	 */
	public static void resetLocalStorageBrowserPluginMode()
	{
		String selectedMode = getSelectedBrowserPluginMode();
		String[] supportedModes = getSupportedClientPluginModes();

		boolean isStoredModeValid = false;

		// Check if stored mode is valid
		for(String supportedMode : supportedModes)
		{
			// Storage holds "ctf" for both CTF flavours, so a stored "ctf" is still valid when
			// only "wsctf" is supported.
			if(selectedMode.equals(supportedMode) ||
					(selectedMode.equalsIgnoreCase("ctf") && supportedMode.equalsIgnoreCase("wsctf")))
			{
				isStoredModeValid = true;
				break;
			}
		}

		// If stored mode is invalid, set the first supported mode into local storage
		if(isStoredModeValid == false)
		{
			// WSCTF is stored under the shared "ctf" value, matching the check above.
			if(supportedModes[0].equals("wsctf"))
			{
				supportedModes[0] = "ctf";
			}

			// Index 0 always exists because getSupportedClientPluginModes never returns an empty
			// array.
			setBrowserPluginMode(supportedModes[0]);
		}
	}

	/**
	 * CTF or WSCTF is available
	 * 
	 * @return true if CTF or WSCTF has been detected
	 */
	public static native boolean nativeIsCTFAvailable()/*-{
		if(@com.emc.x3.client.common.utils.X3UserAgentUtils::checkCTFAvailable()() || $wnd.IsX3WSCTFInjected) {
			return true;
		} else {
			return false;
		}
	}-*/;

	
	/**
	 * 
	 * @return	selected browser plugin mode
	 */
	private static native String nativeGetSelectedBrowserPluginMode()/*-{
		return $wnd.getX3Pluginmode();
	}-*/;
	
	/**
	 * 
	 * @return	selected browser plugin mode, or an empty string if none is selected
	 */
	public static String getSelectedBrowserPluginMode() {
		String result = nativeGetSelectedBrowserPluginMode();
		// The native side returns "-1" when nothing is selected; both that and null map to an
		// empty string.
		if (result != null && !result.equals("-1")) {
			 return result.toLowerCase();
		}
		return "";
	}
	
	/**
	 * Set browser plugin mode
	 * 
	 * @param mode	Plugin mode
	 * @return		native result
	 */
	public static native int setBrowserPluginMode(String mode)/*-{ return $wnd.setX3Pluginmode(mode) }-*/;

	public static native void loadThinBridge() /*-{ 
		try {$wnd.loadThinBridge(); } catch (e){} 
	}-*/; 
	public static native void removeDownloadedFiles() /*-{
		try {$wnd.removeDownloadedFiles(); } catch (e){} 
	}-*/;

	/**
	 * 
	 * @return	true if CTF is detected
	 */
	public static native boolean checkCTFAvailable()/*-{
		return $wnd.IsX3CTFInjected;
	}-*/;

	private static UserAgentUtils.BrowserOS browserOS = null;
	private static UserAgentUtils.BrowserType browserType = null;
	private static int[] browserVersionNumbers = null;
	private static boolean isTouchClientMode;
	private static boolean isCTFAvailable;
	private static boolean isCTFClientModeSet = false;
	private static boolean isCTFClientMode;
	private static boolean iswsCTFClientMode;
	private static boolean isActiveXDragAndDropSet = false;
	private static boolean isActiveXDragAndDrop = false;
	private static boolean isTouchClientModeSet = false;
	private static boolean forceThinClient = false;
}
