package com.emc.x3.client.search;

import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.constants.Constants;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.dialog.custom.AssistanceBrowseDocumentDialog;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.services.search.RpcSearchManagerService;
import com.emc.x3.client.services.search.RpcSearchManagerServiceAsync;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * D2 Search Manager Controller
 * 
 * Note: This class must subclass BaseController since it utilizes the various
 * asynchronous interfaces and other common routines provided by the base class
 */
public class SearchManagerController extends BaseController {
	private static final Logger LOG = Logger.getLogger(SearchManagerController.class.getName());

	/**
	 * There is one controller for all containers. Each createInstance call replaces it, so the
	 * most recently built widget owns it.
	 */
	private static SearchManagerController singleton = null; // the controller
	// singleton

	private static SearchResults searchResults = null;

	private final RpcSearchManagerServiceAsync searchService;

	/**
	 * Loaded once at class initialisation, from the "AssistanceMessages" bundle registered under
	 * AssistanceBrowseDocumentDialog's class name. Failure labels therefore come from that
	 * dialog's bundle.
	 */
	protected static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
			AssistanceBrowseDocumentDialog.class.getName(), "AssistanceMessages");

	/***
	 * Create an instance of the SearchManagerController
	 * 
	 * @param widget
	 *          widget reference
	 */
	public static void createInstance(SearchManagerWidget widget) {
		// Each call builds a controller that subscribes again. The previous instance is only
		// dropped from this field.
		singleton = new SearchManagerController(widget);
	}

	public static SearchManagerController getInstance() {
		// Returns null with just a warning, so callers must check before use.
		if (singleton == null) {
			LOG.warning("SearchManagerController singleton was never created");
		}
		return singleton;
	}

	/**
	 * Note: Make sure the constructor is always private for this class and only
	 * createInstance can be accessed by the class loader This will enforce that
	 * this class can only be used as a singleton by the class loader
	 */
	private SearchManagerController(SearchManagerWidget widget) {
		super(widget, GWT.<RpcSearchManagerServiceAsync> create(RpcSearchManagerService.class));
		// The cast holds as long as getService returns the proxy given to the super constructor.
		searchService = (RpcSearchManagerServiceAsync) getService();

		LOG.fine("Subscribe search...");
		subscribeToSearch();

	}

	public static DocItems getSearchItems() {

		// The results are static and shared by every container. They are null before the first
		// reply and after a null reply.
		if (searchResults == null) {
			LOG.warning("SearchManagerController.getSearchItems: searchResults is null");
			return null;
		}

		return searchResults.getDocItems();
	}

	/**
	 * Retrieve facets from search results 
	 */
	public static Node getFacets() {

		if (searchResults == null) {
			LOG.warning("SearchManagerController.getFacets: searchResults is null");
			return null;
		}

		return searchResults.getFacetNode();
	}

	/***
	 * Subscribe to D2 Search Event
	 */
	private void subscribeToSearch() {
		try {
			LOG.log(Level.FINE, "SubscribeToSearch - Running D2 Search Manager Controller");
			// A failure to subscribe is logged and swallowed, so construction still completes, but
			// without a search listener.
			getPubSubWidget().subscribe(X3PubSubEvents.D2_ACTION_SEARCH_DOCUMENT,
					new OpenAjaxCallback(getPubSubWidget()) {

						@Override
						public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
							LOG.fine("Received D2_ACTION_SEARCH_DOCUMENT");
							handleD2Search(message);
						}
					});
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Error on receive of D2_ACTION_SEARCH_DOCUMENT", e);
		}
		LOG.fine("subscribeToSearch - Exit");
	}

	private void handleD2Search(OpenAjaxMessage message) {
		LOG.fine("handleD2Search - Enter");
		// Kept final because the callback captures it. The published event carries the same
		// container id as the request.
		final String containerId = message.getContainerUid();
		final String locateId = message.getParameter("locateId");
		String searchType = message.getParameter("searched_type");
		String facet_attr_name = message.getParameter("facet_attr_name");
		String facet_attr_value = message.getParameter("facet_attr_value");
		String reset_facet_attr_name = message.getParameter("reset_facet_attr_name");
		String facet_count_info = message.getParameter("facet_count_info");
		String searchId = message.getId();

		// handle the call back for the rpc call
		AsyncCallback<SearchResults> callback = new X3AsyncCallback<SearchResults>() {

			@Override
			public void onSuccess(SearchResults values) {

				LOG.fine("Got search results through call back");

				// nullify the search results.
				// if we got stuff, update for retrieval by the
				// grid rendering aspect
				searchResults = null;
				// A null reply clears the old results and publishes nothing, so listeners get no
				// stashed event for it.
				if (values != null) {
					searchResults = values;
					publishSearchItemsStashed(locateId, true, containerId);
				}
			}

			@Override
			public void onFailure(Throwable caught) {

				// Publishes before delegating, so listeners hear of the failure even if the base
				// handling throws.
				LOG.fine("Failed to fetch search results");

				// notify listeners that the fetch failed
				publishSearchItemsStashed(null, false, containerId);

				// let the base call back do
				// what needs to be done
				super.onFailure(caught);
			}

			@Override
			protected String getFailureMessage() {

				// The key is looked up in the dialog bundle captured at class load.
				return labelsBundle.getString("docSearchFetchError");
			}

		};

		LOG.fine("trigger D2 Search results");
		
		// The call only queues the request. This catch sees errors raised while sending, and
		// server errors arrive in onFailure instead.
		try {
			// trigger retrieval of the search results
			searchService.getSearchResults(containerId, getPubSubWidget().getConfigName(), searchId, searchType, facet_attr_name, 
					facet_attr_value, reset_facet_attr_name, facet_count_info, callback);
		} catch (Exception e) {
			LOG.severe("Failed to execute search - exception is " + e.toString());
			e.printStackTrace();
		}
		LOG.fine("handleD2Search - Exit");

	}

	/***
	 * Publish the event notifying grid that doc items were stashed
	 * 
	 * @param locateId
	 *          locate id (id of the folder to select in the tree)
	 * @param success
	 *          indicate whether fetch was successful
	 * @param containerId
	 *          the container id pertaining to this event
	 */
	private void publishSearchItemsStashed(String locateId, boolean success, String containerId) {
		// notify the grid widget
		OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget());
		// The value is null on failure, so receivers must not rely on it then.
		oam.setParameter("locateId", locateId); // id of the folder
		oam.setParameter(Constants.SUCCESS, success);
		oam.setContainerUid(containerId);

		LOG.fine("About to publish search stashed event");
		getPubSubWidget().publish(X3PubSubEvents.D2_EVENT_SEARCH_STASHED, oam);
	}

}
