/*
 * A modal dialog base class. It caps its size to a fraction of the browser viewport, recentres
 * after each resize, strips automatic tab indexes after layout, paints its background from an
 * optional skin, and publishes a pubsub message when hidden. The requested size lives in x3_width
 * and x3_height, where -1 means not yet set. These are filled by the sized constructor, the first
 * setMinWidth or setMinHeight call, or setX3Width and setX3Height. applyConstraintOnSize reads
 * them on render and on viewport resize. setSkin, setDisplayMaxSize and setMaxResizeRatio must be
 * called before render to affect the first layout.
 */
package com.emc.x3.client.window;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.controller.PubSubController;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Window;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;

import java.util.logging.Logger;

public class X3Window extends Window {

	public static int HEADER_HEIGHT = 60;

	/**
	 * Requested width, or -1 when none was given; while it is -1, applyConstraintOnSize adopts the
	 * viewport-derived maximum as the requested width.
	 */
	protected int x3_width = -1;
	protected int x3_height = -1;
	/**
	 * Fraction of the viewport that caps the dialog, for example a 1000x700 viewport with 0.8
	 * gives at most 800x560; only setMaxResizeRatio changes it, and only to a value in (0, 1].
	 */
	private float max_resize_ratio = 0.8f;

	private X3Skin skin;

	/**
	 * When true, render fills the whole viewport and setSize skips the viewport cap.
	 */
	protected boolean displayMaxSize = false;

	protected boolean removTabIndexAttributes = true;

    Logger LOG = Logger.getLogger(X3Window.class.getName());

    public X3Window() {
		// GXT Properties
		setDraggable(false);
		setMaximizable(false);
		setMinimizable(false);
		setResizable(false);
		setPlain(false);
		setModal(true);
		setBlinkModal(true);
		setShadow(false);

		setMinButtonWidth(35);

		getButtonBar().setEnableOverflow(false);
		
		// on Hide, send pubsub
		addListener(Events.Hide, new Listener<BaseEvent>() {

			@Override
			public void handleEvent(BaseEvent be) {
				if (!preventHideMessageEvent()) {
					OpenAjaxMessage oam = getHideMessage();
					if (oam != null) {
						getController().publish(X3PubSubEvents.D2_EVENT_DIALOG_HIDE, oam);
					}
				}
			}
		});
	}

	/**
	 * The size is stored rather than applied, so onRender's applyConstraintOnSize(true) applies it
	 * later, capped by the viewport.
	 */
	public X3Window(int width, int height) {
		this();

		// sizes used by applyConstraintOnSize
		this.x3_height = height;
		this.x3_width = width;
	}

	/**
	 * Override to suppress the pubsub event published on Hide
	 * @return true if hide pubsub event should be prevented
	 */
	protected boolean preventHideMessageEvent() {
		return false;
	}

	/**
	 * Override to change on Hide
	 * @return OpenAjaxMessage which will be published on Hide or null if no pubsub is needed
	 */
	protected OpenAjaxMessage getHideMessage() {
		// The message is marked global and carries the runtime class name, so listeners can tell
		// which dialog subclass closed.
		OpenAjaxMessage oam = getController().createOpenAjaxMessage("");
		oam.setGlobal(true);
		oam.setParameter("oam_classname", getClassName());

		return oam;
	}
	
	protected IPubSubController getController() {
        return PubSubController.getInstance();
    }
	
	/**
	 * Returns the runtime class, so a subclass reports its own name, not X3Window.
	 */
	protected String getClassName() {
		return this.getClass().getName();
	}
	
	@Override
	public void setMinHeight(int minHeight) {
		// Only the first minimum becomes the requested height when none was set; later calls leave
		// x3_height alone, and setX3Height always overrides it.
		if (x3_height == -1) {
			x3_height = minHeight;
		}
		super.setMinHeight(minHeight);
	}

	@Override
	public void setMinWidth(int minWidth) {
		if (x3_width == -1) {
			x3_width = minWidth;
		}
		super.setMinWidth(minWidth);
	}

