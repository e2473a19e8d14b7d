/*
 * Paging tool bar for pages of pageSize items, which swaps the base bar's first, previous, next
 * and last images, in enabled and disabled forms, for icons from an image bundle.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * GXT paging tool bar showing the x3 paging icons.
 */
public class PagingToolBar extends com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar {

	/**
	 * Made once by deferred binding and shared by every bar.
	 */
	private static final PagingToolBarImagesInterface ICONS = GWT.create(PagingToolBarImagesInterface.class);

	public PagingToolBar(int pageSize) {
		super(pageSize);
		PagingToolBarImages images = new PagingToolBarImages();
		images.setFirst(AbstractImagePrototype.create(ICONS.pageFirst()));
		images.setFirstDisabled(AbstractImagePrototype.create(ICONS.pageFirstDisabled()));
		images.setLast(AbstractImagePrototype.create(ICONS.pageLast()));
		images.setLastDisabled(AbstractImagePrototype.create(ICONS.pageLastDisabled()));
		images.setNext(AbstractImagePrototype.create(ICONS.pageNext()));
		images.setNextDisabled(AbstractImagePrototype.create(ICONS.pageNextDisabled()));
		images.setPrev(AbstractImagePrototype.create(ICONS.pagePrev()));
		images.setPrevDisabled(AbstractImagePrototype.create(ICONS.pagePrevDisabled()));
		// All eight images are set on the holder before it replaces the bar's images in one call.
		setImages(images);
	}
}
