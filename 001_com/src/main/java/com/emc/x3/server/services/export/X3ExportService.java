/*
 * Turns export calls into web service requests. Each method builds a request holding the base URL
 * from the superclass, the caller's context and its own arguments. It sends the request through
 * the injected web service template, casts the reply and returns one field of it. The methods
 * share no state beyond the injected support object and the base URL.
 */
package com.emc.x3.server.services.export;

import com.emc.d2fs.interfaces.IExportService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.export_folder_entry.ExportFolderEntry;
import com.emc.d2fs.services.export_service.GetExportFolderRequest;
import com.emc.d2fs.services.export_service.GetExportFolderResponse;
import com.emc.d2fs.services.export_service.GetExportTicketRequest;
import com.emc.d2fs.services.export_service.GetExportUrlRequest;
import com.emc.d2fs.services.export_service.GetExportUrlResponse;
import com.emc.x3.server.WebServiceSupport;
import com.emc.x3.server.services.X3AbstractService;
import com.google.inject.Inject;

import java.util.List;

/**
 * Implement method of interface IExportService. Provides export URLs
 * using the Webservice.
 */
public class X3ExportService extends X3AbstractService implements
		IExportService {

	/**
	 * Injected field that every method uses to send its request, so it must be set by the injector
	 * before any call.
	 */
	@Inject
	WebServiceSupport webServiceSupport;
	
	/**
	 * This is implementation method of
	 * {@link IExportService#getExportUrl(Context, String, String, String, String)}
	 * 
	 * @see IExportService#getExportUrl(Context, String, String, String, String)
	 * 
	 */
	@Override
	public String getExportUrl(Context context, String parentId, String typeName,
			String colType, String exportType) throws Exception {

		final GetExportUrlRequest request = new GetExportUrlRequest();
		request.setBaseUrl(this.getBaseUrl());
		request.setContext(context);
		// The id and column type are set only when non-null, leaving the request's default in
		// place otherwise. Content type and export type are set as given, even when null.
		if (parentId != null) {
			request.setId(parentId);
		}
		request.setContentType(typeName);
		if (colType != null) {
			request.setColumnType(colType);
		}
		request.setExportType(exportType);
		// The reply is cast to GetExportUrlResponse, so a reply of any other type throws
		// ClassCastException.
		final GetExportUrlResponse gerr = (GetExportUrlResponse) webServiceSupport.getWebServiceTemplate()
				.marshalSendAndReceive(request);

		return gerr.getUrl();
	}

	/**
	 * This is implementation method of
	 * {@link IExportService#getExportFolderUrls(Context, String, boolean, int)}
	 * 
	 * @see IExportService#getExportFolderUrls(Context, String, boolean, int)
	 */
	@Override
	public List<ExportFolderEntry> getExportFolderUrls(Context context,
			String folderId, boolean nativeFormat, int maxDocumentUrls)
			throws Exception {

		final GetExportFolderRequest request = new GetExportFolderRequest();
		request.setBaseUrl(this.getBaseUrl());
		request.setContext(context);
		// Unlike getExportUrl, the folder id is set without a null check.
		request.setId(folderId);
		request.setNative(nativeFormat);
		request.setMaxDocumentUrls(maxDocumentUrls);
		final GetExportFolderResponse gefr = (GetExportFolderResponse) webServiceSupport.getWebServiceTemplate()
				.marshalSendAndReceive(request);

		return gefr.getEntries();

	}

	/**
	 * This is implementation method of
	 * {@link IExportService#getExportTicketUrls(Context, List)}
	 * 
	 * @see IExportService#getExportTicketUrls(Context, List)
	 */
	@Override
	public List<ExportFolderEntry> getExportTicketUrls(Context context,
			List<String> ticketIds) throws Exception {
		final GetExportTicketRequest request = new GetExportTicketRequest();
		request.setBaseUrl(this.getBaseUrl());

		request.setContext(context);
		// The ids are appended to the request's own list, so a null ticketIds throws
		// NullPointerException before anything is sent.
		request.getTicketIds().addAll(ticketIds);

		// A ticket request is answered with the same folder response type, so both methods return
		// entries of the same shape.
		final GetExportFolderResponse gefr = (GetExportFolderResponse) webServiceSupport.getWebServiceTemplate()
				.marshalSendAndReceive(request);

		return gefr.getEntries();
	}

}
