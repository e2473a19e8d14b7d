/*
 * Servlet that serves relation-widget requests from the client. It turns a session uid into a
 * Context, delegates to the injected details or menu service, and converts any failure into an
 * X3ServerException for the client. The two services are filled by Guice field injection, not by a
 * constructor.
 */
package com.emc.x3.server.services.relation;

import com.emc.d2fs.interfaces.IDetailsService;
import com.emc.d2fs.interfaces.IMenuService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsService;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.ExceptionUtil;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcAssistanceRelationsServiceImpl extends GuiceRemoteServiceServlet implements
        RpcAssistanceRelationsService {

	private static final long serialVersionUID = -3297159373537412283L;
	@Inject
	private IDetailsService service;

    @Inject
    private IMenuService menuService;

	private static final Logger LOG = LoggerFactory.getLogger(RpcAssistanceRelationsServiceImpl.class);

	@Override
	public DocItems getDetailsContent(final String uid, final String configName, String id)
			throws X3ServerException {
		LOG.info("Context {} with ID = {}", uid, id);
		Context context = getContext(uid);
		// Both widget name and type are set before the call, so the details service knows which
		// relations configuration to apply.
		context.setWidgetName(configName);
		context.setWidgetType(X3TypeWidgets.RELATIONS.getType());
		try {
			// The fixed "Relations" string and an empty attribute list request the relations
			// detail view with no extra attributes.
			return service.getDetailContent(context, id, "Relations", new ArrayList<Attribute>());
		} catch (Exception e) {
			LOG.error("{}", e);
			// Every Exception, checked or unchecked, is logged and rethrown as the client-facing
			// exception type. The raw service exception therefore never reaches the caller
			// directly.
			throw ExceptionUtil.createServerException(e);
		}
	}

    @Override
    public List<Menu> getMenusForType(String uid, String id, String type, List<Attribute> attributes)
            throws X3ServerException {
        LOG.info("Context {} with id = {} and type = {}", uid, id, type);
        // Unlike getDetailsContent, this method sets no widget fields on the context. Only the id,
        // type and attribute list shape the menus returned.
        Context context = getContext(uid);
        try {
            return menuService.getMenusContent(context, id, type, attributes);
        } catch (Exception e) {
            LOG.error("{}", e);
            throw ExceptionUtil.createServerException(e);
        }
    }
}
