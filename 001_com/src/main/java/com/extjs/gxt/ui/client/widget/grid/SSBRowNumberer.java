package com.extjs.gxt.ui.client.widget.grid;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentPlugin;

/**
 * A column showing the row numbers of an {@link SSBGrid}, to add to the grid as a plugin too.
 * The numbering is GXT's {@link RowNumberer}.
 */
public class SSBRowNumberer extends SSBColumnConfig implements ComponentPlugin {

	private final RowNumberer numberer = new RowNumberer();

	public SSBRowNumberer() {
		setId(numberer.getId());
		setDataIndex(numberer.getDataIndex());
		setHeaderHtml(numberer.getHeaderHtml());
		setWidth(numberer.getWidth());
		setSortable(numberer.isSortable());
		setResizable(numberer.isResizable());
		setFixed(numberer.isFixed());
		setMenuDisabled(numberer.isMenuDisabled());
		setRenderer(numberer.getRenderer());
	}

	public void init(Component component) {
		numberer.init(((SSBGrid<?>) component).getGxtGrid());
	}

}
