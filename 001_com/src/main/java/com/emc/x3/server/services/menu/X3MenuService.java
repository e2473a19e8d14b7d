/*
 * Serves menu, full-menu and toolbar requests. Each method packs the context, an optional id, the
 * type and the attributes into its own web-service request object. It sends that request through
 * the inherited webServiceSupport template and returns the menus from the reply. The three
 * request-building methods share one shape and differ only in their request and response classes,
 * and getUnityMenusContent reuses the plain menu path.
 */
package com.emc.x3.server.services.menu;

import com.emc.d2fs.interfaces.IMenuService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.services.menu_service.GetFullMenusTypeRequest;
import com.emc.d2fs.services.menu_service.GetFullMenusTypeResponse;
import com.emc.d2fs.services.menu_service.GetMenuToolbarRequest;
import com.emc.d2fs.services.menu_service.GetMenuToolbarResponse;
import com.emc.d2fs.services.menu_service.GetMenusTypeRequest;
import com.emc.d2fs.services.menu_service.GetMenusTypeResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * <code>X3MenuService</code> is an X3 class which implements the interface
 * <code>IMenuService</code>. It's an
 * implementation for X3 menu server services.
 * 
 */
public class X3MenuService extends X3AbstractService implements IMenuService {

	/**
	 * Delegates to getMenusContent, forwarding the context, id, type and attributes.
	 */
	public List<Menu> getUnityMenusContent(Context context, String id, String type, List<Attribute> attributes, boolean includePromoted, boolean includeDemoted)
			throws Exception {
		return getMenusContent(context, id, type, attributes);
	}

	@Override
	public List<Menu> getMenusContent(Context context, String id, String type, List<Attribute> attributes) throws Exception {

		GetMenusTypeRequest request = new GetMenusTypeRequest();
		request.setContext(context);
		// A null id is skipped, so the request keeps whatever id its class defaults to; the
		// full-menu and toolbar methods apply the same rule.
		if (id != null) {
			request.setId(id);
		}
		request.setType(type);
		// attributes is passed straight to addAll, so it must not be null; an empty list just adds
		// nothing.
		request.getAttributes().addAll(attributes);
		// The reply is cast to the expected response class, so a reply of another type fails with
		// ClassCastException instead of returning menus.
		GetMenusTypeResponse response = (GetMenusTypeResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getMenus();
	}

	@Override
	public List<Menu> getFullMenusContent(Context context, String id, String type, List<Attribute> attributes) throws Exception {
		GetFullMenusTypeRequest request = new GetFullMenusTypeRequest();
		request.setContext(context);
		if (id != null) {
			request.setId(id);
		}
		request.setType(type);
		request.getAttributes().addAll(attributes);
		GetFullMenusTypeResponse response = (GetFullMenusTypeResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getMenus();
	}

	@Override
	public List<Menu> getToolbarForType(Context context, String id, String type, List<Attribute> attributes) throws Exception {
		GetMenuToolbarRequest request = new GetMenuToolbarRequest();
		request.setContext(context);
		if (id != null) {
			request.setId(id);
		}
		request.setType(type);
		request.getAttributes().addAll(attributes);
		GetMenuToolbarResponse response = (GetMenuToolbarResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getMenus();
	}
}
