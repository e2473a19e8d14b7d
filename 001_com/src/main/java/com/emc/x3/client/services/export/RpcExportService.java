/*
 * Declares a GWT RPC service that returns export links: lists of entries for tickets or for a
 * folder, or a single URL for one content item.
 */
package com.emc.x3.client.services.export;

import com.emc.d2fs.models.export_folder_entry.ExportFolderEntry;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

import java.util.List;

/**
 * GWT resolves this servlet at "exportService" relative to the module base URL, and each call must
 * carry an XSRF token.
 */
@RemoteServiceRelativePath("exportService")
public interface RpcExportService extends XsrfProtectedService {

	List<ExportFolderEntry> getExportTicketUrls(String locale, List<String> tickets) throws X3ServerException;
	
	List<ExportFolderEntry> getExportFolderUrls(String locale, String folderId, boolean includeSubFolder, int format) throws X3ServerException;
	
	String getExportContentUrl(String contentId, String locale, String location, String format, String destFileName) throws X3ServerException;
}
