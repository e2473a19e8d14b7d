// Stand-in for the D2FS server: the details of an object (its relations).
package com.emc.d2fs.server;

import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.services.details_service.GetDetailContentRequest;
import com.emc.d2fs.services.details_service.GetDetailContentResponse;
import com.emc.d2fs.utils.AttributeUtils;

/**
 * The "Relations" detail of an object: one item per relation it is a parent or a child of, the object at the other
 * end, with the relation's id, name, description and the side of the other object ("child" or "parent"). Other
 * details are empty lists.
 */
final class Details {

	private Details() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetDetailContentRequest.class, request -> {
			Docbase.DocObject object = docbase.get(request.getId());
			DocItems docItems = new DocItems();
			if ("Relations".equals(request.getDetailName())) {
				for (Docbase.DocObject relation : docbase.relations) {
					String parent = relation.attributes.get("parent_id");
					String child = relation.attributes.get("child_id");
					if (object.getId().equals(parent) || object.getId().equals(child)) {
						boolean isParent = object.getId().equals(parent);
						Item item = docbase.item(docbase.get(isParent ? child : parent));
						item.getAttributes().add(AttributeUtils.createAttribute("relation_id", relation.getId(), 3));
						item.getAttributes().add(AttributeUtils.createAttribute("relation_name", relation.attributes.get("relation_name")));
						item.getAttributes().add(AttributeUtils.createAttribute("relation_description", relation.attributes.get("description")));
						item.getAttributes().add(AttributeUtils.createAttribute("relation_side", isParent ? "child" : "parent"));
						docItems.getItems().add(item);
					}
				}
			}
			docItems.setCount(docItems.getItems().size());
			docItems.setUpperItem(docbase.item(object));
			GetDetailContentResponse response = new GetDetailContentResponse();
			response.setDocItems(docItems);
			return response;
		});
	}
}
