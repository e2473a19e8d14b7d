/*
 * Gathers static helpers for the portal client: it builds portal and locate URLs from the current
 * page location, republishes widget messages as fullscreen requests, keeps a skin registry keyed
 * by widget uid, builds modal or container-bound mask windows, and holds session data taken from
 * cookies, window globals and RPC response headers. The skin map, XSRF token, cached session
 * timeout and proxy-cookie global are static state shared by every caller in the page.
 * buildUrlForLocate takes its base from buildBasicUrl, and getXsrfToken returns null until
 * initXsrfToken has found a non-empty cookie.
 */
package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.client.window.X3Window;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.emc.x3.shared.utils.Settings;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.Rectangle;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.rpc.XsrfToken;
import com.google.gwt.user.client.ui.HTML;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * PortalUtils
 * 
 * Utilities method for the portal.
 *
 */
public class PortalUtils
{
	private static final Logger logger = Logger.getLogger(PortalUtils.class.toString());
	
	public static final String PORTAL_CONTAINER_UID="portal";
	
	// App management
	public static String FULLSCREEN_PARAM_WIDGET = "original_widget";
	public static String FULLSCREEN_PARAM_EVENT = "original_event";
	public static String FULLSCREEN_PARAM_CUID = "original_cuid";
	public static String FULLSCREEN_PARAM_GLOBAL = "original_global";
	
	//Map containing the skins for each widget uid
	private static Map<String, X3Skin> uidToSkinMap = new HashMap<String, X3Skin>();
	
	/**
	 * Zero means not yet read; getMaxInactiveInterval fills it on first use, and reads the window
	 * value again on every call while it stays zero.
	 */
	private static int maxInactiveInterval=0;
	
	private static XsrfToken XSRF_TOKEN = null;
	
	/**
	 * Resolved once when the class is initialized, from the setting if present and otherwise from
	 * the fixed default name; later changes to the setting are not seen.
	 */
	private static final String PROXY_COOKIES_HEADER_NAME = initProxyCookiesHeaderName(); 
	/**
	 * Only header values that pass this pattern's test are stored by the response handler below.
	 */
	private static final RegExp PROXY_COOKIES_REGEXP = RegExp.compile("[A-Za-z0-9\\-_=;]+", "i");
	
	private static String initProxyCookiesHeaderName() {
		return SettingsManagerClient.getSetting(Settings.WSCTF_PROXY_HEADER, "X-D2-WSCTF-Proxy-Cookies");
	}
	
	/**
	 * 
	 * openWidgetInModalFullscreen
	 * 
	 * @param sender
	 * @param widgetName
	 * @param eventForWidget
	 * 
	 */
	public static void openWidgetInModalFullscreen(IPubSubWidget sender, final String widgetName, final X3PubSubEvents eventForWidget, OpenAjaxMessage messageForWidget)
	{
		// The original widget, event, container uid and global flag are copied into the message
		// before the flag is forced to true, so the receiver can restore the original routing;
		// setting global first would record true instead of the caller's flag. The caller's
		// message object is changed in place.
		messageForWidget.setParameter(FULLSCREEN_PARAM_WIDGET, widgetName);
		messageForWidget.setParameter(FULLSCREEN_PARAM_EVENT, eventForWidget.toString());
		messageForWidget.setParameter(FULLSCREEN_PARAM_CUID, messageForWidget.getContainerUid());
		// keep recieved global flag
		messageForWidget.setParameter(FULLSCREEN_PARAM_GLOBAL, messageForWidget.isGlobal());
		// global to pass over APPS
		messageForWidget.setGlobal(true);
		// publish event
		sender.publish(X3PubSubEvents.D2_ACTION_WIDGET_FULLSCREEN, messageForWidget);

	}
	
	/**
	 *  Build the URL to locate an object.
	 * 
	 * @param docbaseId
	 * @param objectId
	 * @param objectType
	 * @param parentType
	 * @param appParam
	 * @return
	 */
	public static String buildUrlForLocate(String docbaseId, String objectId, String objectType, String parentType, String appParam)
	{
		return buildUrlForLocate(docbaseId, objectId, objectType, parentType, null, appParam); 
	}

