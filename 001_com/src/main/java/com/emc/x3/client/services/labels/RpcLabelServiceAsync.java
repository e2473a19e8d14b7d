/*
 * Callback-based counterpart of RpcLabelService; each call returns at once, and the bundle or any
 * thrown Exception reaches the AsyncCallback.
 */
package com.emc.x3.client.services.labels;

import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.shared.labels.X3LabelsBundle;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface RpcLabelServiceAsync extends BaseServiceAsync {

	void getLabelsBundle(String locale, AsyncCallback<X3LabelsBundle> callback);

	void getDefaultLanguageLabelBundle(AsyncCallback<X3LabelsBundle> callback);

}
