package com.extjs.gxt.ui.client.widget.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;

/**
 * Renders the cells of an {@link SSBColumnConfig}.
 *
 * @param <M> the model type
 */
public interface SSBGridCellRenderer<M extends ModelData> {

	/**
	 * Returns the content of a cell: HTML, or a widget to put in the cell.
	 *
	 * @param model the model of the row
	 * @param property the property of the column
	 * @param config the column data
	 * @param rowIndex the row index
	 * @param colIndex the column index
	 * @param store the store of the grid
	 * @param grid the grid
	 * @param id the id of the column
	 * @return the cell content
	 */
	Object render(M model, String property, SSBColumnData config, int rowIndex, int colIndex, ListStore<M> store,
			SSBGrid<M> grid, String id);

}
