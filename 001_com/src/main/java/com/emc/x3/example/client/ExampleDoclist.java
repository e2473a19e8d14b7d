package com.emc.x3.example.client;

import com.emc.d2fs.models.item.DocItems;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.GXTUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IContextualMenuController;
import com.emc.x3.client.controller.doclist.AbstractDoclistController;
import com.emc.x3.client.doclist.dragdrop.CustomDragSource;
import com.emc.x3.client.modules.commons.container.DoclistContainer;
import com.emc.x3.client.modules.commons.menu.DynamicContextualMenu;
import com.emc.x3.client.modules.commons.menu.IDynamicMenu;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseService;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.List;

/**
 * A doclist widget as the product's: a {@link DoclistContainer} held as AssistanceBrowseDocumentDialog holds it, with
 * a folder's items from assistanceBrowseService. The grid pages, sorts and filters them, grouped by owner in the second
 * part; the widget's menu has the columns dialog and export to Excel; a right click shows the stand-in's contextual menu.
 * Its rows are dragged with the library's drag source (CustomDragSource).
 */
class ExampleDoclist extends BaseWidget {

	/** The folder listed: Apollo's test reports. */
	private static final String FOLDER_ID = "0b00000180000203";

	private final RpcAssistanceBrowseServiceAsync browseService = GWT.create(RpcAssistanceBrowseService.class);

	private final Controller controller = new Controller();

	private final DoclistContainer doclist;

	static void addParts() {
		ExampleEntryPoint.addPart("doclist", "Doclist", () -> RootPanel.get().add(new ExampleDoclist(null)));
		ExampleEntryPoint.addPart("doclist-owner", "Doclist by owner", () -> RootPanel.get().add(new ExampleDoclist("owner_name")));
	}

	private ExampleDoclist(String groupBy) {
		super("doclist1", ContextInfoController.getInstance().getContextUid(), X3TypeWidgets.DOCLIST.getType(), "example");
		setId("example-doclist-widget");
		setHeadingHtml("Doclist");
		setLayout(new FitLayout());
		setSize(760, 330);
		doclist = new DoclistContainer(controller, this, this, DoclistContainer.DEFAULT_ITEMS_PY_PAGE, null, groupBy);
		add(doclist);
		new CustomDragSource(doclist, this);
		controller.getPreference();
		browseService.getFolderDocListItemFromId(getContainerUid(), FOLDER_ID, null, null, null, getConfigName(), getWidgetType(),
				new X3AsyncCallback<DocItems>() {
					@Override
					public void onSuccess(DocItems docItems) {
						doclist.setParentItem(docItems.getUpperItem());
						doclist.updateGridDataWithColumn(docItems.getItems(), controller.getColKeyType());
					}
				});
	}

	@Override
	public BaseController getController() {
		return controller;
	}

	/** The widget's doclist controller: the columns can be changed, the contextual menu comes from the stand-in. */
	private class Controller extends AbstractDoclistController implements IContextualMenuController {

		Controller() {
			super(ExampleDoclist.this);
		}

		@Override
		public DoclistContainer getDoclistContainer() {
			return doclist;
		}

		@Override
		public boolean canChangeColumnsSettings() {
			return true;
		}

		@Override
		public void handleGridBehavior(SSBGrid<BeanModel> grid) {
		}

		@Override
		public void handleGridSelection(SSBGrid<BeanModel> grid, List<BeanModel> models) {
		}

		@Override
		public void handleGridContextualMenu(SSBGrid<BeanModel> grid) {
			((DynamicContextualMenu) grid.getContextMenu()).init(ExampleDoclist.this, grid.getSelectionModel(), "id", this);
		}

		@Override
		public void updateContextualMenu(IDynamicMenu menu, List<BeanModel> models) {
			browseService.getMenusForType(getContainerUid(), GXTUtils.getIdsFromBeanModels(models), menu.getType(), menu.getAttributes(),
					menu.getCallback());
		}
	}
}
