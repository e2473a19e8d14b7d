package com.emc.x3.example.client;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.custom.ExportDataDialog;
import com.emc.x3.client.dialog.custom.ImportDataDialog;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * The example's side of a dialog built by the library: what a product widget hands in as {@link IDialog}.
 */
public class ExampleDialog implements IDialog {

	private final List<Button> eventActionButtons = new ArrayList<Button>();

	@Override
	public void doButtonAction(Button button) {
	}

	@Override
	public void retrieveFieldOptionsData(Field<?> field, SimpleCallback callback) {
	}

	@Override
	public void retrieveFieldTaxonomyData(Field<?> field, SimpleCallback callback) {
	}

	/** Asks the format, as the product does before it exports the values of the type (the list's selection). */
	@Override
	public void exportValues(String type) {
		new ExportDataDialog(null, ExampleEntryPoint.showingCallback("export " + type)).show();
	}

	/** Asks the file and separator to import, then hands on to the done callback. */
	@Override
	public void importValues(Field<?> field, final SimpleCallback doneCallback) {
		new ImportDataDialog(PortalUtils.PORTAL_CONTAINER_UID, null, ExampleEntryPoint.showingCallback("import")).show();
		if (doneCallback != null) {
			doneCallback.onDone();
		}
	}

	@Override
	public void doEventAction(Field<?> field, String extendedAttr) {
	}

	@Override
	public void doAssistanceEventAction(Button button, List<Attribute> attributes) {
	}

	@Override
	public List<Button> getEventActionButtons() {
		return eventActionButtons;
	}

	@Override
	public void addEventActionButton(Button button) {
		eventActionButtons.add(button);
	}

	@Override
	public void clearEventActionButtons() {
		eventActionButtons.clear();
	}

	@Override
	public void retrieveIsMemberOfGroup(Component origin, List<Attribute> groups, DialogBuilder.ConditionType condition,
			SimpleCallback callback) {
	}
}
