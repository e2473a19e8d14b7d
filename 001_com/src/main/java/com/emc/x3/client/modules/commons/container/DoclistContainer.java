/*
 * Shows a list of Item documents in a paged, optionally grouped and filterable grid, and passes
 * rendering, selection and menu events to an IDoclistController. Documents reach the grid through
 * updateGridData, which wraps them in a new in-memory paging proxy, loader and grouping store,
 * then reconfigures the grid. Column layout comes from a separate store of Column preferences;
 * each DataChanged on that store rebuilds the column configs, their renderers and their filters
 * through refreshGridColumn and createColumnConfig. Sorting, column moves and width changes made
 * by the user are written back through saveColumnSettings. The fields locateId, sortField/sortDir,
 * previousSelectedModels and isListRefresh are shared between the loading code and the grid
 * listeners. Column preferences are first loaded when the grid is attached, and updateGridData
 * does nothing until the container is rendered.
 */
package com.emc.x3.client.modules.commons.container;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.rendering_options.RenderingOption;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.SearchUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.TouchClientUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.controller.doclist.AbstractDoclistController;
import com.emc.x3.client.controller.doclist.IDoclistController;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.modules.commons.dialog.ColumnsDialog;
import com.emc.x3.client.modules.commons.dialog.ExportToExcelDialog;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.modules.commons.menu.Menu2;
import com.emc.x3.client.modules.commons.toolbar.BreadCrumbBarContainer;
import com.emc.x3.client.modules.commons.toolbar.PagingToolBar;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.CustomFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.FilterConfig;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.MemoryProxy;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoader;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SSBColumnModelEvent;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentPlugin;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnData;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.SSBGridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.SSBGroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBBooleanFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBDateFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBGridFilters;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBNumericFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBStringFilter;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.DateMenu;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The grid, column model, view, paging toolbar, breadcrumb bar and toolbar container are created
 * once in the constructor and kept for the life of the container. The data proxy, the grouping
 * store and the column-preference store are replaced each time data or columns are updated.
 */
public class DoclistContainer extends LayoutContainer implements IColumnContainer {

    private final Logger logger = Logger.getLogger(this.getClass().toString());

	/**
	 * Page size used by the three-argument constructor.
	 */
	public static final int DEFAULT_ITEMS_PY_PAGE = 10;
	/**
	 * Id given to the gadget's "customize" menu item, so that the two updateGridColumn variants
	 * can look it up again to enable or disable it.
	 */
	public static final String CUSTOMIZE_MENU = "customize-menuItem";
	/**
	 * Id given to the gadget's export menu item when the controller allows export.
	 */
	public static final String EXPORTEXCEL_MENU = "exportToExcel-menuItem";
    /**
     * Internationalized labels
     */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(DoclistContainer.class.getName(), "DoclistContainerMessages");

    private final IDoclistController controller;
    private final IPubSubWidget gadget;
    private final ContentPanel contentPanel;
    /**
     * Replaced on each updateGridData; its findModelIndexInDataList gives the position of the item
     * to locate in the full unpaged list.
     */
    private CustomPagingModelMemoryProxy proxy;
    private DataProxy<List<Column>> proxyColPref;
    /**
     * Set by updatePreference. It supplies the folder-before ordering and the date-time format for
     * date columns; while it is null, date columns use the short date-time format.
     */
    private Preference userPref;
    /**
     * Replaced on each updateGridData, which copies the DataChanged listeners of the previous
     * store onto the new one.
     */
    private CustomGroupingStore<BeanModel> store;
    /**
     * One BeanModel per Column preference. Each DataChanged on this store rebuilds the grid's
     * column configs; the store itself is replaced by each updateGridColumn variant.
     */
    private ListStore<BeanModel> colPrefs;

    private final SSBGrid<BeanModel> grid;
    private final PagingToolBar pgToolBar;
    private final BreadCrumbBarContainer breadCrumbBarContainer;
    private final LayoutContainer toolBarContainer;

    private final SSBColumnModel cm;
    private final Menu2 contextMenu;
	/**
	 * Selection recorded after each click and after a filter reload; the click listener compares
	 * it with the current selection.
	 */
	private List<BeanModel> previousSelectedModels = null;

    /**
     * Id of the item to select after a load. Several ids can be joined with "¬", and selectItem
     * splits them.
     */
    private String locateId = null;
    /**
     * Set from controller.changeColType. When true, updateGridData adopts the loader's last sort
     * before building the new loader.
     */
    private boolean keepLastSort = true;
    /**
     * Becomes true after the first Attach event has loaded column preferences, so that work runs
     * only once.
     */
    private boolean gridAttached = false;
    /**
     * flag showing List refresh in progress on grid.
     */
    private boolean isListRefresh = false;

    /**
     * Read by both cell renderers to decide whether to highlight search terms.
     */
    private boolean searchResultsViewMode = false;

    /**
     * set searchResultsViewMode. In searchResultsViewMode, we are showing summary in a row and highlight search term in both summary and rows.
     * @param enable
     */
    public void setSearchResultsViewMode(boolean enable){
        this.searchResultsViewMode = enable;
         // The cast holds because the constructor installs a CustomGroupingView as the grid's
         // view.
         CustomGroupingView gridView = (CustomGroupingView)getGrid().getView();
         if (enable){
              // The row-body renderer returns null when the bean is not an Item or has no
              // non-empty "summary" attribute, so only rows with a summary get an extra body. The
              // summary is HTML-encoded before highlighting so that the highlight markup added by
              // SearchUtils is not escaped.
              RowBodyRenderer<BeanModel> searchSummaryRender = new RowBodyRenderer<BeanModel>(){
                  @Override
                  public String render(BeanModel model) {
                      String strSummary = null;
                      Object bean = model.getBean();
                      if (bean instanceof Item) {
                          Item item = (Item)bean;
                          List<Attribute> attributes = item.getAttributes();
                          strSummary = AttributeUtils.getValueFromList(attributes, "summary");
                          if (!StringUtils.isNullOrEmpty(strSummary)){
                              strSummary = Format.htmlEncode(strSummary);
                              strSummary = SearchUtils.highlightSearchTerm(attributes, "summary", strSummary);
                          }
                      }
                      if (!StringUtils.isNullOrEmpty(strSummary)){
                          strSummary = "<div class='x3-search-summary-text'>"+ strSummary +"</div>";
                      }
                      return strSummary;
                  }
              };
              gridView.setEnableRowBody(true, searchSummaryRender);
          }
          else{
              // Turning the mode off also drops the renderer, so no row body is drawn.
              gridView.setEnableRowBody(false,null);
          }
    }

    /**
     * isSearchResultsViewMode
     */
    public boolean isSearchResultsViewMode(){
        return this.searchResultsViewMode;
    }

    /**
     * disable or enable the term highlighting in search results (works only when searchResultsViewMode is enabled)
     * @param enable
     */
    public void setSearchTermHighlighting(boolean enable){
        // Highlighting is switched only through a CSS class on the grid; the highlight markup
        // stays in the rendered cells and summaries.
        if (enable){
            grid.removeStyleName("x3-disable-highlightTerm");
        }
        else{
            grid.addStyleName("x3-disable-highlightTerm");
        }
    }

    /**
     * Cell Renderer for other columns than the first one
     */
    private final SSBGridCellRenderer<BeanModel> DEFAULT_RENDER = new SSBGridCellRenderer<BeanModel>() {

	    // Builds the HTML for every column except the first. When a rendering option with an icon
	    // class exists for the column, a span is opened and its tag is left unclosed, so that a
	    // title attribute or a closing "></span>" can be added later depending on icon-only mode.
	    // Non-Item beans render as an empty string.
	    public Object render(final BeanModel model, final String property, final SSBColumnData config, final int rowIndex,
	            final int colIndex, final ListStore<BeanModel> store, final SSBGrid<BeanModel> grid, final String id) {

	        StringBuilder sb = new StringBuilder();

	        Object bean = model.getBean();
	        if (bean instanceof Item) {
	            Item item = (Item)bean;
	            List<Attribute> attributes = item.getAttributes();
                RenderingOption renderingOption = null;
                // Rendering options are looked up per property, so one item can show an icon in
                // one column and plain text in another.
                if ((item.getRenderingOptions() != null)  && !(item.getRenderingOptions().isEmpty()) ) {
                    //check if there is a rendering option for this property.
                    renderingOption = AttributeUtils.getRenderingOptionFromList(item.getRenderingOptions(), property);
                    if  ((renderingOption != null) && (renderingOption.getIconClass() != null)) {
                        sb.append("<span class=\"DocList " + renderingOption.getIconClass() +"\"");
                    }
                }
                //search the attribute matching the column property
                for (Attribute attribute : attributes) {
                    String name = attribute.getName();
                    // An attribute name with a dot is shortened to the part after the last dot
                    // only when the column property has no dot. For example
                    // "dm_document.object_name" matches property "object_name", but if the
                    // property itself is "dm_document.object_name" the full name must match.
                    int pos = name.lastIndexOf('.');
                    if (pos != -1) {
                        if (property.indexOf('.') == -1) {
                            name = name.substring(pos + 1);
                        }
                    }

                    if (property.equals(name)) {
                        String value = attribute.getValue();
                        if (StringUtils.isNullOrEmpty(value) == false) {
                            // The regex matches a literal backslash followed by "n" (an escaped
                            // newline in the value), which is shown as a space.
                            value = value.replaceAll("\\\\n", " ");
                            // "¬" separates the values of a multi-valued attribute; they are shown
                            // joined with ", ".
                            value = value.replaceAll("¬", ", ");
                            String htmlEncodedValue = Format.htmlEncode(value);
                            // The unhighlighted encoded text is kept for the title attribute, so
                            // the tooltip does not carry the highlight markup.
                            String preHighlightedValue = htmlEncodedValue;

                         if (searchResultsViewMode){
                                htmlEncodedValue = SearchUtils.highlightSearchTerm(attributes, name, htmlEncodedValue);
                            }

                            if(htmlEncodedValue.indexOf("¬") != -1){
                             // Use htmlEncodedValue in case there is an '¬' sign, as if highlighting is enabled, htmlEncodedValue will contain em tags for search results,
                             // which we need to preserve ...
                             htmlEncodedValue = htmlEncodedValue.replaceAll("¬", ", ");
                            }

                                // In icon-only mode the value goes only into the title of the
                                // still-open icon span, and that tag is closed at the end of the
                                // loop.
                                if ((renderingOption != null) && (renderingOption.isIconOnly())){
                                    if  ((renderingOption != null) && (renderingOption.getIconClass() != null) && (renderingOption.isIconOnly()) ) {
                                        sb.append(" title=\""+htmlEncodedValue+"\"");
                                    }
                                } else {
                                    //check if a color must be displayed for the returned text.
                                    boolean needColor = ((renderingOption != null) && (renderingOption.getFontColor() != null));

                                    // With an icon and text, the icon span is closed first, so the
                                    // text span follows it as a sibling.
                                    if  ((renderingOption != null) && (renderingOption.getIconClass() != null)) {
                                        sb.append("></span>");
                                    }

                                    sb.append("<span title=\"" + preHighlightedValue+ "\">");
                                    if (needColor) {
                                        // The font color from the rendering option is written
                                        // after "#", so it is expected without that prefix.
                                        sb.append("<span style=\"color:#" + renderingOption.getFontColor() + "\">");
                                    }

                                    sb.append(htmlEncodedValue);

                                    if (needColor) {
                                        sb.append("</span>");
                                    }
                                    sb.append("</span>");
                                }
                        }
                       // The loop stops at the first attribute whose name matches, even when its
                       // value is empty.
                       break;
                    }
                }
                // Closes the icon-only span whose tag was left open; this runs even when no
                // attribute matched, so the icon still renders.
                if  ((renderingOption != null) && (renderingOption.getIconClass() != null) && (renderingOption.isIconOnly()) ) {
                    sb.append("></span>");
                }
               // call controller to give a chance to set some information to this JS element.
               controller.handleGridCellRenderer(item, property, rowIndex, colIndex, sb, id);
	        }
	        return sb.toString();
	    }
	};

