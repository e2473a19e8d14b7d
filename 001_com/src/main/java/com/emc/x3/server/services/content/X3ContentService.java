/*
 * Forwards content-listing calls to a remote service. Each method copies its arguments into a
 * request object of the matching type and sends it through the web service template taken from the
 * inherited webServiceSupport. It then casts the reply to the matching response type and returns
 * one field from it. The class holds no fields of its own besides the logger, so the methods can
 * be called in any order. Each request carries a Context, or in getMultiContent a list of them. No
 * method catches anything, so send failures and unexpected replies reach the caller.
 */
package com.emc.x3.server.services.content;

import com.emc.d2fs.interfaces.IContentService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.d2_allowed_files.AllowedFiles;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.d2fs.services.content_service.GetAllowedFilesRequest;
import com.emc.d2fs.services.content_service.GetAllowedFilesResponse;
import com.emc.d2fs.services.content_service.GetContentRequest;
import com.emc.d2fs.services.content_service.GetContentResponse;
import com.emc.d2fs.services.content_service.GetDQLContentFromConfigNameRequest;
import com.emc.d2fs.services.content_service.GetDQLContentFromConfigNameResponse;
import com.emc.d2fs.services.content_service.GetDQLContentRequest;
import com.emc.d2fs.services.content_service.GetDQLContentResponse;
import com.emc.d2fs.services.content_service.GetDoclistFilterOptionsRequest;
import com.emc.d2fs.services.content_service.GetDoclistFilterOptionsResponse;
import com.emc.d2fs.services.content_service.GetDynamicContentRequest;
import com.emc.d2fs.services.content_service.GetDynamicContentResponse;
import com.emc.d2fs.services.content_service.GetFacetContentRequest;
import com.emc.d2fs.services.content_service.GetFacetContentResponse;
import com.emc.d2fs.services.content_service.GetFilteredContentRequest;
import com.emc.d2fs.services.content_service.GetFilteredContentResponse;
import com.emc.d2fs.services.content_service.GetMultiContentRequest;
import com.emc.d2fs.services.content_service.GetMultiContentResponse;
import com.emc.d2fs.services.content_service.GetSearchContentRequest;
import com.emc.d2fs.services.content_service.GetSearchContentResponse;
import com.emc.d2fs.services.content_service.GetTasksSearchContentRequest;
import com.emc.d2fs.services.content_service.GetTasksSearchContentResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Seven of the eleven methods return a single DocItems. The others return a list of DocItems, a
 * list of Option, an AllowedFiles or a SearchResults.
 */
public class X3ContentService extends X3AbstractService implements IContentService {
	private static final Logger LOG = LoggerFactory.getLogger(X3ContentService.class);

