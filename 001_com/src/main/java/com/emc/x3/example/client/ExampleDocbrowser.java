package com.emc.x3.example.client;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.controller.docbrowser.AbstractDocbrowserController;
import com.emc.x3.client.dnd.VitualDocBaseDragSource;
import com.emc.x3.client.modules.commons.container.DocbrowserContainer;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.modules.commons.menu.IDynamicMenu;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.List;

/**
 * A docbrowser widget as the product's: a {@link DocbrowserContainer} whose nodes the example's controller loads
 * through assistanceBrowseService, a cabinet's folders and documents, a node's children when it is expanded. The
 * widget's menu has the columns dialog and export to Excel; a right click shows the stand-in's contextual menu.
 * Its rows are dragged with the library's drag source of a virtual document (VitualDocBaseDragSource).
 */
class ExampleDocbrowser extends BaseWidget {

	/** The cabinet browsed: Projects. */
	private static final String CABINET_ID = "0c00000180000101";

	private final RpcAssistanceBrowseServiceAsync browseService = GWT.create(RpcAssistanceBrowseService.class);

	private final Controller controller = new Controller();

	private final DocbrowserContainer docbrowser;

	static void addParts() {
		ExampleEntryPoint.addPart("docbrowser", "Docbrowser", () -> RootPanel.get().add(new ExampleDocbrowser()));
	}

	private ExampleDocbrowser() {
		super("docbrowser1", ContextInfoController.getInstance().getContextUid(), X3TypeWidgets.VIRTUALDOC.getType(), "example");
		setId("example-docbrowser-widget");
		setHeadingHtml("Docbrowser");
		setLayout(new FitLayout());
		setSize(760, 330);
		docbrowser = new DocbrowserContainer(controller, this, this);
		docbrowser.setParentId(CABINET_ID);
		add(docbrowser);
		new VitualDocBaseDragSource(docbrowser.getTreeGrid());
		docbrowser.updateColumn(controller.getColKeyType());
	}

	@Override
	public BaseController getController() {
		return controller;
	}

	/** The widget's docbrowser controller: the nodes, their children, the columns, export and the contextual menu. */
	private class Controller extends AbstractDocbrowserController implements IContextualMenuController {

		Controller() {
			super(ExampleDocbrowser.this);
		}

		@Override
		public DocbrowserContainer getDocbrowserContainer() {
			return docbrowser;
		}

		@Override
		public boolean canChangeColumnsSettings() {
			return true;
		}

		@Override
		public boolean canExportToExcel() {
			return true;
		}

		/** The cabinet's nodes first, then the children of a node expanded. */
		@Override
		public DataProxy<List<Node>> getDataProxy() {
			return new RpcProxy<List<Node>>() {
				@Override
				protected void load(Object parent, final AsyncCallback<List<Node>> callback) {
					String id = parent == null ? CABINET_ID : ((BeanModel) parent).<Node>getBean().getId();
					browseService.getTreeNodes(getContainerUid(), id, "Folder", null, new X3AsyncCallback<Node>() {
						@Override
						public void onSuccess(Node node) {
							callback.onSuccess(node.getNodes());
						}
					});
				}
			};
		}

		@Override
		public boolean handleHasChildrenBehaviour(Node node) {
			return node.isChildren();
		}

		@Override
		public void handleTreeGridSelection(TreeGrid<BeanModel> tree, List<BeanModel> selectedModel) {
		}

		@Override
		public void handleTreeGridBehavior(TreeGrid<BeanModel> tree) {
		}

		@Override
		public void handleTreeGridCellRenderer(Node node, String colType, StringBuilder sb, int rowIndex) {
		}

		@Override
		public void handleTreeGridContextualMenu(TreeGrid<BeanModel> tree) {
			((DynamicContextualMenu) tree.getContextMenu()).init(ExampleDocbrowser.this, tree.getSelectionModel(), "id", this);
		}

		@Override
		public void updateContextualMenu(IDynamicMenu menu, List<BeanModel> models) {
			browseService.getMenusForType(getContainerUid(), GXTUtils.getIdsFromBeanModels(models), menu.getType(), menu.getAttributes(),
					menu.getCallback());
		}
	}
}
