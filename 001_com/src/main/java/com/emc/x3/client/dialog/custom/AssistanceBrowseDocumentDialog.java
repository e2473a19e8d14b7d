/*
 * Implements a modal document picker that lets the user choose repository items through a folder
 * tree, a favorites list or a search bar, each shown as a toggle button above a shared document
 * grid. A tree selection goes through doSelectionChange to showDoclist, which picks one service
 * call by mode and parent id; the reply goes through displayDocItems, which fills the grid and
 * toolbar, and is cached per mode in savedDocItems so switching modes can redraw it without a new
 * request. A grid selection is turned by handleGridSelection into three index-aligned lists of
 * ids, names and D models, which getDataSelected returns. Searches (quick, with options, or from a
 * pub/sub message) put the dialog into search mode and then list the "node_last_search"
 * pseudo-parent. D objects come only from createModelData, so a subclass must override it before
 * any grid selection is made.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.search_results.SearchResults;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.IDocToolbar;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.WebFontUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.controller.doclist.IDoclistController;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.modules.commons.container.BrowserContainer;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.container.DoclistContainer;
import com.emc.x3.client.modules.commons.toolbar.DocBreadCrumbBar;
import com.emc.x3.client.modules.commons.toolbar.DocMenuToolbar.SearchOptions;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.preference.ColPref;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style.HorizontalAlignment;
import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.Style.Orientation;
import com.extjs.gxt.ui.client.Style.SelectionMode;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.TreeStoreEvent;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dialog that acts as its own tree, grid and toolbar controller: BrowserContainer,
 * DoclistContainer and the doclist toolbar are built with this instance and call back into the
 * handle* methods. D is the model type returned to the caller, built by createModelData from a
 * label and an id.
 */
public class AssistanceBrowseDocumentDialog<D extends ModelData> extends X3Dialog implements IAssistanceDialog<D>, IBrowserController, IDoclistController, IDocToolbar, KeyDownHandler {

	private static final Logger LOG = Logger.getLogger(AssistanceBrowseDocumentDialog.class.getName());

