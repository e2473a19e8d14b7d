package com.extjs.gxt.ui.client.widget.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.SSBGridEvent;

/**
 * The selection model of an {@link SSBGrid}: GXT's grid selection model, with its mouse click
 * handling taking {@link SSBGridEvent}s.
 *
 * @param <M> the model type
 */
public class SSBGridSelectionModel<M extends ModelData> extends GridSelectionModel<M> {

	/** The grid of this selection model. */
	protected SSBGrid<M> grid;

	@Override
	@SuppressWarnings("rawtypes")
	public void bindGrid(Grid grid) {
		super.bindGrid(grid);
		this.grid = grid == null ? null : SSBGrid.<M>of(grid);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleEvent(BaseEvent e) {
		super.handleEvent(e instanceof SSBGridEvent ? grid.toGxt((SSBGridEvent<M>) e) : e);
	}

	@Override
	protected void handleMouseClick(GridEvent<M> e) {
		handleMouseClick(grid.toSSB(e));
	}

	/** Handles a click on a row: updates the selection as GXT's grid selection model does. */
	protected void handleMouseClick(SSBGridEvent<M> e) {
		super.handleMouseClick(grid.toGxt(e));
	}

}
