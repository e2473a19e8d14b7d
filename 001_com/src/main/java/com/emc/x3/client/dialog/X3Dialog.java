/*
 * Extends the GXT Dialog so that its size stays within 80% of the browser viewport, it re-centres
 * on resize, and its background follows an optional skin found by configuration name. Focus and
 * blur listeners toggle the "x3-form-onenter" class on the first button whose item id is "yes" or
 * "ok", and on each button as it gains focus; onValid fires a Select on that same button. x3_width
 * and x3_height hold the preferred size, seeded by setMinWidth/setMinHeight or the setX3 setters,
 * and applyConstraintOnSize reconciles them with the viewport at render time and after each window
 * resize. On hide, a global message naming the dialog class is published only when a subclass
 * makes preventHideMessageEvent return false.
 */
package com.emc.x3.client.dialog;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.controller.PubSubController;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;

/**
 * X3Dialog ensure that dialog is correctly position into the viewport. It add
 * default behaviours to Dialog class for react on keys, and it can initialize
 * color of dialogs.
 * 
 * {@link #getHideMessage()} react on hide dialog to send an OAM on topic
 * <code>D2_EVENT_DIALOG_HIDE</code> containing a map :
 * <ul>
 * <li><code>oam_classname</code> = the classname</li>
 * </ul>
 * 
 * For each buttons in the button bar :
 * <ul>
 * <li>on focus, add class "x3-form-onenter"</li>
 * <li>on blur, remove class "x3-form-onenter"</li>
 * </ul>
 * 
 * 
 * @see Dialog
 */
public class X3Dialog extends Dialog {
    /**
     * Skin whose colours applyStyle uses; when it is null there is no skin styling and every
     * colour getter returns null.
     */
    private X3Skin skin;
    /**
     * Starts true and is then set by the focus and blur listeners registered in the constructor.
     */
    private boolean hasFocus;

    /**
     * Preferred width in pixels, with -1 meaning not yet chosen; applyConstraintOnSize restores it
     * unless it exceeds 80% of the viewport, and x3_height works the same way for height.
     */
    protected int x3_width = -1;
    protected int x3_height = -1;

    /**
     * Create an X3Dialog without skin.
     */
    public X3Dialog() {
	super();
	hasFocus = true;
	addListener(Events.OnFocus, new Listener<BaseEvent>() {
	    public void handleEvent(BaseEvent be) {
		hasFocus = true;
		selectValidButton(true);
	    }
	});

	addListener(Events.OnBlur, new Listener<BaseEvent>() {
	    public void handleEvent(BaseEvent be) {
		hasFocus = false;
		selectValidButton(false);
	    }
	});

	/**
	 * react on Hide span to send message when user hide the dialog.
	 */
	addListener(Events.Hide, new Listener<BaseEvent>() {
	    public void handleEvent(BaseEvent be) {
		// preventHideMessageEvent returns true in this class, so by default nothing is published;
		// the message is also skipped if getHideMessage returns null.
		if (!preventHideMessageEvent()) {
		    OpenAjaxMessage oam = getHideMessage();
		    if (oam != null) {
			getController().publish(X3PubSubEvents.D2_EVENT_DIALOG_HIDE, oam);
		    }
		}
	    }
	});
	setStyleName("x-window");
	addStyleName("x3-form");

	// 35 is the minimum button width in pixels, and disabling overflow keeps every button on the
	// bar instead of moving buttons to an overflow menu.
	this.setMinButtonWidth(35);
	getButtonBar().setEnableOverflow(false);
    }

    /**
     * Create an X3Dialog using the GUID of configuration file of the spirit.
     * This GUID is used to retrieve the skin to apply. I init the dialog color
     * to the skin, and retrieve color of skin.
     * 
     * @param configName
     *            name of configuration file containing skin
     */
    public X3Dialog(String configName) {
	this();

	// If the lookup yields no skin for this name, applyStyle only clears earlier background
	// styles.
	this.setSkin(PortalUtils.getSkinForUid(configName));
    }

    protected boolean preventHideMessageEvent() {
	return true;
    }

