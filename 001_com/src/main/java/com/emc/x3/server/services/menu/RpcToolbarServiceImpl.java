/*
 * Exposes menu, full-menu and toolbar lookups to the client over RPC. It resolves a Context from
 * the caller's uid and delegates to the injected IMenuService. All three methods follow the same
 * path: log the uid, build the context, call the service, and turn any service failure into the
 * exception the client receives.
 */
package com.emc.x3.server.services.menu;

import com.emc.d2fs.interfaces.IMenuService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.modules.commons.menu.RpcMenuService;
import com.emc.x3.client.modules.commons.toolbar.services.RpcToolbarService;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.ExceptionUtil;
import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RpcToolbarServiceImpl provides an implementation service to display a menu
 * with X3
 * 
 */
public class RpcToolbarServiceImpl extends GuiceRemoteServiceServlet implements RpcToolbarService, RpcMenuService {
	/**
	 * Filled by Guice injection, and every RPC method below dereferences it, so it must be set
	 * before any call arrives.
	 */
	@Inject
	private IMenuService service;
	private static final Logger LOG = LoggerFactory.getLogger(RpcToolbarServiceImpl.class);

	@Override
	public List<Menu> getFullMenusForType(String uid, String id, String type, List<Attribute> attributes) throws X3ServerException {
		LOG.info("Context {}", uid);
		// The context is resolved before the try block, so an exception thrown by getContext
		// propagates as is rather than being converted by the catch below.
		Context context = getContext(uid);
		try {
			return service.getFullMenusContent(context, id, type, attributes);
		} catch (Exception e) {
			// Any exception from the menu service is logged and then rethrown as whatever
			// ExceptionUtil.createServerException builds from it; the toolbar methods below handle
			// failures the same way.
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}

	}

	@Override
	public List<Menu> getMenusForType(String uid, String id, String type, List<Attribute> attributes) throws X3ServerException {
		LOG.info("Context {} with type", uid, type);
		Context context = getContext(uid);
		try {
			return service.getMenusContent(context, id, type, attributes);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	@Override
	public List<Menu> getToolbarForType(String uid, String id, String type, List<Attribute> attributes) throws X3ServerException {
		LOG.info("Context {} with type", uid, type);
		Context context = getContext(uid);
		try {
			return service.getToolbarForType(context, id, type, attributes);
		} catch (Exception e) {
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

}