	/**
	 * Complete with optional parameters like "commandEvent" and "application" (app). 
	 * 
	 * @param docbaseId
	 * @param objectId
	 * @param objectType
	 * @param parentType
	 * @param commandEvent
	 * @param appParam
	 * @return
	 */
	public static String buildUrlForLocate(String docbaseId, String objectId, String objectType, String parentType, String commandEvent, String appParam)
	{
		StringBuilder url = new StringBuilder();
		url.append(PortalUtils.buildBasicUrl());
		
		// buildBasicUrl adds a query string only in development mode with a code server parameter,
		// so the separator is normally '?' and becomes '&' after gwt.codesvr.
		if (url.toString().indexOf("?") == -1)
			url.append("?");
		else
			url.append("&");
		url.append("docbase").append("=").append(docbaseId);
		
		// Example of URL to locate an object X3 (contains node tasks or queryform type)
		// http://localhost:8888/portal.html?docbase=demoDocbase&locateTarget=tasks&locateId=0bc0f40000892474
		url.append("&");
		// The tasks target takes precedence when the parent is node_inbox_tasks; otherwise a
		// d2c_query-prefixed type or d2_queryform_config selects the search target. If neither
		// holds, locateTarget is omitted and locateId follows docbase directly.
		if (parentType!=null && parentType.equals("node_inbox_tasks"))
			url.append("locateTarget").append("=").append(X3TypeWidgets.TASKS.getType()).append("&");
		else if (objectType!=null && (objectType.startsWith("d2c_query") || objectType.equals("d2_queryform_config")))
			url.append("locateTarget").append("=").append(X3TypeWidgets.SEARCH.getType()).append("&");
		url.append("locateId").append("=").append(objectId);
		
		// commandEvent is added only when StringUtils.isIdNullOrEmpty reports it unset, while
		// application below uses the plain isNullOrEmpty check.
		if (!StringUtils.isIdNullOrEmpty(commandEvent))
		{
			url.append("&");
			url.append("commandEvent").append("=").append(commandEvent);
		}
		
		if (!StringUtils.isNullOrEmpty(appParam))
		{
			url.append("&");
			url.append("application").append("=").append(appParam);
		}
		
		return url.toString();
	}
	
	/**
	 * Build the portal url taking into account the code server parameter
	 * (if present in the current location)
	 * 
	 * @return
	 */
	public static String buildBasicUrl(){
		return buildBasicUrl(true);
	}
	
	public static String buildBasicUrl(boolean bIncludeHostPort){
		String tmpLocation =  ClientUtils.getLocation(bIncludeHostPort);
		// The code server value is read before the cut below, because it lives in the query string
		// that is removed.
		String gwtCodeServer = ClientUtils.parseParameters(tmpLocation, "gwt.codesvr");
		
		// A query string wins over the "#d2" fragment: the location is cut at the first '?' if
		// any, otherwise at "#d2". Example: "/app/portal.html#d2/x" becomes "/app/portal.html".
		int pos = tmpLocation.indexOf('?');
		int posSharp = tmpLocation.indexOf("#d2");
		if (pos!=-1){
			tmpLocation = tmpLocation.substring(0, pos);
		}
		else if(posSharp!=-1){
			tmpLocation = tmpLocation.substring(0, posSharp);
		}
		StringBuilder url = new StringBuilder();
		url.append(tmpLocation);
		
		if (!GWT.isProdMode() && gwtCodeServer!=null)
		{
			url.append("?");
			url.append("gwt.codesvr=");
			url.append(gwtCodeServer);
		}
		
		return url.toString();
	}
	
	/**
	 * Set the skin for a widget given its uid.
	 * 
	 * @param uid
	 * @param skin
	 */
	public static void setSkinForUid(String uid, X3Skin skin){
		// A later call for the same uid replaces the earlier skin; the map is static and nothing
		// here clears it.
		uidToSkinMap.put(uid, skin);
	}
	