    /**
     * Create OAM containing attributes needed by event of hide.
     * 
     * <ul>
     * <li><code>oam_classname</code> = the classname</li>
     * </ul>
     */
    protected OpenAjaxMessage getHideMessage() {
	OpenAjaxMessage oam = getController().createOpenAjaxMessage("");
	oam.setGlobal(true);
	// getClassName uses the runtime class, so each subclass reports its own fully qualified name.
	oam.setParameter("oam_classname", getClassName());
	return oam;
    }

    protected IPubSubController getController() {
	return PubSubController.getInstance();
    }

    protected String getClassName() {
	return getClass().getName();
    }

    @Override
    protected void createButtons() {
	// Listeners are attached after super.createButtons has filled the button bar, so buttons added
	// to the bar later get no focus styling.
	super.createButtons();

	ButtonBar bbar = getButtonBar();
	for (int i = 0; i < bbar.getItemCount(); i++) {
	    Component cp = bbar.getItem(i);
	    if (cp instanceof Button) {
		Button button = (Button) cp;
		button.addListener(Events.OnFocus, new Listener<BaseEvent>() {
		    public void handleEvent(BaseEvent be) {
			Button button = (Button) be.getSource();
			button.addStyleName("x3-form-onenter");
		    }
		});

		button.addListener(Events.OnBlur, new Listener<BaseEvent>() {
		    public void handleEvent(BaseEvent be) {
			Button button = (Button) be.getSource();
			button.removeStyleName("x3-form-onenter");
		    }
		});
	    }
	}
    }

    @SuppressWarnings("unchecked")
    protected void selectValidButton(boolean focus) {
	ButtonBar bbar = getButtonBar();
	for (int i = 0; i < bbar.getItemCount(); i++) {
	    Component cp = (Component) bbar.getItem(i);
	    if (cp instanceof Button) {
		Button button = (Button) cp;
		// Because of the break, only the first button with item id "yes" or "ok" is styled.
		if ("yes".equals(button.getItemId()) || "ok".equals(button.getItemId())) {
		    if (focus) {
			button.addStyleName("x3-form-onenter");
		    } else {
			button.removeStyleName("x3-form-onenter");
		    }
		    break;
		}
	    }
	}

    }

    /**
     * Method used to raise a click on valid button at validation and click
     */
    @SuppressWarnings("unchecked")
    protected void onValid() {
	ButtonBar bbar = getButtonBar();
	for (int i = 0; i < bbar.getItemCount(); i++) {
	    Component cp = (Component) bbar.getItem(i);
	    if (cp instanceof Button) {
		Button button = (Button) cp;
		if ("yes".equals(button.getItemId()) || "ok".equals(button.getItemId())) {
		    // Firing Select runs the same listeners as a click; if there is no yes/ok button,
		    // nothing happens.
		    button.fireEvent(Events.Select, new ButtonEvent(button));
		    break;
		}
	    }
	}
    }

    @Override
    protected void onWindowResize(int width, int height) {
	super.onWindowResize(width, height);
	// override is false, so a current width or height above the new limit is also clamped before
	// the dialog is re-centred.
	applyConstraintOnSize(false);
	center();
    }

    @Override
    public void setSize(int width, int height) {
	// limit the size to 80% of the viewport
	int maxWidth = (int) (XDOM.getViewportWidth() * 0.8);
	// With a 1000x800 viewport the limits are 800x640, so a request for 900x500 becomes 800x500;
	// centring waits until the dialog is rendered.
	int widthToResize = width < maxWidth ? width : maxWidth;

	int maxHeight = (int) (XDOM.getViewportHeight() * 0.8);
	int heightToResize = height < maxHeight ? height : maxHeight;

	super.setSize(widthToResize, heightToResize);
	if (rendered) {
	    center();
	}
    }

    @Override
    protected void onResize(int width, int height) {
	super.onResize(width, height);
	// Re-centres after every resize so that a size change does not leave the dialog off-centre.
	center();
    }

