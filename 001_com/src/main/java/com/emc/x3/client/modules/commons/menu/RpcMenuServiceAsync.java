/*
 * Client-side asynchronous counterpart of RpcMenuService. Each method has the same name and
 * parameters as its synchronous twin plus a trailing AsyncCallback. It returns nothing and hands
 * the menu list or the failure to that callback.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Interface for Menu Service fetching Menus and ToolBar.
 *
 */
public interface RpcMenuServiceAsync extends BaseServiceAsync {

	/**
	 * GWT pairs this interface with RpcMenuService by method name and signature, so a change to
	 * either interface must be mirrored in the other.
	 */
	void getFullMenusForType(
			String journeyKey,
			String journeyVersion,
			String type,
			List<Attribute> contexts,
			AsyncCallback<List<Menu>> callback);

	void getMenusForType(
			String journeyKey,
			String journeyVersion,
			String type,
			List<Attribute> contexts,
			AsyncCallback<List<Menu>> callback);

	void getToolbarForType(
			String journeyKey,
			String journeyVersion,
			String type,
			List<Attribute> contexts,
			AsyncCallback<List<Menu>> callback);
}
