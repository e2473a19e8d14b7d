/*
 * Builds a GXT form from an XML dialog definition and then drives it while the dialog is open. The
 * parsed components, taxonomy data, mode and flags live in instance fields, so one builder serves
 * one dialog at a time. createDialogPage hands the XML to DialogXmlParser and copies its results
 * into those fields. addFieldListeners, initTaxos, evalConditions, validateFields and getValues
 * all read the component list that the build leaves behind, so the build must run first. A field
 * change goes through a deferred timer into taxoChange, evalConditions and button enabling, while
 * dependent fields reload through IDialog requests whose pending count is kept in
 * m_callbackCounter. getData, fillData and restoreData copy this state out and back so one
 * instance can switch between dialogs.
 */
package com.emc.x3.client.dialog.builder;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.dialog.Dialog;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.subform_info.SubformInfo;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.d2fs.utils.ArrayUtils;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.exceptions.X3InterfaceBuilderException;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.custom.D2DualListField;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.IAssistanceDialog;
import com.emc.x3.client.dialog.custom.PanelSwitcherContainer;
import com.emc.x3.client.dialog.custom.ScrollableButton;
import com.emc.x3.client.dialog.custom.TreeTaxonomyComponent;
import com.emc.x3.client.dialog.custom.X3LabelField;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3SearchCategoryTree;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.emc.x3.client.dialog.custom.X3TreeComponent;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SSBMessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.TextMetrics;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.ColorPalette;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Popup;
import com.extjs.gxt.ui.client.widget.SSBMessageBox;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;
import com.google.gwt.xml.client.impl.DOMParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementing XmlDialogConstants lets the code name XML_CELL_TYPE without qualification.
 */
@SuppressWarnings("javadoc")
public class DialogBuilder implements XmlDialogConstants {

