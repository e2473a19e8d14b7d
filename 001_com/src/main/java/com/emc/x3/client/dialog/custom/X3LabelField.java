package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;

public class X3LabelField extends LabelField {

	public String getSelectedText() {
		return getSelectedText(getId());
	}
	
	/**
	 * Returns an empty string when the element is missing or has no selection range.
	 */
	public static native String getSelectedText(String id) /*-{
		var el = $doc.getElementById(id);
		if(el != null) {
			if (el.selectionStart != undefined && el.selectionEnd != undefined) {
				var start = el.selectionStart;
				var end = el.selectionEnd;
				return el.value.substring(start, end);
			} else return ''
		} else return ''
    }-*/;
	
	@Override
	protected void onRender(Element target, int index)
	{
	  super.onRender(target, index);
	  com.google.gwt.dom.client.Element el = this.getElement();
	  String innerText = el.getInnerText();
	  // The field is made read-only only when it has text at render time.
	  if(innerText != null && ! innerText.equals("")) {
		  el.setAttribute("readonly", "");
	  }
	  // click, double click, mouse, key and focus events
	  sinkEvents(7167);
	  // Key-down events are stopped and their default prevented, so typing has no effect.
	  swallowEvent(Events.OnKeyDown, (Element) el, true);
	}

	// lets browser events through even while the field is disabled
	boolean forceEventWhenDisabled = true;
	@Override
	public void onBrowserEvent(Event event) {
		// Disabled is cleared only for the duration of the super call and then restored, so the
		// visible state never changes.
		boolean forceEvent = forceEventWhenDisabled && disabled;
		if(forceEvent) {
			disabled=false;
		}
		super.onBrowserEvent(event);
		if(forceEvent) {
			disabled=true;
		}
	}
	
}
