/*
 * Adapts the tree drag source for a tree whose BeanModel items wrap Node beans. On drag start it
 * shows the selected node's label as the drag status text. On a drop inside the same tree, it
 * detaches each dragged Node from its parent's node list. It also records the current expanded
 * state of every dragged node and its descendants as an "isExpanded" attribute, all before the
 * base drop handling runs. TocDropTarget reads that attribute back to restore expansion.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.container.CustomTreePanelDragSource;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.store.TreeStoreModel;

import java.util.List;

/**
 * The specific drag source for the TOC tree
 * 
 */
public class TocDragSource extends CustomTreePanelDragSource {

    public TocDragSource(CustomTreePanel<BeanModel> tree) {
        super(tree);
    }

    @Override
    protected void onDragStart(DNDEvent e) {
        // The selection may be empty and the bean may be null, so the status text is set only when
        // both are present and is otherwise left unchanged.
        BeanModel selectedModel = (BeanModel) tree.getSelectionModel().getSelectedItem();
        if (selectedModel != null) {
            Node node = (Node) selectedModel.getBean();
            if (node != null) {
                setStatusText(node.getLabel());
            }
        }

        super.onDragStart(e);
    }

    @Override
    protected void onDragDrop(DNDEvent event) {
        // Only handle drops within the same tree
        if (event.getDragSource().getComponent() == event.getDropTarget().getComponent()) {
            // The event data is a list of tree wrappers, each holding the tree's BeanModel under
            // the "model" key.
            List<TreeModel> sel = (List<TreeModel>) event.getData();
            for (TreeModel tm : sel) {
                BeanModel m = (BeanModel) tm.get("model");
                Node n = (Node) m.getBean();
                BeanModel parent = (BeanModel) tree.getStore().getParent(m);
                // Root items have no parent, so there is no Node list to detach them from;
                // TocDropTarget.insertNode later adds the Node under its new parent.
                if (parent != null) {
                    ((Node) parent.getBean()).getNodes().remove(n);
                }

                // The expansion state is saved on the Node itself, so it can be reapplied once the
                // item has been moved.
                AttributeUtils.updateListWithAttribute(n.getAttributes(),
                        AttributeUtils.createAttribute("isExpanded", tree.isExpanded(m)));

                // Descendants move with their parent, so their expansion state is recorded too.
                if (tm.getChildren().size() > 0) {
                    parseChildren(tm.getChildren());
                }
            }
            // Drops coming from another component skip both the bookkeeping and the base drop
            // handling.
            super.onDragDrop(event);
        }
    }

    @SuppressWarnings("unchecked")
    private void parseChildren(List<ModelData> lmd) {
        for (ModelData md : lmd) {
            // Children that are not TreeStoreModel instances are skipped, and so are their
            // subtrees.
            if (md instanceof TreeStoreModel) {
                TreeStoreModel tm = (TreeStoreModel) md;
                BeanModel m = (BeanModel) tm.get("model");
                Node n = (Node) m.getBean();

                AttributeUtils.updateListWithAttribute(n.getAttributes(),
                        AttributeUtils.createAttribute("isExpanded", tree.isExpanded(m)));

                if (tm.getChildren().size() > 0) {
                    parseChildren(tm.getChildren());
                }
            }
        }
    }
}