   /**
    * Most tracing uses the finer and finest levels and only shows with fine-grained logging; the
    * filter value in getFieldOptionsParameters and the taxonomy delay are logged at INFO.
    */
   private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());
   
   /**
    * Resolved once for the class; only the messageFailureTitle key is read, for the alert that
    * showMessageBox shows when the server text is not XML.
    */
   private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(DialogBuilder.class.getName(), "DialogMessages");

   // Building UID when used from in dialog
   private final String uidBuilder;
   /**
    * Mode strings kept in m_mode. createDialogPage never leaves MODE_READ there: a read request is
    * stored as edit and passed to the parser as read-only loading. Validation, reinitialization
    * and taxonomy code compare m_mode with the literal edit, so any other mode validates every
    * field and resets dependants without checking whether the source is dirty.
    */
   public static final String MODE_CREATE = "create";
   public static final String MODE_EDIT = "edit";
   public static final String MODE_READ = "read";
   public static final String MODE_IMPORT = "import";
   
   /**
    * Parameter names for callers; LIST_PARAMS equals the default key that getValues uses for the
    * attribute holding the list of names.
    */
   public static final String LIST_PARAMS = "list";
   public static final String DIALOG_NAME_PARAM = "dialogName";
   public static final String RAW_PARAM = "raw";
   public static final String OAM_DIALOG_LIST_PARAM = "DIALOG_LIST_PARAM";
   public static final String OAM_DIALOG_NAME = "DIALOG_NAME";
   public static final String OAM_MANAGER_CLASS = "MANAGER";
   public static final String OAM_FROM_IN_DIALOG = "FROM_IN_DIALOG";
   
   /**
    * Same strings as the two keys of the map returned by getResetValues.
    */
   public static final String REMOVE = "remove";
   public static final String UPDATE = "update";

   // the root container for the dialog
   private LayoutContainer m_container;
   /**
    * Id of the field to focus; set by the parser on each build and replaced by any non-null id
    * passed to setFocus.
    */
   private String m_focusFieldId;
   /**
    * Number of asynchronous option or taxonomy requests still running. Each request site
    * increments it just before calling the IDialog retrieve method, and every callback decrements
    * it in both onDone and onError, so it drops back to zero once all answers are in.
    * createDialogPage and restoreData reset it to zero; isCallBackAllDone reads it.
    */
   private int m_callbackCounter = 0;

   // the form panel the root for all components
   private FormPanel m_formPanel;

   // Is this loaded in a read mode
   private boolean m_isForcedReadOnly = false;

   // Does form contains other components than in dialog actions
   private boolean m_hasContent = false;

   // the list of component to apply events
   private List<Component> m_components;
   /**
    * Components carrying taxonomy settings, taken from the form together with the full component
    * list. initTaxos later swaps a grid adapter for the taxonomy cells of its columns once the
    * grid view is ready.
    */
   private List<Component> m_taxoComponents;

   // the subscripition component list to catch Taxonomy
   
   private List<Component> m_dependenciesComponents;

   // the map of Taxonomy definition to load in taxonomy field
   private Map<String, TaxoData> m_TaxoData;

   // the map of other Object to load in process panel
   private Map<String, Object> m_OtherObjects;

   // the array of other Xml Content to load in process panel
   private List<String> m_OtherXmlContents;

   // the map of dialog parameters
   private Map<String, String> m_dialogArgsData;

   /**
    * Dialog parameters read by the parser; returned by getDialogParameters and copied by fillData
    * and restoreData.
    */
   private Map<String, String> m_dialogParamData;

   // initialize partially Taxo
   private boolean isTaxoInitialized = false;

   /**
    * Skin kept across builds. setSkin stores it, createDialogPage re-applies it to the dialog
    * factory only when asked, and the tab style listener reads it directly.
    */
   private X3Skin m_skin;

   /**
    * Only used to supply the date input format for conditions when the form has no value_format.
    */
   private Preference m_preference;

   /**
    * Filled from the subform-info elements of the last built XML; empty when that XML fails to
    * parse.
    */
   private List<SubformInfo> m_subformInfos;

   /**
    * Chosen in the constructor: the factories' shared instances for a null uid, otherwise
    * factories created for that uid. This one receives the skin, the preference and the parser
    * output.
    */
   private final DialogFactory DIAG_INSTANCE;

   /**
    * Builds every message, confirm, alert and prompt box shown through this builder.
    */
   private final MessageFactory MSG_INSTANCE;

   /**
    * Multiline pattern for server errors: a line that starts with a bracketed word, then text
    * without quotes, then a quoted part that ends the line. For [ERR]Failed with "Bad value" group
    * 1 is Bad value.
    */
   private static final RegExp REGEX_DF_EXCEPTION = RegExp.compile("^\\[\\w+\\][^\"]+\"(.+)\"$", "m");
   /**
    * Fallback pattern: everything after the last closing bracket that still leaves at least one
    * character, because the bracketed part is greedy. For [A] x [B] y group 1 is " y", with its
    * leading space.
    */
   private static final RegExp REGEX_DF_EXCEPTION_DIRECT = RegExp.compile("\\[.+\\](.+)");

   /**
    * Default used until the first build; createDialogPage overwrites it on every call.
    */
   private String m_mode = MODE_EDIT;


   /**
    * Which state a condition controls. It selects the data keys read in evalConditionOnGroup and
    * the column option written in setColumnComponentOnConditionType.
    */
   public enum ConditionType
   {
    VISIBLE, ENABLED, REQUIRED
   };

   
   /**
    * Text captured when a text, combo or label field loses focus, and the id of the last focused
    * such field. getSelectedValues uses the id to keep only that field among text and label
    * fields; createDialogPage clears both.
    */
   private String currentSelection = null;
   private String currentSelectedId = null;
   
   /**
    * Two lazily created shared builders, one for ordinary dialogs and one for use from within a
    * dialog; each keeps its own dialog state.
    */
   private static DialogBuilder singleton;
   private static DialogBuilder inDialogSingleton;

   /**
    * Get instance of Dialog Builder
    *
    * @return the instance
    */
   public static synchronized DialogBuilder getInstance() {

      // Built with a null uid, so its factories come from DialogFactory.getInstance() and
      // MessageFactory.getInstance().
      if (singleton == null)
      {
         synchronized (DialogBuilder.class)
         {
            singleton = new DialogBuilder(null);
         }
      }

      return singleton;
   }
   
   
   /**
    * Get instance to be used from in dialog
    *
    * @return the instance
    */
   public static synchronized DialogBuilder getInDialogInstance() {

      // Same construction as getInstance, so this builder uses the same factory sources but keeps
      // separate component lists, mode and counters.
      if (inDialogSingleton == null)
      {
         synchronized (DialogBuilder.class)
         {
        	 inDialogSingleton = new DialogBuilder(null);
         }
      }

      return inDialogSingleton;
   }

   /**
    * Constrctutor
    */
   public DialogBuilder(String uid)
   {
      // uidBuilder only shows up in toString and in the choice of factories below.
      this.uidBuilder = uid;
      // A null uid picks the factories' shared instances; any other uid gets a newly created pair
      // built with it.
      if (uid == null){

    	  DIAG_INSTANCE = DialogFactory.getInstance();
          MSG_INSTANCE = MessageFactory.getInstance();
      }
      else
      {
    	 DIAG_INSTANCE = new DialogFactory(uid);
    	 MSG_INSTANCE = new MessageFactory(uid);
      }
   }

   /**
    * @return the diagFactory
    */
   public DialogFactory getDialogFactory()
   {
      return DIAG_INSTANCE;
   }

   /**
    * @return the msgFactory
    */
   public MessageFactory getMessageFactory()
   {
      return MSG_INSTANCE;
   }

   /**
    * Keeps the preference so evalConditions can take the date input format from it, and passes the
    * same object to the dialog factory.
    */
   public void setPreference(final Preference preference)
   {
          DIAG_INSTANCE.setPreference(m_preference = preference);
   }

   /**
    * Stores the skin and gives it to both factories. A later createDialogPage with applySkin false
    * clears it from the dialog factory only, and the next build with applySkin true puts m_skin
    * back.
    */
   public void setSkin(final X3Skin skin)
   {
          DIAG_INSTANCE.setSkin(m_skin = skin);
          MSG_INSTANCE.setSkin(m_skin);
   }

   /**
    * Initialize Assistance update on modelfielt change listener
    * @param w
    * @param containerUid
    */
   public void initAssistance(IPubSubWidget w, String containerUid)
   {
     // Delegates to the dialog factory, which wires assistance updates for the given widget and
     // container id.
     DIAG_INSTANCE.initAssistance(w, containerUid);
   }

   /**
    * Build the dialog page, this must always be call first to create all sub
    * components
    *
    * @param parent
    * @param dialog
    * @param mode
    * @throws X3InterfaceBuilderException 
    */
   public FormPanel createDialogPage(final LayoutContainer parent, final Dialog dialog, final String mode, final boolean applySkin)
         throws X3InterfaceBuilderException {
      // Same as the five-argument form with isWidgetReadOnly false, so the button bar is
      // generated.
      return createDialogPage(parent, dialog, mode, applySkin, false);
   }
   
   /**
    * Build the dialog page, this must always be call first to create all sub
    * components
    *
    * @param parent
    * @param dialog
    * @param mode
    * @throws X3InterfaceBuilderException 
    */
   public FormPanel createDialogPage(final LayoutContainer parent, final Dialog dialog, final String mode, final boolean applySkin, final boolean isWidgetReadOnly)
         throws X3InterfaceBuilderException {

      // Uses the XML text carried by the Dialog model; dialog must not be null.
      return createDialogPage(parent, dialog.getXmlContent(), mode, applySkin, isWidgetReadOnly);
   }

   /**
    * Build the dialog page from the given xml dialog definition, this must
    * always be call first to create all sub components
    *
    * @param parent
    * @param xmlContent
    * @param mode
    * @throws X3InterfaceBuilderException 
    */
   public FormPanel createDialogPage(final LayoutContainer parent, final String xmlContent, final String mode, final boolean applySkin, final boolean isWidgetReadOnly)
         throws X3InterfaceBuilderException {
      // Returns the built form panel, or null when the parser reports failure; in both cases the
      // container and mode of the previous dialog have already been replaced.
      String content = xmlContent;

      // Kept for later lookups: the button bar, the focus fallback, the text selection search and
      // the IDialog calls for options, taxonomy and group membership.
      m_container = parent;

      // A null mode means edit.
      if (mode == null)
      {
         m_mode = MODE_EDIT;
      }
      else
      {
         m_mode = mode;
      }

      // Read mode is stored as edit and only the parser is told to load read-only, so conditions
      // and validation keep their edit behaviour.
      boolean loadInReadonly = MODE_READ.equals(m_mode);
      if (loadInReadonly)
         m_mode = MODE_EDIT;

      // The skin is applied per build: without applySkin the dialog factory gets null, with it the
      // stored m_skin, which may itself be null.
      if (!applySkin)
      {
         DIAG_INSTANCE.setSkin(null);
      }
      else
      {
         DIAG_INSTANCE.setSkin(m_skin);
      }

      // Per-build state is reset because the same builder, often a shared singleton, is reused for
      // the next dialog.
      currentSelectedId = null;
      currentSelection = null;
      m_isForcedReadOnly = false;
      m_hasContent = false;
      m_callbackCounter = 0;

      // Subclassed only to run extra work when the panel is attached to the page.
      m_formPanel = new FormPanel() {
         /**
          * @see com.extjs.gxt.ui.client.widget.form.FormPanel#onAttach()
          */
         @Override
         protected void onAttach() {
            super.onAttach();

            //prevent focus behavior on iframe when opening or selecting empty field
            Element child = XDOM.getBody().getFirstChildElement();
            // Only direct children of the body are visited; iframes nested deeper keep their
            // tabindex.
            while ( child != null )
            {
               if ( child.getTagName().equalsIgnoreCase("iframe"))
               {
                  child.setAttribute("tabindex", "-1");
               }
               child = child.getNextSiblingElement();
            }

         }
      };

      // FormLayout here is the project's own layout class, not the GXT class of the same simple
      // name; calculateLabelWidth handles both.
      m_formPanel.addStyleName("x3-form");
      m_formPanel.setLayout(new FormLayout());

      // Extration of Other Xml Content from whole content
      
      m_OtherXmlContents = new ArrayList<String>();

      // clean dependencies components
      if (m_dependenciesComponents != null)
      {
         // The dependency cache is dropped so getDependenciesComponents rebuilds it from the new
         // page's components on first use.
         LOG.finest("===clearing m_dependenciesComponents==================");
         m_dependenciesComponents.clear();
         m_dependenciesComponents = null;
      }
      boolean succeed = false;
      // The stopwatch measures the XML parse only.
      StopWatch.start("createDialogPage", LOG);

      // Parses the XML into m_formPanel and copies parser results into fields; see
      // createDialogPageXml.
      succeed = createDialogPageXml(content, isWidgetReadOnly, loadInReadonly);
      StopWatch.end("createDialogPage", "create dialog page using " + "Xml");

      // On failure the caller gets null and m_components, m_taxoComponents and m_subformInfos are
      // not refreshed.
      if (!succeed)
      {
         return null;
      }

      // The readOnly data flag is what isReadOnly reads later, so it is set whenever the parser
      // forced read-only or the caller asked for it.
      if (m_isForcedReadOnly || isWidgetReadOnly)
      {
         //Since we can add file import side panel to any dialog
         //We keep a reference to this boolean on the form panel
         m_formPanel.setData("readOnly", true);
         m_formPanel.setReadOnly(true);
      }

      // Check if there's extra content on the form ( out dialog actions)
      if (m_hasContent)
      {
         // The component lists are only refreshed when the form holds more than dialog actions;
         // otherwise they keep what the previous build left.
         m_components = ComponentUtils.getComponents(m_formPanel);
         m_taxoComponents = ComponentUtils.getTaxoComponents(m_formPanel);
      }
      
      // The XML is parsed a second time just for subform-info elements; a parse failure leaves the
      // new list empty.
      m_subformInfos = new ArrayList<SubformInfo>();
      parseSubformInfo(content, m_subformInfos);
      
      return m_formPanel;
   }
   
   /**
    * Configures a fresh DialogXmlParser with this build's flags, targets and factory, runs it, and
    * copies the taxonomy data, read-only flag, content flag, other nodes, focus id and parameters
    * into fields. These results are copied even when parsing reports failure.
    */
   private boolean createDialogPageXml(String xmlContent, boolean isWidgetReadOnly, boolean loadInReadonly) throws X3InterfaceBuilderException
   {
      DialogXmlParser parser = new DialogXmlParser();

      // Init control flags
      parser.setReadOnlyLoading(loadInReadonly);
      parser.setMode(m_mode);

      // Init internal results
      parser.setFormPanel(m_formPanel);
      parser.setContainer(m_container);
      // Buttons are generated only when the widget itself is not read-only.
      parser.setDisplayButtons(! isWidgetReadOnly);

      // Init internal other results
      parser.setOtherXmlContent(m_OtherXmlContents);
      
      // Init from global init
      parser.setDialogFactory(DIAG_INSTANCE);

      // The parser builds into the form panel handed to it above; the boolean only reports
      // success.
      boolean result = parser.parserDialog(xmlContent);

      // extract required internal
      m_TaxoData = parser.getTaxoData();
      m_isForcedReadOnly = parser.isForcedReadOnly();
      m_hasContent = parser.hasContent();
      m_OtherObjects = parser.getOtherNodes();
      // The focus id from the XML replaces any id remembered from an earlier setFocus call.
      m_focusFieldId = parser.getFocusFieldId();
      
      // dialog parameters
      m_dialogParamData = parser.getDialogParameters();
      
      return result;
   }


   /**
    * Set the focus for the dialog page or the given builder
    *
    * @param focusId
    * @return true if the focus is applied
    */
   public boolean setFocus(final String focusId) {
	   // Focuses within m_container.
	   return setFocus(focusId, null);
   }

	 /**
	  * Set the focus for the passed container or set the focus to m_container if the container is null
	  * @param focusId
	  * @param container
	  * @return
	  */
   public boolean setFocus(String focusId, final LayoutContainer container)
   {
      // A null container falls back to the builder's root container.
      LayoutContainer containerToFocus = container;
	  if (containerToFocus == null)
	  {
		  containerToFocus = m_container;
	  }

	  // Nothing to focus: no id is given and none is stored from the XML or an earlier call.
	  if (focusId == null && m_focusFieldId == null)
         return false;
      
      // A given id is remembered, so later calls with null reuse it.
      if (focusId != null)
         m_focusFieldId = focusId;

    // Looks the id up in m_components; null when the field does not exist or the list was never
    // filled.
    Component component = getFocusWidget();
      if (component != null)
      {
         // The tabs that enclose the field are selected first, so the field sits on the visible
         // tab before it receives focus.
         selectTabForFocus(component);

         // A Window gets the field as its focus widget, which GXT focuses when the window takes
         // focus; other containers focus the field directly.
         if (containerToFocus != null && containerToFocus instanceof Window)
         {
            ((Window) containerToFocus).setFocusWidget(component);
         }
         else
         {
            component.focus();
         }
         return true;
      }
      // When the field is not found the container itself takes focus and the call reports false.
      containerToFocus.focus();
      return false;
   }

   /**
    * we need to go through all parents to find a tabitem ... once we find one => we select it 
    * AND TRY TO GO TO THE PARENT ... etc ...
    * @param component
    */
   public static void selectTabForFocus(final Component component)
   {
      // Collects the enclosing tab items from innermost to outermost, then selects them from the
      // outside in. For a field on tab B of a panel placed on tab A the list is [B, A], and A is
      // selected before B. The loop stops at the first tab whose header is hidden or disabled, so
      // that tab and the ones inside it stay unselected.
      List<TabItem> tabItemsToSelect = new ArrayList<TabItem>();
      
      recursivelyLookForTab(component, null, tabItemsToSelect);

      for (int i=tabItemsToSelect.size()-1; i>=0; i--)
      {
         TabItem tabItem = tabItemsToSelect.get(i);
         if (tabItem.getHeader().isVisible(false) && tabItem.getHeader().isEnabled())
         {
            // select the tab and continue with the inner ones
            tabItem.getTabPanel().setSelection(tabItem);
         }
         else
         {
            // the tabitem is disabled or invisible => no need to go up further => stop here.
            break;
         }
         
      }
   }
   /**
    * Walks up the parent chain. A TabItem parent is recorded and the walk resumes above its
    * TabPanel; a FormPanel parent ends the walk; any other parent that is a Component is stepped
    * over. With a null parent the call only starts the walk from the component's own parent.
    */
   private static void recursivelyLookForTab(Component component, Component parent, List<TabItem> tabItemsToSelect)
   {
      if (parent != null)
      {
         if (parent instanceof TabItem)
         {
            TabItem tabSelected = (TabItem) parent;
            tabItemsToSelect.add(tabSelected);
            
            // The walk only continues above the tab panel when its parent is a Component;
            // otherwise it ends here.
            if (tabSelected.getTabPanel().getParent() != null && tabSelected.getTabPanel().getParent() instanceof Component)
            {
               recursivelyLookForTab(tabSelected.getTabPanel(), (Component) tabSelected.getTabPanel().getParent(), tabItemsToSelect);
            }
         }
         else if (!(parent instanceof FormPanel) && parent.getParent() != null && parent.getParent() instanceof Component)
         {
               // Stepping stops at a FormPanel, so tabs outside the form are never collected.
               recursivelyLookForTab(parent, (Component) parent.getParent(), tabItemsToSelect);
         }
      }
      else
      {
         // add case for component as TabItem can be initially passed
         if (component != null && component.getParent() != null && component.getParent() instanceof Component)
         {
            recursivelyLookForTab(component, (Component) component.getParent(), tabItemsToSelect);
         }
      }
   }
   
   /**
    * Get the focus widget if any to select a tab or any other action if needed
    *
    * @return the wiget with focus set
    */
   public Component getFocusWidget()
   {
      // No focus id means no lookup.
      if (m_focusFieldId == null)
      {
         return null;
      }
      return ComponentUtils.getComponent(m_components, m_focusFieldId);
   }

    /**
     * True when no request is pending; <= 0 makes an extra decrement still read as done.
     */
    public synchronized boolean isCallBackAllDone()
    {
        return (m_callbackCounter <= 0);
    }

    /**
     * Set the dialog arguments
     * @param dialogArgsData
     */
    public void setDialogArguments(final Map<String, String> dialogArgsData)
    {
    	m_dialogArgsData = dialogArgsData;
    }

    /**
     * Get the dialog arguments
     * @return a map object of arguments
     */
    public Map<String, String> getDialogArguments()
    {
    	return m_dialogArgsData;
    }
    
    /**
     * Get the dialog parameters (CV)
     */
    public Map<String, String> getDialogParameters()
    {
    	return m_dialogParamData;
    }
    
    /**
     * Resizes the column layouts of the current form.
     */
    public void syncSize()
    {
    	syncSize(m_formPanel);
    }

    @SuppressWarnings("deprecation")
	public static void syncSize(final FormPanel formPanel)
    {
       // Nothing is sized before rendering. Only direct children that use ColumnLayout are
       // resynced; nested ones are not visited.
       if (formPanel.isRendered())
       {
          List<Component> comps = formPanel.getItems();

          for (Component s : comps)
          {
             if (s instanceof LayoutContainer && ((LayoutContainer) s).getLayout() instanceof ColumnLayout)
             {
                ((LayoutContainer) s).syncSize();
             }
          }
       }
    }

    /**
     * Calculate label width for each page
     * because the label text has been done.
     */
    public void calculateLabelWidth()
    {
       // Runs on the current form and only has an effect once the form is rendered.
       calculateLabelWidth(m_formPanel);
    }

    /**
     * Calculate label width for the given container
     *
     * @param formLayoutContainer the LayoutContainer which contains all the components in need
     * of calculating the label width
     */
    @SuppressWarnings("deprecation")
   public void calculateLabelWidth(final LayoutContainer formLayoutContainer)
    {
    	// Sizes the label column of each form-layout container to its widest label, re-adds the
    	// children so they render with the new width, runs a layout, and then reapplies required
    	// markers and the stored visible and enabled states.
    	if (formLayoutContainer.isRendered())
    	{
			// max copyright label width
			int maxCopyrightWidth = 600;
			// Every descendant component of the container, searched for nested form-layout
			// containers.
			List<Component> components = ComponentUtils.getComponents(formLayoutContainer);
			// Containers whose label width will be set; the given container goes in first and
			// nested ones are then inserted before it.
			List<LayoutContainer> lcForms = new ArrayList<LayoutContainer>();

			// Adding List of parents not calculated even if existing
			if (formLayoutContainer.getLayout() instanceof FormLayout  || formLayoutContainer.getLayout() instanceof com.extjs.gxt.ui.client.widget.layout.FormLayout)
			{
				// Both the project FormLayout and the GXT FormLayout count.
				lcForms.add(formLayoutContainer);
			}

			for (Component component : components)
			{
				// Inserting at index 0 reverses discovery order, so nested containers are
				// processed before the outer one, which ends up last.
				if (component instanceof LayoutContainer && (((LayoutContainer) component).getLayout() instanceof FormLayout ||((LayoutContainer) component).getLayout() instanceof com.extjs.gxt.ui.client.widget.layout.FormLayout))
				{
					//first processing the sub LC of parent
					lcForms.add(0,(LayoutContainer)component);
				}
			}

			// Per container the label width is the widest label text plus 10 pixels: labels
			// measuring 80 and 120 pixels give 130. A container with no rendered labelled field
			// gets width 0.
			for (LayoutContainer lcForm : lcForms)
			{
				// Only direct items are measured; fields inside nested containers are measured
				// when their own container comes up.
				List<Component> componentFields = lcForm.getItems();
				int labelWidth = 0;

				for (Component c : componentFields)
				{
					if (!(c instanceof Field))
					{
						continue;
					}
					Field<?> f = (Field<?>) c;

					if (f.isRendered())
					{
						El labelElement = null;
						// The label is the first child of the enclosing x-form-item element,
						// searched within five ancestor levels.
						El elem = f.el().findParent(".x-form-item", 5);

						if (elem != null)
						{
							labelElement = elem.firstChild();
						}

						if (labelElement == null)
						{
							LOG.finest(f.getId() + " label is null");
						}
						else
						{
							// fields flagged to ignore their width are skipped
							if (f.getData("ignoreWidth") != null && (Boolean) f.getData("ignoreWidth"))
								continue;
							// Binding copies the label element's font settings into TextMetrics,
							// so the measured width matches how the label is drawn.
							TextMetrics.get().bind(labelElement);
							int fWidth = TextMetrics.get().getWidth(f.getFieldLabel());

							// The field with id d2Copyright is capped at 600 pixels, so a 900
							// pixel text counts as 600 and yields 610.
							if (f.getId().equals("d2Copyright") && fWidth > maxCopyrightWidth)
								fWidth = maxCopyrightWidth;

							labelWidth = Math.max(labelWidth, fWidth + 10);

							LOG.finest(f.getId() + " updates its label width from: " + fWidth + " to: " + labelWidth);
						}
					}
				}
				LOG.finest("Label width is now " + labelWidth);

				// The GXT layout is tested first, then the project layout; containers with any
				// other layout never reach this list.
				if (lcForm.getLayout() instanceof com.extjs.gxt.ui.client.widget.layout.FormLayout)
				{
					((com.extjs.gxt.ui.client.widget.layout.FormLayout) lcForm.getLayout()).setLabelWidth(labelWidth);
				}
				else
				{
					if (lcForm.getLayout() instanceof FormLayout)
					{
						((FormLayout) lcForm.getLayout()).setLabelWidth(labelWidth);
					}
				}
			}

			// Second pass: the items are copied, removed and added back in the same order, so they
			// render again with the new label width.
			for (LayoutContainer lcForm : lcForms)
			{
				// re-add the components so that they are rendered with the new label width
				List<Component> lCompos = new ArrayList<Component>(lcForm.getItems());
				lcForm.removeAll();
				for (Component c : lCompos)
				{
					lcForm.add((Widget) c);
				}
			}

			// A deep layout, then required markers with init true, which also clears invalid marks
			// on fields that are not required, then the visible and enabled states stored on every
			// component of m_components.
			formLayoutContainer.layout(true);
			markRequiredLabel(formLayoutContainer,true);
			applyVisibleEnabledComponentState();
    	}
    }

    /**
     * Refreshes required markers on the current form without clearing invalid marks.
     */
    public void markRequiredLabel()
    {
    	markRequiredLabel(m_formPanel, false);
    }

    /**
     * Draws or removes the required marker on a field's label from its required data flag. The
     * marker is a background image placed just after the label text, and its offset is saved in
     * savedBgPosition so the unmarked state can restore it. Unrendered fields and fields without a
     * label element are left alone.
     */
    public static void markRequiredLabel(final Field<?> f, final boolean init)
    {
        if (!f.isRendered())
        {
        	return;
        }
        El labelElement = null;
        El elem = f.el().findParent(".x-form-item", 5);

        if (elem != null)
        {
           labelElement = elem.firstChild();
        }

        if (labelElement == null)
        {
           LOG.finest(f.getId() + " label is null");
           return;
        }

        // TextMetrics is bound to the label's font before any text is measured.
        TextMetrics.get().bind(labelElement);
        // check if the field is required
        Boolean attrRequired = (Boolean)f.getData("required");
        // Missing required data counts as not required.
        boolean needRequiredMark = attrRequired != null ? attrRequired.booleanValue() : false;

     	 if (needRequiredMark)
         {
            String label = f.getFieldLabel();
            int fWidth = TextMetrics.get().getWidth(label);

            LOG.finest(f.getId() + " label width " + fWidth + " is marked required");

            labelElement.addStyleName("x3-field-required");

            // position the required marker image right after the label text
            // (this does not work if the label is empty)
            int labelElementWidth = labelElement.getWidth();
            
        	// CSS 'background-position' differs with RTL. We initialize backgound-x-position with label length.
            // But we have to move it slightly to the left
            int shiftX = 5;
            // In right-to-left pages the offset is the label element width minus the text width,
            // shifted 5 pixels left: a 150 pixel element with 60 pixels of text gives 85px, while
            // left-to-right gives 60 plus 5, so 65px.
            if (HtmlUtils.isRTL())
            {
            	fWidth = labelElementWidth - fWidth;
            	shiftX = -5;
            }
            // The unshifted offset is saved, and restoring writes it back without the 5 pixel
            // shift.
            f.setData("savedBgPosition", fWidth);
            labelElement.setStyleAttribute("background-position", (fWidth+shiftX)+"px 40%");
         }
      	 else
         {
            //For any collapsible form-item, we have to clearInvalid
            if (init)
               f.clearInvalid();

            // Not required: the marker style goes, and a saved position is written back once and
            // then erased.
            labelElement.removeStyleName("x3-field-required");
            
            if (f.getData("savedBgPosition") != null)
            {
            	// restore saved position
            	labelElement.setStyleAttribute("background-position", (f.getData("savedBgPosition"))+"px 40%");
            	// erase saved position
            	f.setData("savedBgPosition", null);
            }
         }
    }

    /**
     * Removes the marker only while the field is still flagged required. setComponentEnabled calls
     * this for disabled fields, so the required flag stays but its marker disappears. Unrendered
     * fields and fields without a label element are left alone.
     */
    public static void unmarkRequiredLabel(final Field<?> f, final boolean init)
    {
        if (!f.isRendered())
        {
            return;
        }

        // Missing required data means there is no marker to remove.
        Boolean attrRequired = (Boolean)f.getData("required");
          boolean needRequiredMark = attrRequired != null ? attrRequired.booleanValue() : false;
          if (needRequiredMark)
         {
            El labelElement = null;
            El elem = f.el().findParent(".x-form-item", 5);

            if (elem != null)
            {
               labelElement = elem.firstChild();
            }

            if (labelElement == null)
            {
               LOG.finest(f.getId() + " label is null");
               return;
            }

            //For any collapsible form-item, we have to clearInvalid
            if (init)
               f.clearInvalid();

            labelElement.removeStyleName("x3-field-required");

            if (f.getData("savedBgPosition") != null)
            {
            	// restore saved position
            	labelElement.setStyleAttribute("background-position", (f.getData("savedBgPosition"))+"px 40%");
            	// erase saved position
            	f.setData("savedBgPosition", null);
            }
         }
    }
    
    /**
     * Applies the single-field version to every Field among the container's components; init true
     * also clears invalid marks on fields that are not required.
     */
    public static void markRequiredLabel(final LayoutContainer formLayoutContainer, final boolean init)
    {        
       List<Component> components = ComponentUtils.getComponents(formLayoutContainer);
	   for (Component c : components)
	   {
	      if (!(c instanceof Field))
	      {
	         continue;
	      }
        
        markRequiredLabel((Field<?>) c, init);
     }
        
    }

    /**
     * capture key if it is focused
     * @param form
     */
   public static void captureKeysIfFocus(final FormPanel form)
   {
      // The KeyNav bound to the form cancels bubbling of each key press it sees, so handlers above
      // the form do not receive them.
      new KeyNav<ComponentEvent>(form) {
         @Override
         public void onKeyPress(final ComponentEvent ce)
         {
            ce.cancelBubble();
         }
      };

   }

	/**
	 * Add functional listeners to the fields
	 *
	 */
	public void addFieldListeners() {

		// listener used to transfer error to a message string when a value is selected from a list
		Listener<FieldEvent> listenerSelection = new Listener<FieldEvent>() {
			// Change on a combo or multi field: the factory updates the field's error data, and a
			// filter combo hides its truncation warning.
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				DialogFactory.setFieldDataError(field);
				if (field instanceof FilterComboBox) {
					((FilterComboBox) field).hideTruncationWarning(false);
				}
			}
		};

		// Handle to buttons on the lower bar to disable buttons depending on validation state
		ButtonBar bbar;
        // Buttons are looked up once, when the listeners are added: the container's button bar for
        // a ContentPanel, otherwise the form's own bar. Buttons added later are not toggled by
        // validation.
        if (m_container instanceof ContentPanel) {
        	bbar = ((ContentPanel) m_container).getButtonBar();
        }
        else {
        	bbar = m_formPanel.getButtonBar();
        }
        // A missing bar leaves buttons null, and the timer below then skips button handling.
        final List<Component> buttons = (bbar != null) ? bbar.getItems() : null;

		// listener used to initialize taxonomy
		Listener<FieldEvent> listenerInitTaxo = new Listener<FieldEvent>() {
			// Runs once per field: only when gridTaxoInit is explicitly false and the field has a
			// taxonomy. It flips the flag, finds the taxonomy component whose taxo_attrib_after
			// names this field (by name inside a grid, by id elsewhere) and runs taxoChange from
			// that component.
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				if (field.getData("gridTaxoInit") != null && (Boolean) field.getData("gridTaxoInit") ==
						false && field.getData("taxo_name") != null) {
					field.setData("gridTaxoInit", true);
					String fieldId = (field.getData("isIntoGrid") != null) ?
							field.getName() : field.getId();
					Component componentSrc = ComponentUtils.getComponentHavingDataValue(m_taxoComponents,
								"taxo_attrib_after", fieldId, null, -1);
					if (componentSrc != null) {
						taxoChange(componentSrc, null);
					}
				}
			}
		};
		// Call the Data Foundation conditions when a field is changed
		Listener<FieldEvent> listenerCondition = new Listener<FieldEvent>() {
			// On change the work is deferred to a timer. For taxonomy fields the delay comes from
			// the taxonomyConditionalValidationDelay setting, with 0 when it is missing or not a
			// number: a setting of 500 waits 500 milliseconds. Other fields always use 0.
			@Override
			public void handleEvent(FieldEvent fe) {
				String taxoName = fe.getField().getData("taxo_name");
				final Field<?> tempField = fe.getField();
				int value;
				if ( taxoName != null ) {
					try {
						value =
							Integer.parseInt(SettingsManagerClient.getSetting("taxonomyConditionalValidationDelay", "0"));
					}
					catch (NumberFormatException e) {
						value = 0;
					}
				}
				else {
					value = 0;
				}
				// The deferred work: the taxonomy cascade for taxonomy fields, condition
				// evaluation with this field as source, correction of the active tab, the
				// truncation warning, and finally enabling or disabling buttons flagged
				// enableOnFormValid according to whether validateFields returns no errors.
				Timer timer = new Timer() {
					@Override
					public void run() {
						Field<?> field = tempField;
						if ( field.getData("taxo_name") != null ) {
							taxoChange(field, null);
						}
						evalConditions(field);
						setActiveTabItem();
						if (field instanceof FilterComboBox) {
							((FilterComboBox) field).hideTruncationWarning(false);
						}
						if (buttons != null && !buttons.isEmpty()) {
							// Validation runs at most once per timer run, and only when a visible
							// flagged button exists.
							Boolean validationResult = null;
							for (Component button : buttons) {
								if (!button.isVisible()) {
									continue;
								}
								// Buttons opt in through enableOnFormValid data; hidden buttons
								// are left as they are.
								boolean enableOnFormValidation = (button.getData("enableOnFormValid") != null &&
										(Boolean) button.getData("enableOnFormValid"));
								if (enableOnFormValidation) {
									if (validationResult == null) {
										validationResult = validateFields().isEmpty();
									}
									// A button is only switched when its current state differs
									// from the result.
									if (validationResult && !button.isEnabled()) {
										button.enable();
									} else if (!validationResult && button.isEnabled()) {
										button.disable();
									}
								}
							}
						}
					}
				};
				// a configured taxonomy delay postpones the evaluation
				if ( value == 0 ) {
					// Even a zero delay defers the work until the current event handling has
					// finished.
					timer.schedule(0);
				}
				else {
					LOG.info(" Increased the time scheduler by " + value + " milli seconds to make it to work: ");
					timer.schedule(value);
				}
			}
		};

		// listener used to simulate an async calling then filling stored into the data field (CONTENT_ASSISTANCE)
		Listener<FieldEvent> listenerAsyncOrDependency = new Listener<FieldEvent>() {
			// Loads options asynchronously for a trigger click on an asynchronous combo or for an
			// asynchronous list. For taxonomy assistance it first builds the request parameters
			// and stores them on the field as taxoParameters; other assistance asks IDialog for
			// plain options. Nothing is requested unless m_container is an IDialog.
			@Override
			public void handleEvent(FieldEvent fe) {
				final Component componentCallback = fe.getField();
				// Decrements the pending count on either outcome.
				SimpleCallback callback = new SimpleCallback() {

					@Override
					public void onError(Throwable t) {
						m_callbackCounter--;
					}

					@Override
					public void onDone() {
						m_callbackCounter--;

						// retrieve selectedValues before clearing values
						LOG.finest(
								"End of getting Options Async values for " + componentCallback.getId());

						// For combos the current selection is reapplied to the list view after the
						// reload, then the dropdown is refreshed: a filter combo resizes its
						// expanded list, any other combo is collapsed and expanded again.
						if (componentCallback instanceof ComboBox) {
							List<LabelledValueBean> selectedValues =
									((ComboBox) componentCallback).getSelection();

							((ComboBox) componentCallback).getListView().getSelectionModel()
									.setSelection(selectedValues);
							if (componentCallback instanceof FilterComboBox) 
								((FilterComboBox) componentCallback).resizeExpand(true);
							else {
								((ComboBox) componentCallback).collapse();
								((ComboBox) componentCallback).expand();
							}
						}
						else if (componentCallback instanceof X3ListField) {
							// A list field forwards completion to its own callback when it has
							// one.
							SimpleCallback callbackList = ((X3ListField) componentCallback).getCallback();
							if (callbackList != null)
								callbackList.onDone();
						}

					}
				};

				if (m_container != null && m_container instanceof IDialog) {
					if (fe.getField().getData("assistance_type")!=null && fe.getField().getData("assistance_type").equals("taxonomy")) {

						Component srcComponent = fe.getField();
						String sTaxoName =  (String) srcComponent.getData("taxo_name");
						// Load the taxonomy data only of the given level in order to keep the payload as small as possible. At this point there maybe already loaded data for more than one level depending on the mode and the order of the loading succeeded.
						// Find the index of the taxonomy that matches the levelName parameter provided
						TaxoData oData = getTaxoData(sTaxoName);
						if (oData != null) {
							// Parameters start as the query part of the taxonomy source: for a
							// source x?taxo=a they are taxo=a.
							String sParameters = oData.getSourceTaxo().substring(oData.getSourceTaxo().indexOf("?")+1);
							int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String) srcComponent.getData("taxo_level"));
							String sXPath = null;
							// If we are not on the first level add an xpath parameter that defines the parent of the records of the given level that you want to load
							if(iTaxoLevel!=0 && StringUtils.isNullOrEmpty((String) srcComponent.getData("taxo_attrib_before"))) {
								// Not the first level and no taxo_attrib_before: the parent
								// selection is the component whose taxo_attrib_after names this
								// field. If none exists the listener returns without a request and
								// without touching the pending count.
								int iLength = m_components.size();
								Component oPreviousSelect = null;
								for (int i = 0; i < iLength; i++) {
									Component oSelect = m_components.get(i);
									if (oSelect.getData("taxo_attrib_after") != null && oSelect.getData("taxo_attrib_after").equals(srcComponent.getId())) {
										oPreviousSelect = oSelect;
										break;
									}
								}
								if (oPreviousSelect == null) {
									return;
								}

								// Inside this branch taxo_attrib_before is empty, so bAll is false
								// and empty values stay in the path filter.
								boolean bAll = !StringUtils.isNullOrEmpty((String) srcComponent.getData("taxo_attrib_before"));
								// Path filter gathered from the parent selection and the chain
								// behind it; null when nothing was collected, in which case no
								// xpath is sent.
								Map<String, String> pathFilter = getPathFilter(oPreviousSelect, sTaxoName, "taxo_attrib_after", bAll);
								if (pathFilter != null)
									sXPath = getXPathFilter(pathFilter);
							}
							if (sXPath != null)
								sParameters += "&xpath="+URL.encodePathSegment(sXPath);
							// The level index is always appended; for level 2 with an xpath the
							// string reads taxo=a&xpath=...&level=2.
							sParameters += "&level="+iTaxoLevel;

							final String srcCompValueLabel;
							// The label of the combo's current value feeds like and old_value;
							// force selection is switched off only around getValue and restored
							// right after.
							if (srcComponent instanceof ComboBox) {						
								boolean forceSelection = ((ComboBox) srcComponent).getForceSelection();
								((ComboBox) srcComponent).setForceSelection(false);
								LabelledValueBean tmpValue = (LabelledValueBean) ((ComboBox) srcComponent).getValue();
								((ComboBox) srcComponent).setForceSelection(forceSelection);
								srcCompValueLabel =  (tmpValue != null) ?
									tmpValue.getLabel() : "";
							} else {
								srcCompValueLabel = "";
							}

							// like is sent only for asynchronous fields with a non-empty label,
							// and old_value only until taxonomy initialization has finished; both
							// are path-segment encoded.
							boolean isAsync = (srcComponent.getData("asynchronous") != null);
							final String sLike = (isAsync && !"".equals(srcCompValueLabel)) ?
									srcCompValueLabel : null;
							String sOldValue = isTaxoInitialized ? null : srcCompValueLabel;
							if (sLike != null)
								sParameters += "&check_like=true&like="+URL.encodePathSegment(sLike);
							if (sOldValue != null)
								sParameters += "&old_value="+URL.encodePathSegment(sOldValue);
							// Stored on the field, where getFieldTaxonomyParameters splits it back
							// into request attributes.
							srcComponent.setData("taxoParameters", sParameters);
						}
						// Counted before the call so the callback's decrement balances it. When no
						// TaxoData exists for the name the request still goes out with whatever
						// taxoParameters the field already holds.
						m_callbackCounter++;
						((IDialog) m_container).retrieveFieldTaxonomyData(fe.getField(), callback);

					} else {
						// Non-taxonomy assistance loads plain options.
						m_callbackCounter++;
						((IDialog) m_container).retrieveFieldOptionsData(fe.getField(), callback);
					}
				}
			}
		};

		// listener that gives the selected tab item the lightest skin background color
		// when the dialog background is not white
		Listener<TabPanelEvent> listenerTabItemStyle = new Listener<TabPanelEvent>() {
			// When a tab changes and the skin background is not white, every header's background
			// is cleared, then the selected header and the tab body get one color: the single
			// background color, or the lighter of the two gradient ends. Any other color type
			// gives transparent.
			@Override
			public void handleEvent(TabPanelEvent be) {
				// check conditions
				if (m_skin == null || m_skin.isSkinDialogBackgroundWhite()) {
					return;
				}
				TabPanel		tabPanel = (TabPanel) be.getSource();
				List<TabItem>	tabItems = tabPanel.getItems();
				for (TabItem tabItem : tabItems) {
					// do not leave selected tab with his default background style (see below)
					tabItem.getHeader().setStyleAttribute("background-color", "transparent");
				}
				String backgroundColor = "transparent";
				if (m_skin.getSkinBackgroundColorType().equalsIgnoreCase("single")) {
					backgroundColor = StyleUtils.fixColorCode(m_skin.getSkinBackgroundColor());
				} else if (m_skin.getSkinBackgroundColorType().equalsIgnoreCase("gradient")) {
					String			backgroundColors[] = {
							m_skin.getSkinBackgroundGradientStart(),
							m_skin.getSkinBackgroundGradientEnd()
					};
					backgroundColor = StyleUtils.fixColorCode(
							StyleUtils.getLightestColor(backgroundColors));
				}
				// set the lightest background color to the selected tab
				((TabItem) be.getItem()).getHeader().setStyleAttribute("background-color", backgroundColor);
				if (tabPanel.isRendered()) {
					// set the lightest background color to the selected tab body
					tabPanel.el().child(".x-tab-panel-body").setStyleAttribute("background-color", backgroundColor);
				}
			}
		};

		// listener used to stop the enter or delete key of a multiline field from bubbling up
		Listener<FieldEvent> listenerFieldSpecialKeys = new Listener<FieldEvent>() {
			// Enter and Delete pressed in a text area stop here, so handlers above the field do
			// not act on them.
			@Override
			public void handleEvent(FieldEvent event) {
				if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
					event.cancelBubble();
				}
				else if (event.getKeyCode() == KeyboardEvents.Delete.getEventCode()) {
					event.cancelBubble();
				}
			}
		};

        // listener used to remember the focused field and its selected text
        Listener<FieldEvent> listenerTextSelection = new Listener<FieldEvent>() {

            // Focus records the field id. Blur looks that id up in the container and stores the
            // text to report: the raw value of a combo, the selected text of a text field, or the
            // selected text of a label field. currentSelection is cleared first, so other field
            // types leave it null.
            public void handleEvent(FieldEvent event) {
                final EventType e = event.getType();
                final Field<?> field = event.getField();

                if (Events.Focus.equals(e)) {
                	LOG.finest("TextSelection - focus " + field.getId());
                	currentSelectedId = field.getId();
                }
                else if (Events.Blur.equals(e)) {
                	currentSelection = null;

                	// Only the id recorded on focus is looked up; a blur with no earlier focus
                	// leaves the selection null.
                	if (currentSelectedId != null) {
                		Component compo = ComponentUtils.getComponent((Container)m_container, currentSelectedId);

                		if (compo instanceof ComboBox)
                			currentSelection = field.getRawValue();
                		else if (compo instanceof TextField)
                			currentSelection =  ((TextField) compo).getSelectedText();
                		else if (compo instanceof LabelField)
                			currentSelection = ((X3LabelField) compo).getSelectedText();

    	                LOG.finest("TextSelection - selectedField: " + currentSelectedId + " - selectedText: " + currentSelection);                		
                	}
                }
            }
        }; 

		// Read once; read-only mode decides below whether assistance popups stay available.
		boolean isReadOnly = isReadOnly();
		for (Component component : m_components) {
			if (component instanceof Field) {
				Field<?> field = (Field<?>) component;
				// Grids get no listeners directly: the shared listeners and this builder are
				// stored as grid data under fixed keys, for grid code to pick up.
				if (field instanceof AdapterField && ((AdapterField) field).getWidget() instanceof SSBGrid) {
					@SuppressWarnings("unchecked")
					final SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) field).getWidget();
					grid.setData("listenerStyle", listenerSelection);
					grid.setData("listenerCondition", listenerCondition);
					grid.setData("listenerAsyncOrDep", listenerAsyncOrDependency);
					grid.setData("listenerInitTaxo", listenerInitTaxo);
					grid.setData("DialogBuilderInstance", this);

				}
				// Anchor fields run their event-action through the IDialog container when clicked;
				// an empty action does nothing.
				if (field instanceof AdapterField && ((AdapterField) field).getWidget() instanceof Anchor) {
					((Anchor) ((AdapterField) field).getWidget()).addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							String action = (String) field.getData("event-action");
							if (!StringUtils.isNullOrEmpty(action)) {
								((IDialog) m_container).doEventAction(field, action);
							}
						}
					});
				}
	            // Text and label fields report focus and blur for selection tracking.
	            if (field instanceof TextField || field instanceof LabelField) {
	                field.addListener(Events.Focus, listenerTextSelection);
	                field.addListener(Events.Blur, listenerTextSelection);
	            }
				// Combos and multi fields refresh their error data on change.
				if (field instanceof MultiField || field instanceof ComboBox) { 
					field.addListener(Events.Change, listenerSelection);
				}
	            if (field instanceof TextArea) {
					field.addListener(Events.SpecialKey, listenerFieldSpecialKeys);
	            }
	            
				// Every field, grid adapters included, triggers condition evaluation on change.
				field.addListener(Events.Change, listenerCondition);

				// When the field loses the focus, fire a change event if its raw
				// value differs from its value (or if the date field is dirty);
				// a filter combo box fires the change itself
				if (field instanceof ComboBox || field instanceof X3TextField ||
						field instanceof DateTimeField) {
					// On blur a filter combo fires its own change with its value. Other combos and
					// text fields fire Change when the raw text differs from the factory value,
					// such as raw text ab against a stored value a; date fields fire when dirty.
					// Fields that do not fire change on set value never fire here.
					field.addListener(Events.Blur, new Listener<FieldEvent>() {
						@Override
						public void handleEvent(FieldEvent fe) {
							if (field instanceof FilterComboBox) {
								((FilterComboBox) field).fireChange(field.getValue());
							} else {
								Field<?> changedField = fe.getField();
								String rv = changedField.getRawValue();
								String value = DialogFactory.getFieldValue((Field<?>) changedField);
								if (((!(changedField instanceof DateTimeField)) &&
										(!rv.equals(value))) ||
										((changedField instanceof DateTimeField) &&
										(DialogFactory.isFieldDirty(changedField)))) {
									if (changedField.isFireChangeEventOnSetValue()) {
										FieldEvent e = new FieldEvent((Field<?>) changedField);
										changedField.fireEvent(Events.Change, e);
									}
								}
							}
						}
					});
				}

				// In Readonly mode , open assitanceDialog does'nt open , because
				// IAssitanceDialog need to reposition itself under the List form field
				if (isReadOnly &&
						(field instanceof X3TextField || field instanceof X3ListField)) {
					// With the assistance type cleared, the text and list fields open no
					// assistance dialog.
					if (field instanceof X3TextField) {
						((X3TextField) field).setAssistanceDialogType(null);
					}
					if (field instanceof X3ListField) {
						((X3ListField) field).setAssistanceDialogType(null);
					}
				}

				// if field has an asynch call, add a specific listener on trigger button
				// to simulate the asynch behaviour : show message during asynch callback
				if (field instanceof ComboBox && field.getData("asynchronous") != null &&
						(Boolean) field.getData("asynchronous")) {
					// Asynchronous combos load their options when the trigger is clicked.
					field.addListener(Events.TriggerClick, listenerAsyncOrDependency);
				}
				else if (field instanceof X3ListField) {
					// List fields with ASYNC or OTHER assistance get the dialog reference;
					// asynchronous ones also switch to their default callback and keep the loader
					// listener as data for the field to call.
					IAssistanceDialog.AssistanceDialogType type =
							((X3ListField) field).getAssistanceDialogType();
					if (type != null &&
							(type.equals(IAssistanceDialog.AssistanceDialogType.ASYNC) ||
									type.equals(IAssistanceDialog.AssistanceDialogType.OTHER)) &&
									m_container != null && m_container instanceof IDialog) {
						((X3ListField) field).setDialogRefForAssistanceList((IDialog) m_container);
					}
					if (field.getData("asynchronous") != null &&
							(Boolean) field.getData("asynchronous")) {
						((X3ListField) field).setCallback(
								((X3ListField) field).getDefaultCallback());
						field.setData("listenerAsyncOrDep", listenerAsyncOrDependency);
					}
				}
			} else if (component instanceof Container) {
				// Among containers only tab items get a listener.
				if (component instanceof TabItem) {
					((TabItem) component).addListener(Events.Change, listenerTabItemStyle);
				}
			}
		}
	}

	/**
	 * Determines the specific error message extracted from the caught exception
	 * @param message the raw error message
	 * @param caught the caught exception, may be null
	 * @return the extracted message, or null when none is found
	 */
	public static String getErrorMessage(String message, Throwable caught) {
		// Order of preference: the clean message of an X3ServerException, then the quoted part
		// matched by the multiline pattern, then the text after the bracketed prefix. Returns null
		// when neither pattern matches, which lets showMessageBox try other sources.
		String result = null;

		// In this case, X3Exception has already handle the problem
		if ((caught != null) && (caught instanceof X3ServerException) &&
				((X3ServerException) caught).getCleanMessage() != null) {
			return ((X3ServerException) caught).getCleanMessage();
		}

		MatchResult matcherException = REGEX_DF_EXCEPTION.exec(message);
		boolean find = false;
		if (matcherException != null) {
			find = true;
			result = matcherException.getGroup(1);
		}
		if (!find) {
			MatchResult matcherExceptionDirect = REGEX_DF_EXCEPTION_DIRECT.exec(message);
			if (matcherExceptionDirect != null) {
				result = matcherExceptionDirect.getGroup(1);
			}
		}
		return result;
	}

	/**
	 * No exception and no publisher.
	 */
	public MessageBox showMessageBox(String xmlContent, Listener<MessageBoxEvent> listener) {
		return showMessageBox(xmlContent, (Throwable) null, listener);
	}

	public MessageBox showMessageBox(String xmlContent, Throwable caught,
			Listener<MessageBoxEvent> listener) {
		return showMessageBox(xmlContent, caught, false, listener, null);
	}

	public MessageBox showMessageBox(String xmlContent, Throwable caught,
			Listener<MessageBoxEvent> listener, IPubSubController publisher) {
		return showMessageBox(xmlContent, caught, false, listener, publisher);
	}

    /**
     * Shows a server response as a message box. The XML source is the exception message when it
     * starts with <, otherwise the content cut from its first < when it has a text prefix: Error:
     * <msg/> becomes <msg/>. When parsing fails, an alert with the failure title shows the most
     * readable message instead. Returns null when the document has no named root.
     */
    public MessageBox showMessageBox(String xmlContent, Throwable caught, boolean useMaxSize,
    		Listener<MessageBoxEvent> listener, IPubSubController publisher)
    {
        Node rootNode = null;
        String xmlExtracted = null;
		// An exception message holding XML wins over the content.
		if (caught != null && caught.getMessage() != null && caught.getMessage().startsWith(("<"))) { //$NON-NLS-1$
            xmlExtracted = caught.getMessage();
        }
		if (xmlExtracted == null && xmlContent != null && !xmlContent.startsWith(("<")) && xmlContent.indexOf("<") != -1) { //$NON-NLS-1$ //$NON-NLS-2$
            xmlExtracted = xmlContent.substring(xmlContent.indexOf("<")); //$NON-NLS-1$
        }

        try {
            Document doc = XMLParser.parse(xmlExtracted == null ? xmlContent : xmlExtracted);
            rootNode = doc.getDocumentElement();
            LOG.finest("xmlContent " + xmlContent); //$NON-NLS-1$
           	// With BrowserType.EDGE a parse error can come back inside the document instead of
           	// being thrown; it is detected by its text and sent down the same exception path. Only
           	// plain content is checked this way, not extracted XML.
           	boolean isEdge = X3UserAgentUtils.getBrowserType() == UserAgentUtils.BrowserType.EDGE;
            if (isEdge && xmlContent != null && xmlExtracted == null && rootNode.toString().contains("Parsing Error: syntax error")) { //$NON-NLS-1$
            	LOG.finest("rootNode " + rootNode.toString()); //$NON-NLS-1$
            	// Edge reports parse errors inside the document instead of throwing
            	throw new DOMParseException();
            }
        } catch (DOMParseException dpe) {
            // Fallback chain for the alert text: the patterns in getErrorMessage, then the text
            // between MSG: and ; ERRORCODE, then the exception message, then the raw content. abc
            // MSG:Denied; ERRORCODE 5 yields Denied.
            String errorMessage = getErrorMessage(xmlContent, caught);
			if (errorMessage == null && xmlContent != null && xmlContent.indexOf("MSG:") != -1 && xmlContent.indexOf("; ERRORCODE") != -1) { //$NON-NLS-1$ //$NON-NLS-2$
				errorMessage = xmlContent.substring(xmlContent.indexOf("MSG:") + "MSG:".length(), xmlContent.indexOf("; ERRORCODE")); //$NON-NLS-1$ //$NON-NLS-2$
            }
			if (errorMessage == null && caught != null && caught.getMessage() != null) {
            	errorMessage = caught.getMessage();
            }
			return showAlertDialog(labelsBundle.getString("messageFailureTitle"), errorMessage == null ? xmlContent : errorMessage, MessageFactory.ICON_FAILURE, useMaxSize, caught, listener); //$NON-NLS-1$
        }

        if (rootNode == null || rootNode.getNodeName() == null) {
            return null;
        }

        // A parsed root is turned into a box by the message factory, with the listener and
        // publisher passed along.
        return MSG_INSTANCE.createMessageBox(rootNode, listener, publisher, useMaxSize);
    }

    // Makes a confirmation dialog (OK/Cancel)
    public MessageBox showConfirmDialog(String sTitle, String sMessage, String sMode, int iWidth, int iHeight, Listener<MessageBoxEvent> listener)
    {
        // Size in pixels; sMode is passed unchanged to the factory.
        return MSG_INSTANCE.createConfirmDialog(sTitle, sMessage, sMode, iWidth, iHeight, listener, null);
    }

    public MessageBox showConfirmDialog(String sTitle, String sMessage, String sMode, boolean useMaxSize, Listener<MessageBoxEvent> listener)
    {
        return MSG_INSTANCE.createConfirmDialog(sTitle, sMessage, sMode, useMaxSize, listener, null);
    }


    // Makes an alert dialog (only OK)
    public MessageBox showAlertDialog(String sTitle, String sMessage, String sIcon, int iWidth, int iHeight, Throwable caught, Listener<MessageBoxEvent> listener)
    {
        // Empty third text argument, never fatal.
        return MSG_INSTANCE.createAlertDialogEx(sTitle, sMessage, "", sIcon, iWidth, iHeight, caught, listener, false); //$NON-NLS-1$
    }

    // Makes an alert dialog (only OK)
    public MessageBox showAlertDialog(String sTitle, String sMessage, String sIcon, boolean useMaxSize, Throwable caught, Listener<MessageBoxEvent> listener) {
        return MSG_INSTANCE.createAlertDialogEx(sTitle, sMessage, "", sIcon, useMaxSize, caught, listener, false);
    }

    // Makes a session alert dialog (only OK)
    public SSBMessageBox getSessionAlertDialog(
    		String sTitle,
    		String sMessage,
    		String sIcon,
    		int iWidth,
    		int iHeight,
    		Throwable caught,
    		Listener<SSBMessageBoxEvent> listener) {

    	// Session alerts use the SSB message box type and are never fatal.
    	return MSG_INSTANCE.createSessionAlertDialog(sTitle, sMessage, sIcon, iWidth, iHeight, caught, listener, false);
    }
    public MessageBox showAlertDialogEx(
    		String sTitle,
    		String sMessage,
    		String sIcon,
    		int iWidth,
    		int iHeight,
    		Throwable caught,
    		Listener<MessageBoxEvent> listener,boolean fatal) {
        // Same as the sized alert, but the caller decides whether it is fatal.
        return MSG_INSTANCE.createAlertDialogEx(sTitle, sMessage, "", sIcon, iWidth, iHeight, caught, listener,fatal); //$NON-NLS-1$
    }


    // Makes a prompt dialog
    public MessageBox showPromptDialog(String sTitle, String sMessage, String value, String sIcon, boolean isMemo, String sMode, int iWidth, int iHeight, Listener<MessageBoxEvent> listener)
    {
        // isMemo, value and mode go unchanged to the factory, which builds the input.
        return MSG_INSTANCE.createPromptDialog(sTitle, sMessage, value, sIcon, isMemo, sMode, iWidth, iHeight, listener, null);
    }

    /**
     * Creates a popup menu at the given field with a Color Palette selector
     * @param field field to display the ColorPalette
     * @return the corresponding Popup 
     */
    public static Popup showColorPalettePopup(final Field field)
    {
   		// Opens a popup with an eight-column palette aligned under the field. Choosing a color
   		// writes the normalized code into the field, paints the input background with it, and sets
   		// the text black or white depending on whether the color is dark.
   		final Popup popup = new Popup();
   		ColorPalette color = new ColorPalette() {

   			/**
   			 * Updates the field when a color is chosen in the palette.
   			 */
   			@Override
   			protected void onClick(ComponentEvent ce) {
   				// The palette's own click handling runs first, so getValue returns the clicked
   				// color.
   				super.onClick(ce);
   				String color = getValue();
   				//Fix the color code
   				color = StyleUtils.fixColorCode(color);
   				field.setValue(color);
   				field.el().child("input").setStyleAttribute("background-color", color); //$NON-NLS-1$ //$NON-NLS-2$

   				if (StyleUtils.isDarkColor(color)) {
   					field.el().child("input").setStyleAttribute("color", "#FFFFFF"); //$NON-NLS-1$ //$NON-NLS-2$
   				}
   				else {
   					field.el().child("input").setStyleAttribute("color", "#000000"); //$NON-NLS-1$ //$NON-NLS-2$
   				}
   				popup.hide();
   			}
   		};
   		color.setColumnCount(8);
   		color.setColors(StyleUtils.getPaletteColors());
   		popup.add(color);
   		// Alignment tr-br? puts the popup's top-right corner at the field's bottom-right; the
   		// question mark lets GXT keep it inside the viewport.
   		popup.setDefaultAlign("tr-br?");
   		popup.show(field);
   		return popup;
    }

    /**
     * Applies freshly loaded options to a field and decides what stays selected. Options go to the
     * grid for combos inside a grid, otherwise to the field's xmlIsland. The selection depends on
     * editability, the update_upon_edit, autoselect_single and autoselect_multi flags and the
     * current selection, and DialogFactory.setFieldValue applies the result.
     */
    public void updateDataValues(Component component, List<LabelledValueBean> values, boolean keepSelection, boolean isLimitedResults) {
        LOG.finer("==== START UPDATE DATA VALUES for " + component.getId() + " ========================="); //$NON-NLS-1$ //$NON-NLS-2$

        if (component instanceof Field) {
            @SuppressWarnings("unchecked")
			Field<?> field = (Field<?>) component;

            SSBGrid<LabelledValueBean> grid = null;
            // optionsChanging stays true while the update runs and is set false at the end, or
            // earlier for a synchronous combo with one option.
            field.setData("optionsChanging", true); //$NON-NLS-1$
            List<String> usedComboValueList = new ArrayList<String>();

            if (field instanceof ComboBox || field instanceof X3ListField) {
                // A combo inside a grid finds the grid adapter whose id equals the field name;
                // grid stays null when none matches, and is later used by the uniqueness check and
                // passed to setFieldValue.
                if ((field instanceof ComboBox) && field.getData("isIntoGrid") != null) {
                    //Find the grid component from the field name
                    Component gridAdapter = ComponentUtils.getComponent(m_components, field.getName());


                    if (gridAdapter != null && gridAdapter instanceof AdapterField && ((AdapterField) gridAdapter).getWidget() instanceof SSBGrid){
                              grid = (SSBGrid<LabelledValueBean>) ((AdapterField) gridAdapter).getWidget();
                    }

                    LOG.finer("ComboBox intoGrid Update All Values"); //$NON-NLS-1$
                    GridUtils.setAllValues(field, grid , values);

                } else {
                   LOG.finer("ComboBox/ListField Update All Values"); //$NON-NLS-1$
                   // Outside grids the options become the field's xmlIsland, which
                   // getComboInputXmlValue searches later.
                   field.setData("xmlIsland", values); //$NON-NLS-1$
                }
                // Filter combos learn the option count and whether the server limited the results.
                if (field instanceof FilterComboBox) {
                	((FilterComboBox<?>)field).setLimitedResults(values.size(), isLimitedResults);
                }
            }

            // holds LabelledValueBean items for combos and lists, String values for radio and checkbox groups
            List selectedValues = null;

            // The first option provides the fallback label and value handed to setFieldValue; with
            // no options both stay empty.
            LabelledValueBean labelledValue = null;
            String sTempLabel = ""; //$NON-NLS-1$
            String sTempValue = ""; //$NON-NLS-1$
            if (values.size() > 0) {
                labelledValue = values.get(0);
                sTempLabel = labelledValue.getLabel();
                sTempValue = labelledValue.getValue();
            }
            LOG.fine("ComboBox/ListField  component.getTitle() :"+ component.getTitle()); //$NON-NLS-1$
            // An option with a value but no label uses its value as label.
            if (!StringUtils.isNullOrEmpty(sTempValue) && StringUtils.isNullOrEmpty(sTempLabel)) {
                sTempLabel = sTempValue;
            }
            LOG.fine("ComboBox/ListField  sTempLabel :"+sTempLabel); //$NON-NLS-1$
            if (field instanceof ComboBox || field instanceof X3ListField) {

                // Read the update_upon_edit, autoselect_multi and autoselect_single settings of the field

                boolean updateUponEdit = false;
                // These flags may be stored as Boolean or as the strings true or false; any other
                // text leaves them false.
                if (field.getData("update_upon_edit") != null) { //$NON-NLS-1$
                    if (field.getData("update_upon_edit") instanceof Boolean) { //$NON-NLS-1$
                        updateUponEdit = (Boolean) field.getData("update_upon_edit"); //$NON-NLS-1$

                    } else if (field.getData("update_upon_edit") instanceof String) { //$NON-NLS-1$
                        updateUponEdit = new Boolean((String) field.getData("update_upon_edit")); //$NON-NLS-1$
                    }
                }
                LOG.fine("updateUponEdit :"+updateUponEdit); //$NON-NLS-1$

                boolean multiPopulate = false;
                if (field.getData("autoselect_multi") != null) { //$NON-NLS-1$
                    if (field.getData("autoselect_multi") instanceof Boolean) { //$NON-NLS-1$
                        multiPopulate = (Boolean) field.getData("autoselect_multi"); //$NON-NLS-1$

                    } else if (field.getData("autoselect_multi") instanceof String) { //$NON-NLS-1$
                        multiPopulate = new Boolean((String) field.getData("autoselect_multi")); //$NON-NLS-1$
                    }
                }
                LOG.fine("multiPopulate :"+multiPopulate); //$NON-NLS-1$

                boolean singlePopulate = false;
                if (field.getData("autoselect_single") != null) { //$NON-NLS-1$
                    if (field.getData("autoselect_single") instanceof Boolean) { //$NON-NLS-1$
                        singlePopulate = (Boolean) field.getData("autoselect_single"); //$NON-NLS-1$

                    } else if (field.getData("autoselect_single") instanceof String) { //$NON-NLS-1$
                        singlePopulate = new Boolean((String) field.getData("autoselect_single")); //$NON-NLS-1$
                    }
                }
                LOG.fine("singlePopulate :"+singlePopulate); //$NON-NLS-1$

                selectedValues = new ArrayList<LabelledValueBean>();

                // A single option in a combo: a non-editable combo always selects it, an editable
                // one only when nothing is selected yet.
                if (field instanceof ComboBox && values != null && values.size() == 1) {
                    if (field.getData("editable") != null //$NON-NLS-1$
                          && (Boolean) field.getData("editable")) { //$NON-NLS-1$
                        //If there is no current selection, preselect
                        //the single value anyway
                        if (((ComboBox) field).getSelection().isEmpty()) {
                            selectedValues.add(labelledValue);
                        }
                    } else {
                        selectedValues.add(labelledValue);
                    }
                    // Synchronous combos leave optionsChanging early.
                    if (field.getData("asynchronous") == null //$NON-NLS-1$
                            || (field.getData("asynchronous") != null
                            		&& (Boolean) field.getData("asynchronous") == false)) { //$NON-NLS-1$ //$NON-NLS-2$
                            field.setData("optionsChanging", false); //$NON-NLS-1$
                    }

                } else if (field instanceof X3ListField) {

                    // For a list field the store holds the entries currently in the list.
                    List<LabelledValueBean> storedValues =
                    	((X3ListField) field).getListField().getStore().getModels();

                    // New options fill the list only when update_upon_edit is set or the list is
                    // empty; then one option is selected with autoselect_single, or every option
                    // with autoselect_multi. When the list is kept, its stored entries stay
                    // selected.
                    if (((updateUponEdit || storedValues.isEmpty()) && values != null && !values.isEmpty())) {

                        // If only one value returned, select it in the list
                        if (singlePopulate && values.size() == 1) {
                            selectedValues.add(labelledValue);

                        // or all values if multiPopulate is true
                        } else if (multiPopulate) {
                            selectedValues.addAll(values);
                        }
                    // not update upon edit, but already selected value, do not update values
                    } else {
                    	if (selectedValues.isEmpty()) {
                    		selectedValues.addAll(storedValues);
                    	}


                    }
                }
                //If selectedValues is still empty and Field is editable,we set
                //it to contain previous selection, if any
                if (selectedValues.isEmpty() && field.getData("editable") != null //$NON-NLS-1$
                        && (Boolean) field.getData("editable")) {
                    // An editable field with no computed selection keeps what it already had.
                    if (field instanceof ComboBox) {
                        selectedValues = ((ComboBox) field).getSelection();
                    } else if (field instanceof X3ListField) {
                        selectedValues = ((X3ListField) field).getListField().getStore().getModels();
                    }
                    //If current selected values are set in current values
                    //we keep them
                } else if (values != null && values.size() > 1) {
                    // With several options the current selection is kept only when every selected
                    // entry is among them: a selection of B against options A, B and C stays,
                    // while D is dropped. For list fields this check uses the stored entries only
                    // when neither update_upon_edit nor autoselect_multi is set.
                    List<LabelledValueBean> currentSelectedValues = null;
                    if (field instanceof ComboBox) {
                        currentSelectedValues = ((ComboBox) field).getSelection();
                    } else if (field instanceof X3ListField) {
                        if (!updateUponEdit && !multiPopulate) {
                            currentSelectedValues = ((X3ListField) field).getListField().getStore().getModels();
                        }
                    }
                    if (currentSelectedValues != null && values.containsAll(currentSelectedValues)) {
                        selectedValues = currentSelectedValues;
                    }
                }


                // With uniqueness_check the values already chosen in other cells of the same grid
                // column are collected and passed to setFieldValue; only values also present in
                // the new options count.
                boolean isUniqueValue = false;
                if (field.getData("uniqueness_check") != null) {
                	isUniqueValue = (Boolean)field.getData("uniqueness_check");
                }
                if (isUniqueValue) {
                    // Collect the values already used in the same grid column
                    int colIndex = GridUtils.getColumnIndexPosition(grid.getColumnModel(), field.getName());
                    // The cell lookup uses the column model index plus one, the same offset the
                    // taxonomy code uses when walking grid columns.
                    List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex+1);
                    if (colComponents != null && !colComponents.isEmpty()) {
                        for (int i=0; i<colComponents.size();i++) {
                            FilterComboBox<?> colField = (FilterComboBox<?>) colComponents.get(i);
                            if (colField.getValue() != null) {
                            	String colValue = ((LabelledValueBean) colField.getValue()).getValue();
                            	for (LabelledValueBean lb : values) {
                            		String value = lb.getValue();
                            		if (colValue.equals(value)) {
                            			usedComboValueList.add(value);
                            		}
                            	}

                            }
                        }
                    }

                }

            } else if (field instanceof RadioGroup || field instanceof CheckBoxGroup) {


                // define values
                if (!StringUtils.isNullOrEmpty(sTempValue)) {
                    // Radio and check groups take the first option's value string as the
                    // selection, so the list holds a String despite its declared element type.
                    selectedValues = new ArrayList<LabelledValueBean>();
                    selectedValues.add(sTempValue);
                }
            }
            // keepSelection and the collected used values go to the factory along with the grid,
            // which is null outside grids.
            DialogFactory.setFieldValue(field, selectedValues, sTempLabel, sTempValue, null, keepSelection, grid, usedComboValueList);
            field.setData("optionsChanging", false); //$NON-NLS-1$
        }
        LOG.finer("==== END UPDATE DATA VALUES ========================="); //$NON-NLS-1$
    }

    /**
     * Parses taxonomy XML and turns the entries of the field's level into options. A parse error
     * is logged and rethrown as X3InterfaceBuilderException. The level names the attributes to
     * read: for level 2 the value comes from v2 and the label from l2.
     */
    public void updateTaxonomyData(Component component, String xmlOptions, boolean keepSelection) throws X3InterfaceBuilderException {
        Node rootNode = null;
        try {
            Document doc = XMLParser.parse(xmlOptions);
            rootNode = doc.getDocumentElement();
        } catch (DOMParseException dpe) {
            LOG.log(Level.SEVERE, "error while parsing xml taxonomy", dpe); //$NON-NLS-1$
            throw new X3InterfaceBuilderException(dpe);
        }
        if (rootNode == null) {
            return;
        }

        StopWatch.start("updateTaxonomyData", LOG);  //$NON-NLS-1$
        // define TAXO
        String sTaxoName = (String) component.getData("taxo_name"); //$NON-NLS-1$
        // -1 when the taxonomy or level is unknown, which gives the attribute names v-1 and l-1.
        int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String) component.getData("taxo_level")); //$NON-NLS-1$
        StopWatch.lapAndReset("updateTaxonomyData"); //$NON-NLS-1$

        String sAttrValue = "v" + iTaxoLevel; //$NON-NLS-1$
        String sAttrLabel = "l" + iTaxoLevel; //$NON-NLS-1$

        List<LabelledValueBean> attributes = DialogUtils.getAllAttributes(rootNode);

        // A root attribute limited_results set to true marks the list as cut by the server.
        boolean isLimitedResults = false;
        for (LabelledValueBean attr : attributes) {
            if (attr.getLabel().equals("limited_results")) {
                isLimitedResults = Boolean.parseBoolean(attr.getValue());
                break;
            }
        }
        // Entries are the e elements; the trailing c argument is passed as is.
        List<LabelledValueBean> values = DialogUtils.getAllValues(rootNode, "e", sAttrLabel, sAttrValue,
                "c");
        StopWatch.lapAndReset("updateTaxonomyData"); //$NON-NLS-1$

        updateDataValues(component, values, keepSelection, isLimitedResults);
        StopWatch.end("updateTaxonomyData"); //$NON-NLS-1$
    }

    /**
     * Retrieve all field taxonomy data parameters to be sent in XML request
     * and store them into an attributes list
     * @param formPanel parent form panel where field is located
     * @param field field to retrieve parameters for request
     * @return attributes list
     */
    public static List<Attribute> getFieldTaxonomyParameters(FormPanel formPanel,
            Field<?> field)
    {
        // Turns the taxoParameters string stored on the field back into attributes, one per
        // name=value pair. level=2 gives level with 2; a= gives a with an empty value; pieces
        // without = are skipped, and text after a second = is dropped. Values keep the encoding
        // applied when the string was built.
        LOG.finer("==== FIELD TAXONOMY PARAMETERS for " + field.getId() + " ========================="); //$NON-NLS-1$ //$NON-NLS-2$

        List<Attribute> parameters = new ArrayList<Attribute>();
		String parametersData = (String)field.getData("taxoParameters"); //$NON-NLS-1$
        if (parametersData != null) {
        	List<String> paramValues = Arrays.asList(parametersData.split("&")); //$NON-NLS-1$
        	for (String paramValue : paramValues) {
				if (paramValue.indexOf("=") != -1) { //$NON-NLS-1$
					String [] params = paramValue.split("="); //$NON-NLS-1$
					if (params.length > 0) {
						String attributeName = params[0];
						String attributeValue = params.length > 1 ? params[1] : ""; //$NON-NLS-1$
						parameters.add(AttributeUtils.createAttribute(attributeName, attributeValue));
					}
				}
        	}
        }
        return parameters;
    }

    /**
     * Parses assistance XML and hands the o elements to a list field as values selected from
     * assistance. hasLabelAttribute reports whether the first o element carries an l attribute.
     * Components other than X3ListField are ignored.
     */
    public void updateAssistanceOptionsData(Component component, String xmlOptions) throws X3InterfaceBuilderException {
        Node rootNode = null;
        try {
            Document doc = XMLParser.parse(xmlOptions);
            rootNode = doc.getDocumentElement();
        } catch (DOMParseException dpe) {
            LOG.log(Level.SEVERE, "error while parsing xml options", dpe); //$NON-NLS-1$
            throw new X3InterfaceBuilderException(dpe);
        }
        if (rootNode == null) {
            return;
        }
        List<LabelledValueBean> values = DialogUtils.getSelectValues(rootNode, "o", "l", "v", "s", "c");
        //Test if "l" attribute exists
        boolean hasLabelAttribute = !values.isEmpty() &&
                XmlUtils.getAttribute(XmlUtils.findNode(rootNode, "o"), "l") != null;
        if (component instanceof X3ListField) {
                ((X3ListField) component).updateDataSelectedFromAssistance(values, true, hasLabelAttribute);
        }
    }

    /**
     * Parses option XML into values from the o elements, applies them through updateDataValues,
     * then shows the server's truncation count: always on list fields, on filter combos only when
     * the result was not flagged limited.
     */
    public void updateOptionsData(Component component, String xmlOptions, boolean keepSelection) throws X3InterfaceBuilderException {
        Node rootNode = null;
        try {
            Document doc = XMLParser.parse(xmlOptions);
            rootNode = doc.getDocumentElement();
        } catch (DOMParseException dpe) {
        	LOG.log(Level.SEVERE, "error while parsing xml options", dpe);  //$NON-NLS-1$
        	throw new X3InterfaceBuilderException(dpe);
        }
        if (rootNode == null) {
            return;
        }

        StopWatch.start("updateOptionsData", LOG);  //$NON-NLS-1$

        List<LabelledValueBean> attributes = DialogUtils.getAllAttributes(rootNode);

        boolean isLimitedResults = false;
        for (LabelledValueBean attr : attributes) {
            if (attr.getLabel().equals("limited_results")) {
                isLimitedResults = Boolean.parseBoolean(attr.getValue());
                break;
            }
        }
        List<LabelledValueBean> values = DialogUtils.getAllValues(
                rootNode, "o", "l", "v", "c");
        StopWatch.lapAndReset("updateOptionsData"); //$NON-NLS-1$
        updateDataValues(component, values, keepSelection, isLimitedResults);
        StopWatch.lapAndReset("updateOptionsData"); //$NON-NLS-1$
        int truncatedResultSetSize = DialogUtils.getTruncatedResultSetSize(rootNode);
        if (component instanceof X3ListField) {
                ((X3ListField) component).updateTruncationWarning(truncatedResultSetSize);
        }
        else if (component instanceof FilterComboBox &&
                !isLimitedResults) {
            ((FilterComboBox<?>) component).updateTruncationWarning(truncatedResultSetSize);
        }
        StopWatch.end("updateOptionsData"); //$NON-NLS-1$
    }

	//=========================================================== 
	// validation and assistance parameters
	//=========================================================== 

	/**
	 * Get the complete set of parameters for performing the assistance action on a field
	 * 
	 * @param fp
	 *            the form
	 * @param field
	 *            the field
	 * @return a list of parameters
	 */
	public List<Attribute> getFieldOptionsParameters(FormPanel fp, Field<?> field) {

		// Collects the request attributes for loading a field's options: the typed filter, limits
		// and configuration from field and form data, dictionary settings, and the current values
		// of the fields named in dependencies.
		LOG.finer("==== FIELD OPTIONS PARAMETERS for " + field.getId() + " =========================");
		List<Attribute> parameters = new ArrayList<Attribute>();

		String filterValue = null;
		String propertyConfig = null;

		// The filter is the text kept by assistance when flagged, an empty string for trigger
		// action ALL_CLEAR, and otherwise the raw typed text.
		if (field.getData("isFilteredFromAssistance") != null && ((Boolean) field.getData("isFilteredFromAssistance")).booleanValue() == true) {
			filterValue = field.getData("filterFromAssistance") != null ? (String) field.getData("filterFromAssistance") : "";
		} else {
			String sTriggerAction = (String) field.getData("trigger_action");
			if (sTriggerAction != null && sTriggerAction.equals("ALL_CLEAR")) {
				filterValue = "";
			} else {
				filterValue = field.getRawValue();
			}
		}

		LOG.log(Level.INFO, "filterValue=" + filterValue);

		parameters.add(AttributeUtils.createAttribute("filter", filterValue));

		if (field.getData("limit") != null && ((Boolean) field.getData("limit"))) {
			parameters.add(AttributeUtils.createAttribute("limit", true));
		}

		// Property configuration comes from the form panel, not the field.
		propertyConfig = (String) fp.getData("d2_property_config");
		if (propertyConfig != null) {
			parameters.add(AttributeUtils.createAttribute("property_config", propertyConfig));
		}

		// field_name and dialog_name are sent only when the form has an id; a named field is sent
		// by name, otherwise by id.
		if (fp.getId() != null) {
			String attributeValue = null;

			if (field.getName() != null) {
				attributeValue = field.getName();
			} else {
				attributeValue = field.getId();
			}

			parameters.add(AttributeUtils.createAttribute("field_name", attributeValue));
			parameters.add(AttributeUtils.createAttribute("dialog_name", fp.getId()));
		}

		String assistance_dql = (String) field.getData("dql");
		if (assistance_dql != null) {
			parameters.add(AttributeUtils.createAttribute("dql", assistance_dql));
		}

		String templateName = (String) field.getData("template_name");
		if (templateName != null) {
			parameters.add(AttributeUtils.createAttribute("template_name", templateName));
		}

		String templateValue = (String) field.getData("template_label");
		if (templateValue != null) {
			parameters.add(AttributeUtils.createAttribute("template_label", templateValue));
		}

		// assistance_type is sent only for dictionary assistance that names a dictionary.
		String assistance = (String) field.getData("assistance_type");
		if (assistance != null && assistance.equals("dictionary")) {
			String dictionaryName = (String) field.getData("dictionary_name");
			if (dictionaryName != null) {
				parameters.add(AttributeUtils.createAttribute(
					"assistance_type", assistance));
				parameters.add(AttributeUtils.createAttribute(
					"dictionary_name", dictionaryName));
			}
		}

		assistance = (String) field.getData("java");
		if (assistance != null) {
			parameters.add(AttributeUtils.createAttribute("java", assistance));
		}

		// dictionary_name and its options are added whenever the field names a dictionary,
		// independently of the block above.
		assistance = (String) field.getData("dictionary_name");
		if (assistance != null) {
			parameters.add(AttributeUtils.createAttribute("dictionary_name", assistance));

			Boolean allValues = (Boolean) field.getData("dictionary_allvalues");
			if (allValues != null) {
				parameters.add(AttributeUtils.createAttribute(
					"dictionary_allvalues", allValues.booleanValue()));
			}

			String dicoKey = (String) field.getData("dictionary_key");
			if (dicoKey != null) {
				parameters.add(AttributeUtils.createAttribute("dictionary_key", dicoKey));
			}
		}

		// Add attributes on which the field depends
		String dependencies = (String) field.getData("dependencies");
		// dependencies is a comma list of ids or grid column names compared without trimming, so
		// a, b yields a and " b".
		if (dependencies != null) {
			List<String> dependencyList = Arrays.asList(dependencies.split(","));

			if (fp != null) {
				List<Component> components = ComponentUtils.getComponents((Container) fp);

				boolean evalFromGrid = false;
				String gridSrcId = null;
				int rowIndex = -1;

				// For a field inside a grid, dependencies in that same grid are read from the
				// field's own row.
				if (field.getData("isIntoGrid") != null && ((Boolean) field.getData("isIntoGrid")).booleanValue() == true) {
					evalFromGrid = true;
					gridSrcId = (String) field.getData("gridId");
				}

				List<Component> dependencyComponents = new ArrayList<Component>();

				for (Component component : components) {
					if (component instanceof Field<?>) {
						// use trick to get grid id (attribute) instead of id
						// (control id generated for each row of a grid)
						if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid<?>) {
							// For each grid whose column ids include a dependency: the cell on the
							// source row when the field lives in that grid, otherwise the whole
							// grid adapter once, after which its remaining columns are not
							// checked.
							SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

							if (evalFromGrid && grid.getId().equals(gridSrcId)) {
								rowIndex = GridUtils.findRowIndexFromComponentOnSameRow(grid, field, false);
							} else {
								rowIndex = -1;
							}

							List<String> ids = (List<String>) grid.getData("colAttrIds");

							for (String id : ids) {
								if (dependencyList.contains(id)) {
									if (evalFromGrid && rowIndex != -1) {
										int colIndex = GridUtils.getColumnIndexPosition(grid.getColumnModel(), id);
										Component componentDependingOn = GridUtils.getGridComponentByRowAndColIndex(grid, colIndex, rowIndex);
										if (componentDependingOn != null && componentDependingOn instanceof Field<?>) {
											dependencyComponents.add(componentDependingOn);
										}
									} else {
										dependencyComponents.add(component);
										break;
									}
								}
							}
						} else {
							// Fields outside grids match by id.
							if (dependencyList.contains(component.getId())) {
								dependencyComponents.add(component);
							}
						}
					}
				}

				// Values are restricted to the dependency names and carry repeat flags;
				// selection-only is off.
				List<Attribute> dependencyValues = getValues(dependencyComponents, null, true, dependencyList, false);

				parameters.addAll(dependencyValues);
			}
		}

		String autoLoad = (String) field.getData("auto_load");
		if (autoLoad != null) {
			parameters.add(AttributeUtils.createAttribute("auto_load", autoLoad));
		}

		// asynchronous and editable are sent only when true.
		boolean asynchronous = field.getData("asynchronous") != null && (Boolean) field.getData("asynchronous");
		if(asynchronous ){
			parameters.add(AttributeUtils.createAttribute("asynchronous", asynchronous));
		}

		boolean isEditable = field.getData("editable") != null && (Boolean) field.getData("editable");
		if(isEditable ){
			parameters.add(AttributeUtils.createAttribute("editable", isEditable));
		}

		return parameters;
	}

	/*
	 * CHECK FOR ALL COMPONENTS OF THE FORM PANEL
	 */
	public List<ErrorFieldBean> validateFields() {
		// Validates every component built for the current page.
		return this.validateFields(m_components);
	}

	/**
	 * Validate all fields
	 * 
	 * @return the list of validation errors
	 */
	public List<ErrorFieldBean> validateFields(List<Component> components) {

		LOG.finer("==== START VALIDATION on FIELDS =========================");

		// A null list means the page's components.
		if (components == null) {
			components = m_components;
		}

		List<ErrorFieldBean> errorFieldIds = new ArrayList<ErrorFieldBean>();

		for (Component component : components) {

			// Components hidden or disabled by conditions are skipped, as are unrendered and
			// read-only fields; the flags default to true when missing.
			boolean isVisible = (component.getData("visible") != null) ? (Boolean) component.getData("visible") : true;
			boolean isEnabled = (component.getData("enabled") != null) ? (Boolean) component.getData("enabled") : true;

			if (component instanceof Field<?> && component.isRendered() && (isVisible) && (isEnabled)) {
				Field<?> field = (Field<?>) component;

				if (field.isReadOnly()) {
					continue;
				}

				boolean processField = true;

				// Grids are validated cell by cell instead of as one field.
				if (field instanceof AdapterField && ((AdapterField) field).getWidget() instanceof SSBGrid<?>) {
					processField = false;
					SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

					// row_based_condition switches to per-row checks that use each cell's own
					// flags; no_empty_row makes a fully blank row an error.
					boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? (Boolean) grid.getData("row_based_condition") : false;
					boolean noEmptyRow = grid.getData("no_empty_row") != null ? (Boolean) grid.getData("no_empty_row") : false;

					Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");

					int rowCount = grid.getStore().getCount();
					// A missing fixedrows counts as not fixed, a missing initEmptyRow as not
					// initialized.
					Boolean fixedRows = (Boolean) grid.getData("fixedrows");
					Boolean isEmptyRowInitialized = (Boolean) grid.getData("initEmptyRow");

					// Do not consider last empty row if editing grid
					if (GridUtils.isGridEnabled(grid) && (fixedRows == null || fixedRows == false) && isEmptyRowInitialized != null && isEmptyRowInitialized == true) {
						// An editable grid that is not fixed and has its trailing empty row
						// initialized does not validate that last row.
						rowCount--;
					}

					for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

						List<Component> rowComponents = GridUtils.getGridComponentsByRow(grid, rowIndex);
						List<Boolean> rowEmpties = new ArrayList<Boolean>();

						for (int colIndex = 0; colIndex < rowComponents.size(); colIndex++) {

							Component cellComponent = rowComponents.get(colIndex);

							// Find if field is empty:
							String value = DialogFactory.getFieldValue((Field<?>) cellComponent);
							// Blank cells are counted to detect a fully empty row.
							if (StringUtils.isNullOrEmptyTrimmed(value)) {
								rowEmpties.add(true);
							}

							if (isRowBasedCondition) {
								// Row cells line up with the column model shifted by one, so cell
								// 0 takes the header of column 1.
								String colLabel = grid.getColumnModel().getColumn(colIndex + 1).getHeaderHtml();

								boolean cellEnabled = (cellComponent.getData("enabled") != null) ? (Boolean) cellComponent.getData("enabled") : true;
								boolean cellRequired = (cellComponent.getData("required") != null) ? (Boolean) cellComponent.getData("required") : false;

								if (cellEnabled) {

									// The required marker span is cut from the header HTML so the
									// error shows the plain label.
									int pos = colLabel.indexOf("<span class='x3-field-required'");

									if (pos != -1) {
										colLabel = colLabel.substring(0, pos);
									}

									if (cellComponent instanceof Field<?> && cellComponent.isRendered()) {

										Field<?> cellField = (Field<?>) cellComponent;

										// In edit mode a cell is checked only when required or
										// dirty; in other modes every cell is checked. A failing
										// required cell with blank text is reported as REQUIRED,
										// any other failure with the field's message.
										ErrorFieldBean errorBeanValue = null;
										String colName = cellField.getName();

										// Processing depending if user modified the field (dirty or not)
										if ((m_mode.equals("edit") && (cellRequired || DialogFactory.isFieldDirty(cellField)) && !cellField.validate())
											|| (!m_mode.equals("edit") && !cellField.validate())) {

											if (cellRequired && StringUtils.isNullOrEmptyTrimmed(cellField.getRawValue())) {
												errorFieldIds.add(new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.REQUIRED));
											} else if (cellField.getData("valid") != null && !(Boolean) cellField.getData("valid")) {
												errorFieldIds.add(new ErrorFieldBean(colName, colLabel, cellField.getErrorMessage()));
											} else {
												errorFieldIds.add(new ErrorFieldBean(colName, colLabel, cellField.getErrorMessage()));
											}

										} else if (cellComponent.getData("Error") != null && (Boolean) cellComponent.getData("Error")) {
											// A cell flagged Error in its data that still passes
											// validation is reported as VALUE_ERROR with its bad
											// value, and as a combo error for combo cells.
											if (errorBeanValue == null) {
												errorBeanValue = new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.VALUE_ERROR);
												errorBeanValue.setFieldValue(DialogFactory.getFieldValueInError(cellField));

												if (cellField instanceof ComboBox<?>) {
													errorBeanValue.setFieldType(ErrorFieldBean.FieldType.COMBO);
												}

												errorFieldIds.add(errorBeanValue);
											}
										}
									}
								}
							}
						}

						// A row whose every cell is blank, such as three blank cells out of three,
						// is an empty row; it is reported only with no_empty_row.
						if (rowEmpties.size() == rowComponents.size()) {
							// Entire row is empty!
							if (noEmptyRow) {
								errorFieldIds.add(new ErrorFieldBean(grid.getId(), rowIndex, ErrorFieldBean.ErrorType.EMPTY_ROW));
							} else if (!isRowBasedCondition) {
								// We could do something with an empty row
								LOG.finest("Row " + rowIndex + " is empty, we could do something such as validate empty row");
							}
						}
					}

					// Row-based grids are done; the column checks below apply only to column-based
					// grids.
					if (isRowBasedCondition) {
						continue;
					}

					int colCount = grid.getColumnModel().getColumnCount();

					for (int colIndex = 0; colIndex < colCount; colIndex++) {

						String colLabel = grid.getColumnModel().getColumn(colIndex).getHeaderHtml();
						String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);

						// Column options are keyed by the column property; missing options mean
						// enabled, visible and not required.
						Map<String, Object> currentColOptions = colOptions.get(colName);

						boolean colEnabled = (currentColOptions != null && currentColOptions.get("enabled") != null) 
								? (Boolean) currentColOptions.get("enabled") : true;
						boolean colVisible = (currentColOptions != null && currentColOptions.get("visible") != null) 
								? (Boolean) currentColOptions.get("visible") : true;
						boolean colRequired = (currentColOptions != null && currentColOptions.get("required") != null) 
								? (Boolean) currentColOptions.get("required") : false;

						if (colVisible && colEnabled) {
							int pos = colLabel.indexOf("<span class='x3-field-required'");

							if (pos != -1) {
								colLabel = colLabel.substring(0, pos);
							}

							List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex);
							ErrorFieldBean errorBeanValue = null;

							// Each rendered cell of the column: in edit mode uniqueness,
							// no_empty_cell or a dirty cell triggers validation. A blank
							// no_empty_cell cell becomes EMPTY_CELL; other failures carry the
							// field's message.
							for (Component colComponent : colComponents) {
								if (colComponent instanceof Field<?> && colComponent.isRendered()) {

									Field<?> colField = (Field<?>) colComponent;

									boolean uniqueCheck = colField.getData("uniqueness_check") != null && (Boolean) colField.getData("uniqueness_check");
									boolean emptyCellCheck = colField.getData("no_empty_cell") != null && (Boolean) colField.getData("no_empty_cell");

									// Processing depending if user modified the field (dirty or not)
									if ((m_mode.equals("edit") && (uniqueCheck || emptyCellCheck || DialogFactory.isFieldDirty(colField)) && !colField.validate())
										|| (!m_mode.equals("edit") && !colField.validate())) {

										if (colField.getData("no_empty_cell") != null && (Boolean) colField.getData("no_empty_cell")
											&& StringUtils.isNullOrEmptyTrimmed(colField.getRawValue())) {
											errorFieldIds.add(new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.EMPTY_CELL));
										} else {
											errorFieldIds.add(new ErrorFieldBean(colName, colLabel, colField.getErrorMessage()));
										}

									} else if (colComponent.getData("Error") != null && (Boolean) colComponent.getData("Error")) {
										// At most one VALUE_ERROR per column, taken from its first
										// flagged cell; HideInitialInvalid combos also get the
										// Error style.
										if (errorBeanValue == null) {
											errorBeanValue = new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.VALUE_ERROR);
											errorBeanValue.setFieldValue(DialogFactory.getFieldValueInError(colField));

											if (colField instanceof ComboBox<?>) {
												errorBeanValue.setFieldType(ErrorFieldBean.FieldType.COMBO);

												if (colComponent.getData("HideInitialInvalid") != null && (Boolean) colComponent.getData("HideInitialInvalid")) {
													colComponent.addStyleName("Error");
												}
											}

											errorFieldIds.add(errorBeanValue);
										}
									}
								}
							}

							// A required column needs one non-blank value among its cells. The
							// column value joins cells with ¬, so "¬ ¬x" passes on x while "¬ ¬"
							// fails.
							if (colRequired) {
								// Column validation on required field: must check if at least one value is defined!
								Component c = colComponents.isEmpty() ? null : colComponents.get(0);
								boolean hasValue = false;

								if (c != null) {
									String colValue = DialogFactory.getColumnFieldValue(grid, colIndex);
									if (colValue != null) {

										String[] values = colValue.split("¬");
										String value = null;

										for (int i = 0; i < values.length; i++) {
											value = values[i];
											if (!StringUtils.isNullOrEmptyTrimmed(value)) {
												hasValue = true;
												break;
											}
										}
									}
								}

								if (!hasValue) {

									// With no cells found, the lookup is retried with its extra
									// flag so a cell can still be marked invalid; the REQUIRED
									// error is added either way.
									if (c == null) {
										colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex, true);
										c = colComponents.isEmpty() ? null : colComponents.get(0);
									}

									if (c != null) {
										((Field<?>) c).markInvalid(GXT.MESSAGES.textField_blankText());
									}
									errorFieldIds.add(new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.REQUIRED));
								}
							}
						}
					}
				}

				// Plain fields: in edit mode only required or dirty fields are checked and the
				// ##### placeholder is never reported; other modes check every field. The label is
				// omitted when the field hides it.
				if (processField && ((m_mode.equals("edit") && (field.getData("required") != null && (Boolean) field.getData("required") || DialogFactory.isFieldDirty(field))
					&& !field.validate() && !field.getRawValue().equals("#####")) || (!m_mode.equals("edit") && !field.validate()))) {

					if ((field.getData("required") != null && (Boolean) field.getData("required") && StringUtils.isNullOrEmptyTrimmed(field.getRawValue()))) {
						errorFieldIds.add(new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), ErrorFieldBean.ErrorType.REQUIRED));
					} else if (field.getData("valid") != null && !(Boolean) field.getData("valid")) {
						errorFieldIds.add(new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), field.getErrorMessage()));
					} else {
						errorFieldIds.add(new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), field.getErrorMessage()));
					}

				} else if (processField && field.getData("Error") != null && (Boolean) field.getData("Error")) {
					// A field flagged Error that validates is reported as VALUE_ERROR carrying its
					// bad value.
					ErrorFieldBean errorBean = new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), ErrorFieldBean.ErrorType.VALUE_ERROR);
					errorBean.setFieldValue(DialogFactory.getFieldValueInError(field));

					if (field instanceof ComboBox<?>) {
						errorBean.setFieldType(ErrorFieldBean.FieldType.COMBO);

						if (field.getData("HideInitialInvalid") != null && (Boolean) field.getData("HideInitialInvalid")) {
							component.addStyleName("Error");
						}
					}

					errorFieldIds.add(errorBean);
				}
			}
		}

		LOG.finer("==== END VALIDATION on FIELDS =========================");

		return errorFieldIds;
	}

	//=========================================================== 
	// values
	//=========================================================== 

	public List<Attribute> getSelectedValues() {
		// Selection-only values: text and label fields other than the last focused one are left
		// out.
		return getValues(m_components, null, false, null, true);
	}

	/**
	 * All values, default list key, no repeat flags.
	 */
	public List<Attribute> getValues() {
		return getValues(m_components, null, false, null, false);
	}

	public List<Attribute> getValues(List<Component> components) {
		return getValues(components, null, false, null, false);
	}

    /**
     * Builds the submission attributes: one name/value attribute per collected name, optional
     * repeat_ flags, a list attribute with every name joined by ¬, and in_grid_attributes with the
     * grid column names. dependencyList, when set, limits which grid columns are read;
     * keyForListAttribute renames the list attribute.
     */
    private List<Attribute> getValues(List<Component> components, String keyForListAttribute, boolean addRepeatFlag, List<String> dependencyList, boolean selectionOnly)
    {
        LOG.finer("==== START GET ALL VALUES =========================");

        List<Attribute> attributes = new ArrayList<>();

        // Sets keep names unique; their iteration order is not defined, so the joined lists come
        // out in no fixed order.
        Set<String> listInGridParams = new HashSet<>();
        Set<String> listParams = new HashSet<>();
        //Map where key is the attribute name, value is the value to be written
        Map<String, String> attributeValues = new HashMap<>();

        // Only built when repeat flags are requested.
        Set<String> attributeRepeating = addRepeatFlag ? new HashSet<String>() : null;

        for (Component component : components)
        {
            String value = null;

            if (component instanceof Field)
            {
                if (component instanceof AdapterField &&
                        ((AdapterField) component).getWidget() instanceof SSBGrid)
                {
                    SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

                    // A row-based grid is sent as one value under the grid id.
                    if (grid.getData("row_based") != null && (Boolean) grid.getData("row_based"))
                    {
                        value = DialogFactory.getFieldValue((Field<?>) component, selectionOnly);

                        String name = component.getId();
                        // Can be null
                        if (value != null)
                        {
                            // Exclude Auto Generate
                            if (!name.startsWith("x-auto"))
                            {
                                // For a repeated name the first non-empty value wins: an empty
                                // value followed by a gives a, while a followed by b keeps a.
                                if (!attributeValues.containsKey(name) || StringUtils.isNullOrEmpty(attributeValues.get(name)))
                                {
                                    attributeValues.put(name, value);
                                }

                                listParams.add(name);

                                if (addRepeatFlag)
                                {
                                    attributeRepeating.add(name);
                                }

                                // A grid's remove data is sent as an extra attribute named after
                                // the grid with Remove appended.
                                if (!StringUtils.isNullOrEmpty((String) grid.getData("remove")))
                                {
                                    attributeValues.put(name + "Remove", (String) grid.getData("remove"));
                                    listParams.add(name + "Remove");
                                }
                            }
                        }
                    }
                    else
                    {
                        // Column-based grids send one attribute per column property, skipping the
                        // numberer column.
                        int colCount = grid.getColumnModel().getColumnCount();
                        boolean bAddColumn = true;
                        String mode = m_mode;
                        // In edit mode a grid that was never enabled still sends its column values
                        // but leaves them out of the list of names.
                        if (mode != null && mode.equals("edit") && !GridUtils.isGridEnabledEver(grid))
                            bAddColumn = false;
                        for (int colIndex = 0; colIndex < colCount; ++colIndex)
                        {
                            final String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                            if (colName != null && !colName.equals("numberer"))
                            {
                                if (dependencyList == null || dependencyList.contains(colName))
                                {
                                    value = DialogFactory.getColumnFieldValue(grid, colIndex, selectionOnly);

                                    // Can be null
                                    if (value != null)
                                    {
                                        // A later grid column with the same name overwrites an
                                        // earlier value.
                                        attributeValues.put(colName, value);
                                    }

                                    if (bAddColumn)
                                        listParams.add(colName);
                                    if (addRepeatFlag)
                                    {
                                        attributeRepeating.add(colName);
                                    }

                                    // Every column read is recorded as an in-grid name, whether
                                    // listed or not.
                                    listInGridParams.add(colName);
                                }
                            }
                        }

                    }
                }
                else if (component instanceof D2DualListField)
                {
                    // Dual list: the values of the target list joined with ¬, so a and b give a¬b.
                    // The id is listed even when nothing is selected, with no value attribute.
                    D2DualListField duallistComponent=(D2DualListField)component;

                    List<LabelledValueBean> selectedList=(List<LabelledValueBean>)duallistComponent.getToList().getStore().getModels();

                    List<String> selectedListValues=new ArrayList<String>();
                    for(LabelledValueBean labelledValueBean:selectedList)
                    {
                        selectedListValues.add(labelledValueBean.getValue());
                    }

                    if (!selectedListValues.isEmpty())
                    {
                        String paths = ArrayUtils.join(selectedListValues, "\u00ac");
                        attributeValues.put(duallistComponent.getId(), paths);
                    }
                    listParams.add( duallistComponent.getId());

                }
                else if (component instanceof TreeTaxonomyComponent)
                {
                    // Tree taxonomy: selected paths under the component id and default paths under
                    // defValues, each joined with ¬; both names are listed even when empty.
                    TreeTaxonomyComponent taxoComponent=(TreeTaxonomyComponent)component;

                    List<String> pathsList=new ArrayList<String>();
                    List<String> defPaths = new ArrayList<String>();

                    taxoComponent.getTaxonomiesPaths(pathsList, defPaths);

                    if (!pathsList.isEmpty())
                    {
                        String paths = ArrayUtils.join(pathsList, "\u00ac");
                        attributeValues.put(taxoComponent.getId(), paths);
                    }

                    if (!defPaths.isEmpty()) {
                        String paths = ArrayUtils.join(defPaths, "\u00ac");
                        attributeValues.put("defValues", paths);
                    }

                    listParams.add( taxoComponent.getId());
                    listParams.add( "defValues");
                }
                else
                {
                    // In selection-only mode, skip the text and label fields that are not the current selected component
                    if (selectionOnly &&
                            ((component instanceof TextField) || (component instanceof LabelField)) &&
                            !component.getId().equals(currentSelectedId))
                    {
                        // Skipped in selection-only mode unless it is the focused field.
                        continue;
                    }
                    value = DialogFactory.getFieldValue((Field<?>) component, selectionOnly);

                    String name = component.getId();
                    // Fields inside a grid are sent under their name, the column name, rather than
                    // their generated id.
                    if (component.getData("isIntoGrid") != null && (Boolean) component.getData("isIntoGrid"))
                    {
                        name = ((Field) component).getName();
                    }
                    // Can be null
                    if (value != null)
                    {
                        // Exclude Auto Generate
                        if (!name.startsWith("x-auto"))
                        {
                            // An empty list-field value is never stored, so another component with
                            // the same name can still fill it.
                            if ((!attributeValues.containsKey(name) || StringUtils.isNullOrEmpty(attributeValues.get(name))) &&
                                    !(component instanceof X3ListField && StringUtils.isNullOrEmpty(value)))
                            {
                                attributeValues.put(name, value);
                            }

                            listParams.add(name);

                            // Repeat flags cover list fields, check box groups and radio groups
                            // only.
                            if (addRepeatFlag && (component instanceof X3ListField ||
                                                  component instanceof CheckBoxGroup ||
                                                  component instanceof RadioGroup))
                            {
                                attributeRepeating.add(name);
                            }
                        }
                    }
                }
            }
            else if (component instanceof X3SearchCategoryTree)
            {
                // Category trees send their selected id, even when null, and are not added to the
                // list of names.
                X3SearchCategoryTree categoryTree = (X3SearchCategoryTree) component;
                value = categoryTree.getSelectedId();
                attributeValues.put(categoryTree.getId(), value);
            }
            else if (component instanceof X3TreeComponent)
            {
                // Tree components send two attributes, suffixed -values and -selected-value, when
                // present; neither is listed.
                X3TreeComponent treeComponent = (X3TreeComponent) component;

                String values = treeComponent.getStringValues(false);
                if (values != null)
                {
                    attributeValues.put(treeComponent.getId() + "-values", values);
                }

                String selectedValues = treeComponent.getSelectedValue();
                if (selectedValues != null)
                {
                    attributeValues.put(treeComponent.getId() + "-selected-value", selectedValues);
                }
            }
        }

        // Names are denormalized from HTML ids before joining.
        StringBuilder listParameters = new StringBuilder();
        for (String attrName : listParams)
        {
            listParameters.append(HtmlUtils.denormalizeHtmlId(attrName));
            listParameters.append("\u00ac");
        }

        StringBuilder sbInGridParams = new StringBuilder();
        for (String attrName : listInGridParams)
        {
            sbInGridParams.append(HtmlUtils.denormalizeHtmlId(attrName));
            sbInGridParams.append("\u00ac");
        }

        // Supprime le dernier
        if (listParameters.length() != 0)
        {
            // Only the main list loses its trailing ¬: names a and b give a¬b here but a¬b¬ for
            // in_grid_attributes.
            listParameters.setLength(listParameters.length() - "\u00ac".length());
        }

        // Turn the attribute value map into a list of attributes
        for (Iterator<Map.Entry<String, String>> it = attributeValues.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String, String> e = it.next();
            String attrName = e.getKey();
            String attrValue = e.getValue();

            // Attribute names are denormalized the same way as the list.
            attributes.add(AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(attrName), attrValue));
        }

        // Set the repeat flag for all repeating attributes
        if (addRepeatFlag)
        {
            // One repeat_ attribute set to true per repeating name.
            for (String attrName : attributeRepeating)
            {
                attributes.add(AttributeUtils.createAttribute("repeat_" + HtmlUtils.denormalizeHtmlId(attrName), true));
            }
        }

        // On passe une liste contenant le nom de tous les parametres
        attributes.add(AttributeUtils.createAttribute(keyForListAttribute != null ? keyForListAttribute : "list", listParameters.toString()));

        // On passe une liste contenant le nom de tous les noms de colonne de la grid
        attributes.add(AttributeUtils.createAttribute("in_grid_attributes", sbInGridParams.toString()));

        LOG.finer("==== END GET ALL VALUES =========================");

        return attributes;
    }

    /**
     * Retrieve the components and layout value where the value has been changed
     *
     * @return a map of attributes for remove and update tags
     */
    public Map<String, List<Attribute>> getResetValues()
    {
        // Dirty fields only, split into an update list for new values and a remove list for
        // cleared ones.
        return getResetValues(m_components, null, false, null);
    }

    /**
     * Returns a map with keys remove and update. A dirty component with a value goes to update; a
     * dirty component whose value is cleared goes to remove with an empty value. Plain fields with
     * a null value are skipped, row-based grids contribute nothing, and clean components are
     * ignored.
     */
    private Map<String, List<Attribute>> getResetValues(List<Component> components, String keyForListAttribute,
                                                        boolean addRepeatFlag, List<String> dependencyList)
    {
        LOG.finer("==== START GET RESET VALUES =========================");

        HashMap<String, List<Attribute>> changedAttrMap = new HashMap<>();
        changedAttrMap.put("remove", new ArrayList<Attribute>());
        changedAttrMap.put("update", new ArrayList<Attribute>());

        for (Component component : components)
        {
            String value = null;

            if (component instanceof Field && DialogFactory.isFieldDirty((Field<?>) component))
            {
                if (component instanceof AdapterField
                        && ((AdapterField) component).getWidget() instanceof SSBGrid)
                {
                    SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

                    if (grid.getData("row_based") != null && (Boolean) grid.getData("row_based"))
                    {
                        LOG.finer("XML_ATTR_ROW_BASED");
                    }
                    else
                    {
                        int colCount = grid.getColumnModel().getColumnCount();
                        for (int colIndex = 0; colIndex < colCount; ++colIndex)
                        {
                            final String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                            if (colName != null && !colName.equals("numberer"))
                            {
                                if (dependencyList == null || dependencyList.contains(colName))
                                {
                                    // A null column value means the column was cleared.
                                    value = DialogFactory.getColumnFieldValue(grid, colIndex);

                                    // Can be null
                                    if (value != null)
                                    {
                                        Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(colName), value);
                                        changedAttrMap.get("update").add(attr);
                                    }
                                    else
                                    {
                                        Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(colName), "");
                                        changedAttrMap.get("remove").add(attr);
                                    }
                                }
                            }
                        }
                    }
                }
                else if (component instanceof D2DualListField)
                {
                    D2DualListField duallistComponent=(D2DualListField)component;

                    List<LabelledValueBean> selectedList=(List<LabelledValueBean>)duallistComponent.getToList().getStore().getModels();

                    List<String> selectedListValues=new ArrayList<String>();
                    for(LabelledValueBean labelledValueBean:selectedList)
                    {
                        selectedListValues.add(labelledValueBean.getValue());
                    }

                    if (!selectedListValues.isEmpty())
                    {
                        String paths = ArrayUtils.join(selectedListValues, "\u00ac");
                        Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(duallistComponent.getId()), paths);
                        changedAttrMap.get("update").add(attr);
                    }
                    else
                    {
                        Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(duallistComponent.getId()),"");
                        changedAttrMap.get("remove").add(attr);
                    }

                }
                else if (component instanceof TreeTaxonomyComponent)
                {
                    TreeTaxonomyComponent  taxoComponent=(TreeTaxonomyComponent)component;

                    List<String> pathsList=new ArrayList<String>();
                    List<String> defPaths=new ArrayList<String>();

                    taxoComponent.getTaxonomiesPaths(pathsList,defPaths);

                    if (!pathsList.isEmpty())
                    {

                        String paths=ArrayUtils.join(pathsList, "\u00ac");
                        Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(taxoComponent.getId()), paths);
                        changedAttrMap.get("update").add(attr);
                    }
                    else
                    {
                        Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(taxoComponent.getId()),"");
                        changedAttrMap.get("remove").add(attr);
                    }
                }
                else
                {
                    value = DialogFactory.getFieldValue((Field<?>) component);

                    String name = component.getId();
                    if (component.getData("isIntoGrid") != null && (Boolean) component.getData("isIntoGrid"))
                    {
                        name = ((Field) component).getName();
                    }

                    // Can be null
                    if (value != null)
                    {
                        // Exclude Auto Generate
                        if (!name.startsWith("x-auto"))
                        {
                            // An empty value becomes a remove entry with empty text.
                            if (!StringUtils.isNullOrEmpty(value))
                            {
                                Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(name), value);
                                changedAttrMap.get("update").add(attr);
                            }
                            else
                            {
                                Attribute attr = AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(name), "");
                                changedAttrMap.get("remove").add(attr);
                            }
                        }
                    }
                }

            }
        }

        LOG.finer("==== END GET RESET VALUES =========================");

        return changedAttrMap;
    }

    public void clearInvalids()
    {
        // Clears invalid marks on every field of the page without touching their values.
        for (Component component : m_components)
        {
            if (component instanceof Field)
            {
                ((Field<?>) component).clearInvalid();
            }
        }
    }

    /**
     * Re-evaluates the visible, enabled, required and validation conditions of the whole page.
     * With a source component its dependants are reloaded and reset first. The current values of
     * all fields, seeded from the dialog arguments, form the dictionary the conditions read; date
     * fields and date grid columns are marked so their values are read with the date format.
     */
    public void evalConditions(Component srcComponent)
    {
        LOG.finer("==== START EVAL CONDITIONS ============================================");

        if (srcComponent != null)
        {
            // The dependency cache is rebuilt each time a source is given.
            m_dependenciesComponents = null;
            evalDependencies(srcComponent);
            reinitializeComponent(srcComponent, null);
        }

        // Dialog arguments go in first, so a field with the same id overrides them.
        Map<String, String> attributeValues = new HashMap<>();
        Set<String> attributesUsingDateFormatter = new HashSet<>();
        if (m_dialogArgsData != null)
        {
            attributeValues.putAll(m_dialogArgsData);
        }

        DateTimeFormat dateTimeFormat = null;
        // The form's value_format wins over the preference's input date format; with neither the
        // format stays null.
        String valueFormat = (String) m_formPanel.getData("value_format");
        if(valueFormat != null)
        {
            dateTimeFormat = DateTimeFormat.getFormat(valueFormat);
        }
        else if(m_preference != null)
        {
            dateTimeFormat = DateTimeFormat.getFormat(m_preference.getFormatDateInput());
        }

        for (Component component : m_components)
        {
            if (component instanceof Field)
            {
                if (component instanceof AdapterField
                        && ((AdapterField) component).getWidget() instanceof SSBGrid)
                {
                    SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

                    int colCount = grid.getColumnModel().getColumnCount();
                    for (int colIndex = 0; colIndex < colCount; ++colIndex)
                    {
                        final String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                        if ((colName != null) && !colName.equals("numberer"))
                        {
                            // A grid contributes one ¬-joined value per column.
                            String value = DialogFactory.getColumnFieldValue(grid, colIndex);

                            // Can be null
                            if (value != null)
                            {
                                attributeValues.put(colName, value);
                            }
                            else
                            {
                                // When the factory gives no column value it is rebuilt from the
                                // store's value_N entries, where N is the column index minus one,
                                // each followed by ¬: rows a and b give a¬b¬. Any exception is
                                // logged at fine and the column is left out.
                                try
                                {
                                    ListStore<LabelledValueBean> store = grid.getStore();
                                    int rowSize = store.getCount();
                                    StringBuilder val = new StringBuilder();
                                    for(int i = 0; i < rowSize; i++)
                                    {   LabelledValueBean bean = store.getAt(i);
                                        if(bean != null)
                                        {
                                            String cellVal = bean.get("value_"+(colIndex -1));
                                            if(cellVal != null)
                                            {
                                                val.append(cellVal);
                                                val.append("\u00ac");
                                            }
                                        }
                                    }

                                    attributeValues.put(colName, val.toString());

                                }catch(Exception e)
                                {
                                    LOG.fine("exception while getting grid val in evalConditions" + e.toString());
                                }

                            }

                            // Columns whose option type is DATE are evaluated with the date
                            // format.
                            Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");
                            Map<String, Object> options = null;
                            if (colOptions != null && colOptions.containsKey(colName))
                            {
                                options = colOptions.get(colName);
                            }
                            if (options != null)
                            {
                                String colType = MapUtils.getAttribute(options, "type");
                                XML_CELL_TYPE colTypeEnum = XmlDialogConstants.XML_CELL_TYPE.enumValueOf(colType);
                                if (colTypeEnum != null)
                                {
                                    if (colTypeEnum.equals(XML_CELL_TYPE.DATE))
                                    {
                                        attributesUsingDateFormatter.add(colName);
                                    }
                                }

                            }
                        }
                    }
                }
                else
                {
                    // Plain fields are keyed by id, not name, even inside grids.
                    String value = DialogFactory.getFieldValue((Field<?>) component);

                    if (value != null)
                    {
                        attributeValues.put(component.getId(), value);
                    }

                    // Date fields are evaluated with the date formatter
                    if(component instanceof DateTimeField)
                    {
                        attributesUsingDateFormatter.add(component.getId());
                    }
                }
            }
        }

        // The whole form tree is evaluated recursively with the shared dictionary.
        recursivelyEvalCondition((Container) m_formPanel, attributeValues, attributesUsingDateFormatter, dateTimeFormat);

        // For a ContentPanel root its button bar is handled here: without a source, buttons
        // flagged enableOnFormValid follow the validation result, computed once. Every button then
        // has its own conditions evaluated.
        if (m_container != null && m_container instanceof ContentPanel)
        {

            List<Component> buttons = null;
            ButtonBar bb = ((ContentPanel) m_container).getButtonBar();
            if (bb != null)
            {
                buttons = bb.getItems();
            }

            Boolean validationResult = null;
            for (Component component : buttons)
            {
                if (srcComponent == null)
                {
                    boolean enableOnFormValidation = component.getData("enableOnFormValid") != null ? (Boolean) component.getData("enableOnFormValid") : false;
                    if (enableOnFormValidation)
                    {
                        if (validationResult == null)
                        {
                            validationResult = validateFields().isEmpty();
                        }

                        Boolean isEnabledAttr = (Boolean) component.getData("enabled");
                        boolean isEnabled = isEnabledAttr != null ? isEnabledAttr : true;
                        // Toggled only when the enabled flag disagrees with the validation result.
                        if ((validationResult && !isEnabled) || (!validationResult && isEnabled))
                        {
                            setComponentEnabled(component, validationResult);
                        }
                    }
                }


                // Each button is evaluated against the root container's stored visible and enabled
                // flags.
                evalInnerCondition(m_container, component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
            }
        }

        LOG.finer("==== END   EVAL CONDITIONS ======================================");
    }

    /**
     * Evaluates the conditions of every item of the container, descending into child containers,
     * then those of the container's buttons when it is a ContentPanel. Grids get their own
     * conditions and, once their view is ready, those of their cells.
     */
    private void recursivelyEvalCondition(Container<Component> container,
                                          final Map<String, String> attributeValues,
                                          final Set<String> attributesUsingDateFormatter,
                                          final DateTimeFormat dateTimeFormat)
    {
        List<Component> buttons = null;

        if (container != null && container instanceof ContentPanel)
        {
            ButtonBar bb = ((ContentPanel) container).getButtonBar();
            if (bb != null)
            {
                buttons = bb.getItems();
            }
        }

        if (container == null) return;

        // Nothing to do for an empty container without buttons.
        if (buttons == null && container.getItemCount() == 0) return;

        // Evaluate condition for all components
        for (final Component component : container.getItems())
        {
            if (component instanceof AdapterField
                    && ((AdapterField) component).getWidget() instanceof SSBGrid)
            {
                // The grid adapter's own conditions are evaluated before its cells.
                evalInnerCondition(container, component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);

                final SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
                // A grid not yet rendered defers its cell evaluation to its ViewReady event, using
                // this call's dictionary and format.
                if (!grid.isViewReady())
                {
                    // Evaluate the grid condition once its view is ready
                    grid.addListener(Events.ViewReady, new Listener<BaseEvent>()
                    {

                        public void handleEvent(BaseEvent be)
                        {
                            evalGridCondition((AdapterField) component, grid,
                                    attributeValues, attributesUsingDateFormatter, dateTimeFormat);
                        }
                    });
                }
                else evalGridCondition((AdapterField) component, grid,
                        attributeValues, attributesUsingDateFormatter, dateTimeFormat);

            }
            else evalInnerCondition(container, component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);

            // A child container is entered after its own condition is evaluated, so its stored
            // visible and enabled flags are set before its children read them.
            if (component instanceof Container)
            {
                recursivelyEvalCondition((Container) component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
            }
        }

        if (buttons != null)
        {
            for (Component component : buttons)
            {
                evalInnerCondition(container, component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
            }
        }
    }

	/**
	 * Apply condition for a component into a SSB grid
	 * 
	 * @param container grid container
	 * @param grid the grid to apply condition
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 */
	private void evalGridCondition(BoxComponent container, SSBGrid<LabelledValueBean> grid, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		// Evaluates cell conditions inside a grid. With row-based conditions each row's cells see
		// the page values overlaid with that row's own cell values by column name; otherwise every
		// cell sees the page values. A grid without rows applies its column option conditions
		// instead.
		LOG.finer("==== START GRID EVAL CONDITION ======================================");

		int rowCount = grid.getStore().getCount();
		boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? ((Boolean) grid.getData("row_based_condition")).booleanValue() : false;
		if (isRowBasedCondition) {
			Boolean fixedRows = (Boolean) grid.getData("fixedrows");
			Boolean isEmptyRowInitialized = (Boolean) grid.getData("initEmptyRow");
			// The trailing empty editing row is excluded, as in validation.
			if (GridUtils.isGridEnabled(grid) && (fixedRows == null || !fixedRows.booleanValue()) && isEmptyRowInitialized != null && isEmptyRowInitialized.booleanValue()) {
				// an empty row is added dynamically
				rowCount--;
			}
			// The copy is shared across rows; each row overwrites the names of its cells before
			// those cells are evaluated.
			Map<String, String> gridAttributeValues = new HashMap<String, String>(attributeValues);
			// Row based condition : the components of each row are evaluated with the values of that row
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				List<Component> rowComponents = GridUtils.getGridComponentsByRow(grid, rowIndex);
				for (int colIndex = 0; colIndex < rowComponents.size(); colIndex++) {
					Component component = rowComponents.get(colIndex);
					if (component instanceof Field) {
						gridAttributeValues.put(((Field<?>) component).getName(), DialogFactory.getFieldValue((Field<?>) component));
					}
				}
				// Evaluate the conditions of each rendered field
				for (Component colComponent : rowComponents) {
					// Only rendered field cells are evaluated; the others keep their flags.
					if (colComponent instanceof Field && colComponent.isRendered()) {
						evalInnerCondition(container, colComponent, gridAttributeValues, attributesUsingDateFormatter, dateTimeFormat);
					}
				}
			}
		} else {
			// Column based evaluation
			int colCount = grid.getColumnModel().getColumnCount();
			for (int colIndex = 0; colIndex < colCount; colIndex++) {
				List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex, true);
				// Evaluate the conditions of each rendered field
				for (Component colComponent : colComponents) {
					if (colComponent instanceof Field && colComponent.isRendered()) {
						evalInnerCondition(container, colComponent, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
					}
				}
			}
		}
		// An empty grid still gets its columns shown, enabled and marked required from the column
		// options.
		if (rowCount <= 0) {
			evalInitColumnOptionCondition(grid, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
		}
		LOG.finer("==== END   GRID EVAL CONDITION ======================================");
	}

	/**
	 * Evaluate the initial (visible/enabled/required) condition of the grid columns
	 * 
	 * @param grid the grid to apply condition
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 */
	private static void evalInitColumnOptionCondition(SSBGrid<LabelledValueBean> grid, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		// For column-based grids with options, each column's visible, enabled and required states
		// come from its conditions when defined and are stored back in the options; a column
		// without a condition becomes visible, enabled and not required. These conditions are
		// checked without the date format.
		LOG.finer("==== START  INIT COLUMN OPTION CONDITIONS ======================================");
		boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? ((Boolean) grid.getData("row_based_condition")).booleanValue() : false;
		if (isRowBasedCondition) {
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");
		// Apply the column options to all the columns
		for (int colIndex = 0, colCount = grid.getColumnModel().getColumnCount(); colIndex < colCount; colIndex++) {
			String property = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
			Map<String, Object> options = null;
			if (colOptions != null && colOptions.containsKey(property)) {
				options = colOptions.get(property);
			}
			if (options != null) {
				// Evaluate the visible/enabled/required condition only if a condition is defined
				boolean isVisible = true;
				Conditions conditionsVisible = (Conditions) options.get("condition_visible");
				if (conditionsVisible != null && !conditionsVisible.isEmpty()) {
					isVisible = conditionsVisible.checkCondition(attributeValues);
					options.put("visible", isVisible);
				}
				GridUtils.setGridColumnVisible(grid, colIndex, isVisible);

				boolean isEnabled = true;
				Conditions conditionsEnabled = (Conditions) options.get("condition_enabled");
				if (conditionsEnabled != null && !conditionsEnabled.isEmpty()) {
					isEnabled = conditionsEnabled.checkCondition(attributeValues);
					options.put("enabled", isEnabled);
				}
				GridUtils.setGridColumnEnabled(grid, colIndex, isEnabled);
				boolean isRequired = false;
				Conditions conditionsRequired = (Conditions) options.get("condition_required");
				if (conditionsRequired != null && !conditionsRequired.isEmpty()) {
					isRequired = conditionsRequired.checkCondition(attributeValues);
					options.put("required", isRequired);
				}
				GridUtils.setGridColumnRequired(grid, colIndex, isRequired);
			}
		}
		LOG.finer("==== END  INIT COLUMN OPTION CONDITIONS ======================================");
	}

	/**
	 * Evaluate the visible/enabled/required condition of the component
	 * 
	 * @param container component container
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 */
	private void evalInnerCondition(BoxComponent container, Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		// Evaluate visible condition
		Boolean parentVisible = container != null ? (Boolean) container.getData("visible") : null;
		// The parent's stored flags cap the component's own state; missing flags mean visible or
		// enabled.
		boolean isParentVisible = parentVisible != null ? parentVisible : true;
		// Enabled, required and validation are only updated when the component's own visible
		// result is true; hidden components keep their previous flags for those.
		if (evalVisibleCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat, isParentVisible)) {
			evalConditionOnGroup(component, attributeValues, ConditionType.VISIBLE);
			Boolean parentEnabled = container != null ? (Boolean) container.getData("enabled") : null;
			boolean isParentEnabled = parentEnabled != null ? parentEnabled : true;
			if (evalEnabledCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat, isParentEnabled)) {
				// Evaluate "required" condition for the Inner component
				evalConditionOnGroup(component, attributeValues, ConditionType.ENABLED);
				evalRequiredCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
				evalConditionOnGroup(component, attributeValues, ConditionType.REQUIRED);
				// Evaluate validation condition
				boolean isValid = evalValidationCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
				// Reset error for field with validation condition
				if (isValid && component instanceof Field<?>) {
					LOG.finest("CLEAR VALIDATION MESSAGE");
					@SuppressWarnings("unchecked")
					Field<Object> field = (Field<Object>) component;
					// A valid field has its invalid mark cleared with the message target switched
					// to title for the call and then back to none.
					field.setMessageTarget("title");
					field.clearInvalid();
					field.setMessageTarget("none");
				} else if (!isValid && m_mode.equals("edit") && component instanceof Field<?> && DialogFactory.isFieldDirty((Field<?>) component)) {
					@SuppressWarnings("unchecked")
					Field<Object> field = (Field<Object>) component;
					// An invalid dirty field in edit mode is validated again with title messages,
					// but only when its valid data is false.
					if (field.getData("valid") != null && !(Boolean) field.getData("valid")) {
						LOG.finest("VALIDATION CONSTRAINT ON BLUR");
						field.setMessageTarget("title");
						field.validate();
						field.setMessageTarget("none");
					}
				}
			}
		}
	}

	/**
	 * Check the visible condition on the component
	 * 
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @param parentVisible is the parent container visible
	 * @return true if the component is visible false otherwise
	 */
	private boolean evalVisibleCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat, boolean parentVisible) {
		LOG.finer("====== EVAL VISIBLE CONDITION =======");
		// Missing visible data means visible.
		Boolean visible = (Boolean) component.getData("visible");
		boolean isVisible = visible != null ? visible : true;
		Conditions conditionsVisible = (Conditions) component.getData("condition_visible");
		// check condition visible for component
		if (conditionsVisible != null && !conditionsVisible.isEmpty()) {
			// A defined condition decides alone.
			isVisible = conditionsVisible.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
		} else if (parentVisible && !isVisible) {
			// Without a condition, a component stored as hidden under a visible parent returns to
			// its initVisible value, which counts as true when unset: visible false with no
			// initVisible becomes true.
			isVisible = (component.getData("initVisible") != null && (Boolean) component.getData("initVisible")) || component.getData("initVisible") == null;
		}
		// The applied and stored state also needs a visible parent, while the returned value is
		// the component's own.
		setComponentVisible(component, isVisible && parentVisible);
		return isVisible;
	}

	/**
	 * Set visible state to a component
	 * 
	 * @param component the component
	 * @param isVisible state of the visible condition
	 */
	public void setComponentVisible(Component component, boolean isVisible) {
		// Applies visibility, mirrors it on the grid column for grid fields, and stores it as
		// visible data. A field hidden with reinit_visible set has its value reset.
		LOG.finer(" Component : " + component.getId() + ", set visible : " + isVisible);
		// Tab items are hidden through their header, and only when the state actually changes.
		if (component instanceof TabItem) {
			// Tab item uses a specific method to set visible state, it has to be done in the item header
			TabItem tab = (TabItem) component;
			TabItem.HeaderItem tabHeader = tab.getHeader();
			boolean visibleState = tabHeader.isVisible(false);
			if (isVisible != visibleState) {
				tabHeader.setVisible(isVisible);
			}
		} else {
			// std component
			component.setVisible(isVisible);
		}
		setColumnComponentOnConditionType(component, ConditionType.VISIBLE, isVisible);
		component.setData("visible", isVisible);
		// for invisible component reinit value if needed value
		if (!isVisible && component instanceof Field<?> && component.getData("reinit_visible") != null && (Boolean) component.getData("reinit_visible")) {
			@SuppressWarnings("unchecked")
			Field<Object> field = (Field<Object>) component;
			DialogFactory.resetFieldValue(field);
		}
	}

	/**
	 * Check enabled condition
	 * 
	 * @param component the component tested
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @param parentEnabled is the parent container enabled
	 * @return true if the field is enabled false otherwise
	 */
	private boolean evalEnabledCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat, boolean parentEnabled) {
		LOG.finer("====== EVAL ENABLED CONDITION =======");
		boolean isEnabled = false;
		// Read-only fields, or any field when the page is forced read-only, are always disabled.
		if ((m_isForcedReadOnly && component instanceof Field<?>) || (component instanceof Field<?> && ((Field<?>) component).isReadOnly())) {
			isEnabled = false;
		} else {
			// A component is enabled by default
			Boolean enabled = (Boolean) component.getData("enabled");
			isEnabled = enabled != null ? enabled : true;
			Conditions conditionsEnabled = (Conditions) component.getData("condition_enabled");
			// check condition enabled for component
			if (conditionsEnabled != null && !conditionsEnabled.isEmpty()) {
				isEnabled = conditionsEnabled.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
			} else if (parentEnabled && !isEnabled) {
				// Without a condition, a component stored as disabled under an enabled parent
				// returns to its initEnabled value, which counts as true when unset.
				isEnabled = (component.getData("initEnabled") != null && (Boolean) component.getData("initEnabled")) || component.getData("initEnabled") == null;
			}
		}
		// Applied together with the parent's state, returned without it.
		setComponentEnabled(component, isEnabled && parentEnabled);
		return isEnabled;
	}

	/**
	 * Set enabled state for a component
	 * 
	 * @param component the component
	 * @param isEnabled the enabled state
	 */
	public void setComponentEnabled(Component component, boolean isEnabled) {
		// Applies the enabled state; only fields and buttons are switched through GXT, other
		// components just get the stored flag and the DOM cleanup.
		LOG.finer(" Component : " + component.getId() + " set enabled  : " + isEnabled);
		if (component instanceof TabItem) {
			// Tab item uses a specific method to set enabled state, it has to be done in the item header
			TabItem tab = (TabItem) component;
			TabItem.HeaderItem tabHeader = tab.getHeader();
			boolean enableState = tabHeader.isEnabled();
			if (isEnabled != enableState) {
				tabHeader.setEnabled(isEnabled);
			}
		} else {
			if (component instanceof Field<?> || component instanceof Button) {
				component.setEnabled(isEnabled);
			}
			// remove the disabled attribute from the non input elements
			if (component.isRendered() && !isEnabled) {
				// When disabled, walks the first-child chain of the element and removes the
				// disabled attribute from every element that is not an input, so only input
				// elements keep it.
				for (El el = component.el(); el != null; el = el.firstChild()) {
					if (!el.dom.getNodeName().toLowerCase().equals("input")) {
						el.dom.removeAttribute("disabled");
					}
				}
			}
		}
		// The state is mirrored on the grid column and stored even for components that GXT does
		// not switch.
		setColumnComponentOnConditionType(component, ConditionType.ENABLED, isEnabled);
		component.setData("enabled", isEnabled);
		// for disable component reinit value if needed value
		if (!isEnabled && component instanceof Field<?> && component.getData("reinit_enabled") != null && (Boolean) component.getData("reinit_enabled")) {
			@SuppressWarnings("unchecked")
			Field<Object> field = (Field<Object>) component;
			DialogFactory.resetFieldValue(field);
		}

		// the label is not updated for components in a grid
		if (!isEnabled && component instanceof Field<?> && (component.getData("isIntoGrid") == null || (((Boolean) component.getData("isIntoGrid")) == false))) {
			// Disabled fields outside grids lose their required marker while keeping the required
			// flag.
			unmarkRequiredLabel((Field<?>) component, true);
		}
	}

	/**
	 * Is the field required ?
	 * 
	 * @param component the field
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @return true if the field is required false otherwise
	 */
	private boolean evalRequiredCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		// Required comes from the condition when one is defined, otherwise from the stored flag,
		// which defaults to false.
		LOG.finer("====== EVAL REQUIRED CONDITION =======");
		Boolean required = (Boolean) component.getData("required");
		boolean isRequired = required != null ? required : false;
		Conditions conditionsRequired = (Conditions) component.getData("condition_required");
		if (conditionsRequired != null && !conditionsRequired.isEmpty()) {
			isRequired = conditionsRequired.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
		}
		setComponentRequired(component, isRequired);
		return isRequired;
	}

	/**
	 * Set the required state for the component
	 * 
	 * @param component the component
	 * @param isRequired required flag
	 */
	public void setComponentRequired(Component component, boolean isRequired) {
		LOG.finer(" Component : " + component.getId() + ", set required  : " + isRequired);
		// Combos keep their allowBlank setting; other text fields allow blanks exactly when not
		// required.
		if (component instanceof TextField<?>) {
			/* ComboBox is a subclass of TextField, its allowBlank property is left unchanged */
			if (!(component instanceof ComboBox<?>)) {
				((TextField<?>) component).setAllowBlank(!isRequired);
			}
		} else if (component instanceof X3TextField) {
			((X3TextField) component).setRequired(isRequired);
		} else if (component instanceof RadioGroup) {
			((RadioGroup) component).setSelectionRequired(isRequired);
		}
		setColumnComponentOnConditionType(component, ConditionType.REQUIRED, isRequired);
		component.setData("required", isRequired);

		// Only fields outside grids get the label marker; grid columns are handled through the
		// column options.
		if (component instanceof Field<?> && (component.getData("isIntoGrid") == null || (((Boolean) component.getData("isIntoGrid")) == false))) {
			markRequiredLabel((Field<?>) component, false);
		}
	}

	/**
	 * Check field validation
	 * 
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @return true if no condition defined or valid condition, false if invalid condition
	 */
	private boolean evalValidationCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		// Only date fields use condition_validation; text fields with a regex are matched against
		// it; every other component counts as valid. The result is stored as valid data.
		LOG.finer("====== EVAL VALIDATION CONDITION =======");
		boolean isValid = true;
		if (component instanceof DateTimeField) {
			Conditions conditionsValidation = (Conditions) component.getData("condition_validation");
			if (conditionsValidation != null && !conditionsValidation.isEmpty()) {
				// Inside a grid the date column's dictionary entry holds every row joined with ¬,
				// so this row's value is swapped in while the condition runs and restored
				// afterwards.
				Boolean isIntoGrid = (Boolean) component.getData("isIntoGrid");
				if (isIntoGrid != null && isIntoGrid) {
					// use the value of the field's row while evaluating, then restore the full value
					boolean rollbackNeeded = false;
					String colId = ((DateTimeField) component).getName();
					String value = attributeValues.get(colId);
					if (value != null && value.indexOf("\u00ac") != -1) {
						String id = ((DateTimeField) component).getId();
						// The row index is the part of the id between the column name plus an
						// underscore and the last underscore: column d with id d_3_x gives 3. A
						// non-numeric part leaves the full value in place.
						String rowIndex = id.substring(colId.length() + 1, id.lastIndexOf("_"));
						int index = -1;
						try {
							index = Integer.valueOf(rowIndex);
						} catch (NumberFormatException nfe) {}
						List<String> values = StringUtils.split(value, "\u00ac");
						if (index != -1 && index < values.size()) {
							attributeValues.put(colId, values.get(index));
							rollbackNeeded = true;
						}
					}
					isValid = conditionsValidation.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
					if (rollbackNeeded) {
						attributeValues.put(colId, value);
					}
				} else {
					isValid = conditionsValidation.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
				}
			}
		} else if (component instanceof TextField<?> && ((TextField<?>) component).getRegex() != null) {
			// String.matches needs the whole raw text to match; the ##### placeholder always
			// counts as valid.
			if (!"#####".equals(((TextField<?>) component).getRawValue())) {
				isValid = ((TextField<?>) component).getRawValue().matches(((TextField<?>) component).getRegex());
			} else {
				isValid = true;
			}
		} else if (component instanceof X3TextField && ((X3TextField) component).getRegex() != null) {
			if (!"#####".equals(((X3TextField) component).getRawValue())) {
				isValid = ((X3TextField) component).getRawValue().matches(((X3TextField) component).getRegex());
			} else {
				isValid = true;
			}
		}
		setComponentValid(component, isValid);
		return isValid;
	}

	/**
	 * Set validation state of a field
	 * 
	 * @param component the component to evaluate
	 * @param isValid validation flag
	 */
	public void setComponentValid(Component component, boolean isValid) {
		// Only stored; validateFields and evalInnerCondition read it back.
		LOG.finer(" Component : " + component.getId() + " set valid : " + isValid);
		component.setData("valid", isValid);
	}

	/**
	 * Evaluate a condition group
	 * 
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param conditionType the type of the group condition
	 */
	private void evalConditionOnGroup(Component component, Map<String, String> attributeValues, ConditionType conditionType) {
		// Group conditions are checked by the server: when the type's group condition and group
		// dependency are both set, every current value plus those two go out through
		// retrieveIsMemberOfGroup with a null callback. Nothing is applied in this method.
		LOG.finer("====== EVAL GROUP CONDITION =======");

		String groupCondition = null;
		String groupDependency = null;
		switch (conditionType) {
		case VISIBLE:
			groupCondition = (String) component.getData("condition_visible_group");
			groupDependency = (String) component.getData("group_visible_dep");
			break;
		case ENABLED:
			groupCondition = (String) component.getData("condition_enabled_group");
			groupDependency = (String) component.getData("group_enabled_dep");
			break;
		case REQUIRED:
			groupCondition = (String) component.getData("condition_required_group");
			groupDependency = (String) component.getData("group_required_dep");
			break;

		default:
			break;
		}
		if (groupCondition != null && !groupCondition.isEmpty() && groupDependency != null && !groupDependency.isEmpty()) {
			LOG.finer("==== FIELD GROUP CONDITION PARAMETERS for " + component.getId() + " =========================");
			// Create list of parameters for the condition on group
			List<Attribute> attributes = AttributeUtils.convertMapToAttributes(attributeValues);
			attributes.add(AttributeUtils.createAttribute("groupCondition", groupCondition));
			attributes.add(AttributeUtils.createAttribute("groupDependency", groupDependency));
			((IDialog) m_container).retrieveIsMemberOfGroup(component, attributes, conditionType, null);

			LOG.finest("Group condition : " + groupCondition);
		}
	}

	/**
	 * Update condition state on components in a grid
	 * 
	 * @param component the component
	 * @param conditionType the type of the condition
	 * @param state the state of the condition
	 */
	private void setColumnComponentOnConditionType(Component component, ConditionType conditionType, boolean state) {
		// The graphical settings must applied to the Column in the grid.
		if (component.getData("isIntoGrid") != null && (Boolean) component.getData("isIntoGrid") && component instanceof Field) {
			// Grid fields find their grid through the field name, which is the grid adapter's id,
			// and are only mirrored while the grid's visible flag is true.
			Component gridComponent = ComponentUtils.getComponent(m_components, ((Field<?>) component).getName());
			if (gridComponent instanceof AdapterField && ((AdapterField) gridComponent).getWidget() instanceof SSBGrid<?>) {
				if (gridComponent.getData("visible") != null && (Boolean) gridComponent.getData("visible")) {
					@SuppressWarnings("unchecked")
					SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) gridComponent).getWidget();
					boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? ((Boolean) grid.getData("row_based_condition")).booleanValue() : false;
					LOG.finer("Field is into a GRID : " + grid.getId());
					@SuppressWarnings("unchecked")
					Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");
					if (colOptions != null && component instanceof Field) {
						// Row-based grids keep per-cell options keyed by the cell id, created on
						// first use; visibility is not stored there.
						if (isRowBasedCondition) {
							String compId = component.getId();
							Map<String, Object> stateOptions = null;
							if (colOptions != null) {
								if (!colOptions.containsKey(compId)) {
									colOptions.put(compId, new HashMap<String, Object>());
								}
								stateOptions = colOptions.get(compId);
							}
							if (stateOptions != null) {
								switch (conditionType) {
								case ENABLED:
									stateOptions.put("enabled", state);
									break;
								case REQUIRED:
									stateOptions.put("required", state);
									break;
								case VISIBLE:
								default:
									break;
								}
							}
						} else {
							// Column-based grids update the column whose property equals the field
							// name, both in the options and on the grid itself; columns without
							// options are left unchanged.
							String compId = ((Field<?>) component).getName();
							LOG.finer("Column ID : " + compId);
							int colCount = grid.getColumnModel().getColumnCount();
							for (int colIndex = 0; colIndex < colCount; colIndex++) {

								String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
								if (colName.equals(compId)) {
									String property = compId;
									Map<String, Object> options = null;
									if (colOptions != null && colOptions.containsKey(property)) {
										options = colOptions.get(property);
									}
									if (options != null) {
										switch (conditionType) {
										case VISIBLE:
											options.put("visible", state);
											GridUtils.setGridColumnVisible(grid, colIndex, state);
											break;
										case ENABLED:
											options.put("enabled", state);
											GridUtils.setGridColumnEnabled(grid, colIndex, state);
											break;
										case REQUIRED:
											options.put("required", state);
											GridUtils.setGridColumnRequired(grid, colIndex, state);
											break;
										default:
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

   /**
    * Return the list of component with a "dependencies" mechanism defined
    */
   private List<Component> getDependenciesComponents()
   {
      // Built lazily from m_components and cached until createDialogPage or evalConditions clears
      // it. Grids contribute their cells that have dependencies; other fields are included when
      // they carry dependencies data.
      if (null == m_dependenciesComponents)
      {
         m_dependenciesComponents = new ArrayList<Component>();

         for (Component component : m_components)
         {
            if (component instanceof Field)
            {
               if ((component instanceof AdapterField) && ((AdapterField) component).getWidget() instanceof SSBGrid<?>)
               {
                  SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
                  
                  m_dependenciesComponents.addAll(GridUtils.getGridComponentsHavingDependencies(grid));

                  continue;
               }
               
               String dependencies = component.getData("dependencies");
               if (null != dependencies)
               {
                  m_dependenciesComponents.add(component);
               }
            }
         }
      }

      return m_dependenciesComponents;
   }

   /**
    * Execute the "dependencies" mechanism
    * @param srcComponent Component changed
    */
   public void evalDependencies(final Component srcComponent)
   {
      // allows to identify the set of components to update
      // based on column name, if into the same grid and into the same row of the column
      String sourceId = srcComponent.getId();
      // Reloads every field whose dependencies name the changed component. For a grid cell the
      // source name is its column name, and only dependants in the same grid and row take part, so
      // a change in row 2 never reloads cells of row 3.
      boolean evalFromGrid = false;
      String gridSrcId = null;
      int rowSrcIndex = -1;
      List<Component> componentsOnSameRow = null;

      boolean isIntoGrid = (srcComponent.getData("isIntoGrid") != null) && ((Boolean) srcComponent.getData("isIntoGrid")) && (srcComponent instanceof Field);

      if (isIntoGrid)
      {
         // check if the depend component name is a column
         sourceId = ((Field) srcComponent).getName();
         evalFromGrid = true;
         
         // The grid is found through the gridId data, either as an adapter wrapping the grid or as
         // the grid itself.
         gridSrcId = (String) srcComponent.getData("gridId");
         Component gridSrcComp = ComponentUtils.getComponent(m_components, gridSrcId);
         SSBGrid<LabelledValueBean> gridSrc = null;
         if (gridSrcComp instanceof AdapterField && ((AdapterField)gridSrcComp).getWidget() instanceof SSBGrid<?>)
         {
            gridSrc = (SSBGrid<LabelledValueBean>) ((AdapterField)gridSrcComp).getWidget();
         }
         else if (gridSrcComp instanceof SSBGrid<?>)
         {
            gridSrc = (SSBGrid<LabelledValueBean>) gridSrcComp;
         }
         
         if (gridSrc != null)
         {
            // Row of the source and the cells beside it; grid dependants must be among these.
            rowSrcIndex = GridUtils.findRowIndexFromComponentOnSameRow(gridSrc, srcComponent, false);
            componentsOnSameRow = GridUtils.getGridComponentsByRow(gridSrc, rowSrcIndex);
         }
      }

      LOG.finer("==== START EVAL DEPENDENCIES FOR " + sourceId + " ========================="); //$NON-NLS-1$ //$NON-NLS-2$

      for (Component component : getDependenciesComponents())
      {
         // The source is never its own dependant.
         if (component.equals(srcComponent))
         {
            continue;
         }

         if (component instanceof Field)
         {
            // if changed component and the dependencies component are
            // 1- into grid
            // 2- same grid
            // 3- not the same row
            // => not consider the dependencies
            boolean isIntoGridDepComp = component.getData("isIntoGrid") != null && ((Boolean) component.getData("isIntoGrid"));
            // Grid dependants are skipped unless they share the source's grid and row; dependants
            // outside grids always take part.
            if (evalFromGrid && isIntoGridDepComp)
            {
               // to be able to eval dependencies or reinit component from grid (line)
               // but only if the destination is on the same row and same column component linked by dependencies or reinit
               // NB these components will always be name to simple string => not object
               if (gridSrcId != null && gridSrcId.equals(component.getData("gridId")) && (componentsOnSameRow != null && componentsOnSameRow.contains(component)))
               {
                  // no skip to process
               }
               else
               {
                  //continue process but skip this component
                  continue;
               }
            }
            
            String dependencies = component.getData("dependencies");
            if (null != dependencies)
            {
               // Multiple Dependencies ( with comma character ),
               // if one of dependCompIds into dependencies CompIds
               List<String> dependencyList = Arrays.asList(dependencies.split(","));
               // Comma list, matched exactly against the source id or column name.
               if (dependencyList.contains(sourceId))
               {
                  // The value before reloading; if the reload changes it, the dependant becomes a
                  // source in turn.
                  final String oldValue = DialogFactory.getFieldValue((Field) component);

                  final Component componentCallback = component;
                  // When the reload changes the value the cascade continues from the dependant: in
                  // a chain A to B to C, changing A reloads C only if B's value changed.
                  SimpleCallback callback = new SimpleCallback()
                  {
                     public void onDone()
                     {
                        m_callbackCounter--;
                        LOG.finest("End of getting Options values for Dependencies " + componentCallback.getId()); //$NON-NLS-1$

                        String newValue = DialogFactory.getFieldValue((Field) componentCallback);

                        // if new value is different than old value
                        if (!oldValue.equals(newValue))
                        {
                           LOG.finer("Recall dependencies for " + componentCallback.getId()); //$NON-NLS-1$
                           evalDependencies(componentCallback);
                           reinitializeComponent(componentCallback, null);
                        }
                     }

                     public void onError(Throwable t)
                     {
                        m_callbackCounter--;
                     }
                  };

                  // asynchronous field => no options service call when dependencies changed
                  if (component.getData("asynchronous") != null && (Boolean) component.getData("asynchronous"))
                  {
                     // Asynchronous non-editable dependants are not reloaded: their value is reset
                     // in non-edit modes, or in edit mode once taxonomy is initialized and the
                     // source is dirty, and the callback then runs at once to continue the
                     // cascade. Editable asynchronous dependants are skipped entirely.
                     if (component.getData("asynchronous") != null && (Boolean) component.getData("asynchronous"))
                     {
                        if (component.getData("editable") == null || !(Boolean) component.getData("editable"))
                        {
                           // run only if creation mode or if field is dirty
                           if ((m_mode.equals("edit") && isTaxoInitialized && DialogFactory.isFieldDirty((Field) srcComponent)) || !m_mode.equals("edit"))
                           {
                              DialogFactory.resetFieldValue((Field) component);
                           }
                           // The increment matches the decrement in onDone, keeping the pending
                           // count balanced.
                           m_callbackCounter++;
                           callback.onDone();
                        }
                     }

                     continue;
                  }
                  
                  // Other dependants reload their options through the IDialog container, counted
                  // as pending.
                  if (component instanceof Field && null != m_container && m_container instanceof IDialog)
                  {
                     if (component instanceof X3ListField)
                     {
                        if (component.getData("editable") != null && !(Boolean) component.getData("editable"))
                        {
                        }
                     }
                        
                     m_callbackCounter++;
                     ((IDialog) m_container).retrieveFieldOptionsData((Field) component, callback);
                  }
               }
            }
         }
      }

      LOG.finer("==== END   EVAL DEPENDENCIES ========================="); //$NON-NLS-1$
   }
   
   /**
    * Reinitialize values of components named into SourceComponent
    * @param srcComponent Component changed
    * @param reinitializedCompIds IDs of already reinitialized components, for the recursive mechanism. can be null in first iteration.
    */
   private void reinitializeComponent(Component srcComponent, List<String> reinitializedCompIds)
   {
      // Resets the components named in the source's reinit_attributes. Ids already in the list
      // passed in are skipped, and each id reset here is added to it, so a cascade through
      // initTaxo does not reset a component twice.
      LOG.finer("==== START REINIT COMPONENT FOR " + srcComponent.getId() + " ========================="); //$NON-NLS-1$  //$NON-NLS-2$

      if (null == reinitializedCompIds)
      {
         reinitializedCompIds = new ArrayList<String>();
      }

      String reinitAttributes = (String) srcComponent.getData("reinit_attributes");
      // An absent or empty list does nothing.
      if (null != reinitAttributes && reinitAttributes.length() > 0)
      {
         LOG.finer("Reinit Component from " + srcComponent.getId() + " => " + reinitAttributes); //$NON-NLS-1$ //$NON-NLS-2$
         
         List<String> attributeIds = Arrays.asList(reinitAttributes.split(","));
         for (String attributeId : attributeIds)
         {
            // if it first iteration or if not contains
            if (reinitializedCompIds.isEmpty() || !reinitializedCompIds.contains(attributeId))
            {
               Component component = ComponentUtils.getComponent(m_components, attributeId);
               if (null != component)
               {
                  // A grid id matches the columns whose property equals it: for a source inside a
                  // grid only the cell on the source's row is reset, using the column index minus
                  // one; otherwise the whole column.
                  if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid<?>)
                  {
                     @SuppressWarnings("unchecked")
                     SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

                     int colCount = grid.getColumnModel().getColumnCount();
                     for (int colIndex = 0; colIndex < colCount; colIndex++)
                     {
                        String property = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                        if (attributeId.equals(property))
                        {
                           // The grid id is recorded for each matching column.
                           reinitializedCompIds.add(attributeId);
                           
                           // check if component is into grid or not
                           boolean isSrcComponentIntoGrid = srcComponent instanceof Field && (srcComponent.getData("isIntoGrid") != null) && (Boolean) srcComponent.getData("isIntoGrid");
                           if (isSrcComponentIntoGrid)
                           {
                              // to be able to reset component from grid (line)
                              // but only if the destination is on the same row and same column component linked by dependencies or reinit 
                              DialogFactory.resetFieldValuebyRowAndColumn(grid, colIndex - 1, srcComponent.getId()); // -1 inversion "comp row index" / "col index"
                           }
                           else
                           {   
                              DialogFactory.resetColumnFieldValue(grid, colIndex);
                           }
                        }
                     }

                     continue;
                  }

                  reinitializedCompIds.add(component.getId());
                  // Plain components are always reset in non-edit modes, and in edit mode only
                  // when the source is dirty.
                  if (component instanceof Field && ((m_mode.equals("edit") && DialogFactory.isFieldDirty((Field) srcComponent)) || !m_mode.equals("edit")))
                  {
                     DialogFactory.resetFieldValue((Field) component);
                  }
               }
            }
         }
      }

      LOG.finer("==== END   REINIT COMPONENT ========================="); //$NON-NLS-1$
   }

   /**
    * Force rendering of hidden tab items in a tabpanel
    */
   public void forceRenderingTabItems()
   {
      // force all tab items rendering
      for (Component component : m_components)
      {
         // Selecting every tab renders it; going from last to first leaves the first tab selected.
         if (component instanceof TabPanel)
         {
            List<TabItem> tabs = ((TabPanel) component).getItems();

            // perform reversely to have first tab on active state
            for (int i = tabs.size() - 1; i >= 0; i--)
            {
               TabItem tabItem = tabs.get(i);
               ((TabPanel) component).setSelection(tabItem);
            }
         }
         else if (component instanceof FieldSet && null != component.getData("nolegend") && UserAgentUtils.isIE())
         {
            // on IE, remove the legend element of FieldSets without legend
            final com.google.gwt.user.client.Element el = ((FieldSet) component).getElement();
            if (el != null)
            {
               final Element leg = el.getFirstChildElement();
               // Only a legend found as the first child element is removed, when
               // UserAgentUtils.isIE() is true.
               if (leg != null && leg.hasTagName("legend")) //$NON-NLS-1$
               {
                  leg.removeFromParent();
               }
            }
         }
      }
   }

   /**
    * Set the active tab item regarding its visibility/enabled state
    */
   public void setActiveTabItem()
   {
      for (Component component : m_components)
      {
         if (component instanceof TabPanel)
         {
            List<TabItem> tabs = ((TabPanel) component).getItems();

            TabItem tabSelected = ((TabPanel) component).getSelectedItem();

            // When the selected tab's header is hidden or disabled, the first tab with a visible
            // header is selected, enabled or not; otherwise the selection stays.
            if (tabSelected != null && (!tabSelected.getHeader().isVisible(false) || !tabSelected.getHeader().isEnabled()))
            {
               for (TabItem tabItem : tabs)
               {
                  if (tabItem.getHeader().isVisible(false))
                  {
                     ((TabPanel) component).setSelection(tabItem);
                     break;
                  }
               }
            }
         }
      }
   }
   
   /**
    * Initialize Labels Map based on "labels" XML tag content
    * @param xmlLabels XML text
    * @return Map initialized
    */
   public static Map<String, String> createLabels(String xmlLabels) throws X3InterfaceBuilderException
   {
      // Delegates to the parser; parsing errors surface as X3InterfaceBuilderException.
      return DialogXmlParser.createLabels(xmlLabels);
   }

   /**
    * Initialize Labels Map based on "labels" XML tag node
    * @param nodeObj XML node
    * @return Map initialized
    */
   public static Map<String, String> createLabels(Object nodeObj)
   {
      // Anything that is not an XML Node gives null.
      if (nodeObj instanceof Node)
      {
         return DialogXmlParser.parseLabelsNode((Node) nodeObj);
      }

      return null;
   }
   
   /**
    * Apply specific settings when checking the state of the component:
    * - ENABLED
    * - VISIBLE
    */
   public void applyVisibleEnabledComponentState()
   {
      // Reapplies the stored visible and enabled data to every component. In read-only pages
      // fields are disabled and other components keep their current enabled state.
      boolean isReadOnly = isReadOnly();
      
      for (Component component : m_components)
      {
         Boolean isVisibleAttr = (Boolean) component.getData("visible");
         boolean isVisible = isVisibleAttr != null ? isVisibleAttr.booleanValue() : true;
         setComponentVisible(component, isVisible);

         // Outside read-only, missing enabled data means enabled.
         if (!isReadOnly)
         {
            Boolean isEnabledAttr = (Boolean) component.getData("enabled");
            boolean isEnabled = isEnabledAttr != null ? isEnabledAttr.booleanValue() : true;
   
            setComponentEnabled(component, isEnabled);
         }
         else
         {
            if (component instanceof Field)
            {
               setComponentEnabled(component, !isReadOnly);
            }
         }
      }
   }
   
   /**
    * Execute the Taxonomy initialization
    */
   public void initTaxos()
   {
      // Initializes every taxonomy field once when the page opens. isTaxoInitialized stays false
      // meanwhile, which makes option loading send old values and keep previous selections; it is
      // set true at the end. Grids are handled when their view is ready, by initializing the cells
      // of their taxonomy columns.
      LOG.finer("==== START INIT TAXO ============================================"); //$NON-NLS-1$
      
      isTaxoInitialized = false;

      // Shared by every taxoChange of this run, so each component is cascaded at most once.
      List<String> alreadyProcessIds = new ArrayList<String>();

      // fill a map to be able to retrieve the grid component based on its taxo_attrib
      final Map<String, SSBGrid<LabelledValueBean>> mappingTaxoIdInGrid = new HashMap<String, SSBGrid<LabelledValueBean>>();
      // Maps each grid column id to its grid, so a field outside the grid that points at a column
      // can be recognized.
      for (final Component component : m_taxoComponents)
      {
         if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid<?>)
         {
            @SuppressWarnings("unchecked")
            final SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
            
            List<String> colIds = grid.getData("colAttrIds");
            for (String colId : colIds)
            {
               mappingTaxoIdInGrid.put(colId, grid);
            }
         }
      }

      // default case
      for (final Component component : m_taxoComponents)
      {
         if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid<?>)
         {
            @SuppressWarnings("unchecked")
            final SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
            
            // Only grids whose view is not yet ready are scheduled; a grid already ready gets no
            // cell initialization here.
            if (!grid.isViewReady())
            {
               grid.addListener(Events.ViewReady, new Listener<BaseEvent>()
                     {
                        public void handleEvent(BaseEvent be)
                        {
                           // The grid adapter leaves m_taxoComponents and its taxonomy column
                           // cells join it, so later lookups there find the cells.
                           m_taxoComponents.remove(component);
                           
                           @SuppressWarnings("unchecked")
                           Map<String, Map<String, Object>> colOptions = grid.getData("column_options");
                           if (colOptions != null)
                           {
                              // get columns for the grid
                              int colCount = grid.getColumnModel().getColumnCount();
                              for (int colIndex = 0; colIndex < colCount; colIndex++)
                              {
                                 String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                                 Map<String, Object> currentColOptions = colOptions.get(colName);
                                 if (currentColOptions != null && currentColOptions.containsKey("assistance_taxonomy"))
                                 {
                                    // The flag is lowered while a column is processed and raised
                                    // after it, even though the rest of initTaxos has finished by
                                    // then.
                                    isTaxoInitialized = false;// set to false for each main taxo component
                                    
                                    List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex, true);
                                    
                                    m_taxoComponents.addAll(colComponents);
                                    
                                    for (Component colComponent : colComponents)
                                    {
                                       colComponent.setData("taxoInit", false);
                                       taxoChange(colComponent, alreadyProcessIds);
                                    }
                                    
                                    isTaxoInitialized = true;// set to true once the column is processed
                                 }
                              }
                           }
                        }
                     });
            }
         }
         else
         {
            // Outside grids, a neighbour that is a grid column gets isGridTaxoLevelDeducted set in
            // its column options.
            if (!mappingTaxoIdInGrid.isEmpty())
            {
               /*
                * To identify special case when taxo insert a column in grid
                * Set "isGridTaxoLevelDeducted" property to true
                */
               String attribAfterId = component.getData("taxo_attrib_after");
               if (attribAfterId != null)
               {
                  if (mappingTaxoIdInGrid.containsKey(attribAfterId))
                  {
                     final SSBGrid<LabelledValueBean> grid = mappingTaxoIdInGrid.get(attribAfterId);
                     
                     @SuppressWarnings("unchecked")
                     Map<String, Map<String, Object>> colOptions = grid.getData("column_options");
                     if (colOptions != null)
                     {
                        Map<String, Object> optionsAfter = colOptions.get(attribAfterId);
                        if (optionsAfter != null)
                        {
                           optionsAfter.put("isGridTaxoLevelDeducted", true);
                        }
                     }
                  }
               }
               
               String attribBeforeId = component.getData("taxo_attrib_before");
               if (attribBeforeId != null)
               {
                  if (mappingTaxoIdInGrid.containsKey(attribBeforeId))
                  {
                     final SSBGrid<LabelledValueBean> grid = mappingTaxoIdInGrid.get(attribBeforeId);
                     
                     @SuppressWarnings("unchecked")
                     Map<String, Map<String, Object>> colOptions = grid.getData("column_options");
                     if (colOptions != null)
                     {
                        Map<String, Object> optionsBefore = colOptions.get(attribBeforeId);
                        if (optionsBefore != null)
                        {
                           optionsBefore.put("isGridTaxoLevelDeducted", true);
                        }
                     }
                  }
               }
            }
            
            // taxoInit false makes taxoChange evaluate dependencies once for this component.
            component.setData("taxoInit", false);
            taxoChange(component, alreadyProcessIds);
         }
      }

      // Grid columns initialized later on ViewReady toggle this flag again.
      isTaxoInitialized = true;// set to true once

      LOG.finer("==== END   INIT TAXO ============================================"); //$NON-NLS-1$
   }


   /**
    * Management of taxonomy change
    * @param srcComponent Component changed
    * @param alreadyProcessIds List of already processing IDs
    */
   private void taxoChange(Component srcComponent, List<String> alreadyProcessIds)
   {
      // Cascades a taxonomy change: the component named by taxo_attrib_before is filled by
      // deduction, picked when only one candidate remains, and the one named by taxo_attrib_after
      // gets its options filtered by the path; each cascades further. Each id is processed once
      // per run. Dependencies are evaluated only the first time a component passes here, tracked
      // by taxoInit.
      LOG.finer("==== START TAXO CHANGE ============================================"); //$NON-NLS-1$

      String sTaxoName = srcComponent.getData("taxo_name");
      // Components without a taxonomy are ignored.
      if (null == sTaxoName || sTaxoName.length() == 0)
      {
         return;
      }

      String id = srcComponent.getId();
      
      // check if taxo change needs to be processed or if it's already processed
      if (null == alreadyProcessIds)
      {
         alreadyProcessIds = new ArrayList<String>();
      }

      if (!alreadyProcessIds.contains(id))
      {
         LOG.finer("Taxo change for " + id + ", taxo name = " + sTaxoName); //$NON-NLS-1$ //$NON-NLS-2$

         alreadyProcessIds.add(id);

         /*
          * Management of "taxo_attrib_before" case
          */
         setTaxoBefore(srcComponent, sTaxoName, alreadyProcessIds);

         /*
          * Management of "taxo_attrib_after" case
          */
         setTaxoAfter(srcComponent, sTaxoName, alreadyProcessIds);

         // taxoInit null or false means this is the first pass.
         if (srcComponent.getData("taxoInit") == null || !(Boolean) srcComponent.getData("taxoInit"))
         {
            LOG.finer("Recall dependencies for " + id); //$NON-NLS-1$
            evalDependencies(srcComponent);

            srcComponent.setData("taxoInit", true);
         }
      }
      
      LOG.finer("==== END   TAXO CHANGE ============================================"); //$NON-NLS-1$
   }

   /**
    * Management of "taxo_attrib_before" case for deduction
    * @param srcComponent Component changed
    * @param sTaxoName Taxonomy name
    * @param alreadyProcessIds List of already processing IDs
    */
   private void setTaxoBefore(Component srcComponent, String sTaxoName, List<String> alreadyProcessIds)
   {
      // Fills the component named by taxo_attrib_before from this component's path. During
      // initialization the path skips empty values; afterwards empty values are kept. For a grid
      // every cell of that column is handled, each with its own taxonomy name.
      LOG.finer("==== START TAXO BEFORE ============================================"); //$NON-NLS-1$

      String sAttribBeforeId = srcComponent.getData("taxo_attrib_before");
      if (!StringUtils.isNullOrEmpty(sAttribBeforeId))
      {
         Component componentPrev = ComponentUtils.getComponent(m_components, sAttribBeforeId);
         if (componentPrev != null)
         {
            // An id already processed is not deduced twice.
            if (!alreadyProcessIds.contains(sAttribBeforeId))// avoid to process "deduction" twice
            {
               // during taxo initialization, compute the full path;
               // otherwise only the ancestors
               boolean bAll = !isTaxoInitialized; 
               
               if (componentPrev instanceof AdapterField && ((AdapterField) componentPrev).getWidget() instanceof SSBGrid<?>)
               {
                  @SuppressWarnings("unchecked")
                  SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) componentPrev).getWidget();

                  // The column index plus one gives the cell column, the offset used elsewhere for
                  // grid cells.
                  int colIndex = GridUtils.getColumnIndex(grid.getColumnModel(), sAttribBeforeId);

                  // Taxo Change for each column component
                  List<Component> components = GridUtils.getGridComponentsByColumn(grid, colIndex + 1);
                  for (Component colComponent : components)
                  {
                     LOG.finer("Taxo Change for each column component"); //$NON-NLS-1$

                     // TODO check if component is into grid line
                     sTaxoName = colComponent.getData("taxo_name");

                     Map<String, String> pathFilter = getPathFilter(srcComponent, sTaxoName, "taxo_attrib_before", bAll);

                     LOG.finer("  Taxo => deduction for " + sAttribBeforeId + " in " + sTaxoName + " with " + pathFilter); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                     // The column index is stored on each cell before deduction.
                     colComponent.setData("currentColIndex", colIndex);
                     initTaxoDeduction(colComponent, pathFilter, sTaxoName, alreadyProcessIds);
                     // Each deduced cell then cascades in its own right.
                     taxoChange(colComponent, alreadyProcessIds);
                  }
               }
               else
               {
                  Map<String, String> pathFilter = getPathFilter(srcComponent, sTaxoName, "taxo_attrib_before", bAll);

                  LOG.finer("  Taxo => deduction for " + sAttribBeforeId + " in " + sTaxoName + " with " + pathFilter); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                  initTaxoDeduction(componentPrev, pathFilter, sTaxoName, alreadyProcessIds);
                  taxoChange(componentPrev, alreadyProcessIds);
               }
            }
         }
      }

      LOG.finer("==== END   TAXO BEFORE ============================================"); //$NON-NLS-1$
   }

   /**
    * Management of "taxo_attrib_after" case
    * @param srcComponent Component changed
    * @param sTaxoName Taxonomy name
    * @param alreadyProcessIds List of already processing IDs
    */
   private void setTaxoAfter(Component srcComponent, String sTaxoName, List<String> alreadyProcessIds)
   {
      // Refilters the component named by taxo_attrib_after by this component's path. bAll is true
      // when that component has its own taxo_attrib_before, so empty values are then left out of
      // the path.
      LOG.finer("==== START TAXO AFTER ============================================"); //$NON-NLS-1$

      String sAttribAfterId = srcComponent.getData("taxo_attrib_after");
      if (!StringUtils.isNullOrEmpty(sAttribAfterId))
      {
         Component componentNext = ComponentUtils.getComponent(m_components, sAttribAfterId);
         if (componentNext != null)
         {
        	 if (!alreadyProcessIds.contains(sAttribAfterId))// avoid to process twice
        	 {
                if (componentNext instanceof AdapterField && ((AdapterField) componentNext).getWidget() instanceof SSBGrid<?>)
                {
                   @SuppressWarnings("unchecked")
                   SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) componentNext).getWidget();

                   int colIndex = GridUtils.getColumnIndex(grid.getColumnModel(), sAttribAfterId);
                   
                   // Taxo Change for each column component
                   List<Component> components = GridUtils.getGridComponentsByColumn(grid, colIndex + 1);
                   for (Component colComponent : components)
                   {
                      LOG.finer("Taxo Change for each column component"); //$NON-NLS-1$
   
                      // TODO check if component is into grid line
                      sTaxoName = colComponent.getData("taxo_name");
                      // Each cell uses its own taxonomy name and before setting.
                      String sAttribBeforeId = colComponent.getData("taxo_attrib_before");
                      // enrich path depending on other taxonomy levels according to taxo_attrib_before
                      boolean bAll = !StringUtils.isNullOrEmpty(sAttribBeforeId); 
    
                      Map<String, String> pathFilter = getPathFilter(srcComponent, sTaxoName, "taxo_attrib_after", bAll);
    
                      LOG.finer("  Taxo => filter for " + sAttribAfterId + " in " + sTaxoName + " with " + pathFilter); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
                      colComponent.setData("currentColIndex", colIndex);
                      initTaxo(colComponent, pathFilter, sTaxoName, alreadyProcessIds);
                      taxoChange(colComponent, alreadyProcessIds);
                   }
                }
                else
                {
	               sTaxoName = componentNext.getData("taxo_name");
	               String sAttribBeforeId = componentNext.getData("taxo_attrib_before");
	               // enrich path depending on other taxonomy levels according to taxo_attrib_before
	               boolean bAll = !StringUtils.isNullOrEmpty(sAttribBeforeId);
	
	               Map<String, String> pathFilter = getPathFilter(srcComponent, sTaxoName, "taxo_attrib_after", bAll);
	
	               LOG.finer("  Taxo => filter for " + sAttribAfterId + " in " + sTaxoName + " with " + pathFilter);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	               // The filled component then cascades onward.
	               initTaxo(componentNext, pathFilter, sTaxoName, alreadyProcessIds);
	               
	               taxoChange(componentNext, alreadyProcessIds);
                }
        	 }
         }
      }

      LOG.finer("==== END   TAXO AFTER ============================================"); //$NON-NLS-1$
   }

   /**
    * @param srcComponent Component changed
    * @param sTaxoName Taxonomy name
    * @param sDirection "taxo_attrib_before" or "taxo_attrib_after"
    * @param bAll If AllTaxos
    * @return List of parameters of type (TaxoName, Value), or null when empty
    */
   private Map<String, String> getPathFilter(Component srcComponent, String sTaxoName, String sDirection, boolean bAll)
   {
      // An empty path filter becomes null, which initTaxo reads as no parent selection.
      Map<String, String> pathFilter = computePathFilter(srcComponent, null, sTaxoName, sDirection, bAll);
      if (!pathFilter.isEmpty())
      {
         return pathFilter;
      }
      else
      {
         return null;
      }
   }

    /**
     * Costruisce il filtro di percorso (chiave "v" + livello, valore del componente) risalendo
     * i componenti della taxonomia nella direzione indicata.
     * 
     * @param srcComponent il componente da cui si parte
     * @param startComponent il componente iniziale (null alla prima chiamata)
     * @param sTaxoName il nome del taxonomy tree in oggetto
     * @param sDirection la direzione in cui cercare il componente successivo
     * @param bAll se true i valori vuoti non vengono inseriti nel filtro
     * @return la mappa livello/valore del percorso
     */
    private Map<String, String> computePathFilter(Component srcComponent, Component startComponent, String sTaxoName, String sDirection,
    		boolean bAll) {
    	// Builds the path recursively: from srcComponent it follows getTaxoSelect to the component
    	// whose sDirection data names it, collects that component's path first, then adds its own
    	// value under v plus its level. Level 0 holding A and level 1 holding B give v0=A and
    	// v1=B. The recursion stops when it comes back to the starting component.
    	Map<String, String> pathFilter = new HashMap<String, String>();
		//si occupa di controllare che il componente iniziale (quello sul quale si appoggera per la value)
		//non sia il componente base dal quale si sta partendo altrimenti va in ricorsione fino a...esaurimento Stack
		if(startComponent != null){
			String sSelectId = srcComponent.getId();
			String sSelectStartId = startComponent.getId();
			
			if(sSelectId.equals(sSelectStartId))
				return pathFilter;
		}
		
		if(startComponent == null)
			startComponent = srcComponent;
		
    	Component tmpComponent = null;
    	//se e' un altro componente prosegui nella parte ricorsiva
    	tmpComponent = getTaxoSelect(sDirection, srcComponent);
    	if(tmpComponent != null){
      		// Values found further along the chain are merged first, and this component's own
      		// entry overwrites the same key.
      		pathFilter.putAll(computePathFilter(tmpComponent, startComponent, sTaxoName,
    				sDirection, bAll));
    	}
		//ricordarsi che deve ritornare comunque l'attributo relativo a se stesso				
    	String sValue = null;
    	if(srcComponent  instanceof Field)
    		sValue = DialogFactory.getFieldValue((Field)srcComponent);
    	
    	// A null value adds nothing; an empty value is added only when bAll is false.
    	if(sValue == null || (sValue.length() == 0 && bAll))
    		return pathFilter;
    	
    	int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String)srcComponent.getData("taxo_level"));
    	// A level not found in the taxonomy adds nothing.
    	if(iTaxoLevel != -1){
    		LOG.finer("Path filter for "+sTaxoName+" with v"+iTaxoLevel+"="+sValue);
    		pathFilter.put("v"+iTaxoLevel, sValue);
    	}
				
   		return pathFilter;	    		
   	}

    /**
     * Index of the level whose xml_taxo_levelN attribute equals the name: if xml_taxo_level1 is
     * region, region gives 1. -1 when the taxonomy, the name or a match is missing.
     */
    private int findTaxoLevelPos(String sTaxoName, String sLevelName){
    	int iResult = -1;
     	TaxoData oXml = getTaxoData(sTaxoName);
    	if((oXml == null) || (sLevelName == null))
    		return iResult;
    	
        for(int i=0; i<oXml.getLevelCount(); i++)
        	if (sLevelName.equals(oXml.getAttributeValue("xml_taxo_level"+i))){
        		iResult = i;
        		break;
        	}
        return iResult;
    }

	/**
	 * Fills a taxonomy field's options from the entries that match the path filter and picks its
	 * selection. After initialization an asynchronous field is only emptied. A field beyond level
	 * 0 with no filter and no taxo_attrib_before is cleared. Otherwise options are built,
	 * deduplicated and sorted unless manually sorted; the selection is kept, auto-picked or taken
	 * from defaults, and the components named in reinit_attributes are reset when the value
	 * changed.
	 */
	private void initTaxo(Component srcComponent, Map<String, String> pathFilter, String sTaxoName, List<String> alreadyProcessIds) {
			
    	LOG.fine("DialogBuilder::initTaxo()-->entered");
    	boolean isAsync = srcComponent.getData("asynchronous") != null;
    	boolean isDefaultsPresent = false;
    	// After initialization asynchronous fields drop their current options and value.
    	if (isTaxoInitialized && isAsync) {
    		// if the component is asynchronous and a taxonomy is choosen cleanup before repopulate
    	  	LOG.fine("setComboEmpty " + srcComponent.getId());

    		setComboEmpty(srcComponent);
    		return;
		}
    	if (sTaxoName == null || sTaxoName.length() == 0)
	    	sTaxoName = (String)srcComponent.getData("taxo_name");
    	int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String)srcComponent.getData("taxo_level"));
    	LOG.fine("sTaxoName = " + sTaxoName);
    	LOG.fine("iTaxoLevel = " + iTaxoLevel);

    	//no path filter and no taxo_attrib_before defined on a level after the first: the component is emptied
    	if(pathFilter == null && (srcComponent.getData("taxo_attrib_before") == null || srcComponent.getData("taxo_attrib_before").equals("")) && iTaxoLevel > 0){
	    	// No parent selection: the option list and selection are cleared.
	    	LOG.fine("pathFilter is NULL");
    		String sPreviousValue = null;
    		if(srcComponent instanceof Field){
    			sPreviousValue = DialogFactory.getFieldValue((Field)srcComponent);
	    		List<?> selectedValues = null;
	    		SSBGrid<LabelledValueBean> grid = null;
	    		// Options go to the grid for a combo inside a grid, otherwise to xmlIsland; groups
	    		// get an empty string list.
	    		if(srcComponent instanceof ComboBox || srcComponent instanceof ListField || srcComponent instanceof X3ListField){
	    			//siamo sicuri che questa combo non ha un parent da cui discende ma rappresenta un elemento isolato
	    			//quindi i dati vengono recuperati via client code
	    			List<LabelledValueBean> allValues = new ArrayList<LabelledValueBean>();
	    		    if (srcComponent instanceof ComboBox && srcComponent.getData("isIntoGrid") != null){
		    			//setta all per una combo in grid
		    			Component gridAdapter = ComponentUtils.getComponent(m_components, ((Field)srcComponent).getName());
		    			if(gridAdapter != null){
		    				if(gridAdapter instanceof AdapterField)
		    					if(((AdapterField)gridAdapter).getWidget() instanceof SSBGrid)
		    						grid = (SSBGrid)((AdapterField)gridAdapter).getWidget();
		    			}
		    			
		    			LOG.fine("ComboBox intoGrid Update All Values");
		    			
		    			GridUtils.setAllValues(srcComponent, grid, allValues);
	    			} else {
		    			LOG.fine("ComboBox/ListField Update All Values");
		    			srcComponent.setData("xmlIsland", allValues);
	    			} 
	    			selectedValues = new ArrayList<LabelledValueBean>();
	    		}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
	    			srcComponent.setData("xmlIsland", new ArrayList<String>());
	    			selectedValues = new ArrayList<String>();
	    		}
				DialogFactory.setFieldValue((Field)srcComponent, selectedValues, "", "", null, grid);
    		}
    		String sNextValue = null;
    		if(srcComponent instanceof Field)
    			sNextValue = DialogFactory.getFieldValue((Field)srcComponent);

    		// A cleared value resets the components this field reinitializes.
    		if(sPreviousValue != null && !sPreviousValue.equals(sNextValue))
				reinitializeComponent(srcComponent, alreadyProcessIds);

    		return;
    	}
    	String srcCompValue = null;
    	if(srcComponent instanceof Field)
    	    srcCompValue = DialogFactory.getFieldValue((Field)srcComponent);
    	String srcCompValueLabel = "";

    	if(srcComponent instanceof ComboBox){
	    	LOG.fine("DialogBuilder::iniTaxo()-->srcComponent instanceof ComboBox");
    		LabelledValueBean tmpValue = (LabelledValueBean)((ComboBox)srcComponent).getValue();
    		if (tmpValue != null){
    			srcCompValueLabel = tmpValue.getLabel();
    	    	LOG.fine("tmpValue = " + tmpValue.toString());
    		}
    	}
    	
    	// check if the taxodata component will have a sLike element
    	String sLike = null;
    	// like is set only for asynchronous fields with a label; old_value only until
    	// initialization ends.
    	if(isAsync && !("".equals(srcCompValueLabel)))
    		sLike = srcCompValueLabel;
    	
    	String sOldValue = null;
    	if(isTaxoInitialized == false)
    		sOldValue = srcCompValueLabel;

    	LOG.fine("sLike = " + sLike);
    	LOG.fine("sOldValue = " + sOldValue);
    	// Asynchronous taxonomies send a request here and return no children, so nothing below
    	// runs for them.
    	TaxoTreeMap oDataAndDefaults = getTaxoNodeObjAttributes(srcComponent, sTaxoName, pathFilter, iTaxoLevel, sLike, sOldValue);
    	
    	
    	List<Map<String, Object>> oDataChildren = oDataAndDefaults.getChildren();
    	List<Map<String, Object>> oDataDefaults = oDataAndDefaults.getDefaults();
    	
    	if(oDataChildren != null){
    		List<LabelledValueBean> aOptions = new ArrayList<LabelledValueBean>();
    		Set<String> values = new HashSet<String>();
    		String sAttrValue = "v" + iTaxoLevel;
    		String sAttrLabel = "l" + iTaxoLevel;

    		for (Map<String, Object> mapAttrData : oDataChildren){
    			String sValue = MapUtils.getAttribute(mapAttrData, sAttrValue);
    			// Each value is used once; a missing label falls back to the value.
    			if((sValue != null) && values.add(sValue)){
    				String sLabel = MapUtils.getAttribute(mapAttrData, sAttrLabel);
    				if(sLabel == null)
    					sLabel = sValue;
    				
    				LabelledValueBean oOption = new LabelledValueBean(sLabel, sValue);
    				String sDeprecated = MapUtils.getAttribute(mapAttrData, "d");
    				// d gives the first level at which an entry is deprecated: with d of 2 the
    				// entry is deprecated at level 2 and beyond, not at level 1. An empty or
    				// missing d means not deprecated.
    				boolean bDeprecated = !(sDeprecated == null || sDeprecated.length() == 0 || iTaxoLevel < Integer.parseInt(sDeprecated));
    				if(bDeprecated){
    					oOption.set("className", "Deprecated");
    		 		}
    				// The Deprecated data ends up with the flag of the last option examined.
    				srcComponent.setData("Deprecated", bDeprecated);
    				String srcCompValue2 = null;
    				if(srcComponent instanceof Field)
    					srcCompValue2 = DialogFactory.getFieldValue((Field)srcComponent);
    				
    				// A deprecated option stays only when it is the field's current value.
    				if(bDeprecated && !sValue.equals(srcCompValue2))
    					continue;
    					aOptions.add(oOption);
				}
			}
    		
    		// Sorted by label unless manual_sortN is true for this level.
    		if (!Boolean.parseBoolean(getTaxoData(sTaxoName).getAttributeValue("manual_sort"+iTaxoLevel)))
				Collections.sort(aOptions, DialogUtils.LABELLED_VALUE_COMP);
    		
    		//check if previous value is present inside the new allowed values and if is not put it inside
    		//if the current widget was not initialized before
    		String sPreviousValue = null;
        	  if(srcComponent instanceof Field)
        		  sPreviousValue = DialogFactory.getFieldValue((Field)srcComponent);
        	 
    		// During initialization a current value missing from the options is kept: the combo's
    		// current entry is appended, marked with the Error class unless its value is the #####
    		// placeholder.
    		if(isTaxoInitialized == false && sPreviousValue != null && LabelledValueBean.isListContainsValue(aOptions, sPreviousValue) == false){
    			LabelledValueBean lbNotFound = null;
    			Boolean isHashFromMassUpdate = false;
        		String UNAVAILABLE_VALUE = "#####";
    			if(srcComponent instanceof ComboBox){
    				lbNotFound = (LabelledValueBean)((ComboBox)srcComponent).getValue();
    			}
    			if(lbNotFound != null){
    				isHashFromMassUpdate = lbNotFound.getValue().equals(UNAVAILABLE_VALUE);
    				String className = (String)lbNotFound.get("className");
    				if((className == null || className.contains("Error") == false) && !isHashFromMassUpdate)
    					lbNotFound.set("className", "Error");
        			aOptions.add(lbNotFound);
    			}
    		}
    		// A single option is auto-picked after initialization or outside edit mode.
    		boolean useFirstOption = aOptions.size() == 1 && (isTaxoInitialized || m_mode.equals("edit") == false);
    		LabelledValueBean selectedValue = null;
    		if(useFirstOption)
    			selectedValue = aOptions.get(0);
    			
    		if(srcComponent instanceof Field){
    			List<?> selectedValues = null;
    			SSBGrid<LabelledValueBean> grid = null;
    	    	if(srcComponent instanceof ComboBox || srcComponent instanceof ListField || srcComponent instanceof X3ListField){
    	    		if (srcComponent instanceof ComboBox && srcComponent.getData("isIntoGrid") != null){
    	    			//setta all per una combo in grid
        			    Component gridAdapter = ComponentUtils.getComponent(m_components, ((Field)srcComponent).getName());
        			    if(gridAdapter != null){
            				if(gridAdapter instanceof AdapterField)
            					if(((AdapterField)gridAdapter).getWidget() instanceof SSBGrid)
            						grid = (SSBGrid)((AdapterField)gridAdapter).getWidget();
            		    }
        			    LOG.fine("ComboBox intoGrid Update All aOptions");
        			    GridUtils.setAllValues(srcComponent, grid, aOptions);	
        			} else {
    	    			LOG.fine("ComboBox/ListField Update All aOptions");
    	    			srcComponent.setData("xmlIsland", aOptions);
        			} 
    				// Selection rules: the auto-picked option when there was a previous value; an
    				// empty list when the previous value is no longer offered; otherwise null,
    				// leaving the choice to keepSelection.
    				if(sPreviousValue != null && useFirstOption && selectedValue != null){
            			selectedValues = new ArrayList<Object>();
            			((List<Object>)selectedValues).add(selectedValue);
            		}else if(sPreviousValue != null && !LabelledValueBean.isListContainsValue(aOptions, sPreviousValue))
                	  selectedValues = new ArrayList<Object>();

	        		// Taxonomy defaults apply only when nothing was selected: each default value
	        		// present among the options is selected.
	        		if(oDataDefaults != null){
	        			if (selectedValues == null || selectedValues.size() == 0){
	        				sAttrValue = "v" + iTaxoLevel;
	        				Set<String> valuesDef = new HashSet<String>();
	        				
	        				for (Map<String, Object> mapAttrData : oDataDefaults){
	        					String sValue = MapUtils.getAttribute(mapAttrData, sAttrValue);
	        					if(sValue != null && valuesDef.add(sValue)){
	        						// Defaults not present among the options are ignored.
	        						selectedValue = LabelledValueBean.getBeanFromListMatchingValue(aOptions, sValue);
	        						if(selectedValue != null){
	        							if (selectedValues == null)
	        								selectedValues = new ArrayList<Object>();
	        							((List<Object>) selectedValues).add(selectedValue);
	        							isDefaultsPresent = true;
	        						}
	        					}
	        				}
	        			}
	        		}
        		}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
        			srcComponent.setData("xmlIsland", aOptions);
        			if(sPreviousValue != null && useFirstOption && selectedValue != null){
            			selectedValues = new ArrayList<String>();
            			((List<String>)selectedValues).add(selectedValue.getValue());
            		}else if(sPreviousValue != null && !LabelledValueBean.isListContainsValue(aOptions, sPreviousValue))
            	  selectedValues = new ArrayList<String>();
        		}
        		
        		// keepSelection is true only during initialization when neither a single option
        		// nor a default was picked.
        		DialogFactory.setFieldValue((Field)srcComponent, selectedValues,
        				selectedValue != null ? selectedValue.getLabel() : null,
        				selectedValue != null ? selectedValue.getValue() : null,
        				 null, 
        				 isTaxoInitialized == false && useFirstOption == false && isDefaultsPresent == false, grid, null);
        	}
    		
    		String sNextValue = null;
    		if(srcComponent instanceof Field)
    			sNextValue = DialogFactory.getFieldValue((Field)srcComponent);

    		// A changed value resets the components listed in reinit_attributes.
    		if(sPreviousValue != null && !sPreviousValue.equals(sNextValue))
				reinitializeComponent(srcComponent, alreadyProcessIds);
    	}
    }
    /**
     * Fills the component named by taxo_attrib_before when the path leaves exactly one candidate:
     * the candidate is selected from the field's options or, failing that, made its only option.
     * During initialization in edit mode a current value that cannot be matched is marked Error
     * instead. Components it reinitializes are reset when its value changed.
     */
    private void initTaxoDeduction(Component srcComponent, Map<String, String> pathFilter, String sTaxoName, List<String> alreadyProcessIds){

    	
       	String sPreviousValue = null;
       	if(srcComponent instanceof Field){
       		sPreviousValue = DialogFactory.getFieldValue((Field)srcComponent); 
       	}
       	
    	String sPreviousValueLabel = "";
    	if(srcComponent instanceof ComboBox){
    		LabelledValueBean tmpValue = (LabelledValueBean)((ComboBox)srcComponent).getValue();
    		if (tmpValue != null)
    			sPreviousValueLabel = tmpValue.getLabel();
    	}
       	
    	int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String)srcComponent.getData("taxo_level"));

    	boolean isAsync = (srcComponent.getData("asynchronous") != null)? true:false;
    	
    	//la sLike viene usata solo se la taxo non e' ancora inizializzata, il componente e' asincrono
    	//e l'etichetta corrente non e' vuota
    	String sLike = null;
    	// like is used only before initialization.
    	if(isTaxoInitialized == false){
    		
    		if(isAsync == true && !("".equals(sPreviousValueLabel)))
    			sLike = sPreviousValueLabel;
    		
    	}
    	String sOldValue = null;
    	
    	if(isTaxoInitialized == false)
    		sOldValue = sPreviousValueLabel;

    	TaxoTreeMap oDataAndDefaults = getTaxoNodeObjAttributes(srcComponent, sTaxoName, pathFilter, iTaxoLevel, sLike, sOldValue);
    	//vengono passati anche i valori di default definiti nella root del taxo
    	List<Map<String, Object>> oDataChildren = oDataAndDefaults.getChildren();
    	List<Map<String, Object>> oDataDefaults = oDataAndDefaults.getDefaults();
    	if(oDataChildren != null){
			Map<String, String> mapValues = new HashMap<String, String>();
			String sAttrValue = "v" + iTaxoLevel;
    		String sAttrLabel = "l" + iTaxoLevel;

    		for (Map<String, Object> mapAttrData : oDataChildren) {
    			String sValue = MapUtils.getAttribute(mapAttrData, sAttrValue);
				// Candidates keep the first label seen per value; an empty label falls back to the
				// value.
				if (sValue != null && !mapValues.containsKey(sValue)) {
					String sLabel = MapUtils.getAttribute(mapAttrData, sAttrLabel);
					if ((sLabel == null) || (sLabel.length() == 0)){
						sLabel = sValue;
					}
					String sDeprecated = MapUtils.getAttribute(mapAttrData, "d");

	    			boolean bDeprecated = !(sDeprecated == null || sDeprecated.length() == 0 || iTaxoLevel < Integer.parseInt(sDeprecated));
					
					//ajax must not show deprecated
	    			String sCompValue = null;
	            	if(srcComponent instanceof Field)
	            		sCompValue = DialogFactory.getFieldValue((Field)srcComponent);
	            	
	            	// Deprecated candidates are dropped unless their label equals the current
	            	// value.
	            	if(bDeprecated && sLabel.equals(sCompValue) == false)
					{
						continue;
					}
					mapValues.put(sValue, sLabel);
				}
			}    			
    		
			// Exactly one candidate means the value can be deduced.
			if(mapValues.size() == 1){

				List<String> aValues = new ArrayList<String>(mapValues.keySet());
				String sValue = (String)aValues.get(0);
				String sLabel = (String)mapValues.get(sValue);
				
				// The candidate is looked up among the field's current options.
				LabelledValueBean oValue = getComboInputXmlValue(srcComponent, sValue);
				if (oValue != null){
					// keyValue remembers the deduced value; a blank option value or label falls
					// back to the candidate's.
					srcComponent.setData("keyValue", sValue);
					
					String sTmpValue = oValue.getValue();
					if(StringUtils.isNullOrEmpty(sTmpValue))
						sTmpValue = sValue;
					
					String sTmpLabel = oValue.getLabel();
					if(StringUtils.isNullOrEmpty(sTmpLabel))
						sTmpLabel = sLabel;
					
					if(StringUtils.isNullOrEmpty(sTmpLabel))
						sTmpLabel = oValue.getValue();

					if(srcComponent instanceof Field){
						List<?> selectedValues = null;
						LabelledValueBean labelledValue = null; 
						if(srcComponent instanceof ComboBox || srcComponent instanceof X3ListField){
							labelledValue = new LabelledValueBean(sTmpLabel, sTmpValue);
							selectedValues = new ArrayList<LabelledValueBean>();
							((List<LabelledValueBean>)selectedValues).add(labelledValue);
						}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
							selectedValues = new ArrayList<String>();
							((List<String>)selectedValues).add(sTmpLabel);
						}
						DialogFactory.setFieldValue((Field)srcComponent, selectedValues, sTmpLabel, sTmpValue, null);
					}

					
					// A matched deduction clears the Error and Deprecated marks and applies the
					// option's own class.
					srcComponent.setData("Error", false);
					srcComponent.removeStyleName("Error");
					srcComponent.setData("Deprecated", false);
					srcComponent.removeStyleName("Deprecated");
					String sClass = (String)oValue.get("className");
					if(sClass != null && sClass.length() > 0){
						srcComponent.addStyleName(sClass);
					}
					
					
				}else{
					// No matching option during initialization in edit mode: a non-empty,
					// non-deprecated current value is marked Error unless its keyValue is among
					// the candidates.
					if(isTaxoInitialized == false && m_mode.equals("edit")){
						String sCompValue = null;
		            	if(srcComponent instanceof Field)
		            		sCompValue = DialogFactory.getFieldValue((Field)srcComponent);
						if(!("".equals(sCompValue)) && (srcComponent.getData("Deprecated") == null || 
									(Boolean)(srcComponent.getData("Deprecated")) == false)){
			    			//se il keyValue e' gia presente nella lista, non deve essere segnato in errore
				    		if(mapValues.containsKey(srcComponent.getData("keyValue")) == false){
								srcComponent.setData("Error", true);
								srcComponent.addStyleName("Error");
							}
						}
					}else{
						// Otherwise the candidate becomes the field's only option and its
						// selection.
						List<?> selectedValues = null;
						LabelledValueBean labelledValue = null;
						SSBGrid<LabelledValueBean> grid = null;
						
						if(srcComponent instanceof Field){
							if(srcComponent instanceof ComboBox || srcComponent instanceof ListField || srcComponent instanceof X3ListField){
								labelledValue = new LabelledValueBean(sLabel, sValue);
								selectedValues = new ArrayList<LabelledValueBean>();
								if(srcComponent instanceof ComboBox && srcComponent.getData("isIntoGrid") != null) {
									Component gridAdapter = ComponentUtils.getComponent(m_components, ((Field)srcComponent).getName());
									if(gridAdapter != null){
										if(gridAdapter instanceof AdapterField)
											if(((AdapterField)gridAdapter).getWidget() instanceof SSBGrid)
												grid = (SSBGrid) ((AdapterField) gridAdapter).getWidget();
									}
									((List<LabelledValueBean>)selectedValues).add(labelledValue);
									LOG.finer("ComboBox intoGrid Update All Values");
	    							GridUtils.setAllValues(srcComponent, grid, (List<LabelledValueBean>)selectedValues);
								} else {
									LOG.finer("ComboBox/ListField Update All Values");
									((List<LabelledValueBean>)selectedValues).add(labelledValue);
		    						srcComponent.setData("xmlIsland", selectedValues);
								}
								
							}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
								selectedValues = new ArrayList<String>();
								((List<String>)selectedValues).add(sValue);
								srcComponent.setData("xmlIsland", selectedValues);
								
							}
							DialogFactory.setFieldValue((Field)srcComponent, selectedValues, sLabel, sValue, null, grid);
						}
						
						// Synchronous fields have their marks cleared; asynchronous ones only
						// record keyValue.
						if(isAsync == false){
							srcComponent.setData("Error", false);
							srcComponent.removeStyleName("Error");
							srcComponent.setData("Deprecated", false);
							srcComponent.removeStyleName("Deprecated");
						}else{
							srcComponent.setData("keyValue", sValue);
						}
					}
					
				}
				
			}else{
				// Zero or several candidates. After initialization the field is emptied unless its
				// keyValue is still a candidate; before it, the current value is marked Error
				// under the same conditions as above.
				if(isTaxoInitialized){
					if(mapValues.containsKey(srcComponent.getData("keyValue")) == false){
						setComboEmpty(srcComponent);
					}
				}else{
					String sCompValue2 = null;
	            	if(srcComponent instanceof Field)
	            		sCompValue2 = DialogFactory.getFieldValue((Field)srcComponent);
	            	
					if(!("".equals(sCompValue2)) && (srcComponent.getData("Deprecated") == null || 
							(Boolean)(srcComponent.getData("Deprecated")) == false)){
							if(mapValues.containsKey(srcComponent.getData("keyValue")) == false){
								srcComponent.setData("Error", true);
								srcComponent.addStyleName("Error");
							}
						}
				}
			}
    	}
		String sNextValue = null;
    	if(srcComponent instanceof Field)
    		sNextValue = DialogFactory.getFieldValue((Field)srcComponent);

		// A changed value resets the components listed in reinit_attributes.
		if(sPreviousValue.equals(sNextValue) == false)
			//le reinizializzazioni successive vengono gestite da reinitialize (previa registrazione del componente
			//tra quelli gia' processati...
			reinitializeComponent(srcComponent, alreadyProcessIds);
  }

    public Object getUnparsedDialogNodeObject(final String nodeName)
	{
		// Returns the node stored by the parser under that element name, or null when it is absent
		// or the name is empty.
		Object sNodeObj = null;

		if (null != m_OtherObjects && !m_OtherObjects.isEmpty() &&
			null != nodeName && nodeName.length() > 0)
		{
			if (m_OtherObjects.containsKey(nodeName))
			{
				sNodeObj = m_OtherObjects.get(nodeName);
			}
		}

		return sNodeObj;
	}
	
	/**
	 * Get the XML island entry matching the value; starts the asynchronous options loading when needed
	 * @param srcComponent
	 * @param sValue
	 * @return the matching labelled value or null
	 */
	private LabelledValueBean getComboInputXmlValue(final Component srcComponent, String sValue)
	{
		// Finds the option whose value equals sValue in the field's xmlIsland. For asynchronous
		// fields with non-taxonomy assistance it also starts an options request, but the lookup
		// below uses the island as it is now.
		if (null == sValue)
		{
			return null;
		}
		
		if (null != srcComponent.getData("asynchronous") && 
				null != srcComponent.getData("assistance_type") && !srcComponent.getData("assistance_type").equals("taxonomy"))
		{
			final Component componentCallback = srcComponent;
			SimpleCallback callback = new SimpleCallback()
			{
				@Override
				public void onError(Throwable t)
				{
					m_callbackCounter--;
				}

				@Override
				public void onDone()
				 {
					m_callbackCounter--;
					LOG.finest("End of getting Options Async values for "+componentCallback.getId());
				}
			};
			if (null != m_container && m_container instanceof IDialog && srcComponent instanceof Field)
			{
				// Counted as pending like every other request.
				m_callbackCounter++;
				((IDialog) m_container).retrieveFieldOptionsData((Field) srcComponent, callback);
			}
		}

		final List<LabelledValueBean> values = (List<LabelledValueBean>) srcComponent.getData("xmlIsland");

		if (values != null && !values.isEmpty())
		{
			for (LabelledValueBean labelledValue : values)
			{
				if (sValue.equals(labelledValue.getValue()))
				{
					return labelledValue;
				}
			}
		}

		return null;
	}


	/**
	 * Reset the component value to empty and re-evaluate dependencies when the value changed
	 * @param srcComponent
	 */
	private void setComboEmpty(final Component srcComponent)
	{
		// Selects an empty entry, clears keyValue and the Error and Deprecated marks, and reruns
		// dependencies when the value actually changed.
		String sOldValue = null;
		if (srcComponent instanceof Field)
		{
		    sOldValue = DialogFactory.getFieldValue((Field)srcComponent);

			List<?> selectedValues = null;
			if (srcComponent instanceof ComboBox || srcComponent instanceof X3ListField)
			{
				// Combos and lists get one empty entry, groups one empty string, as their
				// selection.
				final LabelledValueBean labelledValue = new LabelledValueBean("", "");
				selectedValues = new ArrayList<LabelledValueBean>();
				((List<LabelledValueBean>) selectedValues).add(labelledValue);
			}
			else if (srcComponent instanceof RadioGroup || srcComponent instanceof CheckBoxGroup)
			{
				selectedValues = new ArrayList<String>();
				((List<String>) selectedValues).add("");
			}

		    DialogFactory.setFieldValue((Field)srcComponent, selectedValues, "", "" , null);
		}
		
		srcComponent.setData("keyValue", "");
		

		srcComponent.setData("Deprecated", false);
		srcComponent.removeStyleName("Deprecated");

		srcComponent.setData("Error", false);
		srcComponent.removeStyleName("Error");

	    String sNewValue = null;
	    if (srcComponent instanceof Field)
	    {
	    	sNewValue = DialogFactory.getFieldValue((Field)srcComponent);
	    }
	    if (null != sOldValue && !sOldValue.equals(sNewValue))
		{
	        this.evalDependencies(srcComponent);
	    }

	}
	
	/**
	 * Search first Taxonomy Select with same ComponentIDValue
	 * @param sDirection
	 * @param srcComponent
	 * @return
	 */
	private Component getTaxoSelect(final String sDirection, final Component srcComponent)
	{
		// Finds the component whose sDirection data equals this component's id. Inside a grid the
		// search is limited to the component's grid and row, and retried with the field name when
		// the id finds nothing.
		int rowIndex = -1;
		final boolean isIntoGrid = ((srcComponent instanceof Field) && srcComponent.getData("isIntoGrid") != null);
		final String sSelectId = srcComponent.getId();
		String gridId = isIntoGrid ? (String) srcComponent.getData("gridId"): null;
		if (isIntoGrid){
			final Component component = ComponentUtils.getComponent(m_components, gridId);
			// Only a component that is itself an SSBGrid keeps the grid limit; otherwise gridId is
			// cleared, the search covers the whole page and no name retry happens.
			if (component != null && component instanceof SSBGrid){
				rowIndex = GridUtils.findRowIndexFromComponentOnSameRow((SSBGrid) component, srcComponent, false);
			} else {
				gridId = null;
			}
		}
		Component component = ComponentUtils.getComponentHavingDataValue(m_components, sDirection, sSelectId, gridId, rowIndex);

		if (component == null &&  gridId != null &&  isIntoGrid){
			// fall back on the field name inside the grid row
			return ComponentUtils.getComponentHavingDataValue(m_components, sDirection,((Field) srcComponent).getName(), gridId, rowIndex);
		}
		return component;
	}

	/**
	 * get Taxonomy Data
	 * @param sTaxoName
	 * @return
	 */
	private TaxoData getTaxoData(String sTaxoName)
	{
		// Null for an empty or unknown name.
		TaxoData oData = null;

		if (null != m_TaxoData && null != sTaxoName && sTaxoName.length() > 0)
		{
			if (m_TaxoData.containsKey(sTaxoName))
			{
				oData = m_TaxoData.get(sTaxoName);
			}
		}

		return oData;
	}

	/**
	 * get Taxonomy Nodes (Entry+Default)
	 * @param srcComponent
	 * @param sTaxoName
	 * @param oRefAttributes
	 * @param iTaxoLevel
	 * @param sLike
	 * @param sOldValue
	 * @return
	 */
	private TaxoTreeMap getTaxoNodeObjAttributes(final Component srcComponent,
			String sTaxoName, Map<String, String> oRefAttributes, final int iTaxoLevel,
			final String sLike, final String sOldValue)
	{
		// Returns the taxonomy entries and, when a filter is given, its matching defaults.
		// Asynchronous taxonomies send a request with xpath, level, like and old_value and return
		// children and defaults both null. Otherwise entries are filtered in memory: with no
		// filter all entries come back and defaults stay null; with a filter only entries equal on
		// every pair remain, so v0=A keeps an entry with v0=A and drops one with v0=B.
		List<Map<String,Object>> entriesDataSelected = null;
		List<Map<String,Object>> entriesDataDefault = null;

		TaxoData oData = getTaxoData(sTaxoName);
		if (null != oData)
		{
		    if (oData.isAsynchronous()) {
                // Ask to endpoint the set of element loaded on demand
                if (oRefAttributes == null) {
                    oRefAttributes = new HashMap<String, String>();
                }
                // Parameters begin with the query part of the taxonomy source, as in the
                // asynchronous listener.
                String sParameters = oData.getSourceTaxo().substring(oData.getSourceTaxo().indexOf("?") + 1);
                String sXPath = getXPathFilter(oRefAttributes);

                if (sXPath != null) {
                    sParameters += "&xpath=" + URL.encodePathSegment(sXPath);
                }
                sParameters += "&level=" + iTaxoLevel;

                if (sLike != null) {
                    sParameters += "&check_like=true&like=" + URL.encodePathSegment(sLike);
                }
                if (sOldValue != null) {
                    sParameters += "&old_value=" + URL.encodePathSegment(sOldValue);
                }

                if (null != m_container && m_container instanceof IDialog && srcComponent instanceof Field) {
                    final Component componentCallback = srcComponent;
                    SimpleCallback callback = new SimpleCallback() {

                        @Override
                        public void onError(Throwable t) {
                            m_callbackCounter--;
                        }

                        @Override
                        public void onDone() {
                            m_callbackCounter--;
                            LOG.finest("End of getting Taxonomy Async values for " + componentCallback.getId());
                        }
                    };
                    // The parameters reach the request through the field's taxoParameters data.
                    srcComponent.setData("taxoParameters", sParameters);
                    m_callbackCounter++;
                    ((IDialog) m_container).retrieveFieldTaxonomyData((Field) srcComponent, callback);
                }
            } else {
    			List<Map<String,Object>> entryDataAttributes = DialogUtils.getDataAttributes(oData.getData(),"e",false);
    			List<Map<String,Object>> entryDefaultsAttributes = DialogUtils.getDataAttributes(oData.getDefaults(),"e",false);

    			if (oRefAttributes == null){
    				oRefAttributes = new HashMap<String, String>();
    			}

    			if (oRefAttributes.isEmpty())
    			{
    				LOG.finer("Full entry node :"+ entryDataAttributes.size());
    				entriesDataSelected = entryDataAttributes;
    			}
    			else
    			{
    				entriesDataSelected = new ArrayList<Map<String,Object>>();
    				entriesDataDefault = new ArrayList<Map<String,Object>>();

    				for(Map<String,Object> entryData : entryDataAttributes)
    				{
    					// An entry is added once the last filter pair has matched; a mismatch
    					// stops at that pair.
    					final Iterator<Map.Entry<String, String>> it = oRefAttributes.entrySet().iterator();
                        String key = null;
                        String value = null;
                        while (it.hasNext()) {
                            final Map.Entry<String, String> entry = it.next();
                            key = entry.getKey();
                            value = entry.getValue();
                            final String entryValue = MapUtils.getAttribute(entryData, key);
                            if (entryValue == null || !entryValue.equals(value)) {
                                // stop to process the current entry
                                break;
                            }
                            if (!it.hasNext()) {
                                // It was the latest filter to loop over, so the current entry match all the criteria !
                                entriesDataSelected.add(entryData);
                            }
                        }
    				}

    				for(Map<String,Object> entryData : entryDefaultsAttributes)
    				{
    					final Iterator<Map.Entry<String, String>> it = oRefAttributes.entrySet().iterator();
    					String key = null;
    					String value = null;
    					while(it.hasNext())
    					{
    						final Map.Entry<String, String> entry = it.next();
    						key = entry.getKey();
    						value = entry.getValue();
    						final String entryValue = MapUtils.getAttribute(entryData, key);
    						if (entryValue == null || !entryValue.equals(value)){
    							// stop to process the current entry
    							break;
    						}
    						if (!it.hasNext()){
    							// It was the latest filter to loop over, so the current entry match all the criteria !
    							entriesDataDefault.add(entryData);
    						}
    					}
    				}
    				LOG.finer("Filtered entry data :"+ entriesDataSelected.size());
    			}
    		}
		}
		return new TaxoTreeMap(entriesDataSelected, entriesDataDefault);
	}

	/**
	 * Build XPATH_FILTER from the path filter values, null if the filter is empty
	 * @param pathFilter
	 */
	private static String getXPathFilter(final Map<String, String> pathFilter)
	{
		// Turns the path filter into an XPath over data/e: v0=A and v1=B give data/e[@v0="A" and
		// @v1="B"], in the map's iteration order. Values are escaped with encodeXPath. An empty
		// map gives null.
		String sResult = null;

		String sKey;
		String sValue;
		final StringBuilder sXPath= new StringBuilder("");

		final Iterator<String> iterator = pathFilter.keySet().iterator();

		while(iterator.hasNext())
		{
			sKey = iterator.next();
			sValue = pathFilter.get(sKey);

			if (sXPath.length() != 0)
			{
				sXPath.append(" and ");
			}

			sXPath.append("@").append(sKey).append("=\"").append(StringUtils.encodeXPath(sValue)).append("\"");
		}

		if (sXPath.length() != 0)
		{
			sXPath.insert(0, "data/e[");
			sXPath.append("]");
			sResult = sXPath.toString();
		}

		return sResult;
	}

    public LayoutContainer getContainer()
	{
		return this.m_container;
	}

	public boolean isTaxoInitialized()
	{
	    return this.isTaxoInitialized;
	}

	/**
	 * Test if current dialog is readOnly or not !
	 * Test sur FormPanel data 'readOnly' (set only if boolean value)
	 * @return true if readOlny else false
	 */
	public boolean isReadOnly()
	{
	    // Read-only only when the form exists and its readOnly data is true; createDialogPage sets
	    // that flag.
	    return ((m_formPanel!=null) && (m_formPanel.getData("readOnly") != null) && 
	    		(Boolean) m_formPanel.getData("readOnly"));
	}

	/**
	 * Get XML Island (even if dialog is already loaded !)
	 * @return
	 */
	public List<String> getOtherXmlContents()
	{
		return this.m_OtherXmlContents;
	}

	public DialogData getData()
	{
		// A snapshot holding the same component objects, with collections copied into the
		// DialogData's own collections.
		final DialogData dialogData = new DialogData();
		fillData(dialogData);
		return dialogData;
	}

	public void fillData(final DialogData dialogData)
	{
		// Scalars and references are assigned; each collection in the target is cleared and
		// refilled from this builder, so the target does not share the builder's lists or maps,
		// only the components inside them.
		dialogData.isTaxoInitialized = this.isTaxoInitialized;

		dialogData.m_components.clear();
		dialogData.m_components.addAll(this.m_components);

		dialogData.m_container = this.m_container;
		
		dialogData.m_dialogArgsData.clear();
		dialogData.m_dialogArgsData.putAll(this.m_dialogArgsData);
		
		dialogData.m_focusFieldId = this.m_focusFieldId;
		dialogData.m_formPanel = this.m_formPanel;
		dialogData.m_hasContent = this.m_hasContent;
		dialogData.m_isForcedReadOnly = this.m_isForcedReadOnly;
		dialogData.m_mode = this.m_mode;
		
		dialogData.m_OtherObjects.clear();
		dialogData.m_OtherObjects.putAll(this.m_OtherObjects);
		
		dialogData.m_OtherXmlContents.clear();
		dialogData.m_OtherXmlContents.addAll(this.m_OtherXmlContents);
		
		dialogData.m_taxoComponents.clear();
		dialogData.m_taxoComponents.addAll(this.m_taxoComponents);
		
		dialogData.m_TaxoData.clear();
		dialogData.m_TaxoData.putAll(this.m_TaxoData);

		dialogData.m_subformInfos.clear();
		dialogData.m_subformInfos.addAll(this.m_subformInfos);

		dialogData.m_dialogParamData.clear();
		dialogData.m_dialogParamData.putAll(this.m_dialogParamData);
	}

	public void restoreData(final DialogData dataToRestore)
	{
		// Restores a snapshot into fresh collections, and the pending request count starts again
		// from zero. Skin, preference and the dependency cache are not part of the snapshot.
		this.isTaxoInitialized = dataToRestore.isTaxoInitialized;
		m_callbackCounter = 0;
		this.m_components = new ArrayList<Component>();
		this.m_components.addAll(dataToRestore.m_components);
		
		this.m_container = dataToRestore.m_container;
		
		this.m_dialogArgsData = new HashMap<String, String>();
		this.m_dialogArgsData.putAll(dataToRestore.m_dialogArgsData);
		
		this.m_focusFieldId = dataToRestore.m_focusFieldId;
		this.m_formPanel = dataToRestore.m_formPanel;
		this.m_hasContent = dataToRestore.m_hasContent;
		this.m_isForcedReadOnly = dataToRestore.m_isForcedReadOnly;
		this.m_mode = dataToRestore.m_mode;
		
		this.m_OtherObjects = new HashMap<String, Object>();
		this.m_OtherObjects.putAll(dataToRestore.m_OtherObjects);
		
		this.m_OtherXmlContents = new ArrayList<String>();
		this.m_OtherXmlContents.addAll(dataToRestore.m_OtherXmlContents);
		
		this.m_taxoComponents = new ArrayList<Component>();
		this.m_taxoComponents.addAll(dataToRestore.m_taxoComponents);
		
		this.m_TaxoData = new HashMap<String, TaxoData>();
		this.m_TaxoData.putAll(dataToRestore.m_TaxoData);

		this.m_subformInfos = new ArrayList<SubformInfo>();
		this.m_subformInfos.addAll(dataToRestore.m_subformInfos);

		this.m_dialogParamData = new HashMap<String, String>();
		this.m_dialogParamData.putAll(dataToRestore.m_dialogParamData);
	}

	@Override
	public String toString()
	{
		// The uid, when present, is appended after a dash.
		return super.toString() + (uidBuilder != null ? "-"+uidBuilder : "");
	}
	
	/**
	 * Adds one SubformInfo per subform-info element with its id and label attributes, which each
	 * element must carry; invalid XML adds nothing.
	 */
	public static void parseSubformInfo(String xmlContent, List<SubformInfo> subformInfos)
    {
        try
        {
            Document doc = XMLParser.parse(xmlContent);
            NodeList sfnodes = doc.getElementsByTagName("subform-info");
            for (int i = 0; i < sfnodes.getLength(); i++)
            {
                Node node = sfnodes.item(i);
                NamedNodeMap attrMap = node.getAttributes();
                SubformInfo sfi = new SubformInfo();

                sfi.setId(attrMap.getNamedItem("id").getNodeValue());
                sfi.setLabel(attrMap.getNamedItem("label").getNodeValue());

                subformInfos.add(sfi);
            }
        }
        catch (DOMParseException e)
        {
            // Nothing to do if the parsing failed : will not populate the subformInfos
        }
    }
	
	/**
	 * Builds a switcher with one button per subform label, or returns null when there are no
	 * subforms. Buttons are paired with infos by position up to the shorter list; each stores its
	 * info under info data and shares the selection listener.
	 */
	public static PanelSwitcherContainer getFormPanelSwitcher(List<SubformInfo> subformInfos, SelectionListener<ButtonEvent> onButtonSelect) {
        if (subformInfos.size() == 0)
            return null;

        PanelSwitcherContainer bb = new PanelSwitcherContainer("x3-panel-selector");
        bb.addStyleName("x3-form-panel-selector");

        List<String> labels = new ArrayList<String>();
        for (SubformInfo s : subformInfos)
            labels.add(s.getLabel());
        bb.updateButtons(labels);

        for (int i = 0; i < bb.getButtons().size() && i < subformInfos.size(); i++) {
            ScrollableButton b = (ScrollableButton) bb.getButtons().get(i);
            b.addSelectionListener(onButtonSelect);
            SubformInfo s = subformInfos.get(i);
            b.addStyleName("btn-ellipsis");
            b.setData("info", s);
        }
        return bb;
    }

	/**
	 * Specific handle event code
	 * @param be - message box event
	 * @param attributes - list of atttributes
	 * @return boolean
	 */
	public static boolean commonHandleEvent (MessageBoxEvent be, List<Attribute> attributes)
	{
	    // Turns a confirm or prompt answer into attributes. Confirm with ok, yes or no adds
	    // confirm true, plus answer for yes or no: pressing no gives confirm true and answer no.
	    // Prompt with ok and a non-null value adds prompt_result. Returns true only when something
	    // was added; cancel, other buttons and other box types give false.
	    boolean result = false;
        MessageBox.MessageBoxType type = be.getMessageBox().getType();

        if (MessageBox.MessageBoxType.CONFIRM.equals(type) || MessageBox.MessageBoxType.PROMPT.equals(type) || MessageBox.MessageBoxType.MULTIPROMPT.equals(type))
        {
            String buttonId= be.getButtonClicked().getItemId();

            if ("ok".equals(buttonId) || "yes".equals(buttonId) || "no".equals(buttonId))
            {
                boolean returnCall = false;
                Parameters param = new Parameters();

                if (MessageBox.MessageBoxType.PROMPT.equals(type) || MessageBox.MessageBoxType.MULTIPROMPT.equals(type))
                {
                    if ("ok".equals(buttonId))
                    {
                        String sValue = be.getValue();

                        if (sValue != null)
                        {
                            returnCall = true;

                            param.setParameter("prompt_result", sValue);
                        }
                    }
                }
                else if (MessageBox.MessageBoxType.CONFIRM.equals(type))
                {
                    returnCall = true;
                    param.setParameter("confirm", true);

                    if ("yes".equals(buttonId) || "no".equals(buttonId)) {
                        param.setParameter("answer", buttonId);
                    }
                }
                if (returnCall)
                {
                    if (param.getParameter("answer") != null)
                    {
                        attributes.add(AttributeUtils.createAttribute("answer", param.getParameter("answer")));
                    }
                    if (param.getParameter("prompt_result") != null)
                    {
                        attributes.add(AttributeUtils.createAttribute("prompt_result", param.getParameter("prompt_result")));
                    }
                    if (param.getParameter("confirm") != null)
                    {
                        attributes.add(AttributeUtils.createAttribute("confirm", param.getParameter("confirm")));
                    }
                    
                    result = true;
                }
            }
        }
        return result;
	}
}
