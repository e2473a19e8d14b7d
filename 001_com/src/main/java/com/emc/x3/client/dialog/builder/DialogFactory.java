package com.emc.x3.client.dialog.builder;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.dialog.custom.AssistanceBrowseOptions;
import com.emc.x3.client.dialog.custom.D2DualListField;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.FilterComboBoxAssist;
import com.emc.x3.client.dialog.custom.SearchPropertyCriteriaTable;
import com.emc.x3.client.dialog.custom.TreeTaxonomyComponent;
import com.emc.x3.client.dialog.custom.X3FileListField;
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
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.SwallowEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.HtmlEditor;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.KeyCodeEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Anchor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {

    private final static String AUTO_SELECT = "AutoSelect";

    private final static Logger LOG = Logger.getLogger(DialogFactory.class.getName());

    private static DialogFactory singleton;
    private final String uidFactory;
    private X3Skin skin;
    private static Preference preference;
    private static String sTip;

    private String containerUid;
    private String selectionColor = null;

    private boolean readonlyLoading = false;

    private AssistanceBrowseOptions assistanceBrowseOptions = new AssistanceBrowseOptions();


    public static synchronized DialogFactory getInstance() {
        if (singleton == null) {
            synchronized (DialogFactory.class) {
                singleton = new DialogFactory(null);
            }
        }
        return singleton;
    }

    public DialogFactory(String uid) {
        uidFactory = uid;
    }


    public void setSkin(X3Skin skin) {
        this.skin = skin;
        if (this.skin != null) {
            selectionColor = this.skin.getSkinSelectionColor();
        }
        if (selectionColor != null && selectionColor.length() == 0) {
            selectionColor = null;
        }
    }

    public void setPreference(Preference preference) {
        DialogFactory.preference = preference;
    }

    public void setReadOnlyLoading(boolean readonlyLoading) {
        this.readonlyLoading = readonlyLoading;
    }

    public void initAssistance(IPubSubWidget widget, String containerUid) {
        if (containerUid == null && widget != null) {
            this.containerUid = widget.getContainerUid();
        } else {
            this.containerUid = containerUid;
        }
    }

    public void setContentAssistanceOptions(String title, boolean hasBrowse, boolean hasSearch, boolean hasFavorites, boolean hasRecent) {
        assistanceBrowseOptions.title = title;
        assistanceBrowseOptions.browse = hasBrowse;
        assistanceBrowseOptions.search = hasSearch;
        assistanceBrowseOptions.favorites = hasFavorites;
        assistanceBrowseOptions.recent = hasRecent;
    }


    public Component createComponent(String nodeName, Map<String, Object> mapAttributes, Object nodeObj, String mode, boolean applySkin, String dialogName) {
        LOG.finer("Lookup Component for : " + nodeName);
        if (mapAttributes == null) {
            return null;
        }

        Object o = null; // widget only

        boolean isThinClient = X3UserAgentUtils.isThinClient();

        // -----------------------------------------------------------------------
        // -- Container types
        // -----------------------------------------------------------------------
        if ("fieldset".equals(nodeName)) {
            FieldSet fieldSet = new FieldSet();
            fieldSet.setLayout(new FormLayout());
            fieldSet.setLayoutData(new FormData("100%"));
            o = fieldSet;
        } else

        if ("columns".equals(nodeName)) {
            LayoutContainer columnContainer = new LayoutContainer();
            columnContainer.setLayout(new ColumnLayout());
            columnContainer.setLayoutData(new FormData("100%"));
            o = columnContainer;
        } else

        if ("tab".equals(nodeName)) {
            TabItem tabItem = new TabItem();
            tabItem.setLayout(new FormLayout());
            o = tabItem;
        } else

        if ("tabs".equals(nodeName)) {
            TabPanel tabPanel = new TabPanel();
            tabPanel.setLayoutData(new FormData("100%"));
            o = tabPanel;
        } else

        // -----------------------------------------------------------------------
        // -- Not Information types
        // -----------------------------------------------------------------------
        if ("separator".equals(nodeName)) {
            o = new Html("<hr/>");
            ((Component)o).addStyleName("x3-separator");
        } else

        if ("label".equals(nodeName) || "empty".equals(nodeName)) {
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
            LOG.log(Level.WARNING, "preview element is not currently supported");
        } else

       if ("grid".equals(nodeName)) {
           SSBGrid<LabelledValueBean> grid = new SSBGrid<LabelledValueBean>(new ListStore<LabelledValueBean>(), new SSBColumnModel(new ArrayList<>())) {
               @Override
               protected void onAfterRenderView() {
                   boolean isRowBasedCondition = getData("row_based_condition") != null ? (Boolean)getData("row_based_condition") : false;
                   if (isRowBasedCondition) {
                       return;  // don't process any column-based conditions here
                   }
                   Map<String, Map<String, Object>> columnOptions = getData("column_options");
                   if (columnOptions == null) {
                       return;
                   }
                   int colCount = getColumnModel().getColumnCount();
                   for (int colIndex = 0; colIndex < colCount; colIndex++) {
                       String colName = GridUtils.getColumnProperty(getColumnModel(), colIndex);
                       Map<String, Object> currentColOptions = columnOptions.get(colName);
                       if (currentColOptions != null && currentColOptions.containsKey("visible") && !(Boolean)currentColOptions.get("visible")) {
                           GridUtils.setGridColumnVisible(this, colIndex, false);
                       } else if (currentColOptions != null && currentColOptions.containsKey("enabled") && !(Boolean)currentColOptions.get("enabled")) {
                           GridUtils.setGridColumnEnabled(this, colIndex, false);
                       }
                   }
                   getView().refresh(true);
               }
           };
           grid.disableTextSelection(false);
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
           fieldAdapter.setData("grid", true);
           o = fieldAdapter;
      } else

      // -----------------------------------------------------------------------
      // -- Text fields
      // -----------------------------------------------------------------------
      if ("memo".equals(nodeName)) {
          TextArea txtArea = new TextArea() {
              boolean isReadOnly = readOnly;
              @Override
              protected boolean validateValue(String value) {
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
              public void setReadOnly(boolean readOnly) {
                  isReadOnly = readOnly;
                  super.setReadOnly(readOnly);
              }

              @Override
              public boolean isReadOnly() {
                  return isReadOnly && super.isReadOnly();
              }

              @Override
              protected void onEnable() {
                  super.setReadOnly(false);
                  super.onEnable();
              }

              @Override
              protected void onDisable() {
                  super.setReadOnly(true);
                  super.onDisable();
              }

              @Override
              protected void onRender(Element target, int index) {
                  super.onRender(target, index);
                  // applies the configured wrap mode to the rendered text area
                  String wrapMode = (String) this.getData("wrap");
                  if (!StringUtils.isNullOrEmpty(wrapMode)) {
                      // "on" and "true" are treated as soft wrapping
                      if (wrapMode.equalsIgnoreCase("on") || wrapMode.equalsIgnoreCase("true")) {
                          wrapMode = "soft";
                      }
                      if (wrapMode.equalsIgnoreCase("off") || wrapMode.equalsIgnoreCase("hard") || wrapMode.equalsIgnoreCase("soft")) {
                          this.getInputEl().dom.setPropertyString("wrap", wrapMode);
                      }
                  }
              }

              boolean forceEventWhenDisabled = true;
              @Override
              public void onBrowserEvent(Event event) {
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
          SpinnerField spinnerField = new SpinnerField();
          o = spinnerField;
      } else

      if ("color".equals(nodeName)) {
           TriggerField<String> colorField = new TriggerField<String>();
           colorField.setTriggerStyle("x3-color-trigger");
           colorField.setData("colorButton", true);
           o = colorField;
      } else

      if ("hidden".equals(nodeName)) {
           HiddenField<String> txtHidden = new HiddenField<String>();
           o = txtHidden;
      } else

      if ("text".equals(nodeName)||"password".equals(nodeName)) {
          // keeps both text and password handling here as they possess the same logic up to now
          TextField<String> txField = new TextField<String>() {
              @Override
              protected boolean validateValue(String value) {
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
                  super.onRender(target, index);
                  if (X3UserAgentUtils.isTouchClient()) {
                      this.getInputEl().setElementAttribute("autocorrect", "off");
                      this.getInputEl().setElementAttribute("autocapitalize", "off");
                  }
                  // mirrors the max length on the input element
                  if (this.getInputEl() != null && this.getMaxLength() != Integer.MAX_VALUE) {
                       this.getInputEl().setElementAttribute("maxlength", this.getMaxLength());
                  }
                  if (this.getInputEl() != null && this.getData("size") != null) {
                       this.getInputEl().setElementAttribute("size", ((Integer)this.getData("size")).intValue());
                  }
                  if (this.getInputEl() != null && this.isPassword() && this.getId().equals("signoff_password")) {
                       this.getInputEl().setElementAttribute("autocomplete", "new-password");
                  }
              }

              @Override
              protected void onResize(int width, int height) {
                  super.onResize(width, height);
                  if (this.getData("size") != null && (Integer)this.getData("size") > 0) {
                       this.getInputEl().setSize((Integer)this.getData("size") * 12, -1, false);
                  }
              }

              boolean forceEventWhenDisabled = true;
              @Override
              public void onBrowserEvent(Event event) {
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
              txField.setPassword(true);
          }
          o = txField;
      } else

      if ("comment".equals(nodeName)) {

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
               setEnabled(!readOnly);
            }

            // when readOnly, only arrow keys and Ctrl+A / Ctrl+C are let through
            @Override
            protected void onEditorKeyDown(KeyDownEvent event) {
               int kc = event.getNativeKeyCode();
               if (readOnly) {
                  if (!KeyCodeEvent.isArrow(kc) && !((kc == 67 || kc == 65) && event.isControlKeyDown())) {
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
               setData("enabled", enabled);
               super.setEnabled(enabled);
               if (!enabled) {
                  this.unmask(); // removes mask
                  this.readOnly = true;
                  addStyleName("x3-html-editor-disabled");
               } else {
                  removeStyleName("x3-html-editor-disabled");
               }
            }

            // on Gecko a lone <br> is treated as an empty value
            @Override
            public void syncValue() {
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
          o = new com.emc.x3.client.widget.form.CheckBox();
      } else

      if ("list-checkbox".equals(nodeName)) {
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

          String id = MapUtils.getAttribute(mapAttributes, "id");
          if (id != null) {

              @SuppressWarnings("serial")
              RadioGroup radiogroup = new RadioGroup(id) {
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
          o = new DateTimeField(mode);
      } else

      if ("combo-std".equals(nodeName) || "combo".equals(nodeName) || "combo-editable".equals(nodeName)) {
          FilterComboBox<LabelledValueBean> combo = new FilterComboBox<LabelledValueBean>() {
              boolean forceEventWhenDisabled = true;
              @Override
              public void onBrowserEvent(Event event) {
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
          combo.setValidateOnBlur(true);
          combo.setTypeAhead(true);
          if ("combo-std".equals(nodeName)) {
              combo.setData(AUTO_SELECT, true);
              combo.setLazyRender(true);
          }
          boolean isAutoSelect = MapUtils.getBooleanAttribute(mapAttributes, "auto_select");
          if (isAutoSelect) {
              combo.setData(AUTO_SELECT, true);
          }
          boolean isAutoSelectSingle = MapUtils.getBooleanAttribute(mapAttributes, "autoselect_single");
          if (isAutoSelectSingle) {
              combo.setData("autoselect_single", true);
          }
          if ("combo-editable".equals(nodeName)) { // Editable
              combo.setData("editable", true);
              combo.setForceSelection(false);
          } else {
              combo.setForceSelection(true);
          }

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
          combo.setNoClientFilter(no_client_filter);

          String sTriggerAction = MapUtils.getAttribute(mapAttributes, "trigger_action");
          if (!StringUtils.isNullOrEmpty(sTriggerAction)) {
              ComboBox.TriggerAction triggerAction = sTriggerAction.startsWith("ALL") ? ComboBox.TriggerAction.ALL : ComboBox.TriggerAction.QUERY;
              combo.setTriggerAction(triggerAction);
              combo.setData("trigger_action", sTriggerAction);
          }
          o = combo;
      } else

      if ("duallist".equals(nodeName)) {
          D2DualListField duallist = new D2DualListField();
          o = duallist;
      } else

      if ("hyperlink".equals(nodeName)) {
          boolean isMultiple = MapUtils.getBooleanAttribute(mapAttributes, "is_multiple");
          if (isMultiple) {
            X3ListField<LabelledValueBean> list = new X3ListField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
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
          String resourceBundle = MapUtils.getAttribute(mapAttributes, "resource_file");

          X3ListField<LabelledValueBean> list = new X3ListField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                  return new LabelledValueBean(value, value);
              }
          };
          o = list;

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

          if ("list-editable".equals(nodeName)) {
              list.setData("editable", true);
          }

          if (resourceBundle != null) {
              list.setMessages(resourceBundle);
          }
      } else

      if ("dctm-relation".equals(nodeName) || "dctm-folder".equals(nodeName) || "dctm-document".equals(nodeName)) {
          boolean isMultiple = MapUtils.getBooleanAttribute(mapAttributes, "is_multiple");
          boolean isRelatedDocumentsConfigured = MapUtils.getBooleanAttribute(mapAttributes, "showRelatedDocuments");
          LOG.info("DialogFactory isRelatedDocumentsConfigured : " + isRelatedDocumentsConfigured);

          if (isMultiple) {
            X3ListField<LabelledValueBean> list = new X3ListField<LabelledValueBean>() {
              @Override
              protected LabelledValueBean createModelData(String value) {
                return new LabelledValueBean(value, value);
              }
            };

            if ("dctm-relation".equals(nodeName)) {
              list.setData("removable", true);
            }
            list.getListField().setReadOnly(true);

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
            txtField.getTextField().setReadOnly(true);
            o = txtField;
          }
          ((Component)o).setData("assistable", true);
          if ("dctm-folder".equals(nodeName)) {
              ((Component)o).setData("assistanceDctmFolder", true);
          } else {
              ((Component)o).setData("assistanceDctmFile", true);
          }
          ((Component)o).setData("assistanceOptions", assistanceBrowseOptions);
      } else

      if ("file".equals(nodeName)) {
          boolean isMultiple = MapUtils.getBooleanAttribute(mapAttributes, "is_multiple");
          if (isMultiple) {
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
            o = new Button();
      } else

      if ("search-property-criteria-table".equals(nodeName)) {
          o = new SearchPropertyCriteriaTable(containerUid);
      } else

      if ("taxo-tree".equals(nodeName)) {
          o = new TreeTaxonomyComponent();
      } else

      if ("search-category-tree".equals(nodeName)) {
          o = new X3SearchCategoryTree(containerUid);
      } else

      if ("tree-field".equals(nodeName)) {
          o = new X3TreeComponent(containerUid);
      } else

      if ("tree-toc-field".equals(nodeName)) {
          o = new X3TreeTocComponent(containerUid);
      } else

      if ("toolbar".equals(nodeName)) {
          // Toolbar
          o = new ToolBar();
          ((Component)o).addStyleName("x3-toolbar");
          ((ToolBar)o).setAutoWidth(true);
      }

    if (o != null) {
      LOG.finer("Component found");
      customizeComponent((Component)o, mapAttributes, nodeObj, mode, applySkin);
    } else {
      LOG.log(Level.WARNING, "Component not found");
    }
    return (Component)o;
  }

}
