// Stand-in for the D2FS server: the quick search and its results.
package com.emc.d2fs.server;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.d2fs.services.content_service.GetSearchContentRequest;
import com.emc.d2fs.services.content_service.GetSearchContentResponse;
import com.emc.d2fs.services.search_service.GetQuickSearchContentRequest;
import com.emc.d2fs.services.search_service.GetQuickSearchContentResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;

/**
 * The quick search keeps, as the user's last search, the objects each of whose words is in one of their attribute
 * values (case ignored); the list "node_last_search" and the search content then show them. A facet (attribute name
 * and value) chosen in a search content request narrows it, and the next ones, to the objects of that value, until the
 * request resets it or a new quick search comes. The search content's facets are those of the data file, each with the
 * values its results hold, the chosen ones marked.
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
				docbase.user(request.getContext()).facets.clear();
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
			Docbase.UserState user = docbase.user(request.getContext());
			if (request.getResetFacetName() != null) {
				user.facets.keySet().removeAll(Arrays.asList(request.getResetFacetName().split("\u00ac")));
			}
			if (request.getFacetName() != null && request.getFacetValue() != null) {
				user.facets.put(request.getFacetName(), request.getFacetValue());
			}
			List<Docbase.DocObject> objects = Doclists.known(docbase, user.lastSearch);
			for (Iterator<Docbase.DocObject> it = objects.iterator(); it.hasNext();) {
				if (!it.next().attributes.entrySet().containsAll(user.facets.entrySet())) {
					it.remove();
				}
			}
			SearchResults results = new SearchResults();
			results.setDocItems(docbase.docItems(objects, null));
			results.setFacetNode(facets(docbase, request.getId(), objects, user.facets));
			GetSearchContentResponse response = new GetSearchContentResponse();
			response.setSearchResults(results);
			return response;
		});
	}

	/**
	 * The facet node of a search: a node per facet (id "searchId\u00acname", facetSelectAt its rank among the chosen
	 * ones, else -1) with a node per value its objects hold (id "searchId\u00acname\u00acvalue"), typed
	 * d2_selected_facet_value when chosen.
	 */
	private static Node facets(Docbase docbase, String searchId, List<Docbase.DocObject> objects, Map<String, String> chosen) {
		Node root = new Node();
		root.setId(searchId);
		List<String> ranks = new ArrayList<String>(chosen.keySet());
		for (Element facet : Docbase.children(docbase.root, "facet")) {
			String name = facet.getAttribute("name");
			Node node = new Node();
			node.setId(searchId + "\u00ac" + name);
			node.setLabel(facet.getAttribute("label"));
			node.setFacetSelectAt(ranks.indexOf(name));
			Set<String> values = new TreeSet<String>();
			for (Docbase.DocObject object : objects) {
				if (object.attributes.containsKey(name)) {
					values.add(object.attributes.get(name));
				}
			}
			for (String value : values) {
				Node valueNode = new Node();
				valueNode.setId(node.getId() + "\u00ac" + value);
				valueNode.setLabel(value);
				valueNode.setType(value.equals(chosen.get(name)) ? "d2_selected_facet_value" : "d2_facet_value");
				node.getNodes().add(valueNode);
			}
			root.getNodes().add(node);
		}
		return root;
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
