package com.extjs.gxt.ui.client.widget.grid;

/**
 * The data of a group of rows, given to an {@link SSBGridGroupRenderer}.
 */
public class SSBGroupColumnData extends GroupColumnData {

}
