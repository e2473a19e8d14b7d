/*
 * Replaces the date picker of a standard date menu with a DateTimePicker and fires its selections
 * again as menu Select events carrying the picked date.
 */
package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.event.DatePickerEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.widget.DatePicker;
import com.extjs.gxt.ui.client.widget.DateTimePicker;
import com.extjs.gxt.ui.client.widget.menu.DateMenu;

import java.util.Date;

public class DateTimeMenu extends DateMenu {

  private boolean showTime = false;

  public DateTimeMenu(boolean showTime, boolean is24) {
    // The inherited picker is removed before the replacement is created and added, so the menu
    // holds one picker.
    remove(picker);

    this.showTime = showTime;

    picker = new DateTimePicker(showTime, is24);
    picker.addListener(Events.Select, new Listener<DatePickerEvent>() {
      public void handleEvent(DatePickerEvent be) {
        onPickerSelect(be);
      }
    });

    add(picker);
    addStyleName("x-date-menu");
    setAutoHeight(true);
    plain = true;
    showSeparator = false;

    setEnableScrolling(false);
  }

  /**
   * The picker's close flag is reset on every show so a close request from the previous use does
   * not carry over.
   */
  @Override
  protected void onShow() {
    ((DateTimePicker) getDatePicker()).resetClose();
    super.onShow();
  }

  @Override
  public void focus() {
    super.focus();
    picker.el().focus();
  }

  public Date getDate() {
    return ((DateTimePicker) picker).getValue_2();
  }

  @Override
  public DatePicker getDatePicker() {
    return picker;
  }

  public void setDate(Date date) {
    picker.setValue(date);
  }

  /**
   * The event is marked checked only when the picker's own event carries the close flag; getDate
   * reads the picker's getValue_2 result.
   */
  protected void onPickerSelect(DatePickerEvent be) {
    MenuEvent e = new MenuEvent(DateTimeMenu.this);
    Date date = getDate();
    e.setDate(date);
    if (be instanceof DateTimePicker.DateTimePickerEvent) {
      if (((DateTimePicker.DateTimePickerEvent) be).getClose()) {
        e.setChecked(true);
      }
    }
    fireEvent(Events.Select, e);
  }
}
