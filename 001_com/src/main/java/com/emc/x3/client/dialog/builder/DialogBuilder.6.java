package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.i18n.client.DateTimeFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants {

	/**
	 * Logger of the class
	 */
	private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());

	/**
	 * The owner dialog
	 */
	private LayoutContainer m_container;

	/**
	 * Is the dialog in forced readonly mode
	 */
	private boolean m_isForcedReadOnly = false;

	/**
	 * The list of components in the dialog
	 */
	private List<Component> m_components;

	/**
	 * The opening mode of the current dialog instance
	 */
	private String m_mode = "edit";

	/**
	 * Condition type used by group conditions and grid column options
	 * 
	 */
	public enum ConditionType {
		VISIBLE, ENABLED, REQUIRED
	}

	/**
	 * Apply condition for a component into a SSB grid
	 * 
	 * @param container grid container
	 * @param grid the grid to apply condition
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 */
	private void evalGridCondition(BoxComponent container, SSBGrid<LabelledValueBean> grid, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		LOG.finer("==== START GRID EVAL CONDITION ======================================");

		int rowCount = grid.getStore().getCount();
		boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? ((Boolean) grid.getData("row_based_condition")).booleanValue() : false;
		if (isRowBasedCondition) {
			Boolean fixedRows = (Boolean) grid.getData("fixedrows");
			Boolean isEmptyRowInitialized = (Boolean) grid.getData("initEmptyRow");
			if (GridUtils.isGridEnabled(grid) && (fixedRows == null || !fixedRows.booleanValue()) && isEmptyRowInitialized != null && isEmptyRowInitialized.booleanValue()) {
				// an empty row is added dynamically
				rowCount--;
			}
			Map<String, String> gridAttributeValues = new HashMap<String, String>(attributeValues);
			// Row based condition : the components of each row are evaluated with the values of that row
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				List<Component> rowComponents = GridUtils.getGridComponentsByRow(grid, rowIndex);
				for (int colIndex = 0; colIndex < rowComponents.size(); colIndex++) {
					Component component = rowComponents.get(colIndex);
					if (component instanceof Field) {
						gridAttributeValues.put(((Field<?>) component).getName(), DialogFactory.getFieldValue((Field<?>) component));
					}
				}
				// Evaluate the conditions of each rendered field
				for (Component colComponent : rowComponents) {
					if (colComponent instanceof Field && colComponent.isRendered()) {
						evalInnerCondition(container, colComponent, gridAttributeValues, attributesUsingDateFormatter, dateTimeFormat);
					}
				}
			}
		} else {
			// Column based evaluation
			int colCount = grid.getColumnModel().getColumnCount();
			for (int colIndex = 0; colIndex < colCount; colIndex++) {
				List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex, true);
				// Evaluate the conditions of each rendered field
				for (Component colComponent : colComponents) {
					if (colComponent instanceof Field && colComponent.isRendered()) {
						evalInnerCondition(container, colComponent, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
					}
				}
			}
		}
		if (rowCount <= 0) {
			evalInitColumnOptionCondition(grid, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
		}
		LOG.finer("==== END   GRID EVAL CONDITION ======================================");
	}

	/**
	 * Evaluate the initial (visible/enabled/required) condition of the grid columns
	 * 
	 * @param grid the grid to apply condition
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 */
	private static void evalInitColumnOptionCondition(SSBGrid<LabelledValueBean> grid, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		LOG.finer("==== START  INIT COLUMN OPTION CONDITIONS ======================================");
		boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? ((Boolean) grid.getData("row_based_condition")).booleanValue() : false;
		if (isRowBasedCondition) {
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");
		// Apply the column options to all the columns
		for (int colIndex = 0, colCount = grid.getColumnModel().getColumnCount(); colIndex < colCount; colIndex++) {
			String property = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
			Map<String, Object> options = null;
			if (colOptions != null && colOptions.containsKey(property)) {
				options = colOptions.get(property);
			}
			if (options != null) {
				// Evaluate the visible/enabled/required condition only if a condition is defined
				boolean isVisible = true;
				Conditions conditionsVisible = (Conditions) options.get("condition_visible");
				if (conditionsVisible != null && !conditionsVisible.isEmpty()) {
					isVisible = conditionsVisible.checkCondition(attributeValues);
					options.put("visible", isVisible);
				}
				GridUtils.setGridColumnVisible(grid, colIndex, isVisible);

				boolean isEnabled = true;
				Conditions conditionsEnabled = (Conditions) options.get("condition_enabled");
				if (conditionsEnabled != null && !conditionsEnabled.isEmpty()) {
					isEnabled = conditionsEnabled.checkCondition(attributeValues);
					options.put("enabled", isEnabled);
				}
				GridUtils.setGridColumnEnabled(grid, colIndex, isEnabled);
				boolean isRequired = false;
				Conditions conditionsRequired = (Conditions) options.get("condition_required");
				if (conditionsRequired != null && !conditionsRequired.isEmpty()) {
					isRequired = conditionsRequired.checkCondition(attributeValues);
					options.put("required", isRequired);
				}
				GridUtils.setGridColumnRequired(grid, colIndex, isRequired);
			}
		}
		LOG.finer("==== END  INIT COLUMN OPTION CONDITIONS ======================================");
	}

	/**
	 * Evaluate the visible/enabled/required condition of the component
	 * 
	 * @param container component container
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 */
	private void evalInnerCondition(BoxComponent container, Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		// Evaluate visible condition
		Boolean parentVisible = container != null ? (Boolean) container.getData("visible") : null;
		boolean isParentVisible = parentVisible != null ? parentVisible : true;
		if (evalVisibleCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat, isParentVisible)) {
			evalConditionOnGroup(component, attributeValues, ConditionType.VISIBLE);
			Boolean parentEnabled = container != null ? (Boolean) container.getData("enabled") : null;
			boolean isParentEnabled = parentEnabled != null ? parentEnabled : true;
			if (evalEnabledCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat, isParentEnabled)) {
				// Evaluate "required" condition for the Inner component
				evalConditionOnGroup(component, attributeValues, ConditionType.ENABLED);
				evalRequiredCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
				evalConditionOnGroup(component, attributeValues, ConditionType.REQUIRED);
				// Evaluate validation condition
				boolean isValid = evalValidationCondition(component, attributeValues, attributesUsingDateFormatter, dateTimeFormat);
				// Reset error for field with validation condition
				if (isValid && component instanceof Field<?>) {
					LOG.finest("CLEAR VALIDATION MESSAGE");
					@SuppressWarnings("unchecked")
					Field<Object> field = (Field<Object>) component;
					field.setMessageTarget("title");
					field.clearInvalid();
					field.setMessageTarget("none");
				} else if (!isValid && m_mode.equals("edit") && component instanceof Field<?> && DialogFactory.isFieldDirty((Field<?>) component)) {
					@SuppressWarnings("unchecked")
					Field<Object> field = (Field<Object>) component;
					if (field.getData("valid") != null && !(Boolean) field.getData("valid")) {
						LOG.finest("VALIDATION CONSTRAINT ON BLUR");
						field.setMessageTarget("title");
						field.validate();
						field.setMessageTarget("none");
					}
				}
			}
		}
	}

	/**
	 * Check the visible condition on the component
	 * 
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @param parentVisible is the parent container visible
	 * @return true if the component is visible false otherwise
	 */
	private boolean evalVisibleCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat, boolean parentVisible) {
		LOG.finer("====== EVAL VISIBLE CONDITION =======");
		Boolean visible = (Boolean) component.getData("visible");
		boolean isVisible = visible != null ? visible : true;
		Conditions conditionsVisible = (Conditions) component.getData("condition_visible");
		// check condition visible for component
		if (conditionsVisible != null && !conditionsVisible.isEmpty()) {
			isVisible = conditionsVisible.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
		} else if (parentVisible && !isVisible) {
			isVisible = (component.getData("initVisible") != null && (Boolean) component.getData("initVisible")) || component.getData("initVisible") == null;
		}
		setComponentVisible(component, isVisible && parentVisible);
		return isVisible;
	}

	/**
	 * Set visible state to a component
	 * 
	 * @param component the component
	 * @param isVisible state of the visible condition
	 */
	public void setComponentVisible(Component component, boolean isVisible) {
		LOG.finer(" Component : " + component.getId() + ", set visible : " + isVisible);
		if (component instanceof TabItem) {
			// Tab item uses a specific method to set visible state, it has to be done in the item header
			TabItem tab = (TabItem) component;
			TabItem.HeaderItem tabHeader = tab.getHeader();
			boolean visibleState = tabHeader.isVisible(false);
			if (isVisible != visibleState) {
				tabHeader.setVisible(isVisible);
			}
		} else {
			// std component
			component.setVisible(isVisible);
		}
		setColumnComponentOnConditionType(component, ConditionType.VISIBLE, isVisible);
		component.setData("visible", isVisible);
		// for invisible component reinit value if needed value
		if (!isVisible && component instanceof Field<?> && component.getData("reinit_visible") != null && (Boolean) component.getData("reinit_visible")) {
			@SuppressWarnings("unchecked")
			Field<Object> field = (Field<Object>) component;
			DialogFactory.resetFieldValue(field);
		}
	}

	/**
	 * Check enabled condition
	 * 
	 * @param component the component tested
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @param parentEnabled is the parent container enabled
	 * @return true if the field is enabled false otherwise
	 */
	private boolean evalEnabledCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat, boolean parentEnabled) {
		LOG.finer("====== EVAL ENABLED CONDITION =======");
		boolean isEnabled = false;
		if ((m_isForcedReadOnly && component instanceof Field<?>) || (component instanceof Field<?> && ((Field<?>) component).isReadOnly())) {
			isEnabled = false;
		} else {
			// A component is enabled by default
			Boolean enabled = (Boolean) component.getData("enabled");
			isEnabled = enabled != null ? enabled : true;
			Conditions conditionsEnabled = (Conditions) component.getData("condition_enabled");
			// check condition enabled for component
			if (conditionsEnabled != null && !conditionsEnabled.isEmpty()) {
				isEnabled = conditionsEnabled.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
			} else if (parentEnabled && !isEnabled) {
				isEnabled = (component.getData("initEnabled") != null && (Boolean) component.getData("initEnabled")) || component.getData("initEnabled") == null;
			}
		}
		setComponentEnabled(component, isEnabled && parentEnabled);
		return isEnabled;
	}

	/**
	 * Set enabled state for a component
	 * 
	 * @param component the component
	 * @param isEnabled the enabled state
	 */
	public void setComponentEnabled(Component component, boolean isEnabled) {
		LOG.finer(" Component : " + component.getId() + " set enabled  : " + isEnabled);
		if (component instanceof TabItem) {
			// Tab item uses a specific method to set enabled state, it has to be done in the item header
			TabItem tab = (TabItem) component;
			TabItem.HeaderItem tabHeader = tab.getHeader();
			boolean enableState = tabHeader.isEnabled();
			if (isEnabled != enableState) {
				tabHeader.setEnabled(isEnabled);
			}
		} else {
			if (component instanceof Field<?> || component instanceof Button) {
				component.setEnabled(isEnabled);
			}
			// remove the disabled attribute from the non input elements
			if (component.isRendered() && !isEnabled) {
				for (El el = component.el(); el != null; el = el.firstChild()) {
					if (!el.dom.getNodeName().toLowerCase().equals("input")) {
						el.dom.removeAttribute("disabled");
					}
				}
			}
		}
		setColumnComponentOnConditionType(component, ConditionType.ENABLED, isEnabled);
		component.setData("enabled", isEnabled);
		// for disable component reinit value if needed value
		if (!isEnabled && component instanceof Field<?> && component.getData("reinit_enabled") != null && (Boolean) component.getData("reinit_enabled")) {
			@SuppressWarnings("unchecked")
			Field<Object> field = (Field<Object>) component;
			DialogFactory.resetFieldValue(field);
		}

		// the label is not updated for components in a grid
		if (!isEnabled && component instanceof Field<?> && (component.getData("isIntoGrid") == null || (((Boolean) component.getData("isIntoGrid")) == false))) {
			unmarkRequiredLabel((Field<?>) component, true);
		}
	}

	/**
	 * Is the field required ?
	 * 
	 * @param component the field
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @return true if the field is required false otherwise
	 */
	private boolean evalRequiredCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		LOG.finer("====== EVAL REQUIRED CONDITION =======");
		Boolean required = (Boolean) component.getData("required");
		boolean isRequired = required != null ? required : false;
		Conditions conditionsRequired = (Conditions) component.getData("condition_required");
		if (conditionsRequired != null && !conditionsRequired.isEmpty()) {
			isRequired = conditionsRequired.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
		}
		setComponentRequired(component, isRequired);
		return isRequired;
	}

	/**
	 * Set the required state for the component
	 * 
	 * @param component the component
	 * @param isRequired required flag
	 */
	public void setComponentRequired(Component component, boolean isRequired) {
		LOG.finer(" Component : " + component.getId() + ", set required  : " + isRequired);
		if (component instanceof TextField<?>) {
			/* ComboBox is a subclass of TextField, its allowBlank property is left unchanged */
			if (!(component instanceof ComboBox<?>)) {
				((TextField<?>) component).setAllowBlank(!isRequired);
			}
		} else if (component instanceof X3TextField) {
			((X3TextField) component).setRequired(isRequired);
		} else if (component instanceof RadioGroup) {
			((RadioGroup) component).setSelectionRequired(isRequired);
		}
		setColumnComponentOnConditionType(component, ConditionType.REQUIRED, isRequired);
		component.setData("required", isRequired);

		if (component instanceof Field<?> && (component.getData("isIntoGrid") == null || (((Boolean) component.getData("isIntoGrid")) == false))) {
			markRequiredLabel((Field<?>) component, false);
		}
	}

	/**
	 * Check field validation
	 * 
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param attributesUsingDateFormatter set of attributes using a date formatter
	 * @param dateTimeFormat a date formatter for date evaluation
	 * @return true if no condition defined or valid condition, false if invalid condition
	 */
	private boolean evalValidationCondition(Component component, Map<String, String> attributeValues, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat) {
		LOG.finer("====== EVAL VALIDATION CONDITION =======");
		boolean isValid = true;
		if (component instanceof DateTimeField) {
			Conditions conditionsValidation = (Conditions) component.getData("condition_validation");
			if (conditionsValidation != null && !conditionsValidation.isEmpty()) {
				Boolean isIntoGrid = (Boolean) component.getData("isIntoGrid");
				if (isIntoGrid != null && isIntoGrid) {
					// use the value of the field's row while evaluating, then restore the full value
					boolean rollbackNeeded = false;
					String colId = ((DateTimeField) component).getName();
					String value = attributeValues.get(colId);
					if (value != null && value.indexOf("\u00ac") != -1) {
						String id = ((DateTimeField) component).getId();
						String rowIndex = id.substring(colId.length() + 1, id.lastIndexOf("_"));
						int index = -1;
						try {
							index = Integer.valueOf(rowIndex);
						} catch (NumberFormatException nfe) {}
						List<String> values = StringUtils.split(value, "\u00ac");
						if (index != -1 && index < values.size()) {
							attributeValues.put(colId, values.get(index));
							rollbackNeeded = true;
						}
					}
					isValid = conditionsValidation.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
					if (rollbackNeeded) {
						attributeValues.put(colId, value);
					}
				} else {
					isValid = conditionsValidation.checkCondition(attributeValues, attributesUsingDateFormatter, dateTimeFormat);
				}
			}
		} else if (component instanceof TextField<?> && ((TextField<?>) component).getRegex() != null) {
			if (!"#####".equals(((TextField<?>) component).getRawValue())) {
				isValid = ((TextField<?>) component).getRawValue().matches(((TextField<?>) component).getRegex());
			} else {
				isValid = true;
			}
		} else if (component instanceof X3TextField && ((X3TextField) component).getRegex() != null) {
			if (!"#####".equals(((X3TextField) component).getRawValue())) {
				isValid = ((X3TextField) component).getRawValue().matches(((X3TextField) component).getRegex());
			} else {
				isValid = true;
			}
		}
		setComponentValid(component, isValid);
		return isValid;
	}

	/**
	 * Set validation state of a field
	 * 
	 * @param component the component to evaluate
	 * @param isValid validation flag
	 */
	public void setComponentValid(Component component, boolean isValid) {
		LOG.finer(" Component : " + component.getId() + " set valid : " + isValid);
		component.setData("valid", isValid);
	}

	/**
	 * Evaluate a condition group
	 * 
	 * @param component the component to evaluate
	 * @param attributeValues the dictionary containing current value to evaluate
	 * @param conditionType the type of the group condition
	 */
	private void evalConditionOnGroup(Component component, Map<String, String> attributeValues, ConditionType conditionType) {
		LOG.finer("====== EVAL GROUP CONDITION =======");

		String groupCondition = null;
		String groupDependency = null;
		switch (conditionType) {
		case VISIBLE:
			groupCondition = (String) component.getData("condition_visible_group");
			groupDependency = (String) component.getData("group_visible_dep");
			break;
		case ENABLED:
			groupCondition = (String) component.getData("condition_enabled_group");
			groupDependency = (String) component.getData("group_enabled_dep");
			break;
		case REQUIRED:
			groupCondition = (String) component.getData("condition_required_group");
			groupDependency = (String) component.getData("group_required_dep");
			break;

		default:
			break;
		}
		if (groupCondition != null && !groupCondition.isEmpty() && groupDependency != null && !groupDependency.isEmpty()) {
			LOG.finer("==== FIELD GROUP CONDITION PARAMETERS for " + component.getId() + " =========================");
			// Create list of parameters for the condition on group
			List<Attribute> attributes = AttributeUtils.convertMapToAttributes(attributeValues);
			attributes.add(AttributeUtils.createAttribute("groupCondition", groupCondition));
			attributes.add(AttributeUtils.createAttribute("groupDependency", groupDependency));
			((IDialog) m_container).retrieveIsMemberOfGroup(component, attributes, conditionType, null);

			LOG.finest("Group condition : " + groupCondition);
		}
	}

	/**
	 * Update condition state on components in a grid
	 * 
	 * @param component the component
	 * @param conditionType the type of the condition
	 * @param state the state of the condition
	 */
	private void setColumnComponentOnConditionType(Component component, ConditionType conditionType, boolean state) {
		// The graphical settings must applied to the Column in the grid.
		if (component.getData("isIntoGrid") != null && (Boolean) component.getData("isIntoGrid") && component instanceof Field) {
			Component gridComponent = ComponentUtils.getComponent(m_components, ((Field<?>) component).getName());
			if (gridComponent instanceof AdapterField && ((AdapterField) gridComponent).getWidget() instanceof SSBGrid<?>) {
				if (gridComponent.getData("visible") != null && (Boolean) gridComponent.getData("visible")) {
					@SuppressWarnings("unchecked")
					SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) gridComponent).getWidget();
					boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? ((Boolean) grid.getData("row_based_condition")).booleanValue() : false;
					LOG.finer("Field is into a GRID : " + grid.getId());
					@SuppressWarnings("unchecked")
					Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");
					if (colOptions != null && component instanceof Field) {
						if (isRowBasedCondition) {
							String compId = component.getId();
							Map<String, Object> stateOptions = null;
							if (colOptions != null) {
								if (!colOptions.containsKey(compId)) {
									colOptions.put(compId, new HashMap<String, Object>());
								}
								stateOptions = colOptions.get(compId);
							}
							if (stateOptions != null) {
								switch (conditionType) {
								case ENABLED:
									stateOptions.put("enabled", state);
									break;
								case REQUIRED:
									stateOptions.put("required", state);
									break;
								case VISIBLE:
								default:
									break;
								}
							}
						} else {
							String compId = ((Field<?>) component).getName();
							LOG.finer("Column ID : " + compId);
							int colCount = grid.getColumnModel().getColumnCount();
							for (int colIndex = 0; colIndex < colCount; colIndex++) {

								String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
								if (colName.equals(compId)) {
									String property = compId;
									Map<String, Object> options = null;
									if (colOptions != null && colOptions.containsKey(property)) {
										options = colOptions.get(property);
									}
									if (options != null) {
										switch (conditionType) {
										case VISIBLE:
											options.put("visible", state);
											GridUtils.setGridColumnVisible(grid, colIndex, state);
											break;
										case ENABLED:
											options.put("enabled", state);
											GridUtils.setGridColumnEnabled(grid, colIndex, state);
											break;
										case REQUIRED:
											options.put("required", state);
											GridUtils.setGridColumnRequired(grid, colIndex, state);
											break;
										default:
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
