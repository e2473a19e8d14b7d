/*
 * Holds the latest search facets in static state for other widgets and announces when they are
 * ready. Once createInstance builds it, the controller subscribes to search-document actions,
 * where it remembers the requesting container uid, and to search-stashed events. Each stash event
 * first clears the facets. When the stash reports success and carries the remembered container
 * uid, it copies the facets from SearchManagerController and publishes a facets-stashed event with
 * that uid. getInstance returns null, with a warning, until createInstance has run.
 */
package com.emc.x3.client.facets;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.common.constants.Constants;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.search.SearchManagerController;
import com.emc.x3.constants.events.X3PubSubEvents;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FacetsManagerController extends BaseController {

	private final static Logger LOG = Logger.getLogger(FacetsManagerController.class.getName());

	private static FacetsManagerController singleton;
	
	/**
	 * Static and shared; null until a successful stash for the remembered container, and reset on
	 * every stash event.
	 */
	private static Node facets = null;
	private static String containerId = null;

	/**
	 * Each call replaces the singleton with a new controller, which subscribes to both events
	 * again.
	 */
	public static void createInstance(
			final FacetsManagerWidget widget) {
		singleton = new FacetsManagerController(widget);				
	}

	public static FacetsManagerController getInstance() {
		if (singleton == null) {
			LOG.warning("FacetsManagerController singleton was never created");
		}
		return singleton;
	}
	
	public static Node getFacets() {
		return facets;
	}



	/**
	 * Private constructor for singleton manager
	 * @param widget
	 */
	private FacetsManagerController(FacetsManagerWidget widget) {
		// Subscribing happens in the constructor, so the widget's pub/sub channel must be usable
		// when createInstance is called.
		super(widget, null);
		subscribeToSearchDocument();
		subscribeToSearchStash();
	}
	
	// Remembers the container uid of the latest search request
	public void subscribeToSearchDocument() {
		// Subscription errors are logged, not thrown, so construction still completes.
		try {
			getPubSubWidget().subscribe(X3PubSubEvents.D2_ACTION_SEARCH_DOCUMENT,
					new OpenAjaxCallback(getPubSubWidget()) {
						public void onReceive(X3PubSubEvents event,
								OpenAjaxMessage message) {
							// Only the latest request's uid is kept; a newer search replaces it
							// before an earlier stash arrives.
							containerId = message.getContainerUid();
						}
					});
		} catch (Exception e) {
			LOG.log(Level.SEVERE,"Error on receive of D2_ACTION_SEARCH_DOCUMENT", e);
		}
	}
	
	
	private void subscribeToSearchStash() {
		try {
			getPubSubWidget().subscribe(
					X3PubSubEvents.D2_EVENT_SEARCH_STASHED,
					new OpenAjaxCallback(getPubSubWidget()) {
						public void onReceive(X3PubSubEvents event,
								OpenAjaxMessage message) {
							LOG.log(Level.FINE,"Got the search stashed event, will grab facets information now");
							// Cleared first, so a failed stash or one for another container leaves
							// getFacets returning null rather than older facets.
							facets = null;
							boolean success = message
									.getParameterBoolean(Constants.SUCCESS);
							if (success && message.getContainerUid() == containerId) {
								facets = SearchManagerController
										.getFacets();
								LOG.log(Level.FINE,"Facets information is ready, facets object is "
										+ (facets == null ? "NULL" : "NOT NULL"));
								publishFacetsStashed(containerId);
							}
						}
					});
		} catch (Exception e) {
			LOG.log(Level.SEVERE,"Error on receive of D2_EVENT_SEARCH_STASHED",e);
		}
	}

	/**
	 * Publish Event Facets Utility widget that result has been stashed and is
	 * ready for retrieval
	 */
	private void publishFacetsStashed(String id) {

		LOG.log(Level.FINE,"Publish Facets Stashed event ...");
		// The message carries only the container uid; listeners then read the facets through
		// getFacets.
		OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget());
		oam.setContainerUid(id);
		getPubSubWidget().publish(X3PubSubEvents.D2_EVENT_FACETS_STASHED, oam);
	}	
}
