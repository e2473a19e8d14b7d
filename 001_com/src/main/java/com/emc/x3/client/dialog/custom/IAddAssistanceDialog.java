package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.X3AsyncCallback;

import java.util.List;

/**
 * Opens a dialog that returns the chosen strings through the callback.
 */
public interface IAddAssistanceDialog {

	/**
	 * Called when Assistance dialog shows up 
	 * @param asyncCallback
	 */
	void showAddDialog(X3AsyncCallback<List<String>> asyncCallback);
}
