/*
 * Shows an ordered list of models in a GXT ListField with a bar of icon buttons next to it. The
 * buttons add, remove, reorder, edit, open, browse for or pick values, and some of that work goes
 * through assistance dialogs. The constructor builds the list and an empty button bar. onRender
 * calls initButtons to create every button, but a button goes into the bar only if the flags set
 * before render ask for it; the setters add or remove buttons after render. The assistance dialog
 * is created lazily from assistanceDialogType and the values stored by
 * setAssistanceDialogParameters. Its Hide listener copies the user's choice into the list store,
 * commits it, clears the invalid mark and fires Events.Change. Much of the behaviour is read from
 * component data keys such as "required", "xmlIsland", "opening_mode_button", "is_multiple" and
 * "multiValueSeparators".
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.d2_allowed_files.AllowedFiles;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.ClientUtils;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.EmptyValueBean;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.ListViewDragSource;
import com.extjs.gxt.ui.client.dnd.ListViewDropTarget;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.ListViewEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Util;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.ListView;
import com.extjs.gxt.ui.client.widget.ListViewSelectionModel;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Allow to store list of values and select from optional list. The features of the field depend on assistance dialog
 * type, see {@link IAssistanceDialog} for details.
 * <p>
 * The X3ListField behavior is summarized below:
 * </p>
 * <ul>
 * <li>{@link IAssistanceDialog.AssistanceDialogType#FILE} or {@link IAssistanceDialog.AssistanceDialogType#FOLDER}: Values are selected using a file or folder
 * browse dialog</li>
 * <li>{@link IAssistanceDialog.AssistanceDialogType#DCTM_FILE} or {@link IAssistanceDialog.AssistanceDialogType#DCTM_FOLDER}: Values are selected using a
 * document or folder browse dialog</li>
 * <li>{@link IAssistanceDialog.AssistanceDialogType#ASYNC} Values are selected from optional list using an assistance dialog type
 * {@link AssistanceListAsyncDialog}, this list will be filled by async calls</li>
 * <li>Other types: Values are selected from optional list using an assistance dialog type {@link AssistanceListDialog}, this list may be sorted or
 * unsorted</li>
 * </ul>
 * Other features:
 * <ul>
 * <li>If the field is editable, the field will have an add button and user can type new values</li>
 * <li>Items in the list can be reordered using 'Up' or 'Down' buttons if the field is not sorted</li>
 * <li>List items can be drag and drop if {@link #setEnableDND(boolean)} is called with true</li>
 * </ul>
 */
public class X3ListField<D extends ModelData> extends MultiField<Field<?>> {

    /**
     * Used to log relation configuration and to time the assistance steps through StopWatch.
     */
    private static final Logger LOG = Logger.getLogger(X3ListField.class.getName());

    /** The labels bundle. */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(X3ListField.class.getName(), "AssistanceMessages");

    /** The create labels. */
    private static X3ResourceBundle createLabelsBundle = LabelsManagerClient.getInstance().getBundle(X3FileListField.class.getName(),
            "CreateConstantMessages");

    /**
     * Data key on listField. Models taken out with the remove button are collected under it,
     * across several removals, until showAssistance puts them back into the list dialog's source
     * and clears the key.
     */
    private static final String KEY_TEMP_REMOVED_DATAMODELS = "tmpRemovedData";

    /**
     * Null until setMessages finds a bundle. Besides overriding button tooltips,
     * initDialogAssistance reads the list headings and the dialog title from it, so it must be set
     * before the dialog is created.
     */
    private X3ResourceBundle customBundle;

    /**
     * Name and size rules that the browse listener applies to each picked file when validateFile
     * is true.
     */
    private AllowedFiles allowedFiles = null;

    /**
     * When true, the browse listener checks each picked file against allowedFiles and adds only
     * the files that pass. When false, every picked item is added unchanged.
     */
    private boolean validateFile = false;

    /**
     * Set to this in the constructor. The anonymous listeners and the inner ListField use it to
     * reach the outer field's state and to serve as the source of the FieldEvents they fire.
     */
    final X3ListField<D> ref;

    /**
     * Wraps buttonBar as a Field so it can sit in this MultiField beside the list. Its setReadOnly
     * override also sets the list's read-only or enabled state.
     */
    protected AdapterField buttonAdapter;

    /** The button bar. */
    protected LayoutContainer buttonBar;

    /** The list field. */
    protected ListField<D> listField;

    /** The drag source field. */
    protected ListViewDragSource sourceListField;

    /** The target list field. */
    protected ListViewDropTarget targetListField;

    /** The add button. */
    protected IconButton add;

    /** The delete button. */
    protected IconButton remove;

    /** The assistance button. */
    protected IconButton assistance;


    /** The edit button. */
    protected IconButton edit;

    /** The up button. */
    protected IconButton up;

    /** The down button. */
    protected IconButton down;

    /** The open in browser button. */
    protected IconButton hyperlink;

    /** The browse button. */
    protected IconButton browse;

    /** The relations button. */
    protected IconButton relations;

    /** Custom messages for the buttons. */
    public class X3ListFieldMessages extends Field.FieldMessages {
        /**
         * Optional tooltip overrides, filled by setMessages. While a value is null,
         * configureButton falls back to the default text from labelsBundle.
         */
        private String add;

        private String assistance;

        private String browse;

        private String relations;

        private String hyperlink;

        private String moveDown;

        private String moveUp;

        private String remove;

        /**
         * Instantiates a new x3 list field messages.
         */
        public X3ListFieldMessages() {
            super();
        }

        /**
         * Gets the add.
         *
         * @return the add
         */
        public String getAdd() {
            return add;
        }

        /**
         * Gets the assistance.
         *
         * @return the assistance
         */
        public String getAssistance() {
            return assistance;
        }

        /**
         * Gets the browse.
         *
         * @return the browse
         */
        public String getBrowse() {
            return browse;
        }

        /**
         * Gets the browse relations.
         *
         * @return the relations
         */
        public String getRelations() {
            return relations;
        }

        /**
         * Gets the hyperlink message.
         *
         * @return the hyperlink
         */
        public String getHyperlink() {
            return hyperlink;
        }

        /**
         * Gets the move down.
         *
         * @return the move down
         */
        public String getMoveDown() {
            return moveDown;
        }

        /**
         * Gets the move up.
         *
         * @return the move up
         */
        public String getMoveUp() {
            return moveUp;
        }

        /**
         * Gets the remove.
         *
         * @return the remove
         */
        public String getRemove() {
            return remove;
        }

        /**
         * Sets the add.
         *
         * @param add the new add
         */
        public void setAdd(String add) {
            this.add = add;
        }

        /**
         * Sets the assistance.
         *
         * @param assistance the new assistance
         */
        public void setAssistance(String assistance) {
            this.assistance = assistance;
        }

        /**
         * Sets the browse.
         *
         * @param browse the new browse
         */
        public void setBrowse(String browse) {
            this.browse = browse;
        }

        /**
         * Sets the browse relations.
         *
         * @param relations the new relations
         */
        public void setRelation(String relations) {
            this.relations = relations;
        }

        /**
         * Sets the hyperlink message.
         *
         * @param hyperlink the new hyperlink
         */
        public void setHyperlink(String hyperlink) {
            this.hyperlink = hyperlink;
        }

        /**
         * Sets the move down.
         *
         * @param moveDown the new move down
         */
        public void setMoveDown(String moveDown) {
            this.moveDown = moveDown;
        }

        /**
         * Sets the move up.
         *
         * @param moveUp the new move up
         */
        public void setMoveUp(String moveUp) {
            this.moveUp = moveUp;
        }

        /**
         * Sets the remove.
         *
         * @param remove the new remove
         */
        public void setRemove(String remove) {
            this.remove = remove;
        }
    }

    /** The editable. */
    private boolean editable = false;

    /** The sorted. */
    private boolean sorted = false;

    /** The assistable. */
    private boolean assistable = false;

    /** Display a multieditable prompt */
    private boolean multiPrompt = false;

    /** The hyperlinkable. */
    private boolean hyperlinkable = false;

    /** The browsable. */
    private boolean browsable = false;

    /**
     * When true at render, initButtons adds the relations button in a disabled state. The list
     * view enables it only while exactly one row is selected.
     */
    private boolean isAddRelationsConfigured = false;

    /** Indicates if truncation warning is enabled on async list. */
    private boolean truncationWarningEnabled = false;

    /** Allows selecting in the list while it is disabled. */
    private boolean isReadOnlySelectionAllowed = false;

    /** DND group name. */
    private String dndGroup;

    /** Whether drag and drop is enabled; applied on render. */
    private boolean enableDND = true;

    /** The assistance dialog. */
    protected IAssistanceDialog<LabelledValueBean> dialogAssistance = null;

    /** Related documents assistance dialog. */
    protected IAssistanceDialog<LabelledValueBean> relationDialogAssistance = null;

    /** The assistance dialog type. */
    protected IAssistanceDialog.AssistanceDialogType assistanceDialogType = null;

    /** Identifier of document for assistance dialog. */
    protected String containerUid = null;

    /** The skin. */
    private X3Skin skin = null;

    /** Popup height. */
    private String popupHeight;

    /** Popup width. */
    private String popupWidth;

    /**
     * Passed to AssistanceListDialog.setSorted. It is separate from sorted, which controls this
     * field's own ordering, the up/down buttons and drag and drop.
     */
    private boolean isAssistanceSorted;

    /**
     * Optional flags that initDialogAssistance reads with MapUtils.getBooleanAttribute:
     * "enableImportExport", "enableEventButtons" and "loadOnOpening".
     */
    private Map<String, Object> assistanceAttributes;

