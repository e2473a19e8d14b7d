/*
 * Builds a GXT toolbar with a search field, an optional advanced-search button, a highlight toggle
 * and a flyout panel of search-scope options. The option state is a map of maps keyed by
 * SearchOptions names, and each inner map holds "label", "isSelected" and, when given, "itemId".
 * The flyout's click handlers change that map in place, and processSearchOptions reads it back to
 * build the attributes passed with the search text to IDocToolbar.handleFilterChanged. Clearing,
 * advanced search and highlighting are published as pub/sub messages through the host widget, and
 * a subscription keeps the starting repository path that goes with every search.
 */
package com.emc.x3.client.modules.commons.toolbar;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.IDocToolbar;
import com.emc.x3.client.common.image.SpecialIcon;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Rectangle;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.TwinTriggerField;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ErrorEvent;
import com.google.gwt.event.dom.client.ErrorHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Toolbar with a search field, a search options flyout and a highlight toggle.
 * 
 */
public class DocMenuToolbar extends ToolBar {

	private final static Logger logger = Logger.getLogger(DocMenuToolbar.class.getName());
	/**
	 * Resolved once per class load and shared by all instances, including the static
	 * getLabelString.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
			DocMenuToolbar.class.getName(), "SearchToolbarMessages");

	/**
	 * Receives every search, from the twin trigger or from Enter, as the search text plus the
	 * option attributes.
	 */
	protected final IDocToolbar itoolbar;
	/**
	 * Used to publish messages, to subscribe, and by captureKeysIfFocus to check focus, so it must
	 * be set before any listener fires.
	 */
	private IPubSubWidget widget;
	

	/**
	 * The first trigger clears the search (or is hidden), and the twin trigger runs the search.
	 */
	protected final TwinTriggerField<String> searchTrigger;
	protected final ToggleButton highlightButton;
	/**
	 * Null when built without advanced search; onResize counts buttons by checking this for null.
	 */
	protected final Button advSearchButton;
	
	private final LayoutContainer searchOptions;
	/**
	 * Keys are SearchOptions names, plus an optional "Replacements" entry read by
	 * processSearchOptions. "isSelected" holds the strings "true" or "false". A map passed to a
	 * constructor or to resetCurrentSearchOptions is stored as is, not copied, so flyout clicks
	 * change the caller's map.
	 */
	private Map<String,Map<String,String>> searchOptionsDetails=new HashMap<String,Map<String,String>>();
	private Map<String,Label> searchOptionLabelsMap=new HashMap<String,Label>();
	/**
	 * Check-mark images per option key; selection is shown by swapping the image's style name
	 * between show and hide classes.
	 */
	private Map<String,Image> searchOptionImagesMap=new HashMap<String, Image>(); 
	
	boolean isRTL = HtmlUtils.isRTL();
	public static final String LABEL = "label";
	public static final String IS_SELECTED = "isSelected";
	/**
	 * Key of the option whose check is shown, or null. A click first clears the previously
	 * selected key, so clicks keep one option selected at a time.
	 */
	private String selectedKey = null;
	
	/**
	 * Folder Object Path Setting
	 */
	private String parentId = null;
	/**
	 * Stays empty until a repository-path event arrives; it is sent as startingRepositoryPath on
	 * every search.
	 */
	private String repositoryPath = "";
	
	/**
	 * name() of each constant is the map key; processSearchOptions matches keys
	 * case-insensitively.
	 */
	public enum SearchOptions {
		withinSearch, withinRepository, withinCurrentFolder,withinCurrentFolderAndSubFolder
	}
	
	/**
	 * Constructor for DocMenuToolbar.
	 * 
	 * @param pubsub
	 *            <IPubSubWidget> object of the widget that this toolbar is on
	 * @param itoolbar
	 *            <IDocToolBar> interface object to handle actions of the toolbar
	 */
	public DocMenuToolbar(IPubSubWidget pubsub, IDocToolbar itoolbar) {
		// Defaults: advanced search button and clear trigger both shown, no search options.
		this(pubsub, itoolbar, true, true);
	}
	public DocMenuToolbar(IPubSubWidget pubsub, IDocToolbar itoolbar,Map<String,Map<String,String>> searchOptionsDetails) {
		this(pubsub, itoolbar, true, true,searchOptionsDetails);
	}

