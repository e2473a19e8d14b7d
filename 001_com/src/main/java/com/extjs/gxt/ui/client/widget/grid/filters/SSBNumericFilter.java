package com.extjs.gxt.ui.client.widget.grid.filters;

/**
 * GXT's numeric filter, for an {@link SSBGridFilters}.
 */
public class SSBNumericFilter extends NumericFilter implements SSBFilter {

	public SSBNumericFilter(String dataIndex) {
		super(dataIndex);
	}

}
