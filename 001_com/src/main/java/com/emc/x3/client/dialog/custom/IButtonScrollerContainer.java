package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.FxEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;

import java.util.List;

/**
 * Container holding scrollable buttons.
 */
public interface IButtonScrollerContainer {

	/**
	 * Constant for the style applied to a selected {@link ScrollableButton}.
	 */
	public static final String ACTIVE_BUTTON_STYLE = "x-btn-menu-active";

	/**
	 * Constant for the speed of the scrolling in milliseconds.
	 */
	public static final int SPEED_SCROLL_MOVE = 150;

	/**
	 * Returns the button container.
	 * 
	 * @return the button container
	 */
	public LayoutContainer getButtonContainer();

	/**
	 * Returns the scroller container.
	 * 
	 * @return the scroller container
	 */
	public LayoutContainer getScrollerContainer();

	/**
	 * Listener to fire when scrolling move is finished.
	 * 
	 * @return the the scroll finished listener
	 */
	public Listener<FxEvent> getScrollFinishedListener();

	/**
	 * Return the selection listener to be notified when a button is selected /
	 * activated in the {@link ScrollableButton}.
	 * 
	 * @return the the selection listener
	 */
	public SelectionListener<ButtonEvent> getSelectionListener();

	/**
	 * Returns the buttons of the container.
	 * 
	 * @return the list of {@link ScrollableButton}
	 */
	public List<ScrollableButton> getButtons();

	/**
	 * A button shows as selected when ScrollableButton.updateStyle adds ACTIVE_BUTTON_STYLE, based
	 * on its selected flag.
	 */
	public void selectButton(ScrollableButton button);

	/**
	 * Takes one label per button. ScrollableButton uses each label as both the button text and its
	 * tooltip.
	 */
	public void updateButtons(List<String> labels);

	public void updateParentComponent();

}
