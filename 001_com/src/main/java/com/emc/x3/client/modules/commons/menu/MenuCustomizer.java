package com.emc.x3.client.modules.commons.menu;

import com.emc.d2fs.models.menu.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts the user-configurable items just before "menuUser".
 */
public class MenuCustomizer {

	private List<String> customIds = new ArrayList<String>();
	private String insertBeforeId = "menuUser";
	
	public MenuCustomizer(){ 
		// Build set of ids of menu items that the user
		// is allowed to modify.
		customIds.add("filterWidget");
		customIds.add("separator_fill"); 
		customIds.add("repositoryInfo");
		customIds.add("menuUser");
	}
	
	/**
	 * Injects the configurable menu items at the position of the user menu.
	 * Missing configurable items are created, present ones are marked with a '*' prefix.
	 * 
	 * @param menus the menu list to customize
	 */
	public void customizeMenus( List<Menu> menus ) {
		// Only the first "menuUser" is used. Without it the list is unchanged. Every id must be
		// non-null.
		for ( int idx = 0; idx < menus.size(); idx++ ) {
			Menu menuElement = (Menu)menus.get(idx);
			String id = menuElement.getId();
			if( id.equals(insertBeforeId) ) { // found location to inject custom menus.
				injectMenus(menus, idx);
				break;
			}
		}
	}
	
	protected Menu createMenu(String id) {
		Menu menu = new Menu();
		menu.setId(id);
		menu.setAction("");
		menu.setDefault(false);
		menu.setDisabled(false);
		menu.setHidden(false);
		menu.setIcon("");
		menu.setName("");
		menu.setShortcut("");
		menu.setSrc("");
		menu.setTooltip("");
		menu.setType("");
		menu.setPromoted(true);
		
		return menu;
	}
	
	/**
	 * Example: [a, menuUser] becomes [a, *filterWidget, separator_fill, *repositoryInfo,
	 * *menuUser]. Missing items are inserted in order. Present ones stay put and are renamed, so a
	 * second run finds no "menuUser" and changes nothing.
	 */
	protected void injectMenus(List<Menu> menus, int insertIdx) {
		int idx = insertIdx;
		for( String customId : customIds ) {
			int custIdx = indexOfId(menus, customId);
			if( custIdx == -1 ) {
				Menu menu = createMenu(customId.equals(MenuBuilder.SEPARATOR_FILL) ? customId : "*" + customId);
				menus.add(idx++, menu);
			}
			else {
				Menu menu = (Menu)menus.get(custIdx);
				menu.setId("*" + customId);
			}

		}
	}

	/**
	 * Is this id a valid configurable menu id
	 * 
	 * @param id the menu id
	 * @return true if the id is configurable
	 */
	public boolean isCustom(String id) {
		// True for starred ids or the four unprefixed configurable ids.
		return id.startsWith("*") || customIds.indexOf(id) != -1;
	}
	
	/**
	 * Returns the first match, or -1 if none. Ids must be non-null.
	 */
	public int indexOfId( List<Menu> menus, String id ) {
		for ( int idx = 0; idx < menus.size(); idx++ ) {
			Menu menu = (Menu)menus.get(idx);
			if( menu.getId().equals(id) ) {
				return idx;
			}
		}
		
		return -1;
	}
	
}
