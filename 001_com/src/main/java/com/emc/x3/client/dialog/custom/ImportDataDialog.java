/*
 * Modal dialog that asks for a file to import and, for CSV files only, a field separator, then
 * reports the choice through a Callback. OK starts disabled; a change listener on the file field
 * enables OK once the file value is non-empty, and enables the separator only when that value ends
 * in .csv, ignoring case. On OK the callback gets the button id, the file value and the separator,
 * or an empty string when the separator is disabled; any other button calls onCancel. The callback
 * always runs before the base class handles the button.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.callback.Callback;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.Element;

public class ImportDataDialog extends X3Dialog implements XmlDialogConstants {

	/**
	 * Labels come from the AssistanceMessages bundle looked up under AssistanceListDialog's class
	 * name, and are shared by all instances.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(AssistanceListDialog.class.getName(), "AssistanceMessages");
	
	protected Callback<String> callback;
	
	protected X3TextField<LabelledValueBean> fileField;
	protected TextField<String> separatorField;
	
	public ImportDataDialog(String containerUid, X3Skin skin, Callback<String> callback) {
		setSkin(skin);
		this.callback = callback;
		setHeadingHtml(labelsBundle.getString("importValuesDialog"));
		setMinWidth(500);
		setMinHeight(200);
		setModal(true);
		setClosable(false);
		setBlinkModal(true);
		setLayout(new FormLayout());
		
		FormPanel formPanel = new FormPanel();			
		formPanel.setHeaderVisible(false);
		formPanel.addStyleName("x3-form");
		formPanel.setLayout(new FormLayout());
		
		setBodyBorder(false);
		setButtons(Dialog.OKCANCEL);
		setHideOnButtonClick(true);
		Button buttonOk = getButtonById(Dialog.OK);
		// Stays disabled until the file field's change listener sees a non-empty value.
		buttonOk.setEnabled(false);
		
		// File
		fileField = new X3TextField<LabelledValueBean>() {
			@Override
			protected LabelledValueBean createModelData(String value) {
				// Typed text becomes a bean that uses the text as both its value and its label.
				return new LabelledValueBean(value, value);
			}			
		};
		fileField.setId("file");
		fileField.setData(ATTR_RETURN_LABEL, true);
		fileField.setFieldLabel(labelsBundle.getString("file"));
		fileField.getTextField().setPropertyEditor(new TextModelPropertyEditor("label"));
		fileField.setBrowsable(true);
		fileField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FILE);
		if (fileField.getAssistanceDialogType() != null) {
			fileField.setAssistanceDialogParameters(containerUid, getSkin(), null, null);
		}
		
		// Separator
		separatorField = new TextField<String>() {
			// Blank validation
			@Override
			protected boolean validateValue(String value) {
				// Whitespace-only text counts as blank: it passes when blanks are allowed and is
				// otherwise marked invalid with the blank text. Non-blank text falls through to
				// the standard checks.
				int l = value.trim().length();
				if ((l < 1) || value.trim().equals("")) {
					if (getAllowBlank()) {
						clearInvalid();
						return true;
					} else {
						markInvalid(getMessages().getBlankText());
						return false;
					}
				}
				return super.validateValue(value);
			}

			// Max length and size
			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);
				// After rendering, a non-default max length and the "size" data are copied onto
				// the input element as HTML attributes; both are skipped when there is no input
				// element.
				if ((getInputEl() != null) && getMaxLength() != Integer.MAX_VALUE) {
					getInputEl().setElementAttribute("maxlength", getMaxLength());
				}
				if ((getInputEl() != null) && getData("size") != null) {
					getInputEl().setElementAttribute("size", (Integer)getData("size"));
				}
			}

			@Override
			protected void onResize(int width, int height) {
				super.onResize(width, height);
				// The input is made 12 pixels wide per size unit, so the size of 2 set below gives
				// 24 pixels.
				if (getData("size") != null && (Integer)getData("size") > 0) { 
					getInputEl().setSize((Integer)getData("size") * 12, -1, false);
				}
			}			
		};
		separatorField.setId("separator");
		separatorField.setFieldLabel(labelsBundle.getString("separator"));
		separatorField.setData("size", 2);
		// Seeds the separator field with ';' through DialogFactory.
		DialogFactory.setFieldValue(separatorField, null, null, ";", null);
		separatorField.setValidateOnBlur(false);
		separatorField.setMessageTarget("none");
		separatorField.setFireChangeEventOnSetValue(true);
		// Enabled only when a .csv file is chosen; while disabled, OK sends an empty separator.
		separatorField.setEnabled(false);
		
		fileField.addListener(Events.Change, new Listener<FieldEvent>() {			
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				String value = DialogFactory.getFieldValue(field);
				// For example, "Data.CSV" enables both the separator and OK, while "data.txt"
				// enables only OK and leaves the separator disabled.
				separatorField.setEnabled(!StringUtils.isNullOrEmpty(value) && value.toLowerCase().endsWith(".csv"));
				Button buttonOk = getButtonById(Dialog.OK);
				if (buttonOk != null) {
					buttonOk.setEnabled(!StringUtils.isNullOrEmpty(value));
				}
			}
        });
		
		add(formPanel);
		formPanel.add(fileField, new FormData("100%"));
		formPanel.add(separatorField, new FormData("100%")); 
	}
	
	@Override
	protected void onButtonPressed(Button button) {
		// Without a callback, the press only reaches the base class.
		if (callback != null) {
			if (button.getItemId().equals(Dialog.OK)){					
				String fileValue = DialogFactory.getFieldValue(fileField);
				String separatorValue = "";
				if (separatorField.isEnabled()) {
					separatorValue = DialogFactory.getFieldValue((Field<?>)separatorField);
				}
				// The callback receives the button id, the file value and the separator, in that
				// order.
				callback.onDone(new String[] {button.getItemId(), fileValue, separatorValue});
			} else {
				callback.onCancel(button.getItemId());
			}
		}
		super.onButtonPressed(button);
	}

}
