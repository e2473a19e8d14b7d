package com.extjs.gxt.ui.client.widget.grid.filters;

/**
 * A filter of an {@link SSBGridFilters}: each one is a GXT {@link Filter}.
 */
public interface SSBFilter {

	String getDataIndex();

	Object getValue();

	boolean isActive();

}
