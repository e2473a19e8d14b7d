package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.GroupingStore;

/**
 * Grouping store of the doc list, loaded by a list loader.
 */
public class CustomGroupingStore<M extends ModelData> extends GroupingStore<M> {

	@SuppressWarnings("rawtypes")
	public CustomGroupingStore(ListLoader loader) {
		super(loader);
	}
}
