package com.emc.x3.example.client;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.FilterCallback;
import com.emc.x3.client.common.callback.IDocToolbar;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.doclist.IBreadCrumbBarController;
import com.emc.x3.client.dialog.custom.SaveSearchDialog;
import com.emc.x3.client.facets.FacetsManagerController;
import com.emc.x3.client.modules.commons.toolbar.BreadCrumbBarContainer;
import com.emc.x3.client.modules.commons.toolbar.DocBreadCrumbBar;
import com.emc.x3.client.modules.commons.toolbar.DocMenuToolbar;
import com.emc.x3.client.modules.commons.toolbar.SearchToolbar;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.search.SearchManagerController;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * A product widget that searches: a query typed in either search toolbar runs the quick search, then asks the search
 * manager for the results of that last search (D2_ACTION_SEARCH_DOCUMENT). The hits are shown by name; the facets the
 * facets manager keeps are offered to choose, the chosen ones are in the breadcrumb's facet bar, which resets them.
 * Save search: the dialog gives back the button clicked and the search's name in the attributes handed in.
 */
class ExampleSearch extends BaseWidget implements FilterCallback, IDocToolbar, IBreadCrumbBarController {

	/** The list the quick search fills. */
	private static final String LAST_SEARCH = "node_last_search";

	private final RpcAssistanceBrowseServiceAsync browseService = GWT.create(RpcAssistanceBrowseService.class);

	private final BaseController controller = new BaseController(this) {
	};

	private final BreadCrumbBarContainer breadCrumb = new BreadCrumbBarContainer(this, ce -> layout(true));

	private final FlowPanel facetChoices = new FlowPanel();

	static void addParts() {
		ExampleEntryPoint.addPart("search", "Search", () -> RootPanel.get().add(new ExampleSearch()));
		ExampleEntryPoint.addPart("savesearch", "Save search", () -> {
			List<Attribute> attributes = new ArrayList<Attribute>();
			new SaveSearchDialog(attributes, new AsyncCallback<String>() {
				@Override
				public void onSuccess(String button) {
					ExampleEntryPoint.show("save search " + button + ": "
							+ AttributeUtils.getValueFromList(attributes, SaveSearchDialog.PARAM_SEARCH_NAME));
				}

				@Override
				public void onFailure(Throwable caught) {
				}
			}).show();
		});
	}

	private ExampleSearch() {
		super("exampleSearch", ContextInfoController.getInstance().getContextUid(), "ExampleSearch");
		setId("example-search-widget");
		SearchToolbar searchToolbar = new SearchToolbar(this, this);
		searchToolbar.setId("example-searchtoolbar");
		add(searchToolbar);
		DocMenuToolbar docMenuToolbar = new DocMenuToolbar(this, this);
		docMenuToolbar.setId("example-docmenutoolbar");
		add(docMenuToolbar);
		breadCrumb.setToolBarInUse(BreadCrumbBarContainer.ToolBarTypes.SEARCH_FACET);
		add(breadCrumb);
		add(facetChoices);
		controller.subscribeToEvent(X3PubSubEvents.D2_EVENT_SEARCH_STASHED, new OpenAjaxCallback(this) {
			@Override
			public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
				List<String> names = new ArrayList<String>();
				for (Item item : SearchManagerController.getSearchItems().getItems()) {
					names.add(AttributeUtils.getValueFromList(item.getAttributes(), "object_name"));
				}
				ExampleEntryPoint.show("hits: " + String.join(", ", names));
			}
		});
		controller.subscribeToEvent(X3PubSubEvents.D2_EVENT_FACETS_STASHED, new OpenAjaxCallback(this) {
			@Override
			public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
				showFacets(FacetsManagerController.getFacets());
			}
		});
	}

	/** The chosen facets to the facet bar, a button for each value of the others (facet ids: search¬name¬value). */
	private void showFacets(Node facets) {
		breadCrumb.pushFacets(facets);
		facetChoices.clear();
		for (Node facet : facets.getNodes()) {
			for (Node value : facet.getNodes()) {
				if (!"d2_selected_facet_value".equals(value.getType())) {
					String[] id = value.getId().split("\u00ac");
					facetChoices.add(new Button(SafeHtmlUtils.fromString(facet.getLabel() + ": " + value.getLabel()),
							event -> searchResults(id[1], id[2], null)));
				}
			}
		}
	}

	/** Runs the quick search of the terms, then asks for its results. */
	private void quickSearch(String terms, List<Attribute> attributes) {
		browseService.quickSearchWithOption(getContainerUid(), terms, attributes, new X3AsyncCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				if (result) {
					searchResults(null, null, null);
				}
			}
		});
	}

	/** Asks the search manager for the results of the last search, choosing a facet's value or resetting facets. */
	private void searchResults(String facetName, String facetValue, String resetFacetName) {
		OpenAjaxMessage message = new OpenAjaxMessage(this, LAST_SEARCH);
		message.setParameter("facet_attr_name", facetName);
		message.setParameter("facet_attr_value", facetValue);
		message.setParameter("reset_facet_attr_name", resetFacetName);
		publish(X3PubSubEvents.D2_ACTION_SEARCH_DOCUMENT, message);
	}

	@Override
	public BaseController getController() {
		return controller;
	}

	@Override
	public void onFilterChanged(String filterCaseStr) {
		quickSearch(filterCaseStr, null);
	}

	@Override
	public void onFilterChangedWithOptions(String filterCaseStr, List<Attribute> attributes) {
		quickSearch(filterCaseStr, attributes);
	}

	@Override
	public void handleFilterChanged(String filterCaseStr) {
		quickSearch(filterCaseStr, null);
	}

	@Override
	public void handleResetFilter() {
	}

	@Override
	public void handleFilterChanged(String filterCaseStr, List<Attribute> attributes) {
		quickSearch(filterCaseStr, attributes);
	}

	@Override
	public void handleBreadCrumbSelection(DocBreadCrumbBar crumbBar, String folderId) {
	}

	/** A facet removed from the facet bar (names joined by ¬ when all are cleared): reset. */
	@Override
	public void handleFacetReset(String path, String key, String value) {
		searchResults(null, null, key);
	}
}
