/*
 * Grid column config that also holds a column name, label, type and display type; these values are
 * only stored and read back, and the constructor passes id, header text and width to the base
 * config.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;

/**
 * Column of the doc list grid, keeping the name, label and type of the column preference it comes from.
 */
public class CustomColumnConfig extends SSBColumnConfig {

	private String columnName;
	private String columnLabel;
	private int columnType;
	private int columnDisplaytype;

	public CustomColumnConfig(String id, String name, int width) {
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

	public int getColumnDisplaytype() {
		return columnDisplaytype;
	}

	public void setColumnDisplaytype(int columnDisplaytype) {
		this.columnDisplaytype = columnDisplaytype;
	}

	/**
	 * Gives the base config's fixed flag under a second name.
	 */
	public boolean isColumnFixed() {
		return isFixed();
	}
}
