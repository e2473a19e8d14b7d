/*
 * Headerless, borderless fit-layout widget registered under the facets-manager internal name. Its
 * constructor creates the FacetsManagerController singleton, which getController returns.
 */
package com.emc.x3.client.facets;

import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

/**
 * Responsibility is to retreive and retain the facets object for all the
 * widgets
 */
public class FacetsManagerWidget extends BaseWidget {

	public FacetsManagerWidget(String portalContainerUid) {
		super(X3InternalWidgets.FACETS_MANAGER.toString(), portalContainerUid,
		X3InternalWidgets.FACETS_MANAGER.toString());

		setLayout(new FitLayout());
		setHeaderVisible(false);
		setBorders(false);
		setDisplayed(true);
		 // Runs after the layout setup and replaces any existing controller every time a widget is
		 // built.
		 FacetsManagerController.createInstance(this);
	}

	@Override
	public FacetsManagerController getController() {
		return FacetsManagerController.getInstance();
	}
}
