package com.extjs.gxt.ui.client.widget.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;

/**
 * The column of an {@link SSBGrid}: a GXT column whose cells can also be rendered by an
 * {@link SSBGridCellRenderer}.
 */
public class SSBColumnConfig extends ColumnConfig {

	public SSBColumnConfig() {
	}

	public SSBColumnConfig(String id, String name, int width) {
		super(id, name, width);
	}

	/** Sets the renderer of the cells of this column. */
	public <M extends ModelData> void setRenderer(final SSBGridCellRenderer<M> renderer) {
		setRenderer(renderer == null ? null : new GridCellRenderer<ModelData>() {
			@SuppressWarnings({"unchecked", "rawtypes"})
			public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store, Grid<ModelData> grid) {
				SSBColumnData data = config instanceof SSBColumnData ? (SSBColumnData) config : new SSBColumnData(config);
				return renderer.render((M) model, property, data, rowIndex, colIndex, (ListStore) store, SSBGrid.<M>of(grid),
						data.id);
			}
		});
	}

}
