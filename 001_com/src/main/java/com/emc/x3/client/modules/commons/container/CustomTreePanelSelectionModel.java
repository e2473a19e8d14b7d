package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelSelectionModel;

/**
 * Selection model of a {@link CustomTreePanel}.
 */
public class CustomTreePanelSelectionModel<M extends ModelData> extends TreePanelSelectionModel<M> {

	/**
	 * True while the selection is moved by the up or down arrow key.
	 */
	public boolean isUpOrDownKey;

	@Override
	protected void onKeyDown(TreePanelEvent<M> e) {
		isUpOrDownKey = true;
		super.onKeyDown(e);
		isUpOrDownKey = false;
	}

	@Override
	protected void onKeyUp(TreePanelEvent<M> e) {
		isUpOrDownKey = true;
		super.onKeyUp(e);
		isUpOrDownKey = false;
	}
}
