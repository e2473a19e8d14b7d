/*
 * Date picker that can add a time field and an apply button to its footer and reports picks
 * through Select events. The constructor builds the time field and apply button only when showTime
 * is true, and onRender places them in the footer after swapping in its own today button. setValue
 * keeps only the day in the picker and puts the hours and minutes in the time field. getValue_2
 * joins the two back together. The close flag is set by the today button, copied into later Select
 * events, and cleared only by resetClose.
 */
package com.extjs.gxt.ui.client.widget;

import com.emc.x3.client.dialog.custom.TimeField2;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DatePickerEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.DateWrapper;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Time;
import com.google.gwt.user.client.Element;

import java.util.Date;

/**
 * Renders a date picker with an optional time field and apply button.
 * <dl>
 * <dt>Inherits:</dt>
 * <dd>DatePicker &rarr; BoxComponent &rarr; Component</dd>
 * </dl>
 * 
 * <dl>
 * <dt>Events:</dt>
 * 
 * <dd>Select</dd>
 * </dl>
 */
public class DateTimePicker extends DatePicker {

	/**
	 * X3ResourceBundle containing string messages in specific locale
	 */
	  private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(TimeField2.class.getName(), "DialogMessages");
	  
	/**
	 * Event class
	 *
	 */
	public class DateTimePickerEvent extends DatePickerEvent {

		/**
		 * Read by listeners to tell picks that set it apart from plain date picks; stays false
		 * unless setClose is called.
		 */
		private boolean bClose = false;
		
		public DateTimePickerEvent(DatePicker datePicker) {
			super(datePicker);
		}

		public boolean getClose() {
			return bClose;
		}
		
		public void setClose(boolean b) {
			bClose = b;
		}
	}
	  
	/**
	 * Both stay null when showTime is false, so code using them checks for null or for showTime
	 * first.
	 */
	protected TimeField2 timeField = null;
	protected Button applyBtn = null;
	
	private boolean showTime = false;
	private boolean b24Hr = false;
	/**
	 * Once the today button sets this, every later setValue marks its event as closing, until
	 * resetClose is called.
	 */
	private boolean close = false;
	
	public DateTimePicker(boolean showTime, boolean default24Hrs) {
		this.showTime = showTime;
		this.b24Hr = default24Hrs;
		
		// Configure Time field and apply btn
		if (showTime == true) {
			// Fix now tooltip text
			getMessages().setTodayTip(labelsBundle.getString("now"));
			getMessages().setTodayText(labelsBundle.getString("now"));

			// b24Hr chooses between the 24-hour and 12-hour time field formats.
			this.timeField = new TimeField2(b24Hr);
			this.timeField.setFieldLabel(labelsBundle.getString("time"));
			
			// Add listener on the time field
			timeField.addListener(Events.Select,new Listener<FieldEvent>() {

				@Override
				public void handleEvent(FieldEvent be) {
					DatePickerEvent ev = new DatePickerEvent(null);
					fireEvent(Events.Select, ev);
					fireEvent(Events.Select, ev);
				}
			});
			
			// Add apply button
			applyBtn = new Button(labelsBundle.getString("apply"), new SelectionListener<ButtonEvent>() {
				
				@Override
				public void componentSelected(ButtonEvent ce) {
					// The apply button's event always carries close set to true. Its source is
					// null.
					DateTimePickerEvent ev = new DateTimePickerEvent(null);
					ev.setClose(true);
					fireEvent(Events.Select, ev);
					fireEvent(Events.Select, ev);
				}
			});
			applyBtn.setToolTip(labelsBundle.getString("apply"));
		}
		else {
			// Fix now tooltip text
			getMessages().setTodayTip(getMessages().getTodayText());
		}
	}

	
	@Override
	protected void onRender(Element target, int index) {
	    // The footer and the default today button exist only after the superclass has rendered, so
	    // the swap must follow this call.
	    super.onRender(target, index);

	    // Delete today button
	    com.google.gwt.user.client.ui.HorizontalPanel footer = (com.google.gwt.user.client.ui.HorizontalPanel) todayBtn.getParent();
	    footer.remove(todayBtn);
	    final DatePicker.DatePickerMessages messages = getMessages();
	    todayBtn = new Button(messages.getTodayText(), new SelectionListener<ButtonEvent>() {
	      public void componentSelected(ButtonEvent ce) {
	    	// Must be set before setValue, because setValue reads it when it builds the Select
	    	// event.
	    	close = true;
	        setValue(new DateWrapper().asDate());
	      }
	    });
	    if (messages.getTodayTip() != null) {
	      todayBtn.setToolTip(messages.getTodayTip());
	    }

	    // Add the new today button and its style
	    footer.add(todayBtn);
	    todayBtn.getElement().getParentElement().setClassName("x-date-bottom");
	    
	    // Add apply button
	    if (applyBtn != null) {
	    	footer.add(applyBtn);
	    	applyBtn.getElement().getParentElement().setClassName("x-date-bottom");
	    }

	    // Add time field
	    if (timeField != null) {
	    	// Added last, so the footer order is today button, apply button, time field.
	    	footer.add(timeField);
	    }
	}
	
	
	/**
	 * Returns null when no date is picked. Otherwise, when the time field shows 14:30, the picked
	 * day comes back with hour 14 and minute 30.
	 */
	public Date getValue_2() {

		// Combine the picked date with the hours and minutes of the time field
		Date selectedDate = getValue();
		if (selectedDate == null)
			return null;
		
		if(showTime == true && timeField.getValue()!= null){
			Time timeValue = timeField.getValue();
			selectedDate.setHours(timeValue.getHour());
			selectedDate.setMinutes(timeValue.getMinutes());
		}
		return selectedDate;
	}
	
	
	@Override
	public void setValue(Date date, boolean supressEvent) {
		if(showTime == true)
			timeField.setValue(new Time(date.getHours(),date.getMinutes()));
		// The time of day is dropped here. Only the time field keeps it.
		value = new DateWrapper(date).resetTime();
		if (rendered) {
		  update(value);
		}
		if (!supressEvent) {
			DateTimePickerEvent ce = new DateTimePickerEvent(this);
			ce.setDate(date);
			if (close == true)
				ce.setClose(true);
			fireEvent(Events.Select, ce);
		}
	}

	public TimeField2 getTimeField() {
		return timeField;
	}
	
	/**
	 * Returns null when the picker was built without a time field.
	 */
	public Time getTime() {
		if (timeField == null)
			return null;
		return timeField.getValue();
	}
	
	public void resetClose() {
		close = false;
	}
}
