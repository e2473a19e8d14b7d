/*
 * Declares the synchronous GWT RPC contract that returns lists of Menu for a repository, format,
 * subtype and attribute list, with server failures thrown as X3ServerException.
 */
package com.emc.x3.client.modules.commons.toolbar.services;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

import java.util.List;

/**
 * The servlet path is resolved relative to the module base URL, and extending XsrfProtectedService
 * means each call must carry a valid XSRF token.
 */
@RemoteServiceRelativePath("toolbarService")
public interface RpcToolbarService extends XsrfProtectedService{


    List<Menu> getToolbarForType(String repository, String format, String subType, List<Attribute> attributes) throws X3ServerException;


    List<Menu> getMenusForType(String repository, String format, String subType, List<Attribute> attributes) throws X3ServerException;

    List<Menu> getFullMenusForType(String repository, String format, String subType, List<Attribute> atributes) throws X3ServerException;

}
