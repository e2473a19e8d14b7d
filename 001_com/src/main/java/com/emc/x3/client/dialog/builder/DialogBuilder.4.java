package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants {

	private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());

	private List<Component> m_components;
	private String m_mode = "edit";

	//=========================================================== 
	// validation and assistance parameters
	//=========================================================== 

	/**
	 * Get the complete set of parameters for performing the assistance action on a field
	 * 
	 * @param fp
	 *            the form
	 * @param field
	 *            the field
	 * @return a list of parameters
	 */
	public List<Attribute> getFieldOptionsParameters(FormPanel fp, Field<?> field) {

		LOG.finer("==== FIELD OPTIONS PARAMETERS for " + field.getId() + " =========================");
		List<Attribute> parameters = new ArrayList<Attribute>();

		String filterValue = null;
		String propertyConfig = null;

		if (field.getData("isFilteredFromAssistance") != null && ((Boolean) field.getData("isFilteredFromAssistance")).booleanValue() == true) {
			filterValue = field.getData("filterFromAssistance") != null ? (String) field.getData("filterFromAssistance") : "";
		} else {
			String sTriggerAction = (String) field.getData("trigger_action");
			if (sTriggerAction != null && sTriggerAction.equals("ALL_CLEAR")) {
				filterValue = "";
			} else {
				filterValue = field.getRawValue();
			}
		}

		LOG.log(Level.INFO, "filterValue=" + filterValue);

		parameters.add(AttributeUtils.createAttribute("filter", filterValue));

		if (field.getData("limit") != null && ((Boolean) field.getData("limit"))) {
			parameters.add(AttributeUtils.createAttribute("limit", true));
		}

		propertyConfig = (String) fp.getData("d2_property_config");
		if (propertyConfig != null) {
			parameters.add(AttributeUtils.createAttribute("property_config", propertyConfig));
		}

		if (fp.getId() != null) {
			String attributeValue = null;

			if (field.getName() != null) {
				attributeValue = field.getName();
			} else {
				attributeValue = field.getId();
			}

			parameters.add(AttributeUtils.createAttribute("field_name", attributeValue));
			parameters.add(AttributeUtils.createAttribute("dialog_name", fp.getId()));
		}

		String assistance_dql = (String) field.getData("dql");
		if (assistance_dql != null) {
			parameters.add(AttributeUtils.createAttribute("dql", assistance_dql));
		}

		String templateName = (String) field.getData("template_name");
		if (templateName != null) {
			parameters.add(AttributeUtils.createAttribute("template_name", templateName));
		}

		String templateValue = (String) field.getData("template_label");
		if (templateValue != null) {
			parameters.add(AttributeUtils.createAttribute("template_label", templateValue));
		}

		String assistance = (String) field.getData("assistance_type");
		if (assistance != null && assistance.equals("dictionary")) {
			String dictionaryName = (String) field.getData("dictionary_name");
			if (dictionaryName != null) {
				parameters.add(AttributeUtils.createAttribute(
					"assistance_type", assistance));
				parameters.add(AttributeUtils.createAttribute(
					"dictionary_name", dictionaryName));
			}
		}

		assistance = (String) field.getData("java");
		if (assistance != null) {
			parameters.add(AttributeUtils.createAttribute("java", assistance));
		}

		assistance = (String) field.getData("dictionary_name");
		if (assistance != null) {
			parameters.add(AttributeUtils.createAttribute("dictionary_name", assistance));

			Boolean allValues = (Boolean) field.getData("dictionary_allvalues");
			if (allValues != null) {
				parameters.add(AttributeUtils.createAttribute(
					"dictionary_allvalues", allValues.booleanValue()));
			}

			String dicoKey = (String) field.getData("dictionary_key");
			if (dicoKey != null) {
				parameters.add(AttributeUtils.createAttribute("dictionary_key", dicoKey));
			}
		}

		// Add attributes on which the field depends
		String dependencies = (String) field.getData("dependencies");
		if (dependencies != null) {
			List<String> dependencyList = Arrays.asList(dependencies.split(","));

			if (fp != null) {
				List<Component> components = ComponentUtils.getComponents((Container) fp);

				boolean evalFromGrid = false;
				String gridSrcId = null;
				int rowIndex = -1;

				if (field.getData("isIntoGrid") != null && ((Boolean) field.getData("isIntoGrid")).booleanValue() == true) {
					evalFromGrid = true;
					gridSrcId = (String) field.getData("gridId");
				}

				List<Component> dependencyComponents = new ArrayList<Component>();

				for (Component component : components) {
					if (component instanceof Field<?>) {
						// use trick to get grid id (attribute) instead of id
						// (control id generated for each row of a grid)
						if (component instanceof AdapterField && ((AdapterField) component).getWidget() instanceof SSBGrid<?>) {
							SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

							if (evalFromGrid && grid.getId().equals(gridSrcId)) {
								rowIndex = GridUtils.findRowIndexFromComponentOnSameRow(grid, field, false);
							} else {
								rowIndex = -1;
							}

							List<String> ids = (List<String>) grid.getData("colAttrIds");

							for (String id : ids) {
								if (dependencyList.contains(id)) {
									if (evalFromGrid && rowIndex != -1) {
										int colIndex = GridUtils.getColumnIndexPosition(grid.getColumnModel(), id);
										Component componentDependingOn = GridUtils.getGridComponentByRowAndColIndex(grid, colIndex, rowIndex);
										if (componentDependingOn != null && componentDependingOn instanceof Field<?>) {
											dependencyComponents.add(componentDependingOn);
										}
									} else {
										dependencyComponents.add(component);
										break;
									}
								}
							}
						} else {
							if (dependencyList.contains(component.getId())) {
								dependencyComponents.add(component);
							}
						}
					}
				}

				List<Attribute> dependencyValues = getValues(dependencyComponents, null, true, dependencyList, false);

				parameters.addAll(dependencyValues);
			}
		}

		String autoLoad = (String) field.getData("auto_load");
		if (autoLoad != null) {
			parameters.add(AttributeUtils.createAttribute("auto_load", autoLoad));
		}

		boolean asynchronous = field.getData("asynchronous") != null && (Boolean) field.getData("asynchronous");
		if(asynchronous ){
			parameters.add(AttributeUtils.createAttribute("asynchronous", asynchronous));
		}

		boolean isEditable = field.getData("editable") != null && (Boolean) field.getData("editable");
		if(isEditable ){
			parameters.add(AttributeUtils.createAttribute("editable", isEditable));
		}

		return parameters;
	}

	/*
	 * CHECK FOR ALL COMPONENTS OF THE FORM PANEL
	 */
	public List<ErrorFieldBean> validateFields() {
		return this.validateFields(m_components);
	}

	/**
	 * Validate all fields
	 * 
	 * @return the list of validation errors
	 */
	public List<ErrorFieldBean> validateFields(List<Component> components) {

		LOG.finer("==== START VALIDATION on FIELDS =========================");

		if (components == null) {
			components = m_components;
		}

		List<ErrorFieldBean> errorFieldIds = new ArrayList<ErrorFieldBean>();

		for (Component component : components) {

			boolean isVisible = (component.getData("visible") != null) ? (Boolean) component.getData("visible") : true;
			boolean isEnabled = (component.getData("enabled") != null) ? (Boolean) component.getData("enabled") : true;

			if (component instanceof Field<?> && component.isRendered() && (isVisible) && (isEnabled)) {
				Field<?> field = (Field<?>) component;

				if (field.isReadOnly()) {
					continue;
				}

				boolean processField = true;

				if (field instanceof AdapterField && ((AdapterField) field).getWidget() instanceof SSBGrid<?>) {
					processField = false;
					SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) component).getWidget();

					boolean isRowBasedCondition = grid.getData("row_based_condition") != null ? (Boolean) grid.getData("row_based_condition") : false;
					boolean noEmptyRow = grid.getData("no_empty_row") != null ? (Boolean) grid.getData("no_empty_row") : false;

					Map<String, Map<String, Object>> colOptions = (Map<String, Map<String, Object>>) grid.getData("column_options");

					int rowCount = grid.getStore().getCount();
					Boolean fixedRows = (Boolean) grid.getData("fixedrows");
					Boolean isEmptyRowInitialized = (Boolean) grid.getData("initEmptyRow");

					// Do not consider last empty row if editing grid
					if (GridUtils.isGridEnabled(grid) && (fixedRows == null || fixedRows == false) && isEmptyRowInitialized != null && isEmptyRowInitialized == true) {
						rowCount--;
					}

					for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

						List<Component> rowComponents = GridUtils.getGridComponentsByRow(grid, rowIndex);
						List<Boolean> rowEmpties = new ArrayList<Boolean>();

						for (int colIndex = 0; colIndex < rowComponents.size(); colIndex++) {

							Component cellComponent = rowComponents.get(colIndex);

							// Find if field is empty:
							String value = DialogFactory.getFieldValue((Field<?>) cellComponent);
							if (StringUtils.isNullOrEmptyTrimmed(value)) {
								rowEmpties.add(true);
							}

							if (isRowBasedCondition) {
								String colLabel = grid.getColumnModel().getColumn(colIndex + 1).getHeaderHtml();

								boolean cellEnabled = (cellComponent.getData("enabled") != null) ? (Boolean) cellComponent.getData("enabled") : true;
								boolean cellRequired = (cellComponent.getData("required") != null) ? (Boolean) cellComponent.getData("required") : false;

								if (cellEnabled) {

									int pos = colLabel.indexOf("<span class='x3-field-required'");

									if (pos != -1) {
										colLabel = colLabel.substring(0, pos);
									}

									if (cellComponent instanceof Field<?> && cellComponent.isRendered()) {

										Field<?> cellField = (Field<?>) cellComponent;

										ErrorFieldBean errorBeanValue = null;
										String colName = cellField.getName();

										// Processing depending if user modified the field (dirty or not)
										if ((m_mode.equals("edit") && (cellRequired || DialogFactory.isFieldDirty(cellField)) && !cellField.validate())
											|| (!m_mode.equals("edit") && !cellField.validate())) {

											if (cellRequired && StringUtils.isNullOrEmptyTrimmed(cellField.getRawValue())) {
												errorFieldIds.add(new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.REQUIRED));
											} else if (cellField.getData("valid") != null && !(Boolean) cellField.getData("valid")) {
												errorFieldIds.add(new ErrorFieldBean(colName, colLabel, cellField.getErrorMessage()));
											} else {
												errorFieldIds.add(new ErrorFieldBean(colName, colLabel, cellField.getErrorMessage()));
											}

										} else if (cellComponent.getData("Error") != null && (Boolean) cellComponent.getData("Error")) {
											if (errorBeanValue == null) {
												errorBeanValue = new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.VALUE_ERROR);
												errorBeanValue.setFieldValue(DialogFactory.getFieldValueInError(cellField));

												if (cellField instanceof ComboBox<?>) {
													errorBeanValue.setFieldType(ErrorFieldBean.FieldType.COMBO);
												}

												errorFieldIds.add(errorBeanValue);
											}
										}
									}
								}
							}
						}

						if (rowEmpties.size() == rowComponents.size()) {
							// Entire row is empty!
							if (noEmptyRow) {
								errorFieldIds.add(new ErrorFieldBean(grid.getId(), rowIndex, ErrorFieldBean.ErrorType.EMPTY_ROW));
							} else if (!isRowBasedCondition) {
								// We could do something with an empty row
								LOG.finest("Row " + rowIndex + " is empty, we could do something such as validate empty row");
							}
						}
					}

					if (isRowBasedCondition) {
						continue;
					}

					int colCount = grid.getColumnModel().getColumnCount();

					for (int colIndex = 0; colIndex < colCount; colIndex++) {

						String colLabel = grid.getColumnModel().getColumn(colIndex).getHeaderHtml();
						String colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);

						Map<String, Object> currentColOptions = colOptions.get(colName);

						boolean colEnabled = (currentColOptions != null && currentColOptions.get("enabled") != null) 
								? (Boolean) currentColOptions.get("enabled") : true;
						boolean colVisible = (currentColOptions != null && currentColOptions.get("visible") != null) 
								? (Boolean) currentColOptions.get("visible") : true;
						boolean colRequired = (currentColOptions != null && currentColOptions.get("required") != null) 
								? (Boolean) currentColOptions.get("required") : false;

						if (colVisible && colEnabled) {
							int pos = colLabel.indexOf("<span class='x3-field-required'");

							if (pos != -1) {
								colLabel = colLabel.substring(0, pos);
							}

							List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex);
							ErrorFieldBean errorBeanValue = null;

							for (Component colComponent : colComponents) {
								if (colComponent instanceof Field<?> && colComponent.isRendered()) {

									Field<?> colField = (Field<?>) colComponent;

									boolean uniqueCheck = colField.getData("uniqueness_check") != null && (Boolean) colField.getData("uniqueness_check");
									boolean emptyCellCheck = colField.getData("no_empty_cell") != null && (Boolean) colField.getData("no_empty_cell");

									// Processing depending if user modified the field (dirty or not)
									if ((m_mode.equals("edit") && (uniqueCheck || emptyCellCheck || DialogFactory.isFieldDirty(colField)) && !colField.validate())
										|| (!m_mode.equals("edit") && !colField.validate())) {

										if (colField.getData("no_empty_cell") != null && (Boolean) colField.getData("no_empty_cell")
											&& StringUtils.isNullOrEmptyTrimmed(colField.getRawValue())) {
											errorFieldIds.add(new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.EMPTY_CELL));
										} else {
											errorFieldIds.add(new ErrorFieldBean(colName, colLabel, colField.getErrorMessage()));
										}

									} else if (colComponent.getData("Error") != null && (Boolean) colComponent.getData("Error")) {
										if (errorBeanValue == null) {
											errorBeanValue = new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.VALUE_ERROR);
											errorBeanValue.setFieldValue(DialogFactory.getFieldValueInError(colField));

											if (colField instanceof ComboBox<?>) {
												errorBeanValue.setFieldType(ErrorFieldBean.FieldType.COMBO);

												if (colComponent.getData("HideInitialInvalid") != null && (Boolean) colComponent.getData("HideInitialInvalid")) {
													colComponent.addStyleName("Error");
												}
											}

											errorFieldIds.add(errorBeanValue);
										}
									}
								}
							}

							if (colRequired) {
								// Column validation on required field: must check if at least one value is defined!
								Component c = colComponents.isEmpty() ? null : colComponents.get(0);
								boolean hasValue = false;

								if (c != null) {
									String colValue = DialogFactory.getColumnFieldValue(grid, colIndex);
									if (colValue != null) {

										String[] values = colValue.split("¬");
										String value = null;

										for (int i = 0; i < values.length; i++) {
											value = values[i];
											if (!StringUtils.isNullOrEmptyTrimmed(value)) {
												hasValue = true;
												break;
											}
										}
									}
								}

								if (!hasValue) {

									if (c == null) {
										colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex, true);
										c = colComponents.isEmpty() ? null : colComponents.get(0);
									}

									if (c != null) {
										((Field<?>) c).markInvalid(GXT.MESSAGES.textField_blankText());
									}
									errorFieldIds.add(new ErrorFieldBean(colName, colLabel, ErrorFieldBean.ErrorType.REQUIRED));
								}
							}
						}
					}
				}

				if (processField && ((m_mode.equals("edit") && (field.getData("required") != null && (Boolean) field.getData("required") || DialogFactory.isFieldDirty(field))
					&& !field.validate() && !field.getRawValue().equals("#####")) || (!m_mode.equals("edit") && !field.validate()))) {

					if ((field.getData("required") != null && (Boolean) field.getData("required") && StringUtils.isNullOrEmptyTrimmed(field.getRawValue()))) {
						errorFieldIds.add(new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), ErrorFieldBean.ErrorType.REQUIRED));
					} else if (field.getData("valid") != null && !(Boolean) field.getData("valid")) {
						errorFieldIds.add(new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), field.getErrorMessage()));
					} else {
						errorFieldIds.add(new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), field.getErrorMessage()));
					}

				} else if (processField && field.getData("Error") != null && (Boolean) field.getData("Error")) {
					ErrorFieldBean errorBean = new ErrorFieldBean(component.getId(), field.isHideLabel() ? null : field.getFieldLabel(), ErrorFieldBean.ErrorType.VALUE_ERROR);
					errorBean.setFieldValue(DialogFactory.getFieldValueInError(field));

					if (field instanceof ComboBox<?>) {
						errorBean.setFieldType(ErrorFieldBean.FieldType.COMBO);

						if (field.getData("HideInitialInvalid") != null && (Boolean) field.getData("HideInitialInvalid")) {
							component.addStyleName("Error");
						}
					}

					errorFieldIds.add(errorBean);
				}
			}
		}

		LOG.finer("==== END VALIDATION on FIELDS =========================");

		return errorFieldIds;
	}

	//=========================================================== 
	// values
	//=========================================================== 

	public List<Attribute> getSelectedValues() {
		return getValues(m_components, null, false, null, true);
	}

	public List<Attribute> getValues() {
		return getValues(m_components, null, false, null, false);
	}

	public List<Attribute> getValues(List<Component> components) {
		return getValues(components, null, false, null, false);
	}

}
