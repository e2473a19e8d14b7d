/*
 * Asynchronous GWT counterpart of RpcToolbarService: each method takes the same arguments plus an
 * AsyncCallback that receives the List of Menu or the failure.
 */
package com.emc.x3.client.modules.commons.toolbar.services;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.services.BaseServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * GWT pairs this with RpcToolbarService by name, so any signature change must be made in both
 * interfaces.
 */
public interface RpcToolbarServiceAsync extends BaseServiceAsync {

    void getToolbarForType(String repository, String format, String subtype, List<Attribute> attributes, AsyncCallback<List<Menu>> callback);

    void getMenusForType(String repository, String format, String subType, List<Attribute> attributes, AsyncCallback<List<Menu>> callback);

    void getFullMenusForType(String repository, String format, String subType, List<Attribute> atributes, AsyncCallback<List<Menu>> callback);

}
