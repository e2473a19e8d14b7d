package com.emc.x3.example.client;

import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * The page's download widget, as the product's: when an export URL is published on the hub
 * (D2_ACTION_EXPORT_FROM_URL), it opens the URL in a hidden frame, which downloads the file.
 */
class ExampleDownload extends BaseWidget {

	private final BaseController controller = new BaseController(this) {
	};

	static void addParts() {
		new ExampleDownload();
	}

	private ExampleDownload() {
		super("download1", PortalUtils.PORTAL_CONTAINER_UID, "DownloadWidget");
		controller.subscribeToEvent(X3PubSubEvents.D2_ACTION_EXPORT_FROM_URL, new OpenAjaxCallback(this, true) {
			@Override
			public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
				Frame frame = new Frame(message.getValue());
				frame.setVisible(false);
				RootPanel.get().add(frame);
				ExampleEntryPoint.show("download " + message.getId());
			}
		});
	}

	@Override
	public BaseController getController() {
		return controller;
	}
}