	@Override
	public DocItems getContent(Context context, String id, String contentTypeName, String viewMode,
			String checkChildren) throws Exception {
		LOG.debug("Enter getContent");
		GetContentRequest request = new GetContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setContentTypeName(contentTypeName);
		request.setViewMode(viewMode);
		request.setCheckChildren(checkChildren);
		LOG.debug("Enter getContent");

		// The reply is cast straight to GetContentResponse. A reply of another type throws
		// ClassCastException, and a null reply makes the next line throw NullPointerException.
		GetContentResponse response = (GetContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	/**
	 * Adds the facet selection to the fields that getContent sends: a facet name, its value, and a
	 * facet name to reset. It passes facetCountInfo through unchanged. Every argument is set as
	 * given, null included.
	 */
	public DocItems getFacetContent(Context context, String id, String contentTypeName, String facetName,
			String facetValue, String resetFacetName, String viewMode, String checkChildren, String facetCountInfo)
			throws Exception {
		LOG.debug("Enter getFacetContent");
		GetFacetContentRequest request = new GetFacetContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setContentTypeName(contentTypeName);
		request.setFacetName(facetName);
		request.setFacetValue(facetValue);
		request.setResetFacetName(resetFacetName);
		request.setViewMode(viewMode);
		request.setCheckChildren(checkChildren);
		request.setFacetCountInfo(facetCountInfo);
		LOG.debug("Enter getFacetContent");

		GetFacetContentResponse response = (GetFacetContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	/**
	 * Sends several contexts in one request and returns the reply's list of DocItems as received.
	 */
	public List<DocItems> getMultiContent(List<Context> contexts, String contentTypeName, String viewMode)
			throws Exception {
		GetMultiContentRequest request = new GetMultiContentRequest();
		// contexts goes straight into addAll with no null check, so pass an empty list rather than
		// null when there is nothing to send.
		request.getContexts().addAll(contexts);
		request.setContentTypeName(contentTypeName);
		request.setViewMode(viewMode);

		GetMultiContentResponse response = (GetMultiContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	/**
	 * Declares no checked exception, so only unchecked failures from the send can escape to the
	 * caller.
	 */
	@Override
	public List<Option> getDoclistFilterOptions(Context context) {
		GetDoclistFilterOptionsRequest request = new GetDoclistFilterOptionsRequest();
		request.setContext(context);
		
		GetDoclistFilterOptionsResponse response = (GetDoclistFilterOptionsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOptions();
	}

	/**
	 * Needs only the context. The AllowedFiles object in the reply is returned unchanged.
	 */
	public AllowedFiles getAllowedFiles(Context context) throws Exception {
		GetAllowedFilesRequest request = new GetAllowedFilesRequest();
		request.setContext(context);

		GetAllowedFilesResponse response = (GetAllowedFilesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getAllowedFiles();
	}

	/**
	 * Sends the same fields as getContent plus a filter value, the name of the property it applies
	 * to, and a locateId. None of them is checked here.
	 */
	@Override
	public DocItems getFilteredContent(Context context, String id, String contentTypeName, String viewMode,
			String checkChildren, String filter, String filterPropName, String locateId) throws Exception {
		GetFilteredContentRequest request = new GetFilteredContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setContentTypeName(contentTypeName);
		request.setViewMode(viewMode);
		request.setCheckChildren(checkChildren);
		request.setFilter(filter);
		request.setFilterPropName(filterPropName);
		request.setLocateId(locateId);

		GetFilteredContentResponse response = (GetFilteredContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	/**
	 * The query text goes into the request's dql field exactly as given, with no escaping or
	 * validation in this method.
	 */
	public DocItems getDQLContent(Context context, String id, String dqlQuery, String viewMode) throws Exception {
		GetDQLContentRequest request = new GetDQLContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setDql(dqlQuery);
		request.setViewMode(viewMode);

		GetDQLContentResponse response = (GetDQLContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	/**
	 * Same shape as getDQLContent, but it sends a configuration name instead of the query text.
	 */
	public DocItems getDQLContentFromConfigName(Context context, String id, String configName, String viewMode)
			throws Exception {
		GetDQLContentFromConfigNameRequest request = new GetDQLContentFromConfigNameRequest();
		request.setContext(context);
		request.setId(id);
		request.setConfigName(configName);
		request.setViewMode(viewMode);

		GetDQLContentFromConfigNameResponse response = (GetDQLContentFromConfigNameResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	public DocItems getDynamicContent(Context context, String id, String contentTypeName, List<Attribute> parameters)
			throws Exception {
		GetDynamicContentRequest request = new GetDynamicContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setContentTypeName(contentTypeName);
		// parameters is added with no null guard, unlike the attribute lists in the creation
		// service, so pass an empty list when there are no parameters.
		request.getAttributes().addAll(parameters);

		GetDynamicContentResponse response = (GetDynamicContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getDocItems();
	}

	/**
	 * Takes the same nine arguments as getFacetContent but returns SearchResults rather than
	 * DocItems. It logs on both entry and exit.
	 */
	@Override
	public SearchResults getSearchContent(Context context, String id, String contentTypeName, String facetName,
			String facetValue, String resetFacetName, String viewMode, String checkChildren, String facetCountInfo)
			throws Exception {
		LOG.debug("Enter getSearchContent");
		GetSearchContentRequest request = new GetSearchContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setContentTypeName(contentTypeName);
		request.setFacetName(facetName);
		request.setFacetValue(facetValue);
		request.setResetFacetName(resetFacetName);
		request.setViewMode(viewMode);
		request.setCheckChildren(checkChildren);
		request.setFacetCountInfo(facetCountInfo);

		GetSearchContentResponse response = (GetSearchContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("Exit getSearchContent");
		return response.getSearchResults();
	}
	
	/**
	 * Parameter order is context, configName, id, searchTerm. In getDQLContentFromConfigName, id
	 * comes before configName, so take care not to swap these two strings when calling.
	 */
	public DocItems getTasksSearchContent(Context context, String configName,String id,String searchTerm) throws Exception {
		LOG.debug("Enter getTasksSearchContent");
		GetTasksSearchContentRequest request = new GetTasksSearchContentRequest();
		request.setContext(context);
		request.setId(id);
		request.setConfigName(configName);
		request.setSearchTerm(searchTerm);
		

		GetTasksSearchContentResponse response = (GetTasksSearchContentResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		LOG.debug("Exit getTasksSearchContent");
		return response.getDocItems();
	}
}
