package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel.Joint;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelView;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

/**
 * View of a {@link CustomTreePanel}: the GXT node markup, with the plain text as title of the node text and the
 * node's position among its siblings and expand state for assistive technologies.
 */
public class CustomTreePanelView<M extends ModelData> extends TreePanelView<M> {

	public String getTemplate(ModelData m, String id, String plainText, String text, AbstractImagePrototype icon, boolean checkable,
			boolean checked, Joint joint, int level, TreeViewRenderMode renderMode, int siblings, int index, boolean expandable) {
		String html = getTemplate(m, id, text, icon, checkable, checked, joint, level, renderMode);
		if (renderMode == TreeViewRenderMode.ALL || renderMode == TreeViewRenderMode.MAIN) {
			html = html.replace("role=\"treeitem\" ", "role=\"treeitem\" aria-setsize=\"" + siblings + "\" aria-posinset=\"" + (index + 1) + "\" "
					+ (expandable ? "aria-expanded=\"" + (joint == Joint.EXPANDED) + "\" " : ""));
		}
		if (plainText != null && (renderMode == TreeViewRenderMode.ALL || renderMode == TreeViewRenderMode.BODY)) {
			html = html.replace("class=\"x-tree3-node-text\"", "class=\"x-tree3-node-text\" title=\"" + plainText.replace("\"", "&quot;") + "\"");
		}
		return html;
	}

	public void onCheckChange(CustomTreePanel<M>.CustomTreeNode node, boolean checkable, boolean check) {
		if (node != null) {
			onCheckChange(node.getTreeNode(), checkable, check);
		}
	}

	/**
	 * Shows an unchecked check box on a node rendered without one.
	 */
	public void addCheckboxToNode(CustomTreePanel<M>.CustomTreeNode node) {
		onCheckChange(node, true, false);
	}

	/**
	 * Removes the check box of a node.
	 */
	public void removeCheckBox(CustomTreePanel<M>.CustomTreeNode node) {
		onCheckChange(node, false, false);
	}
}
