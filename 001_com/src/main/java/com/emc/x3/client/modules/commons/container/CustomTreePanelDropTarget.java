/*
 * Drop target that turns the GXT nodes of append and insert drops into CustomTreeNode wrappers.
 * Subclasses override the wrapper overloads, and those unwrap the node and pass it on to the base
 * handling.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.TreePanelDropTarget;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel.TreeNode;

/**
 * Drop target of a {@link CustomTreePanel}: the drops are handled on {@link CustomTreePanel.CustomTreeNode}s.
 */
@SuppressWarnings("rawtypes")
public class CustomTreePanelDropTarget extends TreePanelDropTarget {

	protected CustomTreePanel<ModelData> tree;
	/**
	 * Wrapper of the node of the latest insert drop, set before the drop is handled.
	 */
	protected CustomTreePanel<ModelData>.CustomTreeNode activeItem;

	@SuppressWarnings("unchecked")
	public CustomTreePanelDropTarget(CustomTreePanel<?> tree) {
		super(tree);
		this.tree = (CustomTreePanel<ModelData>) tree;
	}

	@Override
	protected void handleAppendDrop(DNDEvent event, TreeNode item) {
		// A drop on no node stays null, and a node whose model the tree cannot find also becomes
		// null.
		handleAppendDrop(event, item == null ? null : tree.findNode(item.getModel()));
	}

	protected void handleAppendDrop(DNDEvent event, CustomTreePanel<ModelData>.CustomTreeNode item) {
		super.handleAppendDrop(event, item == null ? null : item.getTreeNode());
	}

	@Override
	protected void handleInsertDrop(DNDEvent event, TreeNode item, int index) {
		activeItem = tree.findNode(item.getModel());
		handleInsertDrop(event, activeItem, index);
	}

	protected void handleInsertDrop(DNDEvent event, CustomTreePanel<ModelData>.CustomTreeNode item, int index) {
		super.handleInsertDrop(event, item.getTreeNode(), index);
	}
}
