/*
 * Implements the download-service contract by turning each call into a typed request object,
 * sending it through the inherited web service template, and returning one field of the typed
 * reply. Each method that sends a request follows the same steps. It copies the caller's context,
 * ids and options into a fresh request, and for most calls adds the parent service's base URL. It
 * then calls marshalSendAndReceive, casts the reply to the matching response type and returns its
 * payload. This class keeps no state of its own apart from the logger, so its methods may be
 * called in any order, and the URL-returning calls log their result at debug level.
 */
package com.emc.x3.server.services.download;

import com.emc.d2fs.interfaces.IDownloadService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.downloadobjecturls_info.DownloadobjectInfo;
import com.emc.d2fs.models.file_details.FileDetails;
import com.emc.d2fs.models.server_info.ServerInfo;
import com.emc.d2fs.services.download_service.CanPrintControlledViewRequest;
import com.emc.d2fs.services.download_service.CanPrintControlledViewResponse;
import com.emc.d2fs.services.download_service.GetCheckinUrlsRequest;
import com.emc.d2fs.services.download_service.GetCheckinUrlsResponse;
import com.emc.d2fs.services.download_service.GetDefaultDfsServerInfoRequest;
import com.emc.d2fs.services.download_service.GetDefaultDfsServerInfoResponse;
import com.emc.d2fs.services.download_service.GetDispatchDownloadUrlRequest;
import com.emc.d2fs.services.download_service.GetDispatchDownloadUrlResponse;
import com.emc.d2fs.services.download_service.GetDownloadFileDetailsRequest;
import com.emc.d2fs.services.download_service.GetDownloadFileDetailsResponse;
import com.emc.d2fs.services.download_service.GetDownloadUrlsRequest;
import com.emc.d2fs.services.download_service.GetDownloadUrlsResponse;
import com.emc.d2fs.services.download_service.GetExtractDcoumentPropertyRequest;
import com.emc.d2fs.services.download_service.GetExtractDcoumentPropertyResponse;
import com.emc.d2fs.services.download_service.GetExtractUrlsRequest;
import com.emc.d2fs.services.download_service.GetExtractUrlsResponse;
import com.emc.d2fs.services.download_service.GetFileInfoRequest;
import com.emc.d2fs.services.download_service.GetFileInfoResponse;
import com.emc.d2fs.services.download_service.GetImportStructureUrlsRequest;
import com.emc.d2fs.services.download_service.GetImportStructureUrlsResponse;
import com.emc.d2fs.services.download_service.GetObjectsDownloadUrlsRequest;
import com.emc.d2fs.services.download_service.GetObjectsDownloadUrlsResponse;
import com.emc.d2fs.services.download_service.GetUploadUrlsRequest;
import com.emc.d2fs.services.download_service.GetUploadUrlsResponse;
import com.emc.d2fs.services.download_service.IsProtectedInControlledViewRequest;
import com.emc.d2fs.services.download_service.IsProtectedInControlledViewResponse;
import com.emc.d2fs.services.download_service.SetDocumentPropertyRequest;
import com.emc.d2fs.services.download_service.SetDocumentPropertyResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relies on the parent class for webServiceSupport and getBaseUrl; each public method here is a
 * thin client stub whose result is exactly what the remote service returns, with no caching or
 * post-processing.
 */
public class X3DownloadService extends X3AbstractService implements IDownloadService {

