package com.emc.x3.client.common.utils;

import com.extjs.gxt.ui.client.core.DomQuery;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.DOM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HtmlUtils
{

    /**
     * Matched by exact attribute name; only these handler attributes are removed.
     */
    private final static List<String> EVENT_BLACKLIST = new ArrayList<String>(
            Arrays.asList(
                    "onload", "onunload", "onerror", // document attributes 
                    "onabort", "onblur", "onchange", "onfocus", "onreset", "onselect", "onsubmit", // form events attributes  
                    "onkeydown", "onkeypress", "onkeyup", // keyboard events attributes  
                    "onclick", "ondblclick", "onmousedown", "onmousemove", "onmouseout", "onmouseover", "onmouseup" // mouse events attributes
                    ));

    private final static List<String> TAG_BLACKLIST = new ArrayList<String>(Arrays.asList("script"));

    /**
     * The map holds one checked attribute per tag name.
     */
    private final static Map<String, String> ATTRIB_BLACKLIST = new HashMap<String, String>();

    static
    {
        ATTRIB_BLACKLIST.put("iframe", "src");
        ATTRIB_BLACKLIST.put("a", "href");
        ATTRIB_BLACKLIST.put("img", "src");
    }

    private static String JAVASCRIPT = "javascript:";

    /**
     * Removes possible malicious object from a String (javascript, script tag,
     * DOM event and such). Useful for sanitizing an HTML code before inserting
     * it in a Document.
     * @param unsafeHtml String containing HTML code to sanitize
     * @return the sanitized HTML
     */
    public static String sanitize(String unsafeHtml)
    {
        return sanitize(unsafeHtml, false);
    }


    /**
     * Removes possible malicious object from a String (javascript, script tag,
     * DOM event and such). Useful for sanitizing an HTML code before inserting
     * it in a Document.
     * @param unsafeHtml String containing HTML code to sanitize
     * @param attributeUse is this sanitized string to be used in an HTML attribute instead of a text content?
     * @return the sanitized HTML
     */
	public static String sanitize(String unsafeHtml, boolean attributeUse)
    {
        // Null input gives an empty string rather than null.
        if (unsafeHtml == null) return "";
          
        Element el = DOM.createDiv();
        // Parsed inside a div that is never attached to the document.
        el.setInnerHTML(unsafeHtml);
               
        sanitize(el);
        
        if(attributeUse)
        {
        	// Returns text only, so all remaining markup is dropped.
        	return el.getInnerText();
        }
        else
        {
            return el.getInnerHTML();
        }
    }


    /** Sanitizes recursively Element's attributes and its children. First removes
     * all undesirable attributes from all tags except <script>, then removes
     * the script tags.
     *
     * @param el The Element to sanitize
     */
    public static void sanitize(Element el)
    {
        if (el == null) return;

        // The root element is cleaned too, not only its children.
        for (String event : EVENT_BLACKLIST)
        {
            if (el.hasAttribute(event)) el.removeAttribute(event);
        }

        // Removals are collected and done after the loop because the child list is live; removing
        // while iterating would shift indices and skip siblings.
        List<Element> removeList = new ArrayList<Element>();
        NodeList<Node> childList = el.getChildNodes();
        for (int i=0; i<childList.getLength(); i++)
        {
            Node childNode = childList.getItem(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                Element childEl = ((Element)childNode);
                
                // tag names may be reported in upper case by the DOM
                if(TAG_BLACKLIST.contains(childEl.getTagName().toLowerCase())) removeList.add(childEl);
                else
                {
                	boolean childRemoved = false;
                	for(Map.Entry<String, String> attribEntry : ATTRIB_BLACKLIST.entrySet())
                	{
                		String childTagName = childEl.getTagName();
                		if(childTagName.equalsIgnoreCase(attribEntry.getKey()))
						{
                			String attribVal = childEl.getAttribute(attribEntry.getValue());
                			// Case-insensitive and unanchored, so "javascript:" anywhere in the
                			// value matches. The whole element is removed, not just the attribute.
                			RegExp regExp = RegExp.compile(JAVASCRIPT, "i");
                			boolean matchFound = regExp.test(attribVal);
                			if (matchFound)
                			{
                				removeList.add(childEl);
                				childRemoved = true;
                				break;
                			}
						}
                	}
                	// Removed elements are not searched, since they are dropped whole with their
                	// children.
                	if(!childRemoved) sanitize((Element)childNode);
                }
            }
        }

        for(Element removeEl : removeList)
        {
            removeEl.removeFromParent();
        }   
    }


    /**
     * Verifies whether given id is valid html id and if not normalizes it. Returned id should be used for {@link #denormalizeHtmlId(String) denormalization}.
     * @param id HTML id possibly to verify and normalize.
     * @return valid html id
     */
    public static String normalizeHtmlId(String id)
    {
        if (id == null)
        {
            return null;
        }

        // preprocess string and substitute not allowed chars (space and dot currently)
        if (id.indexOf(' ') != -1)
        {
            // Spaces and dots become markers made only of allowed characters, so they survive
            // filtering and denormalizeHtmlId can restore them. Example: "my file.txt" becomes
            // "my_space_substitution_file_dot_substitution_txt".
            id = id.replaceAll(" ", "_space_substitution_");
        }
        if (id.indexOf('.') != -1)
        {
            id = id.replaceAll("\\.", "_dot_substitution_");
        }
        
        int i = 0;
        while (i < id.length())
        {
            int charCode = id.charAt(i);
            
            // id have to start with a letter
            if (i == 0 && (charCode < 'A' || charCode > 'Z') && (charCode < 'a' || charCode > 'z'))
            {
                id = id.substring(1);
                continue;
            }
            else if (  (charCode == '-') || // dash
                    (charCode == '.') || // dot
                    (charCode == ':') || // colon
                    (charCode == '_') || // underscore
                    (charCode >= '0' && charCode <= '9') ||
                    (charCode >= 'A' && charCode <= 'Z') ||
                    (charCode >= 'a' && charCode <= 'z'))
            {
                // allowed char
                i++;
                continue;
            }

            // everything else should be removed
            id = id.replace(Character.toString(id.charAt(i)), ""); 
        }

        return id;
    }

    /**
     * Reverses {@link #normalizeHtmlId(String) normalizing} of given html id.
     * If parameter html id was normalized returned string should be identical to passed html id.
     * @param id to be denormalized.
     * @return denormalized HTML id.
     */
    public static String denormalizeHtmlId(String id)
    {
        if (id == null)
        {
            return null;
        }
        
        // Markers are replaced in any id, including ids that were never normalized.
        if (id.indexOf("_space_substitution_") != -1)
        {
            id = id.replaceAll("_space_substitution_", " ");
        }
        
        if (id.indexOf("_dot_substitution_") != -1)
        {
            id = id.replaceAll("_dot_substitution_", ".");
        }
        return id;
    }
    
    /**
	 * returns true if this is RTL page
	 */
	public static boolean isRTL()
	{
		boolean isRTL = false;
		
		// Only the body's dir attribute is read, and only "rtl" in any case counts.
		com.google.gwt.user.client.Element el = DomQuery.selectNode("body");
		if (el != null)
		{
			String dirAttribute = el.getAttribute("dir");
			if (!dirAttribute.isEmpty())
				isRTL =  el.getAttribute("dir").compareToIgnoreCase("rtl") == 0 ;
		}

		return isRTL;
	}

	/**
	 * @return the javascript active element
	 */
	public native static Object getActiveElement() /*-{
		return $doc.activeElement;
	}-*/;
	
	/**
	 * Sends the message with empty data.
	 */
	public static void postToWSCTF(String url, String messageID)
	{
		nativeOpenWebSocketUrl(url, messageID, "");
	}
	
	public static void postToWSCTF(String url, String messageID, String data)
	{
		nativeOpenWebSocketUrl(url, messageID, data);
	}
	
	/**
	 * Sends the MessageUtils message once the socket opens. The first non-empty reply closes the
	 * socket and is loaded as a URL into the X3IFRAME element if present, otherwise into a new
	 * window. Connection errors after creation are ignored; only exceptions thrown while setting
	 * up are logged.
	 */
	private native static void nativeOpenWebSocketUrl(String url, String messageID, String data) /*-{
		try
		{
			var webSocket = new WebSocket(url);	    	    
		    webSocket.onopen = function(e) {
		    	
		    	var message = @com.emc.x3.shared.utils.MessageUtils::getMessage(Ljava/lang/String;Ljava/lang/String;)(messageID, data);
		    	
		    	webSocket.send(message);		    	
		    };
		    webSocket.onerror = function(e) {
		    	
		    };
		    webSocket.onmessage = function(e) {
		    	
		    	var data = e.data;
		    	if (data) {	    		
		    		webSocket.close();
		    	    	aDom = $doc.getElementById('X3IFRAME');
		    	    	if(aDom) {
		    	    		aDom.src = data;
		    	    	} else {
		    	    		var win = window.open(data, "_blank");
			    		    win.focus();
		    	    	}		    	    
		    		}
		    };
		}
		catch(err)
		{
			// browser does not support web socket or any other issue	
			@com.emc.x3.shared.utils.MessageUtils::log(Ljava/lang/String;)("Cannot open web socket: " + url);	    	
		}
		
		}-*/;
}
