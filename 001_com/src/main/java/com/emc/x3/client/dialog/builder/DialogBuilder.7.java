package com.emc.x3.client.dialog.builder;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.exceptions.X3InterfaceBuilderException;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.dom.client.Element;
import com.google.gwt.xml.client.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants
{
   private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());
   
   private LayoutContainer m_container;

   private int m_callbackCounter = 0;
   
   /**
    * List of all component in the dialog
    */
   private List<Component> m_components;

   /**
    * Components with a taxo mechanism
    */
   private List<Component> m_taxoComponents;

   /**
    * Components with a "dependencies" mechanism
    */
   private List<Component> m_dependenciesComponents;

   /**
    * Initialization of taxos
    * true : initialized
    * false : currently initializing or not initialized yet
    */
   private boolean isTaxoInitialized = false;

   /**
    * Mode to display the dialog (or other component)
    */
   private String m_mode = "edit";

   /**
    * Return the list of component with a "dependencies" mechanism defined
    */
   private List<Component> getDependenciesComponents()
   {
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
            rowSrcIndex = GridUtils.findRowIndexFromComponentOnSameRow(gridSrc, srcComponent, false);
            componentsOnSameRow = GridUtils.getGridComponentsByRow(gridSrc, rowSrcIndex);
         }
      }

      LOG.finer("==== START EVAL DEPENDENCIES FOR " + sourceId + " ========================="); //$NON-NLS-1$ //$NON-NLS-2$

      for (Component component : getDependenciesComponents())
      {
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
               if (dependencyList.contains(sourceId))
               {
                  final String oldValue = DialogFactory.getFieldValue((Field) component);

                  final Component componentCallback = component;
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
                     if (component.getData("asynchronous") != null && (Boolean) component.getData("asynchronous"))
                     {
                        if (component.getData("editable") == null || !(Boolean) component.getData("editable"))
                        {
                           // run only if creation mode or if field is dirty
                           if ((m_mode.equals("edit") && isTaxoInitialized && DialogFactory.isFieldDirty((Field) srcComponent)) || !m_mode.equals("edit"))
                           {
                              DialogFactory.resetFieldValue((Field) component);
                           }
                           m_callbackCounter++;
                           callback.onDone();
                        }
                     }

                     continue;
                  }
                  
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
      LOG.finer("==== START REINIT COMPONENT FOR " + srcComponent.getId() + " ========================="); //$NON-NLS-1$  //$NON-NLS-2$

      if (null == reinitializedCompIds)
      {
         reinitializedCompIds = new ArrayList<String>();
      }

      String reinitAttributes = (String) srcComponent.getData("reinit_attributes");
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
      return DialogXmlParser.createLabels(xmlLabels);
   }

   /**
    * Initialize Labels Map based on "labels" XML tag node
    * @param nodeObj XML node
    * @return Map initialized
    */
   public static Map<String, String> createLabels(Object nodeObj)
   {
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
      boolean isReadOnly = isReadOnly();
      
      for (Component component : m_components)
      {
         Boolean isVisibleAttr = (Boolean) component.getData("visible");
         boolean isVisible = isVisibleAttr != null ? isVisibleAttr.booleanValue() : true;
         setComponentVisible(component, isVisible);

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
      LOG.finer("==== START INIT TAXO ============================================"); //$NON-NLS-1$
      
      isTaxoInitialized = false;

      List<String> alreadyProcessIds = new ArrayList<String>();

      // fill a map to be able to retrieve the grid component based on its taxo_attrib
      final Map<String, SSBGrid<LabelledValueBean>> mappingTaxoIdInGrid = new HashMap<String, SSBGrid<LabelledValueBean>>();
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
            
            if (!grid.isViewReady())
            {
               grid.addListener(Events.ViewReady, new Listener<BaseEvent>()
                     {
                        public void handleEvent(BaseEvent be)
                        {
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
            
            component.setData("taxoInit", false);
            taxoChange(component, alreadyProcessIds);
         }
      }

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
      LOG.finer("==== START TAXO CHANGE ============================================"); //$NON-NLS-1$

      String sTaxoName = srcComponent.getData("taxo_name");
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
      LOG.finer("==== START TAXO BEFORE ============================================"); //$NON-NLS-1$

      String sAttribBeforeId = srcComponent.getData("taxo_attrib_before");
      if (!StringUtils.isNullOrEmpty(sAttribBeforeId))
      {
         Component componentPrev = ComponentUtils.getComponent(m_components, sAttribBeforeId);
         if (componentPrev != null)
         {
            if (!alreadyProcessIds.contains(sAttribBeforeId))// avoid to process "deduction" twice
            {
               // during taxo initialization, compute the full path;
               // otherwise only the ancestors
               boolean bAll = !isTaxoInitialized; 
               
               if (componentPrev instanceof AdapterField && ((AdapterField) componentPrev).getWidget() instanceof SSBGrid<?>)
               {
                  @SuppressWarnings("unchecked")
                  SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) componentPrev).getWidget();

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

                     colComponent.setData("currentColIndex", colIndex);
                     initTaxoDeduction(colComponent, pathFilter, sTaxoName, alreadyProcessIds);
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
}
