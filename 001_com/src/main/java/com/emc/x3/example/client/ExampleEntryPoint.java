package com.emc.x3.example.client;

import com.emc.x3.client.common.callback.Callback;
import com.emc.d2fs.utils.Parameters;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * The library's example: the side that the product's other widgets hand in (IDialog, controllers, dialog XML), one
 * button a part, each opening the real library class. What the parts give back is shown under the buttons.
 */
public class ExampleEntryPoint implements EntryPoint {

	private static final FlowPanel RESULT = new FlowPanel();

	private static final FlowPanel BUTTONS = new FlowPanel();

	@Override
	public void onModuleLoad() {
		RESULT.getElement().setId("example-result");
		ExampleDialog dialog = new ExampleDialog();
		addPart("export", "Export data", () -> dialog.exportValues("selectedLabels=Apollo¬Hermes&selectedValues=a¬h"));
		addPart("import", "Import data", () -> dialog.importValues(null, null));
		addPart("dialog", "Dialog from XML", () -> new ExampleDialog().open());
		ExampleMessages.addParts();
		ExampleGenerators.addParts();
		ExampleMenus.addParts();
		ExampleSearch.addParts();
		ExampleDoclist.addParts();
		ExampleDocbrowser.addParts();
		ExampleDownload.addParts();
		ExampleDropTarget.addParts();
		RootPanel.get().add(BUTTONS);
		RootPanel.get().add(RESULT);
	}

	/** A button that opens a part. */
	static void addPart(String id, String text, Runnable open) {
		Button button = new Button(text, new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				open.run();
			}
		});
		button.setId("example-" + id);
		BUTTONS.add(button);
	}

	/** Shows what a part gave back, a line each. */
	static void show(String text) {
		RESULT.add(new Label(text));
	}

	/** A callback showing its result, joined with "|", or its cancel. */
	static Callback<String> showingCallback(final String name) {
		return new Callback<String>() {
			public void onDone(String... result) {
				show(name + " done: " + String.join("|", result));
			}

			public void onError(Throwable t) {
				show(name + " failed: " + t.getMessage());
			}

			public void onCancel(String reason) {
				show(name + " cancelled: " + reason);
			}

			public void setParameters(Parameters params) {
			}
		};
	}
}