	/**
	 * Constructor for DocMenuToolbar.
	 * 
	 * @param pubsub
	 *            <IPubSubWidget> object of the widget that this toolbar is on
	 * @param itoolbar
	 *            <IDocToolBar> interface object to handle actions of the toolbar
	 * @param bWithAdvSearch
	 *            {@link Boolean} indicating whether or not advanced search button should be displayed on the toolbar
	 * @param bWithClearSearch
	 *            {@link Boolean} indicating whether or not search field should have trigger to clear the search
	 * 
	 */
	public DocMenuToolbar(IPubSubWidget pubsub, IDocToolbar itoolbar, boolean bWithAdvSearch, boolean bWithClearSearch) {
		this(pubsub, itoolbar, bWithAdvSearch, bWithClearSearch, null);
	}
	
	/**
	 * Constructor for DocMenuToolbar.
	 * 
	 * @param pubsub
	 *            <IPubSubWidget> object of the widget that this toolbar is on
	 * @param itoolbar
	 *            <IDocToolBar> interface object to handle actions of the toolbar
	 * @param bWithAdvSearch
	 *            {@link Boolean} indicating whether or not advanced search button should be displayed on the toolbar
	 * @param bWithClearSearch
	 *            {@link Boolean} indicating whether or not search field should have trigger to clear the search
	 * 
	 */
	public DocMenuToolbar(IPubSubWidget pubsub, IDocToolbar itoolbar, boolean bWithAdvSearch, boolean bWithClearSearch, Map<String,Map<String,String>> searchOptionsDetails) {
		// Defaults to not in a dialog, which selects the non-dialog advanced search manager.
		this(pubsub,itoolbar,bWithAdvSearch,bWithClearSearch,false,searchOptionsDetails);
	}
	/**
	 * Constructor for DocMenuToolbar.
	 * 
	 * @param pubsub
	 *            <IPubSubWidget> object of the widget that this toolbar is on
	 * @param itoolbar
	 *            <IDocToolBar> interface object to handle actions of the toolbar
	 * @param bWithAdvSearch
	 *            {@link Boolean} indicating whether or not advanced search button should be displayed on the toolbar
	 * @param bWithClearSearch
	 *            {@link Boolean} indicating whether or not search field should have trigger to clear the search
	 * @param bInDialog 
	 * 			  {@link Boolean} True if the toolbar is used in a dialog
	 * 
	 */
	public DocMenuToolbar(IPubSubWidget pubsub, IDocToolbar itoolbar, boolean bWithAdvSearch, boolean bWithClearSearch, boolean bInDialog, Map<String,Map<String,String>> searchOptionsDetails) {
		this.widget = pubsub;
		this.itoolbar = itoolbar;

		addStyleName("x3-widget-toolbar");
		addStyleName("x3-menutoolbar-toolbar");
		// Spacing of 5 is matched by the +5 per button in onResize.
		getLayout().setSpacing(5);
		setEnableOverflow(false);
		
		// A null argument becomes an empty map, so no flyout rows are built and showSearchOptions
		// does nothing.
		if(searchOptionsDetails==null){
			this.searchOptionsDetails=new HashMap<String,Map<String,String>>();
		}else{
			this.searchOptionsDetails=searchOptionsDetails;
		}
		
		// Search option and trigger 
		searchOptions=new LayoutContainer();
		searchOptions.addListener(Events.Focus, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				logger.info("searchOptions onFocus");
			}
		});
		// The flyout container is added first so it exists before createSearchOptionsContainer
		// fills it; it is later positioned fixed, outside the toolbar's flow.
		add(searchOptions);
		
		createSearchOptionsContainer();
		// The attributes are set in onRender because the input element only exists after
		// rendering; on touch clients they turn off autocorrect and auto-capitalisation of search
		// terms.
		searchTrigger = new TwinTriggerField<String>() {
			@Override
			protected void onRender(Element target, int index){
				super.onRender(target, index);
				if( X3UserAgentUtils.isTouchClient()){
					getInputEl().setElementAttribute("autocorrect", "off");
					getInputEl().setElementAttribute("autocapitalize", "off");
				}
			}
		};		
		// In right-to-left layouts the toolbar is right-aligned, but the typed text stays
		// left-aligned.
		if (isRTL) {
			setAlignment(Style.HorizontalAlignment.RIGHT);
			searchTrigger.setStyleAttribute("text-align", "left");
		}
		
		searchTrigger.addStyleName("x3-searchterms");
		searchTrigger.setHideLabel(true);
		searchTrigger.setEmptyText(labelsBundle.getString("searchMultiEmptyText"));
		searchTrigger.setId("searchText-input");
		
		if (bWithClearSearch) {
			searchTrigger.setTriggerStyle("x-form-clear-trigger");
		} else {
			// Without clear search, the first trigger is hidden by style; the twin search trigger
			// is still shown.
			searchTrigger.setTriggerStyle("x-hide-display");
		}
		searchTrigger.setTwinTriggerStyle("x3-search-trigger");
		// Options are read at click time, so the latest flyout selection is what gets sent; the
		// flyout is then hidden.
		searchTrigger.addListener(Events.TwinTriggerClick, new Listener<FieldEvent>() {
			public void handleEvent(FieldEvent event) {
				String value = searchTrigger.getValue();
				List<Attribute> attributes=processSearchOptions();
				
				itoolbar.handleFilterChanged(value, attributes);
				searchOptions.hide();
			}
		});
		// Only publishes the search-clear event and hides the flyout; the field's value is not
		// reset here.
		searchTrigger.addListener(Events.TriggerClick, new Listener<FieldEvent>() {
			public void handleEvent(FieldEvent event) {
				OpenAjaxMessage oam = new OpenAjaxMessage(widget);
				widget.publish(X3PubSubEvents.D2_ACTION_SEARCH_CLEAR, oam);
				searchOptions.hide();
			}
		});
		// Enter runs the same search as the twin trigger. Delete stops bubbling, so the key stays
		// in the field instead of reaching handlers on containing components.
		searchTrigger.addListener(Events.SpecialKey, new Listener<FieldEvent>() {
			public void handleEvent(FieldEvent event) {
				if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
					String value = searchTrigger.getValue();
					List<Attribute> attributes=processSearchOptions();
					
					itoolbar.handleFilterChanged(value, attributes);
					searchOptions.hide();
				}
				else if(event.getKeyCode() == KeyboardEvents.Delete.getEventCode()){
					event.cancelBubble();
				}
			}
		});
		// Clicking in the field opens the flyout; showSearchOptions returns early when there are
		// no options.
		searchTrigger.addListener(Events.OnClick,new Listener<BaseEvent>(){
			@Override
			public void handleEvent(BaseEvent be) {
				logger.info("searchTrigger onFocus");
				showSearchOptions();
			}
		});
		
		add(searchTrigger);
		// Icons come from GWT deferred binding and serve both buttons.
		SpecialIcon icons = GWT.create(SpecialIcon.class);
		if (bWithAdvSearch) {
			advSearchButton = new Button();
			advSearchButton.setIcon(AbstractImagePrototype.create(icons.advanced_search_tool()));
			advSearchButton.setToolTip(labelsBundle.getString("advsearchTip"));
			advSearchButton.setId("searchAdvance-button");
			// Publishes an execute-manager message naming the advanced search dialog. The manager
			// and FROM_IN_DIALOG flag depend on bInDialog. parentId is added only when setParentId
			// gave a non-empty value.
			advSearchButton.addListener(Events.Select, new Listener<ButtonEvent>() {
				public void handleEvent(ButtonEvent be) {
					OpenAjaxMessage oam = new OpenAjaxMessage(widget);
					oam.setParameter("DIALOG_NAME", "AdvancedSearchDialog");
					if(bInDialog) {
						oam.setParameter("MANAGER", "AdvancedSearchInDialogManager");
						oam.setParameter("FROM_IN_DIALOG", "TRUE");
					} else {
						oam.setParameter("MANAGER", "AdvancedSearchManager");
						oam.setParameter("FROM_IN_DIALOG", "FALSE");
					}
					
					if(!StringUtils.isNullOrEmpty(parentId)){
						oam.setParameter("parentId", parentId);
					}
					if(!StringUtils.isNullOrEmpty(parentId)){
						oam.setParameter("parentId", parentId);
					}

					widget.publish(X3PubSubEvents.D2_ACTION_EXECUTE_MANAGER, oam);
				}
			});
			add(advSearchButton);
		} else {
			advSearchButton = null;
		}
		highlightButton = new ToggleButton();
		// Toggled once at creation, so highlighting starts pressed.
		highlightButton.toggle();
		highlightButton.setToolTip(labelsBundle.getString("highlightTip"));
		highlightButton.setIcon(AbstractImagePrototype.create(icons.highlight_tool()));
		highlightButton.setId("searchHighlight-button");
		// Sends "1" when pressed and "0" when released, as a global message with an empty sender.
		highlightButton.addListener(Events.Select, new Listener<ButtonEvent>() {
			public void handleEvent(ButtonEvent be) {
				final OpenAjaxMessage message = new OpenAjaxMessage(widget);
				message.setGlobal(true);
				message.setSender("");
				message.setValue(highlightButton.isPressed() ? "1" : "0");
				widget.publish(X3PubSubEvents.D2_ACTION_SEARCH_HIGHLIGHT_TERMS, message);

			}
		});
		add(highlightButton);
		// The fill item takes any width left over after the field and buttons.
		FillToolItem fill = new FillToolItem();
		add(fill);
		
		subscribeSearchTermHighlighting();
		
		captureKeysIfFocus(this);
		// A mouseout also fires when the pointer moves onto a child row. The bounds check keeps
		// the flyout open unless the pointer has really left its rectangle.
		searchOptions.addListener(Events.OnMouseOut, new Listener<ComponentEvent>() {
			public void handleEvent(ComponentEvent be) {
				logger.info("searchOptions OnMouseOut");
				Rectangle optionsBox = searchOptions.getBounds(false);
				int x=be.getClientX();
				int y=be.getClientY();
				if(optionsBox.contains(x, y)){
					return;
				}
				searchOptions.hide();
			}
		});
		
		// Hidden until the search field is clicked.
		searchOptions.hide();
		// Subscribes once per instance; repositoryPath is updated whenever the event arrives.
		subscribeSetRespositoryPath();
	}
	
	/* (non-Javadoc)
	 * @see com.extjs.gxt.ui.client.widget.Component#onResize(int, int)
	 */
	@Override
	protected void onResize(int nwidth,int nheight) {
		super.onResize(nwidth, nheight);
		
		// Before rendering the button width can be 0, so 22 is assumed.
		int buttonWidth = highlightButton.getWidth() == 0 ? 22 : highlightButton.getWidth();
		
		int btnCount = (advSearchButton == null ? 1 : 2);
		
		// Example: nwidth 300 with both buttons 22 wide gives 300 - 27*2 - 15 = 231; with only the
		// highlight button it gives 300 - 27 - 15 = 258.
		int calcWidth = nwidth-((buttonWidth + 5) * btnCount) - 15;//remaining width after setting size to highlight and advanced search buttons.
		searchTrigger.setWidth(calcWidth);
	}
	
	public void showSearchOptions(){
		if(searchOptionsDetails==null || searchOptionsDetails.isEmpty()){
			return;
		}
		// The flyout is 10 px narrower than the toolbar and is placed just below it. The z-index
		// is raised to 1000 after showing, above the 10 set when it was built.
		searchOptions.setWidth(this.getWidth()-10);
		searchOptions.setStyleAttribute("top", this.getAbsoluteTop()+this.getHeight()+"px");
		searchOptions.show();
		searchOptions.layout(true);
		searchOptions.setZIndex(1000);
	}
	
	public String getSearchTerm() {
		return searchTrigger.getValue();
	}

	public void setSearchTerm(String searchTerm) {
		searchTrigger.setValue(searchTerm);
	}

	public void setSearchTermHighlight(Boolean bHighlight) {
		highlightButton.toggle(bHighlight);
	}
	
	/**
	 * 
	 * @param visible - boolean
	 */
	public void setHighlightingVisible(boolean visible) {
		if(this.highlightButton != null)
			this.highlightButton.setVisible(visible);
	}

	private void subscribeSearchTermHighlighting() {}

	/**
	 * The KeyNav stops key presses from bubbling out of the given component while the host widget
	 * has focus; it is public so other components can opt in.
	 */
	public void captureKeysIfFocus(Component component) {
		new KeyNav<ComponentEvent>(component) {
			public void onKeyPress(ComponentEvent ce) {
				if (widget.hasFocus()) {
					ce.cancelBubble();
				}
			}
		};
	}

	/**
	 * Builds one row per option: a hidden check image and a label with the same text as its
	 * tooltip. Rows follow the map's iteration order, which a HashMap does not fix.
	 */
	private void createSearchOptionsContainer(){
		if(searchOptionsDetails==null || searchOptionsDetails.isEmpty()){
			logger.info("no menu options found, flyby panel won't be rendered.");
			return;
		}

		for(final String key:searchOptionsDetails.keySet()){
			final Image image=getImage();
			String labelText=searchOptionsDetails.get(key).get(LABEL);
			final Label label=new Label(labelText);
			label.setTitle(labelText);
			label.setStyleName("x3-searchToolbar-label");
			
			searchOptionLabelsMap.put(key, label);
			searchOptionImagesMap.put(key, image);
			
			LayoutContainer lc=new LayoutContainer();
			lc.add(image);
			lc.add(label);
			// Example: with A selected, clicking B sets A's flag to "false" and hides its check,
			// then sets B's flag to "true", shows its check and makes B the selectedKey. Clicking
			// B again clears its flag and sets selectedKey to null.
			lc.addListener(Events.OnClick, new Listener<BaseEvent>(){
				@Override
				public void handleEvent(BaseEvent be) {
				if(selectedKey!=null && !selectedKey.equals(key)){
					Map<String,String> selectedVal = searchOptionsDetails.get(selectedKey);
					selectedVal.put(IS_SELECTED,"false");
					Image selectedImage =searchOptionImagesMap.get(selectedKey);
					selectedImage.setStyleName("x3-searchToolbar-hideImage");
				}
				logger.info("hanldeClickEvent for container ");
				Map<String,String> values = searchOptionsDetails.get(key);
				if("true".equals(values.get("isSelected"))){
					image.setStyleName("x3-searchToolbar-hideImage");
					values.put("isSelected","false");
					selectedKey=null;
					
				}else{
					image.setStyleName("x3-searchToolbar-showImage");
					values.put("isSelected","true");
					selectedKey=key;
					}
				}
			});
			lc.setStyleAttribute("border-bottom", "1px solid #CCCCCC");
			
			// The initial selection comes from the map. If several entries say "true", each shows
			// a check and selectedKey ends on the last one iterated.
			if("true".equals(searchOptionsDetails.get(key).get("isSelected"))){
				image.setStyleName("x3-searchToolbar-showImage");
				selectedKey = key;
			}
			
			lc.show();
			searchOptions.add(lc);
		}
		// Fixed positioning lets showSearchOptions place the flyout with a "top" value alone.
		searchOptions.setStyleAttribute("position", "fixed");
		searchOptions.setStyleAttribute("z-index", "10");
		searchOptions.setStyleAttribute("background-color", "white");
		searchOptions.setStyleAttribute("border-top", "1px solid #CCCCCC");
		searchOptions.setStyleAttribute("border-left", "1px solid #CCCCCC");
		searchOptions.setStyleAttribute("border-right", "1px solid #CCCCCC");
		searchOptions.setStyleName("x3-searchToolbar-flyByPanel");
	}
	
	private Image getImage(){
		Image selectedImage=new Image();
		selectedImage.setUrl("resources/themes/slate/images/slate/button/d2_check.png");
		selectedImage.setStyleName("x3-searchToolbar-flyByPanel-selected");
		
		//Error Handler for the image loading
		selectedImage.addErrorHandler(new ErrorHandler(){
			@Override
			public void onError(ErrorEvent event) {
				logger.fine("Error while loading image : " + event);				
			}
		});
		
		// Initially hiding the selected img
		selectedImage.setStyleName("x3-searchToolbar-hideImage");
		return selectedImage;
	}
	
	public Map<String,Map<String,String>> getCurrentSearchOptions(){
		// Returns the live map, so changes made by callers show up in the next search.
		return this.searchOptionsDetails;
	}
	
	/**
	 * A null argument is ignored. Otherwise the map is replaced, the selection cleared, and every
	 * row removed and rebuilt from the new map.
	 */
	public void resetCurrentSearchOptions(Map<String,Map<String,String>> searchOptionsDetails){
		if(searchOptionsDetails !=null){
			this.searchOptionsDetails=searchOptionsDetails;
			selectedKey = null;
			searchOptions.removeAll();
			createSearchOptionsContainer();		
		}
	}
	
	public static void addSearchOption(Map<String,Map<String,String>> searchOptions,  SearchOptions key, String label, boolean isSelected){
		// Same as the five-argument form with no itemId stored.
		addSearchOption(searchOptions,key,label,isSelected,null);
		
	}
	
	public static void addSearchOption(Map<String,Map<String,String>> searchOptions, SearchOptions key, String label, boolean isSelected, String searchLocateId){
			// Replaces any existing entry for the key. Example: (withinCurrentFolder, "Docs",
			// true, "0b1") stores label "Docs", isSelected "true" and itemId "0b1".
			searchOptions.put(key.name(), new HashMap<String,String>());
			searchOptions.get(key.name()).put("label", label);
			if(isSelected){
				searchOptions.get(key.name()).put("isSelected", "true");
			}else{
				searchOptions.get(key.name()).put("isSelected","false");
			}
			if(searchLocateId != null){
				searchOptions.get(key.name()).put("itemId", searchLocateId);
			}
	}
	
	/**
	 * Scans all options. withinSearch sets isFilterSearch from its flag. A selected
	 * withinCurrentFolder or withinCurrentFolderAndSubFolder supplies the path, the folder id and
	 * isDescend false or true. If both folder options are selected, the one iterated last wins.
	 */
	public List<Attribute> processSearchOptions() {
		Map<String, Map<String, String>> searchOptionsMap = this.getCurrentSearchOptions();
		String currentFolderId = "";
		String currentFolderPath = "";
		boolean isFilterSearch = false;
		// Descending is the default when no folder option is selected.
		boolean isDescend = true;

		for (String key : searchOptionsMap.keySet()) {
			
			if(key.equalsIgnoreCase(DocMenuToolbar.SearchOptions.withinSearch.name())){
				isFilterSearch = Boolean.parseBoolean(searchOptionsMap.get(key).get("isSelected"));
			}
			else if (key.equalsIgnoreCase(DocMenuToolbar.SearchOptions.withinCurrentFolder.name()) && (Boolean.parseBoolean(searchOptionsMap.get(key).get("isSelected")))) {

				currentFolderPath = getCurrentFolderPath(searchOptionsMap.get(key).get("label"));
				isDescend = false;
				currentFolderId = searchOptionsMap.get(key).get("itemId");
				if (currentFolderId == null) {
					currentFolderId = "";
				}
			}
			else if (key.equalsIgnoreCase(DocMenuToolbar.SearchOptions.withinCurrentFolderAndSubFolder.name()) && (Boolean.parseBoolean(searchOptionsMap.get(key).get("isSelected")))) {

				currentFolderPath = getCurrentFolderPath(searchOptionsMap.get(key).get("label"));
				isDescend = true;
				currentFolderId = searchOptionsMap.get(key).get("itemId");
				if (currentFolderId == null) {
					currentFolderId = "";
				}
			}
		
		}
		
		// Each Replacements entry is applied once with replaceFirst, so its key is treated as a
		// regular expression and its value as a replacement string, applied in map order.
		if(searchOptionsMap.get("Replacements") != null){
			
			for (Map.Entry<String, String> entry : searchOptionsMap.get("Replacements").entrySet()) {
				currentFolderPath = currentFolderPath.replaceFirst(entry.getKey(), entry.getValue());
				
			}
		}
		//If the current folder id is not empty, the current folder path is sent empty.
		//If the folder id is empty, the current folder path is sent.
		
		logger.fine("SearchOption - Current Folder Path : " + currentFolderPath);
		
		// The attribute order is isFilterSearch, currentFolderId, currentFolderPath,
		// startingRepositoryPath, isDescend.
		List<Attribute> attributes=new ArrayList<Attribute>();
		attributes.add(AttributeUtils.createAttribute("isFilterSearch", isFilterSearch));
		attributes.add(AttributeUtils.createAttribute("currentFolderId", currentFolderId));
		
		// The path is sent only when no folder id is known; with an id, the path goes out empty.
		if(currentFolderId.isEmpty()){
			attributes.add(AttributeUtils.createAttribute("currentFolderPath", currentFolderPath));
		}else{
			attributes.add(AttributeUtils.createAttribute("currentFolderPath", ""));
		}
		
		attributes.add(AttributeUtils.createAttribute("startingRepositoryPath", repositoryPath));
		attributes.add(AttributeUtils.createAttribute("isDescend", isDescend));
		
		return attributes;
	
	}
	
	private String getCurrentFolderPath(String label) {
		
		// Turns an option label into a folder path: it unescapes &quot;, cuts a path out of the
		// label, and prefixes "/" when missing. A result equal to the repository name becomes
		// empty.
		logger.fine("SearchOption - Current label: " + label);
		String currentPath="";
		String repoName = ContextInfoController.getInstance().getRepositoryId();
		//replace html special characters
		if( label != null ){
			label = label.replaceAll("&quot;", "\"");
		}
		logger.fine("SearchOption - Modified label: " + label);
		// If the label contains "/" and the repository name, the path runs from the first "/" up
		// to, but not including, the last character.
		if( (label != null ) && label.contains("/") && label.contains(repoName)){
			currentPath=label.substring(label.indexOf("/"),label.length()-1);
		}
		else if( (label != null) && (label.contains("\"")) ){
			currentPath=label.substring(label.indexOf("\"")+1,label.length()-1);
		}
		
		// A path equal to the repository name, ignoring case, is emptied, so no folder path is
		// sent for it.
		if(repoName.equalsIgnoreCase(currentPath)){
			currentPath = "";
		}
		if( (!currentPath.isEmpty()) && (currentPath.charAt(0) != '/') ){
			currentPath = "/" + currentPath;
		}
		return currentPath;
	}
	
	/*
	 * Subscribe to X3PubsubEvents.D2_EVENT_SET_REPOSITORY_PATH to keep the starting repository path
	 */
	public void subscribeSetRespositoryPath(){
		// The callback stores the message id as the repository path. A failure to subscribe is
		// logged, and the toolbar stays usable with an empty path.
		try{
			widget.subscribe(X3PubSubEvents.D2_EVENT_SET_REPOSITORY_PATH, new OpenAjaxCallback(widget, true) {
				@Override
				public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
					repositoryPath = message.getId();
				}
			});
		}catch (Exception e) {
			logger.log(Level.SEVERE, "error", e);
		}
	}
	
	public static String getLabelString(DocMenuToolbar.SearchOptions options){
		String label = "";
		// Maps each constant to its localised label from the shared bundle; the default branch
		// leaves the label empty.
		switch(options){
		case withinSearch: label = labelsBundle.getString("withinSearch");
		break;
		case withinRepository: label = labelsBundle.getString("withinRepository");
		break;
		case withinCurrentFolder: label = labelsBundle.getString("withinCurrentFolder");
		break;
		case withinCurrentFolderAndSubFolder: label = labelsBundle.getString("withinCurrentFolderAndSubFolder");
		break;
		default: 
		}
		return label;
	}
	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(String parentId) {
		// Read only by the advanced search button when it builds its message.
		this.parentId = parentId;
	}
	
	
	 
}
