package com.extjs.gxt.ui.client.dnd;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;

/**
 * GXT's grid drag source for an {@link SSBGrid}: it drags the selected rows of the grid, whose
 * component is the SSBGrid.
 */
public class SSBGridDragSource extends GridDragSource {

	/** The grid of this drag source. */
	protected SSBGrid<ModelData> grid;

	@SuppressWarnings({"unchecked", "rawtypes"})
	public SSBGridDragSource(SSBGrid grid) {
		super(grid.getGxtGrid());
		this.grid = grid;
		component = grid;
	}

}
