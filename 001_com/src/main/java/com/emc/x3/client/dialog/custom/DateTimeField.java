/*
 * A date field whose text switches between an input pattern while editable and a display pattern
 * while read-only or disabled, reformatting the current value whenever the pattern changes.
 * Validation accepts special date values through DateTimeFormatManager, then applies a validity
 * flag and message kept in the component's data, checked in edit mode only once the field is
 * dirty. The picker is a lazily built DateTimeMenu that can also choose a time, and dates picked
 * without an explicit time take their hours and minutes from defaultTime.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.utils.DateTimeFormatManager;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.widget.DatePicker;
import com.extjs.gxt.ui.client.widget.DateTimePicker;
import com.extjs.gxt.ui.client.widget.form.Time;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Element;

import java.util.Date;

public class DateTimeField extends DateField2 implements XmlDialogConstants {

  /**
   * Must be non-null before validation runs, since validateValue calls equals on it.
   */
  protected String mode = null;
  protected boolean showTime = false;
  protected String defaultTime = null;
  protected DateTimeFormat inputFormat = DateTimeFormat.getShortDateFormat();
  protected DateTimeFormat displayFormat = DateTimeFormat.getShortDateFormat();

  public DateTimeField(String pMode) {
    mode = pMode;
  }

  @Override
  public void setReadOnly(boolean readOnly) {
    if (readOnly) {
      this.setEmptyText("");
    } else {
      if (this.getData("emptyText") != null)
        this.setEmptyText((String) this.getData("emptyText"));
    }

    DateTimeFormat newFormat = this.getInputFormat();
    if (readOnly)
      newFormat = getDisplayFormat();

    this.updateFormat(newFormat);
    super.setReadOnly(readOnly);
  }


  protected void updateFormat(DateTimeFormat newFormat) {
    if (newFormat == null) {
      return;
    }

    // Patterns are compared ignoring case; when they differ the current Date is read under the old
    // format, the format is replaced, and setValue renders the same instant in the new pattern.
    if (!(this.getPropertyEditor().getFormat().getPattern()
        .equalsIgnoreCase((newFormat.getPattern())))) {
      Date currentValue = (Date) getValue();
      this.getPropertyEditor().setFormat(newFormat);
      this.setValue(currentValue);
    }
  }


  @Override
  protected void onEnable() {
    if (this.getData("emptyText") != null)
      this.setEmptyText((String) this.getData("emptyText"));

    String rawVal = getRawValue();
    // A null raw value or one equal to "#####" keeps the current pattern.
    if (rawVal != null && !rawVal.equals("#####")) {
      this.updateFormat(this.getInputFormat());
    }
    super.onEnable();
  }


  @Override
  protected void onDisable() {
    this.setEmptyText("");
    this.updateFormat(this.getDisplayFormat());
    super.onDisable();
  }


  public void setInputFormat(DateTimeFormat format) {
    this.inputFormat = format;
  }


  public DateTimeFormat getInputFormat() {
    return inputFormat;
  }


  public void setDisplayFormat(DateTimeFormat format) {
    this.displayFormat = format;
  }


  public DateTimeFormat getDisplayFormat() {
    return displayFormat;
  }


  @Override
  protected boolean validateValue(String valueToValidate) {
    // Any text containing "#####" passes without further checks.
    if (!StringUtils.isNullOrEmpty(valueToValidate)
        && valueToValidate.indexOf("#####") != -1) {
      return true;
    }

    boolean validatedBasicInputDate = false;
    // Special values are parsed here instead of by the base class; on success the date is
    // rewritten into the field in the editor's pattern and base validation is skipped. On failure
    // the message names the text and the upper-cased "value_format" entry, which must be present.
    if (DateTimeFormatManager.isDateValueSpecial(valueToValidate)) {
      Date date = DateTimeFormatManager.parseSpecialDateValue(this, valueToValidate);

      if (date == null) {
        String error = null;

        String formatInputDate = (String) getData("value_format");
        if (getMessages().getInvalidText() != null) {
          error =
              Format.substitute(getMessages().getInvalidText(), new Object[] {valueToValidate,
                  formatInputDate.toUpperCase()});
        } else {
          error = GXT.MESSAGES.dateField_invalidText(valueToValidate, formatInputDate.toUpperCase());
        }

        markInvalid(error);
        return false;
      }

      valueToValidate = getPropertyEditor().getStringValue(date);
      setRawValue(valueToValidate);
      validatedBasicInputDate = true;
    }

    if (validatedBasicInputDate || super.validateValue(valueToValidate)) {
      // An empty value clears a false "valid" flag, so emptying the field removes that error.
      if (StringUtils.isNullOrEmpty(valueToValidate) && getData("valid") != null
          && !(Boolean) getData("valid"))
        setData("valid", true);

      // In edit mode an unchanged field skips the flag check and falls through to return true.
      if ((mode.equals("edit") && DialogFactory.isFieldDirty(this)) || (!mode.equals("edit"))) {
        if (getData("valid") != null && !(Boolean) getData("valid")) {
          markInvalid((String) getData("validation_message"));
          return false;
        } else {
          return true;
        }
      }
    } else {
      // message already displayed inside basic method
      return false;
    }

    return true;
  }


  @Override
  protected void onRender(Element target, int index) {
    super.onRender(target, index);

    String defaultValue = (String) getData("default");
    if (!StringUtils.isNullOrEmpty(defaultValue))
      this.setRawValue(defaultValue);
  }


  /**
   * The text after the first space is the time part, and it counts as 12-hour if it contains a or
   * A: "dd/MM/yyyy hh:mm a" gives false, "dd/MM/yyyy HH:mm" gives true, a pattern with no space
   * gives true and null gives false.
   */
  private boolean is24Format(String fmt) {
    if (fmt == null)
      return false;

    int idx = fmt.indexOf(" ");
    if (idx >= 0) {
      String timePart = fmt.substring(idx);
      if (timePart.toLowerCase().indexOf("a") != -1) {
        return false;
      }
    }

    return true;
  }


  private boolean is24Hr() {
    boolean is24 = false;
    if (getData("value_format") != null)
      is24 = is24Format((String) this.getData("value_format"));
    return is24;
  }


  @Override
  public void setValue(Date value) {
    super.setValue((Date) value);
  }


  @Override
  public DatePicker getDatePicker() {
    if (menu == null) {
      menu = new DateTimeMenu(showTime, is24Hr());
      menu.getDatePicker().addListener(Events.Select, new Listener<ComponentEvent>() {
        public void handleEvent(ComponentEvent ce) {
          focusValue = getValue();
          // Without a time picker one pick completes the choice; with one, the menu stays open
          // until the picker's event carries the close flag.
          if (showTime) {
            setValue(menu.getDate());
          } else {
            setValue(menu.getDate());
            menu.hide();
          }
          if (ce instanceof DateTimePicker.DateTimePickerEvent) {
            if (((DateTimePicker.DateTimePickerEvent) ce).getClose()) {
              menu.hide();
            }
          }
        }
      });

      menu.addListener(Events.Hide, new Listener<ComponentEvent>() {
        public void handleEvent(ComponentEvent be) {
          // Returns focus to the field whenever the menu closes.
          focus();
        }
      });
    }
    return menu.getDatePicker();
  }


  public boolean getShowTime() {
    return showTime;
  }


  public void setShowTime(boolean showTime) {
    this.showTime = showTime;
  }


  @Override
  protected Date getDefaultDate() {
    Date date = new Date();
    Time time = getDefaultTimeValue();
    // Only hours and minutes are replaced, so seconds and milliseconds come from the current
    // moment.
    date.setHours(time.getHour());
    date.setMinutes(time.getMinutes());
    return date;
  }


  /**
   * A defaultTime of "-1" means the current time, "14:30" gives 14:30, and null or text without a
   * colon gives 00:00; non-numeric parts throw NumberFormatException from parseInt.
   */
  protected Time getDefaultTimeValue() {
    Time time = null;
    if (defaultTime != null) {
      if ("-1".equals(defaultTime)) {
        time = new Time(new Date());
      } else {
        String[] parts = defaultTime.split(":");
        if (parts.length > 1) {
          time = new Time(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
      }
    }

    if (time == null) {
      time = new Time(0, 0);
    }

    return time;
  }


  public void setDefaultTime(String defaultTime) {
    this.defaultTime = defaultTime;
  }


  public String getDefaultTime() {
    return defaultTime;
  }
}
