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

/**
 * The nodes of the tree: "Root" gives the repository node, the repository (or no id) its cabinets, a folder its
 * children. With checkChildren "folder" only folders are listed and counted as children. A tree content holds the
 * whole tree under its node.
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
}
