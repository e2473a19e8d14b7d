// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.downloadobjecturls_info.DownloadobjectInfo;
import com.emc.d2fs.models.file_details.FileDetails;
import com.emc.d2fs.models.server_info.ServerInfo;

import java.io.File;
import java.util.List;

public interface IDownloadService {

	List<String> getDownloadUrls(Context context, String id, List<Attribute> parameters) throws Exception;

	String getPageServingUrl(Context context, String objectId, List<Attribute> attributes) throws Exception;

	List<DownloadobjectInfo> getObjectsDownloadUrls(Context context, List<String> objectIds, List<Attribute> parameters) throws Exception;

	List<FileDetails> getDownloadFileDetails(Context context, List<String> ids, List<Attribute> parameters) throws Exception;

	Attribute getFileInfo(Context context, String objectId, String formatName) throws Exception;

	ServerInfo getDefaultServerInfo() throws Exception;

	@Deprecated
	List<String> getUploadUrls(Context context, String objectId, String format, String eventName, int pageNumber, String pageModifier, String configName, String linkId) throws Exception;

	List<String> getUploadUrls(Context context, String objectId, String format, String eventName, int pageNumber, String pageModifier, String configName, String linkId, List<Attribute> parameters) throws Exception;

	List<String> getCheckinUrls(Context context, String objectId, String format, String eventName, int pageNumber, String pageModifier, String configName, String linkId, List<Attribute> parameters) throws Exception;

	List<String> getExtractUrls(Context context, String objectId, String configName, String objectType, String format, String linkId, List<Attribute> parameters) throws Exception;

	boolean canPrintControlledView(Context context, String id, List<Attribute> parameters) throws Exception;

	boolean isProtectedInControlledView(Context context, String id, List<Attribute> parameters) throws Exception;

	List<String> getImportStructureUrls(Context context, String masterId, String folderPath, String structureConfigName, String contentId) throws Exception;

	String getDispatchDownloadUrl(Context context, String id, boolean current, boolean viewNative, List<Attribute> parameters) throws Exception;

	String checkin(Context context, String id, File uploadFile, long fileLength, String contentType, String logEntry, String checkinVersionT, boolean makeCurrent, boolean retainLock, boolean keepSymbolicLabel, boolean keepLogEntry, boolean queueRendition, String location, boolean asynchronous, boolean useBocs, Object contentMover) throws Exception;

	String extractDcoumentProperty(Context context, String id, String configName) throws Exception;

	boolean setDocumentProperty(Context context, String id, String configName) throws Exception;
}
