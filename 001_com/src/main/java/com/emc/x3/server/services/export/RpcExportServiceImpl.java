/*
 * Each method logs the context uid and resolves it to a Context with the inherited getContext. It
 * then passes the call to the injected D2FS export service. Any exception from that service is
 * logged and rethrown as X3ServerException through ExceptionUtil. getContext runs outside the try,
 * so its own exceptions are not converted.
 */
package com.emc.x3.server.services.export;

import com.emc.d2fs.interfaces.IExportService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.export_folder_entry.ExportFolderEntry;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.services.export.RpcExportService;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.ExceptionUtil;
import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RpcExportServiceImpl provides the URLs to export contents, folders and tickets.
 */
public class RpcExportServiceImpl extends GuiceRemoteServiceServlet implements RpcExportService {
	/**
	 * Set by Guice field injection when the injector creates this singleton servlet.
	 */
	@Inject
	private IExportService service;
	private static final Logger LOG = LoggerFactory.getLogger(RpcExportServiceImpl.class);

	@Override
	public List<ExportFolderEntry> getExportTicketUrls(String uid, List<String> ticketIds) throws X3ServerException {
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try {
			return service.getExportTicketUrls(context, ticketIds);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public List<ExportFolderEntry> getExportFolderUrls(String uid, String folderId, boolean nativeFormat, int maxDocumentUrls)
			throws X3ServerException {
		LOG.info("Context {} with folder {}", uid, folderId);
		Context context = getContext(uid);
		try {
			// nativeFormat and maxDocumentUrls are passed through unchanged, with no check here.
			return service.getExportFolderUrls(context, folderId, nativeFormat, maxDocumentUrls);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public String getExportContentUrl(String uid, String parentId, String typeName, String colType, String exportType)
			throws X3ServerException {
		LOG.info("Context {} with parent {}", uid, parentId);
		Context context = getContext(uid);
		try {
			// The service method is named getExportUrl, and the four strings reach it in the order
			// given.
			return service.getExportUrl(context, parentId, typeName, colType, exportType);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

}
