/*
 * Serves the browse remote calls. Each call turns the client's session id into a Context through
 * getContext, in some cases stamps the widget name and type on it, and delegates to one of the
 * injected browser, content, locate, menu, preference, search or condition services. Every method
 * except getSearchResults catches any exception, logs it, and rethrows the server exception that
 * ExceptionUtil builds from it. Several methods replace a null column type with "default" before
 * calling the preference service.
 */
package com.emc.x3.server.services.browse;

import com.emc.d2fs.interfaces.IBrowserService;
import com.emc.d2fs.interfaces.IConditionActionService;
import com.emc.d2fs.interfaces.IContentService;
import com.emc.d2fs.interfaces.ILocateService;
import com.emc.d2fs.interfaces.IMenuService;
import com.emc.d2fs.interfaces.IPreferenceService;
import com.emc.d2fs.interfaces.ISearchService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.menu.Menu;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.ExceptionUtil;
import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcAssistanceBrowseServiceImpl extends GuiceRemoteServiceServlet
implements RpcAssistanceBrowseService
{

	private static final long serialVersionUID = 2645262195182082750L;
	/**
	 * These fields are filled by field injection, so they stay null on an instance the injector
	 * did not build, and every call below would fail.
	 */
	@Inject private IBrowserService browserService;
	@Inject private IPreferenceService prefService;
	@Inject private IContentService contentService;
	@Inject private ILocateService locateService;
	@Inject private IMenuService menuService;
	@Inject private ISearchService searchService;
	@Inject private IConditionActionService condService;
	private static final Logger LOG = LoggerFactory.getLogger(RpcAssistanceBrowseServiceImpl.class);

	/**
	 * Loads the top of the browser tree with no parent id, content "Root" and no type. The widget
	 * name and type are set on the context first, so the request carries that widget's settings.
	 */
	public Node getRepositoryNodes(String uid, String configName, String widgetType)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		context.setWidgetName(configName);
		context.setWidgetType(widgetType);
		try
		{
			return browserService.getBrowserContent(context, null, "Root", null);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * A null parent asks for the root of the given search type; otherwise the parent's id scopes
	 * the lookup. No widget name or type is set on the context here.
	 */
	public Node getSearchNodes(String uid, Node parentNode, String searchType) throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			if (parentNode == null) {
				return browserService.getBrowserContent(context, null, searchType, null);
			}
			return browserService.getBrowserContent(context, parentNode.getId(), searchType, null);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Passes the attributes through to the tree lookup together with the object id and content
	 * type, leaving the fourth argument null.
	 */
	public Node getTreeNodes(String uid, String objectId, String contentType, List<Attribute> attributes) throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return browserService.getTreeContent(context, objectId, contentType, null, attributes);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Uses the repository id from the session's context as the parent, with content "Repository"
	 * and type "folder". The lookup runs inside the try, so a failure reading the repository also
	 * comes back as a server exception.
	 */
	public Node getChildrenFromRepository(String uid, String configName, String widgetType)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		context.setWidgetName(configName);
		context.setWidgetType(widgetType);
		try
		{
			return browserService.getBrowserContent(context, context.getRepository().getId(), "Repository", "folder");
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * A node whose icon contains "vd" or "d2c_snapshot" goes to the two-argument overload. That
	 * overload drops locateId and sets no widget name or type on the context it gets. Any other
	 * node gets a filtered "Folder" listing narrowed by locateId. For example, the icon "vd_doc"
	 * takes the overload path and the icon "folder_open" does not; a null parentNode fails inside
	 * the try and is wrapped.
	 */
	public Node getChildrenFromNode(String uid, Node parentNode, String locateId, String configName, String widgetType)
	throws X3ServerException
	{
		LOG.info("Context {} with Parent Node = {}", uid, parentNode);
		
		Context context = getContext(uid);
		context.setWidgetName(configName);
		context.setWidgetType(widgetType);
		Node node = null;
		try
		{
			if ((parentNode.getIcon() != null)
					&& (((parentNode.getIcon().contains("vd")) || (parentNode.getIcon().contains("d2c_snapshot"))))) {
				// If the overload throws, its exception is logged there, caught again below,
				// logged a second time, and passed through ExceptionUtil once more.
				node = getChildrenFromNode(uid, parentNode);
			} else {
				node = browserService.getFilteredBrowserContent(context, parentNode.getId(), "Folder", "folder", locateId);
			}
			return node;
		}
		
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * An icon containing "vd" switches the content mode to "vd". Any other icon, including
	 * "d2c_snapshot", or a null icon is listed as "Folder" with type "folder".
	 */
	public Node getChildrenFromNode(String uid, Node parentNode)
	throws X3ServerException
	{
		LOG.info("Context {} with Parent Node = {}", uid, parentNode);
		Context context = getContext(uid);
		try
		{
			String contentMode = "Folder";
			if ((parentNode.getIcon() != null) && (parentNode.getIcon().contains("vd"))) {
				contentMode = "vd";
			}
			return browserService.getBrowserContent(context, parentNode.getId(), contentMode, "folder");
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Returns the id list the locate service gives for the object; unlike the other calls, this
	 * one logs nothing on entry.
	 */
	public List<String> getLocationPathIds(String uid, String id)
	throws X3ServerException
	{
		Context context = getContext(uid);
		try
		{
			return locateService.locateById(context, id);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	public Preference getUserPreference(String uid)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return prefService.getPreference(context);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Reads the last search's listing through the fixed content name "node_last_search", with no
	 * id and "details" as the fourth argument.
	 */
	public DocItems getLastSearchDocListItem(String uid)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return contentService.getContent(context, null, "node_last_search", "details", null);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Lists the given id under the content name "d2c_query", with "details" as the fourth
	 * argument.
	 */
	public DocItems getSearchDocListItemFromId(String uid, String id)
	throws X3ServerException
	{
		LOG.info("Context {} with ID = {}", uid, id);
		Context context = getContext(uid);
		try
		{
			return contentService.getContent(context, id, "d2c_query", "details", null);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * The widget type is always forced to the favorites type, whatever the client uses, and null
	 * is passed where other listings pass "details".
	 */
	public DocItems getFavoritesDoclist(String uid, String configName, String id)
	throws X3ServerException
	{
		LOG.info("Context {} with ID = {}", uid, id);
		Context context = getContext(uid);
		context.setWidgetName(configName);
		context.setWidgetType(X3TypeWidgets.FAVORITES.getType());
		try
		{
			DocItems docItem = contentService.getContent(context, id, "node_favorites", null, null);
			
			// A null listing reaches the caller as null.
			if (docItem == null) {
				return null;
			}
			return docItem;
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Only the exact id "space_cabinet" is used as its own content type; any other id is listed as
	 * "Folder". A null id throws NullPointerException inside the try and comes back as a server
	 * exception.
	 */
	public DocItems getFolderDocListItemFromId(String uid, String id, String filter, String filterPropName, String locateId, String configName, String widgetType)
	throws X3ServerException
	{
		LOG.info("Context {} with ID = {}", uid, id);
		Context context = getContext(uid);
		context.setWidgetName(configName);
		context.setWidgetType(widgetType);
		try
		{
			String contentTypeName = "Folder";
			if (id.equals("space_cabinet")) {
				contentTypeName = "space_cabinet";
			}
			return contentService.getFilteredContent(context, id, contentTypeName, "details", null, filter, filterPropName, locateId);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Lists the object's children with content "vd" and "details" as the fourth argument, after
	 * setting the widget name and type on the context.
	 */
	public DocItems getChildrenDocList(String uid, String id, String configName, String widgetType)
	throws X3ServerException
	{
		LOG.info("Context {} with ID = {}", uid, id);
		Context context = getContext(uid);
		context.setWidgetName(configName);
		context.setWidgetType(widgetType);
		try
		{
			return contentService.getContent(context, id, "vd", "details", null);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	public List<Column> getColumnPreferences(String uid, String colType)
	throws X3ServerException
	{
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try
		{
			// Only null is replaced; an empty column type string is passed on as it is.
			if (colType == null) {
				colType = "default";
			}
			return prefService.getColumnPreferences(context, colType);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Lists the repository root: the id comes from the session's context, with content
	 * "Repository" and "details" as the fourth argument.
	 */
	public DocItems getCabinetDocListItem(String uid)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return contentService.getContent(context, context.getRepository().getId(), "Repository", "details", null);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	public List<Option> getDoclistFilterOptions(String uid)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return contentService.getDoclistFilterOptions(context);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Passes false as the last flag, the same value setColumnSelectSettings uses when it writes
	 * these settings.
	 */
	public List<Option> getColumnSelectSettings(String uid, String colType)
	throws X3ServerException
	{
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try
		{
			if (colType == null) {
				colType = "default";
			}
			return prefService.getColumnSelectSettings(context, colType, false);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Only colType gets the null default; typeName is passed on unchanged, even when null.
	 */
	public List<Option> getColumnSourceSettings(String uid, String colType, String typeName)
	throws X3ServerException
	{
		LOG.info("Context {} with colType = {} and typeName = {}", new Object[] { uid, colType, typeName });
		Context context = getContext(uid);
		try
		{
			if (colType == null) {
				colType = "default";
			}
			return prefService.getColumnSrcSettings(context, colType, typeName);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	public List<Option> getColumnTypeSettings(String uid)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return prefService.getColumnTypeSettings(context);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Here the options come before colType in the service call, and the boolean from the
	 * preference service is returned as is.
	 */
	public boolean setColumnSelectSettings(String uid, String colType, List<Option> options)
	throws X3ServerException
	{
		LOG.info("Context {} with colType = {}", uid, colType);
		Context context = getContext(uid);
		try
		{
			if (colType == null) {
				colType = "default";
			}
			return prefService.setColumnSelectSettings(context, options, colType, false);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Forwards the id, type and attributes to the menu service without setting any widget name or
	 * type.
	 */
	public List<Menu> getMenusForType(String uid, String id, String type, List<Attribute> attributes)
	throws X3ServerException
	{
		LOG.info("Context {} with id = {} and type = {}", new Object[] { uid, id, type });
		Context context = getContext(uid);
		try
		{
			return menuService.getMenusContent(context, id, type, attributes);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * Only the boolean from the search service comes back; no search hits are part of this reply.
	 */
	public boolean quickSearch(String uid, String searchTerms)
	throws X3ServerException
	{
		LOG.info("Context {} with terms = {}", uid, searchTerms);
		Context context = getContext(uid);
		try
		{
			return searchService.getQuickSearchContent(context, searchTerms);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	public boolean quickSearchWithOption(String uid, String searchTerms, List<Attribute> attributes)
	throws X3ServerException
	{
		LOG.info("Context {} with terms = {}", uid, searchTerms);
		Context context = getContext(uid);
		try
		{
			return searchService.getQuickSearchContentWithOption(context, searchTerms, attributes);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * The answer comes from evaluating the attributes as a condition through the condition
	 * service; the search service is not called.
	 */
	public boolean isXploreSearch(String uid, List<Attribute> attributes)
	throws X3ServerException
	{
		LOG.info("Context {}", uid);
		Context context = getContext(uid);
		try
		{
			return this.condService.evalCondition(context, attributes);
		}
		catch (Exception e)
		{
			LOG.error("{}", e);
			throw ExceptionUtil.createServerException(e);
		}
	}

	/**
	 * This method declares Exception and has no catch, so failures reach the caller unwrapped and
	 * unlogged. The containerId serves as the session id, and only the widget name is set.
	 * "details" is passed along with the search id, type, facet values and facet count info.
	 */
	public SearchResults getSearchResults(String containerId, String configName, String searchId, String type, String facetName, String facetValue, String resetFacetName, String facetCountInfo)
	throws Exception
	{
		LOG.info("Enter getSearchResults");
		Context context = getContext(containerId);
		context.setWidgetName(configName);
		LOG.info("configName is " + configName);
		return contentService.getSearchContent(context, searchId, type, facetName, facetValue, resetFacetName, "details", null, facetCountInfo);
	}
}