	/**
	 * Cell Renderer for first column
	 */
	private final SSBGridCellRenderer<BeanModel> ICON_RENDER = new SSBGridCellRenderer<BeanModel>() {

	    // Builds the HTML for the first column. The result reads, left to right: an optional touch
	    // context-menu trigger, an optional lock icon, the item icon, the matched attribute value
	    // (with the same rendering-option handling as DEFAULT_RENDER), and an optional version in
	    // parentheses. While scanning, it also copies the "oam_cuid" attribute onto the model.
	    public Object render(final BeanModel model, final String property, final SSBColumnData config, final int rowIndex,
	            final int colIndex, final ListStore<BeanModel> store, final SSBGrid<BeanModel> grid, final String id) {
	        //build the JS element.
	        StringBuilder sb = new StringBuilder();

	        Object bean = model.getBean();
	        if (bean instanceof Item) {
	            Item item = (Item)bean;

	            if (item.getIcon() != null) {
                    // Adds a "reference" class to the icon of reference items. This changes the
                    // Item bean itself, so the added class stays on it for later renders.
                    if (item.isIsReference() && (!item.getIcon().contains(" reference "))) {
                        item.setIcon(item.getIcon() + " reference");
                    }
	                sb.append("<span class=\"DocList "+item.getIcon()+"\"></span>");
	            }

	            if (item.getLocked() != null) {
	                // Inserted at position 0 so the lock icon comes before the item icon; the
	                // value of getLocked becomes part of the class name.
	                sb.insert(0, "<span class=\"DocListLockBy"+item.getLocked()+"\"></span>");
	            }

                // Inserted after the lock icon, so it ends up first in the cell.
                if (isTouchClient && grid.getContextMenu() != null) {
                    // On a touch client with a contextual menu on the grid, add the context menu trigger
                    sb.insert(0, TouchClientUtils.getContextMenuTriggerHtml());
                }

	            List<Attribute> attributes = item.getAttributes();
                RenderingOption renderingOption = null;
                if ((item.getRenderingOptions() != null)  && !(item.getRenderingOptions().isEmpty()) ) {
                    //check if there is a rendering option for this property.
                    renderingOption = AttributeUtils.getRenderingOptionFromList(item.getRenderingOptions(), property);
	                    if  ((renderingOption != null) && (renderingOption.getIconClass() != null)) {
                        sb.append("<span class=\"DocList " + renderingOption.getIconClass() +"\"");
                    }
                }

    	        //search the attribute matching the column property and the oam_cuid attribute
    	        int pos;
    	        // The loop can look for two attributes at once: it stops only after both the
    	        // displayed property and "oam_cuid" have been seen, or when the attributes run
    	        // out.
    	        boolean uidFound = false;
    	        boolean propertyFound = false;
    	        for (Attribute attribute : attributes) {
    	            String name = attribute.getName();
    	            pos = name.lastIndexOf('.');
    	            if (pos != -1) {
    	                if (property.indexOf('.') == -1) {
    	                    name = name.substring(pos+1);
    	                }
    	            }

    	            if (property.equals(name)) {
    	                propertyFound = true;
    	                String value = attribute.getValue();
    	                if (StringUtils.isNullOrEmpty(value) == false) {
    	                    value = value.replaceAll("\\\\n", " ");
                            String htmlEncodedValue = Format.htmlEncode(value);
                            // The title keeps the encoded value before highlighting and before "¬"
                            // replacement; unlike DEFAULT_RENDER, this renderer does not replace
                            // "¬" in the raw value first.
                            String title = htmlEncodedValue;

                            if (searchResultsViewMode){                             
                                htmlEncodedValue = SearchUtils.highlightSearchTerm(attributes, name, htmlEncodedValue);                              
                            }

                            if(htmlEncodedValue.indexOf("¬") != -1){
                            	// /!\ Use htmlEncodedValue in case there is an '¬' sign, as if highlighting is enabled, htmlEncodedValue will contain em tags for search results,
                            	// which we need to preserve ...
                            	htmlEncodedValue = htmlEncodedValue.replaceAll("¬", ", ");
                            }
                            if ((renderingOption != null) && (renderingOption.isIconOnly())){
                                if  ((renderingOption != null) && (renderingOption.getIconClass() != null) && (renderingOption.isIconOnly()) ) {
                                    sb.append(" title=\""+title+"\"");
                                }
                            } else {
                                //check if a color must be displayed for the returned text.
                                boolean needColor = ((renderingOption != null) && (renderingOption.getFontColor() != null));

                                if  ((renderingOption != null) && (renderingOption.getIconClass() != null)) {
                            		 sb.append("></span>");
                                }

                             sb.append("<span title=\""+title+"\">");
                                if (needColor) {
                                    sb.append("<span style=\"color:#" + renderingOption.getFontColor() + "\">");
                                }
                                sb.append(htmlEncodedValue);

                                if (needColor) {
                                    sb.append("</span>");
                                }
                             sb.append("</span>");
                            }
    	                }
    	                if (uidFound) {
    	                    break;
    	                }
    	            }
    	            else if ("oam_cuid".equals(name)) {
                        uidFound = true;
                        String value = attribute.getValue();
                        value = value.replaceAll("\\\\n", " ");
    	                // Stored on the BeanModel so other code can read the item's "oam_cuid"
    	                // value from the model, not only from the item's attribute list.
    	                model.set("oam_cuid", value);
    	                if (propertyFound) break;
                    }
    	        }

                if  ((renderingOption != null) && (renderingOption.getIconClass() != null) && (renderingOption.isIconOnly()) ) {
                    sb.append("></span>");
                }

                String version = item.getVersion();
                if (version != null) {
                    // The version is encoded on its own and appended after the name; for example,
                    // version "1.0" adds "(1.0)" in an x3-name-meta span.
                    sb.append(" <span class='x3-name-meta'>(").append(Format.htmlEncode(version)).append(")</span>");
                }
	            //call controller to give a chance to set some information to this JS element.
	            controller.handleGridCellRenderer(item, property, rowIndex, colIndex, sb, id);
	        }
	        //return the HTML source.
	        return sb.toString();
	    }
	};

    /**
     * Current parent widget
     */
    private Item parentItem;

    /**
     * Is the pagination bar forcible displayed (if less than one page) ?
     */
    private boolean forceDisplayPaginationBar = false;

    /**
     * Number of items displayed by page
     */
    private int nbItemsByPage;
    /**
     * Store field used to group rows; when null the grid is not grouped and no synthetic group
     * column is added.
     */
    private final String groupByKey;
    private String title;

    /**
     * Descending until a column preference or a user sort sets it.
     */
    private Style.SortDir sortDir = Style.SortDir.DESC;
    /**
     * Kept without any dotted prefix; see setSortField.
     */
    private String sortField;

    private String selectionColor = null;
    private String blurColor = null;

    private X3Skin skin;
	/**
	 * Synthetic column added for the group-by field when the preferences do not already contain
	 * it; it is created only when groupByKey is set.
	 */
	private Column colGrouBy = null;

    /**
     * Uses DEFAULT_ITEMS_PY_PAGE items per page, with no column type and no grouping.
     */
    public DoclistContainer(final IDoclistController controllerArg, final IPubSubWidget gadgetArg, final ContentPanel panelArg) {
        this (controllerArg, gadgetArg, panelArg, DEFAULT_ITEMS_PY_PAGE);
    }

    /**
     * Uses the given page size, with no column type and no grouping.
     */
    public DoclistContainer(final IDoclistController controllerArg, final IPubSubWidget gadgetArg, final ContentPanel panelArg, final int nbItemsByPageArg) {
        this (controllerArg, gadgetArg, panelArg, nbItemsByPageArg, null, null);
    }

