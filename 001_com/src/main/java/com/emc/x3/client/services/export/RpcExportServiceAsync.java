/*
 * Asynchronous twin of RpcExportService, which GWT pairs with it by name; each method returns void
 * and passes its result to the trailing callback.
 */
package com.emc.x3.client.services.export;

import com.emc.d2fs.models.export_folder_entry.ExportFolderEntry;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface RpcExportServiceAsync extends BaseServiceAsync {

	void getExportTicketUrls(String locale, List<String> tickets, AsyncCallback<List<ExportFolderEntry>> callback);

	/**
	 * Server exceptions, including X3ServerException, reach the callback's onFailure instead of
	 * being thrown.
	 */
	void getExportFolderUrls(String locale, String folderId, boolean includeSubFolder, int format, AsyncCallback<List<ExportFolderEntry>> callback);

	void getExportContentUrl(String contentId, String locale, String location, String format, String destFileName, AsyncCallback<String> callback);
}
