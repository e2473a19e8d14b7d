/*
 * Builds and manages an editable grid of search criteria. Each data row holds an and/or combo box,
 * open and close bracket toggles, a property combo box, a condition combo box, a value cell with a
 * value combo box and a date picker, and add/remove buttons. Rows are inserted through addRow,
 * either restored from ¬-separated strings in initValues or added blank by the table click
 * handler. Option lists are fetched on demand from the search controller for the currently
 * selected search types, and the shared propertyStore and searchAttributes decide which value
 * widget each row shows. getCriteria reads every row back, validates it and joins each column into
 * one ¬-separated attribute.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.utils.ArrayUtils;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.exceptions.X3ClientException;
import com.emc.x3.client.common.image.AdvancedSearchIcon;
import com.emc.x3.client.common.utils.ContextUtils;
import com.emc.x3.client.common.utils.DateTimeFormatManager;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.preference.PreferenceController;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Search Property Criteria Table allows the user to enter multiple search criterias with combobox
 * and buttons.
 */
public class SearchPropertyCriteriaTable extends LayoutContainer {

	/*
	 * object variables
	 */
	private final Logger logger = Logger.getLogger(this.getClass().toString());
	/**
	 * Every remote lookup goes through this controller, so it must be set with
	 * setSearchServiceController before any combo box listener fires or the search type selection
	 * changes.
	 */
	private ISearchController searchController;
	/**
	 * Currently selected search types, starting empty. getSearchTypes turns it into the value
	 * strings sent with each controller request, and searchTypeRemoved compares a new selection
	 * against it before it is replaced.
	 */
	private List<LabelledValueBean> searchTypeSelection = new ArrayList<LabelledValueBean>();
	/**
	 * Static and shared by all instances. It supplies the header texts, the and/or labels and the
	 * validation error messages.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(SearchPropertyCriteriaTable.class.getName(),
			"AdvancedSearchMessages");
	/**
	 * Attribute metadata read by showHideDatePicker and isAttrDate to decide whether a row takes a
	 * date. It stays null until initValues receives a non-empty list or loadSearchAttributes
	 * returns, and while it is null every row is treated as a non-date row.
	 */
	private List<Attribute> searchAttributes;
	/**
	 * Row 0 holds the column headers and each later row holds one criterion, which is why every
	 * row loop below starts at 1. The column constants give the cell of each widget.
	 */
	private final FlexTable propertyCriteriaTable = new FlexTable();
	/**
	 * A single store shared by the property combo box of every row, so reloading, filtering or
	 * clearing it changes the choices in all rows at once.
	 */
	private final ListStore<LabelledValueBean> propertyStore = new FilterListStore<LabelledValueBean>();

	/**
	 * Pixel width for the property, condition and value combo boxes. It is 160 until the first
	 * resize, and each new row takes whatever value it holds when the row is built.
	 */
	int calcWidth = 160;

	// property index
	private static final int PROPERTY_LOGICAL_INDEX = 0;
	private static final int PROPERTY_LEFT_PAREN_INDEX = 1;
	private static final int PROPERTY_NAME_INDEX = 2;
	private static final int PROPERTY_CONDITION_INDEX = 3;
	private static final int PROPERTY_VALUE_INDEX = 4;
	private static final int PROPERTY_RIGHT_PAREN_INDEX = 5;
	/**
	 * The table click handler compares the clicked cell index against these two columns to decide
	 * whether to insert or remove a row.
	 */
	private static final int PROPERTY_ADD_BTN_INDEX = 6;
	private static final int PROPERTY_REMOVE_BTN_INDEX = 7;

	/**
	 * Style name that the date picker listeners remove when the user types in the picker or its
	 * value changes.
	 */
	private static final String ERROR_STYLE_NAME = "x3-advsearch-field-error";

	/**
	 * Icon bundle for the bracket toggles and the add/remove buttons. It is created once and
	 * shared by all instances.
	 */
	private static AdvancedSearchIcon imgAdvancedSearch = GWT.create(AdvancedSearchIcon.class);
	/**
	 * Input pattern for dates. It supplies the picker's empty text and its value_format data, and
	 * getCriteria formats picked dates with it.
	 */
	private final DateTimeFormat dateFormat;

	/**
	 * Pattern set on each date picker's property editor, so it controls how the picker shows and
	 * parses its text.
	 */
	private final DateTimeFormat dateDisplayFormat;

