/*
 * Extends TreeGrid so expanded nodes are remembered by their "id" value and can be expanded again
 * later. The ids are recorded only while saveExpandState is on. restoreExpandState then walks the
 * store to re-expand them.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;

import java.util.ArrayList;
import java.util.List;

// keeps track of the expanded items so the expand state can be restored
public class DocbrowserTreeGrid<M extends BeanModel> extends TreeGrid<M> {

	public DocbrowserTreeGrid(TreeStore<BeanModel> store, ColumnModel cm) {
		super(store, cm);
	}

	boolean saveExpandState = false;
	List<String> expandIds = new ArrayList<String>();

	public void saveExpandState(boolean bSave) {
		saveExpandState = bSave;
	}

	/**
	 * Expanding adds the id once and collapsing removes it. Because of the contains checks, the
	 * list holds no duplicates.
	 */
	public void setExpanded(M model, boolean expand, boolean deep) {
		super.setExpanded(model, expand, deep);

		if (model != null && saveExpandState) {
			String id = (String) model.get("id");
			if (expand && !expandIds.contains(id)) {
				expandIds.add(id);
			}
			if (!expand && expandIds.contains(id)) {
				expandIds.remove(id);
			}
		}
	}
	
	public void addExpandId(String id){
		if(!saveExpandState){
			return;
		}
		if (!expandIds.contains(id)) {
			expandIds.add(id);
		}
	}
	
	/**
	 * This runs even while saving is off, so a remembered node stays remembered after its id
	 * changes.
	 */
	public void replaceExpandId(String oldId, String newId) {
		int index = expandIds.indexOf(oldId);
		if (index != -1) {
			expandIds.set(index, newId);
		}
	}

	public void clearExpandState() {
		expandIds.clear();
	}

	/**
	 * Walks depth first from parent, where null means the root items, and skips leaves. Each
	 * remembered node is expanded without deep expansion. Only children already in the store are
	 * visited.
	 */
	public void restoreExpandState(M parent) {
		if (!saveExpandState || expandIds.isEmpty()) {
			return;
		}
		List<M> children = (parent == null) ? treeStore.getRootItems() : treeStore.getChildren(parent);
		for (M child : children) {
			if (isLeaf(child)) {
				continue;
			}
			String id = (String) child.get("id");
			if (expandIds.contains(id)) {
				setExpanded(child, true, false);
			}
			restoreExpandState(child);
		}
	}
}
