package com.emc.x3.example.client;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.controller.IPortalToolbarController;
import com.emc.x3.client.modules.commons.menu.MenuAccordionWidget;
import com.emc.x3.client.modules.commons.menu.MenuController;
import com.emc.x3.client.modules.commons.toolbar.MenuButton;
import com.emc.x3.client.modules.commons.toolbar.WidgetMenuToolbar;
import com.emc.x3.client.widgets.BaseWidget;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;

/**
 * A product widget with the portal's menus as an accordion and a widget toolbar, both from the stand-in's menus; it is
 * the controller they call back (IPortalToolbarController, and so IMenuToolbarController). Nothing is selected.
 */
class ExampleMenus extends BaseWidget implements IPortalToolbarController {

	private final BaseController controller = new BaseController(this) {
	};

	private final WidgetMenuToolbar toolbar;

	static void addParts() {
		// GXT's theme is not served (README): its row height, by which a tree renders the rows it shows
		StyleInjector.inject(".x-tree3-el { height: 21px; }");
		ExampleEntryPoint.addPart("menus", "Menus", () -> RootPanel.get().add(new ExampleMenus()));
	}

	private ExampleMenus() {
		super("exampleMenus", ContextInfoController.getInstance().getContextUid(), "ExampleMenus");
		setId("example-menus-widget");
		String uid = getContainerUid();
		GridSelectionModel<BeanModel> selection = new GridSelectionModel<BeanModel>();
		MenuAccordionWidget accordion = new MenuAccordionWidget("MenuPortal", this, uid, selection);
		toolbar = new WidgetMenuToolbar(uid, "ToolbarDoclist", false, this, this, new ArrayList<Attribute>(), selection);
		setTopComponent(toolbar);
		add(accordion);
		((MenuController) accordion.getController()).fetchMenus(uid, "MenuPortal", true, false, false, null);
	}

	@Override
	public BaseController getController() {
		return controller;
	}

	/** Enables the toolbar's buttons whose menu is enabled (e.g. Paste once the clipboard holds something). */
	@Override
	public void refreshToolbar() {
		for (Component item : toolbar.getItems()) {
			if (item instanceof MenuButton) {
				item.setEnabled(!((MenuButton) item).getItemMenu().isDisabled());
			}
		}
	}

	@Override
	public String getMenuLabel(String menuId) {
		return null;
	}

	@Override
	public Component getMenuComponent(String menuId) {
		return null;
	}

	@Override
	public void applyWidgetStyle() {
	}

	/** The portal's commands (e.g. LOGOUT) are the product's: shown. */
	@Override
	public void processCommand(String value) {
		ExampleEntryPoint.show("command " + value);
	}
}