    /**
     * Owning dialog, handed to list assistance dialogs for import/export, event buttons and async
     * option retrieval. None of those features is wired while this is null.
     */
    private IDialog dialogForAssistList;

    /**
     * Becomes true the first time showAssistance builds a plain list dialog's source from
     * "xmlIsland". After that the existing source is only adjusted, unless "dependencies" data is
     * present, which forces a rebuild on every show.
     */
    private boolean isAssistanceInitDone = false;

    /**
     * Setting false makes the next showAssistance rebuild the source of a plain list dialog from
     * "xmlIsland".
     */
    public void setAssistanceInitDone(boolean isAssistanceInitDone) {
        this.isAssistanceInitDone = isAssistanceInitDone;
    }

    private SimpleCallback callback = null;

    /** The listener for assistance dialog. */
    protected Listener<WindowEvent> listenerAssistance = null;

    /** The listener for related documents dialog. */
    protected Listener<WindowEvent> listenerRelationAssistance = null;

    /**
     * Constructor
     */
    public X3ListField() {
        // Horizontal orientation places the list and the button bar side by side, with the buttons
        // stacked in a column.
        this(Style.Orientation.HORIZONTAL);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // Keeps this field's own flag in step. The button listeners read it through
        // ref.isReadOnly() and ignore clicks while it is set.
        this.readOnly = readOnly;
        super.setReadOnly(readOnly);
    }

