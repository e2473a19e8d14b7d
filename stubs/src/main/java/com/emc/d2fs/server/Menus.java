// Stand-in for the D2FS server: the menus, context menus and toolbars.
package com.emc.d2fs.server;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.services.menu_service.GetFullMenusTypeRequest;
import com.emc.d2fs.services.menu_service.GetFullMenusTypeResponse;
import com.emc.d2fs.services.menu_service.GetMenuToolbarRequest;
import com.emc.d2fs.services.menu_service.GetMenuToolbarResponse;
import com.emc.d2fs.services.menu_service.GetMenusTypeRequest;
import com.emc.d2fs.services.menu_service.GetMenusTypeResponse;
import com.emc.d2fs.utils.AttributeUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The entries of a menu type for the selected objects, or for a node of the saved searches: the menu of the data file
 * for their object type (a node's type), else the one for any type. An entry with src is a sub-menu: filled with the menu of that type by the full request only, fetched
 * later by the client otherwise. An entry that requires an attribute (e.g. the clipboard for a paste) is disabled
 * unless the request carries it.
 */
final class Menus {

	private static final int MAX_DEPTH = 5;

	private Menus() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetMenusTypeRequest.class, request -> {
			GetMenusTypeResponse response = new GetMenusTypeResponse();
			response.getMenus().addAll(menus(docbase, request.getContext(), request.getType(), request.getId(), request.getAttributes(), false, 0));
			return response;
		});
		endpoint.on(GetFullMenusTypeRequest.class, request -> {
			GetFullMenusTypeResponse response = new GetFullMenusTypeResponse();
			response.getMenus().addAll(menus(docbase, request.getContext(), request.getType(), request.getId(), request.getAttributes(), true, 0));
			return response;
		});
		endpoint.on(GetMenuToolbarRequest.class, request -> {
			GetMenuToolbarResponse response = new GetMenuToolbarResponse();
			response.getMenus().addAll(menus(docbase, request.getContext(), request.getType(), request.getId(), request.getAttributes(), false, 0));
			return response;
		});
	}

	private static List<Menu> menus(Docbase docbase, Context context, String type, String ids, List<Attribute> attributes, boolean full,
			int depth) {
		String objectType = null;
		Element search = ids != null ? Browser.searchElement(docbase.root, ids, null) : null;
		if (search != null) {
			objectType = search.getAttribute("type");
		} else {
			for (Docbase.DocObject object : docbase.getAll(ids, context)) {
				objectType = objectType == null || objectType.equals(object.getType()) ? object.getType() : "";
			}
		}
		Element menu = null;
		for (Element candidate : Docbase.children(docbase.root, "menu")) {
			String forType = candidate.getAttribute("objectType");
			if (candidate.getAttribute("type").equals(type) && (forType.equals(objectType) || forType.isEmpty() && menu == null)) {
				menu = candidate;
			}
		}
		List<Menu> result = new ArrayList<Menu>();
		if (menu != null) {
			for (Element item : Docbase.children(menu, "item")) {
				result.add(entry(docbase, context, item, ids, attributes, full, depth));
			}
		}
		return result;
	}

	private static Menu entry(Docbase docbase, Context context, Element item, String ids, List<Attribute> attributes, boolean full,
			int depth) {
		Menu menu = Docbase.fill(new Menu(), item);
		String requires = item.getAttribute("requires");
		if (!requires.isEmpty() && AttributeUtils.getValueFromList(attributes, requires, "").isEmpty()) {
			menu.setDisabled(true);
		}
		for (Element child : Docbase.children(item, "item")) {
			menu.getMenus().add(entry(docbase, context, child, ids, attributes, full, depth));
		}
		if (full && menu.getSrc() != null && depth < MAX_DEPTH) {
			menu.getMenus().addAll(menus(docbase, context, menu.getSrc(), ids, attributes, true, depth + 1));
		}
		return menu;
	}
}
