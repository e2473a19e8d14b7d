/*
 * A GXT ToolBar that takes its layout at construction, keeps the x-toolbar base style and lays
 * itself out again whenever its children change.
 */
package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.widget.layout.ToolBarLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

public   class PortalToolBar extends ToolBar {
    
  public PortalToolBar(ToolBarLayout layout) {
	    this.setLayoutOnChange(true);
  	    this.enableLayout = true;
	    baseStyle = "x-toolbar"; 
	    setLayout(layout);
  }


};
