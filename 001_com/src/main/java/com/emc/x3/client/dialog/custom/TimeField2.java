package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * Time selection field. Times will be displayed in a 12 or 24 hour format.
 * 
 * <dl>
 * <dt><b>Events:</b></dt>
 * 
 * <dd><b>Change</b> : FieldEvent(field, value, startValue)<br>
 * <div>Fires when the value of a field has changed via user input.</div>
 * <ul>
 * <li>field : this</li>
 * <li>value : the new property value</li>
 * <li>startValue: the original property value</li>
 * </ul>
 * </dd>
 * 
 * <dd><b>Valid</b> : FieldEvent(field, value, startValue)<br>
 * <div>Fires when the value of a field is successfully validated.</div>
 * <ul>
 * <li>field : this</li>
 * <li>value : the current field value</li>
 * </ul>
 * </dd>
 * 
 * <dd><b>Invalid</b> : FieldEvent(field, value, startValue)<br>
 * <div>Fires when the value of a field fails validation.</div>
 * <ul>
 * <li>field : this</li>
 * <li>value : the current field value</li>
 * </ul>
 * </dd>
 * 
 * <dd><b>Select</b> : FieldEvent(field)<br>
 * <div>Fires when an option selected.</div>
 * <ul>
 * <li>field : this</li>
 * </ul>
 * </dd>
 * </dl>
 * 
 */
public class TimeField2 extends MultiField<Time> {

