/*
 * Registers two buttons, each of which obtains a factory through GWT.create and uses it. One
 * builds the hub test widget by its type and adds it to the page. The other looks up
 * ExampleActionManager by name for a message, runs it and shows its event mapping.
 */
package com.emc.x3.example.client;

import com.emc.x3.client.manager.IActionManager;
import com.emc.x3.client.manager.IActionManagerFactory;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IWidgetFactory;
import com.emc.x3.constants.widgets.X3TypeWidgets;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * The two generated factories: a widget created by its type, an action manager by its name.
 */
class ExampleGenerators {

	static void addParts() {
		ExampleEntryPoint.addPart("widget", "Widget factory", () -> {
			IWidgetFactory factory = GWT.create(IWidgetFactory.class);
			RootPanel.get().add(factory.createWidget(X3TypeWidgets.TESTOPENAJAXHUB.getType(), "widget1", "exampleConfig", "example"));
		});
		ExampleEntryPoint.addPart("manager", "Action manager", () -> {
			IActionManagerFactory factory = GWT.create(IActionManagerFactory.class);
			// a message as a widget sends it
			BaseWidget sender = new TestOpenAjaxHubWidget("widget1", "example", X3TypeWidgets.TESTOPENAJAXHUB.getType(), "exampleConfig");
			// The message carries the sending widget and an object id; ExampleActionManager's
			// handleAction shows the message's id.
			IActionManager manager = factory.getManager("ExampleActionManager", new OpenAjaxMessage(sender, "0900000180000301"));
			manager.handleAction();
			// The mapping is looked up under the same manager name, so this shows the entry that
			// ExampleActionManager declares.
			ExampleEntryPoint.show("mapping " + factory.getManagerEventMapping().get("ExampleActionManager"));
		});
	}
}
