// Stand-in for the D2FS server: the document lists (folder contents, cabinets, favorites, last search).
package com.emc.d2fs.server;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.services.content_service.GetContentRequest;
import com.emc.d2fs.services.content_service.GetContentResponse;
import com.emc.d2fs.services.content_service.GetDoclistFilterOptionsRequest;
import com.emc.d2fs.services.content_service.GetDoclistFilterOptionsResponse;
import com.emc.d2fs.services.content_service.GetFilteredContentRequest;
import com.emc.d2fs.services.content_service.GetFilteredContentResponse;
import com.emc.d2fs.services.favorites_service.AddToFavoritesRequest;
import com.emc.d2fs.services.favorites_service.AddToFavoritesResponse;
import com.emc.d2fs.services.favorites_service.RemoveFromFavoritesRequest;
import com.emc.d2fs.services.favorites_service.RemoveFromFavoritesResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * The items of a list: "node_favorites" the user's favorites, "node_last_search" the result of the user's last
 * search, the repository (or no id) its cabinets, a folder its children (with the folder as upper item), sorted as
 * the columns say (the default columns of the context's widget). A filter keeps the items whose filter property (the
 * name by default) contains it.
 */
final class Doclists {

	private Doclists() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetContentRequest.class, request -> {
			GetContentResponse response = new GetContentResponse();
			response.setDocItems(list(docbase, request.getContext(), request.getId(), request.getContentTypeName(), null, null,
					Preferences.widgetColumns(docbase, request.getContext(), "default")));
			return response;
		});
		endpoint.on(GetFilteredContentRequest.class, request -> {
			GetFilteredContentResponse response = new GetFilteredContentResponse();
			response.setDocItems(list(docbase, request.getContext(), request.getId(), request.getContentTypeName(), request.getFilter(),
					request.getFilterPropName(), Preferences.widgetColumns(docbase, request.getContext(), "default")));
			return response;
		});
		endpoint.on(GetDoclistFilterOptionsRequest.class, request -> {
			// the text columns of the default list, as label (key) and property (value)
			GetDoclistFilterOptionsResponse response = new GetDoclistFilterOptionsResponse();
			for (Element column : Docbase.children(Preferences.columns(docbase, "default"), "column")) {
				if (column.getAttribute("type").equals("2")) {
					Option option = new Option();
					option.setKey(column.getAttribute("label"));
					option.setValue(column.getAttribute("name"));
					response.getOptions().add(option);
				}
			}
			return response;
		});
		endpoint.on(AddToFavoritesRequest.class, request -> {
			AddToFavoritesResponse response = new AddToFavoritesResponse();
			for (String id : request.getIds()) {
				docbase.get(id);
			}
			response.setResult(docbase.user(request.getContext()).favorites.addAll(request.getIds()));
			return response;
		});
		endpoint.on(RemoveFromFavoritesRequest.class, request -> {
			RemoveFromFavoritesResponse response = new RemoveFromFavoritesResponse();
			response.setResult(docbase.user(request.getContext()).favorites.removeAll(request.getIds()));
			return response;
		});
	}

	static DocItems list(Docbase docbase, Context context, String id, String contentTypeName, String filter, String filterPropName,
			ColumnPreference columns) {
		List<Docbase.DocObject> objects;
		Docbase.DocObject upper = null;
		if ("node_favorites".equals(contentTypeName)) {
			objects = known(docbase, docbase.user(context).favorites);
		} else if ("node_last_search".equals(contentTypeName)) {
			objects = known(docbase, docbase.user(context).lastSearch);
		} else if ("Repository".equals(contentTypeName) || docbase.isRepository(id, context)) {
			objects = docbase.children(null, false);
		} else {
			upper = docbase.get(id);
			objects = docbase.children(id, false);
			sort(docbase, objects, columns);
		}
		if (filter != null && !filter.trim().isEmpty()) {
			String property = filterPropName != null && !filterPropName.isEmpty() ? filterPropName : "object_name";
			String text = filter.trim().toLowerCase(Locale.ROOT);
			for (Iterator<Docbase.DocObject> it = objects.iterator(); it.hasNext();) {
				String value = it.next().attributes.get(property);
				if (value == null || !value.toLowerCase(Locale.ROOT).contains(text)) {
					it.remove();
				}
			}
		}
		return docbase.docItems(objects, upper);
	}

	/** Sorts by the column that has a direction, if any; containers stay first when the preference says so. */
	private static void sort(Docbase docbase, List<Docbase.DocObject> objects, ColumnPreference columns) {
		for (Column column : columns.getColumns()) {
			if (column.getDirection() != null) {
				Comparator<Docbase.DocObject> order = (a, b) -> compare(a.attributes.get(column.getName()),
						b.attributes.get(column.getName()));
				boolean containersFirst = Boolean.parseBoolean(docbase.preference().getAttribute("folderBefore"));
				objects.sort(Comparator.comparing((Docbase.DocObject object) -> containersFirst && !docbase.isContainer(object))
						.thenComparing(column.getDirection().equalsIgnoreCase("desc") ? order.reversed() : order));
			}
		}
	}

	/** Two attribute values: numbers as numbers, other values as text (dates sort so too); no value first. */
	private static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.matches("-?[0-9]{1,18}") && b.matches("-?[0-9]{1,18}") ? Long.compare(Long.parseLong(a), Long.parseLong(b))
				: a.compareToIgnoreCase(b);
	}

	/** The objects of those ids that still exist. */
	static List<Docbase.DocObject> known(Docbase docbase, Collection<String> ids) {
		List<Docbase.DocObject> result = new ArrayList<Docbase.DocObject>();
		for (String id : ids) {
			if (docbase.objects.containsKey(id)) {
				result.add(docbase.objects.get(id));
			}
		}
		return result;
	}
}
