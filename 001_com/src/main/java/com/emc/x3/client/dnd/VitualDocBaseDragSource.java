/*
 * Drag source for tree grids: both constructors pass the widget straight to TreeGridDragSource,
 * adding no behaviour of their own.
 */
package com.emc.x3.client.dnd;

import com.emc.x3.client.modules.commons.container.DocbrowserTreeGrid;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.dnd.TreeGridDragSource;
import com.extjs.gxt.ui.client.widget.Component;

public class VitualDocBaseDragSource extends TreeGridDragSource {
     
     public VitualDocBaseDragSource(Component component) {
          super(component);
     }
     
     public VitualDocBaseDragSource(DocbrowserTreeGrid<BeanModel> treeGrid) {
          super(treeGrid);
     }
     
}
