/*
 * Asynchronous form of RpcPreferenceService used by browser code: each method takes the same
 * leading arguments as its service method plus an AsyncCallback, and returns void. Primitive
 * results are boxed in the callback type, and server failures reach onFailure.
 */
package com.emc.x3.client.services.preference;

import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface RpcPreferenceServiceAsync extends BaseServiceAsync {

	void getPreference(String retrieveName, AsyncCallback<Preference> callback);
	
	void getPortalRowHeight(String userName, AsyncCallback<String> callback);

	void getPortalMenuPosition(String userName, AsyncCallback<String> callback);

	/**
	 * Integer here matches the int that getPortalMenuWidth returns on the server, so the value
	 * arrives boxed.
	 */
	void getPortalMenuWidth(String userName, AsyncCallback<Integer> callback);

	void getColumnPreferences(String userName, String portal, AsyncCallback<List<Column>> callback);

	void getColumnSelectSettings(String columnId, String locale, AsyncCallback<List<Option>> callback);

	void getColumnSourceSettings(String columnId, String locale, String applicationCode,AsyncCallback<List<Option>> callback);

	void getColumnTypeSettings(String locale, AsyncCallback<List<Option>> callback);
	
	void setColumnSelectSettings(String columnId, String locale, List<Option> columnSearch, AsyncCallback<Boolean> callback);
	
	/**
	 * The String result of the save arrives in onSuccess; these signatures must stay aligned with
	 * RpcPreferenceService, or GWT reports a mismatch.
	 */
	void setColumnPreference(String columnId, ColumnPreference columnPreference,
			AsyncCallback<String> callback);
	
	void setTemplateViewPreference(String templateView, String portal,
			AsyncCallback<String> callback);
}