    /**
     * Constructor
     *
     * @param orientation the orientation to set
     */
    @SuppressWarnings("unchecked")
    public X3ListField(Style.Orientation orientation) {
        // Assigned before any listener below is created, so every anonymous class captures a
        // usable reference.
        ref = this;

        setSpacing(1);
        setOrientation(orientation);

        // The inner ListField replaces its ListView on render. The new view passes events through
        // while disabled, keeps the relations button in step with the selection, and the field
        // redefines required validation and invalid styling.
        listField = new ListField<D>() {


            @SuppressWarnings({
                "rawtypes"
            })
            @Override
            protected void onRender(Element parent, int index) {
                ListViewSelectionModel<D> sm = null;
                if (listView != null && listView.getSelectionModel() != null) {
                    sm = listView.getSelectionModel();
                }

                listView = new ListView<D>() {

                    /**
                     * @param ce
                     */
                    public void onComponentEvent(ComponentEvent ce) {
                        super.onComponentEvent(ce);
                        ListViewEvent<D> le = (ListViewEvent<D>) ce;
                        switch (ce.getEventTypeInt()) {
                            case Event.ONDBLCLICK:
                                // After super handles the event, a double click whose event index
                                // is -1 (no row resolved) is also passed to onDoubleClick
                                // directly.
                                if (le.getIndex() == -1) {
                                    onDoubleClick(le);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    /**
                     * @param event
                     */
                    public void onBrowserEvent(Event event) {
                        int type = DOM.eventGetType(event);


                        // When the view is disabled but the field is hyperlinkable or allows
                        // read-only selection, the raw event becomes a ComponentEvent and is
                        // handled and fired here, without going through the superclass. This lets
                        // rows still be selected and double clicked to open links.
                        if ((disabled && X3ListField.this.hyperlinkable) || (disabled && isReadOnlySelectionAllowed)) {
                            EventType eventType = Events.lookupBrowserEvent(type);
                            ComponentEvent ce = createComponentEvent(event);
                            ce.setEvent(event);
                            ce.setType(eventType);
                            onComponentEvent(ce);
                            fireEvent(eventType, ce);
                        } else {
                            super.onBrowserEvent(event);
                        }
                    }

                    @Override
                    protected void onSelectChange(D model, boolean select) {
                        super.onSelectChange(model, select);
                        // relations is null until initButtons runs during render. This keeps the
                        // button usable only with exactly one selected item, which is the only
                        // case onRelatedDocuments acts on.
                        if (listView.getSelectionModel() != null && relations != null) {
                            if (listView.getSelectionModel().getSelectedItems().size() != 1) {
                                relations.disable();
                            } else {

                                relations.enable();

                            }
                        }
                    }
                };

                if (sm != null) {
                    listView.setSelectionModel(sm);
                }

                listView.addListener(Events.DoubleClick, new Listener<ListViewEvent>() {

                    @Override
                    public void handleEvent(ListViewEvent be) {
                        // A double click acts only when both this field and the list are writable
                        // and enabled, or when links open on double click. In every other case the
                        // event is stopped.
                        if ((!ref.isReadOnly() && ref.isEnabled() && !listField.isReadOnly() && listField.isEnabled()) || isHyperlinkOpenDoubleClickEnabled())
                            onRowDoubleClick(be);
                        else {
                            be.stopEvent();
                        }
                    }

                });

                super.onRender(parent, index);

                // Runs after render so that item elements exist. It gives tooltips to item divs
                // whose text contains an apostrophe.
                if (parent != null)
                    handleApostrophe(parent);
            }

            @Override
            protected boolean validateValue(String value) {
                // A field whose "required" data is true fails when the store is empty or every
                // entry counts as empty; the value argument is not used. For example, a store
                // holding one EmptyValueBean and a bean with blank label and value counts 2
                // empties out of 2 and is marked with the standard blank-text message. A null
                // store passes.
                if (ref.getData("required") != null && ((Boolean) ref.getData("required")) && ref.getListField().getStore() != null) {
                    if ((ref.getListField().getStore().getCount() == 0) || (!isAllSelectedValuesNotEmpty())) {
                        markInvalid(GXT.MESSAGES.textField_blankText());
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void markInvalid(String msg) {
                super.markInvalid(msg);
                // The invalid style also goes on the list view element, so the invalid marking
                // shows on the visible list and not only on the input element.
                listView.el().setStyleName(invalidStyle, true);
            }

            @Override
            public void clearInvalid() {
                modifiedClearInvalid();
                // modifiedClearInvalid never touches the view, so the invalid style added by
                // markInvalid has to be removed from the view element here.
                listView.el().setStyleName(invalidStyle, false);
            }

            /**
             * DON'T CALL SUPER TO NOT DO LISTVIEW CLEARSTYLE
             */
            public void modifiedClearInvalid() {
                // Before render there is no element to clear and no icon or tooltip to hide.
                if (!rendered) {
                    return;
                }
                getInputEl().removeStyleName(invalidStyle);
                if (forceInvalidText != null) {
                    forceInvalidText = null;
                }

                // The constructor sets the target to "none". Each branch undoes what an error
                // shows for its target: the side icon is detached and hidden, the title is
                // blanked, or the tooltip is hidden and disabled. For any other value, the element
                // with that id has its content emptied.
                String listMessageTarget = getMessageTarget();

                if ("side".equals(listMessageTarget)) {
                    if (errorIcon != null && errorIcon.isAttached()) {
                        ComponentHelper.doDetach(errorIcon);
                        errorIcon.setVisible(false);
                        setAriaState("aria-describedby", "");
                    }
                } else if ("title".equals(listMessageTarget)) {
                    setTitle("");
                } else if ("tooltip".equals(listMessageTarget)) {
                    hideToolTip();
                    if (toolTip != null) {
                        toolTip.disable();
                    }
                } else if ("none".equals(listMessageTarget)) {
                    // For "none", each element whose id is "none" is given the id "None",
                    // repeating until the lookup returns null.
                    Element elem = null;
                    while ((elem = XDOM.getElementById(listMessageTarget)) != null) {
                        elem.setId("None");
                    }
                } else {
                    Element elem = XDOM.getElementById(listMessageTarget);
                    if (elem != null) {
                        elem.setInnerHTML("");
                    }
                }

                // Reports aria-invalid false and fires Valid, so listeners learn the field became
                // valid even though super.clearInvalid is bypassed.
                if (GXT.isAriaEnabled()) {
                    getAriaSupport().setState("aria-invalid", "false");
                }
                fireEvent(Events.Valid, new FieldEvent(this));
            }

            // Returns false only when every store entry counts as empty. An entry counts as empty
            // if it is null, an EmptyValueBean, or a LabelledValueBean whose value and label are
            // both null or blank after trimming; models of any other type count as filled. An
            // empty store gives 0 == 0 and returns false.
            private boolean isAllSelectedValuesNotEmpty() {
                ListStore<D> store = ref.getListField().getStore();
                int countEmpty = 0;

                for (D model : store.getModels()) {
                    if (model != null && !(model instanceof EmptyValueBean)) {
                        if (!(model instanceof LabelledValueBean) || !(StringUtils.isNullOrEmptyTrimmed(((LabelledValueBean) model).getValue()) && StringUtils
                            .isNullOrEmptyTrimmed(((LabelledValueBean) model).getLabel()))) {
                            continue;
                        }
                    }
                    countEmpty++;
                }

                if (countEmpty == store.getCount()) {
                    return false;
                } else {
                    return true;
                }
            }

        };
        // Together with the "none" branch of modifiedClearInvalid, no error text is shown in any
        // target. Validation runs only when validate is called, never on blur.
        listField.setMessageTarget("none");
        listField.setValidateOnBlur(false);
        // Installs the subclass that getMessages casts to. This must happen before initButtons
        // reads the tooltip overrides.
        messages = new X3ListFieldMessages();

        // With spacing set to 1 above, a horizontal field gets a column of buttons with a "1px"
        // top margin, and a vertical field gets a row of buttons under the list with a "1px" left
        // margin.
        if (orientation == Style.Orientation.HORIZONTAL) {
            buttonBar = new VerticalPanel();
            buttonBar.setStyleAttribute("margin-top", spacing + "px");
            ((VerticalPanel) buttonBar).setHorizontalAlign(Style.HorizontalAlignment.LEFT);
        } else {
            buttonBar = new HorizontalPanel();
            buttonBar.setStyleAttribute("margin-left", spacing + "px");
            ((HorizontalPanel) buttonBar).setVerticalAlign(Style.VerticalAlignment.TOP);
        }

        // The adapter's read-only state controls both the list and the buttons.
        buttonAdapter = new AdapterField(buttonBar) {
            protected void onRender(Element target, int index) {
                super.onRender(target, index);
                // A read-only state set before render is applied again once the buttons exist, and
                // the readonly CSS class is added.
                if (readOnly) {
                    this.setReadOnly(readOnly);
                    addStyleName("x-form-readonly");
                }
            }

            @Override
            public void setReadOnly(boolean readOnly) {
                // For a DCTM field the list is disabled instead of made read-only. This matches
                // the button guards, which allow a read-only list when isDCTMField is true but
                // still require the list to be enabled.
                if (isDCTMField()) {
                    listField.setEnabled(!readOnly);
                } else {
                    listField.setReadOnly(readOnly);
                }

                // super call don't appear good because buttonBar isn't attached to the field
                this.readOnly = readOnly;
                // Only after render and only when turning read-only on, every icon button in the
                // bar is disabled except the hyperlink button of a hyperlinkable field. Turning
                // read-only off does not re-enable them here.
                if (rendered && readOnly) {
                    // disable buttons
                    List<Component> buttons = buttonBar.getItems();
                    for (Component component : buttons) {
                        // check if hyperlink button is enabled before disable
                        // all buttons otherwise hyperlink button is disabled
                        if (component instanceof IconButton
                            && (!X3ListField.this.hyperlinkable || !component.getId().equals(X3ListField.this.hyperlink.getId()))) {
                            ((IconButton) component).setEnabled(!readOnly);
                        }
                    }
                }
            }

            @Override
            public void disable() {
                super.disable();
                // After the adapter is disabled, the hyperlink button of a hyperlinkable field
                // that has it in the bar is turned back on, so links can still be opened.
                if (!isEnabled() && X3ListField.this.hyperlinkable && X3ListField.this.buttonBar != null
                    && X3ListField.this.buttonBar.getItems().contains(X3ListField.this.hyperlink)) {
                    X3ListField.this.hyperlink.setEnabled(true);
                }
            }
        };
        // Child order is list first, then buttons. superOnRender lays the children out in this
        // order, and onResize measures the adapter's parent cell as the button area.
        add((Field) listField);
        add((Field) buttonAdapter);
    }

    @Override
    public void setToolTip(String tip) {
        super.setToolTip(tip);
        // The tip is copied to the inner list only once its view exists, so hovering over the list
        // shows it too.
        if (listField != null && listField.getListView() != null) {
            listField.setToolTip(tip);
        }
    }

    private boolean isHyperlinkOpenDoubleClickEnabled() {
        // True only for a hyperlinkable field whose "opening_mode_button" data is present and
        // false. In that mode the edit button is shown instead of the hyperlink button, and double
        // clicks open the link. Missing data gives false.
        return hyperlinkable && getData("opening_mode_button") != null && !((Boolean) getData("opening_mode_button")).booleanValue();
    }

    /**
     * Configure x3 button.
     *
     * @param btn the buttons
     * @param msg the message
     * @param tip the tips
     */
    private void configureButton(IconButton btn, String msg, String tip) {
        btn.setHeight(18);
        // A non-null override in msg wins over the default text. With ARIA enabled, the text
        // becomes the title attribute and the button is left out of focus support; otherwise it
        // becomes a GXT tooltip.
        tip = (msg != null) ? msg : tip;
        if (GXT.isAriaEnabled()) {
            btn.setTitle(tip);
            btn.getFocusSupport().setIgnore(true);
        } else {
            btn.setToolTip(tip);
        }
    }

    /**
     * Returns the DND group.
     *
     * @return the DND group
     */
    public String getDNDGroup() {
        // Null until setDNDGroup runs. setEnableDND passes this value on, so with no explicit
        // group the default "<id>-group" is used.
        return dndGroup;
    }

    /**
     * Returns the drag source field.
     *
     * @return the source list field
     */
    public ListViewDragSource getDragSourceField() {
        // The drag source and drop target exist only after setEnableDND(true) has run on a
        // rendered field. Before that this returns null.
        assert (rendered) : "Can only be called post-render";
        return sourceListField;
    }

    /**
     * Returns the drop target field.
     *
     * @return the drop target field
     */
    public ListViewDropTarget getDropTargetField() {
        assert (rendered) : "Can only be called post-render";
        return targetListField;
    }

    /**
     * Returns the list field.
     *
     * @return the list field
     */
    public ListField<D> getListField() {
        return listField;
    }

    @Override
    public X3ListFieldMessages getMessages() {
        // messages holds an X3ListFieldMessages from the constructor on. Replacing it with another
        // Field.FieldMessages would make this cast fail.
        return (X3ListFieldMessages) messages;
    }

    /**
     * Initiates buttons.
     */
    protected void initButtons() {

        // ASSISTANCE
        assistance = new IconButton("list-assistance");
        // Every button is created and wired even when it is not put in the bar, so the setters can
        // add it later and afterRender can reset every tab index.
        assistance.setId("assistance");
        assistance.setTabIndex(0);
        this.configureButton(assistance, getMessages().getAssistance(), labelsBundle.getString("listAssistance"));
        assistance.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {

                // The guard shared by most buttons: the field must be writable and enabled, and
                // the list must be enabled and either writable or part of a DCTM field. When the
                // guard fails, the click event is stopped.
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled())) {
                    onButtonAssistance(be);
                } else {
                    be.stopEvent();
                }
            }

        });
        // The assistance button is shown only for assistable fields that are neither hyperlinkable
        // nor browsable.
        if (this.assistable && !this.hyperlinkable && !this.browsable) {
            this.buttonBar.add(assistance);
        }

        // EDIT
        edit = new IconButton("list-assistance");
        // The edit button reuses the assistance icon and tooltip. It is added only in the mode
        // where links open on double click.
        edit.setId("edit");
        edit.setTabIndex(0);
        this.configureButton(edit, getMessages().getAssistance(), labelsBundle.getString("listAssistance"));
        edit.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled()))
                    onButtonEdit(be);
                else {
                    be.stopEvent();
                }
            }

        });

        if (this.hyperlinkable && getData("opening_mode_button") != null && !((Boolean) getData("opening_mode_button")).booleanValue()) {
            this.buttonBar.add(edit);
        }

        // HYPERLINK
        hyperlink = new IconButton("list-hyperlink");
        hyperlink.setId("hyperlink");
        hyperlink.setTabIndex(0);
        this.configureButton(hyperlink, getMessages().getHyperlink(), labelsBundle.getString("listHyperlink"));
        hyperlink.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                // The hyperlink click has no read-only or enabled guard, so links still open in a
                // read-only or disabled field. onButtonHyperlink makes its own check.
                onButtonHyperlink(be);
            }
        });

        if (this.hyperlinkable && getData("opening_mode_button") != null && ((Boolean) getData("opening_mode_button")).booleanValue()) {
            this.buttonBar.add(hyperlink);
        }

        // ADD
        add = new IconButton("list-add");
        add.setId("add");
        add.setTabIndex(0);
        this.configureButton(add, getMessages().getAdd(), labelsBundle.getString("listAdd"));
        add.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled()))
                    onButtonAdd(be);
                else {
                    be.stopEvent();
                }
            }
        });
        // The add button appears only if the field is editable at render; setEditable handles
        // changes after that.
        if (this.editable) {
            this.buttonBar.add(add);
        }

        // BROWSE
        this.browse = new IconButton("list-assistance");
        new KeyNav<ComponentEvent>(browse) {
            public void onEnter(ComponentEvent ce) {
                // Do nothing to override class from KeyNav if event is Enter
                ce.stopEvent();
            }
        };
        this.browse.setId("browse");
        this.browse.setTabIndex(0);
        this.configureButton(this.browse, getMessages().getBrowse(), labelsBundle.getString("listBrowse"));

        this.browse.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled()))
                    onButtonBrowse(be);
                else {
                    be.stopEvent();
                }
            }
        });
        if (this.browsable) {
            this.buttonBar.add(this.browse);
        }


        // RELATIONS

        this.relations = new IconButton("list-assistance-relations");
        new KeyNav<ComponentEvent>(relations) {
            public void onEnter(ComponentEvent ce) {
                // Do nothing to override class from KeyNav if event is Enter
                ce.stopEvent();
            }
        };

        this.relations.setId("addRelations");
        this.relations.setTabIndex(0);
        // The browse override text is passed here, so a custom browse tooltip also labels this
        // button; without one, the listRelations text is used.
        this.configureButton(this.relations, getMessages().getBrowse(), labelsBundle.getString("listRelations"));

        this.relations.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                onRelatedDocuments(be);
            }
        });
        // The button starts disabled; the list view's onSelectChange enables it when exactly one
        // row is selected.
        if (this.isAddRelationsConfigured) {
            this.buttonBar.add(this.relations);
            this.relations.disable();
        }

        // DELETE
        remove = new IconButton("list-remove");
        remove.setId("remove");
        remove.setTabIndex(0);
        this.configureButton(remove, getMessages().getRemove(), labelsBundle.getString("listRemove"));
        remove.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled()))
                    onButtonRemove(be);
                else {
                    be.stopEvent();
                }
            }
        });

        // Unlike the other buttons, remove goes into the bar whatever the flags are.
        this.buttonBar.add(remove);

        new KeyNav<ComponentEvent>(remove) {
            public void onEnter(ComponentEvent ce) {
                // Do nothing to override class from KeyNav if event is Enter
                ce.stopEvent();
            }
        };

        // UP
        up = new IconButton("list-up");
        up.setId("up");
        up.setTabIndex(0);
        this.configureButton(up, getMessages().getMoveUp(), labelsBundle.getString("listUp"));
        up.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled()))
                    onButtonUp(be);
                else {
                    be.stopEvent();
                }
            }
        });

        // DOWN
        down = new IconButton("list-down");
        down.setId("down");
        down.setTabIndex(0);
        this.configureButton(down, getMessages().getMoveDown(), labelsBundle.getString("listDown"));
        down.addListener(Events.Select, new Listener<IconButtonEvent>() {
            public void handleEvent(IconButtonEvent be) {
                if ((!ref.isReadOnly() && ref.isEnabled() && (!listField.isReadOnly() || isDCTMField()) && listField.isEnabled()))
                    onButtonDown(be);
                else {
                    be.stopEvent();
                }
            }
        });

        // Up and down are offered only for unsorted lists, because a manual move would break the
        // order of a sorted list.
        if (!this.sorted) {
            this.buttonBar.add(up);
            this.buttonBar.add(down);
        }
    }

    /**
     * True when "removable" data is true or the dialog type is DCTM_FILE or DCTM_FOLDER. It
     * decides whether read-only disables the list and whether buttons accept clicks on a read-only
     * list.
     */
    protected boolean isDCTMField() {
        return (getData("removable") != null && ((Boolean) getData("removable")).booleanValue())
            || (IAssistanceDialog.AssistanceDialogType.DCTM_FILE.equals(assistanceDialogType))
            || (IAssistanceDialog.AssistanceDialogType.DCTM_FOLDER.equals(assistanceDialogType));
    }

    public boolean isEnableDND() {
        return enableDND;
    }

    public boolean isSorted() {
        return this.sorted;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public boolean isBrowsable() {
        return this.browsable;
    }

    /**
     * This method must be overriden in order to create correctly the parameterized object using correctly the value sent here.
     *
     * @param value the value
     * @return the d
     */
    protected D createModelData(String value) {
        // Called by add, edit and multi-value prompts to turn typed text into a model. Subclasses
        // that allow typing must override it.
        throw new UnsupportedOperationException(
            "This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }

    protected List<D> createMultiModelData(String input) {
        List<D> result = new ArrayList<D>();
        // The "multiValueSeparators" data is a regular expression given to String.split. For
        // example, with ";" the input "a;;b;" splits to "a", "", "b"; the empty piece is skipped
        // and two models are made. Without that data, the whole input becomes a single model.
        String multiValueSeparatorsRE = (String) getData("multiValueSeparators");

        if (multiValueSeparatorsRE != null) {
            String[] values = input.split(multiValueSeparatorsRE);
            for (String v : values) {
                if (v == null) {
                    continue;
                }
                if (v.isEmpty()) {
                    continue;
                }
                result.add(createModelData(v));
            }
        } else {
            result.add(createModelData(input));
        }

        return result;
    }


    /**
     * On button remove.
     *
     * @param be the be
     */
    @SuppressWarnings("unchecked")
    protected void onButtonRemove(IconButtonEvent be) {
        // Each action handler returns at once when no dialog type is set, so buttons on such a
        // field do nothing.
        if (assistanceDialogType == null) {
            return;
        }

        // Each selected model is removed from the store. If anything was removed, the change is
        // committed, the invalid mark is cleared and Change is fired.
        List<D> sel = listField.getSelection();
        boolean hasChanged = false;
        for (D model : sel) {
            listField.getStore().remove(model);
            hasChanged = true;
        }
        if (hasChanged) {
            listField.getStore().commitChanges();
            listField.clearInvalid();
            FieldEvent e = new FieldEvent(this);
            fireEvent(Events.Change, e);

            // keep removed datamodels
            List<D> removedDataModel = (List<D>) listField.getData(KEY_TEMP_REMOVED_DATAMODELS);
            // The removed models are appended to the list already kept under the key, so several
            // removals add up until showAssistance consumes them.
            if (removedDataModel == null) {
                removedDataModel = new ArrayList<D>();
            }
            removedDataModel.addAll(sel);

            listField.setData(KEY_TEMP_REMOVED_DATAMODELS, removedDataModel);
        }
    }

    /**
     * On button down.
     *
     * @param be the be
     */
    protected void onButtonDown(IconButtonEvent be) {
        if (assistanceDialogType == null) {
            return;
        }
        // Reorders the store through the list view. No Change event is fired here.
        listField.getListView().moveSelectedDown();
    }

    /**
     * On button browse.
     *
     * @param be the be
     */
    protected void onButtonBrowse(IconButtonEvent be) {
        if (assistanceDialogType == null) {
            return;
        }

        // Created on first use and reused afterwards.
        if (dialogAssistance == null) {
            initDialogAssistance();
        }

        // listenerAssistance is shared with onButtonAssistance, so only the first of the two
        // methods to run attaches its listener to this dialog.
        if (listenerAssistance == null) {
            listenerAssistance = new Listener<WindowEvent>() {
                public void handleEvent(WindowEvent be) {

                    Button button = be.getButtonClicked();
                    // Only YES or OK applies the selection; any other way of closing just returns
                    // focus to the browse button.
                    if (button != null && (button.getItemId().equals(Dialog.YES) || button.getItemId().equals(Dialog.OK))) {

                        List<D> sel = (List<D>) dialogAssistance.getDataSelected();

                        List<String> invalidFiles = new ArrayList<String>();
                        List<String> invalidSizedFiles = new ArrayList<String>();
                        if (isValidateFile()) {
                            for (D item : sel) {
                                boolean isValidFile = true;
                                LabelledValueBean bean = (LabelledValueBean) item;
                                // For file validation, each item's label is taken as the path and
                                // its value as the size in decimal text. Long.parseLong throws
                                // NumberFormatException for non-numeric text. Both checks always
                                // run, so one file can be listed as both badly named and badly
                                // sized.
                                String filePath = bean.getLabel();
                                String fileSize = bean.getValue();

                                if (!FieldUtils.isValidFilename(getAllowedFiles(), filePath)) {
                                    String fileName = FieldUtils.getFileName(filePath);
                                    invalidFiles.add(fileName);
                                    isValidFile = false;
                                }
                                if (!FieldUtils.isValidFileSize(getAllowedFiles(), Long.parseLong(fileSize))) {
                                    String fileName = FieldUtils.getFileName(filePath);
                                    invalidSizedFiles.add(fileName);
                                    isValidFile = false;
                                }
                                // An accepted file has its value replaced by its path before being
                                // added, so label and value both hold the path.
                                if (isValidFile) {
                                    bean.setValue(filePath);
                                    listField.getStore().add(item);
                                }
                            }
                        } else {
                            // Without validation, every selected item is added as it is, with no
                            // duplicate check.
                            listField.getStore().add(sel);
                        }
                        listField.getStore().commitChanges();
                        listField.clearInvalid();
                        // Valid files are already added by this point; a single warning then lists
                        // every rejected name and size.
                        if (!invalidFiles.isEmpty() || !invalidSizedFiles.isEmpty()) {
                            String message = FieldUtils.getInvalidFilesMessage(getAllowedFiles(), invalidFiles, invalidSizedFiles);
                            DialogBuilder.getInstance().showAlertDialog(labelsBundle.getString("warning"), message, MessageFactory.ICON_WARNING, -1, -1, null,
                                null);
                        }

                        FieldEvent e = new FieldEvent(ref);
                        fireEvent(Events.Change, e);
                    }
                    // Focus goes back to the browse button whichever button closed the dialog.
                    setButtonFocusAsync(browse);
                }
            };
            dialogAssistance.addListener(Events.Hide, listenerAssistance);
        }
        dialogAssistance.show();
    }

    /**
     * A GWT Timer gives the button focus 100 ms later, after the current event handling has
     * finished.
     */
    private void setButtonFocusAsync(IconButton button) {
        final IconButton widget = button;
        Timer timer = new Timer() {

            public void run() {
                widget.focus();
            }
        };
        timer.schedule(100);
    }

    /**
     * Initiates relations dialog (extracted from {@link #onRelatedDocuments(IconButtonEvent)} to force intialisation).
     */
    protected void initRelationDialogAssistance() {
        // Built once, with the containerUid current at that moment; later changes to containerUid
        // do not reach it.
        if (relationDialogAssistance == null) {
            relationDialogAssistance = new AssistanceBrowseRelationsDialog<LabelledValueBean>(containerUid, "") {

                @Override
                protected LabelledValueBean createModelData(String label, String value) {
                    return new LabelledValueBean(label, value);
                }
            };
        }
    }

    /**
     * Initiates assistance dialog (extracted from {@link #onButtonAssistance(IconButtonEvent)} to force initialisation).
     */
    protected void initDialogAssistance() {
        // assistanceDialogType must be non-null here, because switching on a null enum throws
        // NullPointerException.
        switch (assistanceDialogType) {
            // HYPERLINK and every type without its own case get the plain list dialog.
            case HYPERLINK:
                dialogAssistance = new AssistanceListDialog<LabelledValueBean>();
                break;
            case DCTM_FOLDER:
                // The DCTM browse dialogs report picks as label/value pairs, and these become
                // LabelledValueBean models.
                dialogAssistance = new AssistanceBrowseFolderDialog<LabelledValueBean>(containerUid) {

                    @Override
                    protected LabelledValueBean createModelData(String label, String value) {
                        return new LabelledValueBean(label, value);
                    }
                };
                break;
            case DCTM_FILE:

                // "is_multiple" and "assistanceOptions" are read only when the stored object has
                // the expected type. Otherwise the dialog is single-selection and gets null
                // options.
                boolean isMultiple = false;
                Object tmpData = this.getData("is_multiple");
                if (tmpData != null && tmpData instanceof Boolean) {
                    isMultiple = ((Boolean) tmpData).booleanValue();
                }

                AssistanceBrowseOptions assistanceBrowseOptions = null;
                tmpData = this.getData("assistanceOptions");
                if (tmpData != null && tmpData instanceof AssistanceBrowseOptions) {
                    assistanceBrowseOptions = (AssistanceBrowseOptions) tmpData;
                }

                if (isMultiple) {
                    dialogAssistance = new AssistanceBrowseDocumentMultipleDialog<LabelledValueBean>(containerUid, assistanceBrowseOptions) {

                        @Override
                        protected LabelledValueBean createModelData(String label, String value) {
                            return new LabelledValueBean(label, value);
                        }
                    };
                } else {
                    dialogAssistance = new AssistanceBrowseDocumentDialog<LabelledValueBean>(containerUid, assistanceBrowseOptions) {

                        @Override
                        protected LabelledValueBean createModelData(String label, String value) {
                            return new LabelledValueBean(label, value);
                        }
                    };
                }
                break;
            case FILE:
                // Local file and folder dialogs report only a path, so label and value are both
                // that path.
                dialogAssistance = new AssistanceOpenFileDialog<LabelledValueBean>(containerUid) {

                    @Override
                    protected LabelledValueBean createModelData(String value) {
                        return new LabelledValueBean(value, value);
                    }
                };

                // Here "is_multiple" is cast to Boolean without a type check, but only when the
                // data is present.
                if (this.getData("is_multiple") != null) {
                    ((AssistanceOpenFileDialog<LabelledValueBean>) dialogAssistance).setMultiple(((Boolean) this.getData("is_multiple")).booleanValue());
                }
                break;
            case FOLDER:
                dialogAssistance = new AssistanceOpenFolderDialog<LabelledValueBean>(containerUid) {

                    @Override
                    protected LabelledValueBean createModelData(String value) {
                        return new LabelledValueBean(value, value);
                    }
                };
                break;
            case ASYNC:
                // The email dialog is chosen only when "userEmail" holds the canonical
                // Boolean.TRUE instance, as autoboxing true produces.
                if (getData("userEmail") == Boolean.valueOf(true)) {
                    dialogAssistance = new UserEmailAssistanceListDialog<LabelledValueBean>();
                } else {
                    dialogAssistance = new AssistanceListAsyncDialog<LabelledValueBean>();
                }
                // enableTruncationWarning takes effect only for dialogs created after it is
                // called.
                if (truncationWarningEnabled) {
                    ((AssistanceListAsyncDialog<LabelledValueBean>) dialogAssistance).enableTruncationWarning();
                }
                break;
            default:
                dialogAssistance = new AssistanceListDialog<LabelledValueBean>();
                break;
        }

        // List-based dialogs, including the async one, get sort order, import/export, event
        // buttons, load-on-open and async retrieval. Every feature that needs the owning dialog is
        // skipped while dialogForAssistList is null.
        if (dialogAssistance instanceof AssistanceListDialog) {
            ((AssistanceListDialog) dialogAssistance).setSorted(isAssistanceSorted);
            boolean importExport = MapUtils.getBooleanAttribute(assistanceAttributes, "enableImportExport");
            if (dialogForAssistList != null && importExport) {
                ((AssistanceListDialog) dialogAssistance).setImportExport(importExport, dialogForAssistList, this);
            }

            boolean eventButtons = MapUtils.getBooleanAttribute(assistanceAttributes, "enableEventButtons");
            if (dialogForAssistList != null && eventButtons) {
                ((AssistanceListDialog) dialogAssistance).addEventButtons(dialogForAssistList);

            }

            if (dialogAssistance instanceof AssistanceListAsyncDialog) {
                ((AssistanceListAsyncDialog) dialogAssistance).setLoadOnOpening(MapUtils.getBooleanAttribute(assistanceAttributes,
                    "loadOnOpening"));

                if (dialogForAssistList != null) {
                    ((AssistanceListAsyncDialog) dialogAssistance).setRetrieverAsyncOptions(dialogForAssistList, this);
                }
            }

            // Dual-list headings are applied only when both keys resolve to non-null and the
            // dialog is the async kind.
            if (customBundle != null) {
                String listHeadingLeft = customBundle.getString("listHeadingLeft");
                String listHeadingRight = customBundle.getString("listHeadingRight");
                if (listHeadingLeft != null && listHeadingRight != null && dialogAssistance instanceof AssistanceListAsyncDialog) {
                    ((AssistanceListAsyncDialog) dialogAssistance).setDualListHeadings(listHeadingLeft, listHeadingRight);
                }
            }
        }

        if (customBundle != null && customBundle.containsKey("assistanceListTitle")) {
            ((X3Dialog) dialogAssistance).setHeadingHtml(customBundle.getString("assistanceListTitle"));
        }

        ((X3Dialog) dialogAssistance).setSkin(skin);
        // Width and height strings are parsed with -1 as the fallback: "400" becomes 400, and text
        // that does not parse becomes -1.
        if (popupWidth != null) {
            ((X3Dialog) dialogAssistance).setX3Width(Util.parseInt(popupWidth, -1));
        }
        if (popupHeight != null) {
            ((X3Dialog) dialogAssistance).setX3Height(Util.parseInt(popupHeight, -1));
        }
    }

    /**
     * On button add.
     *
     * @param be the {@link IconButtonEvent}
     */
    protected void onButtonAdd(IconButtonEvent be) {
        if (assistanceDialogType == null) {
            return;
        }

        if (dialogAssistance == null) {
            initDialogAssistance();
        }

        // A dialog that implements IAddAssistanceDialog shows its own add UI and returns strings.
        // Each string becomes a model through createModelData, and they are committed together
        // with a single Change event.
        if (dialogAssistance instanceof IAddAssistanceDialog) {
            IAddAssistanceDialog addAssist = (IAddAssistanceDialog) dialogAssistance;
            addAssist.showAddDialog(new X3AsyncCallback<List<String>>() {

                @Override
                public void onSuccess(List<String> result) {
                    for (String address : result) {
                        D model = createModelData(address);
                        listField.getStore().add(model);
                    }
                    listField.getStore().commitChanges();
                    listField.clearInvalid();

                    FieldEvent e = new FieldEvent(ref);
                    fireEvent(Events.Change, e);
                }
            });

        } else {

            Listener<MessageBoxEvent> listenerAdd = new Listener<MessageBoxEvent>() {
                public void handleEvent(MessageBoxEvent be) {
                    Button button = be.getButtonClicked();
                    String sAddValue = be.getValue();
                    // Acts only when OK was pressed and the prompt returned a value. Cancel leaves
                    // the store untouched.
                    if (button.getItemId().equals(Dialog.OK) && sAddValue != null) {

                        // In multi-prompt mode, the text is split by createMultiModelData into
                        // several models, which are committed as one change.
                        if (multiPrompt) {
                            List<D> data = createMultiModelData(sAddValue);
                            for (D model : data) {
                                listField.getStore().add(model);
                            }
                            listField.getStore().commitChanges();
                        } else {
                            D data = createModelData(sAddValue);
                            listField.getStore().add(data);
                            listField.getStore().commitChanges();
                        }
                        listField.clearInvalid();

                        FieldEvent e = new FieldEvent(ref);
                        fireEvent(Events.Change, e);
                        setButtonFocusAsync(add);
                    }
                }
            };

            // The prompt uses the field label as its message and starts empty; hyperlinkable
            // fields get the hyperlink icon.
            DialogBuilder.getInstance().showPromptDialog(labelsBundle.getString("msgBoxAddTitle"), this.getFieldLabel(), null,
                this.hyperlinkable ? MessageFactory.ICON_HYPERLINK : null, this.multiPrompt, null, -1, -1, listenerAdd);
        }
    }

    /**
     * On button assistance.
     *
     * @param be the be
     */
    protected void onButtonAssistance(IconButtonEvent be) {
        if (assistanceDialogType == null) {
            return;
        }

        if (dialogAssistance == null) {
            initDialogAssistance();
        }

        if (listenerAssistance == null) {
            listenerAssistance = new Listener<WindowEvent>() {
                @SuppressWarnings("unchecked")
                public void handleEvent(WindowEvent be) {
                    Button button = be.getButtonClicked();
                    // On YES or OK the picked models replace the value through
                    // DialogFactory.setFieldValue. NO or CANCEL lets a list dialog undo its
                    // pending state through onCancel.
                    if (button != null && (button.getItemId().equals(Dialog.YES) || button.getItemId().equals(Dialog.OK))) {

                        // The StopWatch key "listAssistanceClosing" times the sort, the value
                        // update and the clearing of the invalid mark as separate laps.
                        StopWatch.start("listAssistanceClosing", LOG);

                        List<D> sel = (List<D>) dialogAssistance.getDataSelected();
                        // For a sorted field the picks are ordered case-insensitively by the
                        // list's display field, so "beta", "Alpha", "gamma" become Alpha, beta,
                        // gamma. A display value that is not a String throws ClassCastException.
                        if (isSorted()) {
                            StopWatch.lapAndReset("listAssistanceClosing");
                            // If sorted, list is sorted again after validation of dialog
                            Collections.sort(sel, new Comparator<D>() {
                                @Override
                                public int compare(D m1, D m2) {
                                    return ((String) m1.get(listField.getDisplayField())).compareToIgnoreCase((String) m2.get(listField.getDisplayField()));
                                }
                            });
                        }
                        StopWatch.lapAndReset("listAssistanceClosing");
                        DialogFactory.setFieldValue(ref, sel, null, null, null);
                        StopWatch.lapAndReset("listAssistanceClosing");
                        listField.clearInvalid();
                        StopWatch.end("listAssistanceClosing");

                        FieldEvent e = new FieldEvent(ref);
                        fireEvent(Events.Change, e);


                        // New items may contain apostrophes, so their tooltips are set again on
                        // the rendered list.
                        handleApostrophe(listField.getElement());
                    } else if (button != null && (button.getItemId().equals(Dialog.NO) || button.getItemId().equals(Dialog.CANCEL))) {
                        if (dialogAssistance instanceof AssistanceListDialog) {
                            ((AssistanceListDialog) dialogAssistance).onCancel();
                        }
                    }
                    // Focus returns to the assistance button whichever way the dialog was closed.
                    setButtonFocusAsync(assistance);
                }
            };
            dialogAssistance.addListener(Events.Hide, listenerAssistance);
        }

        showAssistance();
    }

    /**
     * Passes the current store contents to the dialog as its selected data, then prepares the
     * dialog's source in one of three ways before showing it.
     */
    private void showAssistance() {
        if (dialogAssistance == null) {
            return;
        }


        // The store's models are treated as LabelledValueBean for the dialog, so on this path D
        // must be compatible with that type.
        List<LabelledValueBean> selected = (List) listField.getStore().getModels();
        dialogAssistance.setDataSelected(selected);

        // remove to source, elements to select
        if ((dialogAssistance instanceof AssistanceListDialog && !(dialogAssistance instanceof AssistanceListAsyncDialog)
            && (!isAssistanceInitDone || (getData("dependencies") != null)))) {
            // The first show of a plain list dialog, or any show when "dependencies" data exists,
            // rebuilds the source from a copy of "xmlIsland" without the current items. For
            // example, xmlIsland [A, B, C] with store [B] gives the source [A, C]; removal uses
            // equals.
            isAssistanceInitDone = true;
            StopWatch.start("listShowAssistance-removeSelectedFromSource", LOG);
            List<LabelledValueBean> source = new ArrayList<LabelledValueBean>((List<LabelledValueBean>) getData("xmlIsland"));
            for (LabelledValueBean model : selected) {
                source.remove(model);
            }
            StopWatch.end("listShowAssistance-removeSelectedFromSource");
            dialogAssistance.setDataSource(source);
        } else if (dialogAssistance instanceof AssistanceListDialog) {
            // for elements to retreive from removed items
            List<LabelledValueBean> tmpRemovedDatas = (List<LabelledValueBean>) listField.getData(KEY_TEMP_REMOVED_DATAMODELS);
            // On later shows, items removed from the list since the last show go back into the
            // existing source if it lacks them, and the key is cleared. The dialog then removes
            // the current selection from its own source.
            if (tmpRemovedDatas != null) {
                List<LabelledValueBean> source = dialogAssistance.getDataSource();
                for (LabelledValueBean removedModel : tmpRemovedDatas) {
                    if (!source.contains(removedModel)) {
                        source.add(removedModel);
                    }
                }
                dialogAssistance.setDataSource(source);
                // reset tmp removed data
                listField.setData(KEY_TEMP_REMOVED_DATAMODELS, null);
            }
            ((AssistanceListDialog) dialogAssistance).removeSelectedFromSource();
        } else {
            // Other dialogs get a fresh copy of "xmlIsland" on every show. That data must be a
            // non-null List, or the ArrayList constructor throws NullPointerException.
            dialogAssistance.setDataSource(new ArrayList<LabelledValueBean>((List<LabelledValueBean>) getData("xmlIsland")));
        }
        dialogAssistance.show();
    }

    /**
     * The returned callback reopens the assistance when a task reports done; errors are ignored.
     */
    public SimpleCallback getDefaultCallback() {
        return new SimpleCallback() {

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onDone() {
                showAssistance();
            }
        };
    }

    /**
     * On edit
     *
     * @param be the be
     */
    protected void onButtonEdit(IconButtonEvent be) {
        if (assistanceDialogType == null) {
            return;
        }

        if (listField.getSelection().size() > 0) {
            // Editing always works on the first selected model. Its "value" is read with toString,
            // so a model without that key throws NullPointerException.
            final String currentValue = listField.getSelection().get(0).get("value").toString();
            Listener<MessageBoxEvent> listenerAdd = new Listener<MessageBoxEvent>() {
                public void handleEvent(MessageBoxEvent be) {
                    Button button = be.getButtonClicked();
                    String sAddValue = be.getValue();

                    // A null prompt result counts as "". Nothing happens when the text is
                    // unchanged or a button other than OK was pressed.
                    if (sAddValue == null) {
                        sAddValue = "";
                    }
                    if (!currentValue.equals(sAddValue) && button.getItemId().equals(Dialog.OK)) {
                        D data = createModelData(sAddValue);
                        // The model first selected when the prompt closes is removed, and the new
                        // one is appended at the end of the store rather than in the old position.
                        // The new model is then selected, committed and reported with Change.
                        listField.getStore().remove(listField.getSelection().get(0));
                        listField.getStore().add(data);
                        List<D> sel = new ArrayList<D>();
                        sel.add(data);
                        listField.setSelection(sel);

                        listField.getStore().commitChanges();
                        listField.clearInvalid();

                        FieldEvent e = new FieldEvent(ref);
                        fireEvent(Events.Change, e);
                    }

                }
            };

            // The prompt is prefilled with the current value so the user edits it in place.
            DialogBuilder.getInstance().showPromptDialog(labelsBundle.getString("msgBoxEditTitle"), this.getFieldLabel(), currentValue,
                this.hyperlinkable ? MessageFactory.ICON_HYPERLINK : null, this.multiPrompt, null, -1, -1, listenerAdd);
        }
    }

    /**
     * On button hyperlink.
     *
     * @param be the be
     */
    @SuppressWarnings("unchecked")
    protected void onButtonHyperlink(IconButtonEvent be) {
        // Links open when a dialog type is set or when double-click opening is enabled, even with
        // no type.
        if (assistanceDialogType == null && !isHyperlinkOpenDoubleClickEnabled()) {
            return;
        }

        if (listField.getSelection().size() > 0) {
            String sUrl = listField.getSelection().get(0).get("value").toString();

            if (sUrl != null && sUrl.length() > 0) {

                // add correct missing prefix
                if (!(sUrl.indexOf("http://") == 0 || sUrl.indexOf("https://") == 0 || sUrl.indexOf("ftp://") == 0 || sUrl.indexOf("mailto:") == 0 || sUrl
                    .indexOf("d2link:") == 0)) {
                    sUrl = "http://" + sUrl;
                }
                ClientUtils.openUrlInPopup(sUrl);
            }
        }
    }

    /**
     * On button up.
     *
     * @param be the be
     */
    protected void onButtonUp(IconButtonEvent be) {
        if (assistanceDialogType == null) {
            return;
        }

        // Like moving down, this changes only the store order and fires no Change.
        listField.getListView().moveSelectedUp();
    }

    /**
     * Fired when the user has double clicked on a list row.
     *
     * @param be the ListViewEvent
     */
    @SuppressWarnings("rawtypes")
    protected void onRowDoubleClick(BaseEvent be) {
        // A double click goes to one action in priority order: the assistance dialog if
        // assistable, else the browse dialog if browsable, else opening the link in double-click
        // mode, else the edit prompt if editable or in hyperlink-button mode. The handlers are
        // given a null event, which they do not read.
        if (assistanceDialogType == null && !isHyperlinkOpenDoubleClickEnabled()) {
            return;
        }

        if (this.assistable) {
            onButtonAssistance(null);
        } else if (this.browsable) {
            onButtonBrowse(null);
        } else if (isHyperlinkOpenDoubleClickEnabled()) {
            onButtonHyperlink(null);
        } else if (this.editable || (this.hyperlinkable && getData("opening_mode_button") != null && ((Boolean) getData("opening_mode_button")).booleanValue())) {
            onButtonEdit(null);
        }

    }

    /**
     * @param ce
     */
    @Override
    protected void onFocus(ComponentEvent ce) {
        super.onFocus(ce);
        // Focus on the composite moves to the inner list so keyboard use starts there.
        listField.focus();
    }

    /**
     * @param target
     * @param index
     */
    @Override
    protected void onRender(Element target, int index) {
        // Buttons must be in buttonBar before superOnRender renders the adapter. The tabindex is
        // removed from the outer element so tabbing reaches the list and buttons directly.
        initButtons();
        superOnRender(target, index);
        (getElement()).removeAttribute("tabindex");
        // The flag is true by default but nothing exists before render. Clearing it first makes
        // setEnableDND(true) take its creation branch and build the drag source and drop target.
        if (enableDND) {
            enableDND = false;
            this.setEnableDND(true);
        }
    }

    protected void superOnRender(Element target, int index) {
        // Lays out the children in a table panel instead of the MultiField default. Vertical
        // fields use a VerticalPanel, horizontal fields a HorizontalPanel.
        boolean vertical = orientation == Style.Orientation.VERTICAL;

        if (vertical) {
            lc = new VerticalPanel();
        } else {
            lc = new HorizontalPanel();
        }

        // Internet Explorer gets a relatively positioned container.
        if (UserAgentUtils.isIE())
            lc.setStyleAttribute("position", "relative");

        int len = fields.size();
        for (int i = 0; i < len; i++) {
            Field<?> f = fields.get(i);

            boolean last = i == fields.size() - 1;
            TableData data = (TableData) ComponentHelper.getLayoutData(f);
            if (data == null) {
                data = new TableData();
            }
            // Every cell except the last gets padding equal to spacing, placed on the side facing
            // the next child. With spacing 1 in a left-to-right horizontal field, the list cell
            // gets "position: static;paddingRight:1px;" and the button cell gets "position:
            // static;". Right-to-left layouts pad on the left.
            String style = "position: static;";
            if (vertical && !last && spacing > 0) {
                style += "paddingBottom:" + spacing + "px;";
            } else if (!vertical && !last && spacing > 0) {
                if (HtmlUtils.isRTL()) {
                    style += "paddingLeft:" + spacing + "px;";
                } else {
                    style += "paddingRight:" + spacing + "px;";
                }
            }
            data.setStyle(style);
            lc.add(f, data);
        }

        // The panel's element becomes this component's element, and setParent makes the panel a
        // child, so events and layout pass through it.
        lc.render(target, index);
        ComponentHelper.setParent(this, lc);
        setElement(lc.getElement());
    }

    /**
     * Called on macro component resize.
     *
     * @param width the new width
     * @param height the new height
     */
    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);

        // In a horizontal field, the list width is the total minus the button column (16 when it
        // measures 0) minus 2×spacing. For example, width 300, column 20 and spacing 1 give 278.
        if (orientation == Style.Orientation.HORIZONTAL) {
            int bWidth = buttonAdapter.el().getParent().getWidth();
            int w = width - (bWidth == 0 ? 16 : bWidth);

            w -= 2 * spacing;
            listField.setSize(w, height);
        } else {
            // In a vertical field, the list height is the total minus the button row (16 when it
            // measures 0) minus 3×spacing. For example, height 200, an unmeasured row and spacing
            // 1 give 181.
            int bHeight = buttonAdapter.el().getParent().getHeight();
            int h = height - (bHeight == 0 ? 16 : bHeight);

            h -= 3 * spacing;
            listField.setSize(width, h);
        }
    }

    /**
     * Sets the DND group name applied to any drag/drop source or target.
     *
     * @param group the group name
     */
    public void setDNDGroup(String group) {
        // A null group becomes the component id plus "-group". The group is pushed to the drag
        // source and drop target that already exist.
        if (group == null) {
            group = getId() + "-group";
        }
        dndGroup = group;
        if (sourceListField != null) {
            sourceListField.setGroup(dndGroup);
        }
        if (targetListField != null) {
            targetListField.setGroup(dndGroup);
        }
    }

    /**
     * Enables or disables drag and drop support.
     *
     * @param enableDND true to enable
     */
    public void setEnableDND(boolean enableDND) {
        // Before render only the flag changes. After render, enabling from a disabled state builds
        // a source and a target on the list view that allow dragging within the same list with
        // insert feedback. Disabling releases both. Enabling again while already enabled does
        // nothing.
        if (rendered) {
            if (enableDND && !this.enableDND) {
                sourceListField = new ListViewDragSource(listField.getListView());
                targetListField = new ListViewDropTarget(listField.getListView());
                targetListField.setAllowSelfAsSource(true);
                targetListField.setFeedback(DND.Feedback.INSERT);
                setDNDGroup(dndGroup);
            } else if (!enableDND) {
                if (sourceListField != null) {
                    sourceListField.release();
                    sourceListField = null;
                }
                if (targetListField != null) {
                    targetListField.release();
                    targetListField = null;
                }
            }
        }
        this.enableDND = enableDND;
    }

    /**
     * Enables or disables sorting. When sorting state is changed, DND state is also changed.
     *
     * @param sorted true to enable
     */
    public void setSorted(boolean sorted) {
        // After render, turning sorting off restores the up and down buttons, and turning it on
        // removes them. Drag and drop is always set to the opposite of sorted, so setSorted(false)
        // also enables it.
        if (rendered) {
            if (!sorted && this.sorted) {
                this.buttonBar.add(up);
                this.buttonBar.add(down);
            } else if (sorted) {
                this.buttonBar.remove(up);
                this.buttonBar.remove(down);
            }
        }

        setEnableDND(!sorted);
        this.sorted = sorted;
    }

    /**
     * Enables or disables the editable state.
     *
     * @param editable true to enable create/edit mode
     */
    public void setEditable(boolean editable) {
        // After render, the add button is put in the bar only on a change to editable, and taken
        // out whenever editable is false.
        if (rendered) {
            if (editable && !this.editable) {
                this.buttonBar.add(add);
            } else if (!editable) {
                this.buttonBar.remove(add);
            }
        }

        this.editable = editable;
    }

    /**
     * Enables or disables the multiprompt state.
     *
     * @param multiPrompt true to enable multiprompt mode
     */
    public void setMultiPrompt(boolean multiPrompt) {
        this.multiPrompt = multiPrompt;
    }

    /**
     * Enables or disables the hyperlinkable state.
     *
     * @param hyperlinkable true to enable hyperlink mode
     */
    public void setHyperlinkable(boolean hyperlinkable) {
        if (rendered) {
            if (hyperlinkable && this.hyperlinkable) {
                this.buttonBar.add(hyperlink);
            } else if (!hyperlinkable) {
                this.buttonBar.remove(hyperlink);
            }
        }

        // Turning hyperlink mode on also turns assistance off and editing on, which affects the
        // add button, and adds the "x3-hyperlink" style. Turning it off only removes the style.
        if (hyperlinkable) {
            this.setAssistable(!hyperlinkable);
            this.setEditable(hyperlinkable);
            this.addStyleName("x3-hyperlink");
        } else {
            this.removeStyleName("x3-hyperlink");
        }

        this.hyperlinkable = hyperlinkable;
    }

    /**
     * Enables or disables the assistable state.
     *
     * @param assistable true to enable assistable mode.
     */
    public void setAssistable(boolean assistable) {
        // Unlike initButtons, this adds the assistance button without checking the hyperlinkable
        // or browsable flags.
        if (rendered) {
            if (assistable && !this.assistable) {
                this.buttonBar.add(assistance);
            } else if (!assistable) {
                this.buttonBar.remove(assistance);
            }
        }

        this.assistable = assistable;
    }

    /**
     * Enables or disables the browsable state.
     *
     * @param browsable true to enable browsable mode.
     */
    public void setBrowsable(boolean browsable) {
        if (rendered) {
            if (browsable && this.browsable) {
                this.buttonBar.add(this.browse);
            } else if (!browsable) {
                this.buttonBar.remove(this.browse);
            }
        }

        // Turning browse mode on also turns assistance and editing off and sorting on; sorting on
        // removes up/down and disables drag and drop. Turning it off leaves those settings as they
        // are.
        if (browsable) {
            this.setAssistable(!browsable);
            this.setEditable(!browsable);
            this.setSorted(browsable);
        }

        this.browsable = browsable;
    }

    public void setIsAddRelationsConfigured(boolean addRelationConfiguration) {
        LOG.info("setIsAddRelationsConfigured = " + addRelationConfiguration);
        this.isAddRelationsConfigured = addRelationConfiguration;
    }

    @Override
    public void clearInvalid() {
        // Clears the invalid mark through the inner list's override, which also removes the style
        // from the list view.
        this.getListField().clearInvalid();
    }

    /**
     * Returns true if the list is valid.
     *
     * @param preventMark true to prevent mark invalid
     * @return true if valid, else false
     */
    public boolean validate(boolean preventMark) {
        // Validity is decided entirely by the inner list's validateValue, that is, the required
        // check.
        return this.getListField().validate(preventMark);
    }

    /**
     * Sets the current assistance dialog type.
     *
     * @param type the {@link IAssistanceDialog.AssistanceDialogType}
     */
    public void setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType type) {
        assistanceDialogType = type;
    }

    /**
     * Returns the current assistance dialog type.
     *
     * @return the {@link IAssistanceDialog.AssistanceDialogType}
     */
    public IAssistanceDialog.AssistanceDialogType getAssistanceDialogType() {
        return assistanceDialogType;
    }

    /**
     * @param containerUid
     * @param skin
     * @param popupWidth
     * @param popupHeight
     * @param isSorted
     * @param assistanceAttributes
     */
    public void setAssistanceDialogParameters(String containerUid, X3Skin skin, String popupWidth, String popupHeight, boolean isSorted,
        Map<String, Object> assistanceAttributes) {
        // These values are read only when a dialog is built, so changing them later does not
        // affect a dialog already created.
        this.containerUid = containerUid;
        this.skin = skin;
        this.popupWidth = popupWidth;
        this.popupHeight = popupHeight;
        this.isAssistanceSorted = isSorted;
        this.assistanceAttributes = assistanceAttributes;
    }

    public void setDialogRefForAssistanceList(IDialog dialog) {
        this.dialogForAssistList = dialog;
    }

    public void enableTruncationWarning() {
        // This only sets a flag and takes effect for dialogs created afterwards; there is no call
        // to turn it off.
        truncationWarningEnabled = true;
    }

    public void setReadOnlySelectionAllowed() {
        // This switch can only be turned on; once set, disabled lists still pass events to
        // selection and double click.
        isReadOnlySelectionAllowed = true;
    }


    public void updateTruncationWarning(int truncatedResultSetSize) {
        // Ignored until an async dialog exists.
        if (dialogAssistance != null && dialogAssistance instanceof AssistanceListAsyncDialog<?>) {
            ((AssistanceListAsyncDialog<?>) dialogAssistance).updateTruncationWarning(truncatedResultSetSize);
        }
    }

    /**
     * For list dialogs, entries already selected in the dialog are removed from updateValues
     * before it becomes the source, which modifies the caller's list in place. For example, with
     * update values [A, B] and [B] selected, the source becomes [A]. Other dialogs take the list
     * unchanged. A null list or a missing dialog leaves everything as it is.
     */
    public void updateDataSourceFromAssistance(List<LabelledValueBean> updateValues) {
        if (dialogAssistance != null && updateValues != null) {

            if (dialogAssistance instanceof AssistanceListDialog) {

                StopWatch.start("listUpdateDataSourceFromAssistance-removeSelectedFromSource", LOG);
                List<LabelledValueBean> selected = dialogAssistance.getDataSelected();
                for (LabelledValueBean model : selected) {
                    updateValues.remove(model);
                }

                StopWatch.end("listUpdateDataSourceFromAssistance-removeSelectedFromSource");
                dialogAssistance.setDataSource(updateValues);
            } else {
                dialogAssistance.setDataSource(updateValues);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void updateDataSelectedFromAssistance(List<LabelledValueBean> updateValues, boolean force, boolean hasLabelAttribute) {
        if (dialogAssistance != null && updateValues != null) {
            // Read from the "editable" data rather than from the editable field; a missing value
            // counts as false.
            final boolean isEditable = getData("editable") != null && ((Boolean) getData("editable")).booleanValue();
            if (!hasLabelAttribute && !(dialogAssistance instanceof AssistanceListAsyncDialog)) {
                // When the values carry no labels and the dialog is not async, each incoming
                // bean's value is looked up by label. Source entries are put in the map after
                // selected ones, so on a duplicate label the source value wins.
                Map<String, String> mapValues = new HashMap<String, String>();
                for (LabelledValueBean lvb : dialogAssistance.getDataSelected()) {
                    mapValues.put(lvb.getLabel(), lvb.getValue());
                }
                for (LabelledValueBean lvb : dialogAssistance.getDataSource()) {
                    mapValues.put(lvb.getLabel(), lvb.getValue());
                }


                // For example, with a source entry labelled "Red" holding value "1", an incoming
                // bean labelled "Red" gets value "1". An incoming "Blue" that matches nothing gets
                // className "Error", unless the field is editable.
                for (LabelledValueBean lvb : updateValues) {
                    if (mapValues.containsKey(lvb.getLabel())) {
                        lvb.setValue(mapValues.get(lvb.getLabel()));
                    } else {
                        if (!isEditable) {
                            lvb.set("className", "Error");
                        }
                    }
                }
            }

            // List dialogs import the values and then drop the selected ones from their source;
            // other dialogs take them directly as the selection.
            if (dialogAssistance instanceof AssistanceListDialog) {
                ((AssistanceListDialog) dialogAssistance).setDataImported(updateValues);
                ((AssistanceListDialog) dialogAssistance).removeSelectedFromSource();
            } else {
                dialogAssistance.setDataSelected(updateValues);
            }
        }
    }

    public void setMessages(String resourceClassName) {
        // Also sets customBundle for the dialog title and headings. It must run before render for
        // the tooltip overrides to reach configureButton. A null bundle leaves every message
        // untouched.
        customBundle = LabelsManagerClient.getInstance().getBundle(X3ListField.class.getName(), resourceClassName);
        if (customBundle == null) {
            return;
        }
        if (customBundle.containsKey("listAssistance"))
            this.getMessages().setAssistance(customBundle.getString("listAssistance"));
        if (customBundle.containsKey("listRemove"))
            this.getMessages().setRemove(customBundle.getString("listRemove"));
        if (customBundle.containsKey("listAdd"))
            this.getMessages().setAdd(customBundle.getString("listAdd"));
        if (customBundle.containsKey("listBrowse"))
            this.getMessages().setBrowse(customBundle.getString("listBrowse"));
        if (customBundle.containsKey("listHyperlink"))
            this.getMessages().setHyperlink(customBundle.getString("listHyperlink"));
        if (customBundle.containsKey("listDown"))
            this.getMessages().setMoveDown(customBundle.getString("listDown"));
        if (customBundle.containsKey("listUp"))
            this.getMessages().setMoveUp(customBundle.getString("listUp"));
    }

    public SimpleCallback getCallback() {
        return callback;
    }

    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    /**
     * Allow to initiate assistance dialog {@link #initDialogAssistance()} before open them.
     */
    public void forceInitDialogAssistance() {
        // Builds a new dialog on every call, replacing any existing one, whereas the button
        // handlers create one only when none exists; assistanceDialogType must be set.
        initDialogAssistance();
    }

    /**
     * Allow to initiate related documents dialog {@link #initRelationDialogAssistance()} before open then.
     */
    public void forceInitRelationDialogAssistance() {
        // Creates the relations dialog only if none exists yet.
        initRelationDialogAssistance();
    }

    /**
     * Returns the current assistance dialog.
     *
     * @return the dialog assistance
     */
    public IAssistanceDialog<LabelledValueBean> getDialogAssistance() {
        return dialogAssistance;
    }

    /**
     * Returns the current assistance dialog for related documents.
     *
     * @return the dialog assistance
     */
    public IAssistanceDialog<LabelledValueBean> getRelationDialogAssistance() {
        return relationDialogAssistance;
    }

    @Override
    protected void afterRender() {
        super.afterRender();
        // Reset the buttons' tab indexes after a short delay
        Timer timer = new Timer() {

            // After a 100 ms delay, each of the nine buttons gets tab index 0 again. The buttons
            // exist at this point because onRender runs initButtons before render completes.
            public void run() {
                add.setTabIndex(0);
                remove.setTabIndex(0);
                assistance.setTabIndex(0);
                edit.setTabIndex(0);
                up.setTabIndex(0);
                down.setTabIndex(0);
                hyperlink.setTabIndex(0);
                relations.setTabIndex(0);
                browse.setTabIndex(0);
            }

        };
        timer.schedule(100);
    }

    protected void onRelatedDocuments(IconButtonEvent be) {

        // Acts only when exactly one item is selected; that item's "label" becomes the dialog
        // title.
        List<D> sel = listField.getSelection();
        if (sel.size() != 1) {
            return;
        }

        if (relationDialogAssistance == null) {
            initRelationDialogAssistance();
        }
        if (relationDialogAssistance != null && sel.size() >= 1) {
            String dialogTitle = sel.get(0).get("label").toString();
            ((AssistanceBrowseRelationsDialog<LabelledValueBean>) relationDialogAssistance).setTitle(dialogTitle);
        }
        if (listenerRelationAssistance == null) {
            // On YES or OK each chosen item not already in the store, compared with contains, is
            // added; the additions are committed and reported with Change. The listener is
            // attached only once.
            listenerRelationAssistance = new Listener<WindowEvent>() {
                @SuppressWarnings("unchecked")
                public void handleEvent(WindowEvent be) {
                    Button button = be.getButtonClicked();
                    if (button != null && (button.getItemId().equals(Dialog.YES) || button.getItemId().equals(Dialog.OK))) {

                        List<D> sel = (List<D>) relationDialogAssistance.getDataSelected();
                        for (D item : sel) {
                            if (!listField.getStore().contains(item)) {
                                listField.getStore().add(item);
                            }
                        }
                        listField.getStore().commitChanges();
                        listField.clearInvalid();

                        FieldEvent e = new FieldEvent(ref);
                        fireEvent(Events.Change, e);
                    } else if (button != null && (button.getItemId().equals(Dialog.NO) || button.getItemId().equals(Dialog.CANCEL))) {
                        if (dialogAssistance instanceof AssistanceListDialog) {
                            ((AssistanceListDialog) dialogAssistance).onCancel();
                        }
                    }
                    setButtonFocusAsync(assistance);
                }
            };
            relationDialogAssistance.addListener(Events.Hide, listenerRelationAssistance);
        }

        // The selected item's "value" is passed to the dialog as the id to browse from, just
        // before it is shown.
        String currentValue = listField.getSelection().get(0).get("value").toString();

        // Allow to send id to the dialog like that
        ((AssistanceBrowseRelationsDialog<LabelledValueBean>) relationDialogAssistance).setSelectedId(currentValue);

        relationDialogAssistance.show();
    }

    protected void handleApostrophe(Element element) {
        // With no element given, the whole field is scanned.
        if (element == null) {
            element = this.getElement();
        }
        NodeList<com.google.gwt.dom.client.Element> divs = element.getElementsByTagName("div");
        if (divs != null) {
            for (int i = 0; i <= divs.getLength(); i++) {
                com.google.gwt.dom.client.Element ele = divs.getItem(i);
                // Only divs with the "x-combo-list-item" class whose text contains an apostrophe
                // get their full text as a title tooltip.
                if (ele != null && ele.getInnerText() != null && !ele.getInnerText().isEmpty() && ele.getInnerText().contains("'")
                    && ele.getClassName().contains("x-combo-list-item")) {
                    ele.setTitle(ele.getInnerText());
                }
            }
        }
    }

    /**
     * @return the {@link AllowedFiles}
     */
    public AllowedFiles getAllowedFiles() {
        return allowedFiles;
    }

    /**
     * Set the {@link AllowedFiles}
     *
     * @param allowedFiles the allowed files
     */
    public void setAllowedFiles(AllowedFiles allowedFiles) {
        // Used by the browse listener only when validateFile is true.
        this.allowedFiles = allowedFiles;
    }

    /**
     * @return true or false
     */
    public boolean isValidateFile() {
        return validateFile;
    }

    /**
     * @param validateFileName
     */
    public void setValidateFile(boolean validateFileName) {
        this.validateFile = validateFileName;
    }
}
