/*
 * A GWT image bundle that gives a prototype for each of two bundled tree icons, one for the
 * expanded state and one for the collapsed state.
 */
package com.emc.x3.client.rtl.images;

import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.ImageBundle;

/**
 * RTL category icons for expand/collapse
 */
public interface RTLXImages extends ImageBundle {
    @Resource("tree-expanded-rtl.png")
    public AbstractImagePrototype tree_expanded();

    @Resource("tree-collapsed-rtl.png")
    public AbstractImagePrototype tree_collapsed();
}
