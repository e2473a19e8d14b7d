package com.extjs.gxt.ui.client.widget.grid;

/**
 * Renders the header text of a group of rows.
 */
public interface SSBGridGroupRenderer {

	String render(SSBGroupColumnData data);

}
