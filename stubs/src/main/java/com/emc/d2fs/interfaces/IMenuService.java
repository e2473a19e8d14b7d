// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.menu.Menu;

import java.util.List;

public interface IMenuService {

	List<Menu> getMenusContent(Context context, String id, String type, List<Attribute> attributes) throws Exception;

	List<Menu> getFullMenusContent(Context context, String id, String type, List<Attribute> attributes) throws Exception;

	List<Menu> getToolbarForType(Context context, String id, String type, List<Attribute> attributes) throws Exception;
}
