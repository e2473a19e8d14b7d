/*
 * Toggleable button in a horizontally scrolling strip. At construction it registers its parent
 * container's selection listener. It shows its selected state by adding or removing the active
 * style, and scrollIntoView can slide the parent's button container so the button becomes fully
 * visible.
 */
package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.fx.FxConfig;
import com.extjs.gxt.ui.client.util.Rectangle;
import com.extjs.gxt.ui.client.widget.button.Button;

public class ScrollableButton extends Button {

	boolean selected;

	IButtonScrollerContainer parent;

	public ScrollableButton(IButtonScrollerContainer parent) {
		super();
		this.parent = parent;
		this.addSelectionListener(parent.getSelectionListener());
	}

	public ScrollableButton(IButtonScrollerContainer parent, String text) {
		this(parent);
		setHtml(text);
		setToolTip(text);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		updateStyle();
	}

	public void updateStyle() {
		// The style is added only when it is missing and removed only when it is present.
		if (selected && this.getStyleName().indexOf(IButtonScrollerContainer.ACTIVE_BUTTON_STYLE) == -1) {
			addStyleName(IButtonScrollerContainer.ACTIVE_BUTTON_STYLE);
		} else if (!selected && this.getStyleName().indexOf(IButtonScrollerContainer.ACTIVE_BUTTON_STYLE) != -1) {
			removeStyleName(IButtonScrollerContainer.ACTIVE_BUTTON_STYLE);
		}
	}

	/**
	 * Method called to ensure that the button is displayed if the element is
	 * not visible inside the scroller container area.
	 */
	public void scrollIntoView() {

		Rectangle buttonContainerBox = parent.getButtonContainer().el().getBounds();
		Rectangle scrollerContainerBox = parent.getScrollerContainer().el().getBounds();

		final Rectangle buttonBox = el().getBounds();

		if (buttonBox.x >= scrollerContainerBox.x && buttonBox.x + buttonBox.width <= scrollerContainerBox.x + scrollerContainerBox.width) {
			// the button is completely visible
		} else {
			// need to scroll left or right
			int newLeft = buttonContainerBox.x - (buttonBox.x - scrollerContainerBox.x);

			// newLeft moves the strip so the button's left edge lines up with the scroller's left
			// edge; this clamp keeps the strip's left edge from moving right of the scroller's
			// left edge.
			if (newLeft > scrollerContainerBox.x) {
				newLeft = scrollerContainerBox.x;
			}

			final int diffWidth = buttonContainerBox.width - scrollerContainerBox.width;

			// This clamp works the other way, so the strip's right edge never moves left of the
			// scroller's right edge. For example, a scroller at x=100 with width 300 and a strip
			// 800 wide give diffWidth 500, so newLeft is never below -400.
			if (scrollerContainerBox.x - newLeft > diffWidth) {

				newLeft = scrollerContainerBox.x - diffWidth;
			}

			// Animates to the new x over SPEED_SCROLL_MOVE milliseconds, keeps y, and passes the
			// parent's scroll-finished listener to the animation.
			parent.getButtonContainer().el().setXY(newLeft, buttonContainerBox.y, new FxConfig(IButtonScrollerContainer.SPEED_SCROLL_MOVE, parent.getScrollFinishedListener()));
		}
	}
}
