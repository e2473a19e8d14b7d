/*
 * Exposes DualListField's button bar and six move buttons through public getters. After the field
 * renders, it gives each button a fixed id and tab index 0.
 */
package com.emc.x3.client.controller.column;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.google.gwt.user.client.Element;

public class D2AutomationDualListField<D extends ModelData> extends DualListField<D> {

	public VerticalPanel getButtonBar() {
		return buttonBar;
	}

	public IconButton getLeft() {
		return left;
	}

	public IconButton getRight() {
		return right;
	}

	public IconButton getAllLeft() {
		return allLeft;
	}

	public IconButton getAllRight() {
		return allRight;
	}

	public IconButton getUp() {
		return up;
	}

	public IconButton getDown() {
		return down;
	}
	@Override
	protected void onRender(Element target, int index) {
		// The ids and tab indexes are set only after super.onRender, so they are applied to the
		// rendered buttons.
		super.onRender(target, index);
		// Set fixed IDs for automation
		getLeft().setId("toLeft-button");
		getRight().setId("toRight-button");
		getAllLeft().setId("allLeft-button");
		getAllRight().setId("allRight-button");
		getUp().setId("up-button");
		getDown().setId("down-button");
		
		// Tab index 0 puts each button in the normal keyboard tab order, following document order.
		getLeft().setTabIndex(0);
		getRight().setTabIndex(0);
		getAllLeft().setTabIndex(0);
		getAllRight().setTabIndex(0);
		getUp().setTabIndex(0);
		getDown().setTabIndex(0);
	}

}