    /**
     * Builds everything in this order: loader and grouping store on an empty list, the
     * column-preference store, the paging toolbar, the grid view and its filters, the grid and its
     * listeners, the context menu, the toolbars, then the optional gadget menu items and the
     * Ctrl+A key handler. The grid gets no data here; updateGridData supplies it later.
     */
    public DoclistContainer(final IDoclistController controllerArg, final IPubSubWidget gadgetArg, final ContentPanel panelArg, final int nbItemsByPageArg, final String colTypeArg, final String groupByKeyArg) {
        logger.fine("Creating Doc list container with paging system and nb Elements by page set to "+nbItemsByPageArg);
        this.controller = controllerArg;
        this.contentPanel = panelArg;
        this.gadget = gadgetArg;
        this.nbItemsByPage = nbItemsByPageArg;
    	this.groupByKey = groupByKeyArg;
    	// The column type is given to the controller before getColumnDataProxy is requested below.
    	this.controller.changeColType(colTypeArg);

    	setLayout(new FitLayout());
        getAriaSupport().setPresentation(true);

        // An empty document list gives the grid a working store and loader before any data
        // arrives.
        this.proxy = new CustomPagingModelMemoryProxy(this, new ArrayList<Item>());
        PagingLoader<PagingLoadResult<BeanModel>> loader = new BasePagingLoader<PagingLoadResult<BeanModel>>(proxy, DOC_ITEM_READER);
        // With remote sort, a sort request goes back through the loader and proxy instead of
        // reordering the store in place.
        loader.setRemoteSort(true);
        ((BasePagingLoader<?>) loader).useLoadConfig(new CustomFilterPagingLoadConfig());
        ((BasePagingLoader<?>) loader).setReuseLoadConfig(true);

        this.store = new CustomGroupingStore<BeanModel>(loader);
        // With grouping, a synthetic column for the group field is prepared: type 2, fixed, and
        // width -1, which createColumnConfig turns into the default width of 170.
        if (groupByKey != null){
	        this.store.groupBy(groupByKey);
        	colGrouBy = new Column();
        	colGrouBy.setName(groupByKey);
        	colGrouBy.setFixed(true);
        	colGrouBy.setType(2);
        	colGrouBy.setWidth(-1);
        	colGrouBy.setLabel(labelsBundle.getString("repositoryLabel"));
        }

        //proxy for receiving columns settings
        this.proxyColPref = controller.getColumnDataProxy();

        ListLoader<ListLoadResult<BeanModel>> loaderPref = new BaseListLoader<ListLoadResult<BeanModel>>(proxyColPref, new BeanModelReader());
        this.colPrefs = new ListStore<BeanModel>(loaderPref);
        // Each change to the column preferences rebuilds the column configs; this first listener
        // is used until an updateGridColumn call replaces colPrefs.
        colPrefs.addListener(Store.DataChanged, new Listener<BaseEvent>() {
            public void handleEvent(final BaseEvent be) {
                refreshGridColumn();
                logger.fine("data has changed for column");
            }
        });

        // Showing or hiding the paging toolbar or the breadcrumb bar changes the space left for
        // the grid, so the parent panel and the content panel resize themselves.
        Listener<ComponentEvent> listenerVisible = new Listener<ComponentEvent>() {
        	public void handleEvent(final ComponentEvent ce) {
        		Widget parent = getParent();
        		if (parent != null && parent instanceof ContentPanel) {
        			((ContentPanel)parent).syncSize();
        		}
        		contentPanel.syncSize();
        	}
        };

        this.pgToolBar = new PagingToolBar(nbItemsByPage) {
            protected void doLoadRequest(final int offset, final int limit) {
                super.doLoadRequest(offset, limit);
                // The bar is shown only when forced or when there is more than one page; with 10
                // items per page, 8 documents hide it and 11 show it.
                if (isForceDisplayPaginationBar() || pages > 1) {
                    show();
                } else {
                    hide();
                }
            }

            // After rendering, the toolbar's refresh button and the item just before it are
            // removed.
            protected void onRender(final Element target, final int index) {
                super.onRender(target, index);
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i) == this.refresh) {
                        getItems().remove(i);
                        getItems().remove(i-1);
                    }
                }
            }

            // Copies the loader's sort field and direction into the toolbar's reused config, so
            // page changes keep the current sort.
            public void bind(final PagingLoader<?> loader) {
                super.bind(loader);
                if (loader != null && this.config != null) {
                    config.setSortField(loader.getSortField());
                    config.setSortDir(loader.getSortDir());
                }
            }

            @Override
            protected void onLoad(final LoadEvent event) {
                // The messages are read at each load, so values passed to setPagingDisplayMessage
                // or setPagingEmptyMessage take effect at the next load.
                getMessages().setDisplayMsg(getPagingDisplayMessage());
                getMessages().setEmptyMsg(getPagingEmptyMessage());
                super.onLoad(event);
            }
        };
        // On each resize the toolbar container is laid out again, so its content fits the new
        // width.
        this.addListener(Events.Resize, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
            	getToolBarContainer().layout(true);
            }
        });
        this.pgToolBar.addListener(Events.Show, listenerVisible);
        this.pgToolBar.addListener(Events.Hide, listenerVisible);

        // With a reused config, each paging request keeps the sort and filter settings already
        // stored in it.
        this.pgToolBar.setReuseConfig(true);
        this.pgToolBar.bind(loader);

        this.contentPanel.setBodyStyleName("pad-text");
        this.contentPanel.setBodyBorder(true);
        this.contentPanel.setCollapsible(false);

        if (gadget == null && !StringUtils.isNullOrEmpty(getHeadingTitle())) {
        	this.contentPanel.setHeadingHtml(getHeadingTitle());
        }

        // Starts with no columns; refreshGridColumn fills the list from the column preferences.
        this.cm = new SSBColumnModel(new ArrayList<SSBColumnConfig>());

        CustomGroupingView view = new CustomGroupingView() {
			@Override
			protected void processRows(
				int startRow, boolean skipStripe) {
				// After rows are drawn, the clipboard content is requested from the controller;
				// once the callback reports done, each drawn row and its Item are passed to
				// handleGridRowRenderer. The row at position i is paired with the store model at
				// index i.
				super.processRows(startRow, skipStripe);
				final NodeList<com.google.gwt.dom.client.Element> rows = getTRRows();
				SimpleCallback callback = new SimpleCallback() {
					public void onDone() {
						for (int i = 0; i < rows.getLength(); i++) {
							BeanModel model = (BeanModel) ds.getAt(i);
							if (model != null) {
								Object bean = model.getBean();
								Item item = null;
								if (bean instanceof Item) {
									item = (Item)bean;
									com.google.gwt.dom.client.Element row = getTRRow(i);
									controller.handleGridRowRenderer(row, item);
								}
							}
						}
					}
					public void onError(Throwable t) {
					}
				};
				controller.handleGetClipboardContent(callback);
			}

			@Override
			protected void onRowDeselect(int rowIndex) {
				super.onRowDeselect(rowIndex);
			}
        	
        	@Override
			protected void onRowSelect(int rowIndex) {
				((Component)grid.getParent()).addStyleName("x3-widget-has-focus");
				super.onRowSelect(rowIndex);
				focusTRRow(rowIndex);
			}

            @Override
            protected Menu2 createContextMenu(int colIndex) {
                // The column submenu (tagged "gxt-columns") is removed from the header menu. In
                // right-to-left layouts, the menu also gets a listener that moves it and its
                // submenus to the left.
                Menu2 menu = super.createContextMenu(colIndex);
                for (Component item : menu.getItems()) {
                    Object columnsMenu = item.getData("gxt-columns");
                    if (columnsMenu != null) {
                        item.removeFromParent();
                        break;
                    }
                }
                if (HtmlUtils.isRTL()) {
                    menu.addListener(Events.Show, new RTLContextMenuListener());
                }
                return menu;
            }

            @Override
            protected void onColumnMove(int newIndex) {
                super.onColumnMove(newIndex);
                // Each column move is saved as a column preference.
                saveColumnSettings();
            }

            @Override
            protected void onColumnWidthChange(int column, int width) {
                super.onColumnWidthChange(column, width);
                // Each width change is saved as a column preference.
                saveColumnSettings();
            }

            // Keeps the scroll position across a sort. The superclass sort would scroll to the
            // top, so the prevent flag is set only for that call and then restored, and the saved
            // offsets are applied afterwards.
            @Override
            protected void doSort(int colIndex, Style.SortDir sortDir) {
                // doSort() overriden in order to keep current scroll position
                boolean b = preventScrollToTopOnRefresh;
                Point scrollState = getScrollState();
                // In doSort() --> super.doSort() that follow, onSortChange will be called: we don't want it to scroll to top
                // So, we set preventScrollToTopOnRefresh=true and then set it back to its previous value
                preventScrollToTopOnRefresh = true;
                super.doSort(colIndex, sortDir);
                preventScrollToTopOnRefresh = b;
                // Do scroll the saved scroll state
                El scroller = getScroller();
                scroller.setScrollLeft(scrollState.x);
                scroller.setScrollTop(scrollState.y);
                // Copies the loader's new sort into this container before saving, so the saved
                // preference stores the direction on the sorted column.
                setSortDirection(store.getLoader().getSortDir());
                setSortField(store.getLoader().getSortField());
                saveColumnSettings();
            }

            @Override
			public void scrollToTop() {
				// In right-to-left layouts outside Internet Explorer, the start of a row is at the
				// far horizontal edge, so a very large scrollLeft is used to reach it.
				if(HtmlUtils.isRTL() && !UserAgentUtils.isIE()) {
					scroller.setScrollTop(0);
					scroller.setScrollLeft(100000);
				} else {
					super.scrollToTop();
				}
			}

            @Override
            public void onRowOver(com.google.gwt.dom.client.Element row) {
                super.onRowOver(row);
                int rowIndex = super.findTRRowIndex(row);
                // The row index is taken from the row element, so the controller receives both the
                // DOM row and its position.
                controller.handleRowOver(row, rowIndex);
            }

            @Override
            protected void onRowOut(com.google.gwt.dom.client.Element row) {
                super.onRowOut(row);
                int rowIndex = super.findTRRowIndex(row);
                controller.handleRowOut(rowIndex);
            }
        };
        // The grouped field is not shown as a column, since each group header already shows its
        // value.
        view.setShowGroupedColumn(false);
        view.setGroupRenderer(new SSBGridGroupRenderer() {
            public String render(SSBGroupColumnData data) {
                // The group header is built from the column's header HTML, the group value and the
                // number of rows in the group.
                return labelsBundle.getString("getGroupRenderItem", cm.getColumnById(data.field).getHeaderHtml(),
                        data.group, String.valueOf(data.models.size()));
            }
        });
        // After a full refresh, every row body is post-processed; after a single row update
        // (below), only that row's body is.
        view.addListener(Events.Refresh, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                CustomGroupingView gridView = (CustomGroupingView)be.getSource();
                gridView.postProcessRowBody();
            }
        });
        view.addListener(Events.RowUpdated, new Listener<SSBGridEvent<ModelData>>() {
        	@Override
            public void handleEvent(SSBGridEvent<ModelData> ge) {
                CustomGroupingView gridView = (CustomGroupingView)ge.getGrid().getView();
                gridView.postProcessRowBody((BeanModel) ge.getModel());
            }
        });
        SSBGridFilters filters = new SSBGridFilters() {

	        // Forces local mode during the superclass reload and then restores the previous
	        // setting. After that it hides the paging bar when there is at most one page unless
	        // forced, and reloads the page: it stays on the current page when an item is being
	        // located outside of search, and goes to the first page otherwise.
	        protected void reload() {
	        	boolean localFlag = isLocal();
	        	setLocal(true);
	        	super.reload();
	        	setLocal(localFlag);
                if (!isForceDisplayPaginationBar() && pgToolBar.getTotalPages() <= 1) {
                	pgToolBar.hide();
                }

                logger.fine("locateUsingSearch:" + locateUsingSearch + ":::locateId:" + locateId);
                if (locateId != null && locateUsingSearch == false) {
                    logger.info("<----pgToolBar.refresh()->");
                    pgToolBar.refresh();
                    logger.info("<----back after pgToolBar.refresh()->");
                }
                else {
                    logger.info("<----pgToolBar.first()->");
                    pgToolBar.first();
                    logger.info("<----back after pgToolBar.first()->");
                }
                logger.fine("reset index selected");
                // isListRefresh stops the SelectionChange listener from notifying the controller
                // while the located item is selected again; the selection is then recorded for the
                // click listener.
                isListRefresh = true;
                selectItem();
				previousSelectedModels = DoclistContainer.this.grid.getSelectionModel().getSelectedItems();
                isListRefresh = false;
	            if (this instanceof SSBGridFilters){
	            // Every filter icon is cleared, and each active filter puts back one icon whose
	            // tooltip describes it. For example, a numeric "gt" filter with value 5 gives the
	            // "filter" label, then "> 5", then the "clearFilter" label.
	            grid.getView().getHeader().removeFilterIcon();
	            List<SSBFilter> filterList = ((SSBGridFilters)this).getFilterData();
	            int colIndex;
	            for (SSBFilter f : filterList) {
	                colIndex = grid.getColumnModel().findColumnIndex(f.getDataIndex());
	                String toolTip = "";
	                if (f.isActive()){
	                    DoclistContainer.this.cm.getColumn(grid.getColumnModel().findColumnIndex(f.getDataIndex()));
	                    if ((f instanceof SSBStringFilter) || (f instanceof SSBBooleanFilter))
	                    {
	                        String value = f.getValue().toString();
	                        toolTip = labelsBundle.getString("filter") +  value + labelsBundle.getString("clearFilter");
	                        grid.getView().getHeader().updateFilterIcon(colIndex, toolTip);
	                    }
	                    else if (f instanceof SSBNumericFilter)
	                    {
	                        List<FilterConfig> values = (List<FilterConfig>)f.getValue();
	                        for (FilterConfig v : values) {
                                String compareString = "=";
	                            // Only "lt" and "gt" map to "<" and ">"; any other comparison is
	                            // shown as "=". With several numeric values on one column, each
	                            // call replaces the icon tooltip, so the last value is the one
	                            // shown.
	                            if (v.getComparison().equals("lt"))
                                {
                                    compareString = "<";
                                }
                                else if (v.getComparison().equals("gt"))
                                {
                                    compareString = ">";
                                }
                                toolTip = labelsBundle.getString("filter") +  compareString + " " + v.getValue().toString() + labelsBundle.getString("clearFilter");
	                            grid.getView().getHeader().updateFilterIcon(colIndex, toolTip);
	                        }
	                    }
	                    else if (f instanceof SSBDateFilter)
	                    {
	                        List<FilterConfig> values = (List<FilterConfig>)f.getValue();
                            String d = "";
	                        boolean idateFlag = false;
	                        // Date comparisons are joined into one tooltip; for example an "after"
	                        // and a "before" value give "after d1 and  before d2", followed by the
	                        // clear label.
	                        for (FilterConfig v : values) {
	                            d = "";
	                            if (v.getValue() != null){
	                                d = v.getValue().toString();
	                            }
	                            if (!idateFlag) {
                                    toolTip = labelsBundle.getString("filter") + v.getComparison() + " " + d;
	                                idateFlag = true;
	                            } else {
	                                toolTip = toolTip + " and  " + v.getComparison() + " " + d;
	                            }
	                        }
                            toolTip = toolTip + labelsBundle.getString("clearFilter");
	                        grid.getView().getHeader().updateFilterIcon(colIndex, toolTip);
	                    }
	                }
	            }
	            }
	        }

	        // Auto reload and local mode are both turned off while the superclass reconfigures, so
	        // that no reload happens in between, and are restored afterwards. Then the same paging
	        // and reselection rules as reload apply, without recording the selection.
	        protected void onReconfigure() {
	        	boolean autoReloadFlag = isAutoReload();
	        	boolean localFlag = isLocal();

	        	setAutoReload(false);
	        	setLocal(false);

	        	super.onReconfigure();

	        	setAutoReload(autoReloadFlag);
	        	setLocal(localFlag);

                if (!isForceDisplayPaginationBar() && pgToolBar.getTotalPages() <= 1) {
                    pgToolBar.hide();
                }

                logger.fine("locateUsingSearch:" + locateUsingSearch + ":::locateId:" + locateId );
                if (locateId != null && locateUsingSearch == false) {
                    logger.info("<----pgToolBar.refresh()->");
                    pgToolBar.refresh();
                    logger.info("<----back after pgToolBar.refresh()->");
                }
                else {
                    logger.info("<----pgToolBar.first()->");
                    pgToolBar.first();
                    logger.info("<----back after pgToolBar.first()->");
                }
                logger.fine("reset index selected");
                selectItem();
	        }
	    };
        // Filtering is remote, so a filter change goes back through the loader, and each change
        // reloads automatically.
        filters.setLocal(false);
        filters.setAutoReload(true);

        this.grid = new SSBGrid<BeanModel>(store, cm) {
            // On a mouse-down over a row, the row index is saved to the component state, then
            // RowMouseDown is fired, and CellMouseDown as well when a column was hit. Mouse-downs
            // outside any row fire nothing.
            protected void onMouseDown(SSBGridEvent<BeanModel> e) {
                if (e.getRowIndex() != -1) {
                    setRowSelection(e.getRowIndex());
                    fireEvent(Events.RowMouseDown, e);
                    if (e.getColIndex() != -1) {
                        fireEvent(Events.CellMouseDown, e);
                    }
                }
            }

        };
        grid.setView(view);
        grid.setBorders(false);
        grid.setAutoHeight(false);
        grid.setAutoWidth(false);
        grid.addPlugin(filters);

        grid.setStyleAttribute("borderTop", "none");

        grid.setStripeRows(false);
        // The load mask covers the grid while its store loads.
        grid.setLoadMask(true);
        grid.setColumnReordering(true);
        grid.getAriaSupport().setLabelledBy(contentPanel.getHeader().getId() + "-label");
        
        this.add(grid);

        grid.addListener(Events.ViewReady, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
            	// On ViewReady the view is refreshed unless the grid's flagViewRefresh is already
            	// set.
            	if (grid.flagViewRefresh == false){
                    grid.getView().refresh(true);
                    logger.fine(" Grid.refresh() via Event listener for Events.ViewRead, ");
            	}
            }
        });

        // The controller can attach its own grid behavior before the remaining listeners are
        // added.
        controller.handleGridBehavior(grid);

        grid.addListener(Events.Attach, new Listener<BaseEvent>() {
			public void handleEvent(final BaseEvent be) {
				// The paging bar is hidden on attach when there is at most one page, unless it is
				// forced.
				if (!isForceDisplayPaginationBar() && pgToolBar.getTotalPages() <= 1) {
					pgToolBar.hide();
				}
                if (!gridAttached) {
                    // Column preferences are loaded only on the first attach; their DataChanged
                    // event then builds the columns.
                    colPrefs.getLoader().load();   //trigger load on the first Event Attach
                    grid.getView().refresh(true);
                    if (toolBarContainer != null){
                        toolBarContainer.layout(true);
                    }
                    gridAttached = true;   //indicate that we are finished loading the grid
                }
			}
		});

        grid.addListener(Events.Reconfigure, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
        	}
        });

        //save the current selection when the client clicks; a click on an unchanged selection notifies the controller again.
        Listener<SSBGridEvent<BeanModel>> onClickListener = new Listener<SSBGridEvent<BeanModel>>() {
            // On a touch client, a tap that opens the context menu ends handling here. When the
            // click leaves the selection set unchanged (same size and same models), the controller
            // is notified again with that selection and the focus style is applied. The selection
            // is recorded in every case that gets this far.
            public void handleEvent(SSBGridEvent<BeanModel> ge) {
				List<BeanModel> previousModels = previousSelectedModels;
				List<BeanModel> newModels = grid.getSelectionModel().getSelectedItems();
                com.google.gwt.dom.client.Element row = ge.getTarget() != null ? grid.getView().findTRRow((Element) ge.getTarget().cast()) : null;
                if (row != null && isTouchClient && TouchClientUtils.showContextMenu((Element) row, ge, grid.getContextMenu(), 10)) {
                    return;
                }
                if (row != null && newModels != null && previousModels != null && newModels.size() > 0 && newModels.size() == previousModels.size() && newModels.containsAll(previousModels)) {
                    controller.handleGridSelection(grid, previousModels);
                    applyStyle();
                }
                previousSelectedModels = grid.getSelectionModel().getSelectedItems();
            }
        };
        grid.addListener(Events.OnClick, onClickListener);

        grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BeanModel>>() {
            public void handleEvent(SelectionChangedEvent<BeanModel> be) {
                // Selection changes caused by reselection during a list refresh are not passed to
                // the controller.
                if (!isListRefresh){
                    List<BeanModel> selectedModels = be.getSelection();
                    // A multi-selection that contains a reference item removes the grid's context
                    // menu. Otherwise a missing menu is put back and the controller sets it up
                    // again. Every selected bean is cast to Item.
                    if (selectedModels.size() > 1) {
                        List<BeanModel> beanModels = selectedModels;
                        boolean selectionContainsReference = false;
                        for (BeanModel beanmodel : beanModels) {
                            if (((Item) beanmodel.getBean()).isIsReference())
                            {
                                selectionContainsReference = true;
                                break;
                            }
                        }
                        IsMultiSelectionAndReference = selectionContainsReference;
                        if (selectionContainsReference){
                            grid.setContextMenu(null);
                        }else if (grid.getContextMenu() == null){
	                        grid.setContextMenu(contextMenu);
	                        controller.handleGridContextualMenu(grid);
                        }
                    } else if (grid.getContextMenu() == null){
                        IsMultiSelectionAndReference = false;
                        grid.setContextMenu(contextMenu);
	                    controller.handleGridContextualMenu(grid);
                    }
                    controller.handleGridSelection(grid, selectedModels);
                }
            }
        });

        //multiselection with reference: warn the user instead of showing the contextual menu.
        grid.addListener(Events.OnContextMenu, new Listener<SSBGridEvent<BeanModel>>() {
            // With more than one selected item and at least one reference among them, a warning is
            // shown; its close handler does nothing.
            public void handleEvent(SSBGridEvent<BeanModel> be) {
                List<BeanModel> beanModels = grid.getSelectionModel().getSelectedItems();
                if (beanModels.size() > 1) {
                    boolean selectionContainsReference = false;
                    for (BeanModel beanmodel : beanModels) {
                        if (((Item) beanmodel.getBean()).isIsReference())
                        {
                            selectionContainsReference = true;
                            break;
                        }
                    }
					IsMultiSelectionAndReference = selectionContainsReference;
                    if (IsMultiSelectionAndReference){
                        DialogBuilder.getInstance().showAlertDialog(null, labelsBundle.getString("multiSelectionWithReferenceObjectMessage"), MessageFactory.ICON_WARNING, -1, -1, null, new Listener<MessageBoxEvent>() {
                            public void handleEvent(MessageBoxEvent be) {                                
                            }
                        });
                    }
                    return;
                }
            }
        });

        grid.addListener(Events.OnDoubleClick, new Listener<SSBGridEvent<BeanModel>>(){
	        public void handleEvent(SSBGridEvent<BeanModel> be) {
	            final int col = be.getColIndex();
				int rowIndex = be.getRowIndex();
	            // A double-click on the header of a visible, resizable, non-fixed column fits its
	            // width to the widest cell. The width is first set to 1 so that each cell's
	            // scrollWidth reflects its content and not the current column width.
	            if (rowIndex == -1 && col >= 0 && !cm.isFixed(col) &&
	                    !cm.isHidden(col) && cm.isResizable(col)) {
					int width = 0;
	                cm.setColumnWidth(col, 1);

					int rowsPerDoc = 1;
					// When the view has twice as many rows as the store has models, each document
					// uses a data row plus a body row, so only every second row is measured.
					if (grid.getView().getRowCount() == store.getCount()*2){
						rowsPerDoc = 2;
					}
					for (int row = 0; row < store.getCount()*rowsPerDoc; row += rowsPerDoc) {
	                   int width2 = grid.getView().getTDCell(row, col).getFirstChildElement().getScrollWidth();
	                   width = Math.max(width, width2);
	                }
	                // Six pixels are added to the widest content; for example, a widest cell of
	                // 120 gives a width of 126.
	                cm.setColumnWidth(col, width + 6);
	            }
	        }
	    });

	    // A column move updates the renderers for the new order.
	    cm.addListener(Events.ColumnMove, new Listener<SSBColumnModelEvent>() {
            public void handleEvent(SSBColumnModelEvent be) {
    		    onGridColumnMove(be.getColIndex());
            }
        });

 		// Created after the grid's listeners are added; those listeners read this field only when
 		// their events fire.
 		contextMenu = new DynamicContextualMenu("MenuContext");
        grid.setContextMenu(contextMenu);

        controller.handleGridContextualMenu(grid);

        this.toolBarContainer = new LayoutContainer();

        this.breadCrumbBarContainer = new BreadCrumbBarContainer(controller, listenerVisible);
        breadCrumbBarContainer.showToolBarInUse(false);
        breadCrumbBarContainer.addListener(Events.Show, listenerVisible);
        breadCrumbBarContainer.addListener(Events.Hide, listenerVisible);

 		// The toolbar container above the grid and the paging bar below it are placed on the
 		// content panel, not inside this container.
 		contentPanel.setTopComponent(toolBarContainer);
 		contentPanel.setBottomComponent(pgToolBar);

 		pgToolBar.hide();

 		// Without a gadget there is no menu to add to, so neither menu item is created.
 		if (gadget != null){
 		   if (controller.canChangeColumnsSettings()){
			   // The customize item exists only if the controller allows column changes;
			   // updateGridColumn later enables or disables it through its id.
			   MenuItem menuitemcolumn = ((BaseWidget)gadget).addMenuItem(new MenuItem(labelsBundle.getString("customize")));
			   menuitemcolumn.setId(CUSTOMIZE_MENU);
				menuitemcolumn.addSelectionListener(new SelectionListener<MenuEvent>() {
					public void componentSelected(final MenuEvent ce) {
						ColumnsDialog colSettingDialog = new ColumnsDialog(controller.getTypeDataProxy(),
									controller.getSourceSettingDataProxy(),
									controller.getSelectionSettingDataProxy()){
							protected void handleSaveSettings() {
								// Only the rows of the dialog whose beans are Option objects are
								// passed to the controller to be saved.
								List<BeanModel> models = this.getData();
								List<Option> options = new ArrayList<Option>();
	 							for (final BeanModel beanModel : models) {
									Object bean = beanModel.getBean();
									if (bean instanceof Option) {
										Option option = (Option)bean;
										options.add(option);
									}

								}
								controller.handleSaveSetting(options);
							}
						};
						colSettingDialog.setSkin(skin);
						colSettingDialog.show();
					}
				});
			}

 		    if (controller.canExportToExcel()){
			   MenuItem menuItemExportToDialog = ((BaseWidget)gadget).addMenuItem(new MenuItem(labelsBundle.getString("exportToExcel")));
				menuItemExportToDialog.setId(EXPORTEXCEL_MENU);
			   menuItemExportToDialog.addSelectionListener(new SelectionListener<MenuEvent>() {
				  public void componentSelected(final MenuEvent ce) {
					 ExportToExcelDialog exportToExcelDialog = new ExportToExcelDialog(controller.getTypeDataProxy(), controller.getSourceSettingDataProxy(),
																														controller.getSelectionSettingDataProxy()){

						protected void handleExportToExcelOk() {
						   	isExcel();
						   	isXLS();
							// This cast requires the controller to be an
							// AbstractDoclistController; the chosen radio option is passed to its
							// export handler.
							AbstractDoclistController ct = (AbstractDoclistController)controller;
							ct.handleExportToExcel(getSelectedRadio());
						}
					};
					exportToExcelDialog.setSkin(skin);
					exportToExcelDialog.show();
				}
			});
		    }
		}

		// Ctrl+A is bound only in multi-selection mode; the key event is stopped even when the
		// grid is empty.
		if (grid.getSelectionModel().getSelectionMode().equals(Style.SelectionMode.MULTI)) {
            new KeyNav<ComponentEvent>(grid) {
              public void onKeyPress(ComponentEvent ce) {
                // Ctrl+A selects all rows
                if (ce.isControlKey() && ce.getKeyCode() == KeyCodes.KEY_A) {
                    if (grid.getStore().getCount() > 0){
                        grid.getSelectionModel().selectAll();
                    }
                    ce.stopEvent();
                }
              }
            };
        }

 		logger.fine("Creation finished");
    }

    public CustomGroupingStore<BeanModel> getStore() {
        return store;
    }

	public SSBGrid<BeanModel> getGrid() {
		return grid;
	}

	/**
	 * Loads the column preferences for colType first; the listener set by updateGridColumn then
	 * calls updateGridData with these documents, so data follows columns.
	 */
	public void updateGridDataWithColumn(final List<Item> documents, final String colType) {
		updateGridColumn(colType, false, documents);
	}

	/**
	 * Does nothing before the container is rendered. It builds a new memory proxy, a loader and a
	 * grouping store over the documents, applies the sort, grouping and folder-first options,
	 * selects the located item when one is set, and reconfigures the grid once at the end (or
	 * earlier when locating).
	 */
	public void updateGridData(final List<Item> documents) {
        if (rendered) {
    		logger.fine("Grid Data update with "+(documents != null ? documents.size() : "null"));
    		this.proxy = new CustomPagingModelMemoryProxy(this, documents);
            // The loader's last sort is adopted only when keepLastSort is set, the field differs
            // from the current one, and the column model has a column with that id; otherwise the
            // container's own sort is used.
            if (keepLastSort && store.getLoader() != null && store.getLoader().getSortField() != null
                    && !store.getLoader().getSortField().equals(this.getSortField())
                    && this.getGrid().getColumnModel().getColumnById(store.getLoader().getSortField()) != null) {
                this.setSortDirection(store.getLoader().getSortDir());
                this.setSortField(store.getLoader().getSortField());
            }
            PagingLoader<PagingLoadResult<BeanModel>> loader = new BasePagingLoader<PagingLoadResult<BeanModel>>(proxy, DOC_ITEM_READER);
            loader.setRemoteSort(true);

            CustomFilterPagingLoadConfig config = new CustomFilterPagingLoadConfig();
            config.setSortField(this.getSortField());
            config.setSortDir(this.getSortDirection());
            // Folders are ordered first only when a preference is present and asks for it.
            config.orderFolderBefore = ((userPref != null) && userPref.isFolderBefore());

            ((BasePagingLoader<?>) loader).useLoadConfig(config);
            ((BasePagingLoader<?>) loader).setReuseLoadConfig(true);

            this.pgToolBar.setPageSize(getNbItemsByPage());
            this.pgToolBar.bind(loader);
    		logger.fine("documents.size()---->>>"+(documents!=null?documents.size():0)+"locateId-->>>"+locateId);
            // A single result together with a locate id counts as locating through search, so a
            // later filter reload goes to the first page instead of refreshing the current one.
            if (documents != null && documents.size() == 1 && locateId != null) {
                locateUsingSearch = true;
            }else {
                locateUsingSearch = false;
            }
    		logger.fine("locateUsingSearch is changed---->>>"+locateUsingSearch);

            // The DataChanged listeners of the old store are copied to the new one so they keep
            // firing after the store is replaced.
            List<Listener<?>>  listeners  = store.getListeners(Store.DataChanged);
             store = new CustomGroupingStore<BeanModel>(loader) {
                @Override
                protected void onLoad(LoadEvent le) {
                    super.onLoad(le);
                }
            };

            for(Listener<?> dataChangeListener  : listeners) {
                store.addListener(Store.DataChanged, dataChangeListener);
            }

            if (groupByKey != null){
                store.groupBy(groupByKey);
            }
            store.setDefaultSort(this.getSortField(),  this.getSortDirection());

            boolean doReconfigure = true;
            String selectedId = null;
            if (this.locateId != null) {
                selectedId = this.locateId;
            }

            // When locating, the first page is loaded and the grid is reconfigured right away, so
            // the later reconfigure is skipped unless the score column changes. If the item is
            // past the start, the page containing it is loaded; for example, index 23 with 10
            // items per page loads from offset 20.
            if (selectedId != null && selectedId.length() != 0) {
                loader.load(config);
                grid.reconfigure(store, cm);
                doReconfigure = false;
                int index = proxy.findModelIndexInDataList(selectedId);
    			logger.info("<--updateGridData : index -->"+index);
                if (index != -1) {
                    if (index > 0) {
                        loader.load(index - (index % getNbItemsByPage()), loader.getLimit());
                    }
                    BeanModel model = store.findModel("id", selectedId);
                    if (model != null) {
                        grid.getSelectionModel().select(model, true);
                    }
                }
            }

            // The "score" column is removed when the first document has no non-empty score value;
            // the columns are then rebuilt and the grid must be reconfigured again.
            if (colPrefs.findModel("name", "score") != null && documents.size() > 0) {
                boolean deleteScoreColumn = true;
                Item firstItem = documents.get(0);
                if (firstItem != null) {
                    List<Attribute> attributes = firstItem.getAttributes();
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("score") && !StringUtils.isNullOrEmpty(attribute.getValue())) {
                                deleteScoreColumn = false;
                        }
                    }
                }
                if (deleteScoreColumn) {
                    colPrefs.remove(colPrefs.findModel("name","score"));
                    refreshGridColumn();
                    doReconfigure = true;
                }
            }
            if (doReconfigure) {
                grid.reconfigure(store, cm);
            }

    		logger.fine("Grid Data updated");
        }
	}

	/**
	 * Only stores the id; selection happens later in selectItem or updateGridData.
	 */
	public void setSelectItem(final String selectedId) {
        this.locateId = selectedId;
	}

    public boolean selectItem() {
        return selectItem(true);
    }

	/**
	 * Selects every model whose id is in locateId (split on "¬"), skipping ids that are not in the
	 * current store. It returns whether the grid has any selection afterwards, which can include
	 * models selected earlier when keepExisting is true.
	 */
	public boolean selectItem(boolean keepExisting) {
	    if (locateId != null) {
	        List<BeanModel> listIds = new ArrayList<BeanModel>();
            if (locateId.contains("¬")) {
	    	    String[] ids = locateId.split("¬");
	    	    for (int i = 0; i < ids.length; i++) {
	    	        String id = ids[i];
	    	        BeanModel model = store.findModel("id", id);
	    	        if (model != null) {
	                    listIds.add(model);
	                }
	    	     }
	    	 } else {
	    	    BeanModel model = store.findModel("id", locateId);
	    	    if (model != null) {
	                listIds.add(model);
	    	    }
	    	 }
	    	 if (listIds.size() > 0) {
	    	    grid.getSelectionModel().select(listIds, keepExisting);
	    	 }
	     }
	    return !(grid.getSelectionModel().getSelectedItems().isEmpty());
	}

	/**
	 * Firing DataChanged on the preference store rebuilds the columns, so a new date-time format
	 * appears; the listener set by updateGridColumn may also reconfigure the grid or reload the
	 * data.
	 */
	public void updatePreference(final Preference preference)
	{
		userPref = preference;
		colPrefs.fireEvent(Store.DataChanged);
	}

    /**
     * Enables the customize item, lets the controller switch the column type (its result decides
     * keepLastSort), and replaces the preference store with one loaded from the controller's
     * proxy. When that load fires DataChanged, the columns are rebuilt and then either the grid is
     * reconfigured or updateGridData runs with the given documents.
     */
    public void updateGridColumn(final String colType, final boolean needReconfigure, final List<Item> documents) {
        logger.fine("Grid Column update");
        if (gadget != null && controller.canChangeColumnsSettings()) {
            MenuItem item = ((BaseWidget)gadget).getMenuItemsById(CUSTOMIZE_MENU);
            if (item != null) {
                item.enable();
            }
        }
        keepLastSort = controller.changeColType(colType);
        proxyColPref = controller.getColumnDataProxy();

        ListLoader<ListLoadResult<BeanModel>> loaderPref = new BaseListLoader<ListLoadResult<BeanModel>>(proxyColPref, new BeanModelReader());
        colPrefs = new ListStore<BeanModel>(loaderPref);
        colPrefs.addListener(Store.DataChanged, new Listener<BaseEvent>() {
            public void handleEvent(final BaseEvent be) {
                refreshGridColumn();
                if (needReconfigure) {
                    logger.fine("data has changed for column, need to reconfigured grid");
                    grid.reconfigure(store, cm);
                }
                else {
                    updateGridData(documents);
                }
            }
        });

        loaderPref.load();
    	logger.fine("Grid Column updated");
    }

    /**
     * Works like the other variant, but takes the columns from the given list through a memory
     * proxy and disables the customize item, since these columns do not come from the user's
     * settings. The last sort is never kept for the "search" column type.
     */
    public void updateGridColumn(final List<Column> columnsList, final String colType, final boolean needReconfigure, final List<Item> documents) {
    	logger.fine("Grid Column update");
        if (gadget != null && controller.canChangeColumnsSettings()) {
            MenuItem item = ((BaseWidget)gadget).getMenuItemsById(CUSTOMIZE_MENU);
            if (item != null) {
                item.disable();
            }
        }
        keepLastSort = controller.changeColType(colType);
        /* the last sort is not kept for search columns */
        if(controller.getColType().equalsIgnoreCase("search")){
        	keepLastSort = false;
        }
        proxyColPref = new MemoryProxy<List<Column>>(columnsList);

        ListLoader<ListLoadResult<BeanModel>> loaderPref = new BaseListLoader<ListLoadResult<BeanModel>>(proxyColPref, new BeanModelReader());
        colPrefs = new ListStore<BeanModel>(loaderPref);
        colPrefs.addListener(Store.DataChanged, new Listener<BaseEvent>() {
            public void handleEvent(final BaseEvent be) {
                refreshGridColumn();
                if (needReconfigure) {
                    logger.fine("data has changed for column, need to reconfigured grid");
                    grid.reconfigure(store, cm);
                }
                else {
                    updateGridData(documents);
                }
            }
        });
        loaderPref.load();
        logger.fine("Grid Column updated");
    }

	public void updateColumn(final String colType) {
        // Same as updateGridColumn(colType), which reconfigures the grid without reloading data.
        updateGridColumn(colType);
	}

        /**
         * Reloads the column settings for the given type and reconfigures the grid.
         */
	public void updateGridColumn(final String colType) {
		updateGridColumn(colType, true, null);
	}

    /**
     * OnColumnMove: Update the column renderers with the new column ordering
     * @param newIndex : The new index of the column
     */
    private void onGridColumnMove(int newIndex) {
        // Only the first column uses ICON_RENDER, so a move can change which renderer a column
        // needs. Moving a column to index 0 gives it the icon renderer and gives the column pushed
        // to index 1 the renderer for its own type. Any other move re-applies renderers to every
        // column by its position. Nothing happens while there are no column preferences.
        List<SSBColumnConfig> configs = cm.getColumns();
        SSBColumnConfig columnMoved = configs.get(newIndex);
        if (colPrefs.getCount() > 0  ) {
            //the first column is a special one
	      Column colPrefReturned = null;
	      if (newIndex == 0) {
	        configureColumnConfigRenderer(columnMoved, 0, -1);
	        //search the position of the second column for getting properties like type
	        SSBColumnConfig columnSlided = configs.get(1);

	        int pos = findColumnPreference(columnSlided);
	        if (pos != -1)
	        {
	        	colPrefReturned = getColumnPreference(pos);
	        	configureColumnConfigRenderer(columnSlided, 1, colPrefReturned.getType());
	        }
	        else if (pos == -1 && groupByKey != null){
               // The group-by column has no preference row, so the synthetic colGrouBy supplies
               // its type.
               colPrefReturned = colGrouBy;
               configureColumnConfigRenderer(columnSlided, 1, colPrefReturned.getType());
            }
        } else {
            for (int i = 0; i < configs.size(); i++) {
            	SSBColumnConfig columnConfig = configs.get(i);
            	int pos = findColumnPreference(columnConfig);
            	if (pos != -1){
            		colPrefReturned = getColumnPreference(pos);
                    configureColumnConfigRenderer(columnConfig, i, colPrefReturned.getType());
            	}
            	else if (pos == -1 && groupByKey != null){
                   colPrefReturned = colGrouBy;
                   // The group-by column is configured as index 1, which gives it a non-icon
                   // renderer whatever its position.
                   configureColumnConfigRenderer(columnConfig, 1, colPrefReturned.getType());
                }
            }
        }
            //update the new columns
            grid.getView().refresh(true);
	   }
    }

    /**
     * Returns the index of the first preference whose name, after the last dot, equals the column
     * id, or -1 if none matches.
     */
    private int findColumnPreference(SSBColumnConfig columnToFind){
    	Column colPrefReturned = null;
         for (int index = 0; index < colPrefs.getCount(); index++){
	        BeanModel beanItem = colPrefs.getAt(index);
	        Object beanCol = beanItem.getBean();
	        if (beanCol instanceof Column) {
	        	colPrefReturned = (Column)beanCol;
                String name = colPrefReturned.getName();
                int posDot = name.lastIndexOf('.');
                if(posDot != -1){
                	name = name.substring(posDot+1);
                }
	        	if(name.equals(columnToFind.getId()))
	        	{
	        		return index;
	        	}
	        }
        }
        return -1;
    }

      /**
       * Returns null when the row's bean is not a Column.
       */
      private Column getColumnPreference(int index){
       Column colPrefReturned = null;
    	BeanModel beanItem = colPrefs.getAt(index);
  	     if(beanItem != null && beanItem.getBean() instanceof Column){
  	    	 colPrefReturned = (Column)beanItem.getBean();
  	    	 return colPrefReturned;
  	    }
  	     return null;
      }

    public void refreshGridView() {
        grid.getView().refresh(true);
    }

    /**
     * Rebuilds the column configs from the preference rows, in their order, while reusing the
     * grid's existing filters plugin after clearing its filters. A plugin is added only when none
     * exists yet. The synthetic group-by column is added at the end when needed, and any "score"
     * column is moved to the second position. With no preference rows the columns are left as they
     * are.
     */
    private void refreshGridColumn() {
     logger.fine("Grid Column refresh");
        List<SSBColumnConfig> configs = cm.getColumns();
        if (colPrefs.getCount() > 0  ) {
           // The column list is cleared and then filled again, so the column model keeps the same
           // list.
           configs.clear();
            SSBGridFilters filters = new SSBGridFilters();
            boolean doExist = false;
            List<ComponentPlugin> cpList = grid.getPlugins();
            for(int i=0; i< cpList.size(); i++){
                ComponentPlugin plugin = cpList.get(i);
                if(plugin instanceof SSBGridFilters){
                    filters = (SSBGridFilters)plugin;
                    doExist = true;
                    filters.removeAll();
                }
            }

            for (int i = 0; i < colPrefs.getCount(); i++) {
                 BeanModel beanItem = colPrefs.getAt(i);
                Object beanCol = beanItem.getBean();
                if (beanCol instanceof Column) {
                    Column colPref = (Column)beanCol;
                    configs.add(createColumnConfig(colPref, i, filters));
                }
            }
	        // The group-by column is added only when the preferences do not already define a
	        // column with that id.
	        if (groupByKey != null && colGrouBy != null && cm.getColumnById(groupByKey) == null) {
	          configs.add(createColumnConfig(colGrouBy, -1, filters));
	        }

            if (!doExist) {
                filters.setLocal(true);
				grid.addPlugin(filters);
            }
            // Moves "score" to index 1, just after the first column; for example [name, size,
            // score] becomes [name, score, size].
            for(int i=0; i< configs.size(); i++){
                SSBColumnConfig config = configs.get(i);
                if (config.getId().equals("score")){
                    configs.remove(config);
                    configs.add(1,config);
                }
            }
        }

     logger.fine("Grid Column refreshed");
    }

    /**
     * Column ids whose values are numeric but shown as text; they get no numeric filter.
     */
    private static Set<String> STRING_DISPLAY_NUMERICAL_COLUMN_IDS = new HashSet<String>();
    static
    {
        STRING_DISPLAY_NUMERICAL_COLUMN_IDS.add("client_capability");
        STRING_DISPLAY_NUMERICAL_COLUMN_IDS.add("user_privileges");
        STRING_DISPLAY_NUMERICAL_COLUMN_IDS.add("user_state");
        STRING_DISPLAY_NUMERICAL_COLUMN_IDS.add("r_content_size");
        STRING_DISPLAY_NUMERICAL_COLUMN_IDS.add("priority");
    }

    /**
     * Uses the preference name after its last dot as the column id and sort field. The label falls
     * back to that name, and a width of zero or less becomes 170. The display type, when it
     * differs, overrides the type for both the renderer and the filter: types 1 and 5 are numeric,
     * 0 boolean, 4 date, and any other type gets a string filter. A column is sortable unless the
     * preference says false.
     */
    private CustomColumnConfig createColumnConfig(final Column col, final int pos, final SSBGridFilters filters) {
        String name = col.getName();
        int posDot = name.lastIndexOf('.');
        if(posDot != -1) {
        	name = name.substring(posDot+1);
        }
        String label = col.getLabel();
        if (label == null)
        {
            label = name;
        }
        int width = col.getWidth();

        CustomColumnConfig column = new CustomColumnConfig(name, label, width > 0 ? width : 170);
        column.setColumnLabel(col.getLabel());
        column.setColumnName(col.getName());
        column.setColumnType(col.getType());
        column.setColumnDisplaytype(col.getDisplaytype());
        column.setSortable(col.isSortable() == null || col.isSortable());
        int type = col.getType();
        if (col.getDisplaytype() != type)
        {
        	type = col.getDisplaytype();
        }
        configureColumnConfigRenderer(column, pos, type);

        SSBFilter filter;
        if (type == 1 || type == 5 ) {

            if (STRING_DISPLAY_NUMERICAL_COLUMN_IDS.contains(column.getId()))
            {
                filter = null;
             }else
                {
                    filter = new SSBNumericFilter(name);
                }
        }
        else if (type == 0) {
            filter = new SSBBooleanFilter(name);
        } else if (type == 4) {
            filter = new SSBDateFilter(name) {
                CheckMenuItem myOnItem = null, myAfterItem = null, myBeforeItem = null;
                DateMenu myAfterMenu = null, myBeforeMenu = null;
                // Finds the On, After and Before items by comparing their HTML with the filter's
                // message texts. Once all three are found, later calls return at once.
                void initMenuItem() {
                  // Lazily initialize components
                  if (myOnItem != null && myAfterItem != null && myBeforeItem != null) {
                    return;
                  }
                  Menu2 menu = this.getMenu();
                  if (menu != null) {
                    List<Component> comp = menu.getItems();
                    for (Component component: comp) {
                      if (component instanceof CheckMenuItem) {
                        CheckMenuItem menuItem = (CheckMenuItem)component;
                        if (menuItem.getHtml().equals(getMessages().getOnText())) {
                          myOnItem = menuItem;
                        } else if (menuItem.getHtml().equals(getMessages().getAfterText())) {
                          myAfterItem = menuItem;
                          myAfterMenu = (DateMenu)myAfterItem.getSubMenu();
                        } else if (menuItem.getHtml().equals(getMessages().getBeforeText())) {
                          myBeforeItem = menuItem;
                          myBeforeMenu = (DateMenu)myBeforeItem.getSubMenu();
                        }
                      }
                    }
                  }
                }
                // Keeps the date menu items consistent. Checking On unchecks After and Before.
                // Checking After keeps Before checked only when a Before date exists and is later
                // than the After date (or no After date is set), and checking Before works the
                // same way in reverse. For example, After on the 1st with Before on the 10th keeps
                // both as a range.
                protected void updateMenuState(Component item, boolean isChecked) {
                    initMenuItem();
                    if (item == myOnItem) {
                        myOnItem.setChecked(isChecked, true);
                        if (isChecked) {
                        	myBeforeItem.setChecked(false, true);
                        	myAfterItem.setChecked(false, true);
                        }
                    } else if (item == myAfterItem) {
                        myAfterItem.setChecked(isChecked, true);
                        if (isChecked) {
                          myBeforeItem.setChecked((myBeforeMenu.getDate() != null) && (((myAfterMenu.getDate() != null) && (myBeforeMenu.getDate().after(myAfterMenu.getDate()))) || (myAfterMenu.getDate() == null)), true);
                          myOnItem.setChecked(false, true);
                        }
                    } else if (item == myBeforeItem) {
                        myBeforeItem.setChecked(isChecked, true);
                        if (isChecked) {
                        	myOnItem.setChecked(false, true);
                        	myAfterItem.setChecked((myAfterMenu.getDate() != null) && (((myBeforeMenu.getDate() != null) && (myAfterMenu.getDate().before(myBeforeMenu.getDate()))) || (myBeforeMenu.getDate() == null)), true);
                        }
                    }
                }
            };
        }
        else {
            filter = FieldUtils.filterStringFilterEnter(new SSBStringFilter(name));
        }

        // The sort is taken from a sortable column whose preference gives a direction; when
        // several do, the last one built wins.
        if (column.isSortable() && col.getDirection() != null) {
            setSortDirection(Style.SortDir.findDir(col.getDirection().toUpperCase()));
            setSortField(name);
        }
        if(filter != null){
            filters.addFilter(filter);
        }
        return column;
    }

    /**
     * Index 0 always gets ICON_RENDER, whatever the type; every other column gets DEFAULT_RENDER.
     * Date columns use the user's date-time format when a preference exists, and the short
     * date-time format otherwise.
     */
    private void configureColumnConfigRenderer(SSBColumnConfig column, int index, int type) {
        if (index == 0) {
            column.setRenderer(ICON_RENDER);
            column.setAlignment(Style.HorizontalAlignment.LEFT);
            return;
        } else if (type == 0) {
            column.setAlignment(Style.HorizontalAlignment.LEFT);
        } else if (type == 4) {
        	if(userPref != null) {
            	 String dateTimeFormat = userPref.getFormatDateTime();
            	 column.setDateTimeFormat(DateTimeFormat.getFormat(dateTimeFormat));
            } else {
            	column.setDateTimeFormat(DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_SHORT));
            }
            column.setAlignment(Style.HorizontalAlignment.LEFT);
        } else {
            column.setAlignment(Style.HorizontalAlignment.LEFT);
        }
        column.setRenderer(DEFAULT_RENDER);
    }

    public void enableLoadMask(final String msg) {
    	logger.fine("Mask Enabled");
        // The context menu is hidden while the grid is masked; a null message gives an empty mask
        // with the loading style.
        contextMenu.hide();
    	if(msg == null) {
            grid.mask("", "x3-loading-medium");
    	} else {
    		grid.mask(msg);
    	}
    }

    public void disableLoadMask() {
    	logger.fine("Mask Disabled");
    	// Only when a mask is present are the context menu shown again and the mask removed.
    	if(grid.isMasked()) {
    		contextMenu.show();
    		grid.unmask();
    	}
    }

	public Component getTopComponent() {
		return toolBarContainer;
	}

	public Component getBottomComponent() {
		return pgToolBar;
	}

	/**
	 * The parent is also attached to the context menu as "parentItem" data, and the breadcrumb bar
	 * is updated.
	 */
	public void setParentItem(final Item item) {
		logger.fine("Parent/Upper item set : "+(item != null ? item.getId() : "null"));
		this.parentItem = item;
		if (getGrid().getContextMenu() != null) {
			getGrid().getContextMenu().setData("parentItem", item);
		}
		breadCrumbBarContainer.updateBreadCrumb(item);
	}

	public Item getParentItem() {
		return parentItem;
	}

	public String getParentId() {
		if (parentItem != null) {
			return parentItem.getId();
		}
		return null;
	}

    private String pagingDisplayMessage = null;
    private String pagingEmptyMessage = null;
    public void setPagingDisplayMessage(final String pagingDisplayMessage) {
        this.pagingDisplayMessage = pagingDisplayMessage;
    }

    /**
     * Falls back to the bundle text on first use; setting null makes the next call load the
     * default again.
     */
    public String getPagingDisplayMessage() {
        if (pagingDisplayMessage == null) {
            pagingDisplayMessage = labelsBundle.getString("pagingToolbarDisplayMsg");
        }
        return pagingDisplayMessage;
    }

    public void setPagingEmptyMessage(final String pagingEmptyMessage) {
        this.pagingEmptyMessage = pagingEmptyMessage;
    }

    public String getPagingEmptyMessage() {
        if (pagingEmptyMessage == null) {
            pagingEmptyMessage = labelsBundle.getString("pagingToolbarEmptyMsg");
        }
        return pagingEmptyMessage;
    }

    /**
     * A null direction is ignored, so the previous direction stays.
     */
    public void setSortDirection(Style.SortDir dir) {
        if (dir != null) {
            this.sortDir = dir;
        }
    }

   public Style.SortDir getSortDirection() {
        return sortDir;
    }

    /**
     * Keeps only the part after the last dot; for example "dm_document.object_name" becomes
     * "object_name". The field must not be null.
     */
    public void setSortField(String field) {
    	int pos = field.lastIndexOf('.');
    	if (pos != -1) {
    		field = field.substring(pos+1);
    	}
        sortField = field;
    }

    public String getSortField() {
        return sortField;
    }

    public boolean isForceDisplayPaginationBar() {
		return forceDisplayPaginationBar;
	}

	public void setForceDisplayPaginationBar(boolean forceDisplayPaginationBar) {
		this.forceDisplayPaginationBar = forceDisplayPaginationBar;
	}

	public int getNbItemsByPage() {
		return nbItemsByPage;
	}

	public void setNbItemsByPage(int nbItemsByPage) {
		this.nbItemsByPage = nbItemsByPage;
	}

	public void setHeadingTitle(String title) {
		this.title = title;
		contentPanel.setHeadingHtml(title);
	}

	public String getHeadingTitle() {
		return title;
	}
	/**
	 * Empty color strings from the skin are stored as null.
	 */
	public void setSkin(X3Skin skin) {
		this.skin = skin;
		if (this.skin != null) {
			this.selectionColor = this.skin.getSkinSelectionColor();
			this.blurColor = this.skin.getSkinSelectionBlurColor();
		}
		if ((selectionColor != null) && (selectionColor.length()==0)) {
			selectionColor = null;
		}
		if ((blurColor != null) && (blurColor.length()==0)) {
			blurColor = null;
		}
	}

    /**
     * The focus class is put on this container; onRowSelect puts the same class on the grid's
     * parent.
     */
    public void applyStyle(boolean hasFocus) {
        if (hasFocus) {
            addStyleName("x3-widget-has-focus");
        }
        else {
            removeStyleName("x3-widget-has-focus");
        }
    }

	public void applyStyle() {
        applyStyle(true);
	}

    public void loseFocus() {
        applyStyle(false);
    }

	public void refreshGrid() {
		grid.getView().refresh(true);
	}

	public PagingToolBar getPagingToolBar() {
		return pgToolBar;
	}

	public IDoclistController getController() {
		return controller;
	}

	/**
	 * Writes each CustomColumnConfig, in its current order, as a Column preference under the
	 * controller's column key type, and saves it for the controller's container uid. Only the
	 * column that matches the sort field gets a direction, "Asc" or "Desc".
	 */
	protected void saveColumnSettings() {
        ColumnPreference columnPreference = new ColumnPreference();
        columnPreference.setColType(controller.getColKeyType());
        for (SSBColumnConfig col : cm.getColumns()) {
            if (col instanceof CustomColumnConfig) {
                Column column = new Column();
                column.setName(((CustomColumnConfig)col).getColumnName());
                column.setLabel(((CustomColumnConfig)col).getColumnLabel());
                column.setFixed(((CustomColumnConfig)col).isColumnFixed());
                column.setType(((CustomColumnConfig)col).getColumnType());
                column.setDisplaytype(((CustomColumnConfig)col).getColumnDisplaytype());
                column.setWidth(col.getWidth());
                if (col.getId().equals(getSortField())) {
                    column.setDirection(Style.SortDir.ASC.equals(getSortDirection()) ? "Asc" : "Desc");
                } else {
                    column.setDirection(null);
                }

                columnPreference.getColumns().add(column);
            }
        }
        PreferenceController.getInstance().saveColumnPreferences(controller.getContainerUid(), columnPreference);
	}

    public BreadCrumbBarContainer getBreadCrumbBarContainer() {
		return breadCrumbBarContainer;
	}

	public LayoutContainer getToolBarContainer()
	{
		return toolBarContainer;
	}

    /**
     * Makes the container stateful and saves the row index under "rowSel" in its state.
     */
    public void setRowSelection(int rowSel) {
        setStateful(true);
        Map<String, Object> state = this.getState();
        state.put("rowSel", rowSel);
        saveState();
    }

    /**
     * Wraps the read models in a BasePagingLoadResult, so the paging loader gets the paging result
     * type it expects.
     */
    public static final BeanModelReader DOC_ITEM_READER = new BeanModelReader() {

        protected ListLoadResult<ModelData> newLoadResult(Object loadConfig, List<ModelData> models) {
            return new BasePagingLoadResult(models);
        }
    };

    public boolean hasDataModelById(String idToFind) {
       return hasDataModelById(idToFind, true);
	}

    /**
     * Checks ids joined with "¬" against the current store. With atLeastOne it returns true as
     * soon as one id is found; otherwise every id must be found. For example, "a¬b" when only "a"
     * is present gives true with atLeastOne and false without. A null id gives false.
     */
    public boolean hasDataModelById(String idToFind, boolean atLeastOne) {
        if (idToFind == null) {
            return false;
        }
        boolean present = true;
        if (idToFind.contains("¬")) {
            String[] ids = idToFind.split("¬");
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                BeanModel model = store.findModel("id", id);
                present = atLeastOne ? model != null : present && (model != null);
                if (atLeastOne && present) return present;
             }
        } else {
            BeanModel model = store != null ? store.findModel("id", idToFind) : null;
            present = model != null;
        }
        return present;
    }
    
	/**
	 * Hiding and showing a visible bar fires Hide and Show, so the sizes are synced again; a
	 * hidden bar stays hidden.
	 */
	public void forceToolbar() {
		if (pgToolBar.isVisible()) {
			pgToolBar.hide();
			pgToolBar.show();
		}
	}

    /**
     * Mirrors the context menu for right-to-left layouts: the top menu is moved left by its own
     * width, and each submenu, when shown, is placed further left according to its depth.
     */
    class RTLContextMenuListener implements Listener<MenuEvent> {
        Menu topContextMenu;
        final int ICON_WIDTH = 24;

        public void handleEvent(MenuEvent me) {
            topContextMenu = me.getMenu();
            // place the menu to correct position, as its width is changed
            int mostTopContextMenuLeft = topContextMenu.getAbsoluteLeft() - topContextMenu.getWidth() + ICON_WIDTH;
            topContextMenu.setPagePosition(mostTopContextMenuLeft, topContextMenu.getAbsoluteTop());
            // traverse through the submenus and move them accordingly
            adjustPopupMenusLocation(topContextMenu, mostTopContextMenuLeft, 0);
        }

        /**
         * Goes through submenus recursively and gives each a Show listener that shifts it left by
         * its own width plus its parent item's width once per depth level. For example, a depth-2
         * submenu of width 150 under a parent item 120 wide is placed 390 pixels left of the top
         * menu's new left.
         */
        void adjustPopupMenusLocation(Menu parentContextMenu, final int mostTopContextMenuLeft, final int depth) {

            for (int i = 0; i < parentContextMenu.getItems().size(); i++) {
                if (parentContextMenu.getItem(i) instanceof MenuItem) {
                    MenuItem item = (MenuItem) parentContextMenu.getItem(i);
                    Menu subMenu = item.getSubMenu();
                    if (subMenu != null) {
                        subMenu.addListener(Events.Show, new Listener<MenuEvent>() {
                            public void handleEvent(MenuEvent me) {
                                Menu thisMenu = me.getMenu();
                                int shiftLeft = thisMenu.getWidth();
                                com.extjs.gxt.ui.client.widget.menu.Item popupMenuParent = thisMenu.getParentItem();
                                for (int j = 1; j <= depth; j ++) {
                                    shiftLeft += popupMenuParent.getOffsetWidth();
                                }
                                thisMenu.setPagePosition(mostTopContextMenuLeft - shiftLeft, thisMenu.getAbsoluteTop());
                            }
                        });
                        adjustPopupMenusLocation(subMenu, mostTopContextMenuLeft, depth + 1);
                    }
                }
            }
        }
    }

	public boolean isMultiSelectionAndReference() {
		return IsMultiSelectionAndReference;
	}

    /**
     * Set by the selection and context-menu listeners when a multi-selection includes a reference
     * item.
     */
    private boolean IsMultiSelectionAndReference;
    /**
     * Set by updateGridData; decides whether a filter reload keeps the current page or goes back
     * to the first.
     */
    private boolean locateUsingSearch = false;
    public final int rowSelection = -1;
	/**
	 * Read once per container to decide whether cells get a touch context-menu trigger and whether
	 * taps can open that menu.
	 */
	private final boolean isTouchClient = X3UserAgentUtils.isTouchClient();

    public DynamicContextualMenu getMenu() {
		// The field is declared as Menu2, but the constructor always assigns a
		// DynamicContextualMenu, so this cast holds.
		return (DynamicContextualMenu)contextMenu;
	}
}
