/*
 * A GXT Button bound to one menu bean and its MenuWidget. Each selection passes the event and this
 * button to the widget's onClick, and in right-to-left layouts the menu opens aligned right edge
 * to right edge.
 */
package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.menu.Menu;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class MenuButton extends Button {

	Menu itemMenu;
	MenuWidget toolbar;

	/**
	 * Read once when the class loads and shared by every button.
	 */
	private static boolean isRTL = HtmlUtils.isRTL();

	public MenuButton(MenuWidget toolbar, Menu menu)
	{
		super();
		this.itemMenu = menu;
		this.toolbar = toolbar;
		addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// The toolbar in place at selection time gets the event, so setToolbar redirects
				// later clicks.
				MenuButton.this.toolbar.onClick(ce, MenuButton.this);

			}
		});
		
		if(isRTL)
			setMenuAlign("tr-br?");
		
	}
	
	/**
	 * Left empty here, along with buildMenu; both are for subclasses to override.
	 */
	public void positionMenuOnSide() {
	}

	public void buildMenu(AsyncCallback<String> callback) { }
	
	@Override
	public void onClick(ComponentEvent ce)
	{
		super.onClick(ce);
	}

	protected String getMenuClass()
	{
		return "";
	}

	public Menu getItemMenu() {
		return itemMenu;
	}

	public void setItemMenu(Menu itemMenu) {
		this.itemMenu = itemMenu;
	}

	public MenuWidget getToolbar() {
		return toolbar;
	}

	public void setToolbar(MenuWidget toolbar) {
		this.toolbar = toolbar;
	}


}
