/*
 * Answers search-result RPC requests on the server. It builds a context for the calling container,
 * records the configuration name on that context, and hands the query to the injected content
 * service.
 */
package com.emc.x3.client.services.search;

import com.emc.d2fs.interfaces.IContentService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.x3.server.GuiceRemoteServiceServlet;
import com.emc.x3.server.utils.ExceptionUtil;
import com.google.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcSearchManagerServiceImpl extends GuiceRemoteServiceServlet implements
    RpcSearchManagerService
{
  private static final long  serialVersionUID = 7453315132764857946L;

  private static final Logger LOG              = LoggerFactory
      .getLogger(RpcSearchManagerServiceImpl.class);

  /**
   * Filled in by Guice field injection rather than by a constructor.
   */
  @Inject
  private IContentService     contentService;

  @Override
  public SearchResults getSearchResults(String containerId, String configName, String searchId,
      String type, String facetName, String facetValue, String resetFacetName,
      String facetCountInfo) throws Exception
  {
    LOG.info("Enter getSearchResults");
    SearchResults searchResults = null;
    try
    {
      Context context = getContext(containerId);
      // The configuration name reaches the content service inside the context, as its widget name,
      // not as a separate argument.
      context.setWidgetName(configName);
      LOG.info("configName is " + configName);
      // Facet arguments pass through unchanged; the view argument is fixed to "details" and the
      // argument after it is always null.
      searchResults = contentService.getSearchContent(context, searchId, type, facetName,
          facetValue, resetFacetName, "details", null, facetCountInfo);
      return searchResults;
    }
    catch (Exception e)
    {
      // Any failure, including one from getContext, is converted by
      // ExceptionUtil.createServerException before it reaches the caller.
      throw ExceptionUtil.createServerException(e);
    }
  }
}
