/*
 * A modal dialog that lists the documents related to one selected object and lets the user pick
 * some of them into a list on the right. On show, it reloads the grid on the left by asking the
 * relations service for the object set through setSelectedId. Each grid selection change rebuilds
 * dataLabelledList, one labelled model per selected row. The add arrow, a drop on the right list
 * and a row double-click all copy that list into the right-hand store, skipping entries already
 * there. getDataSelected returns whatever is in that store. Subclasses must override
 * createModelData, because the base version throws.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.item.DocItems;
import com.emc.d2fs.models.item.Item;
import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.DnDUtils;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.controller.doclist.IDoclistController;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.modules.commons.container.BrowserContainer;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.container.DoclistContainer;
import com.emc.x3.client.modules.commons.toolbar.DocBreadCrumbBar;
import com.emc.x3.client.preference.ColPref;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsService;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsServiceAsync;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.DropTarget;
import com.extjs.gxt.ui.client.dnd.SSBGridDragSource;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.ListViewEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The dialog is both the doclist controller and the browser controller passed to the
 * DoclistContainer, so grid events come back to the handle* methods below; most tree and browser
 * hooks are empty or return null or false.
 */
public class AssistanceBrowseRelationsDialog<D extends ModelData> extends X3Dialog implements IAssistanceDialog<D>, IBrowserController, IDoclistController {
    private static final Logger LOG = Logger.getLogger(AssistanceBrowseDocumentMultipleDialog.class.getName());

    protected final IconButton addDocumentButton;
    protected final IconButton removeDocumentButton;
    protected final ListField<D> documentListField; // list view on display
    protected final DoclistContainer doclist;

    /**
     * When true, onShow empties the right-hand list, so each opening starts with no chosen
     * documents; set it to false to keep earlier picks across reopenings.
     */
    public boolean clearListOnShow = true;
    private ContentPanel mainPanel;
    private BorderLayoutData mainLayoutData;
    private final String containerUid;
    // GENERIC
    protected final LayoutContainer centerContainer;
    protected final ContentPanel centerPanel;

    /**
     * Built lazily by getColPref with the "default" type; only setColType writes to it.
     */
    private com.emc.x3.client.preference.ColPref colPref = null;
    /**
     * Id of the object whose relations are fetched in showDoclist; it stays null until
     * setSelectedId is called, and it is sent to the service as is.
     */
    private String selectedId = null;

    boolean isRTL = HtmlUtils.isRTL();
    /**
     * One model per row selected in the grid, rebuilt by each handleGridSelection; the add paths
     * copy from this list, not from the dragged or clicked row itself.
     */
    private final ArrayList<D> dataLabelledList;
    /**
     * Display names of the selected rows, filled in the same order as documentIdList.
     */
    private final ArrayList<String> documentNameList;

    private final ArrayList<String> documentIdList;
    private final List<D> dataSelected;

