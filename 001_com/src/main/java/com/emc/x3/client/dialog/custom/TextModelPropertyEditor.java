/*
 * Converts text back into a model only when the text equals the display property of the single
 * model set through setModel. Any other text, or no model at all, yields null, so edited text
 * never creates a new model.
 */
package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.ModelPropertyEditor;

public class TextModelPropertyEditor<Data extends ModelData> extends
		ModelPropertyEditor<Data> {
	protected Data model;

	public TextModelPropertyEditor() {
	}
	
	public TextModelPropertyEditor(String displayProperty) {
		super(displayProperty);
	}

	public Data getModel() {
		return model;
	}

	public void setModel(Data model) {
		this.model = model;
	}

	@Override
	public Data convertStringValue(String value) {
		Data data = null;
		
		if (model != null) {
			
			Object val = model.get(displayProperty);
			String display = val != null ? val.toString() : null;
			
			if (value != null && value.equals(display)) {
				data = model;
			}
			
		}

		return data;
	}

}