    /**
     * One bundle is shared by every instance. It supplies the "time" label and the am/pm entries
     * that setValue writes and getValue reads back.
     */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
            TimeField2.class.getName(), "DialogMessages");
    
    private static final int TIME_WIDTH = 40;

    protected LabelField label;
    
    protected SimpleComboBox<String> hours;
    protected SimpleComboBox<String> minutes;
    protected SimpleComboBox<String> am_pm;

    private boolean b24Hr = false;

    /**
     * Creates a new time field
     * 
     */
    public TimeField2(boolean b24) {
        setStyleName("x-timefield2");
 
        b24Hr = b24;
        
        label = new LabelField();
        // The label is added before the combos so it renders first in the row. Its text is only
        // set in afterRender.
        add((Field) label);
        Listener<FieldEvent> listener = getSelectListener();
        
        hours = new SimpleComboBox<String>();
        // Force selection limits each combo to its own list entries. TriggerAction.ALL makes the
        // trigger show the whole list regardless of typed text.
        hours.setForceSelection(true);
        hours.setTriggerAction(ComboBox.TriggerAction.ALL);
        hours.setWidth(TIME_WIDTH);
        hours.add(getHoursList());
        hours.addListener(Events.Select, listener);
        add(hours);

        minutes = new SimpleComboBox<String>();
        minutes.setForceSelection(true);
        minutes.setTriggerAction(ComboBox.TriggerAction.ALL);
        minutes.setWidth(TIME_WIDTH);
        minutes.add(getMinutesList());
        minutes.addListener(Events.Select, listener);
        add(minutes);
        
        // The am/pm combo exists only in 12-hour mode. Every later use of am_pm must check b24Hr
        // first, because it stays null otherwise.
        if (!b24Hr) {
        	am_pm = new SimpleComboBox<String>();
        	am_pm.setForceSelection(true);
        	am_pm.setTriggerAction(ComboBox.TriggerAction.ALL);
        	am_pm.setWidth(TIME_WIDTH);
        	am_pm.add(getAmPmStrings());
        	am_pm.addListener(Events.Select, listener);
        	add(am_pm);
        }
    }

    /**
     * Listener that fires a Select event on this field when one of the combo boxes is selected.
     */
    private Listener<FieldEvent> getSelectListener() {
    	// Re-fires a Select from any of the child combos as one Select on this field. Listeners
    	// then see this field, not the combo that changed.
    	Listener<FieldEvent> listener = new Listener<FieldEvent>() {
            @Override
            public void handleEvent(FieldEvent e) {
            	FieldEvent de = new FieldEvent(TimeField2.this);
            	fireEvent(Events.Select, de);
            }
        };
		return listener;
	}

	/**
	 * List of strings to use in am/pm drop down list 
	 */
	private List<String> getAmPmStrings() {
		List<String> values = new ArrayList<String>();
		values.add(labelsBundle.getString("am"));
		values.add(labelsBundle.getString("pm"));
		return values;
	}

    /**
     * List of strings to use in the hours drop down list.
     */
    private List<String> getHoursList() {
    	List<String> values = new ArrayList<String>();
        // The hour list runs 1 to 12 in 12-hour mode and 0 to 23 in 24-hour mode.
        for (int hour = b24Hr ? 0 : 1; hour <= (b24Hr ? 23 : 12); hour++) {
        	values.add(getHourValue(hour));
        }
        return values;
    }

    /**
     * List of strings to use in the minutes drop down list.
     */
    private List<String> getMinutesList() {
    	List<String> values = new ArrayList<String>();
        for (int minute = 0; minute < 60; minute++) {
        	values.add(getMinuteValue(minute));
        }
        return values;
    }

    /**
     * Hours are not padded ("3", not "03"), so setSimpleValue matches the entries built from the
     * same method.
     */
    private String getHourValue(int hour) {
    	return Integer.toString(hour);
    }
    
    private String getMinuteValue(int minute) {
    	// Pads minutes to two digits, for example 5 becomes "05". Entries and values set later
    	// both go through this method, so they match exactly.
    	return (minute < 10 ? "0" : "") + Integer.toString(minute);
    }
    
    /**
     * Performs validation and returns the results.
     */
    @Override
    public boolean validate() {
    	return super.validate();
    }

    @Override
    protected void afterRender() {
        super.afterRender();

        // Done here rather than in the constructor because the label's element only exists once
        // the field is rendered.
        label.el().setInnerHtml(labelsBundle.getString("time"));

    }

    /**
     * Sets the hour and minute fields based on the time object.
     * 
     * @param time
     *            the time object.
     */
    @Override
    public void setValue(Time time) {
        // Before rendering, only the value is stored and the combos are left untouched.
        value = time;
        if (isRendered()) {
        	if (time == null) {
        		hours.clear();
        		minutes.clear();
        		if (!b24Hr)
        			am_pm.clear();
        		return;
        	}
        	// Converts 24-hour time to 12-hour display. 0 shows as "12" am, 12 shows as "12" pm,
        	// and 15:07 shows as "3", "07", pm.
        	int remove12 = !b24Hr && time.getHour() > 12 ? 12 : 0;
            hours.setSimpleValue(getHourValue(!b24Hr && time.getHour() == 0 ? 12 : time.getHour() - remove12));
            minutes.setSimpleValue(getMinuteValue(time.getMinutes()));
            if (!b24Hr)
            	am_pm.setSimpleValue(time.getHour() < 12 ? labelsBundle.getString("am") : labelsBundle.getString("pm"));
        }
    }

    /**
     * Returns the time represented by the combinations of the selected values. If there is no selected index or the
     * value is invalid, the method returns <code>null</code>.
     * 
     * @return the time
     */
    @Override
    public Time getValue() {
        Time time;
        
        String hr = hours.getRawValue();
        String min = minutes.getRawValue();
        // If both combos are empty there is no time. If only one is empty, parseInt fails below
        // and null is returned as well.
        if (hr.length() == 0 && min.length() == 0) {
           return null;
        }
        
        time = null;
        try {
           // Only the second am/pm entry counts as pm. No selection counts as am.
           boolean pm = !b24Hr && am_pm.getSelectedIndex() > 0;
           int add12 = !b24Hr && pm ? 12 : 0;
           // The % 12 undoes the display mapping. "12" am gives 0 and "12" pm gives 12, while "3"
           // pm gives 3 + 12 = 15.
           time = new Time((b24Hr ? Integer.parseInt(hr) : Integer.parseInt(hr) % 12) + add12, Integer.parseInt(min));
        } catch (Exception e) {
           // incomplete or unparsable selection
           time = null;
        }
        return time;
    }

}
