/*
 * A container holding a browser tree of saved-search categories, and acting as the browser and
 * context-menu controller for that tree. Nodes load through an RpcProxy that calls the browse
 * service's getSearchNodes for the node being expanded. Only folder-like children of four node
 * types are kept, and each is marked as expandable. The context menu is set up only once both the
 * tree (from handleTreeContextualMenu) and the pub-sub controller (from setController) are known,
 * whichever arrives last. Menu entries are then fetched from the browse service using the selected
 * models' attributes.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.node.Node;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.controller.browser.IBrowserController;
import com.emc.x3.client.modules.commons.container.BrowserContainer;
import com.emc.x3.client.modules.commons.container.CustomTreePanel;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.modules.commons.menu.IDynamicMenu;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class X3SearchCategoryTree extends LayoutContainer implements IBrowserController, IContextualMenuController {

	private static final Logger LOG = Logger.getLogger(X3SearchCategoryTree.class.getName());
	
	private final BrowserContainer view;
	private final RpcAssistanceBrowseServiceAsync browseService = (RpcAssistanceBrowseServiceAsync) GWT.create(RpcAssistanceBrowseService.class);
	private final String containerUid;
	private IPubSubWidget controller;
	private CustomTreePanel<BeanModel>	tree = null;
	private String searchType;

	public X3SearchCategoryTree(String uid) {
		setWidth("100%");
		this.containerUid = uid;

		setId("X3SearchCategoryTree_LayoutContainer");
		setScrollMode(Style.Scroll.AUTO);

		// This instance is handed to the container, which configures its tree through the
		// IBrowserController overrides below.
		view = new BrowserContainer(this, null);
		view.setId("X3SearchCategoryTree_BrowserContainer");
		view.setHeight(350);
		view.setWidth("100%");
		view.getTree().setId("BrowserContainer_CustomTreePanel");
		view.getTree().addStyleName("x3-search-category-tree");
		add(view);

		view.show();
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void handleTreeSelection(CustomTreePanel<BeanModel> tree,
			BeanModel selectedModel) {

	}
	
	public String getSelectedId() {
		return tree.getSelectionModel().getSelectedItem().<String>get("id");
	}

	public BeanModel getSelectedItem() {
		return tree.getSelectionModel().getSelectedItem();
	}
	

	/**
	 * Single selection means getSelectedItem and getSelectedId read at most one model.
	 */
	@Override
	public void handleTreeBehavior(CustomTreePanel<BeanModel> tree) {
		tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

	}

	/**
	 * Only a DynamicContextualMenu is set up; without a controller the tree is kept so
	 * setController can finish the setup later.
	 */
	@Override
	public void handleTreeContextualMenu(CustomTreePanel<BeanModel> tree) {
		if (tree.getContextMenu() instanceof DynamicContextualMenu) {
			if (controller != null) {
				initContextualMenu(tree);
			} else {
				this.tree = tree;
			}
			
		}
	}

	private void initContextualMenu(CustomTreePanel<BeanModel> tree) {
		((DynamicContextualMenu) tree.getContextMenu()).setType("MenuContextSaveSearchDialog");
		((DynamicContextualMenu) tree.getContextMenu()).init(controller, tree.getSelectionModel(), "id", this);
	}

	
	@Override
	public void updateContextualMenu(IDynamicMenu dynamicMenu, List<BeanModel> models) {
		String ids = GXTUtils.getIdsFromBeanModels(models);
		// Attributes are enriched only when a model is selected: the first model's properties, the
		// widget type, and a content path such as searchType "x" with ids "a" giving "x¬a". The
		// menu request below is sent even for an empty list.
		if (models.size() >= 1) {
			AttributeUtils.updateListWithList(dynamicMenu.getAttributes(), AttributeUtils.convertModelMapToAttributes(models
					.get(0) != null ? models.get(0).getProperties() : null), false);			
			AttributeUtils.updateListWithAttribute(dynamicMenu.getAttributes(), 
					AttributeUtils.createAttribute("widgetType", controller.getWidgetType()));
			AttributeUtils.updateListWithAttribute(dynamicMenu.getAttributes(), 
			  AttributeUtils.createAttribute("contentPathId", searchType + "¬" + ids));
		}

		browseService.getMenusForType(containerUid, ids, dynamicMenu.getType(), dynamicMenu.getAttributes(),
				dynamicMenu.getCallback());
	}

	@Override
	public DataProxy<List<Node>> getDataProxy() {

		return new RpcProxy<List<Node>>() {

			@Override
			protected void load(Object parentNode, final AsyncCallback<List<Node>> callback) {

				AsyncCallback<Node> callbackParent = new X3AsyncCallback<Node>() {

					@Override
					public void onSuccess(Node result) {
						if (result != null) {
							// A String bean marks a root type, so the returned node itself becomes
							// the sole child instead of its filtered children.
							if (parentNode != null && ((BeanModel) parentNode).getBean() instanceof String) {
								List<Node> results = new ArrayList<Node>();
								results.add(result);
								callback.onSuccess(results);
							} else {
								List<Node> children = new ArrayList<Node>();
								for (Node node : result.getNodes()) {
								  if ("node_saved_searches".equals(node.getType()) ||
								        "node_saved_public_searches".equals(node.getType()) || 
								        "dm_folder".equals(node.getType()) || 
								        "d2c_query_category".equals(node.getType()) ) {
									  // Kept nodes are flagged as having children so
									  // handleHasChildrenBehaviour lets the tree expand them.
									  node.setChildren(true);
									  children.add(node);
								  }
								}
                // The result's own node list is replaced in place by the filtered children before
                // being passed to the loader.
                result.getNodes().clear();
                result.getNodes().addAll(children);
								callback.onSuccess(result.getNodes());
							}

							// After the loader is fed, the model whose id matches the result is
							// found in the store and expanded.
							BeanModel model = view.getStore().findModel("id", result.getId());
							view.getTree().setExpanded(model, true);
						} else {
							callback.onSuccess(new ArrayList<Node>());
						}
					}

					@Override
					public void onFailure(Throwable caught) {
						LOG.log(Level.SEVERE, "Error while fetching browse content", caught);
						super.onFailure(caught, true);
						// X3MissingContextException is reported through super.onFailure but not
						// forwarded, so the loader callback is left uncalled for it.
						if (!(caught instanceof X3MissingContextException)) {
							callback.onFailure(caught);
						}
					}
				};

				if (parentNode != null) {
					Node nodeItem = null;
					BeanModel beanItem = (BeanModel) parentNode;
					Object beanNode = beanItem.getBean();
					if (beanNode instanceof Node) {
						nodeItem = (Node) beanNode;
					} else if (beanNode instanceof String) {
						// A String bean becomes a Node holding only that type; with no id,
						// getSearchNodes is called with a null node.
						nodeItem = new Node();
						nodeItem.setType((String) beanNode);
					}
					if (nodeItem != null && nodeItem.getType() != null) {
						if (nodeItem.getId() == null) {
							browseService.getSearchNodes(containerUid, null, nodeItem.getType(), callbackParent);
						} else {
							browseService.getSearchNodes(containerUid, nodeItem, nodeItem.getType(), callbackParent);
						}
					}
				}
			}
		};
	}

	@Override
	public boolean handleHasChildrenBehaviour(Node nodeItem) {
		return nodeItem.isChildren();
	}

	@Override
	public void handleTreeRowRenderer(Node nodeItem, StringBuilder sb) {
	}

	@Override
	public BrowserContainer getBrowserContainer() {
		return view;
	}

	public CustomTreePanel<BeanModel> getTree() {
		return tree;
	}

	/**
	 * If the tree arrived before the controller, the context menu is initialized here.
	 */
	public void setController(IPubSubWidget controller) {
		this.controller = controller;
		if (tree != null) {
			initContextualMenu(tree);
		}
	}

  public String getSearchType() {
    return searchType;
  }

  public void setSearchType(String searchType) {
    this.searchType = searchType;
  }

  @Override
  public void handleGetClipboardContent(SimpleCallback callback) {
    // No clipboard content is supplied; the call is logged and the callback is completed at once
    // so the caller is not left waiting.
    LOG.log(Level.SEVERE, "X3SearchCategoryTree::handleGetClipboardContent called");
    callback.onDone();
  }
  
  
}
