/*
 * Wraps a text input and a bar of icon buttons (browse, edit, remove) in one form field, and opens
 * an assistance popup whose kind is picked by the assistance dialog type. A value can come from
 * typing, from the edit prompt, or from the popup's selection. Each of these goes through the
 * inner field's setValue, which also syncs the popup's selected data. When file validation is on,
 * the file name and size are checked against the allowed-file rules both on validation and on
 * popup selection. Flags and dialog parameters set before rendering decide which buttons appear
 * and how the popup is built.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.d2_allowed_files.AllowedFiles;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.ClientUtils;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.EmptyValueBean;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.dialog.custom.IAssistanceDialog.AssistanceDialogType;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.Style.Orientation;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.PropertyEditor;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

public class X3TextField<D extends ModelData> extends MultiField<Field<?>> {

    /**
     * Loaded once at class initialization; holds the tooltip defaults for the three buttons and
     * the edit prompt title.
     */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(X3TextField.class.getName(), "AssistanceMessages");
    /**
     * Supplies the "warning" title used by both file-validation alerts.
     */
    private static X3ResourceBundle createLabelsBundle = LabelsManagerClient.getInstance().getBundle(X3FileListField.class.getName(), "CreateConstantMessages");

    /**
     * File-name and size rules handed to FieldUtils; only consulted when validateFile is true.
     */
    private AllowedFiles allowedFiles = null;
    private boolean validateFile = false;

    /**
     * Per-field overrides for the button tooltips; a null entry makes configureButton fall back to
     * the labels bundle text.
     */
    public class X3TextFieldMessages extends Field.FieldMessages {

        private String browse;
        private String hyperlink;
        private String remove;

        public String getBrowse() {
            return this.browse;
        }

        public void setBrowse(String browse) {
            this.browse = browse;
        }

        public String getHyperlink() {
            return this.hyperlink;
        }

        public void setHyperlink(String hyperlink) {
            this.hyperlink = hyperlink;
        }

        public String getRemove() {
            return this.remove;
        }

        public void setRemove(String remove) {
            this.remove = remove;
        }
    }

    /**
     * Lets the anonymous inner listeners refer to the outer field where their own this is the
     * inner object.
     */
    protected final X3TextField<D> ref = this;
    protected AdapterField buttonAdapter;
    protected TextField<D> textField;
    protected LayoutContainer buttonBar;
    protected IconButton remove;
    protected IconButton browse;
    protected IconButton edit;
    private boolean browsable = false;
    private boolean hyperlinkable = false;
    private boolean removable = false;
    /**
     * Created lazily on the first browse and then reused, so dialog parameters set after that
     * first browse do not reach it.
     */
    protected IAssistanceDialog<LabelledValueBean> dialogAssistance = null;
    protected AssistanceDialogType assistanceDialogType = null;
    protected String containerUid = null;
    private X3Skin skin = null;
    private String popupHeight;
    private String popupWidth;
    /**
     * Registered on the dialog's Hide event only once, when the dialog is first shown.
     */
    protected Listener<WindowEvent> listenerAssistance = null;

    public X3TextField() {
        this(Orientation.HORIZONTAL);
    }

    /**
     * Creates a new text field with its assistance buttons.
     * 
     * @param orientation the orientation of the multi field
     */
    public X3TextField(Orientation orientation) {
        // Vertical layouts also reuse this spacing as the button bar's top margin.
        this.setSpacing(1);
        this.setOrientation(orientation);
        this.textField = new TextField<D>() {

            @Override
            protected boolean validateValue(String value) {
                // A blank or whitespace-only value passes only when blanks are allowed;
                // setRequired(true) turns that off.
                final int length = value.trim().length();

                if ( (length == 0) || value.trim().equals("")) {
                    if (getAllowBlank()) {
                        clearInvalid();

                        return true;
                    }

                    markInvalid(this.getMessages().getBlankText());
                    return false;
                }

                if (X3TextField.this.isValidateFile()) {
                    // For a raw value whose second part is "2048", fileSize becomes 2048; an empty
                    // second part leaves it at -1, the marker for an unknown size.
                    final String[] fileInfo = FieldUtils.splitFileData(value, "__");
                    final String fileName = FieldUtils.getFileName(fileInfo[0]);
                    final List<String> invalidFiles = new ArrayList<String>();
                    final List<String> invalidSizedFiles = new ArrayList<String>();
                    Long fileSize = -1L;
                    if (fileInfo[1].length() > 0) {
                        fileSize = Long.parseLong(fileInfo[1]);
                    }

                    boolean isValidFile = true;
                    // The name is checked first, so a file with a bad name is reported only under
                    // invalid names, never also under invalid sizes.
                    if  (!FieldUtils.isValidFilename(X3TextField.this.getAllowedFiles(), fileInfo[0])) {
                        invalidFiles.add(fileName);
                        isValidFile = false;
                    } else if  (!FieldUtils.isValidFileSize(X3TextField.this.getAllowedFiles(), fileSize)) {
                        invalidSizedFiles.add(fileName);
                        isValidFile = false;
                    }

                    if (!isValidFile) {
                        // The rejected text is cleared before the alert shows, so the bad file
                        // does not stay in the field.
                        this.clear();
                        final String message = FieldUtils.getInvalidFilesMessage(X3TextField.this.getAllowedFiles(), invalidFiles, invalidSizedFiles);
                        DialogBuilder.getInstance().showAlertDialog(createLabelsBundle.getString("warning"), message, MessageFactory.ICON_WARNING, -1, -1, null, null);
                        return false;
                    }

                    // With a known size the raw text is replaced by a bean whose label and value
                    // are both the path part, which also passes through the setValue override
                    // below.
                    if (fileSize.longValue() != -1L) {
                        final LabelledValueBean lvb = new LabelledValueBean(fileInfo[0], fileInfo[0]);
                        this.setValue((D) lvb);
                    }
                }

                return super.validateValue(value);
            }

            @Override
            public void setValue(D value) {
                super.setValue(value);
                // Every value change, typed, prompted or picked, keeps the popup's selection in
                // step with the field.
                updateDataSelectedFromAssistance(value);
            }

            @Override
            protected void onRender(Element target, int index) {
                super.onRender(target, index);
                // Touch clients would otherwise autocorrect or capitalize values such as paths and
                // links.
                if (X3UserAgentUtils.isTouchClient()) {
                    getInputEl().setElementAttribute("autocorrect", "off");
                    getInputEl().setElementAttribute("autocapitalize", "off");
                }
                sinkEvents(Event.ONDBLCLICK);
            }

            @Override
            public void disable() {
                super.disable();
                // A hyperlink field stays enabled but read-only when disabled, so the click
                // listener from setHyperlinkable can still fire while typing is blocked.
                if (disabled && hyperlinkable) {
                    this.setEnabled(true);
                    this.setReadOnly(true);
                }
            }

            @Override
            public void onComponentEvent(ComponentEvent ce) {
                super.onComponentEvent(ce);
                switch (ce.getEventTypeInt()) {
                case Event.ONDBLCLICK: {
                    String currentValue = DialogFactory.getFieldValue(ref);
                    // DoubleClick is re-fired only on an empty field, so double-clicking a filled
                    // field does not open the assistance.
                    if (StringUtils.isNullOrEmpty(currentValue)) {
                        FieldEvent fe = new FieldEvent(this);
                        fe.setEvent(ce.getEvent());
                        this.fireEvent(Events.DoubleClick, fe);
                    }
                }
                    break;

                default:
                    break;
                }
            }
        };
        // TextField should not manage its own error, everything will be handled by the multifield.
        this.textField.setMessageTarget("none");
        // getMessages casts to this subclass, so messages must be set before initButtons reads the
        // button texts.
        this.messages = new X3TextFieldMessages();

        this.buttonBar = new HorizontalPanel();
        ((HorizontalPanel) this.buttonBar).setVerticalAlign(Style.VerticalAlignment.MIDDLE);
        // Horizontal layouts get their gap from the multifield spacing instead, which onResize
        // subtracts.
        if (orientation != Orientation.HORIZONTAL) {
            this.buttonBar.setStyleAttribute("margin-top", this.spacing + "px");
        }
        this.buttonAdapter = new AdapterField(this.buttonBar) {

            @Override
            protected void onRender(Element target, int index) {
                super.onRender(target, index);
                // The buttons can only be disabled once rendered, so a read-only state set earlier
                // is applied again here.
                if (readOnly) {
                    setReadOnly(readOnly);
                }
            }

            @Override
            public void setReadOnly(boolean readOnly) {
                // DCTM fields get their input disabled instead of made read-only.
                if (isDCTMField()) {
                    X3TextField.this.textField.setEnabled(!readOnly);
                } else {
                    X3TextField.this.textField.setReadOnly(readOnly);
                }

                this.readOnly = readOnly;
                // Only the switch to read-only touches the buttons; passing false leaves their
                // enabled state as it is.
                if (rendered && readOnly) {
                    List<Component> buttons = X3TextField.this.buttonBar.getItems();
                    for (Component component : buttons) {
                        if (component instanceof IconButton) {
                            ((IconButton) component).setEnabled(!readOnly);
                        }
                    }
                }
            }
        };
        this.textField.addKeyListener(new KeyListener() {

            @Override
            public void componentKeyUp(ComponentEvent event) {
                // Each key release reports a Change on the multifield, so listeners see typed text
                // without waiting for blur.
                fireEvent(Events.Change, event);
            }
        });
        this.textField.addListener(Events.DoubleClick, new Listener<FieldEvent>() {

            @Override
            public void handleEvent(FieldEvent be) {
                // The assistance opens only when both the multifield and the input are enabled and
                // editable; DCTM fields may open it even if the input is read-only.
                if ( !(ref.isReadOnly()) && ref.isEnabled() && ((!textField.isReadOnly()) || isDCTMField()) && textField.isEnabled()) {
                    onInputDoubleClick(be);
                } else {
                    be.stopEvent();
                }
            }
        });
        // The input is added before the adapter, so the buttons sit to the right of the input or
        // below it, depending on the orientation.
        this.add(this.textField);
        this.add(this.buttonAdapter);
    }

    public void setToolTip(String tip) {
        super.setToolTip(tip);
        if (this.textField != null) {
            this.textField.setToolTip(tip);
        }
    }

    /**
     * Method which trigger the popup when the user double clic in the input
     * 
     * @param be a empty BaseEvent
     */
    protected void onInputDoubleClick(BaseEvent be) {
        // A field without an assistance type ignores double clicks; otherwise browsing takes
        // priority over editing.
        if (this.assistanceDialogType == null) {
            return;
        }
        if (this.browsable) {
            this.onButtonBrowse(null);
        } else if (this.hyperlinkable) {
            this.onButtonEdit(null);
        }
    }

    private void configureButton(IconButton btn, String msg, String tip) {
        btn.setHeight(18);
        // A non-null message from getMessages wins over the bundle default passed as tip.
        tip = (msg != null) ? msg : tip;
        // With ARIA on, the text goes into the title attribute and the button is left out of the
        // focus-support handling; otherwise it becomes a plain tooltip.
        if (GXT.isAriaEnabled()) {
            btn.setTitle(tip);
            btn.getFocusSupport().setIgnore(true);
        } else {
            btn.setToolTip(tip);
        }
    }

    public TextField<D> getTextField() {
        return this.textField;
    }

    @Override
    public X3TextFieldMessages getMessages() {
        return (X3TextFieldMessages) this.messages;
    }

    /**
     * All three buttons are always created, since afterRender sets their tab index, but only those
     * allowed by the flags are added to the bar.
     */
    protected void initButtons() {
        this.browse = new IconButton("list-assistance");
        this.browse.setId("browse");
        this.configureButton(this.browse, this.getMessages().getBrowse(), X3TextField.labelsBundle.getString("listBrowse"));
        this.browse.addListener(Events.OnClick, new Listener<IconButtonEvent>() {

            public void handleEvent(IconButtonEvent be) {
                // Browse reacts to OnClick, while edit and remove below react to Select.
                if ( !(ref.isReadOnly()) && ref.isEnabled() && ((!textField.isReadOnly()) || isDCTMField()) && textField.isEnabled()) {
                    onButtonBrowse(be);
                } else {
                    be.stopEvent();
                }
            }
        });
        // Hyperlink mode replaces browsing, so the browse button is left out even if browsable is
        // still true.
        if (this.browsable && !this.hyperlinkable) {
            this.buttonBar.add(this.browse);
        }
        this.edit = new IconButton("list-assistance");
        this.edit.setId("edit");
        this.configureButton(this.edit, this.getMessages().getHyperlink(), X3TextField.labelsBundle.getString("listHyperlink"));
        this.edit.addListener(Events.Select, new Listener<IconButtonEvent>() {

            public void handleEvent(IconButtonEvent be) {
                // Edit and remove also accept a hyperlink field, whose input setHyperlinkable
                // makes read-only.
                if ( !(ref.isReadOnly()) && ref.isEnabled() && ( (!textField.isReadOnly()) || isDCTMField() || hyperlinkable) && textField.isEnabled()) {
                    onButtonEdit(be);
                } else {
                    be.stopEvent();
                }
            }
        });
        if (this.hyperlinkable) {
            this.buttonBar.add(this.edit);
        }
        this.remove = new IconButton("list-remove");
        this.remove.setId("remove");
        this.configureButton(this.remove, this.getMessages().getRemove(), X3TextField.labelsBundle.getString("listRemove"));
        this.remove.addListener(Events.Select, new Listener<IconButtonEvent>() {

            public void handleEvent(IconButtonEvent be) {
                if ( !(ref.isReadOnly()) && ref.isEnabled() && ( (!textField.isReadOnly()) || isDCTMField() || hyperlinkable) && textField.isEnabled()) {
                    onButtonRemove(be);
                } else {
                    be.stopEvent();
                }
            }
        });
        if (this.removable) {
            this.buttonBar.add(this.remove);
        }
    }

    protected boolean isDCTMField() {
        // True when the "removable" data entry is set to Boolean true, or when the type is
        // DCTM_FILE or DCTM_FOLDER; this relaxes the read-only checks in the button listeners.
        return ( (this.getData("removable") != null && (Boolean) this.getData("removable")) || AssistanceDialogType.DCTM_FILE.equals(this.assistanceDialogType) || AssistanceDialogType.DCTM_FOLDER
                .equals(this.assistanceDialogType));
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public boolean isBrowsable() {
        return this.browsable;
    }

    protected D createModelData(String value) {
        // onButtonEdit calls this for the prompt's new text, so any field that uses editing must
        // provide it.
        throw new UnsupportedOperationException("This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }

    protected void onButtonRemove(IconButtonEvent be) {
        if (this.assistanceDialogType == null) {
            return;
        }
        // Clearing an already-empty field fires no Change event.
        if ( !(StringUtils.isNullOrEmpty(this.textField.getRawValue()))) {
            this.textField.setValue(null);
            FieldEvent e = new FieldEvent(this.ref);
            this.fireEvent(Events.Change, e);
        }
    }

    protected void onButtonEdit(IconButtonEvent be) {
        if (this.assistanceDialogType == null) {
            return;
        }
        // Captured once, so the prompt's result is compared with the value as it was when the
        // prompt opened.
        final String currentValue = DialogFactory.getFieldValue(this);

        // listener on the prompt dialog
        Listener<MessageBoxEvent> listenerAdd = new Listener<MessageBoxEvent>() {

            public void handleEvent(MessageBoxEvent be) {
                Button button = be.getButtonClicked();
                String sAddValue = be.getValue();
                // A null result is treated as empty text so the comparison below cannot fail.
                if (sAddValue == null) {
                    sAddValue = "";//NOSONAR
                }

                // An unchanged value, or any button other than "ok", leaves the field and its
                // events alone.
                if (currentValue.equals(sAddValue)) {
                    // do nothing
                } else if (button.getItemId().equals("ok")) {
                    D data = createModelData(sAddValue);
                    setModelValue(data);
                    FieldEvent e = new FieldEvent(ref);
                    fireEvent(Events.Change, e);
                }
                // Runs for every prompt outcome so keyboard users land back on the edit button.
                setButtonFocusAsync(edit);
            }
        };

        // Pop allowing to edit the value 
        DialogBuilder.getInstance().showPromptDialog(labelsBundle.getString("msgBoxEditTitle"), getFieldLabel(), currentValue,
                this.hyperlinkable ? MessageFactory.ICON_HYPERLINK : null, false, null, -1, -1, listenerAdd);
    }

    private void setButtonFocusAsync(final IconButton button) {
        // The delay lets the closing dialog finish before focus is requested; a direct call could
        // be lost while it closes.
        Timer timer = new Timer() {

            @Override
            public void run() {
                button.focus();
            }
        };
        timer.schedule(100);
    }

    protected void onButtonHyperlink(IconButtonEvent be) {
        // A hyperlink field opens its link even when no assistance type is set.
        if (this.assistanceDialogType == null && !this.hyperlinkable) {
            return;
        }
        String sUrl = DialogFactory.getFieldValue(this);
        if (sUrl != null && sUrl.length() > 0) {
            if (sUrl.indexOf("http://") != 0 && sUrl.indexOf("https://") != 0 && sUrl.indexOf("ftp://") != 0 && sUrl.indexOf("mailto:") != 0 && sUrl.indexOf("d2link:") != 0) {
                sUrl = "http://" + sUrl;
            }
            ClientUtils.openUrlInPopup(sUrl);
        }
    }

    protected void onButtonBrowse(IconButtonEvent be) {
        if (this.assistanceDialogType == null) {
            return;
        }

        // The dialog is built once, from the type and parameters in effect at the first browse.
        if (this.dialogAssistance == null) {
            this.initDialogAssistance();
        }

        if (this.listenerAssistance == null) {
            this.listenerAssistance = new Listener<WindowEvent>() {

                @SuppressWarnings("unchecked")
                public void handleEvent(WindowEvent be) {
                    Button button = be.getButtonClicked();
                    // Only "yes" or "ok" apply a selection; closing the dialog any other way
                    // changes nothing.
                    if (button != null && (button.getItemId().equals("yes") || button.getItemId().equals("ok"))) {
                        List<D> sel = (List<D>) dialogAssistance.getDataSelected();
                        if (sel != null && !sel.isEmpty() && isValidateFile()) {
                            // Only the first selected item is used, and it is assumed to be a
                            // LabelledValueBean carrying the path as label and the size as value.
                            final LabelledValueBean bean = (LabelledValueBean) sel.get(0);
                            final String filePath = bean.getLabel();
                            final String fileSizeStr = bean.getValue();
                            final String fileName = FieldUtils.getFileName(filePath);

                            final List<String> invalidFiles = new ArrayList<String>();
                            final List<String> invalidSizedFiles = new ArrayList<String>();
                            Long fileSize = -1L;
                            // When label and value are equal, as with beans built from a single
                            // string, the value is a path rather than a size, so the size stays
                            // -1.
                            if (fileSizeStr.length() > 0 && !filePath.equals(fileSizeStr)) {
                                fileSize = Long.parseLong(fileSizeStr);
                            }

                            boolean isValidFile = true;
                            if  (!FieldUtils.isValidFilename(X3TextField.this.getAllowedFiles(), filePath)) {
                                invalidFiles.add(fileName);
                                isValidFile = false;
                            } else if  (!FieldUtils.isValidFileSize(X3TextField.this.getAllowedFiles(), fileSize)) {
                                invalidSizedFiles.add(fileName);
                                isValidFile = false;
                            }

                            // A rejected file leaves the current field value unchanged and shows
                            // the same alert as in validateValue.
                            if (isValidFile) {
                                setModelValue((D) sel.get(0));
                                FieldEvent e = new FieldEvent(ref);
                                fireEvent(Events.Change, e);
                            } else {
                                final String message = FieldUtils.getInvalidFilesMessage(X3TextField.this.getAllowedFiles(), invalidFiles, invalidSizedFiles);
                                DialogBuilder.getInstance().showAlertDialog(createLabelsBundle.getString("warning"), message, MessageFactory.ICON_WARNING, -1, -1, null, null);
                            }
                        } else if (sel != null && !sel.isEmpty()) {
                            setModelValue((D) sel.get(0));
                            FieldEvent e = new FieldEvent(ref);
                            fireEvent(Events.Change, e);
                        }
                    }

                    setButtonFocusAsync(browse);
                }
            };
            this.dialogAssistance.addListener(Events.Hide, this.listenerAssistance);
        }
        // The folder dialog is refreshed on every open, so it starts at the field's current value
        // with the field's "restrict" data.
        if (this.dialogAssistance instanceof AssistanceOpenFolderDialog) {
            ((Component) this.dialogAssistance).setData("startpath", DialogFactory.getFieldValue(this));
            ((Component) this.dialogAssistance).setData("restrict", this.getData("restrict"));
        }
        this.dialogAssistance.show();
    }

    protected void initDialogAssistance() {
        // Callers check for a null type first; a null type here would make the switch throw.
        switch (this.assistanceDialogType) {
        case HYPERLINK:
            this.dialogAssistance = new AssistanceListDialog<LabelledValueBean>();
            break;
        case DCTM_FOLDER:
            this.dialogAssistance = new AssistanceBrowseFolderDialog<LabelledValueBean>(this.containerUid) {

                @Override
                protected LabelledValueBean createModelData(String label, String value) {
                    return new LabelledValueBean(label, value);
                }
            };
            break;
        case DCTM_FILE:
            AssistanceBrowseOptions assistanceBrowseOptions = null;
            final Object tmpData = this.getData("assistanceOptions");
            if ( (tmpData != null) && (tmpData instanceof AssistanceBrowseOptions)) {
                assistanceBrowseOptions = (AssistanceBrowseOptions) tmpData;
            }
            this.dialogAssistance = new AssistanceBrowseDocumentDialog<LabelledValueBean>(this.containerUid, assistanceBrowseOptions) {

                @Override
                protected LabelledValueBean createModelData(String label, String value) {
                    return new LabelledValueBean(label, value);
                }
            };
            break;
        case FOLDER:
            this.dialogAssistance = new AssistanceOpenFolderDialog<LabelledValueBean>(this.containerUid) {

                @Override
                protected LabelledValueBean createModelData(String value) {
                    return new LabelledValueBean(value, value);
                }
            };
            break;
        case FILE:
            this.dialogAssistance = new AssistanceOpenFileDialog<LabelledValueBean>(this.containerUid) {

                @Override
                protected LabelledValueBean createModelData(String value) {
                    return new LabelledValueBean(value, value);
                }

                @Override
                protected LabelledValueBean createModelData(String beanLabel, String beanValue) {
                    return new LabelledValueBean(beanLabel, beanValue, null);
                }
            };
            break;
        // Types with no case leave dialogAssistance null, so the skin and sizes below are skipped.
        default:
            break;
        }
        if (this.dialogAssistance != null) {
            ((X3Dialog) this.dialogAssistance).setSkin(this.skin);
            // Sizes come from setAssistanceDialogParameters; a null width or height keeps the
            // dialog's own size.
            if (this.popupWidth != null) {
                ((X3Dialog) this.dialogAssistance).setWidth(this.popupWidth);
            }
            if (this.popupHeight != null) {
                ((X3Dialog) this.dialogAssistance).setHeight(this.popupHeight);
            }
        }
    }

    @Override
    protected void onFocus(ComponentEvent ce) {
        super.onFocus(ce);
        // Focus on the composite is passed to the input, since the container itself is not a tab
        // stop.
        this.textField.focus();
    }

    @Override
    protected void onRender(Element target, int index) {
        // Buttons must exist before the multifield renders its children, so they are built here
        // and not in the constructor.
        this.initButtons();
        super.onRender(target, index);
        // Taking the tab index off the wrapper leaves the input and the buttons as the only tab
        // stops.
        this.getElement().removeAttribute("tabindex");
        this.sinkEvents(Event.ONDBLCLICK);
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        if (this.orientation == Orientation.HORIZONTAL) {
            // Example: width 200 with an unrendered bar of 2 buttons gives 200 - 32 = 168, then
            // minus 2 * spacing (1) gives 166 for the input.
            int bWidth = this.buttonAdapter.el().getParent().getWidth();
            // If the button bar is not already rendered, just assume a width of 16px for each item
            int w = width - (bWidth == 0 ? (16 * this.buttonBar.getItemCount()) : bWidth);
            w -= 2 * this.spacing;

            this.textField.setSize(w, height);
        } else {
            this.textField.setSize(width, height);
        }
    }

    public void setBrowsable(boolean browsable) {
        // Before rendering, only the flag is stored and initButtons adds the button later; after
        // rendering, the bar is changed at once.
        if (this.rendered) {
            if (browsable && !this.browsable) {
                this.buttonBar.add(this.browse);
            } else if ( !browsable) {
                this.buttonBar.remove(this.browse);
            }
        }
        this.browsable = browsable;
    }

    public void setHyperlinkable(boolean hyperlinkable) {
        if (this.rendered) {
            if (hyperlinkable && !this.hyperlinkable) {
                this.buttonBar.add(this.edit);
            } else if ( !hyperlinkable) {
                this.buttonBar.remove(this.edit);
            }
        }
        if (hyperlinkable) {
            // Turning hyperlinks on also turns browsing off and removes the browse button if the
            // field is rendered.
            this.setBrowsable( !hyperlinkable);
            this.addStyleName("x3-hyperlink");
            // Each call with true adds another click listener that opens the value as a link.
            this.getTextField().addListener(Events.OnClick, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {
                    onButtonHyperlink(null);
                }
            });
        } else {
            this.removeStyleName("x3-hyperlink");
        }
        // A hyperlink's text is changed only through the edit prompt, so direct typing is blocked.
        this.textField.setReadOnly(hyperlinkable);
        this.hyperlinkable = hyperlinkable;
    }

    public void setRemovable(boolean removable) {
        if (this.rendered) {
            if (removable && !this.removable) {
                this.buttonBar.add(this.remove);
            } else if ( !removable) {
                this.buttonBar.remove(this.remove);
            }
        }
        this.removable = removable;
    }

    public void setRequired(boolean required) {
        // Being required means blanks are not allowed, which validateValue enforces with the
        // blank-text message.
        this.getTextField().setAllowBlank( !required);
    }

    /**
     * Clears any invalid styles on the field.
     */
    @Override
    public void clearInvalid() {
        this.getTextField().clearInvalid();
    }

    public void setModelValue(D value) {
        PropertyEditor<D> pE = this.getTextField().getPropertyEditor();
        // The model is handed to this editor first, so it can render the text from the model when
        // setValue runs.
        if (pE != null && pE instanceof TextModelPropertyEditor) {
            ((TextModelPropertyEditor) pE).setModel(value);
        }
        // Going through the inner setValue also updates the popup's selected data.
        this.getTextField().setValue(value);
    }

    /**
     * Checks whether the value of the field is a valid value.
     * 
     * @param silent true to validate without marking the field invalid
     */
    public boolean validate(boolean silent) {
        // All validation, including the file checks, runs on the inner input.
        return this.getTextField().validate(silent);
    }

    @Override
    public String getRawValue() {
        return this.getTextField().getRawValue();
    }

    public String getRegex() {
        return this.getTextField().getRegex();
    }

    /**
     * Validation regular expression. If set then Field values must conform to the regex in
     * order to be valid.
     * 
     * @param regex
     * @param message
     */
    public void setRegex(String regex, String message) {
        this.getTextField().setRegex(regex);
        // The message goes to the input's own messages, since that is where the regex check
        // happens.
        this.getTextField().getMessages().setRegexText(message);
    }

    public void setAssistanceDialogType(AssistanceDialogType type) {
        this.assistanceDialogType = type;
    }

    public AssistanceDialogType getAssistanceDialogType() {
        return this.assistanceDialogType;
    }

    /**
     * Must be called before the first browse to take effect, because the dialog is built once with
     * these values.
     */
    public void setAssistanceDialogParameters(String containerUid, X3Skin skin, String popupWidth, String popupHeight) {
        this.containerUid = containerUid;
        this.skin = skin;
        this.popupWidth = popupWidth;
        this.popupHeight = popupHeight;
    }

    @SuppressWarnings("unchecked")
    public void updateDataSelectedFromAssistance(D updateValue) {
        // Only LabelledValueBean values are synced, and only once a dialog exists.
        if (this.dialogAssistance != null && updateValue != null && updateValue instanceof LabelledValueBean) {
            List<LabelledValueBean> datas = (List<LabelledValueBean>) this.dialogAssistance.getDataSelected();

            if (datas == null) {
                datas = new ArrayList<LabelledValueBean>();
            }
            // The selection is replaced by this single value when the value is an EmptyValueBean,
            // when its value text is empty, or when the selection does not already hold it;
            // otherwise the existing selection is kept.
            if ( ( (updateValue instanceof LabelledValueBean && updateValue instanceof EmptyValueBean) || StringUtils.isNullOrEmpty(((LabelledValueBean) updateValue).getValue()))
                    || (datas.isEmpty() || !datas.contains(updateValue))) {
                datas.clear();
                datas.add((LabelledValueBean) updateValue);
                this.dialogAssistance.setDataSelected(datas);
            }
        }
    }

    public void setButtonBarVisible(boolean visibility) {
        // Hides the whole bar, whatever the button flags say.
        this.buttonBar.setVisible(visibility);
    }

    /*
     * Makes the buttons reachable by keyboard once rendering is done.
     */
    @Override
    protected void afterRender() {
        super.afterRender();

        // The delay lets rendering finish before the tab index is set on all three buttons,
        // including those not placed in the bar.
        Timer timer = new Timer() {

            @Override
            public void run() {
                remove.setTabIndex(0);
                edit.setTabIndex(0);
                browse.setTabIndex(0);
            }
        };
        timer.schedule(100);
    }

    public AllowedFiles getAllowedFiles() {
        return this.allowedFiles;
    }

    public void setAllowedFiles(AllowedFiles allowedFiles) {
        this.allowedFiles = allowedFiles;
    }

    public boolean isValidateFile() {
        return this.validateFile;
    }

    public void setValidateFile(boolean validateFileName) {
        // When true, both typed values and popup selections are checked against getAllowedFiles.
        this.validateFile = validateFileName;
    }

}
