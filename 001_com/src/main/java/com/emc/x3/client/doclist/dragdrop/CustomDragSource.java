/*
 * Lets the rows selected in a document list grid be dragged, and reports each drag's start, moves
 * and end on a pub/sub widget. The constructor binds to the container's grid and adds a listener
 * that passes every drag move through DnDUtils and publishes it. onDragStart records the selection
 * as move data through getSelection, then either hands the drag to the ActiveX path or asks
 * DnDUtils to validate it. A rejected drag publishes an ended event instead of a started one. Each
 * publish method reads the grid's selection at the moment it is called, not the selection captured
 * at start.
 */
package com.emc.x3.client.doclist.dragdrop;

import com.emc.d2fs.models.file_details.FileDetails;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.DnDUtils;
import com.emc.x3.client.modules.commons.container.DoclistContainer;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.client.widgets.IX3DragSource;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.SSBGridDragSource;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DragEvent;
import com.extjs.gxt.ui.client.event.DragListener;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.logging.Logger;

public class CustomDragSource extends SSBGridDragSource implements IX3DragSource {
	/**
	 * Labels bundle for the doclist messages
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(CustomDragSource.class.getName(), "DoclistMessages");

	/**
	 * Logging object
	 */
	private final static Logger LOG = Logger.getLogger(CustomDragSource.class.getName());
	
	/**
	 * Parent Container
	 */
	private final DoclistContainer doclistContainer;
	/**
	 * Pub/Sub Widget
	 */
	private final IPubSubWidget widget;
	
	 public IPubSubWidget getWidget() {
		return widget;
	}

	/**
	 * The container supplies the grid that acts as the drag source and the parent id stored with
	 * the dragged items; widget is the channel every drag event is published on.
	 */
	public CustomDragSource(final DoclistContainer doclistContainer, IPubSubWidget widget) {
		super(doclistContainer.getGrid());
		
		this.doclistContainer=doclistContainer;
		this.widget = widget;
		
		DragListener customDraglistener = new DragListener(){
			public void dragMove(DragEvent de) {
				// DnDUtils builds the event from this source's component, data and status proxy,
				// and the result is published as a moved event.
				DNDEvent e = DnDUtils.onDragListenerMove(CustomDragSource.this, de, component, data, statusProxy);
				publishDragMoveEvent(e);
	        }
		};
		
		// Registered on the draggable, so it fires on each mouse move for the whole drag.
		draggable.addDragListener(customDraglistener);
	}
	
	/**
	 * Called after the drop has occurred. Removes the dragged
	 * data only if the drop is handled and the target is a virtual document drop target
	 * 
	 */
	@Override
	protected void onDragDrop(DNDEvent e){
		// The target is recognised only when its toString contains DROP_TARGET, so a null target
		// or a handled drop on another target keeps the rows in the grid.
		if(DnDUtils.handleDropEvent(e) && e.getDropTarget()!=null && e.getDropTarget().toString().contains(DROP_TARGET)){
			super.onDragDrop(e);
		}else{
			LOG.info("Not removing the dragged item from container. Either it's a link operation or the target is not VD widget");
		}
		
	}
	
	private static final String DROP_TARGET = "VirtualDocDropTarget";
	
	/**
	 * Async callback for drag and drop
	 */
	AsyncCallback<List<FileDetails>> asyncCallback = new X3AsyncCallback<List<FileDetails>>() {
		// The fetched file details are handed to DnDUtils to begin an OLE drag.
		public void onSuccess(List<FileDetails> fileDetails) {
			DnDUtils.beginOLEDrag(fileDetails);
		}

		public void onFailure(Throwable e) {
			LOG.info("Drag and drop failed to get file details" + e);
		}

		@Override
		protected String getFailureMessage() {
			// Failure text comes from the doclist bundle key errorWhileGettingDownloadLocation.
			return labelsBundle.getString("errorWhileGettingDownloadLocation");
		}
	};

	/** 
	 * Returns the selected items and stores them as move data
	 */
	public List<ModelData> getSelection(){
		component.getParent();
		List<ModelData> sel = grid.getSelectionModel().getSelectedItems();
		// Move data is stored only when at least one row is selected, with the container's parent
		// id as the source; an empty selection is still logged and returned.
		if (sel.size() > 0){			
			// Store the Dragged Items
			DnDUtils.storeMoveData(sel,doclistContainer.getParentId());
		}
		LOG.info("Selection: "+sel.toString());
		return sel;
	}
	
	/**
	 * Called when drag and drop is initiated. Publishes the drag start
	 * event and begins the drag.
	 * 
	 */
	@Override
	protected void onDragStart(DNDEvent event) {
		List<ModelData>sel = getSelection();

		// When the ActiveX path takes the drag, the method returns without publishing a start
		// event or calling super, so no GXT drag begins.
		if (DnDUtils.activeXHandleDrag(event)) {
			List<String> dragids = DnDUtils.getSelectedDocs(sel);
			if (dragids.isEmpty()) {
				return;
			}
			return;
		}

		// A false result cancels the drag: an ended event is published and super is never called.
		if (!DnDUtils.onDragStart(this, event, sel, labelsBundle, grid.getStore())) {
			this.publishDragStopEvent(event);
			return;
		}
		// The started event goes out before super.onDragStart, so subscribers hear of the drag
		// before the base class runs.
		this.publishDragStartEvent(event);
		super.onDragStart(event);
	}
	
	/**
	 * Publish drag stop event.
	 */
	@Override
	protected void onDragFail(DNDEvent event) {
		// A failed drag publishes the same ended event as a rejected start.
		this.publishDragStopEvent(event);
		super.onDragFail(event);
	}
	
	/**
	 * Publish drag start 
	 */
	public void publishDragStartEvent(DNDEvent event) {
		List<ModelData> sel = grid.getSelectionModel().getSelectedItems();
		DnDUtils.publishDragDropEvent(widget, X3PubSubEvents.D2_EVENT_DRAG_DROP_STARTED, event, sel);
	}

	/**
	 * Publish drag Stop
	 */
	public void publishDragStopEvent(DNDEvent event) {
		List<ModelData> sel = grid.getSelectionModel().getSelectedItems();
		DnDUtils.publishDragDropEvent(widget, X3PubSubEvents.D2_EVENT_DRAG_DROP_ENDED, event, sel);
	}
	
	public void publishDragMoveEvent(DNDEvent event) {
		List<ModelData> sel = grid.getSelectionModel().getSelectedItems();
		DnDUtils.publishDragDropEvent(widget, X3PubSubEvents.D2_EVENT_DRAG_DROP_MOVED, event, sel);
	}
	
	/**
	 * Returns the id of the container
	 */
	public String getSourceId() {
		// The parent must be a DoclistContainer; any other parent type makes the cast throw
		// ClassCastException.
		DoclistContainer container = (DoclistContainer)(DoclistContainer)this.getComponent().getParent();
		return container.getParentId();
	}

	/**
	 * Returns the uid of the container
	 */
	public String getSourceContainerUid() {
		// Uses the same parent lookup as getSourceId but returns the controller's container uid.
		DoclistContainer container = (DoclistContainer)(DoclistContainer)this.getComponent().getParent();
		return container.getController().getContainerUid();
	}	
}