	/**
	 * Unlike a plain setWidth, the value is remembered, so applyConstraintOnSize can restore it
	 * after the viewport grows back.
	 */
	public void setX3Width(int width) {
		x3_width = width;
		setWidth(width);
	}

	public void setX3Height(int height) {
		x3_height = height;
		setHeight(height);
	}

	@Override
	protected void onWindowResize(int width, int height) {
		super.onWindowResize(width, height);

		applyConstraintOnSize(false);
		center();
	}

	@Override
	public void setSize(int width, int height) {
		if (displayMaxSize) {
			super.setSize(width, height);
		} else {

			int maxWidth = (int) (XDOM.getViewportWidth() * max_resize_ratio);
			int widthToResize = (width < maxWidth ? width : maxWidth);

			int maxHeight = (int) (XDOM.getViewportHeight() * max_resize_ratio);
			int heightToResize = (height < maxHeight ? height : maxHeight);

			super.setSize(widthToResize, heightToResize);
		}

		if (rendered) {
			center();
		}
	}

	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		center();
	}

	/**
	 * Per dimension, the first branch clamps to the cap without touching the requested value, so a
	 * later call with a larger viewport hits the third branch and restores it. For example,
	 * requested 900 in a 1000 px viewport gives 800; after the viewport grows to 1250 the cap is
	 * 1000 and the width returns to 900. With override true, an existing request is reapplied;
	 * with none, the cap becomes the request.
	 */
	private void applyConstraintOnSize(boolean override) {

		int maxWidth = (int) (XDOM.getViewportWidth() * max_resize_ratio);
		int maxHeight = (int) (XDOM.getViewportHeight() * max_resize_ratio);

		// Width
		if ((x3_width != -1 && x3_width > maxWidth) || (!override && getWidth() > maxWidth)) {
			setWidth(maxWidth);
		} else if (x3_width != -1 && override) {
			setX3Width(x3_width);
		} else if (x3_width != -1 && getWidth() != x3_width) {
			setWidth(x3_width);
		} else if (x3_width == -1) {
			// Init width
			setX3Width(maxWidth);
		}

		// Height
		if ((x3_height != -1 && x3_height > maxHeight) || (!override && getHeight() > maxHeight)) {
			// Height follows the same four cases as width, using the viewport height.
			setHeight(maxHeight);
		} else if (x3_height != -1 && override) {
			setX3Height(x3_height);
		} else if (x3_height != -1 && getHeight() != x3_height) {
			setHeight(x3_height);
		} else if (x3_height == -1) {
			// Init height
			setX3Height(maxHeight);
		}
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		if (displayMaxSize) {
			setX3Width(XDOM.getViewportWidth());
			setX3Height(XDOM.getViewportHeight());
		} else {
			applyConstraintOnSize(true);
		}
		applyStyle();
	}

	@Override
	protected void onAfterLayout() {
		super.onAfterLayout();

		if (isRendered()) {
			if (removTabIndexAttributes) {
				removeAutomaticTabIndex(getElement(), true);
			}
		}
	}

	/**
	 * Walks the descendants of rootElement, not the root itself, and removes tabIndex only when it
	 * is "0" or "-1", keeping other values. With execludeTabPanel true, an x-tab-panel element is
	 * still checked itself but its subtree is not visited. An x-combo-list element gets tabIndex 0
	 * and its subtree is skipped.
	 */
	public void removeAutomaticTabIndex(Element rootElement, boolean execludeTabPanel) {
		int childCount = DOM.getChildCount(rootElement);
		for (int i = 0; i < childCount; i++) {
			Element childElement = DOM.getChild(rootElement, i);
			// remove only tabIndex attributes when value equals 0 or -1
			if (childElement.hasAttribute("tabIndex")) {
				String tabIndexValue = childElement.getAttribute("tabIndex");
				if (tabIndexValue.equals("-1") || tabIndexValue.equals("0")) {
					childElement.removeAttribute("tabIndex");
				}
			}
			if (!execludeTabPanel || !childElement.hasClassName("x-tab-panel")) {
				if (childElement.hasClassName("x-combo-list")) {
					childElement.setTabIndex(0);
				} else {
					if (DOM.getChildCount(childElement) > 0) {
						removeAutomaticTabIndex(childElement, execludeTabPanel);
					}
				}
			}
		}
	}

	// Behavior style
	public void resetStyle() {
		// Clears the inline background set by an earlier applyStyle so that a new skin does not
		// layer on top of the old one.
		El window = el();
		if (window != null) {
			// default background style
			window.dom.getStyle().clearProperty("backgroundColor");

			// reset default background color definition
			if (!UserAgentUtils.isIE()) {
				window.dom.getStyle().clearProperty("background");
			} else {
				window.dom.getStyle().clearProperty("filter");
				// Besides clearing filter, the inline cssText is rewritten in upper case with
				// every "FILTER:" removed.
				window.dom.getStyle().setProperty("cssText", window.dom.getStyle().getProperty("cssText").toUpperCase().replace("FILTER:", ""));
			}
		}
	}

	public void applyStyle() {
		// Always resets first; with no skin or no element, the window is left with the reset,
		// unstyled background.
		resetStyle();

		if (skin != null) {
			El window = el();
			if (window != null) {
				if (getSkin().isSkinDialogBackgroundWhite()) {
					window.setStyleAttribute("background-color", "#FFFFFF");
					
				} else {
					// Background type selects single colour, vertical gradient or texture; any
					// other value leaves only the reset style.
					if (getBackgroundColorType().equalsIgnoreCase("single")) {
						if (!UserAgentUtils.isIE()) {
							window.setStyleAttribute("background", "none");
						} else {
							window.setStyleAttribute("filter", "none");
						}
						window.setStyleAttribute("background-color", getBackgroundColor());
					} else if (getBackgroundColorType().equalsIgnoreCase("gradient")) {
						window.setStyleAttribute("background-color", getBackgroundGradientStart());
						StyleUtils.setVerticalGradient(window, StyleUtils.getRGB(getBackgroundGradientStart()), StyleUtils.getRGB(getBackgroundGradientEnd()));
					} else if (getBackgroundColorType().equalsIgnoreCase("textured")) {
						// The texture is inlined as a base64 data URI with white as the fallback
						// colour behind it.
						window.setStyleAttribute("background", "url(data:" + getSkin().getSkinBackgroundTexture().getMime() + ";base64," + getSkin().getSkinBackgroundTexture().getDataString() + ") #FFFFFF");
					}

					// Text turns white only for a dark single colour or a dark gradient start;
					// white and textured backgrounds keep the default text colour.
					if ((getBackgroundColorType().equalsIgnoreCase("single") && StyleUtils.isDarkColor(getBackgroundColor())) || getBackgroundColorType().equalsIgnoreCase("gradient") && StyleUtils.isDarkColor(getBackgroundGradientStart())) {
						window.setStyleAttribute("color", "#FFFFFF");
					}
				}
			}
		}
	}

	public X3Skin getSkin() {
		return skin;
	}

	public void setSkin(X3Skin skin) {
		this.skin = skin;
	}

	/**
	 * Each skin colour getter returns null without a skin; otherwise it passes the raw skin value
	 * through StyleUtils.fixColorCode.
	 */
	public String getLogoColor() {
		if (skin != null) {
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

	public void setRemovTabIndexAttributes(boolean removTabIndexAttributes) {
		this.removTabIndexAttributes = removTabIndexAttributes;
	}

	public boolean isRemovTabIndexAttributes() {
		return removTabIndexAttributes;
	}

	public void setMaxResizeRatio(float ratio) {
		// Values outside (0, 1] are only logged and the previous ratio stays in effect.
		if (ratio > 0 && ratio <= 1) {
			this.max_resize_ratio = ratio;
		} else {
			LOG.info("couldn't reset resize_ratio");
		}
    }

	public void setDisplayMaxSize(boolean maxed) {
		this.displayMaxSize = maxed;
	}
}
