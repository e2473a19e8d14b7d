package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelView;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelView.TreeViewRenderMode;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;

import java.util.List;

/**
 * GXT tree panel rendered through a {@link CustomTreePanelView} (node text title, position and expand state in the
 * markup), with a {@link CustomTreePanelSelectionModel} and {@link CustomTreePanelEvent}s for its listeners.
 */
public class CustomTreePanel<M extends ModelData> extends TreePanel<M> {

	/**
	 * A tree node as seen from outside the tree: wraps the GXT node of a model.
	 */
	public class CustomTreeNode {

		protected Element text, elContainer;
		private final TreeNode node;

		CustomTreeNode(TreeNode node) {
			this.node = node;
		}

		public TreeNode getTreeNode() {
			return node;
		}

		public Element getElement() {
			return node.getElement();
		}

		public M getModel() {
			return node.getModel();
		}

		public CustomTreeNode getParent() {
			TreeNode parent = node.getParent();
			return parent == null ? null : new CustomTreeNode(parent);
		}

		public int indexOf(CustomTreeNode child) {
			return node.indexOf(child.node);
		}

		public boolean isExpanded() {
			return node.isExpanded();
		}

		public boolean isLeaf() {
			return node.isLeaf();
		}
	}

	protected CustomTreePanelView<M> view;

	public CustomTreePanel(TreeStore<M> store) {
		super(store);
		setSelectionModel(new CustomTreePanelSelectionModel<M>());
		setView(new CustomTreePanelView<M>());
	}

	/**
	 * Returns the node of the given model, or null if the model has no node.
	 */
	@SuppressWarnings("unchecked")
	public CustomTreeNode findNode(Object model) {
		TreeNode node = model instanceof ModelData ? findNode((M) model) : null;
		return node == null ? null : new CustomTreeNode(node);
	}

	@Override
	public boolean fireEvent(EventType type, ComponentEvent ce) {
		if (ce instanceof TreePanelEvent && !(ce instanceof CustomTreePanelEvent)) {
			@SuppressWarnings("unchecked")
			CustomTreePanelEvent<M> e = new CustomTreePanelEvent<M>((TreePanelEvent<M>) ce);
			boolean result = super.fireEvent(type, e);
			ce.setCancelled(e.isCancelled());
			return result;
		}
		return super.fireEvent(type, ce);
	}

	@Override
	public CustomTreePanelSelectionModel<M> getSelectionModel() {
		return (CustomTreePanelSelectionModel<M>) super.getSelectionModel();
	}

	public TreeStore<M> getTreeStore() {
		return store;
	}

	@Override
	public CustomTreePanelView<M> getView() {
		return view;
	}

	@Override
	public void setView(TreePanelView<M> view) {
		super.setView(view);
		this.view = (CustomTreePanelView<M>) view;
	}

	@Override
	protected ComponentEvent createComponentEvent(Event event) {
		return new CustomTreePanelEvent<M>(this, event);
	}

	@Override
	protected String renderChild(M parent, M child, int depth, TreeViewRenderMode renderMode) {
		List<M> siblings = parent == null ? store.getRootItems() : store.getChildren(parent);
		return renderChild(parent, child, depth, renderMode, siblings.size(), siblings.indexOf(child), hasChildren(child));
	}

	/**
	 * Renders a node knowing its number of siblings, its index among them and whether it can be expanded.
	 */
	protected String renderChild(M parent, M child, int depth, TreeViewRenderMode renderMode, int siblings, int index, boolean expandable) {
		child = prepareData(child);
		String id = register(child);
		String text = getText(child);
		String plainText = text == null ? null : text.replaceAll("<[^>]*>", "");
		return view.getTemplate(child, id, plainText, text, calculateIconStyle(child), isCheckable(findNode(child)), isChecked(child),
				calcualteJoint(child), depth, renderMode, siblings, index, expandable);
	}
}
