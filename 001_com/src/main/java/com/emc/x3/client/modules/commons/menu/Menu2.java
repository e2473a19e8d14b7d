/*
 * A GXT menu subclass that adds keyboard navigation, focus return and accessibility attributes.
 * Both constructors sink key events, so onComponentEvent receives them. It passes mouse, focus and
 * change events to the base menu. It runs arrow-key navigation on key down, and only while some
 * item is enabled. It closes the menu on Escape at key up. showAt sets the roles and focus after
 * the base menu is shown. The static native getX and getY compute page offsets between two DOM
 * elements.
 */
package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.PreviewEvent;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.KeyboardListener;

import java.util.logging.Logger;

public class Menu2 extends Menu {

    // Log
    private static final Logger logger = Logger.getLogger(Menu2.class.getName());

    /**
     * Element that gets focus back on Escape when the menu has no parent item; stays null when the
     * no-argument constructor is used.
     */
    private Element invoker = null;

    public Menu2(Element invoker) {
        super();
        this.invoker = invoker;
        // Without these key event bits, the key cases in onComponentEvent would never see key
        // press, up or down events.
        sinkEvents(
        		   Event.ONKEYPRESS
        		  |Event.ONKEYUP
        		  |Event.ONKEYDOWN);
    }

    public Menu2() {
    	super();
        this.invoker = null;
        sinkEvents(
        		   Event.ONKEYPRESS
        		  |Event.ONKEYUP
        		  |Event.ONKEYDOWN);
    }

