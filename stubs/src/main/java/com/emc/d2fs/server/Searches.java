// Stand-in for the D2FS server: the quick search and its results.
package com.emc.d2fs.server;

import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.d2fs.services.content_service.GetSearchContentRequest;
import com.emc.d2fs.services.content_service.GetSearchContentResponse;
import com.emc.d2fs.services.search_service.GetQuickSearchContentRequest;
import com.emc.d2fs.services.search_service.GetQuickSearchContentResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The quick search keeps, as the user's last search, the objects each of whose words is in one of their attribute
 * values (case ignored); the list "node_last_search" and the search content then show them. A facet (attribute name
 * and value) narrows the search content to the objects of that value.
 */
final class Searches {

	private Searches() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetQuickSearchContentRequest.class, request -> {
			GetQuickSearchContentResponse response = new GetQuickSearchContentResponse();
			String terms = request.getSearchTerms() != null ? request.getSearchTerms().trim().toLowerCase(Locale.ROOT) : "";
			if (!terms.isEmpty()) {
				List<String> found = docbase.user(request.getContext()).lastSearch;
				found.clear();
				for (Docbase.DocObject object : docbase.objects.values()) {
					if (matches(object, terms.split("\\s+"))) {
						found.add(object.getId());
					}
				}
				response.setResult(true);
			}
			return response;
		});
		endpoint.on(GetSearchContentRequest.class, request -> {
			List<Docbase.DocObject> objects = Doclists.known(docbase, docbase.user(request.getContext()).lastSearch);
			if (request.getFacetName() != null && request.getFacetValue() != null) {
				for (Iterator<Docbase.DocObject> it = objects.iterator(); it.hasNext();) {
					if (!request.getFacetValue().equals(it.next().attributes.get(request.getFacetName()))) {
						it.remove();
					}
				}
			}
			SearchResults results = new SearchResults();
			results.setDocItems(docbase.docItems(objects, null));
			GetSearchContentResponse response = new GetSearchContentResponse();
			response.setSearchResults(results);
			return response;
		});
	}

	private static boolean matches(Docbase.DocObject object, String[] words) {
		for (String word : words) {
			boolean found = false;
			for (String value : object.attributes.values()) {
				found |= value.toLowerCase(Locale.ROOT).contains(word);
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
