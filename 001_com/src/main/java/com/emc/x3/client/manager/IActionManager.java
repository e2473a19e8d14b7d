/*
 * Declares the contract for an action manager: it runs an action's callbacks, keeps dialog
 * callbacks keyed by action name, can clear them, and exposes the triggering hub message and
 * controller.
 */
package com.emc.x3.client.manager;

import com.emc.d2fs.models.dialog.Dialog;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface IActionManager {

	/**
	 * Call all actions (callbacks) to execute action
	 */
	public void handleAction();

	public AsyncCallback<Dialog> getCallBackForAction(String action);

	public AsyncCallback<Dialog> addCallBackForAction(String action,
			AsyncCallback<Dialog> callback);

	public void resetAllCallBack();

	public OpenAjaxMessage getMessage();

	public BaseController getController();
}