    /**
     * Returns true at the first MenuItem that is enabled and skips items of any other type, so an
     * empty menu, or one with no MenuItem, yields false.
     */
    public boolean isEnabled() {
    	for (Object item : getItems()) {
    		if (item instanceof MenuItem) {
    			MenuItem menuItem = (MenuItem)item;
    			if (menuItem.isEnabled()) {
    				return true;
    			}
    		}
    	}
    	return false;
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onComponentEvent(ComponentEvent ce) {
        // Mouse, focus and change events keep the default handling; key events drive the menu navigation
        switch (ce.getEventTypeInt()) {
            // These event types go straight to the base menu's handling unchanged.
            case Event.ONCLICK:
            case Event.ONDBLCLICK:
            case Event.ONMOUSEOVER:
            case Event.ONMOUSEOUT:
            case Event.FOCUSEVENTS:
            case Event.ONMOUSEMOVE:
            case Event.ONMOUSEUP:
            case Event.ONMOUSEWHEEL:
            case Event.ONBLUR:
            case Event.ONCHANGE:
                super.onComponentEvent(ce);
                break;
            case Event.ONKEYDOWN:
                switch (ce.getKeyCode()) {
            		case KeyboardListener.KEY_UP :
            			// With no enabled item, the up arrow is swallowed here, so base navigation
            			// never runs over a menu that is all disabled.
            			if (!isEnabled()) {
            				break;
            			}
            			// The super call runs the base Menu implementation directly, not the
            			// onKeyUp override declared further down in this class.
            			super.onKeyUp(ce);
                        break;
            		case KeyboardListener.KEY_DOWN :
            			if (!isEnabled()) {
            				break;
            			}
            			super.onKeyDown(ce);
                        break;
                    default:
                        break;
                }
                break;
            // Escape is handled on key up, not key down, so the menu closes when the key is
            // released.
            case Event.ONKEYUP:
                switch (ce.getKeyCode()) {
                    case KeyboardListener.KEY_ESCAPE :
                        // For a submenu, focus goes back to the parent item. Otherwise the invoker
                        // gets tabindex 0 first, which makes the element focusable before focus()
                        // is called.
                        onHide();
                        if (parentItem != null) {
                        	parentItem.focus();
                        }else if (invoker != null) {
                        	invoker.setTabIndex(0);
                        	invoker.focus();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    protected void onEscape(PreviewEvent pe) {

        if (pe.getKeyCode() != KeyboardListener.KEY_ESCAPE) {
            return;
        }

        onHide();
        if (parentItem != null) {
            parentItem.focus();
        }
        if (invoker != null) {
            invoker.setTabIndex(0);
            invoker.focus();
        }

        // Cancelling bubbling and stopping the event keeps outer handlers from acting on the same
        // Escape press.
        pe.cancelBubble();
        pe.stopEvent();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onKeyUp(ComponentEvent ce) {
        // Only the up arrow is acted on. The active item's id goes into aria-activedescendant on
        // the first child element (the one showAt gives role menu), and that item takes focus.
        if (ce.getKeyCode() != KeyboardListener.KEY_UP) {
            return;
        }
        if (activeItem != null) {
        	getElement().getFirstChildElement().setAttribute("aria-activedescendant", activeItem.getId());
        	activeItem.focus();
        }
        ce.cancelBubble();
        ce.stopEvent();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onKeyDown(ComponentEvent ce) {
    	// Same steps as onKeyUp, but only for the down arrow.
    	if (ce.getKeyCode() != KeyboardListener.KEY_DOWN) {
            return;
        }
        if (activeItem != null) {
        	getElement().getFirstChildElement().setAttribute("aria-activedescendant", activeItem.getId());
        	activeItem.focus();
        }
        ce.cancelBubble();
        ce.stopEvent();
    }

    /**
     * The anchor argument is overwritten at once. The anchor is the body if it has the logo class,
     * else the first link with that class, else the appname_desc element's matching ancestor div,
     * else appname_icone's parent. Its offsetLeft values are summed up the offsetParent chain, and
     * the body's left margin is added, parsed as "0"+"8px" without "px", which gives 8.
     * constrainTo is an id prefix resolved to the parent of its module div, and its X is summed
     * the same way. Example: module at 300, anchor at 40, margin 8, body correction 0 gives 300 -
     * 48 - 0 = 252.
     */
    public static native int getX(String anchor, String constrainTo)/*-{
        // anchor
        anchor = ($wnd.$(document.body).hasClass('x3-portal-logo-uppercase') ? document.body : $wnd.$("a[class~=x3-portal-logo-uppercase]")[0]);
        if(null == anchor){
            var anchor2 = $doc.getElementById("appname_desc");
            anchor = $wnd.$(anchor2).parents("div[id^=gwt-debug-appname]")[0];
        }
        if(null == anchor){
            anchor = $doc.getElementById("appname_icone").parentNode;
        }
        var iAnchorOffsetX = anchor.offsetLeft;
        while(anchor.offsetParent != null) {
        	anchor = anchor.offsetParent;
        	iAnchorOffsetX += anchor.offsetLeft; 
        }
        anchor = $wnd.$doc.getElementsByTagName("body")[0];
        var iAnchorX = (                             anchor.offsetWidth  == anchor.scrollWidth  ? 0 : anchor.scrollLeft    )
        	         + (anchor.getBoundingClientRect() == null        ? 0 : anchor.getBoundingClientRect().left)
        	         + (                             anchor.clientLeft   == 1                   ? 0 : anchor.clientLeft    );
        var iAnchorMargin = Number("0"+$wnd.$(anchor).css("margin-left").replace("px", ""));
        iAnchorOffsetX += iAnchorMargin;
    
    // constrainTo
        x3Module = constrainTo;
        constrainTo = $wnd.$("div[id^="+constrainTo+"]").parents("div[class~=x3-portal-module][style*='left: 0px']").parent()[0];
        
        var iConstrainX = constrainTo.offsetLeft;
        while(constrainTo.offsetParent != null) {
        	constrainTo = constrainTo.offsetParent;
        	iConstrainX += constrainTo.offsetLeft; 
        }
        
    return iConstrainX - iAnchorOffsetX - iAnchorX;
    }-*/;

    /**
     * Vertical twin of getX, using offsetTop, scrollTop, the bounding rectangle's top, clientTop
     * and margin-top. Example: module at 120, anchor at 10, margin 0, body correction 0 gives 110.
     */
    public static native int getY(String anchor, String constrainTo)/*-{
    // anchor
        anchor = ($wnd.$(document.body).hasClass('x3-portal-logo-uppercase') ? document.body : $wnd.$("a[class~=x3-portal-logo-uppercase]")[0]);
        if(null == anchor){
            var anchor2 = $doc.getElementById("appname_desc");
            anchor = $wnd.$(anchor2).parents("div[id^=gwt-debug-appname]")[0];
        }
        if(null == anchor){
            anchor = $doc.getElementById("appname_icone").parentNode;
        }
        var iAnchorOffsetY = anchor.offsetTop;
        while(anchor.offsetParent != null) {
        	anchor = anchor.offsetParent;
        	iAnchorOffsetY += anchor.offsetTop; 
        }
        anchor = $wnd.$doc.getElementsByTagName("body")[0];var iAnchorY = (                            anchor.offsetHeight    == anchor.scrollHeight    ? 0 : anchor.scrollTop    )
       	                                + (anchor.getBoundingClientRect() == null           ? 0 : anchor.getBoundingClientRect().top)
       	                                + (                               anchor.clientTop   == 1                      ? 0 : anchor.clientTop    );
        var iAnchorMargin = Number("0"+$wnd.$(anchor).css("margin-top").replace("px", ""));
        iAnchorOffsetY += iAnchorMargin;
    
    // constrainTo
        constrainTo = $wnd.$("div[id^="+constrainTo+"]").parents("div[class~=x3-portal-module][style*='left: 0px']").parent()[0];
        
        var iConstrainY = constrainTo.offsetTop;
        while(constrainTo.offsetParent != null) {
        	constrainTo = constrainTo.offsetParent;
        	iConstrainY += constrainTo.offsetTop;
        }
    return iConstrainY - iAnchorOffsetY - iAnchorY ;
    }-*/;

    @Override
	@SuppressWarnings("deprecation")
    public void showAt(int x, int y) {
        // The base class places the menu first; the DOM changes below assume its elements exist.
        super.showAt(x, y);

        String id=null;
        for (Object item : getItems()) {
            if (item instanceof MenuItem) {
                ((MenuItem) item).getElement().setAttribute("role", "menuitem");
                ((MenuItem) item).getElement().setAttribute("tabindex", "-1");
                id=((MenuItem) item).getElement().getId();
                // The attribute is rewritten on every pass, so after the loop it names the last
                // MenuItem.
                getElement().getFirstChildElement().setAttribute("aria-activedescendant", id);
            }
        }
        getElement().removeAttribute("tabindex");
        getElement().setAttribute("role", "application");
        // The outer element loses its tabindex and becomes role application. The inner element
        // becomes the focusable role menu list and receives focus.
        getElement().getFirstChildElement().setAttribute("role", "menu");
    	getElement().getFirstChildElement().setAttribute("tabindex", "0");
        getElement().blur();
        getElement().getFirstChildElement().focus();
        getElement().blur();
    }
    
    @Override 
    protected void createScrollers() {
    	// Every element with class x-menu-scroller is removed before the base method runs, so
    	// scrollers from an earlier call do not stay alongside new ones.
    	NodeList<Element> scrollers = el().select(".x-menu-scroller");
    	for (int i = 0; i < scrollers.getLength(); i++) {
    		Element scroller = scrollers.getItem(i);
    		scroller.removeFromParent();
    	}
    	super.createScrollers();
    }

}
