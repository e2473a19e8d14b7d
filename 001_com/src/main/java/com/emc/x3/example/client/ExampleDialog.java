package com.emc.x3.example.client;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.exceptions.X3InterfaceBuilderException;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.container.FluidContainer;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.builder.ComponentUtils;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.ErrorFieldBean;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.emc.x3.client.dialog.custom.ExportDataDialog;
import com.emc.x3.client.dialog.custom.ImportDataDialog;
import com.emc.x3.client.window.X3Window;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The example's side of a dialog built by the library: what a product widget hands in as {@link IDialog}. As a dialog
 * of the product, it is the window that the library builds the dialog's XML into.
 */
public class ExampleDialog extends X3Window implements IDialog {

	/** The dialog's XML, as D2 would send it. */
	interface Xml extends ClientBundle {
		@Source("ExampleDialog.xml")
		TextResource dialog();
	}

	private final List<Button> eventActionButtons = new ArrayList<Button>();

	/** Builds the dialog from its XML and shows it, then lets the library wire its fields. */
	void open() {
		DialogBuilder builder = DialogBuilder.getInstance();
		builder.initAssistance(null, ContextInfoController.getInstance().getContextUid());
		builder.setDialogArguments(new HashMap<String, String>());
		FormPanel form;
		try {
			form = builder.createDialogPage(this, GWT.<Xml>create(Xml.class).dialog().getText(), null, false, false);
		} catch (X3InterfaceBuilderException e) {
			ExampleEntryPoint.show("dialog failed: " + e.getMessage());
			return;
		}
		setLayout(new FitLayout());
		// the e-mail list is a send-by-mail field, whose assistance lists users and adds addresses
		ComponentUtils.getComponent(form, "mailto").setData(XmlDialogConstants.KEY_USER_EMAIL, true);
		// the list assistance shows the event-action buttons handed in
		Button notify = new Button("Notify");
		notify.setItemId("notify");
		notify.setData("event-action", "notifySelected");
		addEventActionButton(notify);
		add(new FluidContainer(this, form));
		show();
		ExampleSearchFields.handIn(form);
		// a grid in a tab never opened gives its values only once the tabs are rendered
		builder.forceRenderingTabItems();
		builder.addFieldListeners();
		builder.calculateLabelWidth();
		builder.evalConditions(null);
	}

	/** OK hands the values on once the library finds them valid; Cancel closes. */
	@Override
	public void doButtonAction(Button button) {
		DialogBuilder builder = DialogBuilder.getInstance();
		if (ACTION_VALID.equals(button.getData("action"))) {
			List<ErrorFieldBean> errors = builder.validateFields();
			if (!errors.isEmpty()) {
				StringBuilder message = new StringBuilder();
				for (ErrorFieldBean error : errors) {
					message.append(message.length() == 0 ? "" : "<br/>").append(error.getErrorMessage());
				}
				builder.showAlertDialog(getHeadingHtml(), message.toString(), MessageFactory.ICON_WARNING, -1, -1, null, null);
				return;
			}
			List<Attribute> attributes = builder.getValues();
			if (!ExampleSearchFields.addCriteria(this, attributes)) {
				return;
			}
			StringBuilder values = new StringBuilder();
			for (Attribute value : attributes) {
				values.append(values.length() == 0 ? "" : "; ").append(value.getName()).append('=').append(value.getValue());
			}
			ExampleEntryPoint.show("dialog " + button.getItemId() + ": " + values);
		}
		hide();
	}

	@Override
	public void retrieveFieldOptionsData(Field<?> field, SimpleCallback callback) {
		answer(field, "options", callback);
	}

	@Override
	public void retrieveFieldTaxonomyData(Field<?> field, SimpleCallback callback) {
		answer(field, "taxonomy", callback);
	}

	/** Answers later, as the product's dialog service would: the field's options, or the entries of its taxonomy. */
	private static void answer(Field<?> field, String kind, SimpleCallback callback) {
		Scheduler.get().scheduleDeferred(() -> {
			String xml = "<" + kind + ">" + options(field.getId()) + "</" + kind + ">";
			try {
				if ("taxonomy".equals(kind)) {
					DialogBuilder.getInstance().updateTaxonomyData(field, xml, true);
				} else {
					DialogBuilder.getInstance().updateOptionsData(field, xml, true);
				}
				callback.onDone();
			} catch (X3InterfaceBuilderException e) {
				callback.onError(e);
			}
		});
	}

	/** The options (or taxonomy entries) of the fields that ask them when needed. */
	private static String options(String fieldId) {
		switch (fieldId) {
		case "status":
			return "<o v='draft' l='Draft'/><o v='review' l='In review'/><o v='approved' l='Approved'/>";
		case "program":
			return "<e v0='apollo' l0='Apollo'/><e v0='hermes' l0='Hermes'/>";
		case "keywords":
			return "<o v='launcher' l='Launcher'/><o v='telemetry' l='Telemetry'/><o v='vibration' l='Vibration'/>";
		case "mailto":
			return "<o v='jsmith@d2demo.com' l='John Smith'/><o v='mlee@d2demo.com' l='Mary Lee'/><o v='akumar@d2demo.com' l='Anil Kumar'/>";
		default:
			return "";
		}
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
		ExampleEntryPoint.show("event action " + extendedAttr + " of " + field.getId());
	}

	@Override
	public void doAssistanceEventAction(Button button, List<Attribute> attributes) {
		ExampleEntryPoint.show("assistance event " + button.getData("event-action") + ": "
				+ attributes.stream().map(a -> a.getName() + "=" + a.getValue()).collect(Collectors.joining("; ")));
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
