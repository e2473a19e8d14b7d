/*
 * Date field that builds its own date menu on first use and opens it below the field. The picker
 * starts on the field's value, or on getDefaultDate() when the field is empty. Picking a date sets
 * the value and hides the menu, and hiding the menu gives focus back to the field.
 */
package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.DomEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.DatePicker;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.menu.DateMenu;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.user.client.Element;

import java.util.Date;

/**
 * GXT date field whose menu subclasses may create, and whose picker opens on a default date when the field is empty.
 */
public class DateField2 extends DateField {

	protected DateMenu menu;

	@Override
	public DatePicker getDatePicker() {
		// The menu is created on the first call only, so these listeners are added once; expand()
		// relies on this call having run before it uses menu.
		if (menu == null) {
			menu = new DateMenu();
			menu.getDatePicker().addListener(Events.Select, new Listener<ComponentEvent>() {
				public void handleEvent(ComponentEvent ce) {
					focusValue = getValue();
					setValue(menu.getDate());
					menu.hide();
				}
			});
			menu.addListener(Events.Hide, new Listener<ComponentEvent>() {
				public void handleEvent(ComponentEvent be) {
					focus();
				}
			});
		}
		return menu.getDatePicker();
	}

	/**
	 * Returns the date the picker shows when the field holds no date.
	 */
	protected Date getDefaultDate() {
		return new Date();
	}

	@Override
	protected void expand() {
		DatePicker picker = getDatePicker();
		Date value = getValue();
		picker.setMinDate(getMinValue());
		picker.setMaxDate(getMaxValue());
		// The second argument true sets the picker date without firing its select event, so
		// opening the menu does not change the field.
		picker.setValue(value != null ? value : getDefaultDate(), true);
		Scheduler.get().scheduleDeferred(new ScheduledCommand() {
			public void execute() {
				// The "?" in the alignment lets the menu move so that it stays in view.
				menu.show(el().dom, "tl-bl?");
				menu.getDatePicker().focus();
			}
		});
	}

	@Override
	protected boolean validateBlur(DomEvent e, Element target) {
		// While the menu is open, focus moving into it must not count as the field losing focus.
		return menu == null || !menu.isVisible();
	}
}
