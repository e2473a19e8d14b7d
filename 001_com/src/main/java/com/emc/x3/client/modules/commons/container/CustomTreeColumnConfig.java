package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;

/**
 * Column of the doc browser tree grid, keeping the name, label and type of the column preference it comes from.
 */
public class CustomTreeColumnConfig extends ColumnConfig {

	private String columnName;
	private String columnLabel;
	private int columnType;

	public CustomTreeColumnConfig(String id, String name, int width) {
		super(id, name, width);
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnLabel() {
		return columnLabel;
	}

	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public boolean isColumnFixed() {
		return isFixed();
	}
}
