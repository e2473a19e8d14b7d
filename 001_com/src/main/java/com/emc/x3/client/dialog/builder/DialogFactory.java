package com.emc.x3.client.dialog.builder;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.dialog.custom.AssistanceBrowseOptions;
import com.emc.x3.client.dialog.custom.D2DualListField;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.FilterComboBoxAssist;
import com.emc.x3.client.dialog.custom.FilterListStore;
import com.emc.x3.client.dialog.custom.IAssistanceDialog;
import com.emc.x3.client.dialog.custom.SearchPropertyCriteriaTable;
import com.emc.x3.client.dialog.custom.TextModelPropertyEditor;
import com.emc.x3.client.dialog.custom.TreeTaxonomyComponent;
import com.emc.x3.client.dialog.custom.X3FileListField;
import com.emc.x3.client.dialog.custom.X3GridView;
import com.emc.x3.client.dialog.custom.X3LabelField;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3SearchCategoryTree;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.emc.x3.client.dialog.custom.X3ThinClientFileField;
import com.emc.x3.client.dialog.custom.X3TreeComponent;
import com.emc.x3.client.dialog.custom.X3TreeTocComponent;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.SSBGridDragSource;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.util.SwallowEvent;
import com.extjs.gxt.ui.client.util.Util;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.ColorPalette;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.ComponentPlugin;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.HtmlEditor;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnData;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.SSBGridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.SSBRowNumberer;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.KeyCodeEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance carries per-dialog settings (skin, selection colour, container uid, read-only
 * loading, assistance options) that createComponent and the grid methods read while building, so
 * the setters and initAssistance must be called before components are created for a dialog. The
 * preference and the last tooltip are static and shared by every instance.
 */
public class DialogFactory implements XmlDialogConstants {

    /**
     * Data key set on combos by createComponent and read once by setFieldValueComboHelper, which
     * looks up the literal "AutoSelect" and then clears the key, so auto-selection only applies to
     * the first fill of a combo.
     */
    private final static String AUTO_SELECT = "AutoSelect";

    private final static Logger LOG = Logger.getLogger(DialogFactory.class.getName());

    /**
     * Lazily created by getInstance with a null uid; constructing factories directly with a uid
     * bypasses this shared instance.
     */
    private static DialogFactory singleton;
    /**
     * Appended to toString and captured by the grid selection model in customizeGrid; a null uid
     * makes doFocusOnField route focus through the DialogBuilder container window instead of
     * focusing the field directly.
     */
    private final String uidFactory;
    private X3Skin skin;
    /**
     * Static, so a call to setPreference on any factory changes the date formats used by every
     * factory for date fields and grid date columns; null makes those places fall back to mapping
     * formats or fixed English patterns.
     */
    private static Preference preference;
    /**
     * Static and overwritten, even with null, by every customizeComponent call. setFieldValue
     * reads it when creating radios, and because customizeComponent assigns it before calling
     * setFieldValue, each radio gets the tooltip of the group being customized.
     */
    private static String sTip;

    /**
     * Filled by initAssistance and handed to the tree, search and criteria components and to the
     * assistance dialog parameters of text and list fields.
     */
    private String containerUid;
    /**
     * Cached from the skin by setSkin; null means onRowSelect in the grid view leaves the default
     * selection styling untouched.
     */
    private String selectionColor = null;

    /**
     * When true, lists, combos and grid columns are loaded from the selected values only instead
     * of from the full list of offered values.
     */
    private boolean readonlyLoading = false;

    /**
     * The same object is attached to every dctm field built by this factory, and
     * setContentAssistanceOptions mutates it in place rather than replacing it.
     */
    private AssistanceBrowseOptions assistanceBrowseOptions = new AssistanceBrowseOptions();


    /**
     * Creates the shared factory on the first call with a null uid and returns that same object on
     * every later call.
     */
    public static synchronized DialogFactory getInstance() {
        if (singleton == null) {
            synchronized (DialogFactory.class) {
                singleton = new DialogFactory(null);
            }
        }
        return singleton;
    }

    /**
     * The uid may be null; it is only used by toString and the grid focus handling.
     */
    public DialogFactory(String uid) {
        uidFactory = uid;
    }


    /**
     * Caches the skin's selection colour for grid row highlighting. A null skin leaves the
     * previously cached colour in place.
     */
    public void setSkin(X3Skin skin) {
        this.skin = skin;
        if (this.skin != null) {
            selectionColor = this.skin.getSkinSelectionColor();
        }
        // An empty colour string is normalised to null, so a skin with selection colour "" behaves
        // like a skin with none and rows keep their default selection look.
        if (selectionColor != null && selectionColor.length() == 0) {
            selectionColor = null;
        }
    }

    /**
     * Writes the static preference, so the value is visible to all factory instances, not only
     * this one.
     */
    public void setPreference(Preference preference) {
        DialogFactory.preference = preference;
    }

    /**
     * Must be set before createComponent or extractGridOptions for it to change how list, combo
     * and grid values are loaded.
     */
    public void setReadOnlyLoading(boolean readonlyLoading) {
        this.readonlyLoading = readonlyLoading;
    }

    /**
     * An explicit container uid always wins; the widget's uid is taken only when the argument is
     * null and a widget is given. Both null leaves containerUid null.
     */
    public void initAssistance(IPubSubWidget widget, String containerUid) {
        if (containerUid == null && widget != null) {
            this.containerUid = widget.getContainerUid();
        } else {
            this.containerUid = containerUid;
        }
    }

    /**
     * Updates the shared options object field by field, so dctm fields already built by this
     * factory hold the same object afterwards.
     */
    public void setContentAssistanceOptions(String title, boolean hasBrowse, boolean hasSearch, boolean hasFavorites, boolean hasRecent) {
        assistanceBrowseOptions.title = title;
        assistanceBrowseOptions.browse = hasBrowse;
        assistanceBrowseOptions.search = hasSearch;
        assistanceBrowseOptions.favorites = hasFavorites;
        assistanceBrowseOptions.recent = hasRecent;
    }


