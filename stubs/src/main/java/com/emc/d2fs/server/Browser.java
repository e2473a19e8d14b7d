// Stand-in for the D2FS server: the repository tree.
package com.emc.d2fs.server;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.services.browser_service.GetBrowserContentRequest;
import com.emc.d2fs.services.browser_service.GetBrowserContentResponse;
import com.emc.d2fs.services.browser_service.GetFilteredBrowserContentRequest;
import com.emc.d2fs.services.browser_service.GetFilteredBrowserContentResponse;
import com.emc.d2fs.services.browser_service.GetTreeContentRequest;
import com.emc.d2fs.services.browser_service.GetTreeContentResponse;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The nodes of the tree: "Root" gives the repository node, the repository (or no id) its cabinets, a folder its
 * children. With checkChildren "folder" only folders are listed and counted as children. A tree content holds the
 * whole tree under its node. A search type (with no id) gives its node of the saved searches, a node of the saved
 * searches its children (their categories, folders and saved searches).
 */
final class Browser {

	private Browser() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetBrowserContentRequest.class, request -> {
			GetBrowserContentResponse response = new GetBrowserContentResponse();
			response.setNode(browse(docbase, request.getContext(), request.getId(), request.getContentTypeName(), request.getCheckChildren()));
			return response;
		});
		endpoint.on(GetFilteredBrowserContentRequest.class, request -> {
			GetFilteredBrowserContentResponse response = new GetFilteredBrowserContentResponse();
			response.setNode(browse(docbase, request.getContext(), request.getId(), request.getContentTypeName(), request.getCheckChildren()));
			return response;
		});
		endpoint.on(GetTreeContentRequest.class, request -> {
			GetTreeContentResponse response = new GetTreeContentResponse();
			response.setNode(tree(docbase, browse(docbase, request.getContext(), request.getId(), request.getContentTypeName(), request.getCheckChildren())));
			return response;
		});
	}

	/** The node with the whole tree under it: a tree content is answered at once, not a level at a time. */
	private static Node tree(Docbase docbase, Node node) {
		if (node.getNodes().isEmpty()) {
			for (Docbase.DocObject child : docbase.children(node.getId(), false)) {
				node.getNodes().add(docbase.node(child, false));
			}
		}
		for (Node child : node.getNodes()) {
			tree(docbase, child);
		}
		return node;
	}

	private static Node browse(Docbase docbase, Context context, String id, String contentTypeName, String checkChildren) {
		Element search = searchElement(docbase.root, id, contentTypeName);
		if (search != null) {
			return searchNode(search, true);
		}
		boolean foldersOnly = "folder".equals(checkChildren);
		Node node;
		String parentId = null;
		if ("Root".equals(contentTypeName) || docbase.isRepository(id, context)) {
			node = new Node();
			node.setId(docbase.repositoryId(context));
			node.setLabel(docbase.repositoryName(context));
			node.setType("Repository");
			node.setIcon("Repository");
			node.setPathId("/" + node.getId());
			node.setChildren(!docbase.children(null, foldersOnly).isEmpty());
			if ("Root".equals(contentTypeName)) {
				Node root = new Node();
				root.setId("Root");
				root.setChildren(true);
				root.getNodes().add(node);
				return root;
			}
		} else {
			node = docbase.node(docbase.get(id), foldersOnly);
			parentId = id;
		}
		for (Docbase.DocObject child : docbase.children(parentId, foldersOnly)) {
			node.getNodes().add(docbase.node(child, foldersOnly));
		}
		return node;
	}

	/** The search node of the data that the request names: by its id at any depth, else a top one by its type. */
	static Element searchElement(Element parent, String id, String type) {
		for (Element element : Docbase.children(parent, "search-node")) {
			if (id != null ? id.equals(element.getAttribute("id")) : element.getAttribute("type").equals(type)) {
				return element;
			}
			Element found = id != null ? searchElement(element, id, null) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The tree node of a search node, with the nodes under it when asked. */
	private static Node searchNode(Element element, boolean withNodes) {
		Node node = new Node();
		node.setId(element.getAttribute("id"));
		node.setLabel(element.getAttribute("label"));
		node.setType(element.getAttribute("type"));
		node.setIcon(node.getType());
		List<Element> children = Docbase.children(element, "search-node");
		node.setChildren(!children.isEmpty());
		for (int i = 0; withNodes && i < children.size(); i++) {
			node.getNodes().add(searchNode(children.get(i), false));
		}
		return node;
	}
}
