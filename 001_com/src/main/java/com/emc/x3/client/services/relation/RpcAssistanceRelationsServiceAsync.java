/*
 * Asynchronous twin of RpcAssistanceRelationsService; each call returns void and hands the
 * DocItems or the menu list to its callback.
 */
package com.emc.x3.client.services.relation;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface RpcAssistanceRelationsServiceAsync extends BaseServiceAsync {

	void getDetailsContent(String contexts, String objectId, String locale, AsyncCallback<DocItems> callback);
	
	/**
	 * Argument order must match the service method, with the callback added last.
	 */
	void getMenusForType(String type, String location, String locale, List<Attribute> attributes, AsyncCallback<List<Menu>> callback);
}
