// Stand-in for the D2FS server: the export URLs.
package com.emc.d2fs.server;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.export_service.GetExportFolderResponse;
import com.emc.d2fs.services.export_service.GetExportTicketRequest;
import com.emc.d2fs.services.export_service.GetExportUrlRequest;
import com.emc.d2fs.services.export_service.GetExportUrlResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The URL, under the base URL of the request, that exports a list (the content of a folder, or a list of the user
 * when there is no id) in the asked format with the columns of the column type. Tickets have no entries here.
 */
final class Exports {

	private Exports() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetExportUrlRequest.class, request -> {
			Context context = request.getContext();
			String id = request.getId();
			if (id != null && !docbase.isRepository(id, context)) {
				docbase.get(id);
			}
			GetExportUrlResponse response = new GetExportUrlResponse();
			response.setUrl((request.getBaseUrl() != null ? request.getBaseUrl() : "") + "/servlet/ExportList"
					+ "?uid=" + encode(context != null ? context.getUid() : null)
					+ "&id=" + encode(id)
					+ "&contentType=" + encode(request.getContentType())
					+ "&columnType=" + encode(request.getColumnType())
					+ "&format=" + encode(request.getExportType()));
			return response;
		});
		endpoint.on(GetExportTicketRequest.class, request -> new GetExportFolderResponse());
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return value != null ? URLEncoder.encode(value, "UTF-8") : "";
	}
}
