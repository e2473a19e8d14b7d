// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.export_folder_entry.ExportFolderEntry;

import java.util.List;

public interface IExportService {

	String getExportUrl(Context context, String parentId, String typeName, String colType, String exportType) throws Exception;

	List<ExportFolderEntry> getExportFolderUrls(Context context, String folderId, boolean nativeFormat, int maxDocumentUrls) throws Exception;

	List<ExportFolderEntry> getExportTicketUrls(Context context, List<String> ticketIds) throws Exception;
}
