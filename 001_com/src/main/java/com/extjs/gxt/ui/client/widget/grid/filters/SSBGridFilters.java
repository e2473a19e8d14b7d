package com.extjs.gxt.ui.client.widget.grid.filters;

import java.util.List;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;

/**
 * GXT's grid filters, as a plugin of an {@link SSBGrid}: they filter its GXT grid.
 */
public class SSBGridFilters extends GridFilters {

	/** The grid of these filters. */
	protected SSBGrid<ModelData> grid;

	public void addFilter(SSBFilter filter) {
		addFilter((Filter) filter);
	}

	/** Returns the active filters, which are {@link SSBFilter}s. */
	@Override
	@SuppressWarnings("rawtypes")
	public List getFilterData() {
		return super.getFilterData();
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void init(Component component) {
		if (component instanceof SSBGrid) {
			grid = (SSBGrid) component;
			component = grid.getGxtGrid();
		}
		super.init(component);
	}

}
