package com.extjs.gxt.ui.client.widget.grid.filters;

/**
 * GXT's string filter, for an {@link SSBGridFilters}.
 */
public class SSBStringFilter extends StringFilter implements SSBFilter {

	public SSBStringFilter(String dataIndex) {
		super(dataIndex);
	}

}
