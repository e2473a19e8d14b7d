package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.utils.ArrayUtils;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.custom.D2DualListField;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.TreeTaxonomyComponent;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3SearchCategoryTree;
import com.emc.x3.client.dialog.custom.X3TreeComponent;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants
{
    private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());

    private LayoutContainer m_container;
    private FormPanel m_formPanel;
    private List<Component> m_components;

    private List<Component> m_dependenciesComponents;

    private Map<String, String> m_dialogArgsData;

    private Preference m_preference;

    private String m_mode = "edit";

    private String currentSelectedId = null;

    private List<Attribute> getValues(List<Component> components, String keyForListAttribute, boolean addRepeatFlag, List<String> dependencyList, boolean selectionOnly)
    {
        LOG.finer("==== START GET ALL VALUES =========================");

        List<Attribute> attributes = new ArrayList<>();

        Set<String> listInGridParams = new HashSet<>();
        Set<String> listParams = new HashSet<>();
        //Map where key is the attribute name, value is the value to be written
        Map<String, String> attributeValues = new HashMap<>();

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
                                if (!attributeValues.containsKey(name) || StringUtils.isNullOrEmpty(attributeValues.get(name)))
                                {
                                    attributeValues.put(name, value);
                                }

                                listParams.add(name);

                                if (addRepeatFlag)
                                {
                                    attributeRepeating.add(name);
                                }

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
                        int colCount = grid.getColumnModel().getColumnCount();
                        boolean bAddColumn = true;
                        String mode = m_mode;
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
                                        attributeValues.put(colName, value);
                                    }

                                    if (bAddColumn)
                                        listParams.add(colName);
                                    if (addRepeatFlag)
                                    {
                                        attributeRepeating.add(colName);
                                    }

                                    listInGridParams.add(colName);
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
                        attributeValues.put(duallistComponent.getId(), paths);
                    }
                    listParams.add( duallistComponent.getId());

                }
                else if (component instanceof TreeTaxonomyComponent)
                {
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
                        continue;
                    }
                    value = DialogFactory.getFieldValue((Field<?>) component, selectionOnly);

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
                            if ((!attributeValues.containsKey(name) || StringUtils.isNullOrEmpty(attributeValues.get(name))) &&
                                    !(component instanceof X3ListField && StringUtils.isNullOrEmpty(value)))
                            {
                                attributeValues.put(name, value);
                            }

                            listParams.add(name);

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
                X3SearchCategoryTree categoryTree = (X3SearchCategoryTree) component;
                value = categoryTree.getSelectedId();
                attributeValues.put(categoryTree.getId(), value);
            }
            else if (component instanceof X3TreeComponent)
            {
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
            listParameters.setLength(listParameters.length() - "\u00ac".length());
        }

        // Turn the attribute value map into a list of attributes
        for (Iterator<Map.Entry<String, String>> it = attributeValues.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String, String> e = it.next();
            String attrName = e.getKey();
            String attrValue = e.getValue();

            attributes.add(AttributeUtils.createAttribute(HtmlUtils.denormalizeHtmlId(attrName), attrValue));
        }

        // Set the repeat flag for all repeating attributes
        if (addRepeatFlag)
        {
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
        return getResetValues(m_components, null, false, null);
    }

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
        for (Component component : m_components)
        {
            if (component instanceof Field)
            {
                ((Field<?>) component).clearInvalid();
            }
        }
    }

    public void evalConditions(Component srcComponent)
    {
        LOG.finer("==== START EVAL CONDITIONS ============================================");

        if (srcComponent != null)
        {
            m_dependenciesComponents = null;
            evalDependencies(srcComponent);
            reinitializeComponent(srcComponent, null);
        }

        Map<String, String> attributeValues = new HashMap<>();
        Set<String> attributesUsingDateFormatter = new HashSet<>();
        if (m_dialogArgsData != null)
        {
            attributeValues.putAll(m_dialogArgsData);
        }

        DateTimeFormat dateTimeFormat = null;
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
                            String value = DialogFactory.getColumnFieldValue(grid, colIndex);

                            // Can be null
                            if (value != null)
                            {
                                attributeValues.put(colName, value);
                            }
                            else
                            {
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

        recursivelyEvalCondition((Container) m_formPanel, attributeValues, attributesUsingDateFormatter, dateTimeFormat);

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
                        if ((validationResult && !isEnabled) || (!validationResult && isEnabled))
                        {
                            setComponentEnabled(component, validationResult);
                        }
                    }
                }


                evalInnerCondition(m_container, component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
            }
        }

        LOG.finer("==== END   EVAL CONDITIONS ======================================");
    }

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

        if (buttons == null && container.getItemCount() == 0) return;

        // Evaluate condition for all components
        for (final Component component : container.getItems())
        {
            if (component instanceof AdapterField
                    && ((AdapterField) component).getWidget() instanceof SSBGrid)
            {
                evalInnerCondition(container, component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);

                final SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();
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

}
