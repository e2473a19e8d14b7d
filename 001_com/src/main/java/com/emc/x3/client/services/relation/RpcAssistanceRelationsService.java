/*
 * Declares the GWT RPC service at "assistanceRelationsService" that returns DocItems for an object
 * id, and the menus for a type and location, both in a given locale.
 */
package com.emc.x3.client.services.relation;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

import java.util.List;

@RemoteServiceRelativePath("assistanceRelationsService")
public interface RpcAssistanceRelationsService extends XsrfProtectedService {

	DocItems getDetailsContent(String contexts, String objectId, String locale) throws X3ServerException;
	
	/**
	 * The attributes are serialized with the request, so Attribute must be GWT-serializable.
	 */
	List<Menu> getMenusForType(String type, String location, String locale, List<Attribute> attributes) throws X3ServerException;
}
