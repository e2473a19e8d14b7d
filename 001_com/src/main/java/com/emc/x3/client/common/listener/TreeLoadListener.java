/*
 * A GXT load listener that carries a caller-supplied parameter list, which its accessors simply
 * store and return.
 */
package com.emc.x3.client.common.listener;

import com.extjs.gxt.ui.client.event.LoadListener;

import java.util.List;

public class TreeLoadListener extends LoadListener {
	/**
	 * Null until setCallBackParams is called; the list is held by reference, not copied.
	 */
	private List callBackParams;

	public List getCallBackParams() {
		return callBackParams;
	}

	/**
	 * @param callBackParams
	 *            The callBackParams to set.
	 */
	public void setCallBackParams(List callBackParams) {
		this.callBackParams = callBackParams;
	}

}