	/**
	 * Get the skin for a widget given its uid.
	 * 
	 * @param uid
	 * @return the skin set for the passed widget uid, null if no skin has been set for uid.
	 */
	public static X3Skin getSkinForUid(String uid){
		return uidToSkinMap.get(uid);
	}
	
	
	/**
	 * Create a mask window to block the screen
	 * @param windowStyle 
	 * @param containerStyle 
	 * @param message 
	 * @param container
	 * @param width 
	 * @param height 
	 */
	public static Window createMaskWindow(final String windowStyle, final String containerStyle, String message, final Element container, final int width, final int height)
	{
		// With no container, an X3Window of the given size stays modal and is centered on the page
		// when shown; with a container, a plain Window is made non-modal, attached to that element
		// and sized explicitly.
		final Window maskWindow = container==null? new X3Window(width, height) : new Window();
		maskWindow.setClosable(false);
		maskWindow.setHeaderVisible(false);
		maskWindow.setModal(true);
		maskWindow.setResizable(false);
		maskWindow.setPlain(true);
		maskWindow.setStyleName(windowStyle);
		maskWindow.setShadow(false);
		maskWindow.setMinHeight(height);
		maskWindow.setMinWidth(width);
		// A non-empty message is shown as HTML; otherwise an empty center-layout container
		// carrying only containerStyle is added.
		if(message!=null && message.length()>0){
			LayoutContainer center = new LayoutContainer();
			center.add(new HTML(message));
			center.addStyleName(containerStyle); 
			maskWindow.add(center);
		}
		else{
			LayoutContainer loadingImageContainer = new LayoutContainer(new CenterLayout());
			loadingImageContainer.addStyleName(containerStyle);
			maskWindow.add(loadingImageContainer);
		}
		
		if(container!=null){
			maskWindow.setModal(false);
			maskWindow.setContainer(container);
			maskWindow.setSize(width, height);
		}

		maskWindow.layout(true);
		
	    if(container!=null){
	    	maskWindow.addListener(Events.Show, new Listener<BaseEvent>()
			{
	    		@Override
				public void handleEvent(BaseEvent be)
	    		{
	    			// Positioning needs rendered sizes, so it is skipped until then. Example:
	    			// container at x 100 with client width 400 and window width 200 gives x = 100
	    			// + 200 - 100 = 200, centring horizontally; y is derived the same way from
	    			// heights.
	    			if(maskWindow.isRendered()){
		    			Rectangle bounds = maskWindow.fly(container).getBounds();
		    			maskWindow.setPagePosition(bounds.x + container.getClientWidth() / 2 -  maskWindow.getWidth() / 2, bounds.y + container.getClientHeight() / 2 - maskWindow.getHeight() / 2);
	    			}
	    		}
			});
	    }
	    else{
	    	maskWindow.addListener(Events.Show, new Listener<BaseEvent>()
			{
	    		@Override
				public void handleEvent(BaseEvent be)
	    		{
	    			if(maskWindow.isRendered()){
	    				maskWindow.center();
	    			}
				}
			});
	    }
	    
	    return maskWindow;
	}
	
	public static void initXsrfToken() {
		// The cookie is read before asking ContextUtils to remove the server copy; an absent or
		// empty cookie leaves any earlier token in place.
		String token = Cookies.getCookie(ContextUtils.XSRF_TOKEN);
		ContextUtils.getInstance().removeServerCookie(ContextUtils.XSRF_TOKEN);
		if (token!=null && token.length()>0) {
			XSRF_TOKEN = new XsrfToken(token);
		}
	}
	
	/**
	 * Reads the timeout, in seconds, that the host page placed on the window object.
	 */
	protected native static int nativeGetMaxInactiveInterval()/*-{
		return $wnd.maxInactiveInterval;
	}-*/;
	
	public static int getMaxInactiveInterval() {
		if (maxInactiveInterval==0) {
			maxInactiveInterval=nativeGetMaxInactiveInterval();
			logger.info("maxInactiveInterval="+maxInactiveInterval+" seconds");
		}
		return maxInactiveInterval;
	}
	
	/**
	 * Stores the value in a window global so page script outside the GWT code can read it.
	 */
	public native static void setProxyCookiesForWSCTF(String cookies) /*-{
	 	$wnd.proxyCookiesForWSCTF = cookies;
	}-*/;
	
	/**
	 * Installs an RPC request builder whose callbacks first inspect the proxy-cookie response
	 * header, then always pass the response on to the original callback; errors are forwarded
	 * unchanged. The service must also be a ServiceDefTarget, as GWT RPC proxies are, or the cast
	 * throws.
	 */
	public static void addServiceResponseHeaderHandlerForWSCTFProxyCookies(BaseServiceAsync service) {
		RpcRequestBuilder rpcRequestBuilder = new RpcRequestBuilder() {
			@Override
			protected void doSetCallback(RequestBuilder rb,	final RequestCallback callback) {
				super.doSetCallback(rb, new RequestCallback(){
					@Override
					public void onResponseReceived(Request request,	Response response) {
						// An absent or empty header does nothing; a value failing the pattern is
						// logged as a warning and not stored.
						String cookieStr = response.getHeader(PROXY_COOKIES_HEADER_NAME);
						if(cookieStr!=null && !cookieStr.isEmpty()){
							if (PROXY_COOKIES_REGEXP.test(cookieStr)) {
								logger.info(PROXY_COOKIES_HEADER_NAME + " value received");
								setProxyCookiesForWSCTF(cookieStr);
							} else {
								logger.warning("Invalid " + PROXY_COOKIES_HEADER_NAME + " value");
							}
						}
						callback.onResponseReceived(request, response);
					}

					@Override
					public void onError(Request request, Throwable exception) {
						callback.onError(request, exception);
					}
				});
			}
		};
		((ServiceDefTarget) service).setRpcRequestBuilder(rpcRequestBuilder);
	}
	
	public static XsrfToken getXsrfToken() {
		return XSRF_TOKEN;
	}
}