	/**
	 * Instantiates a new advanced property criteria table.
	 */
	public SearchPropertyCriteriaTable(String containerUid) {
		// With a preference for the container, the input and display patterns come from it
		// separately. Without one, a single locale-based pattern is used for both.
		Preference preference = PreferenceController.getInstance().getPreference(containerUid);
		if (preference != null) {
			this.dateFormat = DateTimeFormat.getFormat(preference.getFormatDateInput());
			this.dateDisplayFormat = DateTimeFormat.getFormat(preference.getFormatDate());
		} else { // we fall back on date format value depending on the language
			logger.log(Level.WARNING, "Preference is null we fall back on date format value depending on the language");
			String locale = ContextUtils.getInstance().getLocale();
			String localeName = LocaleInfo.getCurrentLocale().getLocaleName();
			// The day-first pattern is chosen only when neither the GWT locale nor the context
			// locale starts with en. For example, GWT locale fr with a null context locale gives
			// dd/MM/yyyy, while GWT locale fr with context locale en_US gives MM/dd/yyyy.
			if (!localeName.startsWith("en") && (locale == null || !locale.startsWith("en"))) {
				this.dateFormat = DateTimeFormat.getFormat("dd/MM/yyyy"); //$NON-NLS-1$
			} else {
				this.dateFormat = DateTimeFormat.getFormat("MM/dd/yyyy"); //$NON-NLS-1$
			}
			this.dateDisplayFormat = this.dateFormat;
		}

		propertyCriteriaTable.addStyleName("x3-advsearch-property-table");

		// Only the property, condition and value columns get header text. The and/or, bracket and
		// button header cells stay empty and only receive fixed widths below.
		propertyCriteriaTable.setText(0, PROPERTY_NAME_INDEX, labelsBundle.getString("property"));
		propertyCriteriaTable.setText(0, PROPERTY_CONDITION_INDEX, labelsBundle.getString("condition"));
		propertyCriteriaTable.setText(0, PROPERTY_VALUE_INDEX, labelsBundle.getString("value"));
		// The header row sets the column widths: 65px for the and/or column and 25px for each
		// bracket and button column.
		propertyCriteriaTable.getFlexCellFormatter().setWidth(0, 0,"65px");

		propertyCriteriaTable.getFlexCellFormatter().setWidth(0, PROPERTY_LEFT_PAREN_INDEX, "25px");
		propertyCriteriaTable.getFlexCellFormatter().setWidth(0, PROPERTY_RIGHT_PAREN_INDEX, "25px");

		propertyCriteriaTable.getFlexCellFormatter().setWidth(0, PROPERTY_ADD_BTN_INDEX, "25px");
		propertyCriteriaTable.getFlexCellFormatter().setWidth(0, PROPERTY_REMOVE_BTN_INDEX, "25px");

		// if not add new row button, then do nothing, else check if the remove row button needs disabling
		ClickHandler tableClickHandler = new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// getCellForEvent returns null when the click did not land inside a table cell, so
				// such clicks are ignored.
				HTMLTable.Cell cell = propertyCriteriaTable.getCellForEvent(event);
				if (cell == null) {
					return;
				}
				// The handler reacts to any click inside the add or remove column, not to Button
				// events, and it skips row 0 because the header has no buttons.
				int cellIndex = cell.getCellIndex();
				int rowIndex = cell.getRowIndex();

				// add plus sign was clicked on a data row: insert a new row below it
				if (cellIndex == PROPERTY_ADD_BTN_INDEX && rowIndex != 0) {
					// rowIndex + 1 places the new blank row directly below the clicked one. Row
					// 1's remove button is then enabled because at least two data rows now exist.
					addBlankRow(rowIndex + 1);
					disableRemoveButton(false);
				} else if (cellIndex == PROPERTY_REMOVE_BTN_INDEX && rowIndex != 0) {
					// minus sign was clicked (only allow removing if there are more than 2 rows
					// 1 = header row, 2 = first row with data
					if (propertyCriteriaTable.getRowCount() <= 2) {
						// A count of 2 means the header plus one data row, so this handler never
						// removes the last remaining data row.
						return;
					}

					// Removing row 1 moves the next row up to index 1. This matters because
					// disableRemoveButton always acts on whatever widget sits at row 1.
					propertyCriteriaTable.removeRow(rowIndex);

					// Example: with rows header, A, B, removing A leaves B at row 1, and B's
					// remove button is disabled.
					if (propertyCriteriaTable.getRowCount() == 2) { // header row and single data row remaining
						// so disable the remove button
						disableRemoveButton(true);
					}
				}
			}
		};
		// The table owns this single click handler, and the add and remove buttons get no
		// listeners of their own.
		this.propertyCriteriaTable.addClickHandler(tableClickHandler);
		add(propertyCriteriaTable);
	}

	@Override
	protected void onResize(int cwidth, int cheight) {
		super.onResize(cwidth, cheight);
		// Reserves 185px and splits the rest into three equal widths using integer division. For
		// example, a width of 785 gives (785 - 185) / 3 = 200px for each box.
		calcWidth = (cwidth - 185) / 3;
		this.propertyCriteriaTable.setWidth(String.valueOf(cwidth) + "px");
		// Resizes the widgets of existing rows in place. Rows added later pick up calcWidth when
		// addRow builds them.
		for (int row = 1; row < this.propertyCriteriaTable.getRowCount(); row++) {
			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbProperty = (ComboBox<LabelledValueBean>) this.propertyCriteriaTable.getWidget(row,
					PROPERTY_NAME_INDEX);
			cbProperty.setWidth(calcWidth);

			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbOperator = (ComboBox<LabelledValueBean>) this.propertyCriteriaTable.getWidget(row,
					PROPERTY_CONDITION_INDEX);
			cbOperator.setWidth(calcWidth);

			LayoutContainer valueContainer = (LayoutContainer) this.propertyCriteriaTable.getWidget(row, PROPERTY_VALUE_INDEX);
			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbValue = (ComboBox<LabelledValueBean>) valueContainer.getItem(0);
			DateField datePicker = (DateField) valueContainer.getItem(1);
			cbValue.setWidth(calcWidth);
		}

	}


	@Override
	protected void onShow() {
		super.onShow();
		 // Every data row gets the same set of DOM ids, and the ids are reapplied each time the
		 // container is shown. The two bracket columns get no id.
		 for (int row = 1; row < this.propertyCriteriaTable.getRowCount(); row++) {
		 this.propertyCriteriaTable.getWidget(row, PROPERTY_LOGICAL_INDEX).getElement().setId("logicalOperation-comboBox");
		 this.propertyCriteriaTable.getWidget(row, PROPERTY_NAME_INDEX).getElement().setId("propertyName-comboBox");
		 this.propertyCriteriaTable.getWidget(row, PROPERTY_CONDITION_INDEX).getElement().setId("propertyCondition-comboBox");
		 this.propertyCriteriaTable.getWidget(row, PROPERTY_VALUE_INDEX).getElement().setId("propertyValue");
		 this.propertyCriteriaTable.getWidget(row, PROPERTY_ADD_BTN_INDEX).getElement().setId("addRow-button");
		 this.propertyCriteriaTable.getWidget(row, PROPERTY_REMOVE_BTN_INDEX).getElement().setId("removeRow-button");
		 }
	}


	/**
	 * Inits the values.
	 *
	 * @param searchProperties
	 *            the search properties
	 * @param listSearchAttributes
	 *            the search attributes
	 * @param logical
	 *            the logical operators
	 * @param bracketOpen
	 *            the open brackets
	 * @param attr
	 *            the attributes
	 * @param operator
	 *            the operators
	 * @param operatorLabel
	 *            the operator labels
	 * @param attrValue
	 *            the attribute values
	 * @param attrValueLabel
	 *            the attribute value labels
	 * @param bracketClose
	 *            the close brackets
	 */
	public void initValues(List<LabelledValueBean> searchProperties, List<Attribute> listSearchAttributes, String logical, String bracketOpen, String attr, String operator, String operatorLabel, String attrValue, String attrValueLabel, String bracketClose) {
		// The given properties are added to whatever propertyStore already holds and then
		// committed. An empty list leaves the store untouched.
		if (!searchProperties.isEmpty()) {
			propertyStore.add(searchProperties);
			propertyStore.commitChanges();
		}

		// An empty list keeps the current searchAttributes, which may still be null. In that case
		// restored rows get no date detection until loadSearchAttributes fills it.
		if (!listSearchAttributes.isEmpty()) {
			searchAttributes = listSearchAttributes;
		}

		if (StringUtils.isNullOrEmpty(attr)) {
			// With no saved attributes, a single blank row is inserted at index 1, directly under
			// the header.
			addBlankRow(1);
		} else {
			// Each argument holds one entry per row, separated by the ¬ character, and a null or
			// empty argument becomes an empty array. For example, attr a¬b with logical ¬and
			// splits into [a, b] and ["", "and"]. split also drops trailing empty entries, and the
			// length checks below replace those with empty strings.
			String[] initValueLogical = (StringUtils.isNullOrEmpty(logical) ? new String[0] : logical.split("\u00ac"));
			String[] initValueBracketopen = (StringUtils.isNullOrEmpty(bracketOpen) ? new String[0] : bracketOpen.split("\u00ac"));
			String[] initValueAttr = (StringUtils.isNullOrEmpty(attr) ? new String[0] : attr.split("\u00ac"));
			String[] initValueOperator = (StringUtils.isNullOrEmpty(operator) ? new String[0] : operator.split("\u00ac"));
			String[] initValueOperatorLabel = (StringUtils.isNullOrEmpty(operatorLabel) ? new String[0] : operatorLabel.split("\u00ac"));
			String[] initValueAttrValue = (StringUtils.isNullOrEmpty(attrValue) ? new String[0] : attrValue.split("\u00ac"));
			String[] initValueAttrValueLabel = (StringUtils.isNullOrEmpty(attrValueLabel) ? new String[0] : attrValueLabel.split("\u00ac"));
			String[] initValueBracketclose = (StringUtils.isNullOrEmpty(bracketClose) ? new String[0] : bracketClose.split("\u00ac"));
			// The attribute array sets the number of rows. Shorter logical, bracket and value
			// arrays fall back to empty strings, but the operator and operator label arrays are
			// indexed directly, so each needs at least as many entries as there are attributes.
			for (int i = 0; i < initValueAttr.length; i++) {
				String sLogicalValue = (initValueLogical.length > i ? initValueLogical[i] : "");
				String sBracketopenValue = (initValueBracketopen.length > i ? initValueBracketopen[i] : "");
				String sBracketcloseValue = (initValueBracketclose.length > i ? initValueBracketclose[i] : "");
				String sAttrValueValue = (initValueAttrValue.length > i ? initValueAttrValue[i] : "");
				String sAttrValueLabelValue = (initValueAttrValueLabel.length > i ? initValueAttrValueLabel[i] : "");

				// Using i + 1 keeps the header at row 0 and appends the restored rows in their
				// saved order.
				addRow(i + 1, sLogicalValue, sBracketopenValue, initValueAttr[i], initValueOperator[i], initValueOperatorLabel[i], sAttrValueValue, sAttrValueLabelValue, sBracketcloseValue);
			}
		}

		// After restoring a single row, its remove button is disabled the same way the click
		// handler does it.
		if (propertyCriteriaTable.getRowCount() == 2) { // only one row present
			// on init so make sure first right minus button is disabled
			disableRemoveButton(true);
		}
	}

	/**
	 * Sets the search service controller.
	 *
	 * @param controller
	 *            the new search service controller
	 */
	public void setSearchServiceController(ISearchController controller) {
		 this.searchController = controller;
	}

	/**
	 * Disable remove button.
	 *
	 * @param disable
	 *            the disable
	 */
	private void disableRemoveButton(boolean disable) {
		// Always targets row 1. With one data row that is the only remove button, and since this
		// method only ever disables row 1's button, enabling row 1 is enough to make every remove
		// button usable.
		if (disable) {
			Button btnRemove = (Button) propertyCriteriaTable.getWidget(1, PROPERTY_REMOVE_BTN_INDEX);
			btnRemove.disable();
		} else {
			Button btnRemove = (Button) propertyCriteriaTable.getWidget(1, PROPERTY_REMOVE_BTN_INDEX);
			btnRemove.enable();
		}
	}

	/**
	 * Creates the condition combo box.
	 *
	 * @param initValueOperator
	 * @param initValueOperatorLabel
	 *
	 * @return the combo box< model data>
	 */
	private ComboBox<LabelledValueBean> createConditionComboBox(String initValueOperator, String initValueOperatorLabel) {
		// Like every combo box in a row, it turns off autocorrect and autocapitalize on touch
		// clients once rendered.
		FilterComboBox<LabelledValueBean> cbCondition = new FilterComboBox<LabelledValueBean>()
				{ // added for touch devices
					@Override
					protected void onRender(Element target, int index) {
						super.onRender(target, index);
						if (X3UserAgentUtils.isTouchClient()) {
							getInputEl().setElementAttribute("autocorrect", "off");
							getInputEl().setElementAttribute("autocapitalize", "off");
						}
					}
				};

		// Each condition box gets its own store, unlike propertyStore. The condition listeners
		// fill it from the controller for the row's chosen property.
		final ListStore<LabelledValueBean> conditionStore = new FilterListStore<LabelledValueBean>();
		// With TriggerAction.ALL, the trigger lists the whole store instead of only entries
		// matching the typed text, and typeAhead completes typed text with the first match.
		cbCondition.setTriggerAction(ComboBox.TriggerAction.ALL);
		cbCondition.setTypeAhead(true);
		cbCondition.setStore(conditionStore);
		cbCondition.setWidth(calcWidth);

		// The editor converts between the label shown in the field and the bean. getComboBoxValue
		// later maps that label back to the bean's value.
		cbCondition.setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));
		// Shows each label HTML-encoded, with the same text as a tooltip. It also appends the
		// bean's className as an extra CSS class, so entries that updateStore tagged with a class
		// name can be styled.
		String html = "<tpl for=\".\"><div role='listitem' class='" + cbCondition.getListStyle() + "-item {className}' title='{"
				+ cbCondition.getDisplayField() + ":htmlEncode}'>{" + cbCondition.getDisplayField() + ":htmlEncode}</div></tpl>";
		cbCondition.setTemplate(html);

		// Restores a saved operator by seeding the store with a single bean built from the saved
		// label and value, so the box shows it before any conditions are fetched.
		if (!StringUtils.isNullOrEmpty(initValueOperator)) {
			LabelledValueBean initModelData = new LabelledValueBean(initValueOperatorLabel, initValueOperator);
			conditionStore.add(initModelData);
			conditionStore.commitChanges();
			cbCondition.setValue(initModelData);
		}
		return cbCondition;
	}

	/**
	 * Asks the controller for the properties of the selected search types and replaces
	 * propertyStore with them. It then optionally opens the given box's list, starts
	 * loadSearchAttributes and calls the optional secondary callback. cbProperty may be null when
	 * no list should open.
	 */
	private void populatePropertyStore(final ComboBox<LabelledValueBean> cbProperty, final boolean expand, final AsyncCallback<List<Option>> callback) {
		AsyncCallback<List<Option>> loadAttributesCallback = new X3AsyncCallback<List<Option>>() {
			@Override
			public void onSuccess(List<Option> values) {
				logger.fine("populatePropertyStore: CALLBACK");

				// Replacing the shared store changes the property choices of every row, not only
				// the box that asked.
				updateStore(propertyStore, values);

				// Expand the list
				if (cbProperty != null && expand) {
					// The list is expanded only when at least one property came back, so an empty
					// result never opens an empty dropdown.
					if (propertyStore.getCount() > 0) {
						cbProperty.expand();
					}
				}

				// Attribute metadata is reloaded after each property load so each row's date
				// picker visibility matches the new types.
				loadSearchAttributes();

				// loadSearchAttributes only issues a request, so the secondary callback can run
				// before searchAttributes has been updated.
				if(callback != null){
					callback.onSuccess(values); // call the secondary callback
				}
			}
		};
		// This catch only covers exceptions thrown while issuing the request. A failed request is
		// reported to the callback instead.
		try {
			logger.fine("populatePropertyStore: calling controller");
			searchController.getSearchAttributes(getSearchTypes(), loadAttributesCallback);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error", e);
		}
	}

	/**
	 * Creates the property combo box.
	 *
	 * @param initValueAttr
	 *            the init value attr
	 * @return the combo box< model data>
	 */
	private ComboBox<LabelledValueBean> createPropertyComboBox(String initValueAttr) {
		FilterComboBox<LabelledValueBean> cbProperty = new FilterComboBox<LabelledValueBean>() {
			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);
				if (X3UserAgentUtils.isTouchClient()) {
					getInputEl().setElementAttribute("autocorrect", "off");
					getInputEl().setElementAttribute("autocapitalize", "off");
				}
			}
		};
		cbProperty.setTriggerAction(ComboBox.TriggerAction.ALL);
		cbProperty.setTypeAhead(true);
		// Uses the shared propertyStore, so a new row immediately offers whatever properties have
		// already been loaded.
		cbProperty.setStore(propertyStore);
		cbProperty.setWidth(calcWidth);

		cbProperty.setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));
		String html = "<tpl for=\".\"><div role='listitem' class='" + cbProperty.getListStyle() + "-item {className}' title='{"
				+ cbProperty.getDisplayField() + ":htmlEncode}'>{" + cbProperty.getDisplayField() + ":htmlEncode}</div></tpl>";
		cbProperty.setTemplate(html);

		if (!StringUtils.isNullOrEmpty(initValueAttr)) {

			// A saved property is selected only if its value is already in propertyStore;
			// otherwise the box stays empty. This is why initValues adds searchProperties to the
			// store before it creates any rows.
			LabelledValueBean initModelData = (LabelledValueBean) cbProperty.getStore().findModel("value", initValueAttr);
			if (initModelData != null) {
				cbProperty.setValue(initModelData);
			}
		}

		// Each click on the trigger reloads the property list from the controller, so the choices
		// follow the current search types.
		Listener<FieldEvent> triggerClickListener = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				// ignore tab and up/down arrow keys
				if ((fe.getKeyCode() != 9) && (fe.getKeyCode() != 40) && (fe.getKeyCode() != 38)) {
					@SuppressWarnings("unchecked")
					ComboBox<LabelledValueBean> cbProperty = (ComboBox<LabelledValueBean>) fe.getField();
					// Passing true opens this box's list once the reloaded properties arrive,
					// provided at least one came back.
					populatePropertyStore(cbProperty , true, null);
				}
			}
		};
		cbProperty.addListener(Events.TriggerClick, triggerClickListener);
		return cbProperty;
	}

	/**
	 * On each key release other than tab or the arrows, this listener filters the shared store by
	 * the typed text and re-evaluates which value widget to show. It also clears the value and the
	 * condition, since both belonged to the previous property.
	 */
	private void addPropertyKeyListener(final ComboBox<LabelledValueBean> cbProperty, final ComboBox<LabelledValueBean> cbCondition, final LayoutContainer valueContainer) {
		KeyListener keyListener = new KeyListener() {
			@Override
			public void componentKeyUp(ComponentEvent event) {
				// ignore tab and up/down arrow keys
				if ( (event.getKeyCode() != 9) && (event.getKeyCode() != 40) && (event.getKeyCode() != 38)) {
					String rawPropertyValue = cbProperty.getRawValue();
					cbProperty.getStore().filter("label", rawPropertyValue);

					// Resolves the typed text only when it exactly matches a property label.
					// Partial text yields an empty string.
					String property = getComboBoxValue(cbProperty, true);
					// Passing false means that when the text does not resolve to a known
					// attribute, the visible widget is left as it is, so typing half a name does
					// not switch the date picker off.
					showHideDatePicker(property, valueContainer, false);

					@SuppressWarnings("unchecked")
					ComboBox<LabelledValueBean> cbValue = (ComboBox<LabelledValueBean>) valueContainer.getItem(0);
					// Clears the value and condition as soon as the property text changes, so a
					// stale pair never stays under a new property.
					cbValue.clear();
					cbCondition.clear();
				}
			}
		};
		cbProperty.addKeyListener(keyListener);
	}

	/**
	 * The value container always holds the combo box at item 0 and the date picker at item 1, as
	 * built by addRow. A known attribute of type 4 shows only the picker, and any other known
	 * attribute shows only the combo box.
	 */
	private void showHideDatePicker( String attribute, LayoutContainer valueContainer, boolean setDefault){
		@SuppressWarnings("unchecked")
		ComboBox<LabelledValueBean> cbValue = (ComboBox<LabelledValueBean>) valueContainer.getItem(0);
		DateField datePicker = (DateField) valueContainer.getItem(1);
		//if is date attribute, must show date picker instead of combobox
		if ( !StringUtils.isNullOrEmpty(attribute) && searchAttributes != null) {
			Attribute attr = AttributeUtils.getAttributeFromList(searchAttributes, attribute);
			if (attr != null) {
				if (attr.getType() == 4) {
					cbValue.hide();
					datePicker.show();
				} else {
					cbValue.show();
					datePicker.hide();
				}
				return;
			}
		}

		// Reached when the attribute is empty or unknown, or before searchAttributes has loaded.
		// setDefault true falls back to the combo box, while false leaves both widgets as they
		// are.
		if( setDefault) {
			cbValue.show();
			datePicker.hide();
		}

	}


	/**
	 * When a property is picked, this listener requests the conditions for it. At the same time it
	 * clears the value, the date and the condition, and switches the value widget to match the new
	 * attribute.
	 */
	private void addPropertySelectionChangeListener(final ComboBox<LabelledValueBean> cbProperty, final ComboBox<LabelledValueBean> cbCondition, final LayoutContainer valueContainer) {
		// add a selection changed listener
		cbProperty.addSelectionChangedListener(new SelectionChangedListener<LabelledValueBean>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<LabelledValueBean> se) {
				// need to make service call to populate condition dropdown box
				AsyncCallback<List<Option>> getSearchConditionsCallback = new X3AsyncCallback<List<Option>>() {
					@Override
					public void onSuccess(List<Option> conditions) {
						// The label in the box is kept only if the refreshed condition list still
						// contains it; otherwise the condition box is cleared.
						final String oldCondition = cbCondition.getRawValue();

						updateComboBoxStore(cbCondition, conditions);

						if (!StringUtils.isNullOrEmpty(oldCondition)) {
							LabelledValueBean oldConditionBean = (LabelledValueBean) cbCondition.getStore().findModel("label", oldCondition);
							if(oldConditionBean == null) {
								cbCondition.clear();
							}
						}
					}
				};

				try {
					// Passing true requires the label to exist in the store, so an unmatched label
					// resolves to an empty attribute.
					String attribute = getComboBoxValue(cbProperty, true);
					searchController.getSearchConditions(getSearchTypes(), attribute, getSearchConditionsCallback);

					@SuppressWarnings("unchecked")
					ComboBox<LabelledValueBean> cbValue = (ComboBox<LabelledValueBean>) valueContainer.getItem(0);
					cbValue.clear();
					DateField datePicker = (DateField) valueContainer.getItem(1);
					datePicker.clear();
					cbCondition.clear();

					// Passing true resets the row to the value combo box when the attribute is not
					// found in searchAttributes.
					showHideDatePicker(attribute, valueContainer, true);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "error", e);
				}
			}
		});
	}


	/**
	 * Checks if is attr date.
	 *
	 * @param attribute
	 *            the attribute
	 * @return true, if is attr date
	 */
	public boolean isAttrDate(String attribute) {
		// Empty input or missing metadata returns false, so such rows take their value from the
		// combo box.
		if (StringUtils.isNullOrEmpty(attribute) || searchAttributes == null) {
			return false;
		}

		// Linear search by exact, case-sensitive name. The first attribute with that name decides,
		// and an unknown name gives false.
		for (Attribute attr : searchAttributes) {
			if ((attr.getName().compareTo(attribute) == 0)) {
				return attr.getType() == 4;
			}

		}
		return false;
	}

	/**
	 * Adds the attribute value trigger listener.
	 *
	 * @param cbProperty
	 *            the cb property
	 * @param cbValue
	 *            the cb value
	 */

	private void addAttributeValueTriggerListener(final ComboBox<LabelledValueBean> cbProperty, final ComboBox<LabelledValueBean> cbValue) {
		// Opening the value list asks the controller for suggestions for the row's property,
		// filtered by the text already typed. The box is then refilled, expanded and given back
		// its earlier entry, matched by label.
		Listener<FieldEvent> triggerClickListener = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				AsyncCallback<List<Option>> getSearchAssistanceValuesCallback = new X3AsyncCallback<List<Option>>() {
					@Override
					public void onSuccess(List<Option> values) {
						// The raw text is captured before updateComboBoxStore replaces the store,
						// so the same label can be found again in the new list.
						final String prevSelectionLabel = cbValue.getRawValue();
						updateComboBoxStore(cbValue, values);

						// The instanceof check guards the cast, since resizeExpand exists only on
						// FilterComboBox.
						if (cbValue instanceof FilterComboBox) {
							((FilterComboBox<LabelledValueBean>) cbValue).resizeExpand(true);
						}

						ListStore<LabelledValueBean> valueStore = cbValue.getStore();
						// With no suggestions returned, the list is not expanded and nothing is
						// reselected.
						if (valueStore.getCount() > 0) {
							cbValue.expand();
							LabelledValueBean prevSelectionBean = (LabelledValueBean) valueStore.findModel("label",
									prevSelectionLabel);
							if (prevSelectionBean != null) {
								cbValue.select(prevSelectionBean);
							}
						}
					}
				};

				try {
					String attribute = getComboBoxValue(cbProperty, true);
					// With no property resolved, no request is sent and the list does not open
					// with fresh values.
					if (!StringUtils.isNullOrEmpty(attribute)) {
						String filter = cbValue.getRawValue();
						searchController.getSearchAssistanceValues(getSearchTypes(), attribute, filter, getSearchAssistanceValuesCallback);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "error", e);
				}
			}
		};

		cbValue.addListener(Events.TriggerClick, triggerClickListener);
	}

	/**
	 * Update combo box store.
	 *
	 * @param cb
	 *            the cb
	 * @param values
	 *            the values
	 */
	private void updateComboBoxStore(ComboBox<LabelledValueBean> cb, List<Option> values) {
		// Replaces the box's own store with the options, so the box's contents follow the latest
		// controller response.
		updateStore(cb.getStore(), values);
	}

	/**
	 * Replaces the content of the store with the given options.
	 *
	 * @param store
	 * @param values
	 */
	private void updateStore(final ListStore<LabelledValueBean> store, List<Option> values) {
		// Each option's key becomes the bean value and its value becomes the label. For example,
		// an option with key x and a null value gives a bean labelled and valued x.
		List<LabelledValueBean> valueList = new ArrayList<LabelledValueBean>();
		for (Option value : values) {
			String key = value.getKey();
			String label = value.getValue();
			if (label == null) label = key;
			LabelledValueBean data = new LabelledValueBean(label, key);
			// A non-null class name is copied into the className field, which the list templates
			// use and the value box's style update adds to its input.
			if(value.getClassName() != null) {
				data.set("className", value.getClassName());
			}
			valueList.add(data);
		}

		// The full list is built before the store is emptied, filled and committed in one pass. An
		// empty option list leaves the store empty.
		store.removeAll();
		store.add(valueList);
		store.commitChanges();
	}

	/**
	 * Adds the condition key listener.
	 *
	 * @param cbProperty
	 *            the cb property
	 * @param cbCondition
	 *            the cb condition
	 */
	private void addConditionKeyListener(final ComboBox<LabelledValueBean> cbProperty, final ComboBox<LabelledValueBean> cbCondition) {
		// Every key press in the condition box requests conditions for the row's property. The key
		// code is checked only in the callback, so tab and the arrows still send a request but do
		// not replace the store.
		KeyListener keyListener = new KeyListener() {
			@Override
			public void componentKeyDown(final ComponentEvent event) {
				AsyncCallback<List<Option>> getSearchConditionsCallback = new X3AsyncCallback<List<Option>>() {
					@Override
					public void onSuccess(List<Option> values) {
						// ignore tab and up/down arrow keys
						if ((event.getKeyCode() != 9) && (event.getKeyCode() != 40) && (event.getKeyCode() != 38)) {
							updateComboBoxStore(cbCondition, values);
						}
					}
				};

				try {
					// Removes an error mark left by getCriteria as soon as the user edits the
					// condition.
					cbCondition.clearInvalid();
					String attribute = getComboBoxValue(cbProperty, true);
					if (!StringUtils.isNullOrEmpty(attribute)) {
						searchController.getSearchConditions(getSearchTypes(), attribute, getSearchConditionsCallback);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "error", e);
				}
			}
		};
		cbCondition.addKeyListener(keyListener);
	}

	/**
	 * Adds the condition trigger listener.
	 *
	 * @param cbProperty
	 *            the cb property
	 * @param cbCondition
	 *            the cb condition
	 */
	private void addConditionTriggerListener(final ComboBox<LabelledValueBean> cbProperty,
			final ComboBox<LabelledValueBean> cbCondition) {
		Listener<FieldEvent> triggerClickListener = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				AsyncCallback<List<Option>> getSearchConditionsCallback = new X3AsyncCallback<List<Option>>() {

					@Override
					public void onSuccess(List<Option> values) {
						// The selected bean is saved before the store is replaced, so it can be
						// highlighted again after the reload.
						List<LabelledValueBean> prevSelections = cbCondition.getSelection();
						LabelledValueBean prevSelection = null;
						if (prevSelections.size() > 0) {
							prevSelection = prevSelections.get(0);
						}
						updateComboBoxStore(cbCondition, values);

						// collapse then expand again to refresh the list
						cbCondition.collapse();
						ListStore<LabelledValueBean> valueStore = cbCondition.getStore();

						// The list is reopened only when conditions came back. Otherwise it stays
						// collapsed after the collapse above.
						if (valueStore.getCount() > 0) {
							cbCondition.expand();
							if (prevSelection != null) {
								// based on prev selection, highlight the prev value
								LabelledValueBean selectedRecord = (LabelledValueBean) valueStore.findModel(prevSelection);
								if (selectedRecord != null) {
									cbCondition.select(prevSelection);
								}
							}
						}
					}
				};

				try {
					String attribute = getComboBoxValue(cbProperty, true);
					if (!StringUtils.isNullOrEmpty(attribute)) {
						searchController.getSearchConditions(getSearchTypes(), attribute, getSearchConditionsCallback);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "error", e);
				}
			}
		};
		cbCondition.addListener(Events.TriggerClick, triggerClickListener);
	}

	/**
	 * Creates the logical combo box.
	 *
	 * @param initValueLogical
	 *            the init value logical
	 * @return the combo box< model data>
	 */
	private ComboBox<LabelledValueBean> createLogicalComboBox(String initValueLogical) {
		// Uses a fixed two-entry store holding and and or with localized labels. Its width of 60px
		// is not touched by onResize.
		FilterComboBox<LabelledValueBean> cbAndOr = new FilterComboBox<LabelledValueBean>() {
			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);
				if (X3UserAgentUtils.isTouchClient()) {
					getInputEl().setElementAttribute("autocorrect", "off");
					getInputEl().setElementAttribute("autocapitalize", "off");
				}
			}
		};
		cbAndOr.setWidth(60);
		cbAndOr.setTriggerAction(ComboBox.TriggerAction.ALL);
		cbAndOr.setTypeAhead(true);

		LabelledValueBean and = new LabelledValueBean(labelsBundle.getString("and"), "and");
		LabelledValueBean or = new LabelledValueBean(labelsBundle.getString("or"), "or");

		final ListStore<LabelledValueBean> andOrStore = new FilterListStore<LabelledValueBean>();
		andOrStore.add(and);
		andOrStore.add(or);
		cbAndOr.setStore(andOrStore);

		cbAndOr.setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));
		String html = "<tpl for=\".\"><div role='listitem' class='" + cbAndOr.getListStyle() + "-item {className}' title='{"
				+ cbAndOr.getDisplayField() + ":htmlEncode}'>{" + cbAndOr.getDisplayField() + ":htmlEncode}</div></tpl>";
		cbAndOr.setTemplate(html);

		// if have values, set in box
		if (!StringUtils.isNullOrEmpty(initValueLogical)) {
			// Only the exact strings and or or restore a choice. Any other saved value leaves the
			// box empty, which getCriteria then reads back as an empty entry.
			if (initValueLogical.equals("and")) {
				cbAndOr.setValue(and);
			} else if (initValueLogical.equals("or")) {
				cbAndOr.setValue(or);
			}
		}

		return cbAndOr;
	}

	/**
	 * Adds the blank row.
	 *
	 * @param beforeRow
	 *            the before row
	 */
	private void addBlankRow(int beforeRow) {
		// With all nulls, the row has nothing selected, no brackets toggled and the value combo
		// box visible, because isAttrDate(null) returns false.
		addRow(beforeRow, null, null, null, null, null, null, null, null);
	}

	/**
	 * Adds the row.
	 *
	 * @param beforeRow
	 *            the before row
	 * @param sLogical
	 *            the s logical
	 * @param sBracketOpen
	 *            the s bracket open
	 * @param sAttr
	 *            the s attr
	 * @param sOperator
	 *            the s operator
	 * @param sOperatorLabel
	 *            the s operator label
	 * @param sAttrValue
	 *            the s attr value
	 * @param sAttrValueLabel
	 *            the s attr value label
	 * @param sBracketClose
	 *            the s bracket close
	 */
	private void addRow(int beforeRow, String sLogical, String sBracketOpen, String sAttr, String sOperator, String sOperatorLabel, String sAttrValue, String sAttrValueLabel, String sBracketClose) {
		// insertRow shifts the row at beforeRow and all rows after it down by one, and returns the
		// new row's index. The widgets are built and wired first and placed into the eight cells
		// at the end.
		int newRowIndex = propertyCriteriaTable.insertRow(beforeRow);

		// add combo box with and/or in it
		ComboBox<LabelledValueBean> cbAndOr = createLogicalComboBox(sLogical);

		// left parentheses
		ToggleButton btnLeftParen = new ToggleButton();
		btnLeftParen.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowGroupLeft()));

		// support for RTL/LTR
		if (HtmlUtils.isRTL()) {
			// In right-to-left layouts the left and right bracket toggles swap their icons.
			btnLeftParen.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowGroupRight()));
		} else {
			btnLeftParen.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowGroupLeft()));
		}

		btnLeftParen.addStyleName("x3-advsearch-left-paren-btn");
		// A saved bracket of exactly ( starts the toggle pressed. getCriteria reads the pressed
		// state back as ( or an empty entry.
		if (!StringUtils.isNullOrEmpty(sBracketOpen) && sBracketOpen.equals("(")) {
			btnLeftParen.toggle();
		}

		// add combo box with property it
		ComboBox<LabelledValueBean> cbProperty = createPropertyComboBox(sAttr);
		// add combo box with condition in it
		ComboBox<LabelledValueBean> cbCondition = createConditionComboBox(sOperator, sOperatorLabel);

		addConditionKeyListener(cbProperty, cbCondition);

		// Holds the value combo box at item 0 and the date picker at item 1. Every other method
		// that reads a row's value relies on that order.
		final LayoutContainer valueContainer = new LayoutContainer();

		FilterComboBox<LabelledValueBean> cbValue = new FilterComboBox<LabelledValueBean>() {
			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);
				if (X3UserAgentUtils.isTouchClient()) {
					getInputEl().setElementAttribute("autocorrect", "off");
					getInputEl().setElementAttribute("autocapitalize", "off");
				}
			}

			// Each time the value is validated, the input's CSS class is refreshed from the
			// selected bean's className.
			@Override
			protected boolean validateValue(String value) {
				boolean returned = super.validateValue(value);
				updateDeprecatedStyle();

				return returned;
			}

			// Adds the selected bean's className to the input. When there is no selection or no
			// className, only the Deprecated class is removed.
			private void updateDeprecatedStyle() {
				if (!isRendered()) {
					// not necessary
					return;
				}

				List<LabelledValueBean> selection = getSelection();
				String className = null;
				if (!selection.isEmpty()) {
					LabelledValueBean lbv = selection.get(0);
					className = (String) lbv.get("className");
					if (className != null) {
						getInputEl().addStyleName(className);
					}
				}
				if (className == null) {
					// check if need to remove
					getInputEl().removeStyleName("Deprecated");
				}
			}
		};
		// Each row gets its own value store. It is seeded below with a saved value and is
		// otherwise filled only by the value trigger listener.
		ListStore<LabelledValueBean> valueStore = new FilterListStore<LabelledValueBean>();
		cbValue.setListEditable(true);
		cbValue.setTriggerAction(ComboBox.TriggerAction.ALL);
		cbValue.setTypeAhead(true);
		cbValue.setStore(valueStore);
		cbValue.setWidth(calcWidth);
		cbValue.setData("asynchronous", true); //$NON-NLS-1$
		cbValue.setUseQueryCache(false);

		cbValue.setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));
		String html = "<tpl for=\".\"><div role='listitem' class='" + cbValue.getListStyle() + "-item {className}' title='{"
				+ cbValue.getDisplayField() + ":htmlEncode}'>{" + cbValue.getDisplayField() + ":htmlEncode}</div></tpl>";
		cbValue.setTemplate(html);
		valueContainer.add(cbValue);

		// support for date preferences
		DateField datePicker = new DateField() {
			@Override
			protected boolean validateValue(String valueToValidate) {
				// Text that DateTimeFormatManager flags as special is parsed by it rather than by
				// the format. On success, the field text is replaced by the formatted date and
				// validation passes.
				if (!StringUtils.isNullOrEmpty(valueToValidate) && DateTimeFormatManager.isDateValueSpecial(valueToValidate)) {
					Date date = DateTimeFormatManager.parseSpecialDateValue(this, valueToValidate);
					if (date != null) {
						setRawValue(getPropertyEditor().getStringValue(date));
						return true;
					}
					String error = null;
					// Builds the error from the picker's invalid-text message, or from the GXT
					// default message, using the entered text and the input pattern in upper case.
					String formatInputDate = (String) getData("value_format");
					if (getMessages().getInvalidText() != null) {
						error = Format.substitute(getMessages().getInvalidText(), valueToValidate, formatInputDate.toUpperCase());
					} else {
						error = GXT.MESSAGES.dateField_invalidText(valueToValidate, formatInputDate.toUpperCase());
					}
					markInvalid(error);
					return false;
				}
				// Any other text goes through normal DateField validation.
				return super.validateValue(valueToValidate);
			}
		};
		// The picker parses and displays text in dateDisplayFormat, while value_format and the
		// empty text come from dateFormat. For example, pattern dd/MM/yyyy shows the empty text
		// DD/MM/YYYY.
		datePicker.getPropertyEditor().setFormat(dateDisplayFormat);
		if (dateFormat != null) {
			datePicker.setData("value_format", dateFormat.getPattern()); //$NON-NLS-1$
			datePicker.setEmptyText(dateFormat.getPattern().toUpperCase());
		}

		addDateFieldListener(datePicker);
		datePicker.setMessageTarget("title");
		// With this set, a programmatic setValue also fires Change, so the change listener clears
		// any error style at that point too.
		datePicker.setFireChangeEventOnSetValue(true);

		valueContainer.add(datePicker);
		// The saved property decides which widget starts visible. For a non-date row, a saved
		// value is added to the row's store so the box can show it.
		if (!isAttrDate(sAttr)) {
			datePicker.hide();
			if (!StringUtils.isNullOrEmpty(sAttrValue)) {

				LabelledValueBean initAttrValueBean = new LabelledValueBean(sAttrValueLabel, sAttrValue);
				valueStore.add(initAttrValueBean);
				valueStore.commitChanges();
				cbValue.setValue(initAttrValueBean);
			}
		} else {
			cbValue.hide();
			if (!StringUtils.isNullOrEmpty(sAttrValue)) {
				// A saved date value is parsed as a decimal count of milliseconds since the epoch.
				Date initDateValue = new Date(Long.parseLong(sAttrValue));
				if (initDateValue != null) {
					datePicker.setValue(initDateValue);
				}
			}
		}

		// These listeners are attached only after both value widgets are in the container, since
		// they read items 0 and 1 by index.
		addPropertySelectionChangeListener(cbProperty, cbCondition, valueContainer);
		addPropertyKeyListener(cbProperty, cbCondition, valueContainer);
		addConditionTriggerListener(cbProperty, cbCondition);
		addAttributeValueTriggerListener(cbProperty, cbValue);

		ToggleButton btnRightParen = new ToggleButton();

		// support for RTL/LTR
		if (HtmlUtils.isRTL()) {
			btnRightParen.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowGroupLeft()));
		} else {
			btnRightParen.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowGroupRight()));
		}

		btnRightParen.addStyleName("x3-advsearch-right-paren-btn");
		if (!StringUtils.isNullOrEmpty(sBracketClose) && sBracketClose.equals(")")) {
			btnRightParen.toggle();
		}

		Button btnAdd = new Button();
		btnAdd.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowAdd()));
		btnAdd.addStyleName("x3-advsearch-property-plus-btn");

		// A new row's remove button starts enabled. Only row 1's button is ever disabled, by
		// initValues or the click handler.
		Button btnRemove = new Button("-");
		btnRemove.setIcon(AbstractImagePrototype.create(imgAdvancedSearch.rowRemove()));
		btnRemove.addStyleName("x3-advsearch-property-minus-btn");

		// The cell order must match the column constants, because every other method finds a row's
		// widgets by row and column and casts them to fixed types.
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_LOGICAL_INDEX, cbAndOr);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_LEFT_PAREN_INDEX, btnLeftParen);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_NAME_INDEX, cbProperty);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_CONDITION_INDEX, cbCondition);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_VALUE_INDEX, valueContainer);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_RIGHT_PAREN_INDEX, btnRightParen);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_ADD_BTN_INDEX, btnAdd);
		propertyCriteriaTable.setWidget(newRowIndex, PROPERTY_REMOVE_BTN_INDEX, btnRemove);
	}

	private void addDateFieldListener(DateField field) {
		// Typing in the picker clears its invalid mark and error style, so a validation error
		// disappears as soon as the user edits the date.
		Listener<FieldEvent> keyUplistener = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				field.clearInvalid();
				field.removeStyleName(ERROR_STYLE_NAME);
			}
		};
		field.addListener(Events.KeyUp, keyUplistener);
		Listener<FieldEvent> changelistener = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				field.clearInvalid();
				field.removeStyleName(ERROR_STYLE_NAME);
			}
		};
		field.addListener(Events.Change, changelistener);
	}

	/**
	 * This method simplifies obtaining a user input value from the combo boxes Should return ""
	 * instead of null ever
	 *
	 * @param cb
	 *            the cb
	 * @return the combo box value
	 */
	private String getComboBoxValue(ComboBox<LabelledValueBean> cb, boolean mustExistInStore) {
		// Maps the displayed label to the bean's value by exact label lookup. Empty raw text
		// always returns an empty string, never null.
		String value = "";
		String sValueLabel = cb.getRawValue();
		if (!StringUtils.isNullOrEmpty(sValueLabel)) {
			// Clearing the filters lets the lookup see entries hidden by an earlier filter, and it
			// leaves the store unfiltered afterwards.
			cb.getStore().clearFilters();
			LabelledValueBean valueBean = (LabelledValueBean) cb.getStore().findModel("label", sValueLabel);
			if (valueBean != null) {
				// For example, raw text Title with a bean labelled Title and valued title_attr
				// gives title_attr.
				value = valueBean.getValue();
			} else if(!mustExistInStore){
				// An unmatched label is returned as typed only when the store need not contain it.
				// For example, Foo with no match gives Foo here, but an empty string when
				// mustExistInStore is true.
				value = sValueLabel;
			}
		}

		return value;
	}

	/**
	 * Gets the criteria.
	 *
	 * @return the criteria
	 * @throws X3ClientException
	 *             if a criteria row is invalid
	 */
	public List<Attribute> getCriteria() throws X3ClientException {
		// Walks every data row and collects each column into its own list. It counts rows with a
		// missing property, condition or date, and if any count is non-zero it throws with all
		// messages combined. Otherwise each list is joined with ¬ into one attribute named attr,
		// operator, logical, attr_value, bracket_open or bracket_close, and a column whose joined
		// text is empty is left out.
		List<Attribute> result = new ArrayList<Attribute>();

		List<String> listAttr = new ArrayList<String>();
		List<String> listOperator = new ArrayList<String>();
		List<String> listLogical = new ArrayList<String>();
		List<String> listValue = new ArrayList<String>();

		List<String> listBracketOpen = new ArrayList<String>();
		List<String> listBracketClose = new ArrayList<String>();

		int rowCount = propertyCriteriaTable.getRowCount();

		// keep track of how many invalid values found
		int invalidPropCnt = 0;
		// The counts are kept separately so the singular or plural message can be chosen for each
		// kind of error.
		int invalidConditionCnt = 0;
		int invalidDateCnt = 0;

		for (int row = 1; row < rowCount; row++) { // row 0 is header
			// get and/or value
			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbAndOr = (ComboBox<LabelledValueBean>) propertyCriteriaTable.getWidget(row,PROPERTY_LOGICAL_INDEX);
			String sLogical = "";
			// An unselected and/or box gives an empty entry, which keeps every list aligned by
			// row.
			if (cbAndOr.getSelection().size() > 0) {
				sLogical = cbAndOr.getSelection().get(0).getValue();
			}
			listLogical.add(sLogical);

			ToggleButton btnBracketOpen = (ToggleButton) propertyCriteriaTable.getWidget(row,PROPERTY_LEFT_PAREN_INDEX);
			String sBracketOpen = "";
			if (btnBracketOpen.isPressed()) {
				sBracketOpen = "(";
			}
			listBracketOpen.add(sBracketOpen);

			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbProperty = (ComboBox<LabelledValueBean>) propertyCriteriaTable.getWidget(row,PROPERTY_NAME_INDEX);
			// Passing true requires the property and condition labels to exist in their stores, so
			// free text there reads as empty and is flagged below.
			String sProperty = getComboBoxValue(cbProperty, true);
			listAttr.add(sProperty);

			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbOperator = (ComboBox<LabelledValueBean>) propertyCriteriaTable.getWidget(row,PROPERTY_CONDITION_INDEX);
			String sOperator = getComboBoxValue(cbOperator, true);
			listOperator.add(sOperator);

			LayoutContainer valueContainer = (LayoutContainer) propertyCriteriaTable.getWidget(row, PROPERTY_VALUE_INDEX);
			String sValue = "";
			@SuppressWarnings("unchecked")
			ComboBox<LabelledValueBean> cbValue = (ComboBox<LabelledValueBean>) valueContainer.getItem(0);
			DateField datePicker = (DateField) valueContainer.getItem(1);
			// Non-date rows accept free text in the value box. Date rows read the picker and
			// format the date with the input pattern.
			if (!isAttrDate(sProperty)) {
				sValue = getComboBoxValue(cbValue, false);
			} else if (!sOperator.equalsIgnoreCase("is") && !sOperator.equalsIgnoreCase("isNot")) {
				// the is and isNot conditions need no date value
				Date date = (Date) datePicker.getValue();
				// A missing date counts as invalid only for operators other than is and isNot,
				// compared case-insensitively. For is and isNot the value entry stays empty.
				if (date == null ) {
					invalidDateCnt++;
				} else {
					sValue = dateFormat.format(date);
				}
			}

			// Each row adds exactly one entry to each list, even when invalid, so entry i of every
			// joined string belongs to row i + 1. This is the shape initValues splits again.
			listValue.add(sValue);

			ToggleButton btnBracketClose = (ToggleButton) propertyCriteriaTable.getWidget(row,PROPERTY_RIGHT_PAREN_INDEX);
			String sBracketClose = "";
			if (btnBracketClose.isPressed()) {
				sBracketClose = ")";
			}
			listBracketClose.add(sBracketClose);

			// A row is skipped only when it is the single data row (rowCount 2) with empty
			// property text, empty condition text and an empty value. For example, two rows that
			// are both empty mark both boxes in each row, count 2 of each, and use the plural
			// messages.
			if (StringUtils.isNullOrEmpty(sProperty) || StringUtils.isNullOrEmpty(sOperator)) {
				// a single data row left completely empty is allowed
				if (rowCount != 2 || !StringUtils.isNullOrEmpty(cbProperty.getRawValue()) || !StringUtils.isNullOrEmpty(cbOperator.getRawValue()) || !StringUtils.isNullOrEmpty(sValue)) {
					if (StringUtils.isNullOrEmpty(sProperty)) {
						invalidPropCnt++;
						// highlight field as error
						cbProperty.markInvalid("");
					}
					if (StringUtils.isNullOrEmpty(sOperator)) {
						invalidConditionCnt++;
						// highlight field as error
						cbOperator.markInvalid("");
					}
				}
			}
		} // end row loop

		// Messages are concatenated without a separator, in the order property, condition, date.
		String errorMsg = "";
		if (invalidPropCnt > 0) {
			String invalidPropErrorMsg = labelsBundle.getString("invalidPropError");

			if (invalidPropCnt > 1) {
				invalidPropErrorMsg = labelsBundle.getString("invalidPropsError");
			}
			errorMsg += invalidPropErrorMsg;
		}

		if (invalidConditionCnt > 0) {
			String invalidConditionErrorMsg = labelsBundle.getString("invalidConditionError");
			if (invalidConditionCnt > 1) {
				invalidConditionErrorMsg = labelsBundle.getString("invalidConditionsError");
			}
			errorMsg += invalidConditionErrorMsg;
		}

		if (invalidDateCnt > 0) {
			String invalidDateErrorMsg = labelsBundle.getString("invalidDateError");
			if (invalidDateCnt > 1) {
				invalidDateErrorMsg = labelsBundle.getString("invalidDatesError");
			}
			errorMsg += invalidDateErrorMsg;
		}

		// throw if any criteria is invalid
		if (!StringUtils.isNullOrEmpty(errorMsg)) {
			// The exception is thrown before any attribute is built, so a caller gets either a
			// complete result or only the error.
			throw new X3ClientException(errorMsg);
		}

		// Joins the per-row entries with the ¬ separator that initValues splits on. A single empty
		// row gives an empty join, so no attr attribute is produced.
		String sName = ArrayUtils.join(listAttr, "\u00ac");
		if (!StringUtils.isNullOrEmpty(sName)) {
			Attribute nameAttr = AttributeUtils.createAttribute("attr", sName);
			result.add(nameAttr);
		}

		String sOperator = ArrayUtils.join(listOperator, "\u00ac");
		if (!StringUtils.isNullOrEmpty(sOperator)) {
			Attribute operatorAttr = AttributeUtils.createAttribute("operator", sOperator);
			result.add(operatorAttr);
		}

		// A first row with no logical choice contributes a leading empty entry, so a later and
		// still makes the joined text non-empty and the attribute is kept.
		String sLogical = ArrayUtils.join(listLogical, "\u00ac");
		if (!StringUtils.isNullOrEmpty(sLogical)) {
			Attribute logicalAttr = AttributeUtils.createAttribute("logical", sLogical);
			result.add(logicalAttr);
		}

		String sAttrValue = ArrayUtils.join(listValue, "\u00ac");
		if (!StringUtils.isNullOrEmpty(sAttrValue)) {
			Attribute attrvalueAttr = AttributeUtils.createAttribute("attr_value", sAttrValue);
			result.add(attrvalueAttr);
		}

		String sBracketOpen = ArrayUtils.join(listBracketOpen, "\u00ac");
		if (!StringUtils.isNullOrEmpty(sBracketOpen)) {
			Attribute bracketOpenAttr = AttributeUtils.createAttribute("bracket_open", sBracketOpen);
			result.add(bracketOpenAttr);
		}

		String sBracketClose = ArrayUtils.join(listBracketClose, "\u00ac");
		if (!StringUtils.isNullOrEmpty(sBracketClose)) {
			Attribute bracketCloseAttr = AttributeUtils.createAttribute("bracket_close", sBracketClose);
			result.add(bracketCloseAttr);
		}

		return result;
	}


	/**
	 * @param newSearchTypesSelection
	 * @return true if a previously selected search type is no longer selected
	 */
	private boolean searchTypeRemoved(List<LabelledValueBean> newSearchTypesSelection) {
		// Returns true as soon as any previously selected type is missing from the new list.
		// Additions alone give false, and an empty previous selection always gives false. contains
		// relies on the beans' equals.
		for(int i = 0; i < searchTypeSelection.size(); i++) {
			// if the new selection does not contain one of the previous types
			// return true
			if(!newSearchTypesSelection.contains(searchTypeSelection.get(i))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * just sets searchTypeSelection
	 */
	public void setSearchTypeSelection(List<LabelledValueBean> newSearchTypeSelection) {
		// Replaces the selection without reloading anything. handleSearchTypeSelectionChange calls
		// it only after comparing the old and new selections.
		this.searchTypeSelection = newSearchTypeSelection;
	}

	/**
	 * The set of available properties can change with the set of selected doctypes. This method
	 * is to be notified of changes to that set of selected doctypes and take the appropriate action
	 *
	 * It will depend on the addition or removal of a doctype. For example, if a doctype is removed,
	 * then the remaining properties in the criteria table will need to be removed / reset
	 */
	public void handleSearchTypeSelectionChange(List<LabelledValueBean> newSearchTypeSelection, AsyncCallback<List<Option>> secondaryCallback) {
		// reset store
		propertyStore.removeAll();
		// The shared property store is emptied first, so every row's property list stays empty
		// until the populatePropertyStore callback refills it.
		propertyStore.commitChanges();

		// removed doctype so need to reset property and condition of every row (except header row)
		if(searchTypeRemoved(newSearchTypeSelection)) {
			// Rows are reset only when a type was removed: each property box is cleared, and each
			// condition store is emptied and cleared. Value widgets are left as they are, and a
			// pure addition keeps every current choice.
			int rowCount = propertyCriteriaTable.getRowCount();
			for (int row = 1; row < rowCount; row++) { // row 0 is header
				@SuppressWarnings("unchecked")
				ComboBox<LabelledValueBean> cbProperty = (ComboBox<LabelledValueBean>) propertyCriteriaTable.getWidget(row,PROPERTY_NAME_INDEX);
				cbProperty.clear();

				@SuppressWarnings("unchecked")
				ComboBox<LabelledValueBean> cbOperator = (ComboBox<LabelledValueBean>) propertyCriteriaTable.getWidget(row,PROPERTY_CONDITION_INDEX);
				cbOperator.getStore().removeAll();
				cbOperator.clear();
			}
		}
		// The new selection must be stored before populatePropertyStore runs, because
		// getSearchTypes reads it when building the request.
		setSearchTypeSelection(newSearchTypeSelection);
		// Passing null and false means no box is expanded when the properties arrive. Only the
		// secondary callback is notified.
		populatePropertyStore(null, false, secondaryCallback);
	}

	/**
	 * Loads the attributes of the selected search types and updates the value field of each row.
	 */
	private void loadSearchAttributes() {
		AsyncCallback<List<Attribute>> loadSearchAttributesCallback = new X3AsyncCallback<List<Attribute>>() {

			@Override
			public void onSuccess(List<Attribute> attributes) {

				// Replaces the metadata used by isAttrDate and showHideDatePicker with the
				// attributes of the current types.
				searchAttributes = attributes;

				// Each row's value widget is then re-evaluated. Rows whose property text no longer
				// matches a loaded property fall back to the value combo box.
				int rowCount = propertyCriteriaTable.getRowCount();

				for (int row = 1; row < rowCount; row++) {
					@SuppressWarnings("unchecked")
					ComboBox<LabelledValueBean> cbProperty = (ComboBox<LabelledValueBean>) propertyCriteriaTable.getWidget(row, PROPERTY_NAME_INDEX);
					String rawPropertyValue = cbProperty.getRawValue();
					cbProperty.getStore().filter("label", rawPropertyValue);
					String property = getComboBoxValue(cbProperty, true);

					LayoutContainer valueContainer = (LayoutContainer) propertyCriteriaTable.getWidget(row, PROPERTY_VALUE_INDEX);

					showHideDatePicker(property, valueContainer, true);
				}
			}

		};

		// Reads the selection at call time. Since this runs from the property load callback, it
		// normally uses the same types as that load.
		List<String> searchTypes = getSearchTypes();
		searchController.loadSearchAttributes(searchTypes, loadSearchAttributesCallback);
	}

	/**
	 * Gets the selected search types
	 *
	 * @return the selected search types.
	 */
	private List<String> getSearchTypes() {
		// Builds a new list of the selected types' values, in selection order, on every call. An
		// empty selection gives an empty list.
		List<String> typeNames = new ArrayList<String>();
		for (LabelledValueBean docType : searchTypeSelection) {
			typeNames.add(docType.getValue());
		}
		return typeNames;
	}

	public void updateTabIndex(int tabIndex) {

		// Gives the same tab index to the and/or, property and condition boxes and to every item
		// in each value container. Row 0's header cells hold no widgets, so the null checks skip
		// them, and the bracket toggles and add/remove buttons are left unchanged.
		for (int i = 0; i < propertyCriteriaTable.getRowCount(); i++) {
			Widget widget;
			widget = propertyCriteriaTable.getWidget(i, PROPERTY_LOGICAL_INDEX);
			if (widget != null && widget instanceof ComboBox ) {
				((ComboBox<?>)widget).setTabIndex(tabIndex);
			}

			widget = propertyCriteriaTable.getWidget(i, PROPERTY_NAME_INDEX);
			if (widget != null && widget instanceof ComboBox ) {
				((ComboBox<?>)widget).setTabIndex(tabIndex);
			}

			widget = propertyCriteriaTable.getWidget(i, PROPERTY_CONDITION_INDEX);
			if (widget != null && widget instanceof ComboBox ) {
				((ComboBox<?>)widget).setTabIndex(tabIndex);
			}

			widget = propertyCriteriaTable.getWidget(i, PROPERTY_VALUE_INDEX);
			// Both the value combo box and the date picker get the index, whichever of them is
			// currently visible.
			if (widget != null && widget instanceof LayoutContainer ) {
				LayoutContainer valueContainer = ((LayoutContainer)widget) ;
				for (int j = 0; j < valueContainer.getItemCount(); j++) {
					Component component = valueContainer.getItem(j);
					component.setTabIndex(tabIndex);
				}
			}
		}
	}
}
