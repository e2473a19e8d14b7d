package com.emc.x3.client.dialog.builder;
import com.emc.d2fs.models.dialog.Dialog;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.subform_info.SubformInfo;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.exceptions.X3InterfaceBuilderException;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.TextMetrics;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.google.gwt.dom.client.Element;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

@SuppressWarnings("javadoc")
public class DialogBuilder implements XmlDialogConstants {

   private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());
   
   private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(DialogBuilder.class.getName(), "DialogMessages");

   // Building UID when used from in dialog
   private final String uidBuilder;
   public static final String MODE_CREATE = "create";
   public static final String MODE_EDIT = "edit";
   public static final String MODE_READ = "read";
   public static final String MODE_IMPORT = "import";
   
   public static final String LIST_PARAMS = "list";
   public static final String DIALOG_NAME_PARAM = "dialogName";
   public static final String RAW_PARAM = "raw";
   public static final String OAM_DIALOG_LIST_PARAM = "DIALOG_LIST_PARAM";
   public static final String OAM_DIALOG_NAME = "DIALOG_NAME";
   public static final String OAM_MANAGER_CLASS = "MANAGER";
   public static final String OAM_FROM_IN_DIALOG = "FROM_IN_DIALOG";
   
   public static final String REMOVE = "remove";
   public static final String UPDATE = "update";

   // the root container for the dialog
   private LayoutContainer m_container;
   private String m_focusFieldId;
   private int m_callbackCounter = 0;

   // the form panel the root for all components
   private FormPanel m_formPanel;

   // Is this loaded in a read mode
   private boolean m_isForcedReadOnly = false;

   // Does form contains other components than in dialog actions
   private boolean m_hasContent = false;

   // the list of component to apply events
   private List<Component> m_components;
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

   private Map<String, String> m_dialogParamData;

   // initialize partially Taxo
   private boolean isTaxoInitialized = false;

   private X3Skin m_skin;

   private Preference m_preference;

   private List<SubformInfo> m_subformInfos;

   private final DialogFactory DIAG_INSTANCE;

   private final MessageFactory MSG_INSTANCE;

   private static final RegExp REGEX_DF_EXCEPTION = RegExp.compile("^\\[\\w+\\][^\"]+\"(.+)\"$", "m");
   private static final RegExp REGEX_DF_EXCEPTION_DIRECT = RegExp.compile("\\[.+\\](.+)");

   private String m_mode = MODE_EDIT;


   public enum ConditionType
   {
    VISIBLE, ENABLED, REQUIRED
   };

   
   private String currentSelection = null;
   private String currentSelectedId = null;
   
   private static DialogBuilder singleton;
   private static DialogBuilder inDialogSingleton;

   /**
    * Get instance of Dialog Builder
    *
    * @return the instance
    */
   public static synchronized DialogBuilder getInstance() {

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
      this.uidBuilder = uid;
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

   public void setPreference(final Preference preference)
   {
          DIAG_INSTANCE.setPreference(m_preference = preference);
   }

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
      String content = xmlContent;

      m_container = parent;

      if (mode == null)
      {
         m_mode = MODE_EDIT;
      }
      else
      {
         m_mode = mode;
      }

      boolean loadInReadonly = MODE_READ.equals(m_mode);
      if (loadInReadonly)
         m_mode = MODE_EDIT;

      if (!applySkin)
      {
         DIAG_INSTANCE.setSkin(null);
      }
      else
      {
         DIAG_INSTANCE.setSkin(m_skin);
      }

      currentSelectedId = null;
      currentSelection = null;
      m_isForcedReadOnly = false;
      m_hasContent = false;
      m_callbackCounter = 0;

      m_formPanel = new FormPanel() {
         /**
          * @see com.extjs.gxt.ui.client.widget.form.FormPanel#onAttach()
          */
         @Override
         protected void onAttach() {
            super.onAttach();

            //prevent focus behavior on iframe when opening or selecting empty field
            Element child = XDOM.getBody().getFirstChildElement();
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

      m_formPanel.addStyleName("x3-form");
      m_formPanel.setLayout(new FormLayout());

      // Extration of Other Xml Content from whole content
      
      m_OtherXmlContents = new ArrayList<String>();

      // clean dependencies components
      if (m_dependenciesComponents != null)
      {
         LOG.finest("===clearing m_dependenciesComponents==================");
         m_dependenciesComponents.clear();
         m_dependenciesComponents = null;
      }
      boolean succeed = false;
      StopWatch.start("createDialogPage", LOG);

      succeed = createDialogPageXml(content, isWidgetReadOnly, loadInReadonly);
      StopWatch.end("createDialogPage", "create dialog page using " + "Xml");

      if (!succeed)
      {
         return null;
      }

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
         m_components = ComponentUtils.getComponents(m_formPanel);
         m_taxoComponents = ComponentUtils.getTaxoComponents(m_formPanel);
      }
      
      m_subformInfos = new ArrayList<SubformInfo>();
      parseSubformInfo(content, m_subformInfos);
      
      return m_formPanel;
   }
   
   private boolean createDialogPageXml(String xmlContent, boolean isWidgetReadOnly, boolean loadInReadonly) throws X3InterfaceBuilderException
   {
      DialogXmlParser parser = new DialogXmlParser();

      // Init control flags
      parser.setReadOnlyLoading(loadInReadonly);
      parser.setMode(m_mode);

      // Init internal results
      parser.setFormPanel(m_formPanel);
      parser.setContainer(m_container);
      parser.setDisplayButtons(! isWidgetReadOnly);

      // Init internal other results
      parser.setOtherXmlContent(m_OtherXmlContents);
      
      // Init from global init
      parser.setDialogFactory(DIAG_INSTANCE);

      boolean result = parser.parserDialog(xmlContent);

      // extract required internal
      m_TaxoData = parser.getTaxoData();
      m_isForcedReadOnly = parser.isForcedReadOnly();
      m_hasContent = parser.hasContent();
      m_OtherObjects = parser.getOtherNodes();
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
      LayoutContainer containerToFocus = container;
	  if (containerToFocus == null)
	  {
		  containerToFocus = m_container;
	  }

	  if (focusId == null && m_focusFieldId == null)
         return false;
      
      if (focusId != null)
         m_focusFieldId = focusId;

    Component component = getFocusWidget();
      if (component != null)
      {
         selectTabForFocus(component);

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
   private static void recursivelyLookForTab(Component component, Component parent, List<TabItem> tabItemsToSelect)
   {
      if (parent != null)
      {
         if (parent instanceof TabItem)
         {
            TabItem tabSelected = (TabItem) parent;
            tabItemsToSelect.add(tabSelected);
            
            if (tabSelected.getTabPanel().getParent() != null && tabSelected.getTabPanel().getParent() instanceof Component)
            {
               recursivelyLookForTab(tabSelected.getTabPanel(), (Component) tabSelected.getTabPanel().getParent(), tabItemsToSelect);
            }
         }
         else if (!(parent instanceof FormPanel) && parent.getParent() != null && parent.getParent() instanceof Component)
         {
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
      if (m_focusFieldId == null)
      {
         return null;
      }
      return ComponentUtils.getComponent(m_components, m_focusFieldId);
   }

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
    
    public void syncSize()
    {
    	syncSize(m_formPanel);
    }

    @SuppressWarnings("deprecation")
	public static void syncSize(final FormPanel formPanel)
    {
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
    	if (formLayoutContainer.isRendered())
    	{
			// max copyright label width
			int maxCopyrightWidth = 600;
			List<Component> components = ComponentUtils.getComponents(formLayoutContainer);
			List<LayoutContainer> lcForms = new ArrayList<LayoutContainer>();

			// Adding List of parents not calculated even if existing
			if (formLayoutContainer.getLayout() instanceof FormLayout  || formLayoutContainer.getLayout() instanceof com.extjs.gxt.ui.client.widget.layout.FormLayout)
			{
				lcForms.add(formLayoutContainer);
			}

			for (Component component : components)
			{
				if (component instanceof LayoutContainer && (((LayoutContainer) component).getLayout() instanceof FormLayout ||((LayoutContainer) component).getLayout() instanceof com.extjs.gxt.ui.client.widget.layout.FormLayout))
				{
					//first processing the sub LC of parent
					lcForms.add(0,(LayoutContainer)component);
				}
			}

			for (LayoutContainer lcForm : lcForms)
			{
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
							TextMetrics.get().bind(labelElement);
							int fWidth = TextMetrics.get().getWidth(f.getFieldLabel());

							if (f.getId().equals("d2Copyright") && fWidth > maxCopyrightWidth)
								fWidth = maxCopyrightWidth;

							labelWidth = Math.max(labelWidth, fWidth + 10);

							LOG.finest(f.getId() + " updates its label width from: " + fWidth + " to: " + labelWidth);
						}
					}
				}
				LOG.finest("Label width is now " + labelWidth);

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

			formLayoutContainer.layout(true);
			markRequiredLabel(formLayoutContainer,true);
			applyVisibleEnabledComponentState();
    	}
    }

    public void markRequiredLabel()
    {
    	markRequiredLabel(m_formPanel, false);
    }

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

        TextMetrics.get().bind(labelElement);
        // check if the field is required
        Boolean attrRequired = (Boolean)f.getData("required");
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
            if (HtmlUtils.isRTL())
            {
            	fWidth = labelElementWidth - fWidth;
            	shiftX = -5;
            }
            f.setData("savedBgPosition", fWidth);
            labelElement.setStyleAttribute("background-position", (fWidth+shiftX)+"px 40%");
         }
      	 else
         {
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

    public static void unmarkRequiredLabel(final Field<?> f, final boolean init)
    {
        if (!f.isRendered())
        {
            return;
        }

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
      new KeyNav<ComponentEvent>(form) {
         @Override
         public void onKeyPress(final ComponentEvent ce)
         {
            ce.cancelBubble();
         }
      };

   }
}
