package com.extjs.gxt.ui.client.widget.treegrid.filters;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;

/**
 * GXT's grid filters for a {@link TreeGrid}: they filter its tree store, locally.
 */
public class TreeGridFilters extends GridFilters {

	public TreeGridFilters() {
		setLocal(true);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected Store<ModelData> getStore() {
		return grid instanceof TreeGrid ? (Store) ((TreeGrid) grid).getTreeStore() : super.getStore();
	}

}
