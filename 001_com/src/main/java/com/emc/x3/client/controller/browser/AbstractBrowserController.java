/*
 * Default base for tree browser controllers. It passes the widget, and the service if given, up to
 * BaseController. Only two hooks do work: the tree is limited to single selection, and the
 * has-children test reads the node itself. The selection, contextual menu and row rendering hooks
 * are empty, and the controller always reports itself as unlocked.
 */
package com.emc.x3.client.controller.browser;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.client.widgets.IWidget;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;

import java.util.logging.Logger;

public abstract  class AbstractBrowserController extends BaseController implements IBrowserController {

    private static final Logger logger = Logger.getLogger(AbstractBrowserController.class.toString());

    @Override
    public void handleTreeSelection(CustomTreePanel<BeanModel> tree, BeanModel selectedModel) {

    }

    protected AbstractBrowserController(IWidget widget) {
        super(widget);
    }

    protected AbstractBrowserController(IWidget widget, BaseServiceAsync service) {
        super(widget, service);
    }

    @Override
    public void handleTreeBehavior(CustomTreePanel<BeanModel> tree) {
        // SINGLE mode allows at most one selected tree row, so a selection handler never sees
        // several models at once.
        tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
    }

    @Override
    public void handleTreeContextualMenu(CustomTreePanel<BeanModel> tree) {

    }

    @Override
    public boolean handleHasChildrenBehaviour(Node nodeItem) {
        // Whether a node shows as expandable comes only from the node's own children flag, with no
        // service call.
        return nodeItem.isChildren();
    }

    @Override
    public void handleTreeRowRenderer(Node nodeItem, StringBuilder sb) {

    }

    @Override
    public boolean isLocked() {
        return false;
    }

}
