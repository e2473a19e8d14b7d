/*
 * Lays out a horizontal row in which a breadcrumb bar stretches to fill the width and toolbars can
 * be inserted at the left at their own size. The breadcrumb bar starts hidden. show and hide on
 * this container toggle only the breadcrumb bar, and the listener given to the constructor is told
 * of each of those Show and Hide events. Crumbs are passed straight to the bar.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.item.Item;
import com.emc.x3.client.controller.doclist.IBreadCrumbBarController;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

/**
 * 
 * This class is a container for both a toolbar and a breadcrumb bar.
 * 
 */
public class FilterBreadCrumbBarContainer extends LayoutContainer {

    /**
     * Created once in the constructor; visibility, layout and crumb calls are all forwarded to it.
     */
    private final DocBreadCrumbBar breadCrumbBar;

    public FilterBreadCrumbBarContainer(IBreadCrumbBarController controller, Listener<ComponentEvent> listenerVisible) {
        breadCrumbBar = new DocBreadCrumbBar(controller);
        // The same listener is registered for Show and Hide, so the caller hears every visibility
        // change of the bar.
        breadCrumbBar.addListener(Events.Show, listenerVisible);
        breadCrumbBar.addListener(Events.Hide, listenerVisible);
        HBoxLayout hblayout = new HBoxLayout();
        hblayout.setHBoxLayoutAlign(HBoxLayout.HBoxLayoutAlign.TOP);

        setLayout(hblayout);

        HBoxLayoutData flex = new HBoxLayoutData(new Margins(0, 0, 0, 0));
        // Flex 1 gives the breadcrumb bar all width left over after flex-0 items such as inserted
        // toolbars.
        flex.setFlex(1);
        add(breadCrumbBar, flex);
        // The bar stays hidden until show() is called.
        breadCrumbBar.hide();
        addStyleName("x3-toolbar-row");
    }

    public void insertAsFirst(ToolBar toolbar) {
        HBoxLayoutData flex = new HBoxLayoutData(new Margins(0));
        // Flex 0 keeps the toolbar at its own width; index 0 puts it ahead of everything, so a
        // toolbar inserted later sits in front of earlier ones.
        flex.setFlex(0);
        insert(toolbar, 0, flex);
    }

    /**
     * Override to force the breadcrumb bar to layout
     */
    public void forceLayout() {
        // The container is laid out before the bar so the bar sizes itself against the container's
        // new width.
        layout(true);
        breadCrumbBar.forceLayout();
    }

    public void addCrumb(Item item) {
        // Null items are dropped rather than passed to the bar.
        if (item != null) {
            breadCrumbBar.addCrumb(item);
        }
    }

    /**
     * Override to show the breadcrumb bar ( in case it was previously hidden ).
     */
    @Override
    public void show() {
        // super.show() is not called, so the container itself keeps its current visibility and
        // only the bar is toggled.
        breadCrumbBar.show();
    }

    /**
     * Override to hide the breadcrumb bar
     */
    @Override
    public void hide() {
        breadCrumbBar.hide();
    }
}
