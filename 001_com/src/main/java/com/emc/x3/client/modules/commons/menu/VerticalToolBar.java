/*
 * Container fixed at 30 pixels high whose add(Button) wraps each button in a freshly created
 * RotateToolBar and adds that wrapper instead of the button itself.
 */
package com.emc.x3.client.modules.commons.menu;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;

public class VerticalToolBar extends LayoutContainer {

	public VerticalToolBar() {
		this.setHeight(30);
	}
	
	private RotateToolBar newRotateToolBar() {
		RotateToolBar r = new RotateToolBar();
		return r;
	}
	
	// each button is wrapped in its own rotated toolbar
	public boolean add(Button b) {
		RotateToolBar bBar1 = newRotateToolBar();
		bBar1.add(b);
		// Returns the container's result for adding the wrapper, not for adding the button.
		return super.add(bBar1);
	}

}
