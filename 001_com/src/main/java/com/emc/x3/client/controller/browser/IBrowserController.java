/*
 * Contract between a browser tree panel and its controller. The tree passes its panel, its
 * selected model and its nodes to these hooks. The controller supplies the node data proxy, the
 * browser container, clipboard content through a SimpleCallback, row output appended to a
 * StringBuilder, and whether it is locked.
 */
package com.emc.x3.client.controller.browser;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.modules.commons.container.BrowserContainer;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;

import java.util.List;

public interface IBrowserController {

    void handleTreeSelection(CustomTreePanel<BeanModel> tree, BeanModel selectedModel);

    void handleTreeBehavior(CustomTreePanel<BeanModel> tree);

    void handleTreeContextualMenu(CustomTreePanel<BeanModel> tree);

	DataProxy<java.util.List<Node>> getDataProxy();

	boolean handleHasChildrenBehaviour(Node nodeItem);

    void handleGetClipboardContent(SimpleCallback simpleCallback);

    /**
     * Implementations append their output to sb rather than returning a string.
     */
    void handleTreeRowRenderer(Node nodeItem, StringBuilder sb);

    BrowserContainer getBrowserContainer();

    boolean isLocked();

}
