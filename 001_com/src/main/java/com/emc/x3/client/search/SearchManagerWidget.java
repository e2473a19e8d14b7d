/*
 * A borderless panel with no header and a fit layout that creates the search controller singleton
 * when it is built and returns that controller on request.
 */
package com.emc.x3.client.search;

import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

/**
 * D2 Search Manager Widget
 */
public class SearchManagerWidget extends BaseWidget {

	public SearchManagerWidget(String parentId) {
		super(X3InternalWidgets.SEARCH_MANAGER.toString(), parentId, X3InternalWidgets.SEARCH_MANAGER
				.toString());

		setLayout(new FitLayout());

		setHeaderVisible(false);
		setBorders(false);
		setDisplayed(true);

		// Until this runs, getController returns null, and each new widget replaces the shared
		// controller with its own.
		SearchManagerController.createInstance(this);
	}

	@Override
	public SearchManagerController getController() {
		return SearchManagerController.getInstance();
	}
}
