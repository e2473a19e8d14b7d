/*
 * Extends the document-browse assistance dialog with a side panel that builds up a multi-item
 * selection. Documents picked in the doclist grid are copied into a ListField store in three ways:
 * the arrow button, a drag from the grid onto the list, or a double-click on a row that is not a
 * cabinet or folder. A double-click in the list or the remove button takes the selected entries
 * out again. getDataSelected is overridden so callers read the built-up list rather than the grid
 * selection, and onShow empties that list first while clearListOnShow is true.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.item.Item;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.controller.doclist.IDoclistController;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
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
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

import java.util.List;
import java.util.logging.Logger;

/**
 * This class defines the dialog allowing multiple selection.
 * It contains a List to handle selected items.
 * @param <D> the model type of the selected items
 */
public class AssistanceBrowseDocumentMultipleDialog<D extends ModelData> extends AssistanceBrowseDocumentDialog<D>
        implements IAssistanceDialog<D>, IBrowserController, IDoclistController {

    private static final Logger LOG = Logger.getLogger(AssistanceBrowseDocumentMultipleDialog.class.getName());

    protected final IconButton addDocumentButton;
    protected final IconButton removeDocumentButton;
    protected final ListField<D> documentListField;
    /**
     * When true, onShow empties the list before the dialog appears, so each opening starts with no
     * picks; set it to false to keep earlier picks when the dialog is opened again.
     */
    public boolean clearListOnShow = true;

    /**
     * Creates the dialog.
     *
     * @param rootAliasOrObjectId
     *            the root alias or object id of the location to initialize the browser with.
     * @param options
     *            An optional AssistanceBrowseOptions to configure some aspects of the dialog (Column selection, OK
     *            button behavior, etc.)
     */
    public AssistanceBrowseDocumentMultipleDialog(String rootAliasOrObjectId, AssistanceBrowseOptions... options) {
        // Only the first varargs option is passed on. A null array, an empty array or a null first
        // element all pass null to the parent, and any later options are ignored.
        super(rootAliasOrObjectId, options != null && options.length > 0 && options[0] != null ? options[0] : null);
        this.setMinWidth(750);
        // Multi-selection in the grid lets one arrow click or one drag copy several documents at
        // once.
        this.getDoclistContainer().getGrid().getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);

        LayoutContainer selectionContainer = new LayoutContainer(new BorderLayout());
        // The selection panel sits in the east region at 170 pixels wide, and setSplit lets the
        // user drag its border.
        BorderLayoutData selectionContainerLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 170.0f);
        selectionContainerLayoutData.setHideCollapseTool(true);
        selectionContainerLayoutData.setMargins(new Margins(0, 10, 0, 0));
        selectionContainerLayoutData.setSplit(true);
        this.add(selectionContainer, selectionContainerLayoutData);

        LayoutContainer addButtonContainer = new LayoutContainer(new BorderLayout());
        BorderLayoutData westLayoutData = new BorderLayoutData(Style.LayoutRegion.WEST, 25);
        westLayoutData.setMargins(new Margins(10, 0, 0, 0));
        selectionContainer.add(addButtonContainer, westLayoutData);
        this.addDocumentButton = new IconButton("arrow-right");
        this.addDocumentButton.setId("add");
        // msg is non-null here, so configureButton uses this label as the button's hint text.
        configureButton(this.addDocumentButton, labelsBundle.getString("listAdd"), null);
        this.addDocumentButton.addListener(Events.Select, new Listener<IconButtonEvent>() {
            @Override
            public void handleEvent(IconButtonEvent be) {
                addSelectedDocuments();
            }
        });
        BorderLayoutData addButtonLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
        addButtonContainer.add(this.addDocumentButton, addButtonLayoutData);

        // This list's store holds the picks that getDataSelected returns.
        this.documentListField = new ListField<D>();
        this.documentListField.setStore(new ListStore<D>());
        this.documentListField.setPropertyEditor(new ListModelPropertyEditor<D>("label"));
        // Each row is built from the display field and HTML-encoded in its id, title and body, so
        // a truncated label still shows in full as a hover title.
        String html = "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
                + this.documentListField.getDisplayField() + ":htmlEncode}' title='{"
                + this.documentListField.getDisplayField() + ":htmlEncode}'>{"
                + this.documentListField.getDisplayField() + ":htmlEncode}</div></tpl>";
        this.documentListField.setTemplate(html);
        // MULTI lets the user select several list rows and remove them in one action.
        this.documentListField.getListView().getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        this.documentListField.getListView().addListener(Events.DoubleClick, new Listener<ListViewEvent>() {
            @Override
            public void handleEvent(ListViewEvent be) {
                removeSelectedDocuments();
            }
        });
        BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerLayoutData.setMargins(new Margins(10, 0, 10, 0));
        selectionContainer.add(this.documentListField, centerLayoutData);

        LayoutContainer deleteButtonContainer = new LayoutContainer(new BorderLayout());
        BorderLayoutData eastLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 24);
        eastLayoutData.setMargins(new Margins(13, 0, 0, 6));
        selectionContainer.add(deleteButtonContainer, eastLayoutData);
        this.removeDocumentButton = new IconButton("list-remove");
        this.removeDocumentButton.setId("remove");
        configureButton(this.removeDocumentButton, labelsBundle.getString("listRemove"), null);
        this.removeDocumentButton.addListener(Events.Select, new Listener<IconButtonEvent>() {
            @Override
            public void handleEvent(IconButtonEvent be) {
                removeSelectedDocuments();
            }
        });
        BorderLayoutData removeButtonLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
        deleteButtonContainer.add(this.removeDocumentButton, removeButtonLayoutData);

        // Makes grid rows draggable so the drop target below can accept them on the list field.
        new SSBGridDragSource(this.getDoclistContainer().getGrid());

        // The drop handler ignores the dragged data and reads the grid selection again through
        // addSelectedDocuments, so a drop does the same as an arrow-button click.
        new DropTarget(documentListField) {
            {
                // COPY is set in an instance initializer, so the drop copies rows and does not
                // move them out of the grid.
                operation = DND.Operation.COPY;
            }

            @Override
            protected void onDragDrop(DNDEvent event) {
                addSelectedDocuments();
            }
        };
    }

    private void configureButton(IconButton btn, String msg, String tip) {
        btn.setHeight(20);
        btn.setWidth(20);
        // msg takes priority and tip is used only when msg is null; for example ("Add", null)
        // gives "Add" and (null, "x") gives "x".
        tip = msg != null ? msg : tip;

        // With ARIA on, the text becomes the title attribute and focus support skips the button;
        // otherwise a GXT tooltip shows it.
        if (GXT.isAriaEnabled()) {
            btn.setTitle(tip);
            btn.getFocusSupport().setIgnore(true);
        } else {
            btn.setToolTip(tip);
        }
    }

    @SuppressWarnings("unchecked")
    private void addSelectedDocuments() {
        // The super call is needed: this class overrides getDataSelected to return the list, so an
        // unqualified call would read the list instead of the grid selection.
        List<D> selectedDocuments = super.getDataSelected();
        for (D document : selectedDocuments) {
            addDocument(document);
        }
    }

    private void addDocument(D document) {
        // The contains check stops duplicates when the same document is added twice, by the
        // store's own test for a matching model.
        if(!this.documentListField.getStore().contains(document)) {
            this.documentListField.getStore().add(document);
        }
    }

    private void removeSelectedDocuments() {
        // Removes each row selected in the list, then commitChanges commits the store's pending
        // changes.
        for (D item : this.documentListField.getSelection()) {
            this.documentListField.getStore().remove(item);
        }
        this.documentListField.getStore().commitChanges();
    }

    public void removeAllSelectedDocuments() {
        this.documentListField.getStore().removeAll();
    }

    @Override
    protected void onShow() {
        // The list is emptied before super.onShow, so the parent's show logic already sees an
        // empty selection.
        if (clearListOnShow) {
            removeAllSelectedDocuments();
        }
        super.onShow();
    }

    @Override
    public List<D> getDataSelected() {
        return this.documentListField.getStore().getModels();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleGridBehavior(SSBGrid<BeanModel> grid) {
        // The grid passed to this method is set to single selection, so a double-click concerns
        // exactly one row.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        grid.addListener(Events.RowDoubleClick, new Listener<SSBGridEvent<BeanModel>>() {
            public void handleEvent(SSBGridEvent<BeanModel> be) {
                SSBGridSelectionModel<BeanModel> se = be.getGrid().getSelectionModel();

                // The double-click does nothing unless a row is selected and it wraps an Item with
                // a non-null icon.
                if (se.getSelection().size() > 0) {
                    BeanModel model = se.getSelectedItem();

                    if (model != null) {
                        Object bean = model.getBean();
                        if (bean instanceof Item) {
                            Item item = (Item) bean;
                            if (item.getIcon() != null) {
                                // An icon containing dm_cabinet or dm_folder marks a container:
                                // double-clicking it browses into it via selectElement with its
                                // id, while any other item is added to the list.
                                if (!item.getIcon().contains("dm_cabinet") && !item.getIcon().contains("dm_folder")) {
                                    addSelectedDocuments();
                                } else {
                                    selectElement(((Item) bean).getId());
                                }
                            }
                        }
                    }
                }
            }
        });

    }
}
