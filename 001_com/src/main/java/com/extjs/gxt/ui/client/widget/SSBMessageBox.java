package com.extjs.gxt.ui.client.widget;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SSBMessageBoxEvent;
import com.extjs.gxt.ui.client.event.WindowEvent;

/**
 * A GXT message box whose listeners get {@link SSBMessageBoxEvent}s.
 */
public class SSBMessageBox extends MessageBox {

	/** The types of message box. */
	public enum SSBMessageBoxType {
		ALERT, CONFIRM, PROMPT, MULTIPROMPT, PROGRESSS, WAIT
	}

	/** Adds a listener called when the box is hidden; it gets {@link SSBMessageBoxEvent}s. */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void addCallback(Listener listener) {
		super.addCallback((Listener) wrap(listener));
	}

	/** Adds a listener of the dialog; it gets {@link SSBMessageBoxEvent}s. */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void addListener(EventType event, Listener listener) {
		super.addListener(event, (Listener) wrap(listener));
	}

	public void setType(SSBMessageBoxType type) {
		setType(MessageBoxType.valueOf(type.name()));
	}

	private Listener<BaseEvent> wrap(final Listener<SSBMessageBoxEvent> listener) {
		return new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				WindowEvent we = be instanceof WindowEvent ? (WindowEvent) be : null;
				SSBMessageBoxEvent e = new SSBMessageBoxEvent(SSBMessageBox.this, getDialog(),
						we != null ? we.getButtonClicked() : null);
				e.setType(be.getType());
				if (we != null) {
					e.setEvent(we.getEvent());
				}
				if (be instanceof MessageBoxEvent) {
					e.setValue(((MessageBoxEvent) be).getValue());
				}
				listener.handleEvent(e);
				if (e.isCancelled()) {
					be.setCancelled(true);
				}
			}
		};
	}

}