    public void removeAutomaticTabIndex(Element rootElement) {
	int childCount = DOM.getChildCount(rootElement);

	for (int i = 0; i < childCount; i++) {
	    Element childElement = DOM.getChild(rootElement, i);
	    if (childElement.hasAttribute("tabIndex")) {
		String tabIndexValue = childElement.getAttribute("tabIndex");
		// Only the values -1 and 0 are removed, and any other tab index is kept; the walk goes
		// depth-first into every child element.
		if (tabIndexValue.equals("-1") || tabIndexValue.equals("0")) {
		    childElement.removeAttribute("tabIndex");
		}
	    }

	    /* go down the tree */
	    if (DOM.getChildCount(childElement) > 0) {
		removeAutomaticTabIndex(childElement);
	    }
	}
    }

    private void applyConstraintOnSize(boolean override) {
	int maxWidth = (int) (XDOM.getViewportWidth() * 0.8);
	int maxHeight = (int) (XDOM.getViewportHeight() * 0.8);
	// Because && binds tighter than ||, the width is clamped to maxWidth when a preferred width
	// above the limit is set or, when override is false, when the current width is above it. With
	// override true, a preferred width within range is applied through setX3Width; otherwise a
	// differing width is reset to it; with no preferred width, the limit becomes the preferred
	// width. Example: a 1000px viewport with x3_width -1 at render sets x3_width to 800.
	if (x3_width != -1 && x3_width > maxWidth || (!override && getWidth() > maxWidth)) {
	    setWidth(maxWidth);
	} else if (x3_width != -1 && override) {
	    setX3Width(x3_width);
	} else if (x3_width != -1 && getWidth() != x3_width) {
	    setWidth(x3_width);
	} else if (x3_width == -1) {
	    setX3Width(maxWidth);
	}

	// Height goes through the same four cases against 80% of the viewport height.
	if (x3_height != -1 && x3_height > maxHeight || (!override && getHeight() > maxHeight)) {
	    setHeight(maxHeight);
	} else if (x3_height != -1 && override) {
	    setX3Height(x3_height);
	} else if (x3_height != -1 && getHeight() != x3_height) {
	    setHeight(x3_height);
	} else if (x3_height == -1) {
	    setX3Height(maxHeight);
	}
    }

    @Override
    public void setMinHeight(int minHeight) {
	// Only a minimum given while no preferred height exists seeds x3_height; later calls change
	// only the GXT minimum.
	if (x3_height == -1) {
	    x3_height = minHeight;
	}
	super.setMinHeight(minHeight);
    }

    @Override
    public void setMinWidth(int minWidth) {
	// As with height, the first minimum width becomes the preferred width only if none was set
	// before.
	if (x3_width == -1) {
	    x3_width = minWidth;
	}
	super.setMinWidth(minWidth);
    }

    @Override
    protected void onRender(Element parent, int pos) {
    super.onRender(parent, pos);
    // Sizing and skin are applied right after super.onRender, when the element exists; override
    // true lets preferred sizes within range be applied.
    applyConstraintOnSize(true);
    applyStyle();

	ButtonBar bbar = getButtonBar();
	for (int i = 0; i < bbar.getItemCount(); i++) {
	    Component cp = (Component) bbar.getItem(i);
	    if (cp instanceof Button) {
		Button button = (Button) cp;
		button.getTabIndex();
	    }
	}
    }

    public void setX3Width(int width) {
	// Recording the width before setWidth lets it survive later applyConstraintOnSize calls.
	x3_width = width;
	setWidth(width);
    }

    public void setX3Height(int height) {
	x3_height = height;
	setHeight(height);
    }

    @Override
    protected void onAfterLayout() {
    super.onAfterLayout();
    if (isRendered()) {
	// Runs after each layout so that children placed by the layout are stripped of automatic tab
	// indexes too.
	removeAutomaticTabIndex(getElement());
    }
    }

    public void resetStyle() {
	El window = el();
	if (window != null) {
	    // clean previous set "backgroundColor" attribute
	    window.dom.getStyle().clearProperty("backgroundColor");
	    if (!UserAgentUtils.isIE()) {
		// Non-IE browsers only need the background shorthand cleared.
		window.dom.getStyle().clearProperty("background");
	    } else {
		// The whole cssText is upper-cased before "FILTER:" is removed, so every other inline
		// declaration is rewritten in upper case as well.
		window.dom.getStyle().clearProperty("filter");
		// GXT transform background attribute in filter attribute.
		// And clear not so easy... we assume that string is
		// correctly write in upper
		// because it began with background.
		window.dom
			.getStyle()
			.setProperty(
				"cssText",
				window.dom.getStyle().getProperty("cssText").toUpperCase()
					.replace("FILTER:", ""));
	    }
	}
    }

