package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FxEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.fx.FxConfig;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.util.Rectangle;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * This sample component allows you to scroll components when the don't fit in
 * the available space in the parent container.
 * 
 */
public abstract class ButtonScrollerContainer extends LayoutContainer implements IButtonScrollerContainer {

    public static final int BUTTON_CONTAINER_HEIGHT = 26;

    /**
     * This is five pixels taller than the 26-pixel button container.
     */
    public static final int CONTAINER_HEIGHT = 31;

    /*
     * Time in milliseconds to scroll the container on each move
     */
    private static final int SPEED_SCROLL_MOVE = 150;

    /*
     * Width by which the container is scrolled on each move
     */
    private static final int WIDTH_SCROLL_MOVE = 60;

    /*
     * The selector used for custom CSS
     */
    protected String DEFAULT_CSS_SELECTOR = "x3-scroller";

    /*
     * The maximal width of the button container
     */
    protected int DEFAULT_MAX_WIDTH_CONTAINER = 400;

    /*
     * The width of buttons used to scroll the container of buttons
     */
    protected int ARROW_BUTTON_WIDTH = 18;

    /*
     * The height of the buttons in the container
     */
    protected int BUTTON_HEIGHT = 22;

    /*
     * The margin to apply on each button
     */
    protected int MARGIN = 5;

    /*
     * The minimal width of each button
     */
    protected int BUTTON_MIN_WIDTH = 115;

    /**
     * Cancels the animation event, then refreshes both arrows so their enabled state matches where
     * the scroll ended.
     */
    private final Listener<FxEvent> scrollFinishedListener;

    private final List<ScrollableButton> buttons;

    private final LayoutContainer scrollContainer;

    private final LayoutContainer buttonContainer;

    private final ScrollButton leftButton;

    private final ScrollButton rightButton;

    private boolean sizingDone;

    /**
     * Contrs.
     * 
     * @param id
     *        - container id.
     */
    public ButtonScrollerContainer(final String id) {
        // initialize the main container
        this.setId(id);
        // The protected fields below are instance fields. A subclass initializer runs only after
        // this constructor, so values used here are always these defaults.
        setStyleName(this.DEFAULT_CSS_SELECTOR);

        // initialize a list of buttons
        this.buttons = new ArrayList<ScrollableButton>();

        // initialize the components of the button's container with a row
        // container
        RowLayout layout = new RowLayout(Style.Orientation.HORIZONTAL);
        // Both containers are created before the scroll buttons, because the ScrollButton
        // constructor calls updateState, which reads them.
        this.buttonContainer = new LayoutContainer(layout);
        this.buttonContainer.setHeight(BUTTON_CONTAINER_HEIGHT);
        this.buttonContainer.setStyleName(this.DEFAULT_CSS_SELECTOR + "-buttons");

        // initialize the grid container
        this.scrollContainer = new LayoutContainer();
        this.scrollContainer.setStyleName(this.DEFAULT_CSS_SELECTOR + "-scroll");
        this.scrollContainer.setHeight(BUTTON_CONTAINER_HEIGHT);

        // now the layout of the main container
        setLayout(new BorderLayout());
        setHeight(CONTAINER_HEIGHT);

        // initialize the finished listener that must be called when a animation
        // ends
        this.scrollFinishedListener = new Listener<FxEvent>() {

            @Override
            public void handleEvent(FxEvent be) {
                be.setCancelled(true);
                updateScrollerButtons();
            }
        };

        // initialize the left scroller button
        this.leftButton = new ScrollButton("left");
        // Size, minimum and maximum are all set to the arrow width, fixing the arrow region at 18
        // pixels.
        BorderLayoutData leftLayoutData = new BorderLayoutData(Style.LayoutRegion.WEST, this.ARROW_BUTTON_WIDTH, this.ARROW_BUTTON_WIDTH, this.ARROW_BUTTON_WIDTH);
        leftLayoutData.setCollapsible(false);
        leftLayoutData.setFloatable(false);
        leftLayoutData.setHideCollapseTool(true);
        leftLayoutData.setSplit(false);
        add(leftButton, leftLayoutData);

        // initialize the right scroller button
        this.rightButton = new ScrollButton("right");
        BorderLayoutData rightLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, this.ARROW_BUTTON_WIDTH, this.ARROW_BUTTON_WIDTH, this.ARROW_BUTTON_WIDTH);
        rightLayoutData.setCollapsible(false);
        rightLayoutData.setFloatable(false);
        rightLayoutData.setHideCollapseTool(true);
        rightLayoutData.setSplit(false);
        add(rightButton, rightLayoutData);

