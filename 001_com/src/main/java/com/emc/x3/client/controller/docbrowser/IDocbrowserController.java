/*
 * Contract for a docbrowser controller. It adds to IColumnController the hooks the tree grid calls
 * for selection, behaviour, contextual menu, row and cell rendering, plus the node data proxy, the
 * has-children test and Excel export. The rendering hooks append to a StringBuilder, and the row
 * hook also returns a level.
 */
package com.emc.x3.client.controller.docbrowser;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.controller.column.IColumnController;
import com.emc.x3.client.modules.commons.container.DocbrowserContainer;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;

import java.util.List;

public interface IDocbrowserController extends IColumnController{

    public DocbrowserContainer getDocbrowserContainer();

    public void handleTreeGridSelection(TreeGrid<BeanModel> tree, List<BeanModel> selectedModel);

    /**
     * Called when a tree row is rendered.
     */
    int handleTreeRowRenderer(Node nodeItem, StringBuilder sb, int level);

    public boolean handleHasChildrenBehaviour(Node nodeItem);

    public DataProxy<List<Node>> getDataProxy();

    public void handleTreeGridBehavior(TreeGrid<BeanModel> tree);

    public void handleTreeGridContextualMenu(TreeGrid<BeanModel> tree);

    public void handleTreeGridCellRenderer(Node nodeItem, String colType, StringBuilder sb, int rowIndex);

    /**
     * AbstractDocbrowserController returns false here while still implementing
     * handleExportToExcel, so callers decide whether to offer export.
     */
    public boolean canExportToExcel();

    public void handleExportToExcel(String parentId, String parentType);

}
