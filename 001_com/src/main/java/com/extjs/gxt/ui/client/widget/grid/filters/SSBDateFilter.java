package com.extjs.gxt.ui.client.widget.grid.filters;

import java.util.ArrayList;

import com.emc.x3.client.modules.commons.menu.Menu2;
import com.extjs.gxt.ui.client.widget.Component;

/**
 * GXT's date filter, for an {@link SSBGridFilters}; its menu is a {@link Menu2}.
 */
public class SSBDateFilter extends DateFilter implements SSBFilter {

	public SSBDateFilter(String dataIndex) {
		super(dataIndex);
		Menu2 menu2 = new Menu2();
		for (Component item : new ArrayList<Component>(menu.getItems())) {
			menu2.add(item);
		}
		menu = menu2;
	}

	@Override
	public Menu2 getMenu() {
		return (Menu2) menu;
	}

}
