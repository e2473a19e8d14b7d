/*
 * Registers five example parts with ExampleEntryPoint. Four of them open a message box through the
 * DialogBuilder singleton and report how it was closed through one shared listener. The fifth
 * makes an RPC call whose failure is left to the callback class.
 */
package com.emc.x3.example.client;

import com.emc.d2fs.models.item.DocItems;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsService;
import com.emc.x3.client.services.relation.RpcAssistanceRelationsServiceAsync;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.google.gwt.core.client.GWT;

/**
 * The library's message boxes: one from a message XML, confirm, alert, prompt, and the error box of a failed call.
 */
class ExampleMessages {

	/** Shows which button closed a box, and a prompt's value. */
	private static final Listener<MessageBoxEvent> SHOW_ANSWER = new Listener<MessageBoxEvent>() {
		public void handleEvent(MessageBoxEvent be) {
			// Boxes other than the prompt carry no value, so the suffix is empty; the prompt
			// opened below, accepted with its default, adds ": Apollo".
			ExampleEntryPoint.show(be.getMessageBox().getType() + " " + be.getButtonClicked().getItemId()
					+ (be.getValue() == null ? "" : ": " + be.getValue()));
		}
	};

	static void addParts() {
		// This box is described by message XML instead of separate title and text arguments.
		ExampleEntryPoint.addPart("messagebox", "Message box", () -> DialogBuilder.getInstance().showMessageBox(
				"<success title=\"Import\" message=\"12 documents imported.\"/>", SHOW_ANSWER));
		ExampleEntryPoint.addPart("confirm", "Confirm", () -> DialogBuilder.getInstance().showConfirmDialog("Delete",
				"Delete the document?", "YES_NO", -1, -1, SHOW_ANSWER));
		ExampleEntryPoint.addPart("alert", "Alert", () -> DialogBuilder.getInstance().showAlertDialog("Checkout",
				"The document is checked out.", MessageFactory.ICON_WARNING, -1, -1, null, SHOW_ANSWER));
		ExampleEntryPoint.addPart("prompt", "Prompt", () -> DialogBuilder.getInstance().showPromptDialog("Rename",
				"New name", "Apollo", MessageFactory.ICON_EDIT, false, null, -1, -1, SHOW_ANSWER));
		ExampleEntryPoint.addPart("failure", "Failed call", () -> {
			RpcAssistanceRelationsServiceAsync service = GWT.create(RpcAssistanceRelationsService.class);
			service.getDetailsContent(ContextInfoController.getInstance().getContextUid(), "relations",
					"0900000000000bad", new X3AsyncCallback<DocItems>() {
						// Only onSuccess is written here, so a failed call goes to
						// X3AsyncCallback's own onFailure.
						public void onSuccess(DocItems result) {
							ExampleEntryPoint.show("relations: " + result.getItems().size());
						}
					});
		});
	}
}