        // hide the buttons by default
        leftButton.setVisible(false);
        rightButton.setVisible(false);
    }

    @Override
    public LayoutContainer getButtonContainer() {
        return this.buttonContainer;
    }

    @Override
    public LayoutContainer getScrollerContainer() {
        return this.scrollContainer;
    }

    @Override
    public Listener<FxEvent> getScrollFinishedListener() {
        return this.scrollFinishedListener;
    }

    @Override
    public SelectionListener<ButtonEvent> getSelectionListener() {
        // A new listener is returned on each call, and it casts the event's button to
        // ScrollableButton, so it fits only those buttons.
        return new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                selectButton((ScrollableButton) ce.getButton());
            }
        };
    }

    private void resetButtonContainerPosition() {
        // reset the container of button's position
        if (this.buttonContainer != null && this.buttonContainer.isRendered()) {
            this.buttonContainer.el().setLeft(0);
        }
    }

    @Override
    public List<ScrollableButton> getButtons() {
        return this.buttons;
    }

    @Override
    public void updateButtons(final List<String> buttonLabels) {
        this.buttons.clear();
        this.scrollContainer.removeAll();
        this.buttonContainer.removeAll();
        // With an empty list, every button is removed and the scroll container is not added again.
        if (buttonLabels.size() > 0) {
            add(scrollContainer, new BorderLayoutData(Style.LayoutRegion.CENTER));
            this.scrollContainer.add(this.buttonContainer);

            for (String label : buttonLabels) {
                ScrollableButton button = new ScrollableButton(this, label);
                button.setMinWidth(this.BUTTON_MIN_WIDTH);
                this.buttons.add(button);
                // add the button to the row container with margin
                this.buttonContainer.add(button, new RowData(-1, 1, new Margins(0, this.MARGIN, 0, 0)));
            }
        }
        // update parent container if the number of buttons is updated
        updateParentComponent();
    }

    @Override
    public void updateParentComponent() {
        /*
         * Override this method if needed : this method is called when the number of button is updated from the method
         * #updateButtons(List<String>).
         */
    }

    @Override
    public void selectButton(final ScrollableButton button) {
        // select a button
        for (ScrollableButton scrollButton : getButtons()) {
            // A null button leaves every selection flag unchanged. Otherwise, only the button
            // equal to the argument ends up selected.
            if (button != null) {
                scrollButton.setSelected(button.equals(scrollButton));
            }
        }
        // make sure the button is fully shown
        if (button != null && button.isRendered()) {
            button.scrollIntoView();
        }
    }

    @Override
    protected void onResize(final int width, final int height) {
        super.onResize(width, height);
        // Resizes trigger sizing only after the first pass. Before that, render or layout does the
        // first sizing.
        if (this.sizingDone) {
            doAutoSize();
        }
    }

    @Override
    protected void onAfterLayout() {
        super.onAfterLayout();
        // adjust the scroller's display
        if (!this.sizingDone) {
            doAutoSize();
        }
    }

    @Override
    protected void onRender(final Element parent, final int index) {
        super.onRender(parent, index);
        // adjust the scroller's display
        if (!this.sizingDone) {
            doAutoSize();
        }
    }

    /**
     * Automatically adjusts the scroller size based on the reference component.
     */
    public void doAutoSize() {
        // compute the width of this component
        computeSize();

        // make sure the button is fully shown
        boolean scrolledIntoView = false;
        for (ScrollableButton button : getButtons()) {
            if (button.isRendered() && button.isSelected()) {
                scrolledIntoView = true;
                button.scrollIntoView();
            }
        }
        // When nothing is selected and there are several buttons, the first button is scrolled
        // into view.
        if (!scrolledIntoView && getButtons().size() > 1) {
            final ScrollableButton button = getButtons().get(0);
            if (button != null && button.isRendered()) {
                button.scrollIntoView();
            }
        }
    }

    private void computeSize() {
        // With zero or one button, no widths or arrows change, but sizing is still marked done.
        if (getButtons().size() > 1) {
            int contWidth = 0;
            for (int i = 0; i < getButtons().size(); i++) {
                Button button = getButtons().get(i);
                // Unrendered buttons count at the minimum width. For example, four of them give
                // 4*115 + 3*5 = 475, which is over the default 400, so the arrows appear.
                contWidth += button.isRendered() ? button.getBounds(true).width : this.BUTTON_MIN_WIDTH;
                if (i < buttons.size() - 1) {
                    contWidth += this.MARGIN;
                }
            }
            int widthMax = this.DEFAULT_MAX_WIDTH_CONTAINER;
            Widget parent = getParent();
            if (parent != null && parent instanceof BoxComponent) {
                if (((BoxComponent) parent).isRendered()) {
                    // A rendered BoxComponent parent's width replaces the 400-pixel default.
                    widthMax = ((BoxComponent) parent).getWidth();
                }
            }
            // now set the new width of the button container
            this.buttonContainer.setWidth(contWidth);
            if (contWidth > widthMax) {
                // enable scrolling if needed
                this.leftButton.setVisible(true);
                this.rightButton.setVisible(true);
                this.scrollContainer.setScrollMode(Style.Scroll.NONE);
                // Room is left for both arrows and their margins: 400 - (18 + 5) * 2 = 354.
                this.scrollContainer.setWidth(widthMax - (this.ARROW_BUTTON_WIDTH + this.MARGIN) * 2);
                this.scrollContainer.layout(true);
                // update the container of buttons again
                updateScrollerButtons();
            } else {
                // remove all scrolling management
                this.leftButton.setVisible(false);
                this.rightButton.setVisible(false);
                resetButtonContainerPosition();
            }
            setWidth(widthMax);
        }
        // Stays true until resizeNeeded is called, so onRender and onAfterLayout do not size
        // again.
        this.sizingDone = true;
    }

    /**
     * Used to indicate that the layout composting is needed. Update the related flag.
     */
    public void resizeNeeded() {
        this.sizingDone = false;
    }

    private void updateScrollerButtons() {
        this.leftButton.updateState();
        this.rightButton.updateState();
    }

    /**
     * This private class respresents a button for scrolling the container of buttons. This button is a simple label
     * with a particular style.
     * 
     */
    private class ScrollButton extends Label {

        final String type;

        final String _baseStyle;

        final String _hoverStyle;

        final String _disabledStyle;

        boolean enabled;

        /**
         * Constructor.
         * 
         * @param type
         *        - indicate the type of scroller button.
         */
        public ScrollButton(final String type) {
            setHeight(BUTTON_HEIGHT);
            this.type = type;
            this._baseStyle = "x-but-scroller-" + this.type;
            this._hoverStyle = this._baseStyle + "-over";
            this._disabledStyle = this._baseStyle + "-disabled";

            addStyleName(this._baseStyle);

            addListener(Events.OnClick, new Listener<BaseEvent>() {

                @Override
                public void handleEvent(BaseEvent be) {
                    if (enabled) {
                        Rectangle rect = getButtonContainer().el().getBounds();
                        Rectangle rect2 = getScrollerContainer().el().getBounds();
                        int newX = rect.x;
                        // "left" moves the buttons 60 pixels to the right, clamped so their left
                        // edge never passes the viewport's left edge.
                        if ("left".equals(ScrollButton.this.type)) {
                            // scrolling to the left
                            newX = rect.x + WIDTH_SCROLL_MOVE;
                            if (newX > rect2.x) {
                                // don't move if the scroller get beyond the
                                // limits
                                newX = rect2.x;
                            }
                        } else if ("right".equals(ScrollButton.this.type)) {
                            // scrolling to the right
                            newX = rect.x - WIDTH_SCROLL_MOVE;
                            // diff is how far the buttons overflow the viewport. For example, 475
                            // - 354 = 121, so newX never goes below rect2.x - 121, which keeps the
                            // last button's right edge at the viewport's edge.
                            int diff = rect.width - rect2.width;
                            if (rect2.x - newX > diff) {
                                // don't move if the scroller get beyond the
                                // limits
                                newX = rect2.x - diff;
                            }
                        }
                        // now scroll
                        getButtonContainer().el().setXY(newX, rect.y, new FxConfig(SPEED_SCROLL_MOVE, scrollFinishedListener));
                    }
                }
            });
            addListener(Events.OnMouseOver, new Listener<BaseEvent>() {

                @Override
                public void handleEvent(BaseEvent be) {
                    addStyleName(ScrollButton.this._hoverStyle);
                }
            });
            addListener(Events.OnMouseOut, new Listener<BaseEvent>() {

                @Override
                public void handleEvent(BaseEvent be) {
                    removeStyleName(ScrollButton.this._hoverStyle);
                }
            });
            // Arrows start enabled, and updateState does nothing until the button container is
            // rendered.
            enableButton();
            updateState();
        }

        /**
         * Update the state of the scroller button.
         */
        public void updateState() {
            if (getButtonContainer().isRendered()) {
                Rectangle rect = getButtonContainer().el().getBounds();
                Rectangle rect2 = getScrollerContainer().el().getBounds();
                if ("left".equals(type)) {
                    // Enabled while some buttons are hidden past the viewport's left edge.
                    if (rect.x < rect2.x) {
                        enableButton();
                    } else {
                        disableButton();
                    }
                } else if ("right".equals(type)) {
                    int diff = rect.width - rect2.width;
                    // This is the same as the button row's right edge lying beyond the viewport's
                    // right edge.
                    if (rect.x + diff > rect2.x) {
                        enableButton();
                    } else {
                        disableButton();
                    }
                }

            }
        }

        private void disableButton() {
            this.enabled = false;
            // The check avoids adding the disabled style twice.
            if (getStyleName().indexOf(this._disabledStyle) == -1) {
                addStyleName(this._disabledStyle);
            }
        }

        private void enableButton() {
            this.enabled = true;
            if (getStyleName().indexOf(this._disabledStyle) != -1) {
                removeStyleName(this._disabledStyle);
            }
        }
    }
}