	private static final Logger LOG = LoggerFactory.getLogger(X3DownloadService.class);

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getDownloadUrls(com.emc.d2fs.models.context.Context, java.lang.String, java.util.List)
	 */
	@Override
	public List<String> getDownloadUrls(Context context, String id, List<Attribute> parameters) throws Exception {
		// Builds a request for one object id; the caller's attributes are appended to the
		// request's own list, so parameters must be a non-null list (an empty list adds nothing),
		// since Collection.addAll throws on a null argument.
		GetDownloadUrlsRequest request = new GetDownloadUrlsRequest();
		request.setContext(context);
		request.setId(id);
		request.getAttributes().addAll(parameters);
		request.setBaseUrl(getBaseUrl());
		// The reply is cast to the response type matching this request; if the service answered
		// with another type, the cast fails with ClassCastException instead of returning partial
		// data.
		GetDownloadUrlsResponse response = (GetDownloadUrlsResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getDownloadUrls());
		return response.getDownloadUrls();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getPageServingUrl(com.emc.d2fs.models.context.Context, java.lang.String, java.util.List)
	 */
	@Override
	public String getPageServingUrl(Context context, String objectId, List<Attribute> attributes) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getObjectsDownloadUrls(com.emc.d2fs.models.context.Context, java.util.List, java.util.List)
	 */
	@Override
	public List<DownloadobjectInfo> getObjectsDownloadUrls(Context context, List<String> objectIds,
	        List<Attribute> parameters) throws Exception {
		// Sends every id in objectIds in one request, so the service returns one
		// DownloadobjectInfo list for the whole batch instead of one round trip per object; both
		// objectIds and parameters are added without a null check, so callers must pass lists.
		GetObjectsDownloadUrlsRequest request = new GetObjectsDownloadUrlsRequest();
		request.setContext(context);
		request.getObjectIds().addAll(objectIds);
		request.getAttributes().addAll(parameters);
		request.setBaseUrl(getBaseUrl());
		GetObjectsDownloadUrlsResponse response = (GetObjectsDownloadUrlsResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getDownloadobjectInfo());
		return response.getDownloadobjectInfo();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getDownloadFileDetails(com.emc.d2fs.models.context.Context, java.util.List, java.util.List)
	 */
	@Override
	public List<FileDetails> getDownloadFileDetails(Context context, List<String> ids, List<Attribute> parameters)
	        throws Exception {
		// Same batching as getObjectsDownloadUrls but the reply is a list of file details; ids and
		// parameters must both be non-null lists.
		GetDownloadFileDetailsRequest request = new GetDownloadFileDetailsRequest();
		request.setContext(context);
		request.getIds().addAll(ids);
		request.getAttributes().addAll(parameters);
		request.setBaseUrl(getBaseUrl());
		GetDownloadFileDetailsResponse response = (GetDownloadFileDetailsResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getFileDetails());
		return response.getFileDetails();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getFileInfo(com.emc.d2fs.models.context.Context, java.lang.String, java.lang.String)
	 */
	@Override
	public Attribute getFileInfo(Context context, String objectId, String formatName) throws Exception {
		// Sends only the object id and format name; no attributes and no base URL are set, and the
		// reply is read as a single Attribute, not a list.
		GetFileInfoRequest request = new GetFileInfoRequest();
		request.setContext(context);
		request.setObjectId(objectId);
		request.setFormatName(formatName);
		GetFileInfoResponse response = (GetFileInfoResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		return response.getFileInfo();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getDefaultServerInfo()
	 */
	@Override
	public ServerInfo getDefaultServerInfo() throws Exception {
		// Sends an empty request with no context, so the answer cannot depend on the calling
		// user's session.
		GetDefaultDfsServerInfoRequest request = new GetDefaultDfsServerInfoRequest();
		GetDefaultDfsServerInfoResponse response = (GetDefaultDfsServerInfoResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getServerInfo();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getUploadUrls(com.emc.d2fs.models.context.Context, java.lang.String, java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String)
	 */

	@Deprecated
	@Override
	public List<String> getUploadUrls(Context context, String objectId, String format, String eventName, int pageNumber,
	        String pageModifier, String configName, String linkId) throws Exception {
		// The int page number is sent as text, so page 3 becomes "3" and -1 becomes "-1"; this
		// overload carries no attributes, unlike the one below.
		GetUploadUrlsRequest request = new GetUploadUrlsRequest();
		request.setContext(context);
		request.setObjectId(objectId);
		request.setEventName(eventName);
		request.setFormatName(format);
		request.setConfigName(configName);
		request.setPageNumber(Integer.toString(pageNumber));
		request.setPageModifier(pageModifier);
		request.setLinkId(linkId);
		request.setBaseUrl(getBaseUrl());
		GetUploadUrlsResponse response = (GetUploadUrlsResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getUploadUrls());
		return response.getUploadUrls();
	}

	@Override
	public List<String> getUploadUrls(Context context, String objectId, String format, String eventName, int pageNumber,
	        String pageModifier, String configName, String linkId, List<Attribute> parameters) throws Exception {
		// Same request as the deprecated overload plus optional attributes; here a null or empty
		// parameters list is skipped, so callers may pass null.
		GetUploadUrlsRequest request = new GetUploadUrlsRequest();
		request.setContext(context);
		request.setObjectId(objectId);
		request.setEventName(eventName);
		request.setFormatName(format);
		request.setConfigName(configName);
		request.setPageNumber(Integer.toString(pageNumber));
		request.setPageModifier(pageModifier);
		request.setLinkId(linkId);
		request.setBaseUrl(getBaseUrl());
		// The size check only avoids an empty addAll; the null check is the one that matters,
		// since addAll(null) would throw.
		if (parameters != null && parameters.size() > 0) {
			request.getAttributes().addAll(parameters);
		}
		GetUploadUrlsResponse response = (GetUploadUrlsResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getUploadUrls());
		return response.getUploadUrls();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getCheckinUrls(com.emc.d2fs.models.context.Context, java.lang.String, java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public List<String> getCheckinUrls(Context context, String objectId, String format, String eventName,
	        int pageNumber, String pageModifier, String configName, String linkId, List<Attribute> parameters)
	        throws Exception {
		// Mirrors the attribute-bearing getUploadUrls field for field, differing only in the
		// request and response types, so a field added to one usually needs adding to the other;
		// the page number is turned into text the same way.
		GetCheckinUrlsRequest request = new GetCheckinUrlsRequest();
		request.setContext(context);
		request.setObjectId(objectId);
		request.setEventName(eventName);
		request.setFormatName(format);
		request.setConfigName(configName);
		request.setPageNumber(Integer.toString(pageNumber));
		request.setPageModifier(pageModifier);
		request.setLinkId(linkId);
		request.setBaseUrl(getBaseUrl());
		// As in getUploadUrls, attributes are optional and null is tolerated.
		if (parameters != null && parameters.size() > 0) {
			request.getAttributes().addAll(parameters);
		}
		GetCheckinUrlsResponse response = (GetCheckinUrlsResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getCheckinUrls());
		return response.getCheckinUrls();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getExtractUrls(com.emc.d2fs.models.context.Context, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public List<String> getExtractUrls(Context context, String objectId, String configName, String objectType,
	        String format, String linkId, List<Attribute> parameters) throws Exception {
		// Unlike upload and checkin, extract requests carry an object type and no page number or
		// page modifier; parameters are optional here as well.
		GetExtractUrlsRequest request = new GetExtractUrlsRequest();
		request.setContext(context);
		request.setObjectId(objectId);
		request.setConfigName(configName);
		request.setObjectType(objectType);
		request.setFormatName(format);
		request.setLinkId(linkId);
		request.setBaseUrl(getBaseUrl());
		if (parameters != null && parameters.size() > 0) {
			request.getAttributes().addAll(parameters);
		}
		GetExtractUrlsResponse response = (GetExtractUrlsResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getExtractUrls());
		return response.getExtractUrls();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#canPrintControlledView(com.emc.d2fs.models.context.Context, java.lang.String, java.util.List)
	 */
	@Override
	public boolean canPrintControlledView(Context context, String id, List<Attribute> parameters) throws Exception {
		// Returns the service's boolean answer for one id; no base URL is set because no link is
		// built, and parameters must not be null.
		CanPrintControlledViewRequest request = new CanPrintControlledViewRequest();
		request.setContext(context);
		request.setId(id);
		request.getAttributes().addAll(parameters);
		CanPrintControlledViewResponse response = (CanPrintControlledViewResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#isProtectedInControlledView(com.emc.d2fs.models.context.Context, java.lang.String, java.util.List)
	 */
	@Override
	public boolean isProtectedInControlledView(Context context, String id, List<Attribute> parameters) throws Exception {
		// Same shape as canPrintControlledView but a different request type, so the two flags come
		// back independently and a caller needing both makes two round trips.
		IsProtectedInControlledViewRequest request = new IsProtectedInControlledViewRequest();
		request.setContext(context);
		request.setId(id);
		request.getAttributes().addAll(parameters);
		IsProtectedInControlledViewResponse response = (IsProtectedInControlledViewResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getImportStructureUrls(com.emc.d2fs.models.context.Context, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<String> getImportStructureUrls(Context context, String masterId, String folderPath,
	        String structureConfigName, String contentId) throws Exception {
		// Sends no attributes; contentId is set after the base URL, but setter order does not
		// matter because nothing is sent until marshalSendAndReceive.
		GetImportStructureUrlsRequest request = new GetImportStructureUrlsRequest();
		request.setContext(context);
		request.setMasterId(masterId);
		request.setFolderPath(folderPath);
		request.setStructureConfigName(structureConfigName);
		request.setBaseUrl(getBaseUrl());
		request.setContentId(contentId);
		GetImportStructureUrlsResponse response = (GetImportStructureUrlsResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getImportStructureUrls());
		return response.getImportStructureUrls();
	}

	/* (non-Javadoc)
	 * @see com.emc.d2fs.interfaces.IDownloadService#getDispatchDownloadUrl(com.emc.d2fs.models.context.Context, java.lang.String, boolean, boolean, java.util.List)
	 */
	@Override
	public String getDispatchDownloadUrl(Context context, String id, boolean current,
	        boolean viewNative, List<Attribute> parameters) throws Exception {
		// The two booleans travel unchanged to the service, and the reply is a single URL string,
		// not a list.
		GetDispatchDownloadUrlRequest request = new GetDispatchDownloadUrlRequest();
		request.setContext(context);
		request.setId(id);
		request.setCurrent(current);
		request.setViewNative(viewNative);
		// Only null is guarded here; an empty list is still passed to addAll, which appends
		// nothing.
		if (parameters != null) {
			request.getAttributes().addAll(parameters);
		}
		request.setBaseUrl(getBaseUrl());
		GetDispatchDownloadUrlResponse response = (GetDispatchDownloadUrlResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("URL : " + response.getUrl());
		return response.getUrl();
	}

	@Override
	public String checkin(Context context, String id, File uploadFile, long fileLength, String contentType,
	        String logEntry, String checkinVersionT, boolean makeCurrent, boolean retainLock, boolean keepSymbolicLabel,
	        boolean keepLogEntry, boolean queueRendition, String location, boolean asynchronous, boolean useBocs,
	        Object contentMover) throws Exception {
		return null;
	}

	@Override
	public String extractDcoumentProperty(Context context, String id, String configName) throws Exception {
		// Logs the id before the call so a failing request can still be traced in debug output;
		// the reply is the XML text the service produces for this object and config name.
		LOG.debug("document Id : " + id);
		GetExtractDcoumentPropertyRequest request = new GetExtractDcoumentPropertyRequest();
		request.setContext(context);
		request.setConfigName(configName);
		request.setObjectId(id);
		GetExtractDcoumentPropertyResponse response = (GetExtractDcoumentPropertyResponse) webServiceSupport
		        .getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("extracted xml : " + response.getXmlContent());
		return response.getXmlContent();
	}

	@Override
	public boolean setDocumentProperty(Context context, String id, String configName) throws Exception {
		// Sends the same object id and config name as extractDcoumentProperty but returns only the
		// service's result flag, not any property values.
		SetDocumentPropertyRequest request = new SetDocumentPropertyRequest();
		request.setContext(context);
		request.setConfigName(configName);
		request.setObjectId(id);
		SetDocumentPropertyResponse response = (SetDocumentPropertyResponse) webServiceSupport.getWebServiceTemplate()
		        .marshalSendAndReceive(request);
		return response.isResult();
	}
}
