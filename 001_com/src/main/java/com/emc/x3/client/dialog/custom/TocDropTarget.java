/*
 * Drop target for the TOC tree that accepts drops on leaves and from the tree itself, and moves
 * items rather than copying them. An append drop adds the dragged models as the last children of
 * the target item, or at root level when there is none. An insert drop places them before or after
 * the target depending on status. Besides changing the store, insertNode mirrors the first dragged
 * item into the parent Node's list. parseChildren then restores each node's expansion from its
 * "isExpanded" attribute. showFeedback rejects drops that carry no data or whose target is outside
 * the tree.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.container.CustomTreePanelDropTarget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.Insert;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.store.TreeStoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The specific drop target for the TOC tree
 * 
 */
public class TocDropTarget extends CustomTreePanelDropTarget {

    public TocDropTarget(CustomTreePanel<BeanModel> tree) {
        super(tree);
        setAllowDropOnLeaf(true);
        setAllowSelfAsSource(true);
        setFeedback(DND.Feedback.BOTH);
        // Move matches the drag source, which detaches each Node from its old parent.
        operation = DND.Operation.MOVE;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleAppendDrop(DNDEvent event, CustomTreePanel.CustomTreeNode item) {
        List<ModelData> models = prepareDropData(event.getData(), false);
        if (models.size() > 0) {
            ModelData p = null;
            if (item != null) {
                p = item.getModel();
                // The index is the current child count, so a parent with 3 children receives the
                // dropped item at position 3, after the last one.
                appendModel(p, models, tree.getTreeStore().getChildCount(item.getModel()));
                // Only the first dropped model's bean is added to the parent Node's list.
                BeanModel child = (BeanModel) models.get(0).get("model");
                insertNode((BeanModel) p, child, -1);
                tree.getStore().update(p);
            } else {
                // p is null here, so the models are appended at root level and no parent Node list
                // is changed.
                appendModel(p, models, -1);
                tree.getStore().update(p);
            }
            // Runs after the models are appended, so expansion is applied to items already placed
            // in the tree.
            parseChildren(models);
        }
        // Changes are committed even when no models were dropped.
        tree.getStore().commitChanges();
    }

    @SuppressWarnings("unchecked")
    private void parseChildren(List<ModelData> models) {
        for (ModelData modelData : models) {
            if (modelData instanceof TreeStoreModel) {
                TreeStoreModel tsm = (TreeStoreModel) modelData;
                BeanModel m = (BeanModel) tsm.get("model");
                Node n = (Node) m.getBean();

                // Nodes with no recorded state default to "false" and come back collapsed;
                // Boolean.valueOf is true only for "true", ignoring case.
                String isExpanded = AttributeUtils.getValueFromList(n.getAttributes(), "isExpanded", "false");
                this.tree.setExpanded(tsm.getModel(), Boolean.valueOf(isExpanded).booleanValue());
                // Recursion stops naturally on an empty children list.
                parseChildren(tsm.getChildren());
            }
        }
    }

    @SuppressWarnings("unchecked")
    void insertNode(BeanModel parent, BeanModel child, int index) {
        Node parentNode = (Node) parent.getBean();
        Node childNode = (Node) child.getBean();

        // Removing the child first avoids a duplicate when it moves within the same parent, so the
        // index counts positions after removal; [c,a,b] with c moved to 2 gives [a,b] and then
        // [a,b,c].
        if (parentNode.getNodes().contains(childNode)) {
            parentNode.getNodes().remove(childNode);
        }

        // A negative index appends at the end.
        if (index < 0) {
            parentNode.getNodes().add(childNode);
        } else {
            parentNode.getNodes().add(index, childNode);
        }

        this.tree.getStore().update(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleInsertDrop(DNDEvent event, CustomTreePanel.CustomTreeNode item, int index) {
        List<ModelData> sel = (List<ModelData>) event.getData();

        if (sel.size() > 0) {
            // idx is the target's position among its siblings, taken from the root items or from
            // activeItem's parent.
            int idx = -1;
            if (item.getParent() == null) {
                idx = tree.getStore().getRootItems().indexOf(item.getModel());
            } else {
                idx = activeItem.getParent().indexOf(item);
            }
            // Status 0 inserts before the target, anything else inserts after it; a target at
            // position 2 gives 2 or 3.
            idx = status == 0 ? idx : idx + 1;
            if (item.getParent() == null) {
                // A root-level insert has no parent bean, so only the store is changed.
                appendModel(null, sel, idx);
            } else {
                ModelData parent = item.getParent().getModel();
                appendModel(parent, sel, idx);

                BeanModel child = (BeanModel) sel.get(0).get("model");
                // As in the append case, only the first selected model's Node is inserted, at the
                // same idx.
                insertNode((BeanModel) parent, child, idx);
            }
        }
    }

    /**
     * Disable drag & drop when nothing is dragged or the target is not a node of the tree
     */
    @Override
    protected void showFeedback(DNDEvent event) {
        super.showFeedback(event);

        // Runs after the base feedback, so it overrides that feedback by hiding the insert marker
        // and marking the status as not droppable.
        if (!isDropAllowed(event)) {
            Insert.get().hide();
            event.getStatus().setStatus(false);
        }
    }

    protected boolean isDropAllowed(DNDEvent event) {
        ArrayList droppedItems = (ArrayList) event.getData();

        // Check if Droppable
        if (droppedItems.size() == 0) {
            // Nothing is being dragged.
            return false;
        }

        // Check to Exist in Tree
        if (tree.findNode(event.getTarget()) == null) {
            // The pointer is not over a node of this tree.
            return false;
        }

        return true;
    }
}
