/*
 * Shows a modal dialog with OK and Cancel buttons and two vertical radio buttons, XLSX (checked at
 * start) and XLS. OK calls the handleExportToExcelOk hook, which does nothing here, and then hides
 * the dialog. Callers read the choice through isExcel, isXLS or getSelectedRadio.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.emc.d2fs.models.option.Option;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.google.gwt.user.client.Element;

import java.util.List;
import java.util.logging.Logger;

public class ExportToExcelDialog extends X3Dialog {
	private RadioGroup exportFormatGroup;
	private Radio xlsx, xls;
	private final Logger logger = Logger.getLogger(this.getClass().toString());
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(ExportToExcelDialog.class
			.getName(), "ColumnMessages");

	public ExportToExcelDialog(final DataProxy<List<Option>> typeProxy, final DataProxy<List<Option>> srcProxy,
							   final DataProxy<List<Option>> selectProxy) {
		setHeadingHtml(labelsBundle.getString("exportTitle"));
		setMinWidth(300);
		setMinHeight(180);
		exportFormatGroup = new RadioGroup("exportFormat");
		this.add(exportFormatGroup);
		setModal(true);
		setClosable(false);
		setBlinkModal(true);
		setLayout(new BorderLayout());
		setBodyBorder(false);
		setButtons(X3Dialog.OKCANCEL);
		setHideOnButtonClick(true);
		exportFormatGroup.setFieldLabel("Export as ");

		// XLSX starts checked so the group has a value before the user picks anything.
		xlsx = new Radio();
		xlsx.setBoxLabel("XLSX");
		xlsx.setEnabled(true);
		xlsx.setValue(true);
		xlsx.enable();
		// The field labels "xlsx" and "xls" are the strings getSelectedRadio returns.
		xlsx.setFieldLabel("xlsx");
		xls = new Radio();
		xls.setBoxLabel("XLS");
		xls.setFieldLabel("xls");


		exportFormatGroup.setSpacing(10);
		exportFormatGroup.setPosition(20, 0);
		exportFormatGroup.setOrientation(Style.Orientation.VERTICAL);
		exportFormatGroup.add(xlsx);
		exportFormatGroup.add(xls);
		exportFormatGroup.setEnabled(true);

		Button okButton = getButtonById(X3Dialog.OK);
		okButton.setId("ok-button");
		okButton.addListener(Events.OnClick, new Listener<ButtonEvent>() {

			// The hook runs before hide, so it can still read the radio state.
			public void handleEvent(ButtonEvent be) {
				handleExportToExcelOk();
				ExportToExcelDialog.this.hide();

			}
		});
		Button cancelButton = getButtonById(X3Dialog.CANCEL);
		cancelButton.setId("cancel-button");

	}

	@Override
	protected boolean preventHideMessageEvent() {
		return false;
	}

	/**
	 * Hook for subclasses to act on the chosen format; empty here.
	 */
	protected void handleExportToExcelOk() {
	}

	@Override
	protected void onRender(Element parent, int pos) {

		super.onRender(parent, pos);
	}


	public boolean isExcel() {
		logger.info("Excel selection value is " + xlsx.getValue());
		return xlsx.getValue();
	}

	public boolean isXLS() {
		logger.info("Csv selection value is " + xls.getValue());
		return xls.getValue();
	}
	/**
	 * Returns the field label of the checked radio, "xlsx" or "xls". The group holds only these
	 * two radios and XLSX starts checked.
	 */
	public String getSelectedRadio(){
		return exportFormatGroup.getValue().getFieldLabel();
	}

}
