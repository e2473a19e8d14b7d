package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.widget.grid.SSBGridView;

/**
 * The view of the grids of the x3 dialogs.
 */
public class X3GridView extends SSBGridView {

}
