package com.extjs.gxt.ui.client.widget.grid.filters;

/**
 * GXT's boolean filter, for an {@link SSBGridFilters}.
 */
public class SSBBooleanFilter extends BooleanFilter implements SSBFilter {

	public SSBBooleanFilter(String dataIndex) {
		super(dataIndex);
	}

}
