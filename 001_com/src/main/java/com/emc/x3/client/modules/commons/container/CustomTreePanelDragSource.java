package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.dnd.TreePanelDragSource;

/**
 * Drag source of a {@link CustomTreePanel}.
 */
public class CustomTreePanelDragSource extends TreePanelDragSource {

	public CustomTreePanelDragSource(CustomTreePanel<?> tree) {
		super(tree);
	}
}
