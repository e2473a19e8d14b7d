// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.search_results;

import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.node.Node;

import java.io.Serializable;

public class SearchResults implements Serializable {

	private DocItems docItems;
	private Node facetNode;

	public DocItems getDocItems() {
		return docItems;
	}

	public void setDocItems(DocItems docItems) {
		this.docItems = docItems;
	}

	public Node getFacetNode() {
		return facetNode;
	}

	public void setFacetNode(Node facetNode) {
		this.facetNode = facetNode;
	}
}
