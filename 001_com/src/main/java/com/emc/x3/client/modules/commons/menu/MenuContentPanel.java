/*
 * A ContentPanel that acts as a menu button: a header click toggles the attached GXT Menu, Down
 * opens it, and mouse events switch the baseStyle "-over" and "-click" styles. setMenu connects
 * the menu both ways: a "parent" data link, show and hide listeners that set "-menu-active" and
 * fire MenuShow or MenuHide, and ARIA ownership. onRender sinks the DOM events that
 * onComponentEvent routes to the handlers, and a BaseEventPreview clears hover styles when it
 * auto-hides.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.PreviewEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.BaseEventPreview;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class MenuContentPanel extends ContentPanel {
	  protected Menu menu;

	  /**
	   * Gates the "-over" and "-click" styles and the registration of the preview; "-menu-active"
	   * does not depend on it.
	   */
	  private boolean handleMouseEvents = true;
	  private Listener<MenuEvent> menuListener;
	  /**
	   * Added on mouse over. Its auto-hide calls onMouseOut to drop the hover and click styles,
	   * and the panel's own element is on its ignore list.
	   */
	  private BaseEventPreview preview;
	  boolean isRTL = HtmlUtils.isRTL();
	  private String menuAlign = isRTL ? "tr-br?":"tl-bl?";
	  /**
	   * Kept so that a tab index set before rendering is applied in afterRender.
	   */
	  private int tabIndex = 0;
	  /**
	   * False only in the five-argument constructor's RTL case; it decides label order there and
	   * the menu's horizontal offset.
	   */
	  boolean endsWithLTR = true;
	  /**
	   * Static, so each five-argument construction replaces the bar for every panel.
	   */
	  public static DynamicMenuBar dynamicMenuBar = null;


	  /**
	   * Creates a new button menu.
	   */
	  public MenuContentPanel() {
	    init(null);
	  }

	  /**
	   * Creates the preview before anything can use it; a null text leaves the heading unset.
	   */
	  void init(String text) {
	    preview = new BaseEventPreview() {
	      @Override
	      protected boolean onAutoHide(PreviewEvent ce) {
	        onMouseOut(null);
	        return true;
	      }
	    };

	    disableTextSelection(true);
	    if (text != null)
	      setHeadingHtml(text);
	  }

	  /**
	   * Creates a new button menu.
	   * 
	   * @param text the button's text
	   */
	  public MenuContentPanel(String text) {
	    init(text);
	  }

	  /**
	   * Creates a new button menu.
	   * 
	   * @param text the button's text
	   * @param icon the button's icon
	   */
	  public MenuContentPanel(String text, AbstractImagePrototype icon) {
	    init(text);
	    setIcon(icon);
	  }
	  
	  /**
	   * With RTL and endsWithLTR the heading is arrow markup + name + icon markup; otherwise it is
	   * icon + name + arrow. The icon markup comes from WebFontUtils for glyphName.
	   */
	  public MenuContentPanel(DynamicMenuBar dynamicMenuBar, String name, String downArrayMarkup, String glyphName, boolean endsWithLTR) {
		this.dynamicMenuBar = dynamicMenuBar;
		String iconMarkup = WebFontUtils.getMarkup(glyphName);
		if(isRTL && endsWithLTR)
			init(downArrayMarkup+name+iconMarkup);
		else
			init(iconMarkup+name+downArrayMarkup);
		this.endsWithLTR = endsWithLTR;
	  }

	  /**
	   * Creates a new button menu.
	   *
	   * @param text the button's text
	   * @param icon the button's icon
	   * @param listener the selection listener
	   */
	  public MenuContentPanel(String text, AbstractImagePrototype icon, SelectionListener<ComponentEvent> listener) {
	    this(text, icon);
	    addSelectionListener(listener);
	  }

	  /**
	   * Creates a new button menu.
	   * 
	   * @param text the button's text
	   * @param listener the selection listener
	   */
	  public MenuContentPanel(String text, SelectionListener<ComponentEvent> listener) {
	    this(text);
	    addSelectionListener(listener);
	  }

	  /**
	   * Adds a selection listener.
	   * 
	   * @param listener the listener
	   */
	  public void addSelectionListener(SelectionListener<ComponentEvent> listener) {
	    addListener(Events.Select, listener);
	  }

	  /**
	   * Returns the menu.
	   * 
	   * @return the menu
	   */
	  public Menu getMenu() {
	    return menu;
	  }

	  /**
	   * Returns the menu's align.
	   * 
	   * @return the menu align
	   */
	  public String getMenuAlign() {
	    return menuAlign;
	  }

	  /**
	   * Returns true if responding to mouse events.
	   * 
	   * @return true if handling mouse events
	   */
	  public boolean getMouseEvents() {
	    return handleMouseEvents;
	  }

	  /**
	   * Hides the button's menu (if it has been set).
	   */
	  public void hideMenu() {
	    if (menu != null) {
	      menu.hide();
	    }
	  }

	  /**
	   * Key-up events go to onKeyPress; event types not listed here are ignored.
	   */
	  public void onComponentEvent(ComponentEvent ce) {
	    ComponentEvent be = (ComponentEvent) ce;
	    switch (ce.getEventTypeInt()) {
	      case Event.ONCLICK:
	        onClick(ce);
	        break;
	      case Event.ONMOUSEDOWN:
	        onMouseDown(ce);
	        break;
	      case Event.ONMOUSEUP:
	        onMouseUp(ce);
	        break;
	      case Event.ONMOUSEOVER:
	        onMouseOver(ce);
	        break;
	      case Event.ONMOUSEOUT:
	        onMouseOut(ce);
	        break;
	      case Event.ONKEYUP:
	        onKeyPress(be);
	        break;
	      case Event.ONFOCUS:
	        onFocus(ce);
	        break;
	      case Event.ONBLUR:
	        onBlur(be);
	        break;
	    }
	  }

	  /**
	   * Removes a selection listener.
	   * 
	   * @param listener the listener
	   */
	  public void removeSelectionListener(SelectionListener<ComponentEvent> listener) {
	    removeListener(Events.Select, listener);
	  }

	  /**
	   * Sets the button's menu and registers the show and hide listeners on it.
	   * 
	   * @param menu the menu
	   */
	  public void setMenu(Menu menu) {
	    // Created once and reused, so that the removeListener calls below find the same object
	    // that was added.
	    if (menuListener == null) {
	      menuListener = new Listener<MenuEvent>() {
	        @SuppressWarnings("unchecked")
	        public void handleEvent(MenuEvent be) {
	          if (Events.Show.equals(be.getType())) {
	            onMenuShow(be);
	          } else if (Events.Hide.equals(be.getType())) {
	            onMenuHide(be);
	          }
	        }
	      };
	    }

	    // Detaches the previous menu before attaching the new one; passing null only detaches.
	    if (this.menu != null) {
	      this.menu.setData("parent", null);
	      this.menu.removeListener(Events.Hide, menuListener);
	      this.menu.removeListener(Events.Show, menuListener);
	    }

	    this.menu = menu;
	    if (this.menu != null) {
	      this.menu.setData("parent", this);
	      this.menu.addListener(Events.Hide, menuListener);
	      this.menu.addListener(Events.Show, menuListener);
	      // The menu is labelled by this panel's id, and the panel declares that it owns the
	      // menu's id.
	      this.menu.getAriaSupport().setLabelledBy(getId());
	      getElement().setAttribute("aria-owns", menu.getId());
	    }
	  }

	  /**
	   * Sets the menu's alignment (defaults to "tl-bl?", or "tr-br?" for right-to-left).
	   * 
	   * @param menuAlign the menu alignment
	   */
	  public void setMenuAlign(String menuAlign) {
	    this.menuAlign = menuAlign;
	  }

	  /**
	   * True to make this button respond to mouse events (defaults to true).
	   * 
	   * @param handleMouseEvents true to handle mouse events
	   */
	  public void setMouseEvents(boolean handleMouseEvents) {
	    this.handleMouseEvents = handleMouseEvents;
	  }

	  @Override
	  public void setTabIndex(int index) {
	    // If not yet rendered, only the field changes, and afterRender applies it later.
	    tabIndex = index;
	    if (rendered && el() != null) {
	      el().dom.setPropertyInt("tabIndex", index);
	    }
	  }

	  public void beforeShowMenu() {
		  showMenu();
	  }

	  /**
	   * Shows the button's menu (if it has been set).
	   */
	  public void showMenu() {
	    if (menu != null) {
	    	// Horizontal offset: 10 in LTR, 0 in RTL with endsWithLTR, −24 in RTL otherwise; the
	    	// vertical offset is always 8. For example, RTL with endsWithLTR false gives {−24, 8}.
	    	int offsetToTheRight = isRTL ? 0 : 10;
			 final int offsetWidth =  (isRTL && !endsWithLTR) ? -24 : offsetToTheRight;
	      // With ARIA on, showing is deferred until the current event has finished.
	      if (GXT.isAriaEnabled()) {
	        DeferredCommand.addCommand(new Command() {
	          public void execute() {
	            menu.show(getElement(), menuAlign, new int[] {offsetWidth, 8});
	          }
	        });
	      } else {
	        menu.show(getElement(), menuAlign, new int[] {offsetWidth, 8});
	        
	      }
	    }
	  }

	  @Override
	  protected void afterRender() {
	    super.afterRender();
	    setTabIndex(tabIndex);
	  }

	  @Override
	  protected ComponentEvent createComponentEvent(Event event) {
	    return new ComponentEvent(this);
	  }

	  @Override
	  protected El getFocusEl() {
	    return el();
	  }

	  /**
	   * Prevents the default action, focuses the panel and hides its tooltip even when disabled.
	   * When enabled, a BeforeSelect listener can veto; otherwise the menu is toggled and Select
	   * fires.
	   */
	  protected void onClick(ComponentEvent ce) {
	    ce.preventDefault();
	    focus();
	    hideToolTip();
	    if (!disabled) {
	      ComponentEvent be = new ComponentEvent(this);
	      if (!fireEvent(Events.BeforeSelect, be)) {
	        return;
	      }
	      // A hidden menu is shown; a visible menu, or none at all, leads to hideMenu, which does
	      // nothing when there is no menu.
	      if (menu != null && !menu.isVisible())
	    	  beforeShowMenu();
	      else
	    	  hideMenu();
	      fireEvent(Events.Select, be);
	    }
	  }

	  @Override
	  protected void onDetach() {
	    super.onDetach();
	    // Detaching removes the preview and clears all four state styles, so a reattached panel
	    // starts without them.
	    preview.remove();
	    removeStyleName(baseStyle + "-click");
	    removeStyleName(baseStyle + "-over");
	    removeStyleName(baseStyle + "-menu-active");
	    removeStyleName(baseStyle + "-focus");
	  }

	  protected void onKeyPress(ComponentEvent be) {
	    // Only Down on a hidden menu opens it; other keys do nothing.
	    if (be.getEvent().getKeyCode() == KeyCodes.KEY_DOWN && menu != null && !menu.isVisible()) {
	      beforeShowMenu();
	    }
	  }

	  protected void onMenuHide(ComponentEvent ce) {
	    removeStyleName(baseStyle + "-menu-active");
	    ComponentEvent be = new ComponentEvent(this);
	    fireEvent(Events.MenuHide, be);
	    // Focus goes back to the panel once its menu closes.
	    focus();
	  }

	  protected void onMenuShow(ComponentEvent ce) {
	    addStyleName(baseStyle + "-menu-active");
	    ComponentEvent be = new ComponentEvent(this);
	    fireEvent(Events.MenuShow, be);
	    // With the focus manager on, the first item becomes active without being expanded.
	    if (GXT.isFocusManagerEnabled() && menu.getItemCount() > 0) {
	      menu.setActiveItem(menu.getItem(0), false);
	    }
	  }

	  protected void onMouseDown(ComponentEvent ce) {
	    if (handleMouseEvents) {
	      addStyleName(baseStyle + "-click");
	    }
	  }

	  protected void onMouseOut(ComponentEvent ce) {
	    removeStyleName(baseStyle + "-click");
	    removeStyleName(baseStyle + "-over");
	  }

	  protected void onMouseOver(ComponentEvent ce) {
	    if (handleMouseEvents) {
	      addStyleName(baseStyle + "-over");
	      // Registers the preview on every hover so that the styles clear when it auto-hides.
	      preview.add();
	    }
	  }

	  protected void onMouseUp(ComponentEvent ce) {
	    removeStyleName(baseStyle + "-click");
	  }

	  @Override
	  protected void onRender(Element target, int index) {
	    // Sinks focus and blur on el(), keeps the panel's element from triggering the preview's
	    // auto-hide, and sinks the click, mouse, focus and key events that onComponentEvent
	    // dispatches.
	    super.onRender(target, index);
	    if (getFocusEl() != null) {
	      getFocusEl().addEventsSunk(Event.ONFOCUS | Event.ONBLUR);
	    }
	    preview.getIgnoreList().add(getElement());
	    if (GXT.isAriaEnabled() && menu != null) {
	      addStyleName(baseStyle + "-menu");
	    }
	    sinkEvents(Event.ONCLICK | Event.MOUSEEVENTS | Event.FOCUSEVENTS | Event.KEYEVENTS);
	  }

	  @Override
	  protected void onResize(int width, int height) {
	    super.onResize(width, height);
	  }
}
