package com.emc.x3.example.client;

import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.widgets.BaseWidget;

/**
 * A product widget as the widget factory creates it by type (one of X3TypeWidgets' types): shows what it was given.
 */
public class TestOpenAjaxHubWidget extends BaseWidget {

	private final BaseController controller = new BaseController(this) {
	};

	public TestOpenAjaxHubWidget(String widgetId, String containerUid, String widgetType, String configName) {
		super(widgetId, containerUid, widgetType, configName);
		setHeadingHtml(widgetType);
		addText("id " + widgetId + ", config " + configName + ", container " + containerUid);
	}

	@Override
	public BaseController getController() {
		return controller;
	}
}
