// Stand-in for the D2FS server: the export URLs, and the lists they export.
package com.emc.d2fs.server;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.services.export_service.GetExportFolderResponse;
import com.emc.d2fs.services.export_service.GetExportTicketRequest;
import com.emc.d2fs.services.export_service.GetExportUrlRequest;
import com.emc.d2fs.services.export_service.GetExportUrlResponse;
import com.emc.d2fs.utils.AttributeUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The URL, under the base URL of the request, that exports a list (the content of a folder, or a list of the user
 * when there is no id) in the asked format with the columns of the column type. Tickets have no entries here.
 * Asked for, the URL answers the list's rows, for the user it was handed to, as CSV under an xls name.
 */
final class Exports {

	static final String LIST_PATH = "/servlet/ExportList";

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
			if (context != null) {
				docbase.exportContexts.put(context.getUid(), context);
			}
			GetExportUrlResponse response = new GetExportUrlResponse();
			response.setUrl((request.getBaseUrl() != null ? request.getBaseUrl() : "") + LIST_PATH
					+ "?uid=" + encode(context != null ? context.getUid() : null)
					+ "&id=" + encode(id)
					+ "&contentType=" + encode(request.getContentType())
					+ "&columnType=" + encode(request.getColumnType())
					+ "&format=" + encode(request.getExportType()));
			return response;
		});
		endpoint.on(GetExportTicketRequest.class, request -> new GetExportFolderResponse());
	}

	/** Answers an export URL: a header line of the column labels, then a line of values per item of the list. */
	static void list(Docbase docbase, HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		String id = query.get("id") == null || query.get("id").isEmpty() ? null : query.get("id");
		StringBuilder csv = new StringBuilder();
		String name;
		try {
			synchronized (docbase) {
				Context context = docbase.exportContexts.get(query.get("uid"));
				ColumnPreference columnPreference = Preferences.columnPreference(docbase, context,
						Preferences.colType(query.get("columnType")));
				List<Column> columns = columnPreference.getColumns();
				DocItems list = Doclists.list(docbase, context, id, query.get("contentType"), null, null, columnPreference);
				csv.append(columns.stream().map(column -> csv(column.getLabel() != null ? column.getLabel() : column.getName()))
						.collect(Collectors.joining(",")));
				for (Item item : list.getItems()) {
					csv.append("\r\n").append(columns.stream()
							.map(column -> csv(AttributeUtils.getValueFromList(item.getAttributes(), column.getName(), "")))
							.collect(Collectors.joining(",")));
				}
				name = list.getUpperItem() != null ? AttributeUtils.getValueFromList(list.getUpperItem().getAttributes(), "object_name")
						: query.get("contentType");
			}
		} catch (D2fsFault e) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = csv.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/vnd.ms-excel; charset=UTF-8");
		exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name.replace("\"", "") + ".xls\"");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A CSV field: quoted when it holds a comma, a quote or a line break. */
	private static String csv(String value) {
		return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return value != null ? URLEncoder.encode(value, "UTF-8") : "";
	}
}
