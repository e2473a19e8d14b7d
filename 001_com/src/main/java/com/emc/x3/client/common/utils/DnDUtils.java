package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.file_details.FileDetails;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.context.ContextInfoController;
import com.emc.x3.client.dnd.VitualDocBaseDragSource;
import com.emc.x3.client.doclist.dragdrop.CustomDragSource;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.widgets.IPubSubWidget;
import com.emc.x3.client.widgets.IX3DragSource;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.constants.widgets.X3InternalWidgets;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.DragSource;
import com.extjs.gxt.ui.client.dnd.StatusProxy;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DragEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.DOM;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DnDUtils {

	private static final Logger LOG = Logger.getLogger(DnDUtils.class.getName());

	public static final String DND_CLIENT_X = "dnd_client_x";
	public static final String DND_CLIENT_Y = "dnd_client_y";
	public static final String DND_KEY_CODE = "dnd_key_code";
	public static final String DND_OPERATION = "dnd_operation";

	private static final int DND_POLLING_TIME = 100;
	/**
	 * One timestamp shared by all widgets, so the throttle applies across every drag source on the
	 * page, not per widget.
	 */
	private static long lastDndTime = 0;

	public static String configName = null;

	/*
	 * In case DND is done for multiple selection on the model data
	 */
	public static void publishDragDropEvent(IPubSubWidget widget, X3PubSubEvents x3PubSubEvents, DNDEvent dndEvent,
			List<ModelData> sel) {
		String[] ids = new String[sel.size()];
		for (int i = 0; i < sel.size(); i++) {
			ids[i] = (String) sel.get(i).get("id");
		}    	
		publishDragDropEvent(widget, x3PubSubEvents, dndEvent, ids);
	}
	
	/*
	 * In case DND is done for multiple selection on the Bean model data
	 */
	public static void publishDragDropEventBean(IPubSubWidget widget, X3PubSubEvents x3PubSubEvents, DNDEvent dndEvent,
			List<BeanModel> sel) {
		String[] ids = new String[sel.size()];
		for (int i = 0; i < sel.size(); i++) {
			ids[i] = (String) sel.get(i).get("id");
		}    	
		publishDragDropEvent(widget, x3PubSubEvents, dndEvent, ids);
	}

	public static void publishDragDropEvent(IPubSubWidget widget, X3PubSubEvents x3PubSubEvents, DNDEvent dndEvent,
			String... ids) {
		long currentTime = System.currentTimeMillis();
		// MOVED events are throttled to one per 100 ms: with a MOVED published at t=1000, one at
		// t=1050 is dropped and one at t=1101 goes out. Every other event type is always published
		// and also resets the timer, so a MOVED arriving within 100 ms of an ENDED is dropped.
		if ((currentTime - lastDndTime > DND_POLLING_TIME) || !X3PubSubEvents.D2_EVENT_DRAG_DROP_MOVED.equals(x3PubSubEvents)) {
			lastDndTime = currentTime;
			OpenAjaxMessage message = new OpenAjaxMessage(widget, ids);
			
			// this is a special behavior for handling Interrepository drag&drop
			// we need to set the source containerUid here directly
			try {
				// A null dndEvent throws here and is only logged. The message is still published,
				// without container uid or client parameters.
				if(dndEvent.getSource() != null && dndEvent.getSource() instanceof IX3DragSource){
					message.setContainerUid(((IX3DragSource)dndEvent.getDragSource()).getSourceContainerUid());
				}				
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Error while trying to specify the container uid of the dragged object ", e);
			}
			
			message.setTargetId(X3InternalWidgets.DND.toString());
			if (dndEvent != null) {
				message.setParameter(DND_CLIENT_X, dndEvent.getClientX());
				message.setParameter(DND_CLIENT_Y, dndEvent.getClientY());
				message.setParameter(DND_KEY_CODE, dndEvent.getKeyCode());
				// A missing operation is sent as a null parameter, not omitted.
				message.setParameter(DND_OPERATION, dndEvent.getOperation() != null ? dndEvent.getOperation().toString() : null);
			}
			message.setVolatile(true);
			widget.publish(x3PubSubEvents, message);
		} else {
			LOG.finest("Polling Dnd Events");
		}
	}
	
	public static void publishInterRepositoryDropEvent(IPubSubWidget widget, String sourceUid, ArrayList<String> sourceIds, String sourceParentId, String targetUid, String targetId, String targetParentId, boolean copy, boolean pasteAsLink) {
		/*
		 * This is needed for moving objects across different repositories.
		 * We execute clipboard.cut if copy = false or clipboard.copy if copy = true on the source and set the ids.
		 * This way clipboard will be filled with objects to copy/move into repository.
		 * After that we can execute clipboard.paste/clipboard.pasteLink with targetId and targetContainerUid to add
		 * the objects of the clipboard to the target folder.
		 */
		
		// Copy or Cut
		OpenAjaxMessage messageForCopy = new OpenAjaxMessage(widget);
		messageForCopy.setContainerUid(sourceUid);
		messageForCopy.setIds(sourceIds.toArray(new String[sourceIds.size()]));
		// A null source parent becomes "", while the target parent at the paste step is passed
		// through unchanged and may be null.
		messageForCopy.setParameter("parentId", sourceParentId != null ? sourceParentId : "");
		messageForCopy.setVolatile(true);
		// The copy or cut must be published before the paste, because the paste works on the
		// clipboard this first message fills.
		widget.publish(copy ? X3PubSubEvents.D2_ACTION_COPY : X3PubSubEvents.D2_ACTION_CUT, messageForCopy);				

		// Paste or Paste as link
		OpenAjaxMessage messageForPaste = new OpenAjaxMessage(widget, targetId != null ? targetId : "");
		
		if (pasteAsLink) { 
			// A link paste also needs the source container uid, since the link points back into
			// the source repository.
			messageForPaste.setParameter("clipboard-containerUid", sourceUid);
		}
		
		messageForPaste.setContainerUid(targetUid);
		messageForPaste.setParameter("parentId", targetParentId);
		messageForPaste.setVolatile(true);
		widget.publish(pasteAsLink ? X3PubSubEvents.D2_ACTION_PASTE_LINK : X3PubSubEvents.D2_ACTION_PASTE, messageForPaste);			
	}
	
	/*
	 * This method return us whether user want to drop the items in his current
	 * repository
	 */
	public static boolean isInternalDropAllowed(String sourceUid, String targetUid, ArrayList<String> ids) {
		boolean isSameRepository = ContextUtils.getInstance().isUidsFromSameRepository(sourceUid, targetUid);
		// This boolean variables are internally used to check if getting
		// intrepository drop or NOT.
		boolean hasFolder = false;
		boolean hasMultipleFolder = false;
		boolean hasFile = false;
		boolean hasMultipleFile = false;
		// ID
		// 0c 32
		// for canonical with ObjId
		// 0c 2b 6875 b180 0233 8007 workflow template
		// 0c 2b 6875 b180 0126 a607 folder def
		// for canonical with Name
		// 0c 2f 3635 6475 6964 3a33 6635 6630 3235 3635 3663 6365 3632 3330 3330 3361
		// 0b 34 0083 7595 8001 4863

		// NOTE: folder without ObjId would appear as a file
		for (String id : ids) {
			// Only the prefix decides: ids starting with "0c" or "0b" count as folders, and every
			// other id counts as a file.
			if (id.startsWith("0c") || id.startsWith("0b")) {
				if (hasFolder) {
					hasMultipleFolder = true;
				}
				hasFolder = true;
			} else {
				if (hasFile) {
					hasMultipleFile = true;
				}
				hasFile = true;
			}
		}
		// Mixing folders and files is always refused. Two or more folders are refused only across
		// repositories. A single folder, any number of files, or an empty list is allowed.
		if ((hasFolder && hasFile) || (hasMultipleFolder && !isSameRepository)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean allowDropItem(DNDEvent event) {
		// Every rule below is checked without an early return. Any single rule can veto, and none
		// can re-allow.
		boolean allowDropItem = true;

		DragSource src = (DragSource) event.getDragSource();

		// only IX3DragSource's are used for DND due to the need of additional data attributes
		if ( !(src instanceof IX3DragSource) ) {
			allowDropItem = false;
		}
		// no DND is possible if the source is a Favorites Widget
		if (src instanceof CustomDragSource) {
			CustomDragSource custSrc = (CustomDragSource) src;
			if (custSrc.getWidget().getWidgetType().equalsIgnoreCase("FavoritesWidget")) {
				allowDropItem = false;
			}
		}
		
		// it is not allowed to drag an item out of a virtual document
		Object objSrc = event.getSource();
		if (objSrc instanceof VitualDocBaseDragSource) {
			allowDropItem = false;
		}
				
		// we don't allow dragging a complete selection when one of the keys is pressed down
		// only a single item selection is possible in this case
		if (isCtrlOrMeta(event.isControlKey())) {
			// drop not allowed if shift is pressed, since we require
			// Shift AND Ctrl as the modifier an single item selection
			if (event.isShiftKey()) {
				allowDropItem = false;
			}
			
			// With ctrl or the meta flag down, the drop is allowed only if the platform's own
			// control key (command on Mac, ctrl elsewhere) is set on the native event.
			if (!isOSSpecificControlKey(event)) {
				allowDropItem = false;
			}
		}
		
		// Shift+Alt is left to the browser, matching browserDragsItem.
		if( event.isShiftKey() && event.isAltKey() ) {
			allowDropItem = false;
		}
		
		
		return allowDropItem;

	}

	/** returns true if the event was generated with the platform depending ctrl-Key.
	 * This is the ctrl-Key in case of Windows and the command-key (meta) for Mac.
	 * @param event, can be null
	 */
	public static boolean isOSSpecificControlKey(DNDEvent event) {
		
		final boolean isMac = X3UserAgentUtils.getBrowserOS().compareTo(UserAgentUtils.BrowserOS.MAC_OSX) == 0;

		if (isMac) {					
			return event == null ? false : DOM.eventGetMetaKey(event.getEvent());
		} else {
			return event == null ? false : DOM.eventGetCtrlKey(event.getEvent());
		}

	}
	
	/**
	 * Key for copying an item (on Win ctrl + drag, on Mac alt + drag).
	 */
	public static boolean isCopyKey(DNDEvent event) {
		
		final boolean isMac = X3UserAgentUtils.getBrowserOS().compareTo(UserAgentUtils.BrowserOS.MAC_OSX) == 0;
		
		if (isMac) {
			return event == null ? false : DOM.eventGetAltKey(event.getEvent());

		} else {
			return event.isControlKey();
		}
	}

	/**
	 * Key for creating a link (on Windows alt + drag, on Mac cmd + drag)
	 */
	public static boolean isLinkKey(DNDEvent event) {

		final boolean isMac = X3UserAgentUtils.getBrowserOS().compareTo(UserAgentUtils.BrowserOS.MAC_OSX) == 0;

		if (isMac) {
			return event == null ? false : DOM.eventGetMetaKey(event.getEvent());
		} else {
			return event.isAltKey();
		}
	}
	
	
	/**
	 * returns true if the OS is Mac and the event was generated with the Control-Key.
	 */
	public static boolean isMacControlKey(DNDEvent event) {
		
		final boolean isMac = X3UserAgentUtils.getBrowserOS().compareTo(UserAgentUtils.BrowserOS.MAC_OSX) == 0;

		if (isMac) {					
			return event == null ? false : DOM.eventGetCtrlKey(event.getEvent());
		} else {
			return false;
		}
		
	}
	
	/**
	 * returns true if Client should not overrule the D&D behavior of the browser.
	 */
	public static boolean browserDragsItem(boolean isShiftKeyDown, boolean isAltKeyDown, boolean isControlKeyDown) {

		boolean browserDragsItem = false;

		// These combinations must stay in step with onDragStart and allowDropItem, which refuse or
		// cancel the same ones.
		if ( isShiftKeyDown && isAltKeyDown) {
			browserDragsItem = true;
		}

		if (isShiftKeyDown && isCtrlOrMeta(isControlKeyDown)) {
			// With the ActiveX drag enabled, Shift+Ctrl is handled by activeXHandleDrag instead of
			// the browser.
			if (!X3UserAgentUtils.isActiveXDragAndDrop()) { // ActiveX plug-in overrules the browser D&D behavior.
				browserDragsItem = true;
			}
		}

		return browserDragsItem;

	}

	
	/** sets the DND status according to the event's state. Defined to have one and only one implementation
	 * for updateDragStatus function required by Grid, Tree, etc.
	 */
	public static void updateDragStatus(DNDEvent event) {
		
		// Icons: nodrop when refused, ok-add for copy, ok for link. A plain move shows ok only
		// when the first item comes from the current repository, otherwise ok-add, because
		// isCopyEvent turns that drop into a copy.
		if ( !DnDUtils.allowDropItem(event) ) {
			// in case of the event is canceled, for expample in case of performing
			// a multiple selection dragging, a "no drop icon" must be visible
			event.getStatus().setStatus(true, "x-dd-drop-nodrop");
			
		} else {
		
			if(isCopyKey(event) || event.getOperation() == DND.Operation.COPY){
				// Ctrl is pressed
				event.getStatus().setStatus(true, "x-dd-drop-ok-add");
			} else {
				if(isLinkKey(event)){
					event.getStatus().setStatus(true, "x-dd-drop-ok");
			} else {
					@SuppressWarnings("unchecked")
					ArrayList<BeanModel> droppedItems = (ArrayList<BeanModel>) event.getData();
					// Only the first dropped item is inspected, so an empty data list throws here.
					String sourceDocbaseId = (String)droppedItems.get(0).get("repositoryId");
					if (ContextInfoController.getInstance().isRepositoryId(sourceDocbaseId)) {
						event.getStatus().setStatus(true, "x-dd-drop-ok");
					} else {
						event.getStatus().setStatus(true, "x-dd-drop-ok-add");    						
					}
				}
		    }
		}
	}
	
	
	/*
	 * Returns true if the drop operation has to be interpreted as copy. 
	 * Evaluates the boolean parameters. In case that doesn't allow a decision,
	 * the repository id of the first item is evaluated.
	 */
	public static boolean isCopyEvent(boolean copyItem, boolean pasteAsLink, ArrayList<BeanModel> droppedItems) {
		boolean isCopy = copyItem;
		// The repository check runs only when neither copy nor link was requested. It reads the
		// first item's repositoryId, set by storeMoveData.
		if (!isCopy && !pasteAsLink) {
			// Inter repository drop if sourceDocbaseId is different than current docbase
			String sourceDocbaseId = (String) droppedItems.get(0).get("repositoryId");
			if (!ContextInfoController.getInstance().isRepositoryId(sourceDocbaseId)) {
				isCopy = true;
			}
		}
		return isCopy;
	}

		
	/*
	 * Handles the drop event by publishing events according to the given parameters.
	 * Evaluates whether the drop event should be handled as a inter repository drop.
	 * In addition it triggers the predefined D&D events.
	 * Returns true if this drag & drop events leads to move the dragged items.
	 */
	public static boolean handleAppendDrop(DNDEvent event, String targetId,String targetParentId, IPubSubWidget pubSubWidget, boolean isCopy) {
    	
		if ( !DnDUtils.allowDropItem(event) ) {
			// no drop is possible
			return false;
		}

		@SuppressWarnings("unchecked")
		ArrayList<BeanModel> droppedItems = (ArrayList<BeanModel>) event.getData();

		// Our drop
		ArrayList<String> sourceIds = new ArrayList<String>(droppedItems.size());
		for(BeanModel model : droppedItems) {
			sourceIds.add(model.get("id").toString());
		}
		
		boolean pasteAsLink = isLinkKey(event);
		
		/*
		 * This is needed for moving objects across different repositories.
		 * We execute clipboard.cut if copy = false or clipboard.copy if copy = true on the source and set the ids.
		 * This way clipboard will be filled with objects to copy/move into repository.
		 * After that we can execute clipboard paste / pasteLink with targetId and targetContainerUid to add
		 * the objects of the clipboard to the target folder.
		 */		
		DragSource src = event.getDragSource();
		// This cast holds because allowDropItem above refuses every source that is not an
		// IX3DragSource.
		String containeruid = ((IX3DragSource) src).getSourceContainerUid();

		// A publishing failure is only logged, so the ENDED event below is still sent.
		try {
			
			// Only the first item's parentId is used as the source parent for the whole selection.
			String sourceParentId = (String) droppedItems.get(0).get("parentId");
			publishInterRepositoryDropEvent(pubSubWidget, containeruid, sourceIds, sourceParentId, pubSubWidget.getContainerUid(), targetId, targetParentId, isCopy, pasteAsLink);					
				
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Error while trying to use inter repository drag and drop", e);
		}
		
		// no matter what I DND, a D&D ended event must be sent any time. 
		DnDUtils.publishDragDropEvent(pubSubWidget, X3PubSubEvents.D2_EVENT_DRAG_DROP_ENDED, event, sourceIds.toArray(new String[sourceIds.size()]));

		// Question is now, if the dragged items should be deleted after having performed the drag and drop operation.
		// important to note is that this is not up to the sender who actually has nothing to do with the result of the drop. 
		// but only the result of the drop will tell what to do with the items.
		return !isCopy && !pasteAsLink;
	}

	public static boolean isDropAllowed(DNDEvent event) {
		// Checks only the source type, unlike allowDropItem, which also vetoes on modifier keys
		// and source widgets.
		DragSource src = (DragSource) event.getDragSource();
		// only IX3DragSource's can be dropped
		if (src instanceof IX3DragSource) 
			return true;
		return false;

	}

	public static List<Attribute> getOLEDataAttributes() {
		List<Attribute> attributes = new ArrayList<Attribute>();

		// content size
		attributes.add(AttributeUtils.createAttribute("content_size", "0", 5));

		// modified date
		attributes.add(AttributeUtils.createAttribute("r_modify_date", "0", 4));

		// page number
		attributes.add(AttributeUtils.createAttribute("pageNumber", "0", 1));

		// page modifier
		attributes.add(AttributeUtils.createAttribute("pageModifier", "", 2));

		// event name
		attributes.add(AttributeUtils.createAttribute("event_name", "VIEW", 2));

		return attributes;
	}

	public static DNDEvent onDragListenerMove(DragSource src, DragEvent de, Component component, Object data, StatusProxy statusProxy) {

		// The drag status box is placed at a fixed offset from the mouse position
		de.setX(de.getClientX() + 12 + XDOM.getBodyScrollLeft()); 
		// Page coordinates are the client position plus the 12 px offset and the scroll, so
		// clientY 100 with scrollTop 30 gives 142.
		de.setY(de.getClientY() + 12 + XDOM.getBodyScrollTop());

		DNDEvent e = new DNDEvent(src, de.getEvent());
		e.setDragEvent(de);
		e.setComponent(component);
		e.setData(data);
		e.setStatus(statusProxy);
		return e;
	}

		public static boolean handleDropEvent(DNDEvent e) {
	
		boolean isNotCanceled = true;
	
		// Returns false for the link key. The copy key sets COPY, which updateDragStatus also
		// treats as a copy.
		if (isLinkKey(e)) {
			// no auto-expanding when a relationship is created
			isNotCanceled = false;
		} else {
			if (isCopyKey(e)) {
				e.setOperation(DND.Operation.COPY);
			} 
		}

		return isNotCanceled;
	}

	
	
	/*
	 * Handler for the grid start drag action.
	 * For some key combinations the dragging is cancelled here.
	 * The other permissions are evaluated in onDragDrop
	 * Returns whether a dragging should happen.
	 */
	public static boolean onDragStart(DragSource dragSource, DNDEvent event, List<ModelData> sel, X3ResourceBundle labelsBundle, ListStore<ModelData> beanModel) {
		
		// The count "1" remains when the single item has neither a non-empty object_name nor a
		// title.
		String statusText = labelsBundle.getString("itemsSelected", "1");
		
		/*
		 * For these key combinations the browser drags, so the drag operation
		 * of the Grid is cancelled.
		 */
		if ((event.isShiftKey() && isCtrlOrMeta(event.isControlKey()) 
					|| (event.isShiftKey() && event.isAltKey()))
				|| DnDUtils.isMacControlKey(event)) {
			
			// drag&dnd is done by browser
			LOG.info("Cancel grid dragging");
			// Both the DND event and its underlying drag event are cancelled so the grid does not
			// start its own drag.
			event.setCancelled(true);
			event.getDragEvent().setCancelled(true);
						
			return false;
		}
		
		LOG.info("Grid will handle dragging");
		// drag&dnd is done by the GXT Grid's
		if (sel.size() == 1) {

			String moveId = (String) sel.get(0).get("id");

			// Find name/title
			BeanModel moveItem = (BeanModel) beanModel.findModel("id", moveId);
			Map<String,Object> attributes = moveItem.getProperties();

			if (null != attributes.get("object_name")) {
				String selObjName = attributes.get("object_name").toString();
				if (!"".equals(selObjName)) {
					statusText = selObjName;
				}
			} else if (null != moveItem.get("title")) {
				String selObjTitle = moveItem.get("title").toString();
				if (!"".equals(selObjTitle)) {
					statusText = selObjTitle;
				}
			}
		} else {
			// Any size other than 1, including 0, shows the item count.
			statusText = labelsBundle.getString("itemsSelected", Integer.toString(sel.size()));
		}
		dragSource.setStatusText(statusText);

		return true;
	}


	public static List<String> getSelectedDocs(List<ModelData> sel) {
		List<String> dragids = new ArrayList<String>();
		for (int i = 0; i < sel.size(); i++) {
			String id = (String) sel.get(i).get("id").toString();
			// Only ids AttributeUtils accepts as documents are returned, in selection order.
			if (AttributeUtils.isDocument(id)) {
				dragids.add(id);
			}
		}
		return dragids;
	}

	public static void beginOLEDrag(List<FileDetails> fileDetails) {
		// Prepare multiple download urls and pass it to the OLE Drag-n-Drop agent for processing
		String objectInfo = "";
		LOG.info("Drag start of object : " + fileDetails);
		String downloadUrls[][] = new String[fileDetails.size()][];
		int fileIdx = 0;
		for (FileDetails details : fileDetails) {
			Attribute fileInfo = details.getFileInfo();

			// The date is sent as slash-separated year, month, day, hour, minute and second with
			// no time zone.
			DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy/MM/dd/HH/mm/ss");
			Date date = new java.util.Date(fileInfo.getTime());
			String sDate = fmt.format(date);

			List<String> urls = details.getDownloadUrls();
			int urlCount = urls.size();
			downloadUrls[fileIdx] = new String[urlCount];
			int urlIdx = 0;
			for (String url : urls) {
				String tempUrl = "";
				if (fileIdx > 0 && urlIdx == 0) {
					tempUrl = "\u00AC" + url;
				} else {
					tempUrl = url;
				}
				downloadUrls[fileIdx][urlIdx++] = urlIdx < urlCount ? tempUrl + "\u00A6" : tempUrl;
			}
			
			String name = fileInfo.getName();
			
			// Check for invalid characters
			name = name.replace('\\', '_');
			// Backslash, / : * ? " < > | and the single quote all become "_", so "a:b?" turns into
			// "a__b".
			name = name.replaceAll("[/:*?\"<>|]", "_");
			name = name.replace("'", "_");
			
			objectInfo += name 
			+ "\u00AC"
			+ sDate 
			+ "\u00AC"
			+ fileInfo.getValue() 
			+ "\u00AC";

			fileIdx++;
		}
		LOG.info("File count: " + Integer.toString(fileDetails.size()));
		LOG.info("File info: " + objectInfo);
		nativeOnDragStart(fileDetails.size(), objectInfo, downloadUrls);
	}

	/**
	 * Does nothing when the page defines no onDragStart function.
	 */
	protected static native void nativeOnDragStart(int fileCount, String objectInfo, String downloadUrls[][]) /*-{
		if ($wnd['onDragStart'] != undefined) {
			$wnd['onDragStart'](fileCount, objectInfo, downloadUrls);
		}
	}-*/;
	

	public static boolean activeXHandleDrag(DNDEvent event) {
		if (event.isShiftKey() && DnDUtils.isCtrlOrMeta(event.isControlKey())) {
			if(X3UserAgentUtils.isActiveXDragAndDrop()) {
				// When shift + Ctrl is pressed, and X3Plugin is enabled, it allows
				// activeX to handle the drag-n-drop.
				return true;
			}
		}
		return false;
	}
	
	public static void storeMoveData(List<ModelData> sel, String parentId) {
		String docbaseId = ContextInfoController.getInstance().getRepositoryId();
		// Only the first element is tagged, and that is the one updateDragStatus, isCopyEvent and
		// handleAppendDrop read. An empty selection throws.
		sel.get(0).set("parentId", parentId);
		sel.get(0).set("repositoryId", docbaseId);
	}

	static boolean isCtrlOrMeta(boolean isCtrl) {
		// The meta state comes from the page flag kept by setMetaKeyDown, not from the event.
		return isCtrl || getMetaKeyDown();
	}

	public native static void setMetaKeyDown(boolean isDown) /*-{
		$wnd.d2fsMetaKeyDown = isDown;
	}-*/;

	public native static boolean getMetaKeyDown() /*-{
		return $wnd.d2fsMetaKeyDown ? $wnd.d2fsMetaKeyDown : false;
	}-*/;

}
