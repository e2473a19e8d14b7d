/*
 * Declares the GWT RPC contract for fetching menus and toolbars, served at the relative path
 * "menuService". Because it extends XsrfProtectedService, each call needs a valid XSRF token. All
 * three methods take the same journey key, journey version, type and context attributes, and
 * either return a list of Menu or throw X3ServerException.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

import java.util.List;

@RemoteServiceRelativePath("menuService")
public interface RpcMenuService extends XsrfProtectedService {

	public List<Menu> getFullMenusForType(String journeyKey,
										  String journeyVersion,
										  String type,
										  List<Attribute> contexts) throws X3ServerException;

	public List<Menu> getMenusForType(	String journeyKey,
										String journeyVersion,
										String type,
										List<Attribute> contexts) throws X3ServerException ;

	public List<Menu> getToolbarForType(String journeyKey,
										String journeyVersion,
										String type,
										List<Attribute> contexts) throws X3ServerException;
}
