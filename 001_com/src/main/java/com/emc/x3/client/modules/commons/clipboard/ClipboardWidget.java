/*
 * Gives the clipboard controller a widget through which it publishes and subscribes on the hub.
 * The constructor builds the widget id from the clipboard widget name, an underscore and the
 * container uid, then creates or fetches the shared controller and stays displayed.
 */
package com.emc.x3.client.modules.commons.clipboard;

import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.widgets.X3InternalWidgets;

public class ClipboardWidget extends BaseWidget {

	/***************************************************************************
	 * Protected variables
	 **************************************************************************/
	protected ClipboardControllerBase controllerBase;

	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	public ClipboardWidget(String containerUid) {
		// ID built as widget name + "_" + containerUid
		super(X3InternalWidgets.CLIPBOARD.toString() + "_" + containerUid,
				containerUid, X3InternalWidgets.CLIPBOARD.toString());

		// create controller singleton
		this.createSingleton();

		// Always displayed
		this.setDisplayed(true);
	}

	/***************************************************************************
	 * Implementation
	 **************************************************************************/
	@Override
	public BaseController getController() {
		// Returns the shared controller, which may have been created with a different
		// ClipboardWidget instance.
		return controllerBase;
	}

	/***************************************************************************
	 * Specific methods
	 **************************************************************************/
	public void createSingleton() {
		// createInstance builds a controller only on its first call; every later widget gets that
		// same controller back.
		controllerBase = ClipboardControllerBase.createInstance(this);
	}
}
