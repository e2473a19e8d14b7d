package com.emc.x3.example.client;

import com.emc.x3.client.common.utils.DnDUtils;
import com.emc.x3.client.common.utils.PortalUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.controller.BaseController;
import com.emc.x3.client.modules.commons.clipboard.ClipboardControllerBase;
import com.emc.x3.client.openajaxhub.OpenAjaxCallback;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.BaseWidget;
import com.emc.x3.client.widgets.IX3DropTarget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.extjs.gxt.ui.client.dnd.DropTarget;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * A folder widget as the product's, where rows of the lists are dropped: Specifications, a folder of the stand-in's
 * data. It hands each drop to the library's rules (DnDUtils.handleAppendDrop), which publish the cut of the rows from
 * their folder and their paste into this one, or refuse the drop.
 */
class ExampleDropTarget extends BaseWidget implements IX3DropTarget {

	/** The folder that takes the drops, and its parent: Specifications, in Apollo. */
	private static final String FOLDER_ID = "0b00000180000202";
	private static final String PARENT_ID = "0b00000180000201";

	private final BaseController controller = new BaseController(this) {
	};

	static void addParts() {
		new HubWidget();
		ExampleEntryPoint.addPart("drop-target", "Drop target", () -> RootPanel.get().add(new ExampleDropTarget()));
	}

	private ExampleDropTarget() {
		super("folder1", ContextInfoController.getInstance().getContextUid(), "FolderWidget");
		setId("example-drop-target-widget");
		setHeadingHtml("Specifications");
		setSize(300, 80);
		addText("Drop documents here");
		new DropTarget(this) {
			@Override
			protected void onDragMove(DNDEvent event) {
				DnDUtils.updateDragStatus(event);
			}

			@Override
			protected void onDragDrop(DNDEvent event) {
				DnDUtils.handleAppendDrop(event, FOLDER_ID, PARENT_ID, ExampleDropTarget.this, DnDUtils.isCopyKey(event));
			}
		};
	}

	@Override
	public BaseController getController() {
		return controller;
	}

	@Override
	public String getTargetContainerUid() {
		return getContainerUid();
	}

	@Override
	public void publishDragStopEvent(String[] widgetIds, DNDEvent dom) {
		DnDUtils.publishDragDropEvent(this, X3PubSubEvents.D2_EVENT_DRAG_DROP_ENDED, dom, widgetIds);
	}

	/**
	 * The host's drag-and-drop widget (DndWidget), which the drag events target, as the product's host page holds it:
	 * it shows them, with the cut, the paste and the clipboard's answer that a drop publishes.
	 */
	private static class HubWidget extends BaseWidget {

		private final BaseController controller = new BaseController(this) {
		};

		HubWidget() {
			super(X3InternalWidgets.DND.toString(), PortalUtils.PORTAL_CONTAINER_UID, X3InternalWidgets.DND.toString());
			X3PubSubEvents[] events = { X3PubSubEvents.D2_EVENT_DRAG_DROP_STARTED, X3PubSubEvents.D2_EVENT_DRAG_DROP_ENDED,
					X3PubSubEvents.D2_ACTION_CUT, X3PubSubEvents.D2_ACTION_COPY, X3PubSubEvents.D2_ACTION_PASTE,
					X3PubSubEvents.D2_ACTION_CLIPBOARD_CHANGED };
			for (X3PubSubEvents event : events) {
				controller.subscribeToEvent(event, new OpenAjaxCallback(this, true) {
					@Override
					public void onReceive(X3PubSubEvents event, OpenAjaxMessage message) {
						String[] ids = message.getIds();
						String parentId = message.getParameter("parentId");
						String value = message.getParameter(ClipboardControllerBase.PARAM_CB_VALUE);
						ExampleEntryPoint.show("hub " + event + " " + (ids == null ? "" : String.join(",", ids))
								+ (parentId == null ? "" : " parentId=" + parentId) + (value == null ? "" : " clipboard=" + value));
					}
				});
			}
		}

		@Override
		public BaseController getController() {
			return controller;
		}
	}
}
