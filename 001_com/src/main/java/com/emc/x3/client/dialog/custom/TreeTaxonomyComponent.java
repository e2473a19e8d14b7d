package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.image.SpecialIcon;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.container.CustomTreePanelEvent;
import com.emc.x3.client.modules.commons.container.CustomTreePanelSelectionModel;
import com.emc.x3.client.modules.commons.container.CustomTreePanelView;
import com.emc.x3.client.modules.commons.container.DoclistContainer;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Multi-field component (tree-list).
 * 
 * Used for taxonomies edition<br>
 * 
 */
public class TreeTaxonomyComponent
    extends MultiField<Field<?>>
{
    /**
     * Keys of the data entries read through getData in onRender; each entry holds an XML node.
     */
    private static String NODE_DICTIONARIES_LIST = "dictionaries-list";
    private static String NODE_LEVELS_LIST = "levels-list";
    private static String NODE_NODES_LIST = "nodes-list";
    private static String ATTR_L = "l";
    private static String ATTR_V = "v";
    private static String ATTR_VALUE = "value";
    private static String ATTR_NAME = "name";
    private static String ATTR_ISDEFAULT = "isDefault";
    private static String LEVEL = "level";
    private static String BEAN = "bean";

    private VerticalPanel buttonBar;
    private ListStore<ModelData> listStore;
    private ListField<ModelData> listField;
    private CustomTreePanel<ModelData> treePanel;
    private TreeStore<ModelData> treeStore;
    private CustomTreePanelView<ModelData> treePanelView;
    private AdapterField buttonAdapter;
    private AdapterField treeAdapter;
    private static SpecialIcon imgSpecial = (SpecialIcon)GWT.create(SpecialIcon.class);
    private static X3ResourceBundle labelsBundle =
        LabelsManagerClient.getInstance().getBundle(DoclistContainer.class.getName(), "TreeTaxonomyMessages");

    private Map<String, List<LabelledValueBean>> dictionariesMap;
    private List<String> levelsList;
    private String taxonomyName;

    /**
     * Creates the grid containing the list field, the tree field and the vertical button bar.
     */
    public TreeTaxonomyComponent()
    {
        Logger.getLogger(TreeTaxonomyComponent.class.getName());
        this.listStore = new ListStore<ModelData>();
        this.listField = new ListField<ModelData>();
        this.listField.setHeight(300);
        this.listField.setStore(this.listStore);
        this.listField.setDisplayField("label");

        Listener<BaseEvent> doubleClickListener = new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be)
            {
                handleLeftToRight();
            }
        };
        // A double click moves the selected list items under the selected tree node, like the
        // single right arrow.
        this.listField.addListener(Events.OnDoubleClick, doubleClickListener);

        this.treeStore = new TreeStore<ModelData>();

        this.treePanel = new CustomTreePanel<ModelData>(this.treeStore);
        this.treePanel.setWidth(300);
        this.treePanel.setHeight(300);
        this.treePanel.setDisplayProperty("label");
        this.treePanel.setCheckable(true);
        // Checking a node never cascades to its children; the checkbox only marks the default node
        // among its siblings.
        this.treePanel.setCheckStyle(CustomTreePanel.CheckCascade.NONE);
        this.treePanelView = new CustomTreePanelView<ModelData>()
        {
            @Override
            public String getTemplate(ModelData model, String id, String text, String url, AbstractImagePrototype icon,
                boolean checkable, boolean checked, CustomTreePanel.Joint joint, int level,
                CustomTreePanelView.TreeViewRenderMode treeViewRenderMode, int parentLevels, int alignLines,
                boolean square)
            {
                // The checkable and checked arguments are ignored. A checkbox is drawn only for
                // nodes whose bean is a TreeTaxonomyLabelledValueBean, and its checked state comes
                // from isDefault.
                boolean renderCheckBox = false;
                boolean isDefault = false;
                if ((model != null) && (model instanceof BaseTreeModel))
                {
                    Object bean = ((BaseTreeModel)model).get(TreeTaxonomyComponent.BEAN);
                    if ((bean != null) && (bean instanceof TreeTaxonomyLabelledValueBean))
                    {
                        TreeTaxonomyLabelledValueBean taxBean = (TreeTaxonomyLabelledValueBean)bean;
                        renderCheckBox = true;
                        if (taxBean.getIsDefault()) isDefault = true;
                    }
                }
                return super.getTemplate(model, id, text, url, icon, renderCheckBox, isDefault, joint, level,
                    treeViewRenderMode, parentLevels, alignLines, square);
            }
        };
        this.treePanel.setView(this.treePanelView);
        Listener<BaseEvent> onChangeListener = new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be)
            {
                @SuppressWarnings("unchecked")
                CustomTreePanelSelectionModel<ModelData> selectionModel = (CustomTreePanelSelectionModel<ModelData>)be.getSource();
                // Every selection change reloads the list with the dictionary values not yet used
                // as children of the newly selected node.
                handleTreeItemSelection((BaseTreeModel)selectionModel.getSelectedItem());
            }
        };
        this.treePanel.getSelectionModel().addListener(Events.SelectionChange, onChangeListener);
        Listener<CustomTreePanelEvent<BaseTreeModel>> onChkListener = new Listener<CustomTreePanelEvent<BaseTreeModel>>() {
            public void handleEvent(CustomTreePanelEvent<BaseTreeModel> selectionModelEvent)
            {
                handleTreeItemCheck(selectionModelEvent.getItem(), selectionModelEvent.isChecked());
            }
        };
        this.treePanel.addListener(Events.CheckChange, onChkListener);


        this.treeAdapter = new AdapterField(this.treePanel);

        this.buttonBar = new VerticalPanel();
        this.buttonBar.setStyleAttribute("margin", "7px");
        this.buttonBar.setHorizontalAlign(Style.HorizontalAlignment.CENTER);
        this.buttonBar.setVerticalAlign(Style.VerticalAlignment.MIDDLE);
        // Read-only also applies to the list field. Buttons can only be disabled once rendered, so
        // onRender applies a read-only flag that was set earlier.
        this.buttonAdapter = new AdapterField(this.buttonBar)
        {

            @Override
            protected void onRender(Element target, int index)
            {
                super.onRender(target, index);
                if (this.readOnly)
                {
                    setReadOnly(readOnly);
                }
            }

            @Override
            public void setReadOnly(boolean readOnly)
            {
                TreeTaxonomyComponent.this.listField.setReadOnly(readOnly);
                this.readOnly = readOnly;
                if (this.rendered && readOnly)
                {
                    List<Component> buttons = TreeTaxonomyComponent.this.buttonBar.getItems();
                    for (Component component : buttons)
                    {
                        if (component instanceof IconButton)
                        {
                            ((IconButton)component).setEnabled(!readOnly);
                        }
                    }
                }

            }

        };

        setHeight(300);

        // The button bar is added between the list and the tree; onResize gives the two outer
        // fields equal shares of the remaining width.
        add(this.listField);
        add(this.buttonAdapter);
        add(this.treeAdapter);

    }

    /**
     * Adds the tree children as children of the currently selected node.
     * The tree children are taken from the list field, of course after they are removed from it.
     */
    private void handleAllLeftToRight()
    {
        BaseTreeModel parentNode = (BaseTreeModel)this.treePanel.getSelectionModel().getSelectedItem();
        // Without a selected tree node there is no parent to add to, so nothing moves.
        if (parentNode == null)
        {
            return;
        }
        // we add all the available tree nodes
        List<ModelData> itemsList = this.listStore.getModels();
        leftToRight(itemsList, parentNode);
    }

    /**
     * Adds the tree children as a child of the currently selected node.
     * The tree children is taken from the list field, of course after it is removed from it.
     */
    private void handleLeftToRight()
    {
        BaseTreeModel parentNode = (BaseTreeModel)this.treePanel.getSelectionModel().getSelectedItem();
        if (parentNode == null)
        {
            return;
        }

        // we add the seleced tree node
        List<ModelData> itemsList = this.listField.getSelection();
        leftToRight(itemsList, parentNode);
    }

    /**
     * Adds items from list field as children of the given parent node.
     * All items are taken from the list field, and added as children of the given parent nodes, after being removed from
     * the list.
     * 
     * @param itemsList list of model data to be added as children.
     * @param parentNode parent node of the tree node to be added.
     */
    private void leftToRight(List<ModelData> itemsList, BaseTreeModel parentNode)
    {
        // LEVEL is always set on nodes built here (root 0, each child one more), so the cast is
        // only reached with a value present.
        int level = ((Integer)parentNode.get(LEVEL)).intValue();
        // Add checkbox to last child, only if we have more than one child.
        int currentChildCount = parentNode.getChildCount();
        // Rule kept by this method and handleRightToLeft: an only child holds a plain
        // LabelledValueBean and no checkbox, and with two or more children every child gets a
        // checkable bean. The existing only child is converted first and starts unchecked.
        if (currentChildCount == 1)
        {
            BaseTreeModel lastChild = (BaseTreeModel)parentNode.getChild(0);
            LabelledValueBean oldBean = (LabelledValueBean)lastChild.get(BEAN);
            LabelledValueBean bean =
                new TreeTaxonomyLabelledValueBean(oldBean.getLabel(), oldBean.getValue(), false);
            lastChild.set(BEAN, bean);
            this.treeStore.commitChanges();
            this.treePanelView.addCheckboxToNode(this.treePanel.findNode(lastChild));

        }
        // Add all nodes
        for (ModelData item : itemsList)
        {
            LabelledValueBean bean;
            // Example: one item added to an empty parent keeps its list bean and gets no checkbox,
            // while two items added to an empty parent both become checkable.
            if ((currentChildCount > 0) || (itemsList.size() > 1))
            {
                // If currently, there are children or more than one children are added, we create a
                // TreeTaxonomyLabelledValueBean and we create a checkbox for every child.
                String label = ((LabelledValueBean)item).getLabel();
                bean = new TreeTaxonomyLabelledValueBean(label, ((LabelledValueBean)item).getValue(), false);
            }
            else
            {
                bean = (LabelledValueBean)item;
            }
            BaseTreeModel childNode = new BaseTreeModel();
            // The tree shows the value, not the dictionary label, so a node's "label" and value
            // are always equal; handleTreeItemCheck relies on this.
            childNode.set("label", bean.getValue());
            childNode.set(ATTR_VALUE, bean.getValue());
            childNode.set(LEVEL, level + 1);
            childNode.set(BEAN, bean);
            parentNode.add(childNode);
            // false: the new node has no children to add recursively.
            this.treeStore.add(parentNode, childNode, false);
            // Removing the item from the list keeps it from being added twice under the same
            // parent.
            this.listStore.remove(item);
        }
        this.treePanel.setExpanded(parentNode, true);
    }

    /**
     * Removes the selected item from the tree. Also removes the checkbox if there is only one
     * child.
     */
    private void handleRightToLeft()
    {
        BaseTreeModel selectedNode = (BaseTreeModel)this.treePanel.getSelectionModel().getSelectedItem();
        if (selectedNode == null)
        {
            return;
        }
        BaseTreeModel parentNode = (BaseTreeModel)selectedNode.getParent();
        // The root has no parent and cannot be removed.
        if (parentNode == null) return;
        // Remove selected node from tree.
        this.treeStore.remove(parentNode, selectedNode);
        parentNode.remove(selectedNode);
        this.treeStore.commitChanges();
        int currentChildCount = parentNode.getChildCount();
        // Mirror of the rule in leftToRight: a lone remaining child goes back to a plain bean,
        // losing its checkbox and any default flag.
        if (currentChildCount == 1)
        {
            BaseTreeModel lastChild = (BaseTreeModel)parentNode.getChild(0);
            LabelledValueBean lblBean = (LabelledValueBean)lastChild.get(BEAN);
            lastChild.set(BEAN, new LabelledValueBean(lblBean.getLabel(), lblBean.getValue()));
            this.treeStore.commitChanges();
            this.treePanelView.removeCheckBox(this.treePanel.findNode(lastChild));
        }
        // Selecting the parent fires SelectionChange, which rebuilds the list, so the removed
        // value shows again as unused.
        this.treePanel.getSelectionModel().select(parentNode, false);

        this.treePanel.setExpanded(parentNode, true);
    }

    /**
     * Removes all children of the selected node.
     */
    private void handleAllRightToLeft()
    {
        BaseTreeModel selectedNode = (BaseTreeModel)this.treePanel.getSelectionModel().getSelectedItem();
        if (selectedNode == null)
        {
            return;
        }
        // Copied because removing children from selectedNode while iterating its own child list
        // would change the list being looped over.
        List<ModelData> children = new ArrayList<ModelData>(selectedNode.getChildren());
        if (children.size() > 0)
        {
            for (ModelData child : children)
            {
                this.treeStore.remove(selectedNode, child);
                selectedNode.remove(child);
            }
            this.treeStore.commitChanges();
            // The selection does not change here, so the list is reloaded directly; afterwards
            // every dictionary value of this level is unused again.
            handleTreeItemSelection(selectedNode);
        }

    }

    /**
     * Initializes the button bar.
     */
    private void initButtons()
    {
        // Buttons are added top to bottom: all right, right, left, all left.
        IconButton doubleRight = new IconButton("arrow-double-right");
        configureButton(doubleRight, labelsBundle.getString("sendAllToRight"), GXT.MESSAGES.listField_addSelected());
        doubleRight.addListener(Events.Select, new Listener<IconButtonEvent>()
        {
            public void handleEvent(IconButtonEvent be)
            {
                handleAllLeftToRight();
            }
        });
        this.buttonBar.add((Widget)doubleRight);

        IconButton right = new IconButton("arrow-right");
        configureButton(right, labelsBundle.getString("sendToRight"), GXT.MESSAGES.listField_addSelected());
        right.addListener(Events.Select, new Listener<IconButtonEvent>()
        {
            public void handleEvent(IconButtonEvent be)
            {
                handleLeftToRight();
            }
        });
        this.buttonBar.add((Widget)right);

        IconButton left = new IconButton("arrow-left");
        configureButton(left, labelsBundle.getString("sendToLeft"), GXT.MESSAGES.listField_removeSelected());
        left.addListener(Events.Select, new Listener<IconButtonEvent>()
        {
            public void handleEvent(IconButtonEvent be)
            {
                handleRightToLeft();
            }
        });
        this.buttonBar.add((Widget)left);

        IconButton doubleLeft = new IconButton("arrow-double-left");
        configureButton(doubleLeft, labelsBundle.getString("sendAllToLeft"), GXT.MESSAGES.listField_removeSelected());
        doubleLeft.addListener(Events.Select, new Listener<IconButtonEvent>()
        {
            public void handleEvent(IconButtonEvent be)
            {
                handleAllRightToLeft();
            }
        });
        this.buttonBar.add((Widget)doubleLeft);
    }

    private void configureButton(IconButton btn, String msg, String tip)
    {
        btn.setHeight(20);

        // The label from the bundle wins; the GXT default message is used only when the bundle
        // returns null.
        tip = msg != null ? msg : tip;
        // With ARIA enabled the text goes into the title attribute instead of a tooltip.
        if (GXT.isAriaEnabled())
        {
            btn.setTitle(tip);
            btn.getFocusSupport().setIgnore(true);
        }
        else
        {
            btn.setToolTip(tip);
        }
    }

    /**
     * Read the dictionaries list from xml.
     * Populates the dictionnariesMap field of this class;
     * once populated, this map can be read multiple times, for every dictionaries load action.
     */
    private void initDictionariesList()
    {
        // Maps a dictionary name to its options. Dictionaries without a name or without options
        // are skipped, and a repeated name replaces the earlier entry.
        this.dictionariesMap = new HashMap<String, List<LabelledValueBean>>();
        Node dictionariesNodesData = (Node)getData(NODE_DICTIONARIES_LIST);
        List<Node> dicoNodes = XmlUtils.getChildNodes(dictionariesNodesData);
        for (Node dico : dicoNodes)
        {
            List<LabelledValueBean> values = new ArrayList<LabelledValueBean>();

            List<Node> options = XmlUtils.getChildNodes(dico);
            for (Node option : options)
            {
                String value = XmlUtils.getAttribute(option, ATTR_V);
                String label = XmlUtils.getAttribute(option, ATTR_L);

                values.add(new LabelledValueBean(label, value));
            }
            String dicoName = XmlUtils.getAttribute(dico, ATTR_NAME, null);
            if ((dicoName != null) && (values.size() > 0))
            {
                this.dictionariesMap.put(dicoName, values);
            }
        }
    }

    /**
     * Read the levels list from xml.
     * Populates the levelsList field of this class;
     * once populated, this list can be read multiple times, for loading the list field items.
     */
    private void initLevelsList()
    {
        // Entry i names the dictionary offering children for nodes at level i. Example: levels [a,
        // b] give the root's children from a, level-1 children from b, and none below level 2.
        this.levelsList = new ArrayList<String>();
        Node levelsNodesData = (Node)getData(NODE_LEVELS_LIST);
        List<Node> options = XmlUtils.getChildNodes(levelsNodesData);
        for (Node option : options)
        {
            String value = XmlUtils.getAttribute(option, ATTR_V);
            this.levelsList.add(value);
        }
    }

    /**
     * Read the taxonomy structure from xml.
     * Populates the tree store.
     */
    private void initTreeComponent()
    {
        Node nodesData = (Node)getData(NODE_NODES_LIST);
        // The root node stands for the taxonomy itself; getTaxonomiesPaths leaves it out of the
        // paths.
        this.taxonomyName = XmlUtils.getAttribute(nodesData, ATTR_NAME);

        BaseTreeModel rootNode = new BaseTreeModel();
        rootNode.set("label", this.taxonomyName);
        rootNode.set(ATTR_VALUE, this.taxonomyName);
        rootNode.set(LEVEL, 0);
        rootNode.setChildren(createChildrenNodes(nodesData, 1));
        // true adds the whole child hierarchy built by createChildrenNodes.
        this.treeStore.add(rootNode, true);
        this.treeStore.commitChanges();
    }

    /**
     * Parse the children nodes of the parent node (taken from the initial xml) and create all
     * tree model nodes for the tree component.
     * The created nodes are returned as a List.
     * Every child element carries a "value" attribute and, optionally, an "isDefault" attribute.
     * 
     * @param parentNode parent node for which children nodes will be generated.
     * @param level level at which the children nodes will be placed.
     *            Value is 1 for the first taxonomy level, and is incremented for every level.
     * @return the list of tree model data, containing all children of the given node;
     *         the list may be empty if the parent node has no children.
     */
    private List<ModelData> createChildrenNodes(Node parentNode, int level)
    {
        List<ModelData> children = new ArrayList<ModelData>();
        List<Node> nodes = XmlUtils.getChildNodes(parentNode);

        // Same rule as leftToRight: nodes get a checkable bean only when they have at least one
        // sibling.
        int noOfNodes = nodes.size();

        for (Node node : nodes)
        {
            BaseTreeModel treeModel = new BaseTreeModel();
            String value = XmlUtils.getAttribute(node, ATTR_VALUE);
            treeModel.set("label", value);
            treeModel.set(ATTR_VALUE, value);
            treeModel.set(LEVEL, level);
            if (noOfNodes > 1)
            {
                // If there are more nodes, we create a TreeTaxonomyLabelledValueBean
                // and a checkbox will be rendered.
                String isDefault = XmlUtils.getAttribute(node, ATTR_ISDEFAULT);
                // Only the exact string "true" marks a default; a missing attribute or any other
                // text means not default.
                boolean isDef = ((isDefault != null) && (isDefault.equals("true")));
                treeModel.set(BEAN, new TreeTaxonomyLabelledValueBean(value, value, isDef));
            }
            else
            {
                treeModel.set(BEAN, new LabelledValueBean(value, value));
            }

            treeModel.setChildren(createChildrenNodes(node, level + 1));
            children.add(treeModel);
        }

        return children;
    }

    /**
     * Used when a tree node is checked or unchecked.
     * When a node is checked, the sibling that was checked as default (if any) is unchecked.
     * 
     * @param selectedItem the tree node for which the check event was fired.
     * @param isChecked if the tree node has been checked or unchecked.
     */
    private void handleTreeItemCheck(BaseTreeModel selectedItem, boolean isChecked)
    {
        if (selectedItem == null)
        {
            return;
        }
        String beanLabel = (String)selectedItem.get("label");
        // We recreate the LabelledValueBean to preserve the backing data structure.
        selectedItem.set(BEAN, new TreeTaxonomyLabelledValueBean(beanLabel, beanLabel, isChecked));
        // If the node has been checked, we uncheck the checked sibling.
        if (isChecked)
        {
            BaseTreeModel treeModel = (BaseTreeModel)selectedItem.getParent();
            // At most one sibling is default at a time, so the loop stops at the first default
            // sibling found and unchecks it.
            for (ModelData modelData : treeModel.getChildren())
            {
                String label = (String)modelData.get("label");
                if (!label.equals(beanLabel))
                {
                    Object bean = modelData.get(BEAN);
                    if ((bean != null) && (bean instanceof TreeTaxonomyLabelledValueBean))
                    {
                        // If a sibling has been found where isDefault is true, we uncheck it.
                        TreeTaxonomyLabelledValueBean taxBean = (TreeTaxonomyLabelledValueBean)bean;
                        if (taxBean.getIsDefault())
                        {
                            modelData.set(BEAN, new TreeTaxonomyLabelledValueBean(label, label, false));
                            // Only the sibling's bean was replaced, so its checkbox is redrawn as
                            // unchecked here.
                            this.treePanelView.onCheckChange(this.treePanel.findNode(modelData), true, false);
                            break;
                        }
                    }
                }
            }
        }
        this.treeStore.commitChanges();
    }

    /**
     * Used when the tree purposes ListField is loaded and reloaded on every tree node selection.
     * The list of unussed values for the taxonomy level will be loaded based on the selected item
     * children.
     * @param selectedItem the tree node for which the select event was fired.
     */
    private void handleTreeItemSelection(BaseTreeModel selectedItem)
    {
        if (selectedItem == null)
        {
            return;
        }
        // If the level for which ths selection has been made is greater than taxonomy levels,
        // we have a leaf element, thus possible childen are zero. We empty the list field.
        int dicoLevel = ((Integer)selectedItem.get(LEVEL)).intValue();
        // Example: with two levels, nodes at level 2 are leaves and the list is emptied.
        if (dicoLevel >= this.levelsList.size())
        {
            this.listStore.removeAll();
            return;
        }

        String dicoName = this.levelsList.get(dicoLevel);
        List<LabelledValueBean> dicoValues = this.dictionariesMap.get(dicoName);
        // empty dictionaries are not stored in the map
        if (dicoValues == null)
        {
            dicoValues = new ArrayList<LabelledValueBean>();
        }

        // get all children of the selected node.
        List<LabelledValueBean> childrenValues = getChildrendValues(selectedItem);
        // the list of unused values is our dictionary values from which we remove the children.
        List<LabelledValueBean> unusedValues = new ArrayList<LabelledValueBean>();
        for (LabelledValueBean value : dicoValues)
        {
            // Matching relies on LabelledValueBean equality, because child beans are often new
            // instances rather than the dictionary entries.
            if (!childrenValues.contains(value))
            {
                unusedValues.add(value);
            }
        }
        this.listStore.removeAll();
        this.listStore.add(unusedValues);
        this.listStore.commitChanges();
    }

    /**
     * Iterate through children of the selected item model data, and extract LabelledValueBeans from
     * them.
     * 
     * @param selectedItem current selected item.
     * @return list children of the selected item, extracted from the model data of the selected
     *         item.
     */
    private List<LabelledValueBean> getChildrendValues(BaseTreeModel selectedItem)
    {
        List<LabelledValueBean> result = new ArrayList<LabelledValueBean>();
        for (ModelData modelData : selectedItem.getChildren())
        {
            // Every child built by this class has a BEAN, so no null entries come from these
            // nodes.
            result.add((LabelledValueBean)modelData.get(BEAN));
        }
        return result;
    }

    @Override
    protected void onResize(int width, int height)
    {
        super.onResize(width, height);

        if (this.orientation == Style.Orientation.HORIZONTAL)
        {
            // Example: width 700, a 40-pixel button column and spacing 5 give (700 - 40) / 2 - 3 *
            // 5 = 315 for both list and tree.
            int w = (width - this.buttonAdapter.el().getParent().getWidth()) / 2;
            w -= (this.fields.size() * this.spacing);
            this.listField.setSize(w, height);
            this.treeAdapter.setSize(w, height);
        }
        else
        {
            for (Field<?> f : this.fields)
                f.setWidth(width);
        }
    }

    @Override
    protected void onRender(Element parent, int index)
    {
        // Data entries must be set before rendering: the dictionaries, levels and tree are read
        // from getData here, and the buttons must exist before the bar renders.
        initButtons();
        initDictionariesList();
        initLevelsList();
        initTreeComponent();
        this.treePanel.getStyle().setLeafIcon(AbstractImagePrototype.create(imgSpecial.dictionary()));
        this.treePanel.getStyle().setNodeOpenIcon(AbstractImagePrototype.create(imgSpecial.dictionary_open()));
        this.treePanel.getStyle().setNodeCloseIcon(AbstractImagePrototype.create(imgSpecial.dictionary()));

        // Single selection: every move and the list reload work on one selected node.
        this.treePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        super.onRender(parent, index);
    }

    @Override
    protected void afterRender()
    {
        super.afterRender();

        // Selecting the root fires SelectionChange and loads the first-level unused values into
        // the list.
        this.treePanel.expandAll();
        if (this.treeStore.getChildCount() > 0)
        {
            this.treePanel.getSelectionModel().select(this.treeStore.getChild(0), false);
        }
    }

    /**
     * Appends, without clearing, one "/"-joined path per leaf to pathsList and the path of every
     * default node to defPaths; the root name is not part of any path. Example: A with children B
     * and default C gives A/B and A/C, and A/C in defaults.
     */
    public void getTaxonomiesPaths(List<String> pathsList, List<String> defPaths)
    {
        if (this.treeStore.getChildCount() == 0)
        {
            return;
        }

        BaseTreeModel rootModel = (BaseTreeModel)this.treeStore.getChild(0);
        for (int i = 0; i < rootModel.getChildCount(); i++)
        {
            parseChildrenPath(pathsList, defPaths, "", rootModel.getChild(i));
        }
    }

    private void parseChildrenPath(List<String> paths, List<String> defPaths, String parentPath, ModelData modelData)
    {
        BaseTreeModel nodeData = (BaseTreeModel)modelData;

        String currentPath = parentPath + nodeData.get(ATTR_VALUE);
        Object bean = nodeData.get(BEAN);
        if ((bean != null) && (bean instanceof TreeTaxonomyLabelledValueBean))
        {
            TreeTaxonomyLabelledValueBean taxBean = (TreeTaxonomyLabelledValueBean)bean;
            // Default paths may end at inner nodes, not only at leaves.
            if (taxBean.getIsDefault()) defPaths.add(currentPath);
        }

        if (nodeData.getChildCount() > 0)
        {
            for (int i = 0; i < nodeData.getChildCount(); i++)
            {
                parseChildrenPath(paths, defPaths, currentPath + "/", nodeData.getChild(i));
            }
        }
        else
        {
            // Leaf paths that are null or empty are not collected.
            if (!StringUtils.isNullOrEmpty(currentPath))
            {
                paths.add(currentPath);
            }
        }
    }

    public String getTaxonomyName()
    {
        return this.taxonomyName;
    }
}
