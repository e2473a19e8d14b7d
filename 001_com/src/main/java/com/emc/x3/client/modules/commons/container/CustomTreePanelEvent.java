/*
 * Event of the custom tree, made either from a browser event or as a copy of a GXT tree panel
 * event.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.Event;

/**
 * Event of a {@link CustomTreePanel}.
 */
public class CustomTreePanelEvent<M extends ModelData> extends TreePanelEvent<M> {

	public CustomTreePanelEvent(TreePanel<M> tree, Event event) {
		super(tree, event);
	}

	/**
	 * Copies an event the GXT tree panel creates.
	 */
	public CustomTreePanelEvent(TreePanelEvent<M> e) {
		// Only the tree, item, node, checked state, parent, child and store are copied;
		// CustomTreePanel copies cancellation back by itself.
		super(e.getTreePanel(), e.getItem());
		setNode(e.getNode());
		setChecked(e.isChecked());
		setParent(e.getParent());
		setChild(e.getChild());
		setStore(e.getStore());
	}
}
