/*
 * A GXT combo box that adds list-membership validation, a truncation warning on the trigger,
 * custom type-ahead and an asynchronous mode, all driven by component data keys such as
 * "editable", "asynchronous", "required" and "optionsChanging". Keystrokes keep filterValue in
 * step with the typed text, while currentValue holds the text of the last accepted value; when the
 * two differ and no store model matches, the field is styled "x-not-in-list". In asynchronous mode
 * doQuery does not filter the store; it re-fires the input as a TriggerClick event. Store loads
 * arriving during that trigger click do not expand the list, and resizeExpand later filters,
 * reopens and selects.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.builder.EmptyValueBean;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.util.DelayedTask;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.google.gwt.event.dom.client.KeyCodes;

import java.util.List;
import java.util.logging.Logger;

public class FilterComboBox<D extends ModelData> extends ComboBox<D> implements
		XmlDialogConstants {

	private static final Logger LOG = Logger.getLogger(FilterComboBox.class
			.getName());

	/**
	 * When true, doQuery and resizeExpand skip local filtering of the store.
	 */
	private boolean bNoClientFilter = false;
	/**
	 * When true, validateValue skips its own list and required checks and only runs the base
	 * validation.
	 */
	private boolean bValidateValueOverriden = false;
	/**
	 * Set by Delete or Backspace in onKeyUp and consumed by the next onTypeAhead, so text the user
	 * just deleted is not completed again.
	 */
	private boolean bBlockTypeahead = false;

	public FilterComboBox() {
		super();
		setDefaults();
	}

	public FilterComboBox(boolean bValidateValueOverriden) {
		super();
		this.bValidateValueOverriden = bValidateValueOverriden;
		setDefaults();
	}

	/**
	 * A query delay of 1000 ms batches keystrokes; minChars 0 lets an empty text query run, and
	 * the query cache is off so each query runs again.
	 */
	private void setDefaults() {
		if (HtmlUtils.isRTL()) {
			setListAlign("tr-br?");
		}
		setEditable(true);
		setTypeAheadDelay(100);
		setMinChars(0);
		setTriggerAction(ComboBox.TriggerAction.ALL);
		setQueryDelay(1000);
		setLazyRender(false);
		setUseQueryCache(false);
	}
	
	 @Override
	  protected boolean validateValue(String value) {
		 // Runs only when force selection or the "required" flag applies and options are not being
		 // reloaded; force selection is switched off so the getValue check runs without it, and
		 // the flag is restored on every path.
		 if (!bValidateValueOverriden && !isOptionsChanging() && (getForceSelection() || (getData("required") != null && (Boolean) getData("required")))) {
		      boolean f = getForceSelection();
		      setForceSelection(false);
		      if (getValue() == null || getValue() instanceof EmptyValueBean)
		      {
			      setForceSelection(f);
			      String rv = getRawValue();
			      // For a non-editable list, non-empty text that matches no model's "label" and
			      // differs from the last accepted text is rejected as not in the list.
			      if (!this.isListEditable() && !StringUtils.isNullOrEmpty(rv) && this.getStore().findModel("label", rv) == null && !currentValue.equals(rv)) {
			    	  String msg = assistanceLabelsBundle.getString("valueNotInList");
			    	  markInvalid(msg);
					      return false;
			      } else if (getData("required") != null && (Boolean) getData("required") && (rv == null || rv.equals(""))) {
				    	  markInvalid(getMessages().getBlankText());
					      return false;
			      }
		      }
		      setForceSelection(f);
		    }
		 return super.validateValue(value);
	 }
	
	/**
	 * A positive count swaps the trigger to the warning class and shows the count in a tooltip;
	 * zero or a negative count restores the plain trigger; nothing happens before render.
	 */
	public void updateTruncationWarning(int truncatedResultSetSize) {
		if (isRendered()) {
			El triggerEl = getTriggerEl();
			String cls = triggerEl.getStyleName();

			if (truncatedResultSetSize > 0) {
				if (!cls.contains(FILTER_TRIGGER_WARNING_CLS)) {
					triggerEl.replaceStyleName(FILTER_TRIGGER_CLS,
							FILTER_TRIGGER_WARNING_CLS);
				}

				String msg = assistanceLabelsBundle.getString("filterWarning",
						Integer.toString(truncatedResultSetSize));
				setToolTip(msg);
			} else {

				hideTruncationWarning(triggerEl, cls);
			}
			// Puts the typed filter back into editable lists, since the surrounding updates may
			// have changed the raw text.
			if (isListEditable() && !StringUtils.isNullOrEmpty(filterValue)) setRawValue(filterValue);
		}
	}

	/**
	 * Acts only when force is true; a missing trigger element is ignored.
	 */
	public void hideTruncationWarning(boolean force) {
		if (force) {
			El triggerEl = getTriggerEl();
			if (triggerEl != null)
				hideTruncationWarning(triggerEl, triggerEl.getStyleName());
		}

	}

	@Override
	protected El getInputEl() {
		return el().down("input");
	}

	protected El getTriggerEl() {
		return trigger;
	}

	/**
	 * Reverts the warning class only if it is present, and always drops the tooltip.
	 */
	protected void hideTruncationWarning(El triggerEl, String cls) {

		if (cls.contains(FILTER_TRIGGER_WARNING_CLS))
			triggerEl.replaceStyleName(FILTER_TRIGGER_WARNING_CLS,
					FILTER_TRIGGER_CLS);

		removeToolTip();
	}

	@Override
	protected void onBlur(ComponentEvent ce) {
		// Clearing localFocus makes the next onFocus select the whole text again.
		localFocus = false;
		LOG.fine(" onBlur: " + getId() + " currentValue=" + currentValue);

		hideTruncationWarning(true);
		// Keeps the text the user left in the field as the filter for later trigger clicks and
		// type-ahead.
		filterValue = getRawValue();
		if (!this.isListEditable()) updateFilterValid();
		if (isAsynchronous())
			this.getInputEl().removeStyleName("x3-async-combo-filter-text");

		super.onBlur(ce);
	}

	public void fireChange(Object value) {
		// previousValue is the last value passed to setValue, so the event carries that value as
		// the old one.
		fireChangeEvent(previousValue, value);
	}

	@Override
	protected void onSelect(D model, int index) {
		if (isAsynchronous())
			this.getInputEl().removeStyleName("x3-async-combo-filter-text");
		super.onSelect(model, index);
		currentValue = getRawValue();
	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	D previousValue = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onKeyUp(FieldEvent fe) {
		String rv = getRawValue();
		if (isAsynchronous()) {
			// Flags the text as an unsent filter unless it is a suffix of the previous filter;
			// with filter "abc", typing to "abcd" adds the style, while deleting to "bc" does not.
			if (!filterValue.endsWith(rv))
				this.getInputEl().addStyleName("x3-async-combo-filter-text");
		}
		filterValue = rv;

		bBlockTypeahead = false;
		boolean bCallSuper = true;
		// 13 = Enter, 46 = Delete, 8 = Backspace, 113 = F2
		if (fe.getKeyCode() == KeyCodes.KEY_ENTER && isExpanded()) {
			// Enter on an open list accepts the typed text as the current value and closes the
			// list.
			currentValue = rv;
			collapse();
		} else if (isEditable()
				&& (fe.getKeyCode() == KeyCodes.KEY_DELETE || fe.getKeyCode() == KeyCodes.KEY_BACKSPACE)) {
			if (!isListEditable()) removeStyleName("x-not-in-list");
			bBlockTypeahead = true;
		} else if (fe.getKeyCode() == 113) {
			// Key code 113 puts back the last query text and skips the base handling so no new
			// query starts.
			setRawValue(lastQuery);
			bCallSuper = false;
		}

		if (bCallSuper) {
			if (!isReadOnly() && isEditable() && (!fe.isSpecialKey() || fe.getKeyCode() == KeyCodes.KEY_BACKSPACE || fe.getKeyCode() == KeyCodes.KEY_DELETE))
				queryCancelled = false; // GXT's delayed query restarts
			super.onKeyUp(fe);
		}
	}

	/**
	 * True only while onTriggerClick runs the base trigger handling; doQuery and onLoad use it to
	 * tell real trigger clicks from typed queries.
	 */
	private boolean bInTriggerClick = false;

	@Override
	protected void onTriggerClick(ComponentEvent ce) {
		if (isReadOnly())
			return;
		if (isAsynchronous())
			this.getInputEl().removeStyleName("x3-async-combo-filter-text");
		bInTriggerClick = true;
		if (!isAsynchronous() && getQueryDelay() == -1 && isExpanded())
			collapse();
		String sTriggerAction = (String) getData("trigger_action");
		// "ALL_CLEAR" sets a one-shot flag that makes the next resizeExpand skip local filtering
		// and selection.
		if (sTriggerAction != null && sTriggerAction.equals("ALL_CLEAR"))
			setData("filterSkipLocal", true);
		super.onTriggerClick(ce);
		bInTriggerClick = false;
	}

	@SuppressWarnings("deprecation")
	private void mimicTriggerClick() {
		// Restores the stored filter as the text before firing, so whatever handles the event sees
		// what the user typed.
		LOG.fine("mimicTriggerClick: " + getId() + ", filterValue="
				+ filterValue);
		setRawValue(filterValue);
		FieldEvent ce = new FieldEvent(this);
		fireEvent(Events.TriggerClick, ce);
	}

	private boolean bUseTypeAhead = false;

	@Override
	public void setTypeAhead(boolean typeAhead) {
		// Kept here because resizeExpand calls onTypeAhead directly and must know whether
		// type-ahead is on.
		bUseTypeAhead = typeAhead;
		super.setTypeAhead(typeAhead);
	}

	@Override
	protected void onTypeAhead() {
		if (bBlockTypeahead) {
			bBlockTypeahead = false;
			return;
		}
		// Completes from the first model, or from the second when the first is an empty-value
		// bean. With filter "ab" and first model "Abcd", the text becomes "Abcd" with "cd"
		// selected; with a model that does not start with the filter, the whole text is selected;
		// an empty filter leaves the text unchanged.
		if (store.getCount() > 0) {
			D m = store.getAt(0);
			if (m instanceof EmptyValueBean && store.getCount() >= 2)
				m = store.getAt(1);
			if (m instanceof EmptyValueBean)
				return;
			String newValue = propertyEditor.getStringValue(m);
			int len = newValue.length();
			String rv = filterValue;
			int selStart = rv.length();

			if (!newValue.toLowerCase().startsWith(rv.toLowerCase())) {
				selStart = 0;
			}
			if (rv.length() > 0) {
				if (selStart != len || !newValue.equals(rv)) {
					setRawValue(newValue);
					select(selStart, newValue.length());
				}
			}

			// Highlights the row whose text matches, or the first row if none does.
			if (!selectByValue(getRawValue())) {
				select(0);
			}
		}
	}

	/******************************** ASYNCHRONOUS COMBO *************************************************************/
	protected String filterValue = "";
	/**
	 * Text of the last accepted value, set by setValue, onSelect and Enter, and compared with the
	 * raw text by the not-in-list checks.
	 */
	protected String currentValue = "";
	private static final String FILTER_TRIGGER_CLS = "x-form-async-trigger";
	private static final String FILTER_TRIGGER_WARNING_CLS = "x-form-async-trigger-with-warning";
	private static X3ResourceBundle assistanceLabelsBundle = LabelsManagerClient
			.getInstance().getBundle(FilterComboBox.class.getName(),
					"AssistanceMessages");

	public boolean isListEditable() {
		return getData("editable") != null && (Boolean) getData("editable");
	}

	public void setListEditable(boolean v) {
		setData("editable", v);
	}
	
	public boolean isAsynchronous() {
		return getData("asynchronous") != null
				&& (Boolean) getData("asynchronous");
	}

	public int autoLoad() {
		// Stored as a char array; -1 means not set, and non-numeric content makes Integer.valueOf
		// throw NumberFormatException.
		return getData("auto_load") == null ? -1 : Integer
				.valueOf(String.valueOf((char[]) getData("auto_load")));
	}

	public boolean isLimitedResults() {
		// Also stored as a char array and true only for the text "true", in any case.
		return getData("limited_results") == null ? false : String
				.valueOf((char[]) getData("limited_results"))
				.equalsIgnoreCase("true");
	}

	public boolean isTaxonomy() {
		String assistType = ((String) getData("assistance_type"));
		return assistType != null && assistType.equals("taxonomy");
	}

	public boolean isDqlOrDictionaryFiltered() {
		String assistType = ((String) getData("assistance_type"));
		return isAsynchronous()
				&& assistType != null
				&& (assistType.equals("assistance_dql") || assistType
						.equals("assistance_dictionary"));
	}

	public boolean isOptionsChanging() {
		return getData("optionsChanging") != null
				&& (Boolean) getData("optionsChanging");
	}
	
	/**
	 * Exact, case-sensitive match on the display text, skipping null models; returns the first hit
	 * or null.
	 */
	private D storeFindString(String findString) {
		for (D item : this.store.getModels()) {
			if (item != null && this.propertyEditor.getStringValue(item).equals(findString))
				return item;
		}
		return null;
	}

	/**
	 * Created on first use and reused; each call restarts the 100 ms delay, so a burst of calls
	 * runs the check once.
	 */
	DelayedTask delayedFilterValid = null;
	private static final int DELAYED_VALID = 100;

	public void updateFilterValid() {
		if (isRendered() && !isListEditable()) {
			if (delayedFilterValid == null) {
				delayedFilterValid = new DelayedTask(
						new Listener<BaseEvent>() {
							public void handleEvent(BaseEvent be) {
								String rv = getRawValue();
								// The check runs late and reads the text at that moment, so it
								// sees the state after the triggering change settles.
								if (!StringUtils.isNullOrEmpty(rv) && storeFindString(rv) == null && !currentValue.equals(getRawValue())) {
									addStyleName("x-not-in-list");
								} else {
									removeStyleName("x-not-in-list");
								}
							}
						});
			}
		delayedFilterValid.delay(DELAYED_VALID);
		}
	}

	private static final int DELAYED_TYPEAHEAD = 100;

	private static final int DELAYED_QUERY = 1000;
	
	/**
	 * A delay of 0 becomes 1000 ms; -1 passes through, and doQuery treats it as turning off
	 * queries from typing.
	 */
	@Override
	public void setQueryDelay(int queryDelay) {
		if (queryDelay == 0) {
			super.setQueryDelay(DELAYED_QUERY);
		} else {
			super.setQueryDelay(queryDelay);
		}
	}

	@Override
	public void doQuery(String q, boolean forceAll) {
		// Non-forced queries are dropped when typing queries are off or were cancelled.
		if (!forceAll && (getQueryDelay() == -1 || queryCancelled)) // the query GXT starts when typing
			return;
		// Asynchronous boxes never filter typed text locally; outside a real trigger click the
		// query becomes a synthetic trigger click.
		if (!bInTriggerClick && isAsynchronous()) {
			filterValue = q;
			mimicTriggerClick();
			return;

		}

		if (!bNoClientFilter)
			super.doQuery(q, forceAll);
	}

	@Override
	protected void onLoad(StoreEvent<D> se) {
		// A store load during an asynchronous trigger click does not open the list; it only
		// resyncs the filter with the text.
		if (bInTriggerClick && isAsynchronous()) {
			LOG.fine("onLoad: bInTriggerClick; returning");
			filterValue = getRawValue();
			return;
		}
		LOG.fine("onLoad: being called");
		super.onLoad(se);
	}
	
	@Override
	public void setSelection(List<D> selection) {
		// While options are being reloaded, selection changes are ignored unless the box is
		// editable.
		if (!this.isOptionsChanging() || isEditable()) super.setSelection(selection);
	}

	@Override
	public void setValue(D value) {
		// Taxonomy boxes ignore values pushed while their options are reloading.
		if (isTaxonomy() && this.isOptionsChanging()) return;
		previousValue = value;
		super.setValue(value);
		// While options change, the filter and accepted text are kept so the user's input survives
		// the reload.
		if (!isOptionsChanging()) {
			filterValue = "";
			if (value != null && (propertyEditor != null)) {
				currentValue = propertyEditor.getStringValue(value);
			} else {
				currentValue = getRawValue();
			}
		}
		if (isRendered()) {
			// The input's title mirrors the displayed text so long values can be read on hover.
			if (value != null)
				getInputEl().setTitle(getRawValue());
			else
				getInputEl().setTitle("");
		}
		updateFilterValid();
	}

	@Override
	public D getValue() {
		D v = super.getValue();
		return v;
	}

	@Override
	public void setRawValue(String text) {
		super.setRawValue(text);
	}

	private boolean localFocus = false;

	@Override
	protected void onFocus(ComponentEvent ce) {
		super.onFocus(ce);
		if (isMasked())
			unmask();
		// Selects the whole text only on the first focus since the last blur.
		if (!localFocus) {
			select(0, getRawValue().length());
		}
		localFocus = true;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void doForce() {
		if (getForceSelection()) {
			String rv = getRawValue();

			// Reads the value with force selection off, then after clearing selections puts back
			// that value and the typed text, so the base forcing starts from the user's state.
			boolean bForce = getForceSelection();
			setForceSelection(false);
			D mvalue = getValue();
			setForceSelection(bForce);

			clearSelections();
			this.value = mvalue;
			setRawValue(rv);

			super.doForce();
		}
	}

	@Override
	public void markInvalid(String msg) {
		super.markInvalid(msg);
	}

	@Override
	public void setData(String key, Object data) {
		super.setData(key, data);
		if (key.equals("optionsChanging")) {
			LOG.fine(" setData() -- " + key + "=" + data);
		} else if (key.equals("optionsPending")) {
			// Marking options as pending cancels any queued query, so stale results are not
			// requested.
			cancelQueryTask();
		}
	}

	@Override
	public void select(D sel) {
		super.select(sel);
	}

	@Override
	protected void onClick(ComponentEvent ce) {
		// A click on the trigger always opens it; elsewhere, a non-asynchronous box opens on any
		// click and an asynchronous one only when auto-load is set and the list is closed.
		if (!readOnly && (trigger.dom.isOrHasChild(ce.getTarget()))) {
			onTriggerClick(ce);
		} else if (!readOnly && !isAsynchronous()) {
			onTriggerClick(ce);
		} else if (!readOnly && isAsynchronous() 
				&& autoLoad() > -1 && !isExpanded()) {
			onTriggerClick(ce);
		}
	}

	// End Asynchronous support
	@Override
	public void collapse() {
		super.collapse();
	}

	@Override
	public void expand() {
		super.expand();
	}

	/**
	 * Cancels queued queries and records the filter as the last query before reopening the list.
	 */
	@SuppressWarnings("deprecation")
	public void resizeExpand(boolean bFilter) {
		cancelQueryTask();
		lastQuery = filterValue;
		updateFilterValid();

		boolean bSkipFilterAndSelect = false;
		// The skip flag set by an "ALL_CLEAR" trigger click is consumed here, so it lasts for one
		// reopening only.
		if (getData("filterSkipLocal") != null
				&& (Boolean) getData("filterSkipLocal")) {
			setData("filterSkipLocal", false);
			bSkipFilterAndSelect = true;
		}
		if (isTaxonomy()) {
			// Taxonomy boxes filter the store on the display property.
			getStore()
					.filter(getPropertyEditor().getDisplayProperty(),
							filterValue);
			collapse();
		} else if (bFilter && !bNoClientFilter && !bSkipFilterAndSelect) {
			super.doQuery(filterValue, true);
		}
		// Closing and reopening re-lays out the list for the current store contents.
		collapse();
		expand();
		// Right after resize and absent a filter in text
		if (!bFilter && !bSkipFilterAndSelect) {
			if (!selectByValue(getRawValue())) {
				// With no matching row, selects the first real row, stepping over a leading empty
				// option.
				if (getData("empty_option") != null && (Boolean) getData("empty_option") && getStore().getCount() > 0 && getStore().getAt(0) instanceof EmptyValueBean) {
					select(1);
				} else {
					select(0);
				}
			} else if (getStore().getCount() == 0) {
				onEmptyResults();
			}
		}
		if (bUseTypeAhead && !bBlockTypeahead && !bSkipFilterAndSelect) {
			onTypeAhead();
		}
	}

	private boolean queryCancelled = false;

	/**
	 * Stops a pending typed query from running; onKeyUp clears the flag on the next editing key.
	 */
	public void cancelQueryTask() {
		LOG.fine("cancelQueryTask()");
		queryCancelled = true;
	}

	public void setNoClientFilter(boolean bNoFilter) {
		bNoClientFilter = bNoFilter;
	}

	public boolean getNoClientFilter() {
		return bNoClientFilter;
	}
	
	/**
	 * Same trigger styling as updateTruncationWarning, but driven by the flag, with size shown in
	 * the message.
	 */
	public void setLimitedResults(int size, boolean isLimitedResults) {
		if (isRendered()) {
			El triggerEl = getTriggerEl();
			String cls = triggerEl.getStyleName();
			
			if (isLimitedResults) {
				if (!cls.contains(FILTER_TRIGGER_WARNING_CLS)) {					
					triggerEl.replaceStyleName(FILTER_TRIGGER_CLS,
								FILTER_TRIGGER_WARNING_CLS);
				}

				String msg = assistanceLabelsBundle.getString("filterWarning", Integer.toString(size));
				setToolTip(msg);
			} else {
				hideTruncationWarning(triggerEl, cls);
			}
		}
	}
}