    /**
     * Returns null when mapAttributes is null, when the node name is not handled, for "preview",
     * and for "list-radio" without an id; every other widget is customised before it is returned.
     * dialogName only matters to the memo and text validators, and mapAttributes is modified by
     * customizeComponent (used keys removed).
     */
    public Component createComponent(String nodeName, Map<String, Object> mapAttributes, Object nodeObj, String mode, boolean applySkin, String dialogName) {
        LOG.finer("Lookup Component for : " + nodeName);
        if (mapAttributes == null) {
            return null;
        }

        Object o = null; // widget only

        // Evaluated once per call and read by the file and folder branches to choose thin-client
        // variants.
        boolean isThinClient = X3UserAgentUtils.isThinClient();

        // -----------------------------------------------------------------------
        // -- Container types
        // -----------------------------------------------------------------------
        if ("fieldset".equals(nodeName)) {
            // Fieldsets lay out their children as a form and take the full width of their parent
            // form.
            FieldSet fieldSet = new FieldSet();
            fieldSet.setLayout(new FormLayout());
            fieldSet.setLayoutData(new FormData("100%"));
            o = fieldSet;
        } else

        if ("columns".equals(nodeName)) {
            // The column layout arranges children side by side; customizeComponent can later
            // replace this FormData with the "width" attribute.
            LayoutContainer columnContainer = new LayoutContainer();
            columnContainer.setLayout(new ColumnLayout());
            columnContainer.setLayoutData(new FormData("100%"));
            o = columnContainer;
        } else

        if ("tab".equals(nodeName)) {
            // Tab items use a form layout; their title is set later from the label in
            // customizeComponent.
            TabItem tabItem = new TabItem();
            tabItem.setLayout(new FormLayout());
            o = tabItem;
        } else

        if ("tabs".equals(nodeName)) {
            // Full-width tab panel; scrolling and skin border colour are applied in
            // customizeComponent.
            TabPanel tabPanel = new TabPanel();
            tabPanel.setLayoutData(new FormData("100%"));
            o = tabPanel;
        } else

        // -----------------------------------------------------------------------
        // -- Not Information types
        // -----------------------------------------------------------------------
        if ("separator".equals(nodeName)) {
            // A horizontal rule wrapped in an Html component with a style class for theming.
            o = new Html("<hr/>");
            ((Component)o).addStyleName("x3-separator");
        } else

        if ("label".equals(nodeName) || "empty".equals(nodeName)) {
            // "label" and "empty" share X3LabelField. "empty" becomes a fixed 22 px spacer whose
            // VISIBILITY hide mode keeps its space when hidden; a real label gets ":" as
            // separator.
            LabelField labelField = new X3LabelField();
            if ("empty".equals(nodeName)) {
                labelField.setHeight(22);
                labelField.setHideMode(Style.HideMode.VISIBILITY);
            } else {
                labelField.setLabelSeparator(":");
            }
            o = labelField;
        } else

        if ("preview".equals(nodeName)) {
            // Leaves o null, so the method logs "Component not found" and returns null for preview
            // nodes.
            LOG.log(Level.WARNING, "preview element is not currently supported");
        } else

       if ("grid".equals(nodeName)) {
           // Grid subclass that applies per-column options after the view renders, using the
           // "column_options" map keyed by column property. For example {"price": {"visible":
           // false}} hides the price column, and {"qty": {"enabled": false}} disables the qty
           // column.
           SSBGrid<LabelledValueBean> grid = new SSBGrid<LabelledValueBean>(new ListStore<LabelledValueBean>(), new SSBColumnModel(new ArrayList<>())) {
               @Override
               protected void onAfterRenderView() {
                   // Row-based conditional grids handle their conditions elsewhere, so column
                   // options are skipped entirely when this flag is true.
                   boolean isRowBasedCondition = getData("row_based_condition") != null ? (Boolean)getData("row_based_condition") : false;
                   if (isRowBasedCondition) {
                       return;  // don't process any column-based conditions here
                   }
                   Map<String, Map<String, Object>> columnOptions = getData("column_options");
                   if (columnOptions == null) {
                       return;
                   }
                   int colCount = getColumnModel().getColumnCount();
                   // Walks every column, including the row numberer at index 0 that customizeGrid
                   // inserts, and looks up its options by the column's property name.
                   for (int colIndex = 0; colIndex < colCount; colIndex++) {
                       String colName = GridUtils.getColumnProperty(getColumnModel(), colIndex);
                       Map<String, Object> currentColOptions = columnOptions.get(colName);
                       // Visibility is checked first, so a column with both visible=false and
                       // enabled=false is only hidden; a column without options or with both flags
                       // true is left untouched.
                       if (currentColOptions != null && currentColOptions.containsKey("visible") && !(Boolean)currentColOptions.get("visible")) {
                           GridUtils.setGridColumnVisible(this, colIndex, false);
                       } else if (currentColOptions != null && currentColOptions.containsKey("enabled") && !(Boolean)currentColOptions.get("enabled")) {
                           GridUtils.setGridColumnEnabled(this, colIndex, false);
                       }
                   }
                   // Refreshes the view once after all columns are processed so that visibility
                   // and enabled changes show in one pass.
                   getView().refresh(true);
               }
           };
           // Leaves text selection enabled inside the grid so cell text can be selected.
           grid.disableTextSelection(false);
           // Wraps the grid as a form field. Read-only is mapped onto disabled, and every enable
           // change is stored in the adapter's "enabled" data before GridUtils applies it to the
           // grid.
           AdapterField fieldAdapter = new AdapterField(grid) {

               @Override
               public void setReadOnly(boolean readOnly) {
                   this.readOnly = readOnly;
                   setEnabled(!readOnly);
               }

               @Override
               public void setEnabled(boolean enabled) {
                   setData("enabled", enabled);
                   GridUtils.setGridEnabled(grid, enabled);
               }

               // --- Variant of resize, for full size grids ---------------------
               @Override
               protected void onResize(int width, int height) {
                   super.onResize(width, height);
                   grid.setSize(width, height);
               }


           };
           // Marks the adapter as grid-backed for later code that reads the "grid" data key.
           fieldAdapter.setData("grid", true);
           o = fieldAdapter;
      } else

      // -----------------------------------------------------------------------
      // -- Text fields
      // -----------------------------------------------------------------------
      if ("memo".equals(nodeName)) {
          // Multi-line text field with a custom blank check, an enabled/read-only interplay, wrap
          // handling and event forwarding while disabled.
          TextArea txtArea = new TextArea() {
              // Local read-only flag, initialised from the inherited flag when the anonymous
              // instance is created and updated only by setReadOnly.
              boolean isReadOnly = readOnly;
              @Override
              protected boolean validateValue(String value) {
                  // In the dialog named "MassUpdateDialog", any value containing "#####" passes
                  // validation without the blank, length or regex checks.
                  if (value.indexOf("#####") != -1 && "MassUpdateDialog".equals(dialogName)) {
                      return true;
                  }
                  // Whitespace-only input counts as blank: "   " trims to length 0 and is accepted
                  // only when blanks are allowed, otherwise marked with the blank-text message.
                  int length = value.trim().length();
                  if (length < 1 || value.trim().equals("")) {
                      if (getAllowBlank()) {
                          clearInvalid();
                          return true;
                      } else {
                          markInvalid(getMessages().getBlankText());
                          return false;
                      }
                  }
                  // Non-blank values go through the inherited length and regex checks.
                  return super.validateValue(value);
              }

              @Override
              public void setReadOnly(boolean readOnly) {
                  // Records explicit read-only requests separately, because onDisable and onEnable
                  // toggle the inherited read-only state without touching this flag.
                  isReadOnly = readOnly;
                  super.setReadOnly(readOnly);
              }

              @Override
              public boolean isReadOnly() {
                  // Reports read-only only when both flags are set, so a text area that is merely
                  // disabled (inherited flag true, local flag false) is not reported as read-only.
                  return isReadOnly && super.isReadOnly();
              }

              @Override
              protected void onEnable() {
                  // The read-only state set by onDisable is cleared before the superclass enables
                  // the field.
                  super.setReadOnly(false);
                  super.onEnable();
              }

              @Override
              protected void onDisable() {
                  // Disabling also makes the area read-only at the superclass level, so the
                  // content cannot be edited even though events are still processed.
                  super.setReadOnly(true);
                  super.onDisable();
              }

              @Override
              protected void onRender(Element target, int index) {
                  // The wrap attribute is applied after rendering, because the input element only
                  // exists from this point on.
                  super.onRender(target, index);
                  // applies the configured wrap mode to the rendered text area
                  String wrapMode = (String) this.getData("wrap");
                  if (!StringUtils.isNullOrEmpty(wrapMode)) {
                      // "on" and "true" are treated as soft wrapping
                      if (wrapMode.equalsIgnoreCase("on") || wrapMode.equalsIgnoreCase("true")) {
                          wrapMode = "soft";
                      }
                      // Only off, hard and soft reach the element; other values such as "auto" are
                      // ignored. Example: "TRUE" becomes "soft" and is set on the textarea.
                      if (wrapMode.equalsIgnoreCase("off") || wrapMode.equalsIgnoreCase("hard") || wrapMode.equalsIgnoreCase("soft")) {
                          this.getInputEl().dom.setPropertyString("wrap", wrapMode);
                      }
                  }
              }

              // When true, browser events are handled even while the field is disabled.
              boolean forceEventWhenDisabled = true;
              @Override
              public void onBrowserEvent(Event event) {
                  // The disabled flag is lowered only for the duration of the superclass call and
                  // restored right after, so the visible state does not change.
                  boolean forceEvent = forceEventWhenDisabled && disabled;
                  if (forceEvent) {
                      this.disabled = false;
                  }

                  super.onBrowserEvent(event);

                  if (forceEvent) {
                      this.disabled = true;
                  }
              }
          };
          o = txtArea;
      } else

      // -----------------------------------------------------------------------
      // -- Text only fields
      // -----------------------------------------------------------------------
      if ("link".equals(nodeName)) {
          Anchor anchor = new Anchor(true);
          AdapterField fieldAdapter = new AdapterField(anchor) {

              @Override
              public void setReadOnly(boolean readOnly) {
                  setEnabled(true);
              }

              @Override
              public void setEnabled(boolean enabled) {
                  // never disable links
              }

          };
          o = fieldAdapter;
      } else

      if ("html".equals(nodeName)) {
          final Html htmlField = new Html();
          AdapterField fieldAdapter = new AdapterField(htmlField) {

              @Override
              protected void onResize(int width, int height) {
                  super.onResize(width, height);
                  htmlField.setSize(width, height);
              }

              @Override
              public void setReadOnly(boolean readOnly) {
                  this.readOnly = readOnly;
                  setEnabled(!readOnly);
              }

              @Override
              public void setEnabled(boolean enabled) {
                  setData("enabled", enabled);
                  htmlField.setEnabled(enabled);
              }
          };
          o = fieldAdapter;
      } else

      if ("numeric".equals(nodeName)) {
          // Numeric field; its number type, format, increment and bounds are set in
          // customizeComponent.
          SpinnerField spinnerField = new SpinnerField();
          o = spinnerField;
      } else

      if ("color".equals(nodeName)) {
           // A trigger field styled as a colour button; the "colorButton" data key makes
           // customizeComponent attach the palette and colour-preview listeners.
           TriggerField<String> colorField = new TriggerField<String>();
           colorField.setTriggerStyle("x3-color-trigger");
           colorField.setData("colorButton", true);
           o = colorField;
      } else

      if ("hidden".equals(nodeName)) {
           // Hidden field holding a string value without any visible widget.
           HiddenField<String> txtHidden = new HiddenField<String>();
           o = txtHidden;
      } else

      if ("text".equals(nodeName)||"password".equals(nodeName)) {
          // keeps both text and password handling here as they possess the same logic up to now
          TextField<String> txField = new TextField<String>() {
              @Override
              protected boolean validateValue(String value) {
                  // Same MassUpdateDialog exception and blank handling as the memo field above.
                  if (value.indexOf("#####") != -1 && "MassUpdateDialog".equals(dialogName)) {
                      return true;
                  }
                  int length = value.trim().length();
                  if (length < 1 || value.trim().equals("")) {
                      if (getAllowBlank()) {
                          clearInvalid();
                          return true;
                      } else {
                          markInvalid(getMessages().getBlankText());
                          return false;
                      }
                  }
                  return super.validateValue(value);
              }

              @Override
              protected void onRender(Element target, int index) {
                  // Attributes are written after render, because the input element is created
                  // then.
                  super.onRender(target, index);
                  // On touch clients, automatic correction and capitalisation are turned off on
                  // the input.
                  if (X3UserAgentUtils.isTouchClient()) {
                      this.getInputEl().setElementAttribute("autocorrect", "off");
                      this.getInputEl().setElementAttribute("autocapitalize", "off");
                  }
                  // mirrors the max length on the input element
                  if (this.getInputEl() != null && this.getMaxLength() != Integer.MAX_VALUE) {
                       // Skipped when the max length is still Integer.MAX_VALUE, so only a
                       // configured limit is written to the input element.
                       this.getInputEl().setElementAttribute("maxlength", this.getMaxLength());
                  }
                  if (this.getInputEl() != null && this.getData("size") != null) {
                       // The "size" data is set from the size attribute in customizeComponent and
                       // becomes the HTML size attribute of the input.
                       this.getInputEl().setElementAttribute("size", ((Integer)this.getData("size")).intValue());
                  }
                  if (this.getInputEl() != null && this.isPassword() && this.getId().equals("signoff_password")) {
                       // Only the password field with id "signoff_password" gets autocomplete
                       // "new-password".
                       this.getInputEl().setElementAttribute("autocomplete", "new-password");
                  }
              }

              @Override
              protected void onResize(int width, int height) {
                  super.onResize(width, height);
                  // A positive size fixes the input width at 12 px per character, for example size
                  // 10 gives 120 px, without changing the height (-1).
                  if (this.getData("size") != null && (Integer)this.getData("size") > 0) {
                       this.getInputEl().setSize((Integer)this.getData("size") * 12, -1, false);
                  }
              }

              boolean forceEventWhenDisabled = true;
              @Override
              public void onBrowserEvent(Event event) {
                  // Tab key events are dropped entirely while disabled.
                  if (disabled && event.getKeyCode() == KeyCodes.KEY_TAB) {
                      return;
                  }
                  // Disabled fields still process events, but as if enabled and read-only:
                  // disabled is cleared and readOnly forced true for the superclass call, then
                  // both flags are restored. A field that was already read-only keeps that flag
                  // untouched.
                  boolean forceEvent = forceEventWhenDisabled && disabled;
                  boolean preservedReadOnly = readOnly;
                  if (forceEvent) {
                      this.disabled = false;
                      if (!preservedReadOnly) {
                          this.readOnly = true;
                      }
                  }

                  super.onBrowserEvent(event);

                  if (forceEvent) {
                      this.disabled = true;
                      if (!preservedReadOnly) {
                          this.readOnly = preservedReadOnly;
                      }
                  }
              }

              // Holds the keydown swallow registered by onDisable so that onEnable can remove
              // exactly that registration.
              SwallowEvent swEv = null;
              @Override
              protected void onDisable() {
                  // After the superclass disables the field, the input element is re-enabled and
                  // made read-only with keydown swallowed, so its text stays reachable but cannot
                  // be typed into. Fields already read-only are left as the superclass set them.
                  super.onDisable();
                  this.getInputEl().enable();
                  if (!readOnly) {
                      this.getInputEl().dom.setAttribute("readonly", "true");
                      // Registers the swallow at most once, even when onDisable runs repeatedly.
                      if (swEv == null) {
                          swEv = this.swallowEvent(Events.OnKeyDown, this.getInputEl().dom, true);
                      }
                  }
              }

              @Override
              protected void onEnable() {
                  // Reverses onDisable: the readonly attribute and the keydown swallow are removed
                  // unless the field is read-only in its own right.
                  super.onEnable();
                  if (!readOnly) {
                      this.getInputEl().dom.removeAttribute("readonly");
                      if (swEv != null) {
                          this.removeSwallow(swEv);
                          swEv = null;
                      }
                  }
              }

          };
          if ("password".equals(nodeName)) {
              // Turns the shared text field into a password input before customizeComponent runs,
              // which is where the crypted flag is read.
              txField.setPassword(true);
          }
          o = txField;
      } else

      if ("comment".equals(nodeName)) {

          // Font attributes are read straight from the map here and applied as inline styles on
          // the Html content; empty strings for colour, size and white-space are skipped.
          boolean isBold = MapUtils.getBooleanAttribute(mapAttributes, "font_bold");
          boolean isItalic = MapUtils.getBooleanAttribute(mapAttributes, "font_italic");
          boolean isUnderline = MapUtils.getBooleanAttribute(mapAttributes, "font_underline");
          String color = MapUtils.getAttribute(mapAttributes, "font_color");
          String size = MapUtils.getAttribute(mapAttributes, "font_size");
          String wspace = MapUtils.getAttribute(mapAttributes, "white_space");

          final Html htmlField = new Html();
          if (isBold) {
              htmlField.setStyleAttribute("font-weight", "bold");
          }
          if (isItalic) {
              htmlField.setStyleAttribute("font-style", "italic");
          }
          if (isUnderline) {
              htmlField.setStyleAttribute("text-decoration", "underline");
          }
          if (color != null && color.length() > 0) {
              htmlField.setStyleAttribute("color", color);
          }
          if (size != null && size.length() > 0) {
              htmlField.setStyleAttribute("font-size", size);
          }
          if (wspace != null && wspace.length() > 0) {
              htmlField.setStyleAttribute("white-space", wspace);
          }


          // Static text wrapped as a field; read-only maps to disabled, and a "required" flag
          // makes a blank value invalid.
          AdapterField fieldAdapter = new AdapterField(htmlField) {

              @Override
              protected void onResize(int width, int height) {
                  super.onResize(width, height);
                  htmlField.setSize(width, height);
              }

              @Override
              public void setReadOnly(boolean readOnly) {
                  this.readOnly = readOnly;
                  setEnabled(!readOnly);
              }

              @Override
              public void setEnabled(boolean enabled) {
                  setData("enabled", enabled);
                  htmlField.setEnabled(enabled);
              }

              @Override
              protected boolean validateValue(String value) {
                  // The "required" data is written by setConditionComponent; a value that is empty
                  // after trimming is then marked with the blank-text message.
                  if (this.getData("required") != null && (Boolean)this.getData("required")) {
                      if (StringUtils.isNullOrEmptyTrimmed(DialogFactory.getFieldValue(this))) {
                          markInvalid(GXT.MESSAGES.textField_blankText());
                          return false;
                      }
                  }
                  return super.validateValue(value);
              }
          };

          o = fieldAdapter;
      } else

      if ("html-editor".equals(nodeName)) {
         // Rich text editor that keeps its own readOnly flag, which shadows the inherited one and
         // is driven only by setEnabled.
         final HtmlEditor htmlEdit = new HtmlEditor() {
            boolean readOnly = false;

            @Override
            protected boolean validateValue(String value) {
               if (this.getData("required") != null && (Boolean) this.getData("required")) {
                  if (StringUtils.isNullOrEmptyTrimmed(DialogFactory.getFieldValue(this))) {
                     markInvalid(GXT.MESSAGES.textField_blankText());
                     return false;
                  }
               }
               return super.validateValue(value);
            }

            @Override
            public void setReadOnly(boolean readOnly) {
               // Read-only is expressed as disabled, so the local readOnly flag follows from
               // setEnabled.
               setEnabled(!readOnly);
            }

            // when readOnly, only arrow keys and Ctrl+A / Ctrl+C are let through
            @Override
            protected void onEditorKeyDown(KeyDownEvent event) {
               int kc = event.getNativeKeyCode();
               if (readOnly) {
                  if (!KeyCodeEvent.isArrow(kc) && !((kc == KeyCodes.KEY_C || kc == KeyCodes.KEY_A) && event.isControlKeyDown())) {
                     event.stopPropagation();
                     event.preventDefault();
                  } else {
                     super.onEditorKeyDown(event);
                  }
               }
            }


            // manages enable/disable states to avoid editing when field is disabled
            @Override
            public void setEnabled(boolean enabled) {
               // The superclass disables the editor first; then the mask is removed, the local
               // readOnly flag is set so key filtering applies, and a style class marks the
               // disabled look.
               setData("enabled", enabled);
               super.setEnabled(enabled);
               if (!enabled) {
                  this.unmask(); // removes mask
                  this.readOnly = true;
                  addStyleName("x3-html-editor-disabled");
               } else {
                  this.readOnly = false;
                  removeStyleName("x3-html-editor-disabled");
               }
            }

            // on Gecko a lone <br> is treated as an empty value
            @Override
            public void syncValue() {
               // Only applies on Gecko once rendered; other browsers and unrendered editors use
               // the inherited sync.
               if (GXT.isGecko && isRendered()) {
                  String htmlValue = impl.getHTML();
                  // Handle some gecko weirdness with trailing empty tags
                  getInputEl()
                        .setValue("<br>".equals(htmlValue) ? "" : htmlValue);
               } else {
                  super.syncValue();
               }

            }

            // override needed to prevent IE wrongly detecting a focus on the control
            @Override
            public void focus() {
               // Focuses the first iframe of the rendered editor on non-IE browsers; on IE, before
               // rendering, or without an iframe the call does nothing.
               if (isRendered()
                     && UserAgentUtils.getBrowserType(GXT.getUserAgent()) != UserAgentUtils.BrowserType.MSIE) {
                  final NodeList<com.google.gwt.dom.client.Element> iframes = this.el().dom
                        .getElementsByTagName("iframe");
                  if (iframes.getLength() > 0) {
                     final com.google.gwt.dom.client.Element iframe = iframes.getItem(0);
                     iframe.focus();
                     return;
                  }
               }
            }
         };
         // The height attribute becomes the height part of the form data. For example "200" gives
         // FormData("100% 200"), full width and 200 px high.
         String heightAttr = MapUtils.getAttribute(mapAttributes, "height");
         if (heightAttr != null) {
              htmlEdit.setLayoutData(new FormData("100% " + heightAttr));
         }
         o = htmlEdit;
         ((Component)o).addStyleName("x3-html-editor");
      } else

      // --
      // -- Boolean and List Types
      // --

      if ("boolean".equals(nodeName)) {
          // Uses the project's own CheckBox subclass rather than the GXT one imported at the top
          // of the file.
          o = new com.emc.x3.client.widget.form.CheckBox();
      } else

      if ("list-checkbox".equals(nodeName)) {
          // Checkbox group whose validation first refreshes the Error and Deprecated flags from
          // the checked boxes, then rejects an empty selection when "required" is set.
          o = new CheckBoxGroup() {
              @Override
              protected boolean validateValue(String value) {
                  DialogFactory.setFieldDataError(this);
                  if (this.getData("required") != null && (Boolean)this.getData("required")) {
                      if (StringUtils.isNullOrEmptyTrimmed(DialogFactory.getFieldValue(this))) {
                          markInvalid(GXT.MESSAGES.textField_blankText());
                          return false;
                      }
                  }
                  return super.validateValue(value);
              }

              // renders the group in a vertical or horizontal panel depending on the orientation
              @SuppressWarnings("unchecked")
              @Override
              protected void onRender(Element target, int index) {
                // Replaces the group's layout container with a vertical or horizontal panel
                // according to the orientation that customizeComponent sets from the "line"
                // attribute.
                boolean vertical = orientation == Style.Orientation.VERTICAL;
                if (vertical) {
                  lc = new VerticalPanel();
                } else {
                  lc = new HorizontalPanel() {
                    @SuppressWarnings("deprecation")
                    @Override
                    protected void onRender(Element parent, int pos) {
                      // The horizontal panel creates its own div when it has no element yet,
                      // enables focus support when the focus manager is on, and lays children out
                      // with a visible-overflow flow layout.
                      if (el() == null) {
                        setElement(DOM.createDiv(), parent, pos);
                      }
                      if (GXT.isFocusManagerEnabled() && !getFocusSupport().isIgnore()) {
                        el().setTabIndex(0);
                        el().setElementAttribute("hideFocus", "true");
                        sinkEvents(Event.ONFOCUS | Event.ONBLUR);
                      }
                      setStyleAttribute("overflow", "visible");
                      FlowLayout layout = new FlowLayout();
                      setLayout(layout);
                      layout();
                    }
                  };
                }
                // On IE the container is positioned relatively.
                if (UserAgentUtils.isIE()) {
                   lc.setStyleAttribute("position", "relative");
                }
                // Every field already in the group is moved into the panel before the panel is
                // rendered.
                int len = fields.size();
                for (int i = 0; i < len; i++) {
                  Field<?> f = fields.get(i);
                  lc.add(f);
                }
                // Renders the panel in place, makes it the group's child and adopts its element as
                // the group's own, then removes the group element from the tab order.
                lc.render(target, index);
                ComponentHelper.setParent(this, lc);
                setElement(lc.getElement());
                getElement().removeAttribute("tabindex");
                // With ARIA enabled, the group gets the "group" role and each checkbox a label
                // built from the field label.
                if (GXT.isAriaEnabled()) {
                  setAriaRole("group");

                  String text = GXT.MESSAGES.checkBoxGroup_text(getFieldLabel());
                  for (Field<?> f : fields) {
                    if (f instanceof CheckBox) {
                      CheckBox check = (CheckBox) f;
                      check.getAriaSupport().setLabel(text);
                    }
                  }
                }

              }


              // registers the listener on every check box of the group as well
              @Override
              public void addListener(EventType eventType, Listener<? extends BaseEvent> listener) {
                  // Listeners are also added to each checkbox present at call time; boxes are
                  // created in setFieldValue, so listeners must be added after the group has been
                  // filled to reach them.
                  super.addListener(eventType, listener);
                  List<Field<?>> components = this.getAll();
                  for (int i = 0; i < components.size(); i++) {
                      @SuppressWarnings("unchecked")
                      Field<LabelledValueBean> field = (Field<LabelledValueBean>)components.get(i);
                      field.addListener(eventType, listener);
                  }
              }
          };
          ((Component)o).addStyleName("x3-checkbox-group");
      } else

      if ("list-radio".equals(nodeName)) {

          // A radio group needs an id, which becomes the group name; without an id o stays null
          // and createComponent returns null.
          String id = MapUtils.getAttribute(mapAttributes, "id");
          if (id != null) {

              @SuppressWarnings("serial")
              RadioGroup radiogroup = new RadioGroup(id) {
                  // Rejects an empty selection with the "selection required" message when
                  // "required" data is set.
                  @Override
                  protected boolean validateValue(String value) {
                      if (this.getData("required") != null && (Boolean)this.getData("required")) {
                          if (StringUtils.isNullOrEmptyTrimmed(DialogFactory.getFieldValue(this))) {
                              markInvalid(getMessages().getSelectionRequired());
                              return false;
                          }
                      }
                      return super.validateValue(value);
                  }

                // renders the group in a vertical or horizontal panel depending on the orientation
                @SuppressWarnings("unchecked")
                @Override
                protected void onRender(Element target, int index) {
                  // Same panel replacement as the checkbox group, with radio-specific ARIA labels.
                  boolean vertical = orientation == Style.Orientation.VERTICAL;
                  if (vertical) {
                    lc = new VerticalPanel();
                  } else {
                    lc = new HorizontalPanel() {
                      @SuppressWarnings("deprecation")
                      @Override
                      protected void onRender(Element parent, int pos) {
                        if (el() == null) {
                          setElement(DOM.createDiv(), parent, pos);
                        }
                        if (GXT.isFocusManagerEnabled() && !getFocusSupport().isIgnore()) {
                          el().setTabIndex(0);
                          el().setElementAttribute("hideFocus", "true");
                          sinkEvents(Event.ONFOCUS | Event.ONBLUR);
                        }
                        setStyleAttribute("overflow", "visible");
                        FlowLayout layout = new FlowLayout();
                        setLayout(layout);
                        layout();
                      }
                    };
                  }
                  if (UserAgentUtils.isIE()) {
                     lc.setStyleAttribute("position", "relative");
                  }
                  int len = fields.size();
                  for (int i = 0; i < len; i++) {
                    Field<?> f = fields.get(i);
                    lc.add(f);
                  }
                  lc.render(target, index);
                  ComponentHelper.setParent(this, lc);
                  setElement(lc.getElement());
                  getElement().removeAttribute("tabindex");
                  if (GXT.isAriaEnabled()) {
                    setAriaRole("group");
                    String text = GXT.MESSAGES.radioGroup_text(getFieldLabel());
                    for (Field<?> f : fields) {
                      if (f instanceof Radio) {
                        Radio radio = (Radio) f;
                        radio.getAriaSupport().setLabel(text);
                      }
                    }
                  }
                }
              };

              // The mere presence of force_event, whatever its value, sets the flag; the radios
              // created in setFieldValue then fire change events with an empty old value. Because
              // the data is already set, the raw attribute string is not copied over it at the end
              // of customizeComponent.
              String sForceEvent = MapUtils.getAttribute(mapAttributes, "force_event");
              if (sForceEvent != null) {
                  radiogroup.setData("force_event", true);
              }

              o = radiogroup;
              ((Component)o).addStyleName("x3-radio-group");
          }
      } else

      // -----------------------------------------------------------------------
      // -- Choice and Address Types
      // -----------------------------------------------------------------------
      if ("date".equals(nodeName)) {
          // The creation mode is passed to the date field; formats and display options are set in
          // customizeComponent.
          o = new DateTimeField(mode);
      } else

      if ("combo-std".equals(nodeName) || "combo".equals(nodeName) || "combo-editable".equals(nodeName)) {
          // The three combo kinds share one FilterComboBox subclass with the same disabled-event
          // handling as the text field above.
          FilterComboBox<LabelledValueBean> combo = new FilterComboBox<LabelledValueBean>() {
              boolean forceEventWhenDisabled = true;
              @Override
              public void onBrowserEvent(Event event) {
                  // Tab is dropped while disabled, and other events are handled as
                  // enabled-but-read-only, with both flags restored afterwards.
                  if (disabled && event.getKeyCode() == KeyCodes.KEY_TAB) {
                      return;
                  }

                  boolean forceEvent = forceEventWhenDisabled && disabled;
                  boolean preservedReadOnly = readOnly;
                  if (forceEvent) {
                      this.disabled = false;
                      if (!preservedReadOnly) {
                          this.readOnly = true;
                      }
                  }

                  super.onBrowserEvent(event);

                  if (forceEvent) {
                      this.disabled = true;
                      if (!preservedReadOnly) {
                          this.readOnly = preservedReadOnly;
                      }
                  }
              }
              SwallowEvent swEv = null;
              @Override
              protected void onDisable() {
                  // Keeps the input element usable but read-only with keydown swallowed, unless
                  // the combo is read-only already.
                  super.onDisable();
                  this.getInputEl().enable();
                  if (!readOnly) {
                      this.getInputEl().dom.setAttribute("readonly", "true");
                      if (swEv == null) {
                          swEv = this.swallowEvent(Events.OnKeyDown, this.getInputEl().dom, true);
                      }
                  }
              }
              @Override
              protected void onEnable() {
                  // Undoes onDisable's attribute and swallow, unless the combo is read-only.
                  super.onEnable();
                  if (!readOnly) {
                      this.getInputEl().dom.removeAttribute("readonly");
                      if (swEv != null) {
                          this.removeSwallow(swEv);
                          swEv = null;
                      }
                  }
              }
          };
          // Validates on blur and completes typed text from the list.
          combo.setValidateOnBlur(true);
          combo.setTypeAhead(true);
          // "combo-std" always auto-selects its first value and renders its list lazily; other
          // kinds auto-select only when auto_select is true.
          if ("combo-std".equals(nodeName)) {
              combo.setData(AUTO_SELECT, true);
              combo.setLazyRender(true);
          }
          boolean isAutoSelect = MapUtils.getBooleanAttribute(mapAttributes, "auto_select");
          if (isAutoSelect) {
              combo.setData(AUTO_SELECT, true);
          }
          // With autoselect_single, customizeComboBox selects the only value when exactly one
          // value is offered and none is selected.
          boolean isAutoSelectSingle = MapUtils.getBooleanAttribute(mapAttributes, "autoselect_single");
          if (isAutoSelectSingle) {
              combo.setData("autoselect_single", true);
          }
          // Only "combo-editable" accepts text that is not in the list; the other kinds force a
          // selection from the store.
          if ("combo-editable".equals(nodeName)) { // Editable
              combo.setData("editable", true);
              combo.setForceSelection(false);
          } else {
              combo.setForceSelection(true);
          }

          // An invalid query_delay such as "fast" is logged and the combo keeps its default delay.
          String sQueryDelay = MapUtils.getAttribute(mapAttributes, "query_delay");
          if (!StringUtils.isNullOrEmpty(sQueryDelay)) {
              try {
                  int query_delay = Integer.parseInt(sQueryDelay);
                  combo.setQueryDelay(query_delay);
              } catch (NumberFormatException nfe) {
                  LOG.warning("invalid query_delay");
              }
          }

          // setup no_client_filter for client side filtering
          boolean no_client_filter = MapUtils.getBooleanAttribute(mapAttributes, "no_client_filter", false);
          // Passed as-is; the attribute defaults to false when absent.
          combo.setNoClientFilter(no_client_filter);

          String sTriggerAction = MapUtils.getAttribute(mapAttributes, "trigger_action");
          if (!StringUtils.isNullOrEmpty(sTriggerAction)) {
              // Values starting with "ALL" (case-sensitive) trigger the full list; anything else
              // triggers a query. For example "ALL_VALUES" selects ALL while "all" selects QUERY;
              // the raw string is also stored in the data.
              ComboBox.TriggerAction triggerAction = sTriggerAction.startsWith("ALL") ? ComboBox.TriggerAction.ALL : ComboBox.TriggerAction.QUERY;
              combo.setTriggerAction(triggerAction);
              combo.setData("trigger_action", sTriggerAction);
          }
          o = combo;
      } else

      if ("duallist".equals(nodeName)) {
          // Dual list field; its source and selected lists are filled in customizeComponent.
          D2DualListField duallist = new D2DualListField();
          o = duallist;
      } else

      if ("hyperlink".equals(nodeName)) {
          // Multi-value hyperlinks use a list field and single values a text field; both are
          // flagged as assistable hyperlinks, and customizeComponent reads those flags.
          boolean isMultiple = MapUtils.getBooleanAttribute(mapAttributes, "is_multiple");
          if (isMultiple) {
            X3ListField<LabelledValueBean> list = new X3ListField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                // Typed values become beans whose label and value are the same text.
                return new LabelledValueBean(value, value);
              }
            };
            o = list;
          }
          else {
            X3TextField<LabelledValueBean> txtField = new X3TextField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                return new LabelledValueBean(value, value);
              }
            };
            o = txtField;
          }
          ((Component)o).setData("assistable", true);
          ((Component)o).setData("assistanceHyperlink", true);

      } else

      if ("list".equals(nodeName) || "list-editable".equals(nodeName)) {
          // An optional resource file name is handed to the list as its messages source at the end
          // of this branch.
          String resourceBundle = MapUtils.getAttribute(mapAttributes, "resource_file");

          X3ListField<LabelledValueBean> list = new X3ListField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                  return new LabelledValueBean(value, value);
              }
          };
          o = list;

          // The autoselect and update flags are stored as data and evaluated in customizeComponent
          // once the values are known.
          boolean isAutoSelectSingle = MapUtils.getBooleanAttribute(mapAttributes, "autoselect_single");
          if (isAutoSelectSingle) {
              list.setData("autoselect_single", true);
          }

          boolean isAutoSelectMulti = MapUtils.getBooleanAttribute(mapAttributes, "autoselect_multi");
          if (isAutoSelectMulti) {
              list.setData("autoselect_multi", true);
          }

          boolean isUpdateUponEdit = MapUtils.getBooleanAttribute(mapAttributes, "update_upon_edit");
          if (isUpdateUponEdit) {
              list.setData("update_upon_edit", true);
          }

          // "list-editable" is flagged editable; customizeComponent turns the flag into
          // setEditable.
          if ("list-editable".equals(nodeName)) {
              list.setData("editable", true);
          }

          if (resourceBundle != null) {
              list.setMessages(resourceBundle);
          }
      } else

      if ("dctm-relation".equals(nodeName) || "dctm-folder".equals(nodeName) || "dctm-document".equals(nodeName)) {
          // Relation, folder and document pickers share one branch. is_multiple picks a list or a
          // single text field, the inner control is read-only, and the assistance flags select
          // which picker dialog customizeComponent configures.
          boolean isMultiple = MapUtils.getBooleanAttribute(mapAttributes, "is_multiple");
          boolean isRelatedDocumentsConfigured = MapUtils.getBooleanAttribute(mapAttributes, "showRelatedDocuments");
          // Logged at INFO level for every dctm node built.
          LOG.info("DialogFactory isRelatedDocumentsConfigured : " + isRelatedDocumentsConfigured);

          if (isMultiple) {
            X3ListField<LabelledValueBean> list = new X3ListField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                return new LabelledValueBean(value, value);
              }
            };

            // Only relations get the "removable" flag.
            if ("dctm-relation".equals(nodeName)) {
              list.setData("removable", true);
            }
            // The inner list is read-only, so values are changed only through the assistance flags
            // set below.
            list.getListField().setReadOnly(true);

            // Tells the list whether the related-documents option was configured on the node.
            list.setIsAddRelationsConfigured(isRelatedDocumentsConfigured);

            o = list;
            ((Component)o).setData("is_multiple", isMultiple);
          }
          else {
            X3TextField<LabelledValueBean> txtField = new X3TextField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                return new LabelledValueBean(value, value);
              }
            };
            if ("dctm-relation".equals(nodeName)) {
              txtField.setData("removable", true);
            }
            // The single-value text input is read-only, like the list variant.
            txtField.getTextField().setReadOnly(true);
            o = txtField;
          }
          ((Component)o).setData("assistable", true);
          // Folders get the folder flag and both relation and document nodes get the file flag,
          // along with the shared assistance options object.
          if ("dctm-folder".equals(nodeName)) {
              ((Component)o).setData("assistanceDctmFolder", true);
          } else {
              ((Component)o).setData("assistanceDctmFile", true);
          }
          ((Component)o).setData("assistanceOptions", assistanceBrowseOptions);
      } else

      if ("file".equals(nodeName)) {
          // Multi-file fields use X3FileListField with the thin-client flag passed through; single
          // files use the thin-client file field or a plain X3TextField.
          boolean isMultiple = MapUtils.getBooleanAttribute(mapAttributes, "is_multiple");
          if (isMultiple) {
              // Copied into a final local so the anonymous subclass below can use it.
              final boolean useThinClient = isThinClient;
              X3FileListField<LabelledJSOValueBean> list = new X3FileListField<LabelledJSOValueBean>(useThinClient) {
                  @Override
                  protected LabelledJSOValueBean createModelData(String value) {
                      return new LabelledJSOValueBean(value, value);
                  }
              };
              o = list;

          }
          else {
            X3TextField<LabelledValueBean> txtField;
            if (isThinClient) {
                txtField = new X3ThinClientFileField<LabelledValueBean>() {
                  @Override
                  protected LabelledValueBean createModelData(String value) {
                    return new LabelledValueBean(value, value);
                  }
                };
            } else {
                txtField = new X3TextField<LabelledValueBean>() {

                  @Override
                  protected LabelledValueBean createModelData(String value) {
                    return new LabelledValueBean(value, value);
                  }
                };
            }
            o = txtField;
          }

          ((Component)o).setData("is_multiple", isMultiple);
          ((Component)o).setData("assistable", true);
          ((Component)o).setData("assistanceFile", true);
      } else

      if ("folder".equals(nodeName) || "combo-picker".equals(nodeName)) {
          // "folder" builds a text field and "combo-picker" an editable FilterComboBoxAssist; both
          // then share the restrict and assistance handling below.
          if ("folder".equals(nodeName)) {
              X3TextField<LabelledValueBean> txtField = new X3TextField<LabelledValueBean>() {
                  @Override
                  protected LabelledValueBean createModelData(String value) {
                      return new LabelledValueBean(value, value);
                  }
              };
              o = txtField;
          } else {
              FilterComboBoxAssist<LabelledValueBean> folderField = new FilterComboBoxAssist<LabelledValueBean>();
              folderField.setListEditable(true);
              o = folderField;
          }

          // restrict is defined for all picker-components
          String sRestrict = MapUtils.getAttribute(mapAttributes, "restrict");
          // Outside thin clients the field is flagged for folder assistance, with the optional
          // restrict value. On thin clients it is masked instead.
          if (!isThinClient) {
              if (sRestrict != null) {
                  ((Component)o).setData("restrict", sRestrict);
              }
              ((Component)o).setData("assistable", true);
              ((Component)o).setData("assistanceFolder", true);
          } else {
              ((Component)o).mask();
              // the masked field is not required
              mapAttributes.put("required", "false");
          }
      } else

      if ("button".equals(nodeName)) {
            // Plain button; only the width attribute is applied in customizeComponent.
            o = new Button();
      } else

      if ("search-property-criteria-table".equals(nodeName)) {
          // Built with the current containerUid, so initAssistance must run before these nodes are
          // created.
          o = new SearchPropertyCriteriaTable(containerUid);
      } else

      if ("taxo-tree".equals(nodeName)) {
          // Taxonomy tree; customizeComponent stores each child node's data element on it.
          o = new TreeTaxonomyComponent();
      } else

      if ("search-category-tree".equals(nodeName)) {
          // Category tree tied to the current container uid.
          o = new X3SearchCategoryTree(containerUid);
      } else

      if ("tree-field".equals(nodeName)) {
          // Tree component; its value, content and menu types and its object id are set in
          // customizeComponent.
          o = new X3TreeComponent(containerUid);
      } else

      if ("tree-toc-field".equals(nodeName)) {
          // Table-of-contents tree tied to the current container uid.
          o = new X3TreeTocComponent(containerUid);
      } else

      if ("toolbar".equals(nodeName)) {
          // Toolbar
          o = new ToolBar();
          ((Component)o).addStyleName("x3-toolbar");
          ((ToolBar)o).setAutoWidth(true);
      }

    // Every created widget passes through customizeComponent before it is returned; unknown names
    // return null with a warning.
    if (o != null) {
      LOG.finer("Component found");
      customizeComponent((Component)o, mapAttributes, nodeObj, mode, applySkin);
    } else {
      LOG.log(Level.WARNING, "Component not found");
    }
    return (Component)o;
  }

    /* ************************************************************************************************** */

    /* set attributes condition on Component (field not a column) */

    /* ************************************************************************************************** */

    @SuppressWarnings("deprecation")
    private static void setConditionComponent(Component component, Map<String, Object> mapAttributes, String mode, Set<String> alreadyUsedAttrs) {
        // Required
        alreadyUsedAttrs.add("required");
        // Every key read here is recorded in alreadyUsedAttrs, so customizeComponent removes them
        // from the map instead of copying them as raw data. The results are stored as component
        // data ("required", "visible", "enabled", the condition objects and the group keys) that
        // later code reads.
        alreadyUsedAttrs.add("condition_required_" + mode);
        alreadyUsedAttrs.add("advancedView_required");
        alreadyUsedAttrs.add("condition_required");

        // Required when either "required" or the mode-specific key is true; for mode "edit" the
        // key is "condition_required_edit".
        boolean isRequired = MapUtils.getBooleanAttribute(mapAttributes, "required")
                || MapUtils.getBooleanAttribute(mapAttributes, "condition_required_" + mode);
        String conditionRequired = MapUtils.getAttribute(mapAttributes, "condition_required");
        boolean isAdvancedViewRequired = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_required");
        // A condition is considered only when the field starts out required. For example, with
        // required absent and condition_required "true", the field stays optional.
        if (isRequired && !isAdvancedViewRequired) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionRequired)) {
                // In the simple view, "true" or "false" (any case, trimmed) decides directly; any
                // other text is parsed into Conditions and stored while the field stays required
                // for now.
                if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = true;
                } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = false;
                } else if (!Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    Conditions conditionsForRequired = ConditionBean.initConditions(conditionRequired);
                    component.setData("condition_required", conditionsForRequired);
                }
            }
        } else if (isRequired && !StringUtils.isNullOrEmpty(conditionRequired)) {
            // Advanced view
            if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = true;
            } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = false;
            } else {
                AdvancedConditions conditionsForRequired = ConditionBean.initAdvancedConditions(conditionRequired);
                if (conditionsForRequired != null && !conditionsForRequired.isEmpty()) {
                    component.setData("condition_required", conditionsForRequired);
                }
            }
        }

        // Manage condition required group
        String conditionGroupRequired = MapUtils.getAttribute(mapAttributes, "condition_required_group");
        // A group name is stored together with its dependency list; the dependency may be null
        // when the attribute is missing.
        if (!StringUtils.isNullOrEmpty(conditionGroupRequired)) {
            component.setData("condition_required_group", conditionGroupRequired);
            String groupRequiredDep = MapUtils.getAttribute(mapAttributes, "group_required_dep");
            component.setData("group_required_dep", groupRequiredDep);
        }

        // Combos are marked to get no empty entry, which takes effect the next time
        // setFieldValueComboHelper fills the store. Other text fields refuse blanks, X3TextField
        // and radio groups get their own required flags, and every required component carries
        // "required" data for the custom validators.
        if (isRequired) {
            if (component instanceof TextField) {
                // ComboBox is tested inside the TextField branch because combos are text fields
                // and need the empty-option handling instead of setAllowBlank.
                if (component instanceof ComboBox) {
                    ((ComboBox<?>) component).setData("empty_option", false);
                } else {
                    ((TextField<?>) component).setAllowBlank(!isRequired);
                }
            } else if (component instanceof X3TextField) {
                ((X3TextField) component).setRequired(isRequired);
            } else if (component instanceof RadioGroup) {
                ((RadioGroup) component).setSelectionRequired(isRequired);
            }
            component.setData("required", true);
        }

        // Visible
        alreadyUsedAttrs.add("condition_visible_" + mode);
        alreadyUsedAttrs.add("advancedView_visible");
        alreadyUsedAttrs.add("condition_visible");
        // by default the field is visible
        boolean isVisible = MapUtils.getBooleanAttribute(mapAttributes, "condition_visible_" + mode, true);
        boolean initVisible = isVisible;
        String conditionVisible = MapUtils.getAttribute(mapAttributes, "condition_visible");
        boolean isAdvancedViewVisible = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_visible");
        // Same structure as for required: "false" hides the field, "true" keeps it, and other text
        // becomes a stored condition, but only when the field starts visible.
        if (isVisible && !isAdvancedViewVisible) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionVisible)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    isVisible = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    Conditions conditionsForVisible = ConditionBean.initConditions(conditionVisible);
                    component.setData("condition_visible", conditionsForVisible);
                }
            }
        } else if (isVisible && !StringUtils.isNullOrEmpty(conditionVisible)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                isVisible = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                AdvancedConditions conditionsForVisible = ConditionBean.initAdvancedConditions(conditionVisible);
                if (conditionsForVisible != null && !conditionsForVisible.isEmpty()) {
                    component.setData("condition_visible", conditionsForVisible);
                }
            }
        }

        // Manage condition visible group
        String conditionGroupVisible = MapUtils.getAttribute(mapAttributes, "condition_visible_group");
        // The group name and its dependency are stored for grouped visibility handling.
        if (!StringUtils.isNullOrEmpty(conditionGroupVisible)) {
            component.setData("condition_visible_group", conditionGroupVisible);
            String groupVisibleDep = MapUtils.getAttribute(mapAttributes, "group_visible_dep");
            component.setData("group_visible_dep", groupVisibleDep);
        }

        // Both keys are written for every component, so later code can rely on their presence.
        component.setData("visible", isVisible);
        component.setData("initVisible", isVisible && initVisible);

        // Enabled
        alreadyUsedAttrs.add("condition_enabled_" + mode);
        alreadyUsedAttrs.add("advancedView_enabled");
        alreadyUsedAttrs.add("condition_enabled");
        // The mode-specific key decides the initial enabled state and defaults to enabled.
        boolean isEnabled = MapUtils.getBooleanAttribute(mapAttributes, "condition_enabled_" + mode, true);
        boolean initEnabled = isEnabled;
        String conditionEnabled = MapUtils.getAttribute(mapAttributes, "condition_enabled");
        boolean isAdvancedViewEnabled = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_enabled");
        // Same rules as for visibility: "false" disables, "true" keeps, and other text becomes a
        // stored condition.
        if (isEnabled && !isAdvancedViewEnabled) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionEnabled)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    isEnabled = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    Conditions conditionsForEnabled = ConditionBean.initConditions(conditionEnabled);
                    component.setData("condition_enabled", conditionsForEnabled);
                }
            }
        } else if (isEnabled && !StringUtils.isNullOrEmpty(conditionEnabled)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                isEnabled = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                AdvancedConditions conditionsForEnabled = ConditionBean.initAdvancedConditions(conditionEnabled);
                if (conditionsForEnabled != null && !conditionsForEnabled.isEmpty()) {
                    component.setData("condition_enabled", conditionsForEnabled);
                }
            }
        }

        // Manage condition enabled group
        String conditionGroupEnabled = MapUtils.getAttribute(mapAttributes, "condition_enabled_group");
        // Grouped enabling stores its group name and dependency in the same way.
        if (!StringUtils.isNullOrEmpty(conditionGroupEnabled)) {
            component.setData("condition_enabled_group", conditionGroupEnabled);
            String groupEnableDep = MapUtils.getAttribute(mapAttributes, "group_enabled_dep");
            component.setData("group_enabled_dep", groupEnableDep);
        }

        // Written for every component, whatever its type.
        component.setData("enabled", isEnabled);
        component.setData("initEnabled", isEnabled && initEnabled);

        // ReadOnly
        alreadyUsedAttrs.add("readonly");
        // Only a true value is applied and only to fields; "false" does not clear a read-only
        // state set earlier.
        boolean isReadOnly = MapUtils.getBooleanAttribute(mapAttributes, "readonly");
        if (isReadOnly && component instanceof Field<?>) {
            ((Field<?>) component).setReadOnly(isReadOnly);
        }
        // Validation Expression / Message
        alreadyUsedAttrs.add("condition_validation");
        alreadyUsedAttrs.add("validation_message");
        // Date fields receive the expression as parsed Conditions. Text fields and X3TextField
        // receive it as a regex with its message after a trial RegExp.compile; a pattern that
        // fails to compile is logged and not applied.
        String conditionValidation = MapUtils.getAttribute(mapAttributes, "condition_validation");
        if (!StringUtils.isNullOrEmpty(conditionValidation)) {
            String messageValidation = MapUtils.getAttribute(mapAttributes, "validation_message");
            // DateTimeField is checked before TextField
            if (component instanceof DateTimeField) {
                Conditions conditionsForValidation = ConditionBean.initConditions(conditionValidation);
                component.setData("condition_validation", conditionsForValidation);
                component.setData("validation_message", messageValidation);
            } else if (component instanceof TextField<?>) {
                try {
                    RegExp.compile(conditionValidation);
                    ((TextField<?>) component).getMessages().setRegexText(messageValidation);
                    ((TextField<?>) component).setRegex(conditionValidation);
                } catch (Exception e) {
                    LOG.warning("regexp " + conditionValidation + " invalid");
                }
            } else if (component instanceof X3TextField) {
                try {
                    RegExp.compile(conditionValidation);
                    ((X3TextField) component).setRegex(conditionValidation, messageValidation);
                } catch (Exception e) {
                    LOG.warning("regexp " + conditionValidation + " invalid");
                }
            }
        }
    }

    /* ************************************************************************************************** */

    /* set attributes condition on column (grid) */

    /* ************************************************************************************************** */

    private static void setConditionColumn(Map<String, Object> options, Map<String, Object> mapAttributes, String mode, Set<String> alreadyUsedAttrs) {
        // Required
        alreadyUsedAttrs.add("required");
        // Column variant of setConditionComponent: the same rules, but results go into the column
        // options map instead of component data, and required is recorded only when true.
        alreadyUsedAttrs.add("condition_required_" + mode);
        alreadyUsedAttrs.add("advancedView_required");
        alreadyUsedAttrs.add("condition_required");
        boolean isRequired = MapUtils.getBooleanAttribute(mapAttributes, "required")
                || MapUtils.getBooleanAttribute(mapAttributes, "condition_required_" + mode);
        String conditionRequired = MapUtils.getAttribute(mapAttributes, "condition_required");
        boolean isAdvancedViewRequired = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_required");
        // Simple and advanced views follow the same decision table as the component version.
        if (isRequired && !isAdvancedViewRequired) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionRequired)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = true;
                } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = false;
                } else if (!Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    Conditions conditionsForRequired = ConditionBean.initConditions(conditionRequired);
                    options.put("condition_required", conditionsForRequired);
                }
            }
        } else if (isRequired && !StringUtils.isNullOrEmpty(conditionRequired)) {
            // Advanced view
            if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = true;
            } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = false;
            } else {
                AdvancedConditions conditionsForRequired = ConditionBean.initAdvancedConditions(conditionRequired);
                if (conditionsForRequired != null && !conditionsForRequired.isEmpty()) {
                    options.put("condition_required", conditionsForRequired);
                }
            }
        }
        // Only a true required flag is put; an absent key means the column is optional.
        if (isRequired) {
            options.put("required", true);
        }
        // Visible
        alreadyUsedAttrs.add("condition_visible_" + mode);
        alreadyUsedAttrs.add("advancedView_visible");
        alreadyUsedAttrs.add("condition_visible");
        // by default the field is visible
        boolean isVisible = MapUtils.getBooleanAttribute(mapAttributes, "condition_visible_" + mode, true);
        boolean initVisible = isVisible;
        String conditionVisible = MapUtils.getAttribute(mapAttributes, "condition_visible");
        boolean isAdvancedViewVisible = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_visible");
        // "false" hides the column, and other non-"true" text becomes a condition stored in the
        // options.
        if (isVisible && !isAdvancedViewVisible) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionVisible)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    isVisible = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    Conditions conditionsForVisible = ConditionBean.initConditions(conditionVisible);
                    options.put("condition_visible", conditionsForVisible);
                }
            }
        } else if (isVisible && !StringUtils.isNullOrEmpty(conditionVisible)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                isVisible = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                AdvancedConditions conditionsForVisible = ConditionBean.initAdvancedConditions(conditionVisible);
                if (conditionsForVisible != null && !conditionsForVisible.isEmpty()) {
                    options.put("condition_visible", conditionsForVisible);
                }
            }
        }
        // visible and enabled are always present in the options, unlike required.
        options.put("visible", isVisible);
        options.put("initVisible", isVisible && initVisible);

        // Enabled
        alreadyUsedAttrs.add("condition_enabled_" + mode);
        alreadyUsedAttrs.add("advancedView_enabled");
        alreadyUsedAttrs.add("condition_enabled");
        boolean isEnabled = MapUtils.getBooleanAttribute(mapAttributes, "condition_enabled_" + mode, true);
        boolean initEnabled = isEnabled;
        boolean isAdvancedViewEnabled = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_enabled");
        String conditionEnabled = MapUtils.getAttribute(mapAttributes, "condition_enabled");
        // Enabled follows the same rules as visible.
        if (isEnabled && !isAdvancedViewEnabled) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionEnabled)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    isEnabled = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    Conditions conditionsForEnabled = ConditionBean.initConditions(conditionEnabled);
                    options.put("condition_enabled", conditionsForEnabled);
                }
            }
        } else if (isEnabled && !StringUtils.isNullOrEmpty(conditionEnabled)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                isEnabled = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                AdvancedConditions conditionsForEnabled = ConditionBean.initAdvancedConditions(conditionEnabled);
                if (conditionsForEnabled != null && !conditionsForEnabled.isEmpty()) {
                    options.put("condition_enabled", conditionsForEnabled);
                }
            }
        }
        options.put("enabled", isEnabled);
        options.put("initEnabled", isEnabled && initEnabled);
        // Validation Expression / Message
        alreadyUsedAttrs.add("condition_validation");
        alreadyUsedAttrs.add("validation_message");
        // Columns keep the validation text as a raw string without compiling it; the cell code
        // receives it through the options.
        String conditionValidation = MapUtils.getAttribute(mapAttributes, "condition_validation");
        if (!StringUtils.isNullOrEmpty(conditionValidation)) {
            String messageValidation = MapUtils.getAttribute(mapAttributes, "validation_message");
            options.put("condition_validation", conditionValidation);
            options.put("validation_message", messageValidation);
        }

    }

    /* ************************************************************************************************** */

    /* Set CSS style on field in error or deprecated */

    /* ************************************************************************************************** */

    public static void setFieldDataError(Field<?> field) {
        // Gestion Style Data Error
        LOG.finer("Set Field Style");
        // Recomputes the "Error" and "Deprecated" flags of a multi-value field or combo from its
        // items and stores them as data on the field; getFieldValueInError reads these flags.
        // Fields of any other type are left untouched.
        if (field instanceof MultiField<?>) {
            LOG.finer("MultiField");
            if (field instanceof RadioGroup) {
                LOG.finer("RadioGroup");
                RadioGroup group = (RadioGroup) field;
                boolean isError = false;
                boolean isDepecrated = false;
                // For radio groups only the selected radio counts; with nothing selected both
                // flags become false.
                Radio rd = group.getValue();
                if (rd != null) {
                    Boolean isErrorCk = (Boolean) rd.getData("Error");
                    if (isErrorCk != null && isErrorCk) {
                        isError = true;
                    }
                    Boolean isDeprecatedCk = (Boolean) rd.getData("Deprecated");
                    if (isDeprecatedCk != null && isDeprecatedCk) {
                        isDepecrated = true;
                    }
                }
                group.setData("Error", isError);
                group.setData("Deprecated", isDepecrated);
            } else if (field instanceof CheckBoxGroup) {
                LOG.finer("CheckBoxGroup");
                CheckBoxGroup group = (CheckBoxGroup) field;
                boolean isError = false;
                boolean isDepecrated = false;
                // For checkbox groups every box returned by getValues is inspected, and one
                // flagged box is enough to flag the group.
                for (CheckBox ck : group.getValues()) {
                    Boolean isErrorCk = (Boolean) ck.getData("Error");
                    if (isErrorCk != null && isErrorCk) {
                        isError = true;
                    }
                    Boolean isDeprecatedCk = (Boolean) ck.getData("Deprecated");
                    if (isDeprecatedCk != null && isDeprecatedCk) {
                        isDepecrated = true;
                    }
                }
                group.setData("Error", isError);
                group.setData("Deprecated", isDepecrated);
            } else if (field instanceof X3ListField<?>) {
                LOG.finer("X3ListField");
                X3ListField<LabelledValueBean> list = (X3ListField<LabelledValueBean>) field;
                boolean isError = false;
                boolean isDepecrated = false;
                // For X3ListField every stored entry counts, whether selected or not, based on
                // substrings of its className.
                for (int i = 0; i < list.getListField().getStore().getCount(); i++) {
                    LabelledValueBean selectedValue = list.getListField().getStore().getAt(i);
                    String className = (String) selectedValue.get("className");
                    if (className != null) {
                        // Substring matching means a className such as "ErrorDeprecated" sets both
                        // flags.
                        if (className.contains("Error")) {
                            isError = true;
                        }
                        if (className.contains("Deprecated")) {
                            isDepecrated = true;
                        }
                    }
                }
                list.setData("Error", isError);
                list.setData("Deprecated", isDepecrated);
            }
        } else if (field instanceof ComboBox) {
            LOG.finer("ComboBox");
            ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>) field;
            setFieldDataErrorComboHelper(combo);
        }
    }

    /**
     * Scans the combo's current selection, sets both flags, and adds or removes the matching CSS
     * classes. A "HideInitialInvalid" marker suppresses the classes but not the flags. Example:
     * className "Error HideInitialInvalid" gives Error data true with no "Error" class.
     */
    private static void setFieldDataErrorComboHelper(ComboBox<LabelledValueBean> combo) {
        boolean isError = false;
        boolean isDepecrated = false;
        boolean isHideInitialInvalid = false;
        for (LabelledValueBean selectedValue : combo.getSelection()) {
            String className = (String) selectedValue.get("className");
            if (className != null) {
                if (className.contains("Error")) {
                    isError = true;
                }
                if (className.contains("Deprecated")) {
                    isDepecrated = true;
                }
                if (className.contains("HideInitialInvalid")) {
                    isHideInitialInvalid = true;
                }

            }
        }
        if (isError && !isHideInitialInvalid) {
            combo.addStyleName("Error");
        } else {
            combo.removeStyleName("Error");
        }
        if (isDepecrated && !isHideInitialInvalid) {
            combo.addStyleName("Deprecated");
        } else {
            combo.removeStyleName("Deprecated");
        }
        combo.setData("Error", isError);

        combo.setData("Deprecated", isDepecrated);

        combo.setData("HideInitialInvalid", isHideInitialInvalid);
    }

    /* ************************************************************************************************** */

    /* Set field value cases (generic, column, etc.) */

    /* ************************************************************************************************** */

    public static void setFieldValue(Field<?> field, List<?> selectedValues, String sLabel, String value, String mappedValue) {
        // Convenience overload: replaces the selection, outside any grid, with no uniqueness
        // filtering.
        setFieldValue(field, selectedValues, sLabel, value, mappedValue, false, null, null);
    }

    /**
     * Overload that lets combos keep their current selection when the store is refilled.
     */
    public static void setFieldValue(Field<?> field, List<?> selectedValues, String sLabel, String value, String mappedValue, boolean keepSelection) {
        setFieldValue(field, selectedValues, sLabel, value, mappedValue, keepSelection, null, null);
    }

    /**
     * Overload for grid cells; the grid lets combos obtain their values through GridUtils.
     */
    public static void setFieldValue(Field<?> field, List<?> selectedValues, String sLabel, String value, String mappedValue, SSBGrid<?> grid) {
        setFieldValue(field, selectedValues, sLabel, value, mappedValue, false, grid, null);
    }
    /**
     * Writes a value into any supported field. Branches are tested in order and the first match
     * wins: HtmlEditor, the multi-value fields, CheckBox, LabelField, ListField, the text-field
     * family, AdapterField, then a generic setValue. Every path ends with setFieldDataError, so
     * the error flags always reflect the new value.
     */
    public static void setFieldValue(Field field,
                                     List selectedValues,
                                     String sLabel,
                                     String value,
                                     String mappedValue,
                                     boolean keepSelection,
                                     SSBGrid<?> grid,
                                     List<String> usedComboValueList) {
        LOG.finer("Set Field Value");
        if (field instanceof HtmlEditor) {
            LOG.finer("HtmlEditor");
            HtmlEditor htmlEdit = (HtmlEditor)field;
            // Without a toolbar the editor shows the label text; with a toolbar it shows the
            // value.
            if(!htmlEdit.isShowToolbar()){
                htmlEdit.setValue(sLabel);
            }else{
                htmlEdit.setValue(value);
            }
        } else if (field instanceof MultiField<?>) {
            LOG.finer("MultiField");
            // Creates one checkbox per entry of the "xmlIsland" data and checks those whose value
            // is in selectedValues, which here holds plain value strings. A className containing
            // Error or Deprecated sets the matching data and is added as a CSS class.
            if (field instanceof CheckBoxGroup) {
                LOG.finer("CheckBoxGroup");
                CheckBoxGroup group = (CheckBoxGroup)field;
                List<LabelledValueBean> values = (List<LabelledValueBean>)group.getData("xmlIsland");
                if (values != null) {
                    for (LabelledValueBean v : values) {
                        CheckBox ck = new CheckBox();
                        ck.setBoxLabel(v.getLabel());
                        ck.setData("keyValue", v.getValue());
                        String className = (String)v.get("className");
                        if (className != null) {
                            if (className.contains("Error")) {
                                ck.setData("Error", true);
                            }
                            if (className.contains("Deprecated")) {
                                ck.setData("Deprecated", true);
                            }
                            ck.addStyleName(className);
                        }
                        group.add(ck);
                        if (selectedValues != null && selectedValues.contains(v.getValue())) {
                            ck.setValue(true);
                            group.setValue(ck);
                            LOG.finer("Value: "+group.getValue());
                        }
                    }
                }
            } else if (field instanceof RadioGroup) {
                LOG.finer("RadioGroup");
                RadioGroup group = (RadioGroup)field;
                List<LabelledValueBean> values = (List<LabelledValueBean>)group.getData("xmlIsland");
                if (values != null) {
                    for (LabelledValueBean v : values) {
                        // Radio subclass: with the group's force_event set it reports an empty old
                        // value on change. On render, a read-only radio gets the disabled
                        // attribute and a disabled radio marks its parent with x-item-disabled.
                        Radio rad = new com.emc.x3.client.widget.form.Radio() {
                            @Override
                            protected void fireChangeEvent(Object oldValue, Object value) {
                                if (this.group != null && this.group.getData("force_event") != null) {
                                    super.fireChangeEvent("", value);
                                } else {
                                    super.fireChangeEvent(oldValue, value);
                                }
                            };
                            @Override
                            public void render(com.google.gwt.user.client.Element target, int index) {
                                super.render(target, index);
                                if (readOnly) {
                                    getElement().setAttribute("disabled", "");
                                }
                                if (disabled && getElement().hasParentElement()) {
                                    (getElement().getParentElement()).addClassName("x-item-disabled");
                                }
                            };
                        };
                        if (group.getData("force_event") != null) {
                            group.setData("force_event", true);
                        }
                        rad.setBoxLabel(v.getLabel());
                        rad.setData("keyValue", v.getValue());
                        // All radios share the group id as their name, which makes the browser
                        // treat them as one exclusive set.
                        rad.setName(group.getId());
                        // Uses the static tooltip, which customizeComponent has just set from the
                        // group's tip attribute.
                        rad.setToolTip(sTip);
                        String className = (String)v.get("className");
                        if (className != null) {
                            if (className.contains("Error")) {
                                rad.setData("Error", true);
                            }
                            if (className.contains("Deprecated")) {
                                rad.setData("Deprecated", true);
                            }
                            rad.addStyleName(className);
                        }
                        group.add(rad);
                        if (selectedValues != null && selectedValues.contains(v.getValue())) {
                            rad.setValue(true);
                            group.setValue(rad);
                            LOG.finer("Value: "+group.getValue());
                        }
                        // An entry whose enable value is "false" produces a radio that is both
                        // disabled and read-only.
                        if (v.getEnable().equals("false")) {
                            rad.disable();
                            rad.setReadOnly(true);
                        }
                    }
                }
            } else if (field instanceof X3TextField) {
                LOG.finer("X3TextField");
                X3TextField<LabelledValueBean> txtField = (X3TextField<LabelledValueBean>)field;
                // The mapped value fills the first constructor slot and the raw value the second.
                // For example mapped "Draft" with value "D" gives ("Draft","D"), and mapped
                // "Draft" alone gives ("Draft","Draft"). With both null the field keeps its
                // current value.
                LabelledValueBean lvb = null;
                if (mappedValue != null && value != null) {
                    lvb = new LabelledValueBean(mappedValue, value);
                } else if (mappedValue != null) {
                    lvb = new LabelledValueBean(mappedValue, mappedValue);
                } else if (value != null) {
                    lvb = new LabelledValueBean(value, value);
                }
                if (lvb != null) {
                    txtField.setModelValue(lvb);
                }
            } else if (field instanceof X3ListField) {
                LOG.finer("X3ListField");
                X3ListField<LabelledValueBean> list = (X3ListField<LabelledValueBean>)field;
                StopWatch.start("listSetFieldValue", LOG);

                // if field is a ListField with values returned by service, add all values from service (unless the list is filtered)
                // otherwise, we keep the fields from the dialog itself
                if ((field.getData("isFilteredFromAssistance") == null || !((Boolean)field.getData("isFilteredFromAssistance"))) && selectedValues != null) {
                    StopWatch.lapAndReset("listSetFieldValue");
                    list.getListField().getStore().removeAll();
                    StopWatch.lapAndReset("listSetFieldValue");
                    list.getListField().getStore().add(selectedValues);
                    StopWatch.lapAndReset("listSetFieldValue");
                    list.getListField().getStore().commitChanges();
                    if (LOG.isLoggable(Level.FINEST)) {
                        for (LabelledValueBean selectedValue : (List<LabelledValueBean>)selectedValues) {
                            LOG.log(Level.FINEST, "Value: "+selectedValue.toString());
                        }
                        StopWatch.lapAndReset("listSetFieldValue");
                    }
                }

                // align the class names of the stored values with the reference values of the `xmlIsland` data
                if (field.getData("isFilteredFromAssistance") == null || !((Boolean)field.getData("isFilteredFromAssistance"))) {
                    for (LabelledValueBean labelledValueBean : list.getListField().getStore().getModels()) {
                        String className = (String)labelledValueBean.get("className");
                        // Editable lists drop any className, because typed values are not checked
                        // against the reference list.
                        if (list.isEditable()) {
                            if (!StringUtils.isNullOrEmpty(className)) {
                                className = "";
                            }
                        } else if ((field.getData("asynchronous") == null || !((Boolean)field.getData("asynchronous"))) &&
                                (field.getData("editable") == null || !((Boolean)field.getData("editable")))) {
                            // For non-async, non-editable lists an entry found in the reference
                            // copies its reference className (or drops its own when the reference
                            // has none).
                            List<LabelledValueBean> values = (List<LabelledValueBean>)list.getData("xmlIsland");
                            int pos = (values != null && !values.isEmpty() ? values.indexOf(labelledValueBean) : -1);
                            if (pos != -1) {
                                LabelledValueBean valueRef = values.get(pos);
                                String classNameRef = (String)valueRef.get("className");
                                if (StringUtils.isNullOrEmpty(classNameRef) && !StringUtils.isNullOrEmpty(className)) {
                                    className = "";
                                } else if (!StringUtils.isNullOrEmpty(classNameRef) && StringUtils.isNullOrEmpty(className) && !classNameRef.equals(className)) {
                                    className = classNameRef;
                                }
                            } else if (StringUtils.isNullOrEmpty(className)) {
                                className = "Error";
                            } else if (!className.contains("Error") || className.indexOf("Error") == className.indexOf("ErrorDeprecated")) {
                                className = "Error "+className;
                            }
                        }
                        // Only entries whose className actually changed are passed to
                        // store.update.
                        if (className != null && !className.equals(labelledValueBean.get("className"))) {
                            labelledValueBean.set("className", className);
                            list.getListField().getStore().update(labelledValueBean);
                        }
                    }
                    StopWatch.lapAndReset("listSetFieldValue");
                }
                StopWatch.end("listSetFieldValue");
            }
        } else if (field instanceof CheckBox) {
            LOG.finer("CheckBox");
            CheckBox bool = (CheckBox)field;
            // "T" or any case of "true" checks the box and any other non-null text unchecks it;
            // null leaves the check state unchanged while keyValue is still overwritten with null.
            if (value != null && (value.equals("T") || Boolean.valueOf(value))) {
                bool.setValue(true);
            } else if (value != null) {
                bool.setValue(Boolean.parseBoolean(value));
            }
            bool.setData("keyValue",value);
            LOG.finer("Value: "+bool.getValue());
        } else if (field instanceof LabelField) {
            //Label
            LOG.finer("LabelField");
            LabelField label = (LabelField)field;
            // The display prefers the HTML-encoded mapped value, while keyValue always stores the
            // raw value that getFieldValue later returns.
            if (mappedValue != null) {
                label.setValue(Format.htmlEncode(mappedValue));
                field.setData("keyValue",value);
            } else if (value != null) {
                label.setValue(Format.htmlEncode(value));
                field.setData("keyValue",value);
            }
            LOG.finer("Value: "+label.getValue());
        } else if (field instanceof ListField<?>) {
            LOG.finer("ListField");
            ListField<LabelledValueBean> list = (ListField<LabelledValueBean>)field;
            // Replaces the stored values and fires Change only when the count differs, so swapping
            // three entries for three others fires no event.
            if (selectedValues != null) {
                int prevCount = list.getStore().getCount();
                list.getStore().removeAll();
                list.getStore().add(selectedValues);
                list.getStore().commitChanges();
                if (prevCount != list.getStore().getCount()) {
                    FieldEvent e = new FieldEvent(list);
                    list.fireEvent(Events.Change, e);
                }
                if (LOG.isLoggable(Level.FINEST)) {
                    for (LabelledValueBean selectedValue : (List<LabelledValueBean>)selectedValues) {
                        LOG.log(Level.FINEST, "Value: "+selectedValue.toString());
                    }
                }
            }
        } else if (field instanceof TextField) {
            LOG.finer("TextField");
            // Numbers are parsed according to the spinner's editor type, Double or Integer; null
            // or unparsable text yields 0 and is logged, and other editor types leave the value
            // null.
            if ((Object)field instanceof SpinnerField) {
                LOG.finer("SpinnerField");
                SpinnerField spinnerField = (SpinnerField)(Object)field;
                Number iVal = null;
                if (spinnerField.getPropertyEditorType() == Double.class) {
                    iVal = 0d;
                    try {
                        if (value != null) {
                            iVal = Double.valueOf(value);
                        }
                    } catch (NumberFormatException nfe) {
                        LOG.log(Level.WARNING, "invalid double value for spinner", nfe);
                    }
                } else if (spinnerField.getPropertyEditorType() == Integer.class) {
                    iVal = 0;
                    try {
                        if (value != null) {
                            iVal = Integer.valueOf(value);
                        }
                    } catch (NumberFormatException nfe) {
                        LOG.log(Level.WARNING, "invalid integer value for spinner", nfe);
                    }
                }
                try {
                    spinnerField.setValue(iVal);
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "could not set value on spinner", e);
                }
            } else if ((Object)field instanceof TextArea) {
                LOG.finer("TextArea");
                TextArea textArea = (TextArea)(Object)field;
                // The mapped value is preferred; with both values null the text area keeps its
                // content.
                String sValue = (mappedValue != null ? mappedValue : value);
                if (sValue != null) {
                    textArea.setValue(sValue);
                }
                LOG.finer("Value: "+textArea.getValue());
            } else if (field instanceof DateTimeField) {
                // The display format comes from "mapping_format" or the editor's format, and the
                // input format from "value_format". A value plus an input format parses the value;
                // otherwise a non-empty mapped value is parsed with the display format. If parsing
                // throws, the value is retried with the input format, and the date stays unchanged
                // when all of this fails.
                LOG.finer("DateTimeField");
                DateTimeField dateField = (DateTimeField)field;
                Date date = null;
                com.google.gwt.i18n.client.DateTimeFormat dateTimeFormatGXT = null;
                com.google.gwt.i18n.client.DateTimeFormat dateTimeFormat = null;
                String mappingFormat = (String)field.getData("mapping_format");
                String valueFormat = null;
                if (mappingFormat != null) {
                    dateTimeFormatGXT = com.google.gwt.i18n.client.DateTimeFormat.getFormat(mappingFormat);
                } else {
                    dateTimeFormatGXT = dateField.getPropertyEditor().getFormat();
                }
                valueFormat = (String)field.getData("value_format");
                if (valueFormat != null) {
                    dateTimeFormat = com.google.gwt.i18n.client.DateTimeFormat.getFormat(valueFormat);
                }
                try {
                    LOG.finer("DateField value : " + value + " mappedValue : " + mappedValue);
                    if ((mappedValue != null) && (value != null && value.length() > 0) && (dateTimeFormat != null)) {
                        date = dateTimeFormat.parse(value);
                    } else if ((mappedValue != null) && (mappedValue.length() > 0)) {
                        date = dateTimeFormatGXT.parse(mappedValue);
                    } else if ((value != null && value.length() > 0) && (dateTimeFormat != null)) {
                        date = dateTimeFormat.parse(value);
                    } else {
                        if (dateTimeFormatGXT == null)
                            LOG.log(Level.SEVERE, "Display format for parsing the date value is null");
                        
                    }
                    
                } catch (IllegalArgumentException iae) {
                    LOG.log(Level.SEVERE, "Issue with the format parsing the date value : " + iae.getMessage());

                    try {
                        if ((value != null && value.length() > 0) && (dateTimeFormat != null)) {
                            date = dateTimeFormat.parse(value);
                        } else {
                            if (dateTimeFormat == null)
                                LOG.log(Level.SEVERE, "Input format for parsing the date value is null");
                            
                        }
                        
                    } catch (IllegalArgumentException iae2) {
                        LOG.log(Level.SEVERE, "Issue with the format parsing the date value : " + iae2.getMessage());
                    }

                }
                // The "#####" marker is remembered as the field's default instead of being parsed.
                if (!StringUtils.isNullOrEmpty(value) && value.equals("#####")) {
                    dateField.setData("default", "#####");
                }
                if (date != null) {
                    dateField.setValue(date);
                }
                LOG.finer("Value: "+date+" Using Format:"+dateTimeFormat);
            } else if (field instanceof ComboBox<?>) {
                LOG.finer("ComboBox");
                ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>)field;
                // Combos are filled and selected by setFieldValueComboHelper.
                setFieldValueComboHelper(combo, selectedValues, keepSelection, grid, usedComboValueList);
            } else {
                // Other text fields prefer the mapped value and keep their content when both
                // values are null.
                if (mappedValue != null) {
                    ((TextField)field).setValue(mappedValue);
                } else if (value != null) {
                    ((TextField)field).setValue(value);
                }
                LOG.finer("Default Value for TextField: "+((TextField)field).getValue());
            }
        } else if (field instanceof AdapterField) {
            LOG.finer("AdapterField");
            AdapterField adapter = (AdapterField)field;
            Widget widget = adapter.getWidget();
            if (widget instanceof Anchor) {
                LOG.finer("Anchor");
                Anchor anchor = (Anchor)widget;
                String sUrl = value;
                if (sUrl != null && sUrl.length() > 0) {
                    if (sUrl.indexOf("http://") != 0 &&
                            sUrl.indexOf("https://") != 0 &&
                            sUrl.indexOf("ftp://") != 0 &&
                            sUrl.indexOf("mailto:") != 0 &&
                            sUrl.indexOf("d2link:") != 0) {
                        sUrl = "http://" + sUrl;
                    }
                    LOG.finer("Value: "+sUrl);
                    anchor.setText(sUrl);
                }
            } else if (widget instanceof ColorPalette) {
                LOG.finer("ColorPalette");
                //ColorPalette
                if(!StringUtils.isNullOrEmpty(value)){
                    ColorPalette color = (ColorPalette)widget;
                    color.setValue(value);
                    field.fireEvent(Events.OnKeyUp);
                }
            } else if (widget instanceof Html) {
                LOG.finer("Html");
                //Static Text
                Html html = (Html)widget;
                // The node text stored as "contentHTML" is used as-is and wins. Otherwise the
                // label is HTML-encoded when "encodeHTML" is set, and passed through
                // HtmlUtils.sanitize in the remaining case.
                if(field.getData("contentHTML") != null ){
                    sLabel = (String)field.getData("contentHTML");
                }else if(field.getData("encodeHTML") != null && (Boolean)field.getData("encodeHTML")){
                    sLabel = Format.htmlEncode(sLabel);
                }else {
                    sLabel = HtmlUtils.sanitize(sLabel);
                }
                html.setHtml(sLabel);
            } else if (widget instanceof SSBGrid<?>) {
                LOG.finer("Grid");
                // Grid adapters are reset rather than filled; their rows come from customizeGrid.
                GridUtils.resetGrid((SSBGrid)widget);
            }
        } else {
            if (mappedValue != null) {
                field.setValue(mappedValue);
            } else if (value != null) {
                field.setValue(value);
            }
            LOG.finer("Default Value for Field: "+field.getValue());
        }

        // Runs after every branch, including the fallback.
        setFieldDataError(field);
    }
    /**
     * helper part for setFieldValue
     */
    private static void setFieldValueComboHelper(ComboBox<LabelledValueBean> combo,
                                                 List<?> selectedValues,
                                                 boolean keepSelection,
                                                 SSBGrid<?> grid,
                                                 List<String> usedComboValueList) {
        // Rebuilds a combo's store and selection. It gathers the offered values, adds an empty
        // entry when allowed, filters out values used elsewhere when uniqueness applies, applies
        // one-time auto-selection, then sets the selection unless keepSelection is true.
        StopWatch.start("comboSetFieldValue", LOG);
        List<LabelledValueBean> allValues = GridUtils.getAllValues(combo, grid);
        StopWatch.lap("comboSetFieldValue");
        // A grid cell whose values GridUtils cannot supply offers just its selected values, or
        // nothing.
        if (grid != null && allValues == null) {
            if (selectedValues != null && !selectedValues.isEmpty()) {
                allValues = new ArrayList<LabelledValueBean>((List<LabelledValueBean>)selectedValues);
            } else {
                allValues = new ArrayList<LabelledValueBean>();
            }
        }
        //Add EmptyValueBean if Empty Selection is possible
        Boolean needEmptyValue = (Boolean)combo.getData("empty_option");
        // The empty entry goes to index 0 and is added only once; contains relies on
        // LabelledValueBean equality.
        if (needEmptyValue != null && needEmptyValue) {
            StopWatch.lap("comboSetFieldValue");
            LabelledValueBean empty = new EmptyValueBean();
            if (allValues != null && !allValues.contains(empty)) {
                allValues.add(0, empty);
            }
            StopWatch.lap("comboSetFieldValue");
        }
        // A combo without a store gets a fresh FilterListStore before being filled.
        if (combo.getStore() == null) {
            combo.setStore(new FilterListStore<LabelledValueBean>());
        }
        StopWatch.lap("comboSetFieldValue");
        combo.getStore().removeAll();
        StopWatch.lap("comboSetFieldValue");

        // configure uniqueness of selection
        boolean isUniqueValue = false;
        if (combo.getData("uniqueness_check") != null) {
            isUniqueValue = (Boolean)combo.getData("uniqueness_check");
        }

        // Values already used elsewhere are left out of the store. For example offered A and B
        // with used list ["B"] leave only A; a null or empty used list adds everything.
        if (isUniqueValue && usedComboValueList != null && !usedComboValueList.isEmpty()) {
            // add only unique values
            for (LabelledValueBean labelledValueBean : allValues) {
                boolean isUsedFlag = false;
                String value = labelledValueBean.getValue();
                for (String str : usedComboValueList) {
                    if (str.equals(value)) {
                        isUsedFlag = true;
                        break;
                    }
                }
                if (!isUsedFlag) {
                    combo.getStore().add(labelledValueBean);
                }
            }
        } else {
            // add all value of current context
            combo.getStore().add(allValues);
        }
        StopWatch.lap("comboSetFieldValue");
        combo.getStore().commitChanges();

        // configure: autoselection of first value is required
        if (combo.getData("AutoSelect") != null) {
            // Auto-selection applies only to an empty but non-null selection. The first real value
            // is chosen, skipping the empty entry: with [empty, A, B] the combo selects A, and
            // with [A, B] it also selects A.
            if (selectedValues != null && selectedValues.isEmpty() && (Boolean)combo.getData("AutoSelect")) {
                if (allValues != null && !allValues.isEmpty()) {
                    List<LabelledValueBean> initFirstSelectedValues = new ArrayList<LabelledValueBean>();
                    if (needEmptyValue != null && needEmptyValue && allValues.size() > 1) {
                        initFirstSelectedValues.add(allValues.get(1));
                    } else {
                        initFirstSelectedValues.add(allValues.get(0));
                    }
                    selectedValues = initFirstSelectedValues;
                }
            }
            // The key is cleared whether or not a value was picked, so later refills never
            // auto-select again.
            combo.setData("AutoSelect", null);
        }

        // update selection only if required by parameter
        if (!keepSelection) {
            // A given selection is applied as-is, even if some of its values are not in the store.
            if (selectedValues != null) {
                if (LOG.isLoggable(Level.FINEST)) {
                    for (LabelledValueBean selectedValue : (List<LabelledValueBean>)selectedValues) {
                        LOG.log(Level.FINEST, "Value: "+selectedValue.toString());
                    }
                }
                StopWatch.lap("comboSetFieldValue");
                combo.setSelection((List<LabelledValueBean>)selectedValues);
                StopWatch.lap("comboSetFieldValue");
            } else {
                // check if the former selection is always possible
                boolean legitValue = false;
                if (combo.getValue() != null) {
                    String selectedValue = combo.getValue().getValue();
                    StopWatch.lap("comboSetFieldValue");
                    for (LabelledValueBean labelledValueBean : allValues) {
                        if (labelledValueBean != null && labelledValueBean.getValue().equals(selectedValue)) {
                            legitValue = true;
                            break;
                        }
                    }
                    StopWatch.lap("comboSetFieldValue");
                }
                if (!legitValue) {
                    combo.setSelection(new ArrayList<LabelledValueBean>());
                }
                StopWatch.lap("comboSetFieldValue");
            }
        }
        StopWatch.end("comboSetFieldValue");
    }

    /**
     * @param field The field containing the error.
     * @return The value of the specified field,
     * or null if it is not in error.
     */
    public static String getFieldValueInError(final Field<?> field) {
        // Returns the text of the erroneous parts of a field, or null. Error flags must first be
        // set by setFieldDataError, which setFieldValue does. Only checkbox groups, radio groups,
        // combos and X3ListField are considered.
        String value = null;
        Object oValue = field.getValue();

        if (field instanceof CheckBoxGroup) {

            StringBuilder sbValue = new StringBuilder();
            LOG.finer("CheckBoxGroup");
            CheckBoxGroup group = (CheckBoxGroup) field;

            // Only when the group itself is flagged are the labels of the checked boxes that carry
            // Error data joined.
            if (group.getData("Error") != null && (Boolean) group.getData("Error")) {
                for (final CheckBox ck : group.getValues()) {
                    if (ck.getData("Error") != null && (Boolean) ck.getData("Error")) {
                        sbValue.append(ck.getBoxLabel());
                        sbValue.append("\u00ac");
                    }

                }
            }

            // Drops the trailing separator; a group with no matching box yields "", which is
            // returned as an empty string rather than null.
            if (sbValue.length() != 0) {
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            }
            oValue = sbValue.toString();

        } else if (field instanceof RadioGroup) {

            LOG.finer("RadioGroup");
            RadioGroup group = (RadioGroup) field;
            // An unflagged radio group yields null; a flagged one yields the selected radio's
            // label below.
            if (group.getData("Error") == null || !(Boolean) group.getData("Error")) {
                oValue = null;
            }

        } else if (field instanceof ComboBox) {

            LOG.finer("ComboBox");
            ComboBox<?> combo = (ComboBox<?>) field;
            // A flagged combo passes its value bean on, and the label is returned only if that
            // bean's className contains Error.
            if (combo.getData("Error") == null || !(Boolean) combo.getData("Error")) {
                oValue = null;
            }

        } else if (field instanceof X3ListField) {

            LOG.finer("X3ListField");
            ListField<LabelledValueBean> list = ((X3ListField) field).getListField();
            final List<LabelledValueBean> selected = list.getStore().getModels();
            StringBuilder sbValue = new StringBuilder();
            for (LabelledValueBean labelledValueBean : selected) {

                final String className = (String) labelledValueBean.get("className");
                if (className != null && className.contains("Error")) {
                    sbValue.append(labelledValueBean.getLabel());
                    sbValue.append("\u00ac");
                }
            }

            if (sbValue.length() != 0) {
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            }
            oValue = sbValue.toString();
        } else {
            oValue = null;
        }

        // The collected object is turned into a string according to its type.
        if (oValue != null && oValue instanceof String) {
            value = (String) oValue;
        } else if (oValue != null && oValue instanceof Radio) {
            value = ((Radio) oValue).getBoxLabel();
        } else if (oValue != null && oValue instanceof LabelledValueBean) {

            LabelledValueBean lValue = (LabelledValueBean) oValue;
            if (lValue != null) {
                final String className = (String) lValue.get("className");
                if (className != null && className.contains("Error")) {
                    value = lValue.getLabel();
                }
            }
        } else if (oValue != null) {
            value = oValue.toString();
        }

        return value;

    }

    /**
     * Returns the field value using selectionOnly = false.
     */
    public static String getColumnFieldValue(final SSBGrid<?> grid, final int colIndex) {
        // Joins all values of a grid column, not just selected text.
        return getColumnFieldValue(grid, colIndex, false);
    }

    /**
     * Joins the values of the fields in a grid column.
     *
     * @return the joined values, or null if the column holds no value.
     */
    public static String getColumnFieldValue(final SSBGrid grid, final int colIndex, final boolean selectionOnly) {

        String value = "";
        Object oValue = null;
        boolean noValues = true;

        final List<Component> components = GridUtils.getGridComponentsByColumn(grid, colIndex);

        if (components != null && !components.isEmpty()) {

            StringBuilder sbValue = new StringBuilder();

            for (int i = 0; i < components.size(); i++) {

                final Component component = components.get(i);
                if (component instanceof Field) {

                    String cellValue = getFieldValue((Field<?>) component, selectionOnly);
                    if (component instanceof DateTimeField
                            && StringUtils.isNullOrEmptyTrimmed(cellValue)) {
                        cellValue = "nulldate";
                    }
                    if (cellValue != null) {
                        sbValue.append(cellValue);
                        sbValue.append("\u00ac");
                        noValues = false;
                    }
                }
            }

            if (sbValue.length() != 0)
                sbValue.setLength(sbValue.length() - "\u00ac".length());

            oValue = sbValue.toString();
        }

        if (oValue != null && oValue instanceof String) {
            value = (String) oValue;
        }

        // detect empty grid column
        if (noValues)
            return null;

        return value;

    }

    /**
     * Indicates whether the value of the field has changed.
     *
     * @param field the field to test.
     * @return true, if the value has changed; false otherwise.
     */
    public static boolean isFieldDirty(final Field<?> field) {

        // A dirty field with a value is changed. A rendered, enabled field whose value is null is
        // compared as a string with its original value, unwrapped to its value when it is a bean.
        // Anything else counts as unchanged.
        Object oValue = field.getValue();

        if (field.isDirty() && oValue != null) {
            return true;
        } else if (field.isRendered() && field.isEnabled() && oValue == null) {

            oValue = field.getOriginalValue();
            if (oValue instanceof LabelledValueBean) {
                oValue = ((LabelledValueBean) oValue).getValue();
            }
            return !Util.equalWithNull(getFieldValue(field), oValue);
        }

        return false;

    }

    /**
     * Returns the field value using selectionOnly = false.
     */
    public static String getFieldValue(final Field<?> pField) {
        // Returns the whole value, not only the selected text.
        return getFieldValue(pField, false);
    }

    /**
     * Returns the value of the field as a string.
     *
     * @param pField the field to read.
     * @param selectionOnly true to return only the selected part of the value.
     * @return the value of the field.
     */
    public static String getFieldValue(final Field<?> pField, final boolean selectionOnly) {

        // Converts any supported field to a string. With selectionOnly, the selected text of
        // combos, text fields and X3LabelField is returned when non-empty; otherwise null is
        // returned, except that X3ListField and X3TextField continue and read their selections.
        // Then type-specific extraction and formatting follow.
        String value = "";
        Object oValue = pField.getValue();

        if (oValue == null)
            LOG.fine("====oValue = NULL");
        else if (pField instanceof TextField && ((TextField<?>) pField).isPassword())
            LOG.fine("====oValue = ****");
        else
            LOG.fine("====oValue = " + oValue.toString());

        if (selectionOnly) {

            if (pField instanceof ComboBox) {
                value = pField.getRawValue();
            } else if (pField instanceof TextField) {
                value = ((TextField<?>) pField).getSelectedText();
            } else if (pField instanceof X3LabelField) {
                value = ((X3LabelField) pField).getSelectedText();
            }

            if (!StringUtils.isNullOrEmpty(value)) {
                return value;
            } else if (!(pField instanceof X3ListField) && !(pField instanceof X3TextField)) {
                return null;
            }
        }

        // An unparsed date field returns its raw typed text.
        if (pField instanceof DateTimeField && oValue == null) {
            oValue = pField.getRawValue();
        } else if (pField instanceof CheckBoxGroup) {

            StringBuilder sbValue = new StringBuilder();
            LOG.finer("CheckBoxGroup");
            CheckBoxGroup group = (CheckBoxGroup) pField;

            for (final CheckBox ck : group.getValues()) {
                sbValue.append(ck.getData("keyValue").toString());
                sbValue.append("\u00ac");
            }

            if (sbValue.length() != 0)
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            oValue = sbValue.toString();

        } else if (pField instanceof FilterComboBox) {

            FilterComboBox combo = (FilterComboBox) pField;
            // An editable filter combo without a selected bean returns the typed text.
            if (oValue == null && combo.isListEditable()) {
                oValue = combo.getRawValue();
            }
        } else if (pField instanceof LabelField && pField.getData("keyValue") != null) {

            // A label with a keyValue returns the raw value stored by setFieldValue instead of the
            // displayed, encoded text.
            oValue = ((Object) pField.getData("keyValue"));

        } else if (pField instanceof X3ListField) {

            // Uses either the selected entries or all stored entries, and returns labels instead
            // of values when "return_label" is set.
            ListField<LabelledValueBean> list = ((X3ListField) pField).getListField();
            final List<LabelledValueBean> selected =
                    selectionOnly ? list.getSelection() : list.getStore().getModels();

            StringBuilder sbValue = new StringBuilder();

            final boolean returnLabel =
                    pField.getData("return_label") != null
                            && (Boolean) pField.getData("return_label");

            for (final LabelledValueBean labelledValueBean : selected) {
                sbValue.append(returnLabel ? labelledValueBean.getLabel() : labelledValueBean.getValue());
                sbValue.append("\u00ac");
            }

            if (sbValue.length() != 0) {
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            }
            oValue = sbValue.toString();
        } else if (pField instanceof X3TextField) {

            TextField<LabelledValueBean> text = ((X3TextField) pField).getTextField();
            if (selectionOnly)
                oValue = text.getSelectedText();
            else {
                LabelledValueBean labelledValueBean = ((LabelledValueBean) text.getValue());
                if (labelledValueBean != null) {
                    final boolean returnLabel =
                            pField.getData("return_label") != null
                                    && (Boolean) pField.getData("return_label");
                    oValue = returnLabel ? labelledValueBean.getLabel() : labelledValueBean.getValue();
                }
            }
        } else if (pField instanceof AdapterField) {

            if (((AdapterField) pField).getWidget() instanceof SSBGrid) {

                SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) pField).getWidget();
                StringBuilder gridValues = new StringBuilder();

                int rowCount = grid.getStore().getCount();
                final Boolean fixedRows = (Boolean) grid.getData("fixedrows");
                Boolean isEmptyRowInitialized = (Boolean) grid.getData("initEmptyRow");

                // The automatic empty row of an enabled, non-fixed grid is left out of the
                // serialised rows.
                if (GridUtils.isGridEnabled(grid) && (fixedRows == null || !fixedRows) && isEmptyRowInitialized != null
                        && isEmptyRowInitialized) {
                    rowCount--;
                }

                // The header starts at column 1, because customizeGrid inserts the row numberer at
                // column 0.
                for (int colIndex = 1; colIndex < grid.getColumnModel().getColumnCount(); colIndex++) {
                    if (colIndex != 1) {
                        gridValues.append("\u00ac");
                    }
                    // get column Id
                    String colId = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                    gridValues.append(HtmlUtils.denormalizeHtmlId(colId));

                }

                for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

                    gridValues.append("\u00a6");
                    final List<Component> colComponents = GridUtils.getGridComponentsByRow(grid, rowIndex);

                    // Each row is read component by component through getFieldValue, with
                    // separators only between cells.
                    for (int colIndex = 0; colIndex < colComponents.size(); colIndex++) {
                        // separator before every column but the first
                        if (colIndex != 0) {
                            gridValues.append("\u00ac");
                        }
                        final Component colComponent = colComponents.get(colIndex);
                        final String colValue = getFieldValue((Field<?>) colComponent);
                        gridValues.append(colValue);
                    }
                }
                oValue = gridValues.toString();

            } else if (((AdapterField) pField).getWidget() instanceof ColorPalette) {

                ColorPalette colorPalette = (ColorPalette) ((AdapterField) pField).getWidget();
                oValue = colorPalette.getValue();
            }
        } else if (pField instanceof HtmlEditor) {

            // An editor holding only "<br>" returns an empty string.
            if ("<br>".equals(oValue))
                oValue = "";
        }

        if (oValue != null && oValue instanceof String) {
            value = (String) oValue;
            // Password fields flagged "crypted" in customizeComponent return the output of
            // StringUtils.encrypt instead of the typed text.
            if (pField instanceof TextField && ((TextField<?>) pField).isPassword()
                    && pField.getData("crypted") != null
                    && (Boolean) pField.getData("crypted")) {
                value = StringUtils.encrypt(value);
            }
        } else if (oValue != null && oValue instanceof Date) { // DateTime
            // Dates are formatted with the "value_format" data; without it the value is logged and
            // falls back to Date.toString.
            Date dateValue = (Date) oValue;

            DateTimeFormat dateTimeFormat = null;
            String valueFormat = (String) pField.getData("value_format");
            if (valueFormat != null) {
                dateTimeFormat = DateTimeFormat.getFormat(valueFormat);
            }

            if (dateTimeFormat != null) {
                value = dateTimeFormat.format(dateValue);
            } else {
                LOG.log(Level.WARNING, "Input format for formatting the date value to return is null");
                value = oValue.toString();
            }

        } else if (oValue != null && oValue instanceof Radio) { // Radio
            // return keyValue -->
            // internal value
            value = ((Radio) oValue).getData("keyValue").toString();
        } else if (oValue != null && oValue instanceof CheckBox) { // CheckBox
            // return
            // keyValue
            // -->
            // internal
            // value
            value = ((CheckBox) oValue).getData("keyValue").toString();
        } else if (oValue != null && oValue instanceof LabelledValueBean) { // get
            // Value
            // of
            // LabelledValueBean
            value = ((LabelledValueBean) oValue).getValue();
        } else if (oValue != null) {
            value = oValue.toString();
        }

        // In selection mode, an empty result is reported as null.
        if(selectionOnly && StringUtils.isNullOrEmpty(value)) return null;
        return value;

    }

    /**
     * Resets the field of the grid cell given by the column and by the row read from the source component id,
     * then removes the empty rows.
     *
     * @param grid
     * @param in_colIndex
     * @param srcComponentId
     */
    public static void resetFieldValuebyRowAndColumn(final SSBGrid grid, final int in_colIndex, final String srcComponentId) {

        // Reads the row number from the second-to-last "_" segment of the source id; for example
        // "grid_col_3_x" gives row 3. Any exception, such as a short id or a non-numeric segment,
        // is logged at INFO and ends the method.
        try {

            final String[] splitArr = srcComponentId.split("_");
            int splitArrLength = splitArr.length;
            String rowNum = splitArr[splitArrLength - 2];

            int rowIndex = Integer.parseInt(rowNum);

            // Resets the cell field, clears the stored cell value, then removes empty rows, in
            // that order.
            final Component component = GridUtils.getGridComponentByRowAndColIndex(grid, in_colIndex, rowIndex);

            if (component != null && component instanceof Field<?>) {
                resetFieldValue((Field<?>) component);
            }
            // update store to null value
            // this is usefull in case we want to modify the value in grid with the same as displayed current to force a
            // firechange value
            GridUtils.updateGridStoreWithCellValue(grid, rowIndex, in_colIndex, null);

            // Remove row if the row is empty.
            GridUtils.removeEmptyRows(grid);

        } catch (Exception e) {
            LOG.log(Level.INFO, " An Exception occurred in method resetFieldValuebyRowAndColumn : ", e);
        }
    }

    /**
     * @param grid
     * @param in_colIndex
     */
    public static void resetColumnFieldValue(final SSBGrid grid, final int in_colIndex) {

        // Resets each field in the column, empties the column in the store using the first
        // component as reference, and then always removes empty rows, even when the column had no
        // components.
        final List<Component> components = GridUtils.getGridComponentsByColumn(grid, in_colIndex);

        if (components != null) {

            for (final Component component : components) {

                if (component instanceof Field<?>) {
                    resetFieldValue((Field<?>) component);
                }
            }
            // update store to null value
            // this is usefull in case we want to modify the value in grid with
            // the same as displayed current to force a firechange value
            if (!components.isEmpty())
                GridUtils.emptyGridStoreColumn(grid, components.get(0));
        }

        // Remove row if the row is empty.
        GridUtils.removeEmptyRows(grid);
    }

    /**
     * @param grid
     * @param in_rowIndex
     */
    public static void resetRowFieldValue(final SSBGrid grid, final int in_rowIndex) {

        // get row components
        final List<Component> components = GridUtils.getGridComponentsByRow(grid, in_rowIndex);

        // Resets every field in the row; the store and the empty rows are left as they are.
        if (components != null) {

            for (final Component component : components) {
                if (component instanceof Field<?>) {
                    resetFieldValue((Field<?>) component);
                }
            }
        }
    }

    /**
     * @param pField
     */
    public static void resetFieldValue(final Field<?> pField) {

        // Clears a field by type with change events turned off, and switches them back on at the
        // end whatever the earlier setting was.
        LOG.finer("Reset Field Value");
        pField.setFireChangeEventOnSetValue(false); // disable firechange event

        if (pField instanceof MultiField) {

            LOG.finer("MultiField");
            if (pField instanceof CheckBoxGroup) {

                LOG.finer("CheckBoxGroup");
                CheckBoxGroup group = (CheckBoxGroup) pField;

                // Unchecks each box returned by getValues.
                for (final CheckBox ck : group.getValues()) {
                    ck.setValue(null);
                }

                LOG.finer("reset Value for CheckBoxGroup: " + pField.getId());

            } else if (pField instanceof RadioGroup) {

                LOG.finer("RadioGroup");
                RadioGroup group = (RadioGroup) pField;
                // Clears every radio of the group.
                for (final Field<?> radioField : group.getAll()) {
                    Radio rad = (Radio) radioField;
                    rad.setValue(null);
                }

                LOG.finer("reset Value for RadioGroup: " + pField.getId());

            } else if (pField instanceof X3ListField) {

                LOG.finer("X3ListField");
                X3ListField<LabelledValueBean> list = (X3ListField) pField;
                StopWatch.start("listResetFieldValue");
                // Empties the list store, resets its assistance dialog if one exists, and marks
                // assistance initialisation as not done.
                list.getListField().getStore().removeAll();
                StopWatch.end("listResetFieldValue");
                list.getListField().getStore().commitChanges();
                if (list.getDialogAssistance() != null)
                    list.getDialogAssistance().resetAssistance();
                list.setAssistanceInitDone(false);
                LOG.finer("reset Value for X3ListField: " + pField.getId());

            } else if (pField instanceof X3TextField) {

                LOG.finer("X3TextField");
                X3TextField<LabelledValueBean> txtField = (X3TextField) pField;
                txtField.setValue(null);

                LOG.finer("reset Value for X3TextField: " + pField.getId());

            }
        } else if (pField instanceof CheckBox) {

            LOG.finer("CheckBox");
            CheckBox bool = (CheckBox) pField;
            bool.setValue(null);

            LOG.finer("reset Value for CheckBox: " + pField.getId());

        } else if (pField instanceof ListField<?>) {

            LOG.finer("ListField");
            ListField<LabelledValueBean> list = (ListField<LabelledValueBean>) pField;
            // Plain list fields lose only their selection; their stored values remain.
            list.setSelection(new ArrayList<LabelledValueBean>());

            LOG.finer("reset Value for ListField: " + pField.getId());

        } else if (pField instanceof TextField) {

            LOG.finer("TextField");
            if (pField instanceof ComboBox) {

                LOG.finer("ComboBox");
                ComboBox<LabelledValueBean> combo = (ComboBox) pField;
                // clear the value through an empty selection
                combo.setSelection(new ArrayList<LabelledValueBean>());

                LOG.finer("reset Value for ComboBox: " + pField.getId());

            } else {
                pField.setValue(null);

                LOG.finer("reset Value for TextField: " + pField.getId());

            }

        } else if (pField instanceof AdapterField) {

            LOG.finer("AdapterField");
            AdapterField adapter = (AdapterField) pField;
            Widget widget = adapter.getWidget();
            // Anchors, colour palettes and Html widgets are blanked, and grids are reset through
            // GridUtils.
            if (widget instanceof Anchor) {

                LOG.finer("Anchor");
                Anchor anchor = (Anchor) widget;
                anchor.setText("");

            } else if (widget instanceof ColorPalette) {

                ColorPalette color = (ColorPalette) widget;
                color.setValue("");

            } else if (widget instanceof Html) {

                Html html = (Html) widget;
                html.setHtml("");

            } else if (widget instanceof SSBGrid<?>) {

                LOG.finer("Grid");
                GridUtils.resetGrid((SSBGrid) widget);
            }
        } else {
            pField.setValue(null);

            LOG.finer("reset Value for Field: " + pField.getId());

        }
        // Always leaves change events on, whatever the setting was before the reset.
        pField.setFireChangeEventOnSetValue(true); // enable firechange event

    }


	/**
	 * Configures a freshly created component from its attribute map: id, width, tooltip, then
	 * container- or field-specific settings, the initial value, and the conditions. Every
	 * attribute it consumes goes into alreadyUsedAttrs and is removed from the caller's map;
	 * whatever remains is copied into component data unless that key is already set.
	 */
	private void customizeComponent(Component component, Map<String, Object> mapAttributes, Object nodeObj, String mode, boolean applySkin) {
		Set<String> alreadyUsedAttrs = new HashSet<String>();

		// "id" is applied below, so it is never copied into component data.
		alreadyUsedAttrs.add("id");

		//get and set GXT and GWT components id.
		String id = (String) MapUtils.getAttribute(mapAttributes, "id");
		// The raw id becomes the item id used for lookups, while the DOM id is passed through
		// HtmlUtils.normalizeHtmlId.
		if (id != null) {
			component.setItemId(id);
			component.setId(HtmlUtils.normalizeHtmlId(id));
		}
		LOG.finer("Component: " + component.getId());

		//Specific Global customisation
		if (component instanceof BoxComponent) {
			((BoxComponent) component).setWidth("100%");
		}

		// reserved_space : if true, the field is hidden but occupies space. All widgets are concerned (fields & containers)
		alreadyUsedAttrs.add("reserved_space");
		// reserved_space=true makes hiding use VISIBILITY, so the hidden component keeps its
		// space.
		if (MapUtils.getBooleanAttribute(mapAttributes, "reserved_space")) {
			component.setHideMode(Style.HideMode.VISIBILITY);
		}

		alreadyUsedAttrs.add("label");
		String sLabel = (String) MapUtils.getAttribute(mapAttributes, "label");
		LOG.finer("Label: " + sLabel);

		// Set tooltips
		alreadyUsedAttrs.add("tip");
		// Overwrites the shared static tip even with null; setFieldValue below reads it for
		// radios.
		sTip = (String) MapUtils.getAttribute(mapAttributes, "tip");
		if (sTip != null) {
			component.setToolTip(sTip);
		}
		LOG.finer("Tooltip: " + sTip);

		/**
		 * Container customizing
		 */
		if (component instanceof Container) {
			LOG.finer("Container");

			// The skin border colour applies only when skinning is requested, a skin is set and
			// its dialog background is not white; tabs always scroll with animation.
			if (component instanceof TabPanel) {
				LOG.finer("TabPanel");
				// TabPanel skin customizing
				if (applySkin && skin != null && !skin.isSkinDialogBackgroundWhite()) {
					((TabPanel) component).setStyleAttribute("border-color", StyleUtils.fixColorCode(skin.getSkinTabBorderColor()));
				}
				((TabPanel) component).setAnimScroll(true);
				((TabPanel) component).setTabScroll(true);
			} else if (component instanceof TabItem) {
				LOG.finer("TabItem");
				// TabItem customizing
				if (sLabel != null) {
					((TabItem) component).setHtml(sLabel);
				} else {
					((TabItem) component).setHtml("tab_" + component.getId());
				}

				// black text color for tab title when no skin is applied
				if (!applySkin) {
					component.setStyleAttribute("color", "black");
				}
			} else if (component instanceof FieldSet) {
				LOG.finer("FieldSet");
				// A fieldset without a label gets a no-legend style class, plus a "nolegend" flag
				// on IE.
				if (sLabel != null) {
					((FieldSet) component).setHeadingHtml(sLabel);
				} else {
					component.addStyleName("fieldset-nolegend");
				}
				if (sLabel == null && UserAgentUtils.isIE()) {
					component.setData("nolegend", true);
				}

				// no_border : if set to 'true', the fieldset border will not be displayed
				// optional - default is false (the border will be displayed)
				alreadyUsedAttrs.add("no_border");
				boolean noBorder = MapUtils.getBooleanAttribute(mapAttributes, "no_border");
				((FieldSet) component).setBorders(!noBorder);

				// collapsed attribute makes the fieldset collapsible, and collapses it if set to 'true'
				String collapsed = (String) MapUtils.getAttribute(mapAttributes, "collapsed");
				// Any collapsed value makes the fieldset collapsible, and only a true value
				// collapses it; "false" gives a collapsible fieldset that starts expanded.
				if (collapsed != null) {
					((FieldSet) component).setCollapsible(true);

					if (MapUtils.getBooleanAttribute(mapAttributes, "collapsed")) {
						((FieldSet) component).collapse();
					}
				}

				// fieldset customizing
				if (!applySkin) {
					component.setStyleAttribute("border-color", "#DDD");
				}

			} else if (component instanceof SearchPropertyCriteriaTable) {
				// The criteria table receives its options from the node's children and its initial
				// criterion from the logical, bracket, attribute, operator and value attributes.
				List<LabelledValueBean> searchProperties = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
				List<Attribute> searchAttributes = DialogUtils.getAllAttributeNodes(nodeObj);
				String logical = MapUtils.getAttribute(mapAttributes, "logical");
				String bracketOpen = MapUtils.getAttribute(mapAttributes, "bracket_open");
				String attr = MapUtils.getAttribute(mapAttributes, "attr");
				String operator = MapUtils.getAttribute(mapAttributes, "operator");
				String operatorLabel = MapUtils.getAttribute(mapAttributes, "operator_label");
				String attrValue = MapUtils.getAttribute(mapAttributes, "attr_value");
				String attrValueLabel = MapUtils.getAttribute(mapAttributes, "attr_value_label");
				String bracketClose = MapUtils.getAttribute(mapAttributes, "bracket_close");
				((SearchPropertyCriteriaTable) component).initValues(searchProperties, searchAttributes, logical, bracketOpen, attr,
						operator, operatorLabel, attrValue, attrValueLabel, bracketClose);
			} else if (component instanceof X3TreeComponent) {
				// Passes the value, content and menu types and the object id to the tree
				// component.
				X3TreeComponent treeComponent = (X3TreeComponent) component;
				treeComponent.setValueType(MapUtils.getAttribute(mapAttributes, "valueType"));
				treeComponent.setContentType(MapUtils.getAttribute(mapAttributes, "contentType"));
				treeComponent.setMenuContextType(MapUtils.getAttribute(mapAttributes, "menuContextType"));
				treeComponent.setObjectId(MapUtils.getAttribute(mapAttributes, "r_object_id"));
			} else if (component instanceof LayoutContainer) {
				LOG.finer("LayoutContainer");
				// Column containers take an optional width; a non-empty width replaces the layout
				// data set in createComponent.
				if (((LayoutContainer) component).getLayout() instanceof ColumnLayout) {
					LOG.finer("ColumnLayout");
					// width : optional column width
						alreadyUsedAttrs.add("width");
						String width = (String) MapUtils.getAttribute(mapAttributes, "width");
					if (!StringUtils.isNullOrEmpty(width)) {
						((LayoutContainer) component).setLayoutData(new FormData(width));
					}
				}
			}
		}
		/**
		 * Field customizing
		 */
		else if (component instanceof Field) {
			LOG.finer("Field");
			Field field = (Field) component;
			alreadyUsedAttrs.add("value");
			// Value and mapped value are read here and can be replaced for dctm file fields before
			// setFieldValue receives them.
			String value = (String) MapUtils.getAttribute(mapAttributes, "value");
			alreadyUsedAttrs.add("mapping_value");
			String mappedValue = (String) MapUtils.getAttribute(mapAttributes, "mapping_value");
			List<?> selectedValues = null;
			// hide label if empty
			if (StringUtils.isNullOrEmpty(sLabel)) {
				// A missing or empty label hides the label area.
				field.setHideLabel(true);
			}

			// asynchronous : if set to 'true', the field is flagged as asynchronous
			// optional - default is false
				alreadyUsedAttrs.add("asynchronous");
				// Only true is stored, and several branches below behave differently for
				// asynchronous fields.
				boolean async = MapUtils.getBooleanAttribute(mapAttributes, "asynchronous");
			if (async) {
				field.setData("asynchronous", async);
			}
			// add meta data for assistance
				alreadyUsedAttrs.add("assistance_type");
				String assistanceType = (String) MapUtils.getAttribute(mapAttributes, "assistance_type");
			// An assistance type stores its Java name, DQL with register key and label, dictionary
			// settings (asynchronous fields only) and taxonomy settings as field data.
			if (assistanceType != null) {
				field.setData("assistance_type", assistanceType);
				alreadyUsedAttrs.add("assistance_java");
				String assistanceJava = (String) MapUtils.getAttribute(mapAttributes, "assistance_java");
				if (assistanceJava != null) {
					field.setData("java", assistanceJava);
				}
				alreadyUsedAttrs.add("assistance_dql");
				String assistanceDQL = (String) MapUtils.getAttribute(mapAttributes, "assistance_dql");
				if (assistanceDQL != null) {
					field.setData("dql", assistanceDQL);
					alreadyUsedAttrs.add("assistance_register_key");
					String assistanceRegisterKey = (String) MapUtils.getAttribute(mapAttributes, "assistance_register_key");
					field.setData("template_name", assistanceRegisterKey);
					alreadyUsedAttrs.add("assistance_register_label");
					String assistanceRegisterLabel = (String) MapUtils.getAttribute(mapAttributes, "assistance_register_label");
					field.setData("template_label", assistanceRegisterLabel);
				}
				// Dictionary
				alreadyUsedAttrs.add("assistance_dictionary");
				String assistanceDico = (String) MapUtils.getAttribute(mapAttributes, "assistance_dictionary");
				if (async && assistanceDico != null) {
					field.setData("dictionary_name", assistanceDico);
					alreadyUsedAttrs.add("assistance_dictionary_allvalues");
					field.setData("dictionary_allvalues", MapUtils.getBooleanAttribute(mapAttributes, "assistance_dictionary_allvalues"));
					alreadyUsedAttrs.add("assistance_dictionary_alias");
					String dictionaryAlias = (String) MapUtils.getAttribute(mapAttributes, "assistance_dictionary_alias");
					// Uses the alias when set
					if (dictionaryAlias != null && !dictionaryAlias.equals("")) {
						field.setData("dictionary_key", dictionaryAlias);
					} else {
						// If empty, set the locale value
						alreadyUsedAttrs.add("assistance_dictionary_locale");
						field.setData("dictionary_key", (String) MapUtils.getAttribute(mapAttributes, "assistance_dictionary_locale"));
					}
				}

				// Taxonomy
				alreadyUsedAttrs.add("assistance_taxonomy");
				// The taxonomy name and the attributes before and after are stored only for the
				// "taxonomy" type.
				if (assistanceType.equals("taxonomy")) {
					String assistanceTaxo = (String) MapUtils.getAttribute(mapAttributes, "assistance_taxonomy");
					field.setData("taxo_name", assistanceTaxo);

					alreadyUsedAttrs.add("assistance_taxo_attrib_before");
					String taxoBefore = (String) MapUtils.getAttribute(mapAttributes, "assistance_taxo_attrib_before");
					field.setData("taxo_attrib_before", taxoBefore);

					alreadyUsedAttrs.add("assistance_taxo_attrib_after");
					String taxoAfter = (String) MapUtils.getAttribute(mapAttributes, "assistance_taxo_attrib_after");
					field.setData("taxo_attrib_after", taxoAfter);
				}

			}
			alreadyUsedAttrs.add("taxo_level");
			// Taxonomy level, dependencies and the attributes to reinitialise are stored only when
			// present.
			String taxoLevel = (String) MapUtils.getAttribute(mapAttributes, "taxo_level");
			if (taxoLevel != null) {
				field.setData("taxo_level", taxoLevel);
			}
			// Dependency on parent attributes
			// The 'dependencies' key is lowercase
			alreadyUsedAttrs.add("dependencies");
			String dependencies = (String) MapUtils.getAttribute(mapAttributes, "dependencies");
			if (dependencies != null) {
				field.setData("dependencies", dependencies);
			}

			// Attributes to reinitialize
			alreadyUsedAttrs.add("reinit_attributes");
			String reInitAttrs = (String) MapUtils.getAttribute(mapAttributes, "reinit_attributes");
			if (reInitAttrs != null) {
				field.setData("reinit_attributes", reInitAttrs);
			}

			// reinit_visible : Manage field's visibility on reinitialization.
				alreadyUsedAttrs.add("reinit_visible");
				// Only true values of the reinit flags are stored.
				if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_visible")) {
				field.setData("reinit_visible", true);
			}

			// reinit_enabled : Manage field's  enabling on reinitialization.
				alreadyUsedAttrs.add("reinit_enabled");
				if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_enabled")) {
				field.setData("reinit_enabled", true);
			}

			if (component instanceof HtmlEditor) {
				LOG.finer("HtmlEditor");
				// Without a toolbar, an empty label falls back to label_en, and that text becomes
				// the editor content through setFieldValue.
				field.setFieldLabel(sLabel);
				// without toolbar, fall back to label_en
				HtmlEditor htmlEdit = (HtmlEditor) component;
				if (!htmlEdit.isShowToolbar()) {
					alreadyUsedAttrs.add("label_en");
					String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
					if (StringUtils.isNullOrEmpty(sLabel)) {
						sLabel = sLabelEn;
					}
				}
			} else if (component instanceof MultiField) {
				// Multi-value fields keep the label even when empty; the label area was already
				// hidden above in that case.
				field.setFieldLabel(sLabel);
				LOG.finer("MultiField");
				if (component instanceof CheckBoxGroup) {
					LOG.finer("CheckBoxGroup");
					// line : if set to 'true', options are displayed vertically
					CheckBoxGroup group = (CheckBoxGroup) component;
						alreadyUsedAttrs.add("line");
						boolean lineMode = MapUtils.getBooleanAttribute(mapAttributes, "line");
					// line=true stacks the boxes vertically; otherwise they are laid out
					// horizontally.
					if (lineMode) {
							group.setOrientation(Style.Orientation.VERTICAL);
					} else {
							group.setOrientation(Style.Orientation.HORIZONTAL);
					}
					// The selected values are plain value strings and the offered entries are
					// beans kept in "xmlIsland", where setFieldValue reads them.
					selectedValues = DialogUtils.getSelectStringValues(nodeObj, "o", "v", "s", "p");
					List<LabelledValueBean> values = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
					group.setData("xmlIsland", values);
				} else if (component instanceof RadioGroup) {
					LOG.finer("RadioGroup");
					// line : if set to 'true', options are displayed vertically
					RadioGroup group = (RadioGroup) component;
						alreadyUsedAttrs.add("line");
						boolean lineMode = MapUtils.getBooleanAttribute(mapAttributes, "line");
						// hide_label defaults to true when the label is empty.
						boolean hideLabel = MapUtils.getBooleanAttribute(mapAttributes, "hide_label", StringUtils.isNullOrEmpty(sLabel));
					if (lineMode) {
							group.setOrientation(Style.Orientation.VERTICAL);
					} else {
							group.setOrientation(Style.Orientation.HORIZONTAL);
					}
					group.setHideLabel(hideLabel);
					selectedValues = DialogUtils.getSelectStringValues(nodeObj, "o", "v", "s", "p");
					List<LabelledValueBean> values = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
					group.setData("xmlIsland", values);
					// select the first option when nothing is selected
					if (selectedValues.isEmpty() && !values.isEmpty()) {
						((List) selectedValues).add(values.get(0).getValue());
					}
				} else if (component instanceof X3TextField) {
					field.setFieldLabel(sLabel);
					LOG.finer("X3TextField");
					X3TextField<LabelledValueBean> textField = (X3TextField<LabelledValueBean>) component;
					// The inner text field displays the bean's label property.
					textField.getTextField().setPropertyEditor(new TextModelPropertyEditor<LabelledValueBean>("label"));

					// validateFile : if set to 'true', validate file before return value
					boolean isFile = getFileNodeValue((Node) nodeObj);
					textField.setValidateFile(isFile);

					// Set assistance dialog type and data
					if (textField.getData("assistanceHyperlink") != null) {
						textField.setHyperlinkable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.HYPERLINK);
					} else if (textField.getData("assistanceDctmFolder") != null) {
						textField.setBrowsable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FOLDER);

						// checks if we have to return the label or not
						alreadyUsedAttrs.add("return_label");
						if (MapUtils.getBooleanAttribute(mapAttributes, "return_label")) {
							textField.setData("return_label", true);
						}
					} else if (textField.getData("assistanceDctmFile") != null) {
						textField.setBrowsable(true);
						textField.setRemovable(textField.getData("removable") != null && ((Boolean) textField.getData("removable")));
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FILE);
						//the object id is the good value to pass
						value = (String) mapAttributes.get("objectId");
						//value contains the label to display
						mappedValue = (String) mapAttributes.get("value");
					} else if (textField.getData("assistanceFolder") != null) {
						textField.setBrowsable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FOLDER);
					} else if (textField.getData("assistanceFile") != null) {
						textField.setBrowsable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FILE);

				        // checks if we have to return the label instead of the file link
						if ((isFile && component.getId().equalsIgnoreCase("checkinFromFile")) || component.getId().equalsIgnoreCase("file")) {
							textField.setData("return_label", true);
						}
					}

					// Popup size and the container uid are passed only when an assistance type was
					// set.
					if (textField.getAssistanceDialogType() != null) {
						alreadyUsedAttrs.add("popup_width");
						String popupWidth = (String) MapUtils.getAttribute(mapAttributes, "popup_width");
						alreadyUsedAttrs.add("popup_height");
						String popupHeight = (String) MapUtils.getAttribute(mapAttributes, "popup_height");
						textField.setAssistanceDialogParameters(containerUid, skin, popupWidth, popupHeight);
					}

					// Thin-client file fields are initialised after their assistance parameters
					// have been set.
					if (textField instanceof X3ThinClientFileField) {
						X3ThinClientFileField fileField = (X3ThinClientFileField) textField;
						fileField.initialize();
					}

				} else if (component instanceof X3ListField) {
					field.setFieldLabel(sLabel);
					LOG.finer("X3ListField");
					X3ListField<LabelledValueBean> list = (X3ListField<LabelledValueBean>) component;
					// A list is assistable when the node has an assistance type or createComponent
					// flagged it.
					list.setAssistable(assistanceType != null || (list.getData("assistable") != null));
					list.setEditable(((list.getData("editable") != null) && (Boolean) list.getData("editable")));
					boolean isFile = getFileNodeValue((Node) nodeObj);
					// validateFile : if set to 'true', validate file before return value
					list.setValidateFile(isFile);
						// The sorted flag is kept in a local because it is passed to the
						// assistance parameters further down.
						alreadyUsedAttrs.add("sorted");
						boolean isSorted = MapUtils.getBooleanAttribute(mapAttributes, "sorted");
					list.setSorted(isSorted);
					// limit : if set to 'true', enable the truncation warning
						alreadyUsedAttrs.add("limit");
						// limit=true turns on the truncation warning and is also stored as data.
						if (MapUtils.getBooleanAttribute(mapAttributes, "limit")) {
						list.enableTruncationWarning();
						list.setData("limit", true);
					}
					// readonly_selection : if set to 'true', allow selection of readonly values
						alreadyUsedAttrs.add("readonly_selection");
						if (MapUtils.getBooleanAttribute(mapAttributes, "readonly_selection")) {
						list.setReadOnlySelectionAllowed();
					}
					// return_label : if set to 'true', will return the label instead of values
						alreadyUsedAttrs.add("return_label");
						// return_label=true makes getFieldValue return labels instead of values.
						if (MapUtils.getBooleanAttribute(mapAttributes, "return_label")) {
						list.setData("return_label", true);
					}

					alreadyUsedAttrs.add("prompt_memo");
					// prompt_memo: multi prompt mode of the list
						list.setMultiPrompt(MapUtils.getBooleanAttribute(mapAttributes, "prompt_memo"));
					// Each customisation gives the list a fresh FilterListStore, so setFieldValue
					// fills an empty store.
					ListStore<LabelledValueBean> store = new FilterListStore<LabelledValueBean>();
					list.getListField().setStore(store);
					// rows
						alreadyUsedAttrs.add("rows");
						String rows = (String) MapUtils.getAttribute(mapAttributes, "rows");
					if (rows != null) {
						// Each row is 20 px: rows="5" gives 100 px, and no rows attribute gives
						// 136 px.
						list.setHeight(20 * Integer.parseInt(rows));
					} else {// default
						list.setHeight(136);
					}
					list.getListField().setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));
					// Each item shows its HTML-encoded display text, also used as id and tooltip,
					// with the entry's className added to its CSS class so Error and Deprecated
					// styles apply.
					final String html = "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
							+ list.getListField().getDisplayField() + ":htmlEncode}' title='{" + list.getListField().getDisplayField()
							+ ":htmlEncode}'>{" + list.getListField().getDisplayField() + ":htmlEncode}" + "</div></tpl>";
					list.getListField().setTemplate(html);

					//Set both values and selected values
					StopWatch.start("listCustomizeComponent-getValues", LOG);
					// Synchronous lists load the offered values now. With read-only loading only
					// the selected entries are loaded and copied as the offered list; otherwise
					// both lists are filled from the node.
					if (!async) {
						List<LabelledValueBean> allValues;
						selectedValues = new ArrayList<LabelledValueBean>();
						if (readonlyLoading) {
							allValues = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c", "p");
							selectedValues = (List<LabelledValueBean>) ((ArrayList<LabelledValueBean>) allValues).clone();
						} else {

							allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj, (List<LabelledValueBean>) selectedValues, "o", "l", "v", "s", "c", "p");
						}
						// set selected values which result from the mapping of nodeObj
						if (selectedValues.isEmpty() && value != null && value.length() != 0) {
							List<String> values = StringUtils.split(value, ",");
							for (String val : values) {
								((List) selectedValues).add(new LabelledValueBean(val, val));
							}
							if (readonlyLoading) {
								allValues = (List<LabelledValueBean>) ((ArrayList<LabelledValueBean>) selectedValues).clone();
							}
						} else if (selectedValues.isEmpty() && readonlyLoading && nodeObj instanceof Node) {
							Node node = (Node) nodeObj;
							if ("dctm-relation".equals(node.getNodeName())) {
								allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj, (List<LabelledValueBean>) selectedValues, "o", "l", "v", "s", "c", "p");
							}
						}
						StopWatch.lapAndReset("listCustomizeComponent-getValues");
						// The offered values are kept as "xmlIsland" for setFieldValue's className
						// reconciliation.
						list.setData("xmlIsland", allValues);
						//auto-select values when configured
						if (!readonlyLoading && !allValues.isEmpty()
								&& ((list.getData("autoselect_single") != null) && (Boolean) list.getData("autoselect_single")
										&& allValues.size() == 1 || (list.getData("autoselect_multi") != null)
										&& (Boolean) list.getData("autoselect_multi"))
								&& (selectedValues.isEmpty() || (list.getData("update_upon_edit") != null)
										&& (Boolean) list.getData("update_upon_edit"))) {
							if (!selectedValues.isEmpty()) {
								selectedValues.clear();
							}
							((List) selectedValues).addAll(allValues);
						}
					} else {
						// Asynchronous lists load only the selected values from the node, with the
						// same comma-split fallback.
						selectedValues = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c", "p");
						// set selected values which result from the mapping of nodeObj
						if (selectedValues.isEmpty() && value != null && value.length() != 0) {
							List<String> values = StringUtils.split(value, ",");
							for (String val : values) {
								((List) selectedValues).add(new LabelledValueBean(val, val));
							}
						}
					}
					StopWatch.end("listCustomizeComponent-getValues");
					if (list.getData("assistanceHyperlink") != null) {
							alreadyUsedAttrs.add("opening_mode_button");
							list.setData("opening_mode_button", MapUtils.getBooleanAttribute(mapAttributes, "opening_mode_button"));
						list.setHyperlinkable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.HYPERLINK);
						// Set selected values from the value attribute
						if (!StringUtils.isNullOrEmpty(value)) {
							selectedValues.clear();
							String[] arrayValue = value.trim().split("\u00ac");
							for (String selectValue : arrayValue) {
								LabelledValueBean selectValueBean = new LabelledValueBean(selectValue, selectValue);
								((List) selectedValues).add(selectValueBean);
							}
						}
					} else if (list.getData("assistanceDctmFolder") != null) {
						if (!StringUtils.isNullOrEmpty(value)) {
							String[] arrayValue = value.trim().split("\u00ac");
							for (String selectValue : arrayValue) {
								LabelledValueBean selectValueBean = new LabelledValueBean(selectValue, selectValue);
								((List) selectedValues).add(selectValueBean);
							}
						}
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FOLDER);
					} else if (list.getData("assistanceDctmFile") != null) {
						// take all values as selected values
						selectedValues = (List<LabelledValueBean>) list.getData("xmlIsland");
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FILE);
					} else if (list.getData("assistanceFile") != null) {
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FILE);
					} else if (list.getData("assistanceFolder") != null) {
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FOLDER);
					} else if (async) {
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.ASYNC);
					} else {
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.OTHER);
					}

					if (list.getAssistanceDialogType() != null) {
							alreadyUsedAttrs.add("popup_width");
						String popupWidth = (String) MapUtils.getAttribute(mapAttributes, "popup_width");
					    alreadyUsedAttrs.add("popup_height");
						String popupHeight = (String) MapUtils.getAttribute(mapAttributes, "popup_height");
						// The sorted flag and the remaining attribute map go with the popup size
						// and container uid.
						list.setAssistanceDialogParameters(containerUid, skin, popupWidth, popupHeight, isSorted, mapAttributes);
					}
				} else if (component instanceof D2DualListField) {
					LOG.finer("D2DualListField");
					D2DualListField duallist = (D2DualListField) component;
						alreadyUsedAttrs.add("hide_label");
						// Only the exact string "true" hides the label, and the height attribute
						// is used only in that case.
						if ("true".equals(MapUtils.getAttribute(mapAttributes, "hide_label"))) {
						duallist.setHideLabel(true);

							alreadyUsedAttrs.add("height");
							String heightAttr = (String) MapUtils.getAttribute(mapAttributes, "height");
						if (heightAttr != null) {
							duallist.setLayoutData(new FormData("100% " + heightAttr));
						}
					} else {
						duallist.setLabelStyle("float:none !important");
					}
						alreadyUsedAttrs.add("sorted");
						boolean isSorted = MapUtils.getBooleanAttribute(mapAttributes, "sorted");
					// The source list gets all offered values and the target list the selected
					// ones.
					List<LabelledValueBean> fromList = new ArrayList<LabelledValueBean>();
					List<LabelledValueBean> toList = new ArrayList<LabelledValueBean>();
					fromList = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
					toList = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c", "p");
					duallist.setDataSource(fromList);
					duallist.setDataSelected(toList);
					// sorted=true sorts both sides by label in ascending order.
					if (isSorted) {
						duallist.getFromField().getStore().sort("label", Style.SortDir.ASC);
						duallist.getToField().getStore().sort("label", Style.SortDir.ASC);
					}
				} else if (component instanceof TreeTaxonomyComponent) {
					// Each child node's "data" element is stored as component data under the
					// child's node name.
					field.setHideLabel(true);
					Node treeDataNode = (Node) nodeObj;
					List<Node> nodeList = XmlUtils.getChildNodes(treeDataNode);
					for (Node node : nodeList) {
						String nodeName = node.getNodeName();
						Node nodeData = XmlUtils.findNode(node, "data", null, null, false);
						component.setData(nodeName, nodeData);
					}
				}
			} else if (component instanceof CheckBox) {
				field.setFieldLabel(sLabel);
				LOG.finer("CheckBox");
				CheckBox bool = (CheckBox) component;
				// label_right moves the label into the box label, wrapped in a no-wrap span, and
				// blanks the field label and its separator. Otherwise prompt_text becomes the box
				// label, or "" when blank.
				if (sLabel != null && !sLabel.isEmpty() && MapUtils.getBooleanAttribute(mapAttributes, "label_right")) {
					bool.setBoxLabel("<span style='white-space: nowrap;'>" + sLabel + "<span>");
					field.setFieldLabel(" ");
					field.setLabelSeparator("");
				} else {
					String promptText = (String) MapUtils.getAttribute(mapAttributes, "prompt_text");
					if (StringUtils.isNullOrEmptyTrimmed(promptText)) {
						bool.setBoxLabel("");
					} else {
						bool.setBoxLabel(promptText);
					}
				}
			} else if (component instanceof LabelField) {
				LOG.finer("LabelField");
				LabelField label = (LabelField) component;
				alreadyUsedAttrs.add("label_en");
				String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
				// An empty label falls back to label_en when it is set.
				if (sLabelEn != null && StringUtils.isNullOrEmpty(sLabel)) {
					sLabel = sLabelEn;
				}
					alreadyUsedAttrs.add("hide_label");
					String sHideLabel = (String) MapUtils.getAttribute(mapAttributes, "hide_label");
				// Only the exact string "true" hides the label.
				if (sHideLabel != null && sHideLabel.equals("true")) {
					label.setHideLabel(true);
				}
				label.setFieldLabel(sLabel);
				// colon attribute: if set to "false", the colon will not be added to the label.
				// Default : true
					alreadyUsedAttrs.add("colon");
					// colon defaults to true, and only "false" removes the separator.
					boolean hasColon = MapUtils.getBooleanAttribute(mapAttributes, "colon", true);
				if (!hasColon) {
					label.setLabelSeparator("");
				}
			} else if (component instanceof TextField) {
				field.setFieldLabel(sLabel);
				LOG.finer("TextField");
				TextField text = (TextField) component;
				// crypted : if set to 'true' on a password field, the field value is flagged as crypted
				// optional - default is false
					alreadyUsedAttrs.add("crypted");
					// crypted applies only to password fields; getFieldValue then returns the
					// output of StringUtils.encrypt.
					if (text.isPassword() && MapUtils.getBooleanAttribute(mapAttributes, "crypted")) {
					text.setData("crypted", true);
				}

				// maxlength and size attributes
					alreadyUsedAttrs.add("maxlength");
					String maxlength = (String) MapUtils.getAttribute(mapAttributes, "maxlength");
				// maxlength is skipped for combos and parsed as an integer for other text fields.
				if (maxlength != null && !(component instanceof ComboBox)) {
					text.setMaxLength(Integer.parseInt(maxlength));
				}
					alreadyUsedAttrs.add("size");
					String size = (String) MapUtils.getAttribute(mapAttributes, "size");
				if (size != null) {
					// Stored as an integer for the input's size attribute and width in onRender
					// and onResize.
					text.setData("size", Integer.parseInt(size));
				}
				if (component.getData("colorButton") != null) {
					// Colour fields: a click opens the palette only when the field is editable and
					// enabled, and otherwise the event is stopped.
					text.addListener(Events.OnClick, new Listener<FieldEvent>() {

						@Override
						public void handleEvent(FieldEvent fe) {
							Field field = fe.getField();
							if (!field.isReadOnly() && field.isEnabled()) {
								DialogBuilder.showColorPalettePopup(field);
							} else {
								fe.stopEvent();
							}
						}
					});
					text.addListener(Events.OnKeyUp, new Listener<FieldEvent>() {

						@Override
						public void handleEvent(FieldEvent fe) {
							Field field = fe.getField();
							String fieldValue = field.getValue() != null ? field.getValue().toString() : null;
							if (!StringUtils.isNullOrEmpty(fieldValue)) {
								// A last character rejected by StyleUtils.isAValidColorChar is
								// removed from the field.
								char lastChar = fieldValue.charAt(fieldValue.length() - 1);
								// Remove last character in textField if not valid.
								if (!StyleUtils.isAValidColorChar(lastChar)) {
									fieldValue = fieldValue.substring(0, fieldValue.length() - 1);
									field.setValue(fieldValue);
								}
								// Six characters, or seven starting with "#", count as a full
								// code: it is normalised, painted as the input background, and the
								// text turns white on dark colours and black otherwise. Shorter
								// values reset the input to black on white.
								if (fieldValue.length() == 6 || (fieldValue.length() == 7 && fieldValue.startsWith("#"))) {
									fieldValue = StyleUtils.fixColorCode(fieldValue);
									field.setValue(fieldValue);
									field.el().child("input").setStyleAttribute("background-color", StyleUtils.fixColorCode(fieldValue));
									if (StyleUtils.isDarkColor(fieldValue)) {
										field.el().child("input").setStyleAttribute("color", "#FFFFFF");
									} else {
										field.el().child("input").setStyleAttribute("color", "#000000");
									}
								} else {
									field.el().child("input").setStyleAttribute("background-color", "#FFFFFF");
									field.el().child("input").setStyleAttribute("color", "#000000");
								}
							}
						}
					});
					// Firing OnKeyUp on render paints the preview for an initial value.
					text.addListener(Events.Render, new Listener<FieldEvent>() {

						@Override
						public void handleEvent(FieldEvent fe) {
							fe.getField().fireEvent(Events.OnKeyUp);

						}

					});
				} else if (component instanceof FileUploadField) {
					LOG.finer("FileUploadField");
					FileUploadField fileField = (FileUploadField) component;

						alreadyUsedAttrs.add("extension");
						String extension = (String) MapUtils.getAttribute(mapAttributes, "extension");
					if (extension != null) {
						// The extension attribute becomes the file input's accept value.
						fileField.setAccept(extension);
					}
				} else if (component instanceof SpinnerField) {
					LOG.finer("SpinnerField");
					SpinnerField spinnerField = (SpinnerField) component;
					// value_format: optional. If missing, "0.0" is used for decimals and "0" for integers
						alreadyUsedAttrs.add("value_format");
						String format = (String) MapUtils.getAttribute(mapAttributes, "value_format");
					// dec : if set to 'true', the field can store decimal number else use integer value
					// optional - default is false
						alreadyUsedAttrs.add("dec");
						// dec=true gives a Double editor with default format "0.0"; otherwise an
						// Integer editor with default format "0".
						boolean allowDecimal = MapUtils.getBooleanAttribute(mapAttributes, "dec", false);
					if (allowDecimal) {
						spinnerField.getPropertyEditor().setType(Double.class);
						if (StringUtils.isNullOrEmpty(format)) {
							format = "0.0";
						}
					} else {
						spinnerField.getPropertyEditor().setType(Integer.class);
						if (StringUtils.isNullOrEmpty(format)) {
							format = "0";
						}
					}

					//format  spinner
					if (!StringUtils.isNullOrEmpty(format)) {
						// A format that NumberFormat rejects is logged, and the editor keeps its
						// existing format.
						try {
							NumberFormat numFormat = NumberFormat.getFormat(format);

							if (numFormat != null) {
								spinnerField.getPropertyEditor().setFormat(numFormat);
							}
						} catch (Exception e) {
							LOG.log(Level.WARNING, "the format " + format + " is not managed", e);
						}
					}

					if (spinnerField.getPropertyEditor().getFormat() == null) {
						LOG.log(Level.FINEST, "No format for spinner");
					}

					// set spinner increment (optional)
					spinnerField.setIncrement(allowDecimal ? 1.0 : 1.0);
					alreadyUsedAttrs.add("incr");
					String sIncr = (String) MapUtils.getAttribute(mapAttributes, "incr");
					if (!StringUtils.isNullOrEmpty(sIncr)) {
						try {
							Number incr;
							if (allowDecimal) {
								incr = Double.valueOf(sIncr);
							} else {
								incr = Integer.valueOf(sIncr);
							}
							spinnerField.setIncrement(incr);
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error while setting increment value " + sIncr + " for numeric field", e);
						}
					}

					// set min editable number (optional)
					alreadyUsedAttrs.add("min");
					// min and max are parsed like incr; invalid numbers are logged and the limit
					// is left unset.
					String sMin = (String) MapUtils.getAttribute(mapAttributes, "min");
					if (!StringUtils.isNullOrEmpty(sMin)) {
						try {
							Number min;
							if (allowDecimal) {
								min = Double.valueOf(sMin);
							} else {
								min = Integer.valueOf(sMin);
							}
							spinnerField.setMinValue(min);
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error while setting minimum value " + sMin + " for numeric field", e);
						}
					}

					// set max editable number (optional)
						alreadyUsedAttrs.add("max");
						String sMax = (String) MapUtils.getAttribute(mapAttributes, "max");
					if (!StringUtils.isNullOrEmpty(sMax)) {
						try {
							Number max;
							if (allowDecimal) {
								max = Double.valueOf(sMax);
							} else {
								max = Integer.valueOf(sMax);
							}
							spinnerField.setMaxValue(max);
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error while setting maximum value " + sMax + " for numeric field", e);
						}
					}
				} else if (component instanceof TextArea) {
					LOG.finer("TextArea");
					TextArea textArea = (TextArea) component;
					// rows
						alreadyUsedAttrs.add("rows");
						String rows = (String) MapUtils.getAttribute(mapAttributes, "rows");
					// Each row is 17 px: rows="3" gives 51 px, and no rows attribute gives 56 px.
					if (rows != null) {
						// magic 17 height for one row
						textArea.setHeight(17 * Integer.parseInt(rows));
					} else {// default
						textArea.setHeight(56);
					}

					// wrap : optional param
					alreadyUsedAttrs.add("wrap");
					String wrapMode = (String) MapUtils.getAttribute(mapAttributes, "wrap");
					if (wrapMode != null) {
						// The wrap value is stored as data and applied to the textarea element in
						// onRender.
						textArea.setData("wrap", wrapMode);
					}
					//prompt_text
			    		alreadyUsedAttrs.add("prompt_text");
			    		String emptyText = (String) MapUtils.getAttribute(mapAttributes, "prompt_text");
					if (emptyText != null) {
			    			// prompt_text becomes the empty text shown in an empty area.
			    			textArea.setEmptyText(emptyText);
					}
				} else if (field instanceof DateTimeField) {
					LOG.finer("DateTimeField");

					// display_time : if set to 'true', display date and time
					DateTimeField dateField = (DateTimeField) component;
						// display_time=true shows the time part, and default_time is passed to the
						// field.
						boolean displayTime = MapUtils.getBooleanAttribute(mapAttributes, "display_time");
					if (displayTime) {
						dateField.setData("display_time", true);
						// Set if show time on field
						dateField.setShowTime(true);
					}
						String defaultTime = (String) MapUtils.getAttribute(mapAttributes, "default_time");
					if (defaultTime != null) {
						component.setData("default_time", defaultTime);
					}

					DateTimeFormat dateTimeFormat = null;
					// Format from application, not from user preference
						String mappingFormat = (String) MapUtils.getAttribute(mapAttributes, "mapping_format");
					// The display format is mapping_format, or the preference's date-time input
					// format or date format; the choice is stored as "mapping_format" data for
					// setFieldValue.
					if (mappingFormat != null) {
						dateTimeFormat = DateTimeFormat.getFormat(mappingFormat);
						component.setData("mapping_format", mappingFormat);
					} else if (preference != null) {
						if (displayTime) {
							dateTimeFormat = DateTimeFormat.getFormat(preference.getFormatDateTimeInput());
							component.setData("mapping_format", preference.getFormatDateTimeInput());
						} else {
							dateTimeFormat = DateTimeFormat.getFormat(preference.getFormatDate());
							component.setData("mapping_format", preference.getFormatDate());
						}
					}
					DateTimeFormat dateInputFormat = null;
						String valueFormat = (String) MapUtils.getAttribute(mapAttributes, "value_format");
					// The input format is value_format, or the preference's date-time input format
					// or date input format; the choice is stored as "value_format" for
					// setFieldValue and getFieldValue.
					if (valueFormat != null) {
						dateInputFormat = DateTimeFormat.getFormat(valueFormat);
						component.setData("value_format", valueFormat);
					} else if (preference != null) {
						if (displayTime) {
							dateInputFormat = DateTimeFormat.getFormat(preference.getFormatDateTimeInput());
							component.setData("value_format", preference.getFormatDateTimeInput());
						} else {
							dateInputFormat = DateTimeFormat.getFormat(preference.getFormatDateInput());
							component.setData("value_format", preference.getFormatDateInput());
						}
					}
					dateField.setInputFormat(dateInputFormat);
					dateField.setDisplayFormat(dateTimeFormat);

					if (dateTimeFormat != null) {
						dateField.getPropertyEditor().setFormat(dateTimeFormat);
					}
					if (dateInputFormat != null) {
						// The empty text shows the input pattern in upper case, so "dd/MM/yyyy"
						// shows as "DD/MM/YYYY".
						String pattern = dateInputFormat.getPattern().toUpperCase();
						dateField.setData("emptyText", pattern);
						dateField.setEmptyText(pattern);
					}
					if (defaultTime != null) {
						dateField.setDefaultTime(defaultTime);
					}
				}
				else if (component instanceof ComboBox) {
					LOG.finer("ComboBox");
					ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>) field;
					// customizeComboBox returns the initial selection passed to setFieldValue
					// below.
					selectedValues = customizeComboBox(combo, mapAttributes, nodeObj, alreadyUsedAttrs, async);
				}
			} else if (component instanceof AdapterField) {
				// Adapter fields never show a label separator.
				field.setLabelSeparator("");
				LOG.finer("AdapterField");
				AdapterField adapter = (AdapterField) component;
				Widget widget = (Widget) adapter.getWidget();
				if (widget instanceof Anchor) {
					LOG.finer("Anchor");
					// Anchors hide the field label and show the label, or label_en, as link text;
					// event-action is stored when set.
					field.setHideLabel(true);
					Anchor anchor = (Anchor) widget;
					alreadyUsedAttrs.add("label_en");
					String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
					if (StringUtils.isNullOrEmpty(sLabel)) {
						sLabel = sLabelEn;
					}
					anchor.setText(sLabel);
					String action = (String) MapUtils.getAttribute(mapAttributes, "event-action");
					if (action != null) {
						component.setData("event-action", action);
					}
				} else if (widget instanceof ColorPalette) {
					LOG.finer("ColorPalette");
				} else if (widget instanceof Html) {
					LOG.finer("Html");
					// The Html label area is hidden and the label, or label_en, becomes the
					// content.
					field.setHideLabel(true);
					alreadyUsedAttrs.add("label_en");
					String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
					if (StringUtils.isNullOrEmpty(sLabel)) {
						sLabel = sLabelEn;
					}
					// Only a null label (both labels missing or empty, with label_en null) uses
					// the node text, stored raw as "contentHTML"; an empty label_en leaves the
					// content empty.
					if (sLabel == null) {
						Node htmlNode = (Node) nodeObj;
						String html = XmlUtils.getText(htmlNode);
						if (!StringUtils.isNullOrEmpty(html)) {
							field.setData("contentHTML", html);
						}
					}
					// html_content : unless set to 'true', the HTML is encoded
					boolean asHtmlContent = MapUtils.getBooleanAttribute(mapAttributes, "html_content");
					// Unless html_content is true, the label is HTML-encoded by setFieldValue.
					if (!asHtmlContent) {
						field.setData("encodeHTML", true);
					}
				} else if (widget instanceof SSBGrid) {
					LOG.finer("Grid");
					field.setHideLabel(true);
					//fixedrows : stored on the grid
					alreadyUsedAttrs.add("fixedrows");
					// Grid flags are stored on the grid itself, where getFieldValue and the view
					// read them.
					boolean isFixedRows = MapUtils.getBooleanAttribute(mapAttributes, "fixedrows");
					((SSBGrid) widget).setData("fixedrows", isFixedRows);
					//can_order="false|true"
					alreadyUsedAttrs.add("can_order");
					boolean canOrder = MapUtils.getBooleanAttribute(mapAttributes, "can_order");
					((SSBGrid) widget).setData("can_order", canOrder);
					//row_based : if set to 'true', the grid edit and save row by row, not grid by grid. 
					//Default value false, then grid by grid. 
					alreadyUsedAttrs.add("row_based");
					if (MapUtils.getBooleanAttribute(mapAttributes, "row_based")) {
						((SSBGrid) widget).setData("row_based", true);
					}

					//row_based_condition : if set to 'true', the grid edit and save row by row (only on enable condition), not grid by grid. 
					//Default value false. 
					alreadyUsedAttrs.add("row_based_condition");
					// row_based_condition also makes onAfterRenderView skip the column options.
					if (MapUtils.getBooleanAttribute(mapAttributes, "row_based_condition")) {
						((SSBGrid) widget).setData("row_based_condition", true);
					}

					//no_empty_row : if set to 'true', the grid no add empty row automatically
					alreadyUsedAttrs.add("no_empty_row");
					if (MapUtils.getBooleanAttribute(mapAttributes, "no_empty_row")) {
						((SSBGrid) widget).setData("no_empty_row", true);
					}

					// grid_height : Height of the grid in pixels
					// optional - default value is 117 pixels
					// Another possible value is '100%', in this case the grid uses auto height

					// get height from attribute
					String sGridHeight = (String) MapUtils.getAttribute(mapAttributes, "grid_height");
					// "100%" gives auto height; a number sets a fixed height, and a missing or
					// non-numeric value uses 117 px. The adapter is auto-height in both cases.
					boolean autoHeight = sGridHeight != null && sGridHeight.equals("100%");
					int gridHeight = 117;
					if (!autoHeight && sGridHeight != null) {
						try {
							gridHeight = Integer.parseInt(sGridHeight);
						} catch (NumberFormatException e) {
						}
					}

					if (autoHeight) {
						((SSBGrid) widget).setAutoHeight(true);
						adapter.setAutoHeight(true);
					} else {
						((SSBGrid) widget).setHeight(gridHeight);
						adapter.setHeight(gridHeight);
						adapter.setAutoHeight(true);
					}
				}
			}
			// set value
			setFieldValue(field, selectedValues, sLabel, value, mappedValue);

			// Applied after the initial value is set: no validation on blur, no inline messages,
			// and change events on from here.
			field.setValidateOnBlur(false);
			field.setMessageTarget("none");
			field.setFireChangeEventOnSetValue(true);

		} else if (component instanceof Button) {
			alreadyUsedAttrs.add("width");
			String width = (String) MapUtils.getAttribute(mapAttributes, "width");
			// Buttons take the width attribute as given.
			if (width != null) {
				((Button) component).setWidth(width);
			}
		} else if (component instanceof Html) {
			LOG.finer("Html");
			// Standalone Html components take the skin's tab border colour under the same
			// conditions as tab panels.
			if (applySkin && skin != null && !skin.isSkinDialogBackgroundWhite()) {
				((Html) component).setStyleAttribute("border-color", StyleUtils.fixColorCode(skin.getSkinTabBorderColor()));
			}
		}

		// Conditions run for every component kind, after the initial value has been set.
		setConditionComponent(component, mapAttributes, mode, alreadyUsedAttrs);

		// Used keys are removed from the caller's own map, which is modified in place.
		for (String keyUsed : alreadyUsedAttrs) {
			mapAttributes.remove(keyUsed);
		}

		// setData for the component only if the value is not null and it has no data
		for (Iterator<Map.Entry<String, Object>> it = mapAttributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value != null && component.getData(key) == null) {
				component.setData(key, value);
			}
		}

	}


    /**
     * Sets up a combo's async trigger, store, label property editor, template and empty-option
     * flag, loads its values from the node into "xmlIsland", and returns the initial selection for
     * setFieldValue.
     */
    @SuppressWarnings("rawtypes")
    private List<?> customizeComboBox(final ComboBox<LabelledValueBean> combo, final Map<String, Object> mapAttributes,
            final Object nodeObj, final Set<String> alreadyUsedAttrs, boolean async) {
        List<LabelledValueBean> selectedValues = new ArrayList<LabelledValueBean>();

        alreadyUsedAttrs.add("limit");
        boolean limit = MapUtils.getBooleanAttribute(mapAttributes, "limit");
        if (limit)
            combo.setData("limit", true);

        // Asynchronous or limited combos get the async trigger style.
        if (async || limit) {
            combo.setTriggerStyle("x-form-async-trigger");
        }
        if (combo.getStore() == null) {
            combo.setStore(new FilterListStore<LabelledValueBean>());
        }

        combo.setPropertyEditor(new ListModelPropertyEditor("label"));

        // Each list item shows its HTML-encoded display text as text and tooltip, with the entry's
        // className added to its CSS class.
        String html = "<tpl for=\".\"><div role='listitem' class='" + combo.getListStyle()
                + "-item {className}' title='{" + combo.getDisplayField() + ":htmlEncode}'>{"
                + combo.getDisplayField() + ":htmlEncode}</div></tpl>";

        combo.setTemplate(html);

        // empty_option
        alreadyUsedAttrs.add("empty_option");
        // empty_option defaults to true here; setConditionComponent later sets it to false for
        // required combos.
        boolean emptyOption = MapUtils.getBooleanAttribute(mapAttributes, "empty_option", true);
        combo.setData("empty_option", emptyOption);

        StopWatch.start("comboCustomizeComponent-getValues", LOG);
        List<LabelledValueBean> allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj,
                selectedValues, "o", "l", "v", "s", "c", null);

        String value = MapUtils.getAttribute(mapAttributes, "value");
        // With no selection from the node, the value becomes a single bean labelled with
        // mapping_value when set; under read-only loading it is also the only offered value.
        if (selectedValues.isEmpty() && value != null) {
            String mappingValue = MapUtils.getAttribute(mapAttributes, "mapping_value");
            selectedValues.add(new LabelledValueBean((mappingValue != null) ? mappingValue : value,
                    value));
            if (readonlyLoading) {
                allValues = (List) ((ArrayList) selectedValues).clone();
            }
        }
        StopWatch.lapAndReset("comboCustomizeComponent-getValues");

        combo.setData("xmlIsland", allValues);

        StopWatch.end("comboCustomizeComponent-getValues");

        // With autoselect_single, a single offered value is selected when nothing else is.
        if (allValues.size() == 1 && selectedValues.size() == 0 && combo.getData("autoselect_single") != null
            && (Boolean)combo.getData("autoselect_single")) {
            selectedValues.addAll(allValues);
        }

        // DQL-assisted combos default to QUERY when no trigger action is configured.
        if (MapUtils.getAttribute(mapAttributes, "assistance_dql") != null) {
            String sTriggerAction = MapUtils.getAttribute(mapAttributes, "trigger_action");
            if (StringUtils.isNullOrEmpty(sTriggerAction)) {
                combo.setTriggerAction(ComboBox.TriggerAction.QUERY);
            }
        }

        return selectedValues;
    }


    /**
     * Extract all attributes that make up a Column used for setting the grid.<br>
     *
     * @param mapAttributes
     *            an attribute map holding all the properties to apply
     * @return a Map of the extracted attributes
     */
    public Map<String, Object> extractGridOptions(Map<String, Object> mapAttributes, Object nodeObj,
            String mode, Set<String> alreadyUsedAttrs) {
        // Collects a grid column's settings from its attribute map into an options map, recording
        // each consumed key. A column without an id yields an empty map, otherwise the id is
        // normalised with HtmlUtils.normalizeHtmlId.
        Map<String, Object> options = new HashMap<String, Object>();

        String colId = MapUtils.getAttribute(mapAttributes, "id");
        if (colId == null) {
            return options;
        } else {
            colId = HtmlUtils.normalizeHtmlId(colId);
            options.put("id", colId);
        }

        // Type, tip, width, maxlength, default, attribute type and pattern are always put, even
        // when null.
        alreadyUsedAttrs.add("type");
        String colType = MapUtils.getAttribute(mapAttributes, "type");
        options.put("type", colType);

        alreadyUsedAttrs.add("tip");
        String colTooltip = MapUtils.getAttribute(mapAttributes, "tip");
        options.put("tip", colTooltip);

        alreadyUsedAttrs.add("cell_width");
        String cellWidth = MapUtils.getAttribute(mapAttributes, "cell_width");
        options.put("cell_width", cellWidth);

        alreadyUsedAttrs.add("maxlength");
        String cellMaxLength = MapUtils.getAttribute(mapAttributes, "maxlength");
        options.put("maxlength", cellMaxLength);

        alreadyUsedAttrs.add("default");
        String cellDefaultValue = MapUtils.getAttribute(mapAttributes, "default");
        options.put("default", cellDefaultValue);

        alreadyUsedAttrs.add("attr_type");
        String cellAttrType = MapUtils.getAttribute(mapAttributes, "attr_type");
        options.put("attr_type", cellAttrType);

        alreadyUsedAttrs.add("pattern");
        String cellPattern = MapUtils.getAttribute(mapAttributes, "pattern");
        options.put("pattern", cellPattern);

        alreadyUsedAttrs.add("use_old_values");
        boolean cellUseOldValue = MapUtils.getBooleanAttribute(mapAttributes, "use_old_values");
        // Boolean options are put only when true.
        if (cellUseOldValue) {
            options.put("use_old_values", cellUseOldValue);
        }

        alreadyUsedAttrs.add("display_time");
        boolean cellDisplayTime = MapUtils.getBooleanAttribute(mapAttributes, "display_time");
        if (cellDisplayTime) {
            options.put("display_time", true);
        }

        alreadyUsedAttrs.add("mapping_format");
        String mappingFormat = MapUtils.getAttribute(mapAttributes, "mapping_format");
        if (mappingFormat != null) {
            options.put("mapping_format", mappingFormat);
        }

        alreadyUsedAttrs.add("value_format");
        String valueFormat = MapUtils.getAttribute(mapAttributes, "value_format");
        if (valueFormat != null) {
            options.put("value_format", valueFormat);
        }

        alreadyUsedAttrs.add("no_empty_cell");
        boolean noEmptyCell = MapUtils.getBooleanAttribute(mapAttributes, "no_empty_cell");
        if (noEmptyCell) {
            options.put("no_empty_cell", true);
        }

        alreadyUsedAttrs.add("uniqueness_check");
        boolean isUniqueValue = MapUtils.getBooleanAttribute(mapAttributes, "uniqueness_check");
        if (isUniqueValue) {
            options.put("uniqueness_check", isUniqueValue);
        }

        alreadyUsedAttrs.add("no_duplicate_cell");
        boolean noDuplicateCell = MapUtils.getBooleanAttribute(mapAttributes, "no_duplicate_cell");
        if (noDuplicateCell) {
            options.put("no_duplicate_cell", true);
        }

        alreadyUsedAttrs.add("asynchronous");
        boolean asyncCol = MapUtils.getBooleanAttribute(mapAttributes, "asynchronous");
        if (asyncCol) {
            options.put("asynchronous", asyncCol);
        }

        alreadyUsedAttrs.add("query_delay");
        String query_delay = MapUtils.getAttribute(mapAttributes, "query_delay");
        // query_delay and trigger_action are put only when non-empty.
        if (!StringUtils.isNullOrEmpty(query_delay))
            options.put("query_delay", query_delay);

        alreadyUsedAttrs.add("no_client_filter");
        boolean no_client_filter = MapUtils.getBooleanAttribute(mapAttributes, "no_client_filter",
                false);
        if (no_client_filter)
            options.put("no_client_filter", no_client_filter);

        alreadyUsedAttrs.add("trigger_action");
        String sTriggerAction = MapUtils.getAttribute(mapAttributes, "trigger_action");
        if (!StringUtils.isNullOrEmpty(sTriggerAction))
            options.put("trigger_action", sTriggerAction);

        alreadyUsedAttrs.add("assistance_type");
        String assistanceTypeCol = MapUtils.getAttribute(mapAttributes, "assistance_type");
        // Assistance settings mirror the field handling in customizeComponent, but keep the
        // original attribute names as option keys.
        if (assistanceTypeCol != null) {
            options.put("assistance_type", assistanceTypeCol);

            alreadyUsedAttrs.add("assistance_java");
            String assistanceJava = MapUtils.getAttribute(mapAttributes, "assistance_java");
            if (assistanceJava != null) {
                options.put("assistance_java", assistanceJava);
            }

            // dql
            alreadyUsedAttrs.add("assistance_dql");
            String assistanceDQL = MapUtils.getAttribute(mapAttributes, "assistance_dql");
            if (assistanceDQL != null) {
                options.put("assistance_dql", assistanceDQL);

                alreadyUsedAttrs.add("assistance_register_key");
                String assistanceRegisterKey = MapUtils.getAttribute(mapAttributes,
                        "assistance_register_key");
                options.put("assistance_register_key", assistanceRegisterKey);

                alreadyUsedAttrs.add("assistance_register_label");
                String assistanceRegisterLabel = MapUtils.getAttribute(mapAttributes,
                        "assistance_register_label");
                options.put("assistance_register_label", assistanceRegisterLabel);
            }

            // dictionary
            alreadyUsedAttrs.add("assistance_dictionary");
            String assistanceDico = MapUtils.getAttribute(mapAttributes, "assistance_dictionary");
            // Dictionary options apply only to asynchronous columns, with the alias preferred over
            // the locale.
            if (asyncCol && assistanceDico != null) {
                options.put("assistance_dictionary", assistanceDico);

                alreadyUsedAttrs.add("assistance_dictionary_allvalues");
                options.put("assistance_dictionary_allvalues", MapUtils.getBooleanAttribute(
                        mapAttributes, "assistance_dictionary_allvalues"));

                alreadyUsedAttrs.add("assistance_dictionary_alias");
                String dictionaryAlias = MapUtils.getAttribute(mapAttributes,
                        "assistance_dictionary_alias");
                if (dictionaryAlias != null && !dictionaryAlias.equals("")) {
                    options.put("assistance_dictionary_alias", dictionaryAlias);
                } else {
                    alreadyUsedAttrs.add("assistance_dictionary_locale");
                    options.put("assistance_dictionary_locale", MapUtils.getAttribute(mapAttributes,
                            "assistance_dictionary_locale"));
                }
            }

            // dictionary_name is read whether or not a dictionary assistance was set.
            String dictionaryName = MapUtils.getAttribute(mapAttributes, "dictionary_name");
            if (dictionaryName != null) {
                options.put("dictionary_name", dictionaryName);
            }

            // taxonomy
            alreadyUsedAttrs.add("assistance_taxonomy");
            // Taxonomy options are put only for the "taxonomy" assistance type.
            if (assistanceTypeCol.equals("taxonomy")) {
                String assistanceTaxo = MapUtils.getAttribute(mapAttributes, "assistance_taxonomy");
                options.put("assistance_taxonomy", assistanceTaxo);

                alreadyUsedAttrs.add("assistance_taxo_attrib_before");
                String taxoBefore = MapUtils.getAttribute(mapAttributes,
                        "assistance_taxo_attrib_before");
                options.put("assistance_taxo_attrib_before", taxoBefore);

                alreadyUsedAttrs.add("assistance_taxo_attrib_after");
                String taxoAfter = MapUtils.getAttribute(mapAttributes,
                        "assistance_taxo_attrib_after");
                options.put("assistance_taxo_attrib_after", taxoAfter);
            }
        }

        // taxo_level
        alreadyUsedAttrs.add("taxo_level");
        String taxoLevelCol = MapUtils.getAttribute(mapAttributes, "taxo_level");
        if (taxoLevelCol != null) {
            options.put("taxo_level", taxoLevelCol);
        }

        // dependencies
        alreadyUsedAttrs.add("dependencies");
        String dependenciesCol = MapUtils.getAttribute(mapAttributes, "dependencies");
        if (dependenciesCol != null) {
            options.put("dependencies", dependenciesCol);
        }

        // reinit
        alreadyUsedAttrs.add("reinit_attributes");
        String reInitAttrsCol = MapUtils.getAttribute(mapAttributes, "reinit_attributes");
        if (reInitAttrsCol != null) {
            options.put("reinit_attributes", reInitAttrsCol);
        }
        // reinit_visible
        alreadyUsedAttrs.add("reinit_visible");
        if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_visible")) {
            options.put("reinit_visible", true);
        }
        // reinit_enabled
        alreadyUsedAttrs.add("reinit_enabled");
        if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_enabled")) {
            options.put("reinit_enabled", true);
        }

        List<LabelledValueBean> selectedValuesCol = new ArrayList<LabelledValueBean>();
        List<LabelledValueBean> allValues;
        // Under read-only loading the same list object serves as both the selection and the
        // offered values.
        if (readonlyLoading) {
            // read-only: the selected values are used as the full list of values
            selectedValuesCol = allValues = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c");
        } else {
            allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj, selectedValuesCol,
                    "o", "l", "v", "s", "c", null);
        }

        options.put("selectedValues", selectedValuesCol);
        options.put("xmlIsland", allValues);

        // Unlike a standalone combo, a column gets no empty option unless empty_option is true.
        boolean emptyOption = MapUtils.getBooleanAttribute(mapAttributes, "empty_option");
        options.put("empty_option", emptyOption);

        // Required, visible, enabled and validation conditions are put into the same options map.
        setConditionColumn(options, mapAttributes, mode, alreadyUsedAttrs);

        // limit
        alreadyUsedAttrs.add("limit");
        if (MapUtils.getBooleanAttribute(mapAttributes, "limit")) {
            options.put("limit", true);
        }

        return options;
    }


    /**
     * The header falls back from label to value, and then to "&#160;" so the header is never
     * empty.
     */
    public static String extractLabelColumn(Map<String, Object> mappingColAttrs,
            Set<String> alreadyUsedAttrs) {
        alreadyUsedAttrs.add("label");
        String label = MapUtils.getAttribute(mappingColAttrs, "label");
        if (StringUtils.isNullOrEmpty(label)) {
            alreadyUsedAttrs.add("value");
            label = MapUtils.getAttribute(mappingColAttrs, "value");
        }
        if (StringUtils.isNullOrEmpty(label)) {
            label = "&#160;";
        }

        return label;
    }


    /**
     * Builds a column config whose id is "column_<colId>_<counter>", e.g. "column_name_2".
     * Defaults are 150 px width, sorting only when canOrder, and no column menu.
     */
    public SSBColumnConfig createColumnConfig(String colId, int colCounter,
            Map<String, Object> options, String label, boolean canOrder,
            Set<String> alreadyUsedAttrs) {

        LOG.finer("Label for Header Col: " + colCounter + " => " + label);

        SSBColumnConfig column = new SSBColumnConfig();
        column.setId("column_" + colId + "_" + (colCounter++));
        column.setHeaderHtml(label);

        String colTooltip = MapUtils.getAttribute(options, "tip");
        column.setToolTip(colTooltip);
        column.setFixed(false);
        column.setMenuDisabled(true);
        column.setSortable(canOrder);

        int iColWidth = 150; // default width
        String cellWidth = MapUtils.getAttribute(options, "cell_width");
        // A non-numeric cell_width keeps the 150 px default.
        if (cellWidth != null) {
            try {
                iColWidth = Integer.parseInt(cellWidth);
            } catch (NumberFormatException e) {
                // nothing to do : iColWidth holds a default value
            }
        }
        column.setWidth(iColWidth);

        // add the dateTimeFormat attributes to display the dates in the appropriate format
        DateTimeFormat cellDateFormat = null;
        boolean cellDisplayTime = MapUtils.getBooleanAttribute(options, "display_time");
        String mappingFormat = MapUtils.getAttribute(options, "mapping_format");
        // The date format is mapping_format, else the preference's date-time or date format, else
        // a fixed English pattern with a warning.
        if (mappingFormat != null) {
            cellDateFormat = DateTimeFormat.getFormat(mappingFormat);
        } else {
            if (preference != null) {
                if (cellDisplayTime) {
                    cellDateFormat = DateTimeFormat.getFormat(preference.getFormatDateTime());
                } else {
                    cellDateFormat = DateTimeFormat.getFormat(preference.getFormatDate());
                }
            } else {
                // Fallback to English date format
                LOG.log(Level.WARNING,
                        "Default english date format is being used for the grid column");
                if (cellDisplayTime) {
                    cellDateFormat = DateTimeFormat.getFormat("MM/dd/yyyy hh:mm");
                } else {
                    cellDateFormat = DateTimeFormat.getFormat("MM/dd/yyyy");
                }
            }
        }
        column.setDateTimeFormat(cellDateFormat);

        String colType = MapUtils.getAttribute(options, "type");
        // The renderer is chosen by cell type; "combo-editable" also marks the options editable,
        // and a missing or unmatched type string gets the label renderer.
        XML_CELL_TYPE colTypeEnum = XML_CELL_TYPE.enumValueOf(colType);
        if (colTypeEnum != null) {
            LOG.finer("ColType: " + colTypeEnum);

            if (colTypeEnum.equals(XML_CELL_TYPE.BOOLEAN)) {
                column.setRenderer(BOOL_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.TEXT)) {
                column.setRenderer(TEXT_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.DATE)) {
                column.setRenderer(DATE_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.COMBO) ||
                colTypeEnum.equals(XML_CELL_TYPE.COMBOEDITABLE)) {
                column.setRenderer(COMBO_RENDERER);
                if (colTypeEnum.equals(XML_CELL_TYPE.COMBOEDITABLE)) {
                    options.put("editable", true);
                }
            } else if (colTypeEnum.equals(XML_CELL_TYPE.ICON)) {
                column.setRenderer(ICON_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.LABEL)) {
                column.setRenderer(LABEL_RENDERER);
            }
        } else
            // type has not been specified, default type
            column.setRenderer(LABEL_RENDERER);

        return column;
    }


    public static void createCell(LabelledValueBean lbean, int rowCounter, int colCounter,
            Map<String, Object> mapAttributes) {
        // Stores one cell's attributes on the row bean under column-suffixed keys: label_N,
        // value_N and optionally readonly_N, mappedvalue_N and icon_N. For column 2 these are
        // "label_2", "value_2" and so on.
        Set<String> alreadyUsedAttrs = new HashSet<String>();

        // The Label
        alreadyUsedAttrs.add("label");
        alreadyUsedAttrs.add("value");

        String cellLabel = MapUtils.getAttribute(mapAttributes, "label");
        String cellValue = MapUtils.getAttribute(mapAttributes, "value");

        alreadyUsedAttrs.add("readonly");
        boolean isCellReadOnly = MapUtils.getBooleanAttribute(mapAttributes, "readonly");
        // Only read-only cells get a readonly_N key.
        if (isCellReadOnly) {
            lbean.set("readonly_" + colCounter, isCellReadOnly);
        }

        lbean.set("label_" + colCounter, cellLabel);
        lbean.set("value_" + colCounter, cellValue);

        // The Mapping Value
        alreadyUsedAttrs.add("mapping_value");
        String cellMappingValue = MapUtils.getAttribute(mapAttributes, "mapping_value");
        if (cellMappingValue != null) {
            lbean.set("mappedvalue_" + colCounter, cellMappingValue);
        }

        // The Icon
        alreadyUsedAttrs.add("icon");
        String cellIcon = MapUtils.getAttribute(mapAttributes, "icon");
        if (cellIcon != null) {
            lbean.set("icon_" + colCounter, cellIcon);
        }

        LOG.finer("Value for Row: " + rowCounter + " Col: " + colCounter);
        LOG.finer("Label: " + cellLabel + " Value: " + cellValue + " Icon: " + cellIcon
                + " MappedValue: " + cellMappingValue);
    }

   /**
    * Customise the grid: view and resize listeners.
    * 
    * @param grid
    *           The grid to customise
    */
   private void initGrid(final SSBGrid<LabelledValueBean> grid) {
      // Grid view that turns off focus scrolling before focusing a cell, paints selected rows with
      // the skin colour (white text on dark colours), clears those inline styles on deselect, and
      // resizes cell widgets when a column width changes.
      X3GridView view = new X3GridView() {
         @Override
         public void focusCell(int rowIndex, int colIndex, boolean hscroll) {
            focusEnabled = false;
            super.focusCell(rowIndex, colIndex, hscroll);
         }

         @Override
         protected void processRows(int startRow, boolean skipStripe) {
            super.processRows(startRow, skipStripe);
         }

         @Override
         protected void onRowDeselect(int rowIndex) {
            com.google.gwt.dom.client.Element row = getTRRow(rowIndex);
            if (row != null) {
               // Clearing the inline colours restores the CSS-defined row style.
               fly(row).setStyleAttribute("background-color", null);
               fly(row).setStyleAttribute("color", null);
            }
            super.onRowDeselect(rowIndex);
         }

         @Override
         protected void onRowSelect(int rowIndex) {
            com.google.gwt.dom.client.Element row = getTRRow(rowIndex);
            // Rows are coloured only when a skin selection colour is cached.
            if (row != null && selectionColor != null) {
               fly(row).setStyleAttribute("background-color", StyleUtils.fixColorCode(selectionColor));
               if (StyleUtils.isDarkColor(selectionColor)) {
                  fly(row).setStyleAttribute("color", "#FFFFFF");
               }
            }
            super.onRowSelect(rowIndex);
         }

         @Override
         protected void onColumnWidthChange(int column, int width) {
            super.onColumnWidthChange(column, width);
            handleGridColumnResize(this.grid, column, width);
         }

      };

      // The view is installed before the resize listeners are added.
      grid.setView(view);

      initListenerForGrid(grid);

   }

   /**
    * Customise the grid: columns, selection model, view...
    * 
    * @param grid
    *           The grid to customise
    * @param dataContent
    *           The rows of the grid.
    * @param colConfigs
    *           The columns of the grid.
    * @param plugins
    *           Additional plugins to add to the grid, may be null.
    */
   public void customizeGrid(SSBGrid<LabelledValueBean> grid, List<LabelledValueBean> dataContent, List<SSBColumnConfig> colConfigs,
      List<ComponentPlugin> plugins) {

      // A resizable row numberer is inserted as column 0, which is why getFieldValue starts its
      // header at column 1; the grid starts with no automatic empty row flagged.
      SSBRowNumberer rowNumbering = new SSBRowNumberer();
      rowNumbering.setFixed(false);
      rowNumbering.setResizable(true);
      colConfigs.add(0, rowNumbering);
      grid.addPlugin(rowNumbering);
      grid.setData("initEmptyRow", false);

      final SSBColumnModel cm = new SSBColumnModel(colConfigs);

      ListStore<LabelledValueBean> store = new ListStore<LabelledValueBean>();

      StopWatch.start("gridCustomizeGrid-addStoreValues");
      // Rows are loaded into a new store, which reconfigure attaches together with the column
      // model after initGrid.
      store.add(dataContent);
      StopWatch.end("gridCustomizeGrid-addStoreValues");

      // Initiate on the grid
      this.initGrid(grid);

      grid.reconfigure(store, cm);

      // The drag source is grouped by the grid id, so dragging stays within this grid's group.
      final SSBGridDragSource source = new SSBGridDragSource(grid);
      source.setGroup(grid.getId());

      final String uid = this.uidFactory;
      SSBGridSelectionModel<LabelledValueBean> sm = new SSBGridSelectionModel<LabelledValueBean>() {
         @Override
         protected void handleMouseClick(SSBGridEvent<LabelledValueBean> e) {
            super.handleMouseClick(e);

            // Clicks on an input or a trigger button focus the cell's field and select only that
            // row.
            if (isInput(e.getTarget()) || e.getTarget().getClassName().indexOf("x-form-trigger") != -1) {
               doFocusOnField(this.grid, e.getRowIndex(), e.getColIndex(), source, uid);
               this.grid.getSelectionModel().select(e.getDataIndex(), false);
            }
         }
      };
      sm.setSelectionMode(Style.SelectionMode.MULTI);
      grid.setSelectionModel(sm);
      grid.setBorders(true);
      grid.setColumnReordering(false);
      grid.setColumnLines(true);
      grid.setStripeRows(false);

      if (!colConfigs.isEmpty()) {
         GridUtils.setGridAutoColumnExpandOnLastVisible(grid);
      }
      // Auto-expanding columns may grow to 80% of the viewport: a 1000 px viewport allows 800 px.
      grid.setAutoExpandMax((int) (XDOM.getViewportWidth() * (2 / (double) 2.5)));

      if (plugins != null) {
         for (final ComponentPlugin componentPlugin : plugins) {
            grid.addPlugin(componentPlugin);
         }
      }
      // A right-click selects the clicked row before any context menu appears.
      grid.addListener(Events.OnContextMenu, new Listener<SSBGridEvent<LabelledValueBean>>() {
         @Override
         public void handleEvent(SSBGridEvent<LabelledValueBean> be) {
            grid.getSelectionModel().select(be.getDataIndex(), false);
         }
      });

   }

   /**
    * Declares no members of its own; it only fixes the listener type to BaseEvent.
    */
   abstract class ListenerGridComponent implements Listener<BaseEvent> {
   }

   /**
    * Public entry point without a uid, so focus goes through the DialogBuilder container.
    */
   public static void doFocusOnField(SSBGrid grid, int rowIndex, int colIndex, final SSBGridDragSource dragSource) {
      doFocusOnField(grid, rowIndex, colIndex, dragSource, null);
   }

   private static void doFocusOnField(SSBGrid grid, int rowIndex, int colIndex, final SSBGridDragSource dragSource, String uid) {
      // Header or out-of-grid clicks come in as -1 and are ignored.
      if (rowIndex == -1 || colIndex == -1) {
         return;
      }

      Widget widget = grid.getView().getWidget(rowIndex, colIndex);
      // Only text-field cells are focused; dragging is turned off until the field fires Blur.
      if ((widget != null) && (widget instanceof TextField)) {
         // Dragging stays off while the field has the focus
         dragSource.disable();

         // Without a uid, a Window container is given the widget as its focus widget and then
         // focused; any other container focuses the field directly.
         if (uid == null) {
            LayoutContainer container = DialogBuilder.getInstance().getContainer();
            if (container != null && container instanceof Window) {
               ((Window) container).setFocusWidget(widget);
               ((Window) container).focus();
            } else {
               ((Field) widget).focus();
            }
         } else {
            ((Field) widget).focus();
         }
         ((Field) widget).addListener(Events.Blur, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
               dragSource.enable();
            }
         });
      }
   }
   
   // Grid Customize
   private static SSBGridCellRenderer<LabelledValueBean> BOOL_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      // Boolean cells are checkboxes, disabled when the grid's "enabled" data is false.
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         CheckBox checkBox = GridUtils.renderCheckBox(model, property, config, rowIndex, colIndex, store, grid);

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            checkBox.setEnabled(false);
         }
         return checkBox;

      }
   };

   /**
    * Text cells become read-only labels in a disabled grid and text fields otherwise.
    */
   private static SSBGridCellRenderer<LabelledValueBean> TEXT_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
         } else {
            return GridUtils.renderTextField(model, property, config, rowIndex, colIndex, store, grid);
         }

      }
   };

   /**
    * Icon cells always render as icon labels, whatever the enabled state.
    */
   private static SSBGridCellRenderer<LabelledValueBean> ICON_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         return GridUtils.renderIconLabelField(model, property, config, rowIndex, colIndex, store, grid);

      }
   };

   /**
    * Date cells become labels in a disabled grid and date fields otherwise.
    */
   private static SSBGridCellRenderer<LabelledValueBean> DATE_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
         } else {
            return GridUtils.renderDateField(model, property, config, rowIndex, colIndex, store, grid);
         }

      }
   };

   /**
    * Combo cells become labels in a disabled grid and combo boxes otherwise.
    */
   private static SSBGridCellRenderer<LabelledValueBean> COMBO_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
         } else {
            return GridUtils.renderComboBox(model, property, config, rowIndex, colIndex, store, grid);
         }

      }
   };

   /**
    * Label cells always render as labels.
    */
   private static SSBGridCellRenderer<LabelledValueBean> LABEL_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);

      }
   };


   /**
    * One shared listener handles both column resizes and whole-grid resizes.
    */
   private static void initListenerForGrid(SSBGrid<LabelledValueBean> grid) {
      grid.addListener(Events.ColumnResize, listenerGridColumResize);
      grid.addListener(Events.Resize, listenerGridColumResize);
   }

   /**
    * Dispatches on the event type to resize one column's cell widgets or all of them.
    */
   private static Listener<SSBGridEvent<LabelledValueBean>> listenerGridColumResize = new Listener<SSBGridEvent<LabelledValueBean>>() {
      public void handleEvent(SSBGridEvent<LabelledValueBean> be) {
         if (Events.ColumnResize.equals(be.getType())) {
            handleGridColumnResize(be.getGrid(), be.getColIndex(), be.getWidth());
         } else if (Events.Resize.equals(be.getType())) {
            handleGridResize(be.getGrid());
         }
      }
   };

   /**
    * Sets every sized widget in the column 10 px narrower than the column: a 150 px column gives
    * 140 px widgets. Index -1 is ignored.
    */
   private static void handleGridColumnResize(SSBGrid<? extends ModelData> grid, int colIndex, int colWidth) {
      if (colIndex == -1) {
         return;
      }
      for (int i = 0; i < grid.getStore().getCount(); i++) {
         if (grid.getView().getWidget(i, colIndex) != null && (grid.getView().getWidget(i, colIndex) instanceof BoxComponent)) {
            ((BoxComponent) grid.getView().getWidget(i, colIndex)).setWidth(colWidth - 10);
         }

      }
   }

   /**
    * Applies the same 10 px reduction to every cell widget, using each column's current width.
    */
   public static void handleGridResize(SSBGrid<? extends ModelData> grid) {
      int count = grid.getColumnModel().getColumnCount();
      for (int i = 0; i < grid.getStore().getCount(); i++) {
         for (int j = 0; j < count; j++) {
            if (grid.getView().getWidget(i, j) != null && (grid.getView().getWidget(i, j) instanceof BoxComponent)) {
               ((BoxComponent) grid.getView().getWidget(i, j)).setWidth(grid.getColumnModel().getColumnWidth(j) - 10);
            }

         }
      }
   }

   @Override
   public String toString() {
      // Appends "-" and the uid when one was given, so factories created with a uid can be told
      // apart in logs.
      return super.toString() + (uidFactory != null ? "-" + uidFactory : "");
   }

   /**
    * Returns whether the is_file attribute of the node is "true".
    */
   private boolean getFileNodeValue(Node nodeObj) {
      // True only when the node has an is_file attribute equal to "true" in any case; a null node
      // or a missing attribute gives false.
      LOG.fine("getFileNodeValue");
      boolean isFileSize = false; // default value
      if (null != nodeObj) {
         final NamedNodeMap map = nodeObj.getAttributes();
         if (null != map) {
            final Node conditionEnabled = map.getNamedItem("is_file");
            if (null != conditionEnabled) {
               if (conditionEnabled.getNodeValue().equalsIgnoreCase("true")) {
                  isFileSize = true;
               }
            }
         }
      }
      LOG.fine("isFileSize" + isFileSize);

      return isFileSize;
   }

}