    public void applyStyle() {
	// Earlier inline background styles are cleared first so that switching skins or background
	// types leaves no old values behind.
	resetStyle();
	if (skin != null) {
	    El window = el();
	    if (window != null) {
		// The white-background flag overrides the background type entirely, and in that case the
		// text colour is left unchanged.
		if(getSkin().isSkinDialogBackgroundWhite()) {
		    window.setStyleAttribute("background-color", "#FFFFFF");
		} else {
		    // For a single colour, any gradient or IE filter is removed so that the inline
		    // background-color shows.
		    if (getBackgroundColorType().equalsIgnoreCase("single")) {
			if (!UserAgentUtils.isIE()) {
			    window.setStyleAttribute("background", "none");
			} else {
			    window.setStyleAttribute("filter", "none");
			}
			// important: the background-color is set in
			// the inline style
			window.setStyleAttribute("background-color", getBackgroundColor());
		    } else if (skin.getSkinBackgroundColorType().equalsIgnoreCase("gradient")) {
			// The gradient start colour is also set as a plain background-color underneath the
			// vertical gradient.
			window.setStyleAttribute("background-color", getBackgroundGradientStart());
			StyleUtils.setVerticalGradient(window,
				StyleUtils.getRGB(getBackgroundGradientStart()),
				StyleUtils.getRGB(getBackgroundGradientEnd()));
		    } else if (skin.getSkinBackgroundColorType().equalsIgnoreCase("textured")) {
			// A textured background is an inline data URL built from the texture's MIME type and
			// base64 data, drawn over white.
			window.setStyleAttribute("background", "url(data:"
				+ skin.getSkinBackgroundTexture().getMime() + ";base64,"
				+ skin.getSkinBackgroundTexture().getDataString() + ") #FFFFFF");
		    }

		    // Text turns white when the single colour or the gradient start colour is dark;
		    // textured backgrounds keep the default text colour.
		    if ((getBackgroundColorType().equalsIgnoreCase("single") && StyleUtils
			    .isDarkColor(getBackgroundColor()))
			    || (getBackgroundColorType().equalsIgnoreCase("gradient") && StyleUtils
				    .isDarkColor(getBackgroundGradientStart()))) {
			window.setStyleAttribute("color", "#FFFFFF");
		    }
		}
	    }
	}
    }

    /**
     * Get skin attached to this spirit
     * @return X3Skin if skin found or null
     */
    public X3Skin getSkin() {
	return skin;
    }

    public void setSkin(X3Skin skin) {
	this.skin = skin;
    }

    public String getHeaderColor() {
	if (skin != null) {
	    // Each colour getter passes the skin value through StyleUtils.fixColorCode and returns
	    // null without a skin, while getBackgroundColorType returns the raw type string.
	    return StyleUtils.fixColorCode(getSkin().getSkinHeaderColor());
	}
	return null;
    }

    public String getSpaceTitleColor() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinSpaceTitleColor());
	}
	return null;
    }

    public String getSpaceBorderColor() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinSpaceBorderColor());
	}
	return null;
    }

    public String getTabActiveColor() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinTabActiveColor());
	}
	return null;
    }

    public String getTabInactiveColor() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinTabInactiveColor());
	}
	return null;
    }

    public String getBackgroundColor() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinBackgroundColor());
	}
	return null;
    }

    public String getBackgroundColorType() {
	if (skin != null) {
	    return getSkin().getSkinBackgroundColorType();
	}
	return null;
    }

    public String getBackgroundGradientStart() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinBackgroundGradientStart());
	}
	return null;
    }

    public String getBackgroundGradientEnd() {
	if (skin != null) {
	    return StyleUtils.fixColorCode(getSkin().getSkinBackgroundGradientEnd());
	}
	return null;
    }

}
