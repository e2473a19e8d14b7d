package com.extjs.gxt.ui.client.widget.grid;

/**
 * The data of a column while an {@link SSBGrid} renders its cells.
 */
public class SSBColumnData extends ColumnData {

	public SSBColumnData() {
	}

	/** Creates a column data with the values of the given one. */
	public SSBColumnData(ColumnData data) {
		id = data.id;
		name = data.name;
		renderer = data.renderer;
		style = data.style;
		cellAttr = data.cellAttr;
		css = data.css;
	}

}
