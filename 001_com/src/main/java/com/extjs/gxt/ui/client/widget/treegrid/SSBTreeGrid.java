package com.extjs.gxt.ui.client.widget.treegrid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.event.SSBTreeGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.user.client.Event;

/**
 * An {@link SSBGrid} whose listeners get {@link SSBTreeGridEvent}s, carrying the node of the
 * event's row.
 *
 * @param <M> the model type
 */
public class SSBTreeGrid<M extends ModelData> extends SSBGrid<M> {

	/** A node of the tree: the model of a row. */
	public class SSBTreeNode {

		private final M model;

		public SSBTreeNode(M model) {
			this.model = model;
		}

		public M getModel() {
			return model;
		}
	}

	public SSBTreeGrid(ListStore<M> store, SSBColumnModel cm) {
		super(store, cm);
	}

	@Override
	protected ComponentEvent createComponentEvent(Event event) {
		return new SSBTreeGridEvent<M>(this, event);
	}

	@Override
	protected SSBGridEvent<M> toSSB(GridEvent<M> ge) {
		SSBTreeGridEvent<M> e = (SSBTreeGridEvent<M>) super.toSSB(ge);
		if (e.getModel() != null) {
			e.setTreeNode(new SSBTreeNode(e.getModel()));
		}
		return e;
	}

}
