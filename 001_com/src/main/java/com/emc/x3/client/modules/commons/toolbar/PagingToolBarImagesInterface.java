/*
 * GWT ClientBundle holding the paging toolbar's first, previous, next and last images, each with a
 * disabled variant. GWT generates the implementation at compile time, loading each GIF from the
 * classpath folder in location, and each method returns that image as an ImageResource.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * An interface that provides images for the Paging ToolBar
 */
interface PagingToolBarImagesInterface extends ClientBundle {

    public final static String location = "com/emc/x3/client/resources/images/grid";

    @Source(location + "/page-first.gif")
    ImageResource pageFirst();

    @Source(location + "/page-first-disabled.gif")
    ImageResource pageFirstDisabled();

    @Source(location + "/page-last.gif")
    ImageResource pageLast();

    @Source(location + "/page-last-disabled.gif")
    ImageResource pageLastDisabled();

    @Source(location + "/page-next.gif")
    ImageResource pageNext();

    @Source(location + "/page-next-disabled.gif")
    ImageResource pageNextDisabled();

    @Source(location + "/page-prev.gif")
    ImageResource pagePrev();

    @Source(location + "/page-prev-disabled.gif")
    ImageResource pagePrevDisabled();
}