	protected static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
			AssistanceBrowseDocumentDialog.class.getName(), "AssistanceMessages");
	/**
	 * Bundle for the paging-bar messages that displayDocItems chooses between when a listing may
	 * have more rows on the server.
	 */
	protected static X3ResourceBundle labelsBundleDoclist = LabelsManagerClient.getInstance().getBundle(
			AssistanceBrowseDocumentDialog.class.getName(), "DoclistContainerMessages");

	// info dctm parameter
	private final ArrayList<D> dataLabelledList;
	/**
	 * The name list, the id list and dataLabelledList are refilled together in
	 * handleGridSelection, one entry each per selected Item row, so index i in each describes the
	 * same document.
	 */
	private final ArrayList<String> documentNameList;
	private final ArrayList<String> documentIdList;
	/**
	 * Same list instance is returned by every getDataSelected call; it is cleared and refilled
	 * each time, so a caller holding it sees its contents change.
	 */
	private final List<D> dataSelected;
	/**
	 * Last Node chosen in the tree, set even when the node has no id; getSelectedParentId,
	 * selectElement and initCurrentFolderSearchOption read it.
	 */
	private Node selectedNodeItem = null;

	protected final BrowserContainer browser;
	protected final AssistanceBrowseDocumentDoclistToolbar toolbar;
	protected AssistanceBrowseSearchBar<D> searchbar;
	protected final DoclistContainer doclist;
	protected final LayoutContainer centerContainer;
	protected final ContentPanel centerPanel;

	private final String containerUid;
	/**
	 * Static, so every instance of this dialog shares it; the handleD2Search callback writes it
	 * and publishSearchItemsStashed reads it.
	 */
	private static SearchResults searchResults = null;
	/**
	 * Created on first use by getColPref and replaced only by changeColType when the column key
	 * type differs.
	 */
	private ColPref colPref = null;
	/**
	 * One-shot locate id: selectElement sets it before forcing a reload, and the data proxy passes
	 * it to the next getChildrenFromNode call, then clears it.
	 */
	private String tmpLocateId = null;
	/**
	 * Holds the pending DataChanged listener installed by selectElement; the listener compares
	 * against this field and removes itself before retrying.
	 */
	private Listener<TreeStoreEvent<BeanModel>> dataChangedListener = null;

	/**
	 * GWT.create makes the client-side async proxy for the browse service; every server call in
	 * this class goes through it.
	 */
	private final RpcAssistanceBrowseServiceAsync assistanceBrowseService = (RpcAssistanceBrowseServiceAsync) GWT
			.create(RpcAssistanceBrowseService.class);

	/**
	 * Read once per instance; it decides button alignment, the side the tree panel sits on and
	 * which margin of the document area is zero.
	 */
	boolean isRTL = HtmlUtils.isRTL();

	protected ToggleButton browseButton;
	protected ToggleButton favoritesButton;
	protected ToggleButton recentButton;
	protected ToggleButton searchButton;

	/**
	 * Toggle buttons actually created, in creation order; toggleButton releases every one except
	 * the pressed button.
	 */
	protected final ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();

	protected enum DisplayMode {
		BROWSE, FAVORITES, RECENT, SEARCH
	}

	/**
	 * Null until the first display* call, so that first call always passes the "mode changed"
	 * check and builds its layout.
	 */
	protected DisplayMode currentDisplayMode;
	/**
	 * Latest DocItems reply per mode, written by saveDocItems and read back by restoreDocItems
	 * when the user returns to a mode.
	 */
	protected final HashMap<DisplayMode, DocItems> savedDocItems = new HashMap<DisplayMode, DocItems>();

	/**
	 * Holds the tree panel (west, or east when right-to-left) and centerContainer (center); the
	 * layout data field keeps its placement in the dialog.
	 */
	private ContentPanel mainPanel;
	private BorderLayoutData mainLayoutData;

	/**
	 * Delegates to the X3Dialog controller; the constructor calls it while building the tree and
	 * doclist, so it must already work right after super(containerUid).
	 */
	public IPubSubWidget getPubSubWidget() {
		return getController().getPubSubWidget();
	}
	
	/**
	 * Constructor
	 * 
	 * @param containerUid
	 * @param options
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AssistanceBrowseDocumentDialog(String containerUid, AssistanceBrowseOptions... options) {
		super(containerUid);
		removeStyleName("x3-form");

		this.containerUid = containerUid;

		this.setMinWidth(750);
		this.setMinHeight(500);
		this.setModal(true);
		this.setClosable(true);
		this.setBlinkModal(true);
		this.setLayout(new BorderLayout());
		this.setBodyBorder(false);
		// With hide-on-click set, both OK and Cancel close the dialog.
		this.setButtons("okcancel");
		this.setHideOnButtonClick(true);

		if (isRTL == true) {
			// put the buttons on the left side for right-to-left layouts
			this.setButtonAlign(HorizontalAlignment.LEFT);
			this.setStyleAttribute("text-align", "right");
		}

		// Only the first options object is used. With no options, only browse is enabled; if an
		// options object enables none of browse, favorites, recent or search, browse is forced on,
		// so at least one mode stays available.
		AssistanceBrowseOptions assistanceBrowseOptions;
		if (options == null || options.length == 0) {
			assistanceBrowseOptions = new AssistanceBrowseOptions();
			assistanceBrowseOptions.browse = true;
		} else {
			assistanceBrowseOptions = options[0];
			// at least one must be present !!!!
			if (!assistanceBrowseOptions.browse && !assistanceBrowseOptions.favorites && !assistanceBrowseOptions.recent
					&& !assistanceBrowseOptions.search) {
				assistanceBrowseOptions.browse = true;
			}
		}

		// title
		if (StringUtils.isNullOrEmptyTrimmed(assistanceBrowseOptions.title)) {
			assistanceBrowseOptions.title = labelsBundle.getString("assistanceBrowserDocTitle");
		}
		this.setHeadingHtml(assistanceBrowseOptions.title);
		this.getHeader().setTitle(assistanceBrowseOptions.title);

		// main panel
		mainPanel = new ContentPanel(new BorderLayout());
		mainPanel.setHeaderVisible(false);
		mainLayoutData = new BorderLayoutData(LayoutRegion.CENTER);
		this.add(mainPanel, mainLayoutData);

		// The top bar with mode buttons is built only when more than browsing is enabled;
		// browse-only dialogs open straight into the tree view.
		if (!assistanceBrowseOptions.isBrowseOnly()) {
			// top toolbar
			RowLayout l = new RowLayout(Orientation.HORIZONTAL);
			ContentPanel topBarPanel = new ContentPanel(l);
			BorderLayoutData topbarLayoutData = new BorderLayoutData(LayoutRegion.NORTH, 35);
			topbarLayoutData.setMargins(new Margins(0, 10, 0, 10));
			this.add(topBarPanel, topbarLayoutData);

			// Shared by every mode button; only a Toggle event whose button ends up pressed
			// switches the mode, so events from buttons being released do nothing.
			Listener<ButtonEvent> listener = new Listener<ButtonEvent>() {
				@Override
				public void handleEvent(ButtonEvent be) {
					ToggleButton sourceButton = (ToggleButton) be.getSource();
					if (sourceButton.isPressed()) {
						toggleButton(sourceButton);
					}
				}
			};

			// Browse Button
			if (assistanceBrowseOptions.browse) {
				browseButton = new ToggleButton(WebFontUtils.getMarkup("menuFolder") + " " + labelsBundle.getString("buttonBrowse"));
				browseButton.setId("assistance-browse-button");
				// A pressed button can't be released by clicking it again, so one mode button
				// stays pressed once any has been chosen.
				browseButton.setAllowDepress(false);
				browseButton.addStyleName("x3-assistance");
				browseButton.addListener(Events.Toggle, listener);
				buttons.add(browseButton);

				topBarPanel.add(browseButton, new RowData(-1, 30, new Margins(0, 10, 0, 0)));
			}

			// Favorites Button
			if (assistanceBrowseOptions.favorites) {
				favoritesButton = new ToggleButton(WebFontUtils.getMarkup("menuFavorites") + " " + labelsBundle.getString("buttonFavorites"));
				favoritesButton.setId("assistance-favorites-button");
				favoritesButton.setAllowDepress(false);
				favoritesButton.addStyleName("x3-assistance");
				favoritesButton.addListener(Events.Toggle, listener);
				buttons.add(favoritesButton);

				topBarPanel.add(favoritesButton, new RowData(-1, 30, new Margins(0, 10, 0, 0)));
			}

			// Search Button
			if (assistanceBrowseOptions.search) {
				searchButton = new ToggleButton(WebFontUtils.getMarkup("menuSearch") + " " + labelsBundle.getString("buttonSearch"));
				searchButton.setId("assistance-search-button");
				searchButton.setAllowDepress(false);
				searchButton.addStyleName("x3-assistance");
				searchButton.addListener(Events.Toggle, listener);
				buttons.add(searchButton);

				topBarPanel.add(searchButton, new RowData(-1, 30, new Margins(0, 10, 0, 0)));

				// Width 1 gives the search bar the rest of the row after the fixed-width buttons.
				RowData layoutData = new RowData(1, 30);
				// Starting scope is "within repository" only, marked as the default;
				// refreshSearchOptionsBar replaces these options after each listing is shown.
				Map<String, Map<String, String>> searchOptionsDetails = new HashMap<String, Map<String, String>>();
				AssistanceBrowseSearchBar.addSearchOption(searchOptionsDetails, SearchOptions.withinRepository,
						AssistanceBrowseSearchBar.getLabelString(SearchOptions.withinRepository) + " \""
								+ ContextInfoController.getInstance().getRepositoryId() + "\"", Boolean.TRUE.booleanValue());
				searchbar = new AssistanceBrowseSearchBar(this, searchOptionsDetails);
				// Hidden until search mode; displaySearch shows it and toggleButton hides it when
				// another button is pressed.
				searchbar.hide();
				topBarPanel.add(searchbar, layoutData);

				initHighlighting(searchbar);
			}
		}

		// create the BrowserContainer container
		browser = new BrowserContainer(this, getPubSubWidget());

		// center container
		centerContainer = new LayoutContainer(new BorderLayout());
		centerContainer.setHeight("100%");

		// create the Toolbar
		toolbar = new AssistanceBrowseDocumentDoclistToolbar(this, this, assistanceBrowseService);
		toolbar.hide();
		BorderLayoutData northLayoutData = new BorderLayoutData(LayoutRegion.NORTH, 25);
		northLayoutData.setHideCollapseTool(true);
		northLayoutData.setMargins(new Margins(0, 0, 5, 0));
		centerContainer.add(toolbar, northLayoutData);

		// create the main panel container
		centerPanel = new ContentPanel(new FitLayout());
		centerPanel.setHeaderVisible(false);
		doclist = new DoclistContainer(this, getPubSubWidget(), centerPanel);
		centerPanel.add((Widget) doclist);
		centerPanel.setHeight("100%");

		// initialize the page pagination
		int rowCountByPage = 10;
		if (PreferenceController.getInstance().getPreference(containerUid) != null) {
			rowCountByPage = PreferenceController.getInstance().getPreference(containerUid).getPaginationNumber();
		}
		doclist.setNbItemsByPage(rowCountByPage);

		BorderLayoutData centerLayoutData = new BorderLayoutData(LayoutRegion.CENTER);
		centerContainer.add(centerPanel, centerLayoutData);

		// The document area gets a 10 px gap on top, bottom and the outer side, and none on the
		// side next to the tree: left 0 in left-to-right layouts, right 0 in right-to-left ones.
		centerLayoutData = new BorderLayoutData(LayoutRegion.CENTER);
		Margins margins = isRTL ? new Margins(10, 0, 10, 10) : new Margins(10, 10, 10, 0);
		centerLayoutData.setMargins(margins);
		mainPanel.add(centerContainer, centerLayoutData);

		dataLabelledList = new ArrayList<D>();
		documentNameList = new ArrayList<String>();
		documentIdList = new ArrayList<String>();
		dataSelected = new ArrayList<D>();

		// get preference
		getPreference();

		// init display
		LOG.fine("Init display");
		// Without a top bar, browse is shown directly. Otherwise the first enabled mode in the
		// order browse, favorites, recent, search whose button exists is pressed, and a Toggle
		// event is fired so the shared listener runs toggleButton and sets the mode.
		if (assistanceBrowseOptions.isBrowseOnly()) {
			// special case
			displayBrowse();
		} else {
			ToggleButton buttonToClick = null;

			if (assistanceBrowseOptions.browse && browseButton != null) {
				buttonToClick = browseButton;
			} else if (assistanceBrowseOptions.favorites && favoritesButton != null) {
				buttonToClick = favoritesButton;
			} else if (assistanceBrowseOptions.recent && recentButton != null) {
				buttonToClick = recentButton;
			} else if (assistanceBrowseOptions.search && searchButton != null) {
				buttonToClick = searchButton;
			}

			if (buttonToClick != null) {
				buttonToClick.toggle();
				buttonToClick.fireEvent(Events.Toggle);
			}
		}

		// Key handling for the whole dialog goes through onKeyDown, which keeps Tab focus inside
		// it.
		this.addDomHandler(this, KeyDownEvent.getType());
		
		LOG.fine("Init display DONE");
	}

	public boolean isLocked() {
		return false;
	}

	/**
	 * Create a new instance of D
	 * 
	 * @param label
	 * @param value
	 * @return
	 */
	protected D createModelData(String label, String value) {
		throw new UnsupportedOperationException(
				"This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
	}

	/**
	 * Save the List of D ModelData to be apply on browser container
	 */
	public void setDataSource(List<D> object) {
	}

	/**
	 * Return a list of D ModelData
	 * 
	 * @return List
	 */
	public List<D> getDataSource() {
		return null;
	}

	/**
	 * Return a list of selected D ModelData
	 * 
	 * @return List
	 */
	public List<D> getDataSelected() {
		dataSelected.clear();
		if (documentIdList.size() != dataLabelledList.size()) {
			dataLabelledList.clear();
			for (int i = 0; i < documentIdList.size(); i++) {
				dataLabelledList.add(createModelData(documentNameList.get(i), documentIdList.get(i)));
			}
		}
		dataSelected.addAll(dataLabelledList);
		return dataSelected;
	}

	/**
	 * Set the list of selected D ModelData
	 */
	public void setDataSelected(List<D> dataSelected) {
		this.dataSelected.clear();
		this.dataSelected.addAll(dataSelected);
	}

	/**
	 * Set the list of selected D ModelData
	 */
	public void setDataSelectedValue(List<D> dataSelected, List<D> dataValue) {
		this.dataSelected.clear();
		this.dataSelected.addAll(dataSelected);
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// BROWSER INTERFACE
	// /////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Behavior when treeNode selection change
	 */
	@Override
	public void handleTreeSelection(CustomTreePanel<BeanModel> tree, BeanModel selectedModel) {
		doSelectionChange(selectedModel);
		LOG.finer("Expanding selection");
	}

	/**
	 * Specify the behavior to adopt when a treeNode is clicked
	 */
	@Override
	public void handleTreeBehavior(CustomTreePanel<BeanModel> tree) {
		tree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
	}

	@Override
	public void handleTreeContextualMenu(CustomTreePanel<BeanModel> tree) {
		tree.setContextMenu(null);
	}

	@Override
	public DataProxy<List<Node>> getDataProxy() {
		// handle the requests for the children of a treeNode
		DataProxy<List<Node>> proxy = new RpcProxy<List<Node>>() {
			@Override
			protected void load(Object parentNode, final AsyncCallback<List<Node>> callback) {

				final AsyncCallback<Node> callbackParent = new X3AsyncCallback<Node>() {

					@Override
					public void onSuccess(Node result) {
						// The reply node's children go to the tree loader, then the node with the
						// reply's id is expanded; a null reply yields an empty child list.
						if (result != null) {
							callback.onSuccess(result.getNodes());
							BeanModel model = browser.getStore().findModel("id", result.getId());
							browser.getTree().setExpanded(model, true);
						} else {
							callback.onSuccess(new ArrayList<Node>());
						}
					}

					@Override
					public void onFailure(Throwable caught) {
						LOG.log(Level.SEVERE, "Error while fetching browse content", caught);
						// The error is reported first; the loader is told of the failure except
						// for a missing-context exception.
						super.onFailure(caught, true);

						if (!(caught instanceof X3MissingContextException)) {
							callback.onFailure(caught);
						}
					}
				};

				if (parentNode == null) {
					assistanceBrowseService.getRepositoryNodes(containerUid, getColPref().getConfigName(), getColPref().getWidgetType(),
							callbackParent);
				} else {
					Node nodeItem = null;
					BeanModel beanItem = (BeanModel) parentNode;
					// If the parent bean is not a Node, or the node has no type, no service call
					// is made for this load.
					if (beanItem != null) {
						Object beanNode = beanItem.getBean();
						if (beanNode instanceof Node) {
							nodeItem = (Node) beanNode;
						}
					}

					if (nodeItem != null && nodeItem.getType() != null) {
						if (ContextInfoController.getInstance().isRepositoryId(nodeItem.getId())
								|| nodeItem.getType().equals("Repository")) {
							assistanceBrowseService.getChildrenFromRepository(containerUid, getColPref().getConfigName(), getColPref()
									.getWidgetType(), callbackParent);
						} else {
							assistanceBrowseService.getChildrenFromNode(containerUid, nodeItem, tmpLocateId, getColPref().getConfigName(),
									getColPref().getWidgetType(), callbackParent);
							// Cleared right after use so only the reload started by selectElement
							// carries the locate id.
							tmpLocateId = null;
						}
					}
				}
			}
		};

		return proxy;
	}

	/**
	 * Behavior specifying how treeNodes are displayed in BrowserContainer
	 */
	@Override
	public void handleTreeRowRenderer(Node nodeItem, StringBuilder sb) {
		// empty for now
	}

	/**
	 * Override the behavior to see whether a node has children or not
	 */
	@Override
	public boolean handleHasChildrenBehaviour(Node nodeItem) {
		// Whether the tree shows an expander depends only on the node's own children flag, not on
		// any loaded children.
		return nodeItem.isChildren();
	}

	/**
	 * Get the id of the selected node
	 * 
	 * @return String
	 */
	private String getSelectedParentId() {
		Node nodeItem = selectedNodeItem;

		if (nodeItem != null && nodeItem.getId() != null) {
			if (nodeItem.getType() != null) {
				if (nodeItem.getType().equals("Repository")) {
					return "Repository";
				} else if (nodeItem.getIcon() != null) {
					return nodeItem.getId();
				}
			}
		}

		return null;
	}

	/**
	 * Run the code behavior when a selection has changed inside the Tree
	 * 
	 * @param model
	 */
	private void doSelectionChange(BeanModel model) {
		if (model != null) {

			Object beanNode = model.getBean();

			if (!(beanNode instanceof Node))
				return;

			Node nodeItem = (Node) beanNode;
			selectedNodeItem = nodeItem;

			if (nodeItem == null || nodeItem.getId() == null) {
				return;
			}

			if (nodeItem.getType() != null) {
				if (nodeItem.getType().equals("Repository")) {
					showDoclist("Repository", null, false);
				} else if (nodeItem.getIcon() != null) {

					LOG.fine("Publishing selection: " + nodeItem);
					if (nodeItem.getIcon().contains("dm_folder")) {
						showDoclist(nodeItem.getId(), null, false);
					}
				}
			}
		}
	}

	/**
	 * Select an element inside the tree
	 * 
	 * @param itemId
	 */
	public boolean selectElement(String itemId) {

		@SuppressWarnings("unchecked")
		BeanModel selectedModel = (BeanModel) browser.getStore().findModel("id", itemId);
		// In both branches the lookup finds the currently selected tree node's model: for the
		// "Repository" marker by the node's real id, otherwise by the id getSelectedParentId
		// returned, which is that same node's id.
		String parentId = getSelectedParentId();
		BeanModel previousSelectedModel = null;
		if (parentId != null && parentId.equals("Repository")) {
			previousSelectedModel = (BeanModel) browser.getStore().findModel("id", selectedNodeItem.getId());
		} else if (parentId != null) {
			previousSelectedModel = (BeanModel) browser.getStore().findModel("id", parentId);
		}

		if (selectedModel == null) {

			// check in moreitems
			BeanModel childWithMore = (BeanModel) browser.getStore().getLastChild(previousSelectedModel);
			if (childWithMore != null) {
				@SuppressWarnings("unchecked")
				List<BeanModel> moreItems = (List<BeanModel>) childWithMore.get("moreItems", null);

				if (moreItems != null) {
					// moreItem
					for (BeanModel moreItem : moreItems) {

						if (moreItem.get("id") == itemId && itemId != null) {
							selectedModel = moreItem;
							break;
						}
					}

					if (selectedModel != null) {
						// remove it and select it
						replaceMoreItemsLabel(childWithMore, moreItems);
						browser.getTree().getSelectionModel().select(selectedModel, true);
						return true;
					}
				}
			}

			// add listener to check if element is found
			dataChangedListener = new Listener<TreeStoreEvent<BeanModel>>() {
				@Override
				public void handleEvent(TreeStoreEvent<BeanModel> be) {
					if (dataChangedListener != null) {
						LOG.log(Level.FINE, "Removing listener: " + dataChangedListener);
						browser.getStore().removeListener(Store.DataChanged, dataChangedListener);
						selectElement(itemId);
					}
				}
			};

			browser.getStore().addListener(Store.DataChanged, dataChangedListener);
			// The data proxy passes this id to the next getChildrenFromNode request.
			tmpLocateId = itemId;

			// expand parent to trigger reload
			browser.getTree().setExpanded(previousSelectedModel, false);
			browser.getTree().setExpanded(previousSelectedModel, true);
			// Deselecting and reselecting the same node re-applies the selection so
			// handleTreeSelection runs and the doclist is listed again.
			browser.getTree().getSelectionModel().deselect(previousSelectedModel);
			browser.getTree().getSelectionModel().select(previousSelectedModel, false);

		} else {

			// try to expand
			if (selectedModel.get("moreItems", null) != null) {

				@SuppressWarnings("unchecked")
				List<BeanModel> moreItems = (List<BeanModel>) selectedModel.get("moreItems", null);
				replaceMoreItemsLabel(selectedModel, moreItems);
				browser.getTree().getSelectionModel().select(selectedModel, true);

			} else {

				browser.getTree().getSelectionModel().select(selectedModel, false);
			}
			return true;
		}

		return false;
	}

	/**
	 * Turns a "more items" placeholder back into a normal node: its hidden siblings are added
	 * under its parent, its CSS marker is removed, and its displayed text is restored from
	 * "savedname", which is read before being cleared.
	 */
	private void replaceMoreItemsLabel(BeanModel childWithMore, List<BeanModel> moreItems) {
		BeanModel parentBean = (BeanModel) browser.getStore().getParent(childWithMore);
		browser.getStore().add(parentBean, moreItems, false);
		childWithMore.set("moreItems", null);

		// remove label "more items"
		CustomTreePanel.CustomTreeNode node = browser.getTree().findNode(childWithMore);
		Element e = node.getElement();
		e.removeClassName("x-moreitems");

		El span = El.fly(e).child("span.x-tree3-node-text");
		if (span != null) {
			String text = childWithMore.get("savedname");
			// The saved name is sanitized for both the inner HTML and the tooltip because it is
			// written into markup.
			span.setInnerHtml(HtmlUtils.sanitize(text));
			span.setTitle(HtmlUtils.sanitize(text, true));
		}

		childWithMore.set("savedname", null);
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// Doclist INTERFACE
	// /////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Show the document listing for the passed parent node id.
	 * 
	 * @param parentId
	 *            if of the parent to list (optional)
	 * @param locateId
	 *            id to which to locate (optional)
	 * @param isVD
	 *            default: false
	 */
	public void showDoclist(final String parentId, final String locateId, final boolean isVD) {

		// The mask set here is removed by displayDocItems when the reply is shown.
		doclist.enableLoadMask(null);

		final String currentParentId = parentId != null ? parentId : getSelectedParentId();

		AsyncCallback<DocItems> callback = new X3AsyncCallback<DocItems>() {

			@Override
			public void onSuccess(DocItems docItems) {
				// The reply is cached under the mode current when it arrives, not the mode in
				// force when the request was made.
				displayDocItems(docItems, locateId, currentParentId);
				saveDocItems(docItems);
			}

			@Override
			protected String getFailureMessage() {
				return labelsBundle.getString("docListFetchError");
			}
		};

		LOG.fine("loading document items data");

		if (currentDisplayMode == DisplayMode.FAVORITES) {
			assistanceBrowseService.getFavoritesDoclist(containerUid, getColPref().getConfigName(), "", callback);
		} else if (ContextInfoController.getInstance().isRepositoryId(currentParentId)) {
			assistanceBrowseService.getCabinetDocListItem(containerUid, callback);
		} else if (isVD) {
			assistanceBrowseService.getChildrenDocList(containerUid, currentParentId, getColPref().getConfigName(), getColPref().getWidgetType(),
					callback);
		} else {
			if ("node_last_search".equals(currentParentId)) {
				assistanceBrowseService.getLastSearchDocListItem(containerUid, callback);
			} else {
				String filter = toolbar.getFilterText();
				String filterPropName = toolbar.getFilterPropName();
				assistanceBrowseService.getFolderDocListItemFromId(containerUid, currentParentId, filter, filterPropName,  locateId,
						getColPref().getConfigName(), getColPref().getWidgetType(), callback);
			}
		}
	}

	/**
	 * Rebuilds the three selection lists from the grid selection, skipping null rows and rows
	 * whose bean is not an Item. For each row the label is the value of the attribute matching the
	 * first visible column, with a name such as "dm_document.title" reduced to "title" unless the
	 * column id itself contains a dot. The display name is that label, else the first
	 * "object_name" value, else "Undefined". A D model is then made from the name and the row id,
	 * and every attribute is copied onto it under its suffix name.
	 */
	@Override
	public void handleGridSelection(SSBGrid<BeanModel> grid, List<BeanModel> selectedModels) {

		documentNameList.clear();
		dataLabelledList.clear();
		documentIdList.clear();

		// All three lists were cleared above, so an empty or null selection leaves no document
		// selected.
		if ((selectedModels == null) || selectedModels.isEmpty()) {
			return;
		}

		for (BeanModel model : selectedModels) {
			if (model == null) {
				continue;
			}

			Object bean = model.getBean();
			if (!(bean instanceof Item)) {
				continue;
			}

			Item item = (Item) bean;
			String documentId = model.get("id");
			// The id is added before the name and model below, and every Item row adds one entry
			// to each list, keeping the three lists the same length.
			documentIdList.add(documentId);

			String label = null;
			String objectName = null;
			List<Attribute> attributes = null;

			// get the label of the item to push
			if (!item.getAttributes().isEmpty()) {

				// find the first property that is not hidden in the columns
				List<SSBColumnConfig> list = grid.getColumnModel().getColumns();
				String property = null;
				for (SSBColumnConfig columnConfig : list) {
					if (!columnConfig.isHidden()) {
						property = columnConfig.getId();
						break;
					}
				}

				attributes = item.getAttributes();
				if (property != null) {
					for (Attribute attribute : attributes) {
						String name = attribute.getName();

						if ((objectName == null) && (attribute.getName().equals("object_name"))) {
							objectName = attribute.getValue();
						}

						// Only the first matching attribute becomes the label; later matches are
						// ignored.
						if (label == null) {
							int pos = name.lastIndexOf('.');
							if (pos != -1 && property.indexOf('.') == -1) {
								name = name.substring(pos + 1);
							}
							if (property.equals(name)) {
								label = attribute.getValue();
							}
						}
					}
				}
			}

			if (StringUtils.isNullOrEmpty(objectName)) {
				objectName = "Undefined";
			}

			String documentName;
			if (StringUtils.isNullOrEmpty(label)) {
				documentName = objectName;
			} else {
				documentName = label;
			}
			documentNameList.add(documentName);

			D dataLabelled = createModelData(documentName, documentId);
			dataLabelledList.add(dataLabelled);
			if (attributes != null) {
				for (Attribute attribute : attributes) {
					String name = attribute.getName();
					int pos = name.lastIndexOf('.');
					// Attributes whose suffix after the last dot is the same are written under the
					// same key, so the later one wins.
					if (pos != -1) {
						name = name.substring(pos + 1);
					}
					dataLabelled.set(name, attribute.getValue());
				}
			}
		}
	}

	/**
	 * Specifies the behavior while to adopt when a grid is clicked
	 */
	@Override
	public void handleGridBehavior(SSBGrid<BeanModel> grid) {
		// handle the selectionMode for the mouse
		grid.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

		grid.addListener(Events.RowDoubleClick, new Listener<SSBGridEvent<BeanModel>>() {

			@Override
			public void handleEvent(SSBGridEvent<BeanModel> be) {
				SSBGridSelectionModel<BeanModel> selectionModel = be.getGrid().getSelectionModel();

				if (selectionModel.getSelection().size() > 0) {
					BeanModel model = selectionModel.getSelectedItem();

					if (model != null) {

						Object bean = model.getBean();
						if (bean instanceof Item) {
							Item item = (Item) bean;

							// see if have subfolders to expand
							if (item.getIcon() != null
									&& (item.getIcon().contains("dm_cabinet") || item.getIcon().contains("dm_folder"))) {
								selectElement(item.getId());
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Save the settings for the doclist
	 */
	@Override
	public void handleSaveSetting(List<Option> options) {
	}

	/**
	 * Export the document listing to excel format
	 */
	@Override
	public void handleExportToExcel() {
	}

	/**
	 * Specify the behavior when right click
	 */
	@Override
	public void handleGridContextualMenu(SSBGrid<BeanModel> grid) {
		grid.setContextMenu(null);
	}

	/**
	 * Load Preference
	 */
	@Override
	public void getPreference() {
		final AsyncCallback<Preference> callback = new X3AsyncCallback<Preference>() {

			public void onSuccess(Preference preference) {
				// A null preference gives changeColType a null type, which leaves the column
				// preference as it is.
				changeColType(preference != null ? preference.getAssistColKeyType() : null);
				doclist.updatePreference(preference);
			}

			@Override
			protected String getFailureMessage() {
				return labelsBundle.getString("docSearchFetchError");
			}
		};

		LOG.fine("loading user preference");
		PreferenceController.getInstance().getUserPreference(containerUid, callback);
	}

	/**
	 * Loader to load the data
	 */
	@Override
	public DataProxy<List<Column>> getColumnDataProxy() {
		return new RpcProxy<List<Column>>() {
			public void load(Object loadConfig, final AsyncCallback<List<Column>> callback) {
				LOG.fine("loading column data");
				PreferenceController.getInstance().getColumnPreference(containerUid, getColKeyType(), callback);
			}
		};
	}

	/**
	 * Return null
	 */
	@Override
	public DataProxy<List<Option>> getTypeDataProxy() {
		return null;
	}

	/**
	 * Return null
	 */
	@Override
	public DataProxy<List<Option>> getSourceSettingDataProxy() {
		return null;
	}

	/**
	 * Return null
	 */
	@Override
	public DataProxy<List<Option>> getSelectionSettingDataProxy() {
		return null;
	}

	/**
	 * Inhibit the possibility for the user to change the columns setting
	 */
	@Override
	public boolean canChangeColumnsSettings() {
		return false;
	}

	/**
	 * Do not allow the user to export to excel
	 */
	@Override
	public boolean canExportToExcel() {
		return false;
	}

	/**
	 * Apply the different css for the panel.
	 */
	@Override
	public void applyStyle() {
		// Adds a light border around the tree panel and the document panel after the base dialog
		// styling.
		super.applyStyle();

		browser.setStyleAttribute("background-color test", "#FFF");
		browser.setStyleAttribute("border", "solid 1px #DDD");
		centerPanel.setStyleAttribute("border", "solid 1px #DDD");
	}

	// //////////////////////////////////
	// ACCESSORS METHODS
	// //////////////////////////////////
	/**
	 * Get the selected Column of the doclist
	 * 
	 * @return ColPref
	 */
	private ColPref getColPref() {
		if (colPref == null) {
			colPref = new ColPref("default");
		}
		return colPref;
	}

	/**
	 * Get the id of the Type of Column selected
	 * 
	 * @return String
	 */
	public String getColType() {
		return getColPref().getColType();
	}

	/**
	 * Return the column key type of the current column preference.
	 */
	public String getColKeyType() {
		return getColPref().getColKeyType();
	}

	/**
	 * Set the selected Column of the doclist
	 * 
	 * @param colType
	 *            String
	 */
	public void setColType(String colType) {
		getColPref().setColType(colType);
	}

	/**
	 * Change the column type
	 * 
	 * @param colTypeP
	 * @return boolean
	 */
	public boolean changeColType(String colTypeP) {

		if (colTypeP == null) {
			return false;
		}
		boolean changed = false;

		ColPref colPrefNew = new ColPref(colTypeP);
		if (!colPrefNew.getColKeyType().equals(getColPref().getColKeyType())) {
			colPref = colPrefNew.hasColKey() ? colPrefNew : new ColPref(colPrefNew.getColType());
			changed = true;
		}

		return changed;
	}

	/**
	 * Return the doclist
	 * 
	 * @return DoclistContainer
	 */
	@Override
	public DoclistContainer getDoclistContainer() {
		return doclist;
	}

	/**
	 * Return the id of the uiContainer
	 * 
	 * @return String
	 */
	public String getContainerUid() {
		return this.containerUid;
	}

	/**
	 * Return the BrowserContainer
	 * 
	 * @return BrowserContainer
	 */
	public BrowserContainer getBrowserContainer() {
		return this.browser;
	}

	// //////////////////////////////////
	// interfaces
	// //////////////////////////////////
	@Override
	public void handleGetClipboardContent(SimpleCallback callback) {
		// No clipboard content is offered; the callback completes at once.
		callback.onDone();
	}

	@Override
	public void handleGridCellRenderer(Item item, String property, int rowIndex, int colIndex, StringBuilder render, String id) {
		String itemId = item.getId();
	}

	@Override
	public void handleGridRowRenderer(com.google.gwt.dom.client.Element row, Item item) {
	}

	@Override
	public void handleBreadCrumbSelection(DocBreadCrumbBar crumbBar, String id) {
	}

	@Override
	public void handleFacetReset(String searchId, String facetName, String facetValue) {
	}

	@Override
	public void resetAssistance() {
	}

	// ///////////
	// Toolbar
	// ///////////
	@Override
	public void handleFilterChanged(final String filter) {
		toggleSearch();
		search(filter);
	}

	@Override
	public void handleResetFilter() {
		toggleSearch();
		displayDocItems(null, null, null);
		initCurrentFolderSearchOption();
	}

	/**
	 * Runs a quick search over the repository; null, empty or whitespace-only terms do nothing.
	 * When the server reports success and the dialog is in search mode, the "node_last_search"
	 * listing is fetched; on a false reply only the load mask is removed.
	 */
	public void search(final String searchTerms) {
		AsyncCallback<Boolean> searchCallback = new X3AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				if (result.booleanValue()) {
					if (currentDisplayMode == DisplayMode.SEARCH) {
						showDoclist("node_last_search", null, false);
					}
				}
				else {
					doclist.disableLoadMask();
				}
			}

			@Override
			protected String getFailureMessage() {
				// The mask is also removed when the failure message is requested, so a failed
				// search doesn't leave the grid masked.
				doclist.disableLoadMask();
				return "Error while searching in quick mode";
			}
		};

		if (!StringUtils.isNullOrEmpty(searchTerms) && searchTerms.trim().length() != 0) {
			centerPanel.enable();
			doclist.enableLoadMask(null);
			assistanceBrowseService.quickSearch(containerUid, searchTerms, searchCallback);
		}
	}

	// ///////////
	// Search
	// ///////////
	public void initHighlighting(final AssistanceBrowseSearchBar searchbar) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		attributes.add(AttributeUtils.createAttribute("class",
				"com.emc.d2fs.dctm.ui.conditions.options.IsXploreSearchEnabled"));

		AsyncCallback<Boolean> callback = new X3AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				if (searchbar != null)
					searchbar.setHighlightingVisible(result.booleanValue());
			}

		};

		assistanceBrowseService.isXploreSearch(containerUid, attributes, callback);
	}

	/**
	 * Passes the highlighting flag through to the doclist.
	 */
	public void setSearchTermHighlighting(boolean hl) {
		doclist.setSearchTermHighlighting(hl);
	}

	// ///////////
	// Buttons
	// ///////////

	/**
	 * Method to select only one button and unselect all other buttons
	 * 
	 * @param buttonToggled
	 */
	protected void toggleButton(ToggleButton buttonToggled) {
		LOG.fine("Toggling button " + buttonToggled.getId() + ", state pressed : " + buttonToggled.isPressed());

		for (ToggleButton button : buttons) {
			if (button != buttonToggled) {
				button.toggle(false);
			}
		}

		if (searchbar != null && !"assistance-search-button".equals(buttonToggled.getId())) {
			searchbar.hide();
		}

		if (buttonToggled == browseButton) {
			displayBrowse();
		} else if (buttonToggled == searchButton) {
			displaySearch();
		} else if (buttonToggled == favoritesButton) {
			displayFavorites();
		}
	}

	/**
	 * Presses the search button when there is one; a dialog without search stays in its current
	 * mode.
	 */
	public void toggleSearch() {
		if (searchButton != null) {
			searchButton.toggle(true);
		}
	}

	/**
	 * Builds the browse layout only when the mode actually changes. The document panel goes back
	 * to the center with no margins, the tree is added on the west, or east when right-to-left,
	 * with a splitter, and the cached browse listing is redrawn. On first entry nothing is cached,
	 * so the grid starts disabled and empty.
	 */
	protected void displayBrowse() {
		LOG.fine("Requesting display browse, current is : " + currentDisplayMode);
		if (currentDisplayMode != DisplayMode.BROWSE) {
			currentDisplayMode = DisplayMode.BROWSE;

			// add center panel to data table
			BorderLayoutData centerLayoutData = new BorderLayoutData(LayoutRegion.CENTER);
			centerContainer.add(centerPanel, centerLayoutData);

			// Cabinet container
			LayoutRegion region = isRTL ? LayoutRegion.EAST : LayoutRegion.WEST;
			Margins margins = new Margins(10);
			BorderLayoutData layoutData = new BorderLayoutData(region);
			layoutData.setMargins(margins);
			layoutData.setSplit(true);
			mainPanel.add(browser, layoutData);
			browser.show();

			// set empty texts
			doclist.getGrid().getView().setEmptyText(labelsBundle.getString("docNoContents"));
			doclist.setPagingEmptyMessage(labelsBundle.getString("docNoContents"));

			restoreDocItems();

		}
	}

	/**
	 * Hides the tree, gives the document panel a 10 px left gap, shows the search bar and redraws
	 * the last search listing if one was cached.
	 */
	protected void displaySearch() {
		LOG.fine("Requesting display search, current is : " + currentDisplayMode);
		if (currentDisplayMode != DisplayMode.SEARCH) {
			currentDisplayMode = DisplayMode.SEARCH;

			browser.hide();

			BorderLayoutData centerLayoutData = new BorderLayoutData(LayoutRegion.CENTER);
			centerLayoutData.setMargins(new Margins(0, 0, 0, 10));
			centerContainer.add(centerPanel, centerLayoutData);

			// set empty texts
			doclist.getGrid().getView().setEmptyText(labelsBundle.getString("searchNoResults"));
			doclist.setPagingEmptyMessage(labelsBundle.getString("searchNoResults"));

			if (searchbar != null) {
				searchbar.show();
			}

			restoreDocItems();
		}
	}

	/**
	 * Hides the tree and redraws cached favorites; on first entry nothing is cached, so
	 * displayDocItems(null) in this mode calls showDoclist, which loads favorites from the server.
	 */
	protected void displayFavorites() {
		LOG.fine("Requesting display favorites, current is : " + currentDisplayMode);
		if (currentDisplayMode != DisplayMode.FAVORITES) {
			currentDisplayMode = DisplayMode.FAVORITES;

			browser.hide();

			BorderLayoutData centerLayoutData = new BorderLayoutData(LayoutRegion.CENTER);
			centerLayoutData.setMargins(new Margins(0, 0, 0, 10));
			centerContainer.add(centerPanel, centerLayoutData);

			// set empty texts
			doclist.getGrid().getView().setEmptyText(labelsBundle.getString("docNoFavorites"));
			doclist.setPagingEmptyMessage(labelsBundle.getString("docNoFavorites"));

			restoreDocItems();
		}
	}

	/**
	 * Keyed by the current mode, so each mode keeps only its latest listing.
	 */
	protected void saveDocItems(DocItems docitems) {
		savedDocItems.put(currentDisplayMode, docitems);
	}

	@SuppressWarnings({ "unchecked" })
	protected void restoreDocItems() {
		LOG.fine("Requesting restoring of docitems");
		DocItems toRestore = savedDocItems.get(currentDisplayMode);
		displayDocItems(toRestore, null, null);
	}

	/**
	 * Shows a listing in the grid, or handles the null case. With items it enables the panel, sets
	 * search view mode, refreshes the search scope, decides on the toolbar and paging text, and
	 * applies the column preference the server sent if there is one. With null, favorites mode
	 * fetches favorites and other modes empty and disable the grid. The load mask is removed in
	 * every case.
	 */
	protected void displayDocItems(DocItems docItems, final String locateId, final String currentParentId) {
		LOG.fine("Requesting displaying of docitems");
		if (docItems != null) {
			centerPanel.enable();
			getDoclistContainer().setSearchResultsViewMode(currentDisplayMode == DisplayMode.SEARCH);
			refreshSearchOptionsBar();

			// Column type hint: "node_favorites" in favorites mode, "node_cabinets" at the
			// repository root, "default" otherwise; it is applied via setColType before any server
			// column preference.
			String tempColType = "default";
			if (currentDisplayMode == DisplayMode.FAVORITES) {
				tempColType = "node_favorites";
			} else if (ContextInfoController.getInstance().isRepositoryId(currentParentId)) {
				tempColType = "node_cabinets";
			}

			int resultSetSize = docItems.getItems().size();

			// A missing total counts as the number of rows received. A total of -1 or a total
			// above the rows received marks the listing as truncated. For example, 50 rows with a
			// total of 120 is truncated; 50 rows with a total of 50 is not.
			int count = (docItems.getCount() == null) ? resultSetSize : docItems.getCount().intValue();

			doclist.setParentItem(docItems.getUpperItem());
			doclist.setSelectItem(locateId);

			// Display the paging area at the bottom of the doclist for get more result from the doc base.
			boolean truncatedResultSet = (count == -1 || resultSetSize < count);
			// The filter toolbar is never shown at the repository root; elsewhere it is hidden
			// only when the listing is complete and no filter text is set. For example, a folder
			// returning all 20 of 20 rows with an empty filter has no toolbar.
			boolean withToolbar = !ContextInfoController.getInstance().isRepositoryId(currentParentId);
			if (!truncatedResultSet && toolbar.getFilterText().isEmpty()) {
				withToolbar = false;
			}

			// Adjust the display message according to the result set status.
			String msg = (truncatedResultSet) ? labelsBundleDoclist.getString("pagingToolbarDisplayMsgPlus")
					: labelsBundleDoclist.getString("pagingToolbarDisplayMsg");
			doclist.setPagingDisplayMessage(msg);

			// Display the toolbar on the top of doclist.
			if (!withToolbar) {
				toolbar.hide();
			} else {
				toolbar.show();

				if (truncatedResultSet) {
					// The warning gets the number of rows received, such as 50 in the truncated
					// example above.
					toolbar.showWarning(resultSetSize);
				} else {
					toolbar.hideWarning();
				}
			}

			setColType(tempColType);

			// update the grid with data comming from the doc base
			if (docItems.getColumnPreference() != null && !docItems.getColumnPreference().getColumns().isEmpty()) {

				// change the colType to the new one.
				if (docItems.getColumnPreference().getColType() != null) {
					changeColType(docItems.getColumnPreference().getColType());
				}

				// update the grid data, reload the doclist widget
				doclist.updateGridColumn(docItems.getColumnPreference().getColumns(), getColKeyType(), false, docItems.getItems());
			} else {
				doclist.updateGridDataWithColumn(docItems.getItems(), getColKeyType());
			}

		} else {
			if (currentDisplayMode == DisplayMode.FAVORITES) {
				// In favorites mode an empty redraw means "not loaded yet", so favorites are
				// requested instead of disabling the grid.
				showDoclist(null, null, false);
			} else {
				LOG.fine("- > no docitems, disabling doclist");
				centerPanel.disable();
				toolbar.hide();

				// clear left-over data
				doclist.getStore().removeAll();

				if (doclist.getPagingToolBar() != null && doclist.getPagingToolBar().isVisible()) {
					doclist.getPagingToolBar().hide();
				}

				doclist.refreshGrid();
			}
		}
		doclist.disableLoadMask();
	}

	/**
	 * Depending on the current mode change display scope select
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void refreshSearchOptionsBar() {
		if (currentDisplayMode != DisplayMode.SEARCH) {
			initCurrentFolderSearchOption();
		} else if (currentDisplayMode == DisplayMode.SEARCH) {
			initSearchWithinSearchOption();
		}
	}

	/**
	 * Repository scope is the default choice; searching within the previous results is offered but
	 * not preselected.
	 */
	private void initSearchWithinSearchOption() {

		if (searchbar != null) {
			Map<String, Map<String, String>> searchOptionsDetails = new HashMap<String, Map<String, String>>();
			AssistanceBrowseSearchBar.addSearchOption(searchOptionsDetails, SearchOptions.withinRepository,
					AssistanceBrowseSearchBar.getLabelString(SearchOptions.withinRepository) + " \""
							+ ContextInfoController.getInstance().getRepositoryId() + "\"", Boolean.TRUE.booleanValue());

			AssistanceBrowseSearchBar.addSearchOption(searchOptionsDetails, SearchOptions.withinSearch,
					AssistanceBrowseSearchBar.getLabelString(SearchOptions.withinSearch), Boolean.FALSE.booleanValue());
			searchbar.resetCurrentSearchOptions(searchOptionsDetails);
		}
	}

	/**
	 * Builds the scope choices from the selected tree node. The folder path is made from node
	 * labels by walking up the store's parents, such as "Cabinet/Folder/Sub" for a node two levels
	 * below a root. With no node selected, an empty option map is passed, clearing the scopes.
	 */
	private void initCurrentFolderSearchOption() {
		if (searchbar != null) {
			Map<String, Map<String, String>> searchOptionsDetails = new HashMap<String, Map<String, String>>();
			if (selectedNodeItem != null) {

				@SuppressWarnings("unchecked")
				BeanModel currentSelectedModel = (BeanModel) browser.getStore().findModel("id", selectedNodeItem.getId());
				StringBuffer pathName = new StringBuffer(selectedNodeItem.getLabel());

				if (currentSelectedModel != null) {
					BeanModel parentModel = (BeanModel) browser.getStore().getParent(currentSelectedModel);
					while (parentModel != null) {
						Node parentNode = (Node) parentModel.getBean();
						String nodeId = parentNode.getId();
						pathName.insert(0, parentNode.getLabel() + "/");
						parentModel = (BeanModel) browser.getStore().getParent(parentModel);
					}
				}

				AssistanceBrowseSearchBar.addSearchOption(searchOptionsDetails, SearchOptions.withinRepository,
						AssistanceBrowseSearchBar.getLabelString(SearchOptions.withinRepository) + " \""
								+ ContextInfoController.getInstance().getRepositoryId() + "\"", Boolean.TRUE.booleanValue());
				AssistanceBrowseSearchBar.addSearchOption(searchOptionsDetails, SearchOptions.withinCurrentFolder,
						AssistanceBrowseSearchBar.getLabelString(SearchOptions.withinCurrentFolder) + " \"" + pathName.toString() + "\"",
						Boolean.FALSE.booleanValue());
				AssistanceBrowseSearchBar.addSearchOption(searchOptionsDetails, SearchOptions.withinCurrentFolderAndSubFolder,
						AssistanceBrowseSearchBar.getLabelString(SearchOptions.withinCurrentFolderAndSubFolder) + " \"" + pathName.toString() + "\"",
						Boolean.FALSE.booleanValue());
			}
			searchbar.resetCurrentSearchOptions(searchOptionsDetails);
		}
	}



	@Override
	protected void onShow() {
		// Focus is moved to the tree 100 ms later through a timer instead of at once in the show
		// handler.
		super.onShow();

		Timer timer = new Timer() {
			@Override
			public void run() {
				// set the focus when showing the dialog (assistance)
				browser.setFocus();				
			}
		};

		timer.schedule(100);
	}

	/**
	 * Keeps Tab navigation inside the dialog. Tab without Shift is blocked on the element whose
	 * inner HTML equals the localized cancel label, and Shift+Tab is blocked on an element whose
	 * inner HTML contains the tree-node class. The active element is tested by its inner HTML, not
	 * by id.
	 */
	public void onKeyDown(KeyDownEvent event) {
		String cancelString = labelsBundle.getString("cancel");

		// tab key
		if(event.getNativeKeyCode() == KeyCodes.KEY_TAB ) {			
			Object activeObject = HtmlUtils.getActiveElement();

			if(activeObject instanceof Element) {
				Element child = (Element) activeObject;

				String html = child.getInnerHTML();

				if(html.equals(cancelString) && !event.isShiftKeyDown()) {
					// trying to go out of dialog
					event.preventDefault();
				} else if(event.isShiftKeyDown() && html.contains("x-tree3-node")) {
					// trying to go out of dialog
					event.preventDefault();
				}

			}
		}
	}

	@Override
	public void handleRowOver(Element row, int index) {
	}

	@Override
	public void handleRowOut(int index) {
	}
	
	
	/**
	 * Same flow as the single-argument filter change, but the attributes carry the chosen search
	 * options to the server.
	 */
	@Override
	public void handleFilterChanged(String filter, List<Attribute> attributes) {
		toggleSearch();
		search(filter, attributes);
	}
	
	/**
	 * Matches search(String) except that the request also sends the search option attributes;
	 * blank terms do nothing here as well.
	 */
	private void search(final String searchTerms, List<Attribute> attributes) {
		AsyncCallback<Boolean> searchCallback = new X3AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				if (result.booleanValue()) {
					if(currentDisplayMode == DisplayMode.SEARCH)
						showDoclist("node_last_search", null, false);	
				}
				else {
					doclist.disableLoadMask();
				}
			}

			@Override
			protected String getFailureMessage() {
				doclist.disableLoadMask();
				return "Error while searching in quick mode";
			}
		};
		
		if (!StringUtils.isNullOrEmpty(searchTerms) && searchTerms.trim().length() != 0) {
			centerPanel.enable();
			doclist.enableLoadMask(null);
			assistanceBrowseService.quickSearchWithOption(containerUid, searchTerms, attributes, searchCallback);
		}
	}
	
	/**
	 * Runs a search described by a pub/sub message: container, locate id, searched type, facet
	 * filters and the message id as search id. The dialog is switched to search mode and masked
	 * before the request. Results are stashed in the static field and shown as the
	 * "node_last_search" listing.
	 */
	void handleD2Search(OpenAjaxMessage message) {
		LOG.fine("handleD2Search - Enter");
		
		final String containerId = message.getContainerUid();
		final String locateId = message.getParameter("locateId");
		final String searchType = message.getParameter("searched_type");		
		final String facetName = message.getParameter("facet_attr_name");		
		final String facetValue = message.getParameter("facet_attr_value");		
		final String resetFacetName = message.getParameter("reset_facet_attr_name");
		final String facetCountInfo = message.getParameter("facet_count_info");
		final String searchId = message.getId();
		
		AsyncCallback<SearchResults> callback =  new X3AsyncCallback<SearchResults>() {
			@Override
			public void onSuccess(SearchResults results) {
				LOG.fine("Got search results through call back");

				// Cleared first so a null reply leaves no stashed results to display.
				searchResults = null;

				if(results != null) {
					searchResults = results;

					//show result
					publishSearchItemsStashed(locateId, true, "node_last_search", containerId);
				}
			}
			
			@Override
			public void onFailure(Throwable caught) {
				LOG.fine("Failed to fetch search results");
				publishSearchItemsStashed(null, false, "node_last_search", containerId);
				super.onFailure(caught);
			}			

			@Override
			protected String getFailureMessage() {
				return labelsBundle.getString("docSearchFetchError");
			}
		};

		LOG.fine("trigger D2 Search results");
		
		// Only exceptions thrown while issuing the request are caught here; failures of the
		// request itself reach the callback's onFailure.
		try {
			toggleSearch();
			centerPanel.enable();
			doclist.enableLoadMask(null);

			if(assistanceBrowseService != null) {
				assistanceBrowseService.getSearchResults(containerId, getPubSubWidget().getConfigName(), searchId, searchType, facetName, facetValue, resetFacetName, facetCountInfo, callback);
			}
		}
		catch (Exception e) {
			LOG.severe("Failed to execute search - exception is " + e.toString());
			e.printStackTrace();
		}
		
		LOG.fine("handleD2Search - Exit");
	}	
	
	/**
	 * Shows the stashed search results' DocItems and caches them under the current mode; nothing
	 * happens when no results are stashed, and a null parent id falls back to the selected tree
	 * node's id.
	 */
	private void publishSearchItemsStashed(String locateId, boolean success, String parentId, String containerId){
		if(searchResults != null)  {
			final String currentParentId = parentId != null ? parentId : getSelectedParentId();
			DocItems docItems = searchResults.getDocItems();
			displayDocItems(docItems, locateId, currentParentId);
			saveDocItems(docItems);
		}
	}
	
}
