// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.menu_service;

import com.emc.d2fs.models.menu.Menu;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getMenuToolbarResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetMenuToolbarResponse {

	private List<Menu> menus;

	public List<Menu> getMenus() { if (menus == null) { menus = new ArrayList<Menu>(); } return menus; }
}