    private final RpcAssistanceRelationsServiceAsync assistanceRelationsService = GWT.create(
            RpcAssistanceRelationsService.class);
    protected static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
            AssistanceBrowseRelationsDialog.class.getName(),
            "AssistanceMessages");
    /**
     * Static, so every instance shares it; the constructor and setTitle overwrite it with the
     * localized "relationsOf" text for the latest title.
     */
    private static String dialogTitle = labelsBundle.getString("assistanceBrowserDocTitle");

    @SuppressWarnings({ "unused",
    "unchecked" })
    public AssistanceBrowseRelationsDialog(final String containerUid, final String title) {
        super(containerUid);
        removeStyleName("x3-form");
        this.containerUid = containerUid;

        setMinWidth(750);
        setMinHeight(500);

        setModal(true);
        setClosable(true);
        setBlinkModal(true);
        setLayout(new BorderLayout());
        setBodyBorder(false);
        setButtons("okcancel");
        setHideOnButtonClick(true);

        dataLabelledList = new ArrayList<D>();
        documentNameList = new ArrayList<String>();
        documentIdList = new ArrayList<String>();
        dataSelected = new ArrayList<D>();
        if (isRTL) {
            setButtonAlign(Style.HorizontalAlignment.LEFT);
            setStyleAttribute("text-align",
                    "right");
        }

        // The plain text goes into the header tooltip, while the heading HTML comes from
        // headingHtmlFor, which escapes the title first.
        dialogTitle = labelsBundle.getString(
                "relationsOf",
                title);
        setHeadingHtml(headingHtmlFor(title));
        getHeader().setTitle(dialogTitle);

        mainPanel = new ContentPanel(new BorderLayout());
        mainPanel.setHeaderVisible(false);
        mainLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        add(mainPanel,
                mainLayoutData);

        // GENERIC
        centerContainer = new LayoutContainer(new BorderLayout());
        centerContainer.setHeight("100%"); // use whole space of center layout
        centerContainer.setBorders(true);

        centerPanel = new ContentPanel(new FitLayout());
        centerPanel.setHeaderVisible(false);

        // The doclist gets a null second argument and renders inside centerPanel, which is also
        // its parent widget.
        doclist = new DoclistContainer(this, null, centerPanel);
        centerPanel.add((Widget) doclist);
        centerPanel.setHeight("100%");

        // Ten rows per page unless a preference is stored for this containerUid, in which case its
        // pagination number wins.
        int rowCountByPage = 10;
        if (PreferenceController.getInstance().getPreference(containerUid) != null) {
            rowCountByPage = PreferenceController.getInstance().getPreference(containerUid).getPaginationNumber();
        }

        doclist.setNbItemsByPage(rowCountByPage);

        BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerContainer.add(centerPanel,
                centerLayoutData);

        // A fresh layout-data object is needed here because the previous one is already bound to
        // centerPanel; this one adds a 10-pixel margin on every side.
        centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        Margins margins = new Margins(10,
                10,
                10,
                10);
        centerLayoutData.setMargins(margins);
        mainPanel.add(centerContainer,
                centerLayoutData);
        // Multiple rows can be picked at once; handleGridSelection then receives all of them.
        doclist.getGrid()
        .getSelectionModel()
        .setSelectionMode(Style.SelectionMode.MULTI);

        // SPECIFIC TO ASSISTANCE BROWSER DOCUMENT
        final LayoutContainer selectionContainer = new LayoutContainer(new BorderLayout());
        // The east region is 230 pixels wide and splittable, and it holds the add arrow, the
        // chosen list and the remove button from left to right.
        final BorderLayoutData selectionContainerLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST,
                230);
        selectionContainerLayoutData.setHideCollapseTool(true);
        selectionContainerLayoutData.setMargins(new Margins(0,
                10,
                0,
                0));
        selectionContainerLayoutData.setSplit(true);
        add(selectionContainer,
                selectionContainerLayoutData);

        final LayoutContainer addButtonContainer = new LayoutContainer(new BorderLayout());
        final BorderLayoutData westLayoutData = new BorderLayoutData(Style.LayoutRegion.WEST,
                25);
        westLayoutData.setMargins(new Margins(10,
                0,
                0,
                0));
        selectionContainer.add(addButtonContainer,
                westLayoutData);
        addDocumentButton = new IconButton("arrow-right");
        addDocumentButton.setId("add");
        configureButton(addDocumentButton,
                labelsBundle.getString("listAdd"),
                null);

        // Adds the models built from the current grid selection, not a fresh read of the grid.
        addDocumentButton.addListener(Events.Select,
                new Listener<IconButtonEvent>() {
            @Override
            public void handleEvent(IconButtonEvent be) {
                LOG.info("addDocumentButton handle event addSelectDocumemt");
                AssistanceBrowseRelationsDialog.this.addSelectedDocuments();
            }
        });
        final BorderLayoutData addButtonLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH,
                25);
        addButtonContainer.add(addDocumentButton,
                addButtonLayoutData);

        // SELECTED CONTAINER FIELD
        documentListField = new ListField<D>();
        documentListField.setStore(new ListStore<D>());
        documentListField.setPropertyEditor(new ListModelPropertyEditor<D>(
                "label"));
        // Each item shows the display field three times, as element id, tooltip and text, and each
        // time it is htmlEncode-d, so labels taken from document attributes render as text.
        final String html = "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
                + documentListField.getDisplayField() + ":htmlEncode}' title='{"
                + documentListField.getDisplayField()
                + ":htmlEncode}'>{"
                + documentListField.getDisplayField()
                + ":htmlEncode}</div></tpl>";
        documentListField.setTemplate(html);
        documentListField.getListView()
        .getSelectionModel()
        .setSelectionMode(Style.SelectionMode.MULTI);
        // Double-clicking an entry in the chosen list removes the selected entries, the same as
        // the remove button.
        documentListField.getListView().addListener(Events.DoubleClick, new Listener<ListViewEvent>() {
            @Override
            public void handleEvent(ListViewEvent be) {
                AssistanceBrowseRelationsDialog.this.removeSelectedDocuments();
            }
        });

        final BorderLayoutData clData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        clData.setMargins(new Margins(10,
                0,
                10,
                0));
        selectionContainer.add(documentListField,
                clData);

        final LayoutContainer deleteButtonContainer = new LayoutContainer(new BorderLayout());
        final BorderLayoutData eastLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST,
                24);
        eastLayoutData.setMargins(new Margins(13,
                0,
                0,
                6));
        selectionContainer.add(deleteButtonContainer,
                eastLayoutData);
        removeDocumentButton = new IconButton("list-remove");
        removeDocumentButton.setId("remove");
        configureButton(removeDocumentButton,
                labelsBundle.getString("listRemove"),
                null);
        removeDocumentButton.addListener(Events.Select,
                new Listener<IconButtonEvent>() {
            @Override
            public void handleEvent(IconButtonEvent be) {
                AssistanceBrowseRelationsDialog.this.removeSelectedDocuments();
            }
        });
        final BorderLayoutData removeButtonLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH,
                25);
        deleteButtonContainer.add(removeDocumentButton,
                removeButtonLayoutData);

        // -- DND

        new SSBGridDragSource(doclist.getGrid());

        // Uses the COPY operation so dragged rows stay in the grid; a drop ignores the drag
        // payload and adds the current grid selection instead.
        new DropTarget(documentListField) {
            {
                operation = DND.Operation.COPY;
            }

            @Override
            protected void onDragDrop(DNDEvent event) {
                LOG.info("onDragDrop handle event addSelectDocumemt");
                AssistanceBrowseRelationsDialog.this.addSelectedDocuments();
            }
        };

    }

    /**
     * Repeats the title steps of the constructor, so a reused dialog can change the related
     * object's name without being rebuilt.
     */
    public void setTitle(String title) {
        dialogTitle = labelsBundle.getString("relationsOf", title);
        setHeadingHtml(headingHtmlFor(title));
        getHeader().setTitle(dialogTitle);
    }

    /**
     * Escapes the title before inserting it into the localized pattern, because the result is set
     * as heading HTML; a null title is passed on unescaped.
     */
    private static String headingHtmlFor(String title) {
        return labelsBundle.getString("relationsOf",
                title == null ? null : SafeHtmlUtils.htmlEscape(title));
    }

    /**
     * Makes the icon button 20 by 20 pixels; the tip text is msg when it is not null, otherwise
     * the tip argument.
     */
    private void configureButton(final IconButton btn,
            final String msg,
            String tip) {
        btn.setHeight(20);
        btn.setWidth(20);

        // add aria
        tip = (msg != null ? msg : tip);
        // With ARIA on, the text becomes the title attribute and focus support ignores the button;
        // otherwise it is shown as a normal tooltip.
        if (GXT.isAriaEnabled()) {
            btn.setTitle(tip);
            btn.getFocusSupport()
            .setIgnore(true);
        } else {
            btn.setToolTip(tip);
        }

    }

    /**
     * Clears all three lists first, so they always mirror the current selection; an empty or null
     * selection leaves them empty, and a later add then adds nothing.
     */
    @Override
    public void handleGridSelection(SSBGrid<BeanModel> grid, List<BeanModel> selectedModels) {

        // reset the document selected list
        documentNameList.clear();
        documentIdList.clear();
        dataLabelledList.clear();

        // in multi selection, we could have several documents selected...
        if (selectedModels != null && !selectedModels.isEmpty()) {
            for (BeanModel model : selectedModels) {
                processModel(model,
                        grid);
            }
        }
    }

    /**
     * Builds one labelled model from a grid row whose bean is an Item; rows holding other beans,
     * and null models, are skipped without adding anything.
     */
    private void processModel(BeanModel model, SSBGrid<BeanModel> grid) {
        if (model != null) {
            final Object bean = model.getBean();
            if (bean instanceof Item) {
                final Item item = (Item) bean;
                // process docbase id of the current document
                final String documentId = ((String) model.get("id"));
                documentIdList.add(documentId);
                // process object name displayed on the grid if a propertyName was defined
                String label = null;
                String objectName = null;
                List<Attribute> attributes = null;
                // The label comes from the attribute matching the first visible grid column, so
                // the chosen list shows the same value the user sees first in the row.
                if (!item.getAttributes()
                        .isEmpty()) {
                    final List<SSBColumnConfig> list = grid.getColumnModel()
                            .getColumns();
                    String property = null;
                    for (SSBColumnConfig columnConfig : list) {
                        // take the first column that is not hidden
                        if (!columnConfig.isHidden()) {
                            property = columnConfig.getId();
                            break;
                        }
                    }

                    attributes = item.getAttributes();
                    // With no visible column, property stays null and neither label nor objectName
                    // is looked up, so the name falls back to "Undefined".
                    if (property != null) {
                        for (Attribute attribute : attributes) {
                            String name = attribute.getName();
                            if (objectName == null && attribute.getName()
                                    .equals("object_name")) {
                                objectName = attribute.getValue();
                            }
                            if (label == null) {
                                // specific to attributes from D2FS
                                final int pos = name.lastIndexOf('.');
                                // Qualified attribute names are cut to their last segment only
                                // when the column id has no dot. For example, column "object_name"
                                // matches attribute "x.object_name", while column "x.title" must
                                // equal the full attribute name.
                                if (pos != -1 && property.indexOf('.') == -1) {
                                    name = name.substring(name.lastIndexOf('.') + 1);
                                }
                                if (property.equals(name)) {
                                    label = attribute.getValue();
                                }
                            }
                        }
                    }
                }

                // if no object name was found, use a default one
                if (StringUtils.isNullOrEmpty(objectName)) {
                    // Used both as the fallback for missing object names and, through
                    // documentName, for rows with no attributes at all.
                    objectName = "Undefined";
                }

                // if no label defined for the selected item, let's define it with the object_name
                final String documentName = StringUtils.isNullOrEmpty(label) ? objectName : label;
                // fill the list of selected documents with just the label attached to it
                documentNameList.add(documentName);

                // createModelData must be overridden, or this call throws and the selection change
                // stops at the first Item row.
                final D dataLabelled = createModelData(documentName,
                        documentId);
                LOG.info("adding to dataLabelledList from processModel");
                // Compared with equals of D; when an equal model is already listed, the new one is
                // dropped, so the attributes set below go only to this unused copy.
                if (!dataLabelledList.contains(dataLabelled)) {
                    dataLabelledList.add(dataLabelled);
                }

                // Copies every attribute onto the model under its short name, the part after the
                // last dot. For example, "a.b.title" is stored as "title", and a later attribute
                // with the same short name overwrites an earlier one.
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        String name = attribute.getName();
                        int pos = name.lastIndexOf('.');
                        if (pos != -1) {
                            name = name.substring(name.lastIndexOf('.') + 1);
                        }
                        dataLabelled.set(name, attribute.getValue());
                    }
                }
            }
        }
    }

    /**
     * Shared by the add button, the drop target and the grid double-click; duplicates are filtered
     * in addDocument.
     */
    private void addSelectedDocuments() {
        for (D document : dataLabelledList) {
            addDocument(document);
        }

    }

    /**
     * Uses the store's contains, so a model already in the chosen list is not added a second time.
     */
    private void addDocument(D document) {
        // do not put the same document twice in the selection
        if (!documentListField.getStore()
                .contains(document)) {
            documentListField.getStore()
            .add(document);
        }
    }

    /**
     * Also takes the removed models out of dataLabelledList, so a later add does not bring them
     * back until the grid selection changes again.
     */
    private void removeSelectedDocuments() {
        dataLabelledList.removeAll(documentListField.getSelection());
        for (D item : documentListField.getSelection()) {
            documentListField.getStore()
            .remove(item);
        }
        // Commits the store so the removals are not left as pending changes.
        documentListField.getStore()
        .commitChanges();
    }

    public void removeAllSelectedDocuments() {
        documentListField.getStore()
        .removeAll();
    }

    /**
     * Reloads the related documents on every show, before the window itself is shown.
     */
    @Override
    protected void onShow() {
        if (clearListOnShow) {
            removeAllSelectedDocuments();
        }
        this.showDoclist();

        super.onShow();
    }

    /**
     * Subclasses build the concrete D from the label and the document id; the returned model's
     * property "label" is what the chosen list displays.
     */
    @SuppressWarnings("unchecked")
    protected D createModelData(final String label, final String value) {
        throw new UnsupportedOperationException(
                "This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }

    /**
     * Empties the selection lists because the grid is about to be refilled, and shows the load
     * mask until the service answers.
     */
    private void showDoclist() {
        documentNameList.clear();
        dataLabelledList.clear();
        documentIdList.clear();
        doclist.enableLoadMask(null);

        final AsyncCallback<DocItems> callback = new X3AsyncCallback<DocItems>() {

            // A null result skips both displayDocItems and the mask removal; on a failure,
            // X3AsyncCallback handles the message given below.
            @Override
            public void onSuccess(DocItems docItem) {
                if (docItem != null) {
                    AssistanceBrowseRelationsDialog.this.displayDocItems(docItem,
                            null,
                            null);
                    AssistanceBrowseRelationsDialog.this.doclist.disableLoadMask();
                }
            }

            @Override
            protected String getFailureMessage() {
                return "Error while fetching details relation content";
            }
        };
        // The request is keyed by the dialog's container, the shared DnD configuration name and
        // the current selectedId.
        assistanceRelationsService.getDetailsContent(containerUid,
                DnDUtils.configName,
                selectedId,
                callback);
    }

    private ColPref getColPref() {
        if (colPref == null) {
            colPref = new ColPref("default");
        }
        return colPref;
    }

    public void setColType(String colType) {
        getColPref().setColType(colType);
    }

    /**
     * Fills the grid from a service result. Non-null items enable the panel and set the parent,
     * the selected row and the paging message, then load either with the supplied column
     * preference or with the grid's current columns.
     */
    protected void displayDocItems(DocItems docItems, String locateId, String currentParentId) {
        LOG.fine("Requesting displaying of docitems");
        if (docItems != null) {

            centerPanel.enable();
            // The column type is reset to "default" on each load, or to "node_cabinets" when the
            // parent id is a repository id.
            String tempColType = "default";
            if (ContextInfoController.getInstance()
                    .isRepositoryId(currentParentId)) {
                tempColType = "node_cabinets";
            }
            // When the result has no total count, the number of returned items stands in for it.
            final int resultSetSize = docItems.getItems()
                    .size();
            final int count = docItems.getCount() == null ? resultSetSize : docItems.getCount()
                    .intValue();
            doclist.setParentItem(docItems.getUpperItem());
            doclist.setSelectItem(locateId);
            String msg = "pagingToolbarDisplayMsgPlus";
            doclist.setPagingDisplayMessage(msg);
            setColType(tempColType);
            if (docItems.getColumnPreference() != null && !docItems.getColumnPreference()
                    .getColumns()
                    .isEmpty()) {
                // The returned column type is passed to changeColType, which does nothing here, so
                // column handling stays with the container and a null key type.
                if (docItems.getColumnPreference()
                        .getColType() != null) {
                    changeColType(docItems.getColumnPreference()
                            .getColType());
                }
                doclist.updateGridColumn(docItems.getColumnPreference()
                        .getColumns(),
                        getColKeyType(),
                        false,
                        docItems.getItems());
            } else {
                doclist.updateGridDataWithColumn(docItems.getItems(),
                        getColKeyType());
            }
        } else {
            LOG.fine("- > no docitems, disabling doclist");

            // With no result, the panel is disabled, the rows are cleared and a visible paging bar
            // is hidden before the grid is redrawn.
            centerPanel.disable();
            doclist.getStore()
            .removeAll();
            if ((doclist.getPagingToolBar() != null) && doclist.getPagingToolBar()
                    .isVisible()) {
                doclist.getPagingToolBar()
                .hide();
            }
            doclist.refreshGrid();
        }
        // Runs on both branches, so the mask is removed whether or not items arrived.
        doclist.disableLoadMask();
    }

    @Override
    public void handleSaveSetting(List<Option> options) {

    }

    @Override
    public void getPreference() {

    }

    /**
     * Set this before showing the dialog, since onShow uses it for the request.
     */
    public void setSelectedId(String id) {
        selectedId = id;
    }

    /**
     * Returns the store's own model list, that is, the entries the user moved to the right, not a
     * copy built by this class.
     */
    @Override
    public List<D> getDataSelected() {
        return documentListField.getStore().getModels();
    }

    @Override
    public String getColType() {
        return null;
    }

    @Override
    public String getColKeyType() {
        return null;
    }

    @Override
    public boolean changeColType(String colType) {
        return false;
    }

    @Override
    public String getContainerUid() {
        return containerUid;
    }

    /**
     * Each load asks the preference controller for this container's columns with a null key type,
     * and the callback is passed straight through.
     */
    @Override
    public DataProxy<List<Column>> getColumnDataProxy() {
        return new RpcProxy<List<Column>>() {
            @Override
            public void load(
                    Object loadConfig,
                    AsyncCallback<List<Column>> callback) {
                LOG.fine("loading column data");
                PreferenceController.getInstance()
                .getColumnPreference(containerUid,
                        getColKeyType(),
                        callback);
            }
        };
    }

    @Override
    public DataProxy<List<Option>> getTypeDataProxy() {
        return null;
    }

    @Override
    public DataProxy<List<Option>> getSourceSettingDataProxy() {
        return null;
    }

    @Override
    public DataProxy<List<Option>> getSelectionSettingDataProxy() {
        return null;
    }

    @Override
    public boolean canChangeColumnsSettings() {
        return false;
    }

    @Override
    public void handleBreadCrumbSelection(DocBreadCrumbBar crumbBar, String id) {}

    @Override
    public void handleFacetReset(String searchId, String facetName, String facetValue) {}

    @Override
    public DoclistContainer getDoclistContainer() {
        return doclist;
    }

    /**
     * Setting a null menu removes any right-click menu from the grid in this dialog.
     */
    @Override
    public void handleGridContextualMenu(SSBGrid<BeanModel> grid) {
        grid.setContextMenu(null);
    }

    @Override
    public void handleGridCellRenderer(
            Item item,
            String property,
            int rowIndex,
            int colIndex,
            StringBuilder render,
            String id) {

    }

    /**
     * Logs at severe level but still calls onDone, so a caller waiting on the callback continues.
     */
    @Override
    public void handleGetClipboardContent(SimpleCallback callback) {
        LOG.log(Level.SEVERE,
                "AssistanceBrowseRelationsDialog::handleGetClipboardContent called");
        callback.onDone();
    }

    @Override
    public void handleGridRowRenderer(Element row, Item item) {

    }

    @Override
    public void handleExportToExcel() {

    }

    @Override
    public boolean canExportToExcel() {
        return false;
    }

    @Override
    public void handleTreeSelection(
            CustomTreePanel<BeanModel> tree,
            BeanModel selectedModel) {

    }

    @Override
    public void handleTreeBehavior(CustomTreePanel<BeanModel> tree) {

    }

    @Override
    public void handleTreeContextualMenu(CustomTreePanel<BeanModel> tree) {

    }

    @Override
    public DataProxy<List<Node>> getDataProxy() {
        return null;
    }

    @Override
    public boolean handleHasChildrenBehaviour(Node nodeItem) {
        return false;
    }

    @Override
    public void handleTreeRowRenderer(Node nodeItem, StringBuilder sb) {

    }

    @Override
    public BrowserContainer getBrowserContainer() {
        return null;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setDataSource(List<D> object) {
    }

    @Override
    public List<D> getDataSource() {
        return null;
    }

    @Override
    public void setDataSelected(List<D> object) {

    }

    @Override
    public void setDataSelectedValue(List<D> dataSelected, List<D> dataValue) {

    }

    @Override
    public void resetAssistance() {

    }

    /**
     * When the container calls this hook, it switches the grid to single selection, replacing the
     * multiple mode set in the constructor.
     */
    @Override
    public void handleGridBehavior(SSBGrid<BeanModel> grid) {

        grid.getSelectionModel()
        .setSelectionMode(Style.SelectionMode.SINGLE);

        // A double-click adds the current grid selection only when the selected item's icon is set
        // and names neither a cabinet nor a folder; items with no icon are ignored.
        grid.addListener(Events.RowDoubleClick,
                new Listener<SSBGridEvent<BeanModel>>() {

            @Override
            public void handleEvent(final SSBGridEvent<BeanModel> be) {
                final SSBGridSelectionModel<BeanModel> se = be.getGrid()
                        .getSelectionModel();
                // The event's grid selection is read again here rather than using the event row,
                // so the guard checks the model that handleGridSelection last recorded.
                if (se.getSelection()
                        .size() > 0) {
                    final BeanModel model = se.getSelectedItem();
                    if (model != null) {
                        final Object bean = model.getBean();
                        if (bean instanceof Item) {
                            final Item item = (Item) bean;
                            if (item.getIcon() != null && !item.getIcon()
                                    .contains("dm_cabinet")
                                    && !item.getIcon()
                                    .contains("dm_folder")) { // Cabinets and folders are not selectable
                                AssistanceBrowseRelationsDialog.this.addSelectedDocuments();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void handleRowOver(Element row, int index) {

    }

    @Override
    public void handleRowOut(int index) {

    }

}
