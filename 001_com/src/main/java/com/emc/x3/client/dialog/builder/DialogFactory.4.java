package com.emc.x3.client.dialog.builder;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.X3LabelField;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.extjs.gxt.ui.client.util.Util;
import com.extjs.gxt.ui.client.widget.ColorPalette;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.HtmlEditor;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {

    private static final Logger LOG = Logger.getLogger(DialogFactory.class.getName());

    /**
     * @param field The field containing the error.
     * @return The value of the specified field,
     * or null if it is not in error.
     */
    public static String getFieldValueInError(final Field<?> field) {
        String value = null;
        Object oValue = field.getValue();

        if (field instanceof CheckBoxGroup) {

            StringBuilder sbValue = new StringBuilder();
            LOG.finer("CheckBoxGroup");
            CheckBoxGroup group = (CheckBoxGroup) field;

            if (group.getData("Error") != null && (Boolean) group.getData("Error")) {
                for (final CheckBox ck : group.getValues()) {
                    if (ck.getData("Error") != null && (Boolean) ck.getData("Error")) {
                        sbValue.append(ck.getBoxLabel());
                        sbValue.append("\u00ac");
                    }

                }
            }

            if (sbValue.length() != 0) {
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            }
            oValue = sbValue.toString();

        } else if (field instanceof RadioGroup) {

            LOG.finer("RadioGroup");
            RadioGroup group = (RadioGroup) field;
            if (group.getData("Error") == null || !(Boolean) group.getData("Error")) {
                oValue = null;
            }

        } else if (field instanceof ComboBox) {

            LOG.finer("ComboBox");
            ComboBox<?> combo = (ComboBox<?>) field;
            if (combo.getData("Error") == null || !(Boolean) combo.getData("Error")) {
                oValue = null;
            }

        } else if (field instanceof X3ListField) {

            LOG.finer("X3ListField");
            ListField<LabelledValueBean> list = ((X3ListField) field).getListField();
            final List<LabelledValueBean> selected = list.getStore().getModels();
            StringBuilder sbValue = new StringBuilder();
            for (LabelledValueBean labelledValueBean : selected) {

                final String className = (String) labelledValueBean.get("className");
                if (className != null && className.contains("Error")) {
                    sbValue.append(labelledValueBean.getLabel());
                    sbValue.append("\u00ac");
                }
            }

            if (sbValue.length() != 0) {
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            }
            oValue = sbValue.toString();
        } else {
            oValue = null;
        }

        if (oValue != null && oValue instanceof String) {
            value = (String) oValue;
        } else if (oValue != null && oValue instanceof Radio) {
            value = ((Radio) oValue).getBoxLabel();
        } else if (oValue != null && oValue instanceof LabelledValueBean) {

            LabelledValueBean lValue = (LabelledValueBean) oValue;
            if (lValue != null) {
                final String className = (String) lValue.get("className");
                if (className != null && className.contains("Error")) {
                    value = lValue.getLabel();
                }
            }
        } else if (oValue != null) {
            value = oValue.toString();
        }

        return value;

    }

    /**
     * Returns the field value using selectionOnly = false.
     */
    public static String getColumnFieldValue(final SSBGrid<?> grid, final int colIndex) {
        return getColumnFieldValue(grid, colIndex, false);
    }

    /**
     * Joins the values of the fields in a grid column.
     *
     * @return the joined values, or null if the column holds no value.
     */
    public static String getColumnFieldValue(final SSBGrid<?> grid, final int colIndex, final boolean selectionOnly) {

        String value = "";
        Object oValue = null;
        boolean noValues = true;

        final List<Component> components = GridUtils.getGridComponentsByColumn(grid, colIndex);

        if (components != null && !components.isEmpty()) {

            StringBuilder sbValue = new StringBuilder();

            for (int i = 0; i < components.size(); i++) {

                final Component component = components.get(i);
                if (component instanceof Field) {

                    String cellValue = getFieldValue((Field<?>) component, selectionOnly);
                    if (component instanceof DateTimeField
                            && StringUtils.isNullOrEmptyTrimmed(cellValue)) {
                        cellValue = "nulldate";
                    }
                    if (cellValue != null) {
                        sbValue.append(cellValue);
                        sbValue.append("\u00ac");
                        noValues = false;
                    }
                }
            }

            if (sbValue.length() != 0)
                sbValue.setLength(sbValue.length() - "\u00ac".length());

            oValue = sbValue.toString();
        }

        if (oValue != null && oValue instanceof String) {
            value = (String) oValue;
        }

        // detect empty grid column
        if (noValues)
            return null;

        return value;

    }

    /**
     * Indicates whether the value of the field has changed.
     *
     * @param field the field to test.
     * @return true, if the value has changed; false otherwise.
     */
    public static boolean isFieldDirty(final Field<?> field) {

        Object oValue = field.getValue();

        if (field.isDirty() && oValue != null) {
            return true;
        } else if (field.isRendered() && field.isEnabled() && oValue == null) {

            oValue = field.getOriginalValue();
            if (oValue instanceof LabelledValueBean) {
                oValue = ((LabelledValueBean) oValue).getValue();
            }
            return !Util.equalWithNull(getFieldValue(field), oValue);
        }

        return false;

    }

    /**
     * Returns the field value using selectionOnly = false.
     */
    public static String getFieldValue(final Field<?> pField) {
        return getFieldValue(pField, false);
    }

    /**
     * Returns the value of the field as a string.
     *
     * @param pField the field to read.
     * @param selectionOnly true to return only the selected part of the value.
     * @return the value of the field.
     */
    public static String getFieldValue(final Field<?> pField, final boolean selectionOnly) {

        String value = "";
        Object oValue = pField.getValue();

        if (oValue == null)
            LOG.fine("====oValue = NULL");
        else if (pField instanceof TextField && ((TextField<?>) pField).isPassword())
            LOG.fine("====oValue = ****");
        else
            LOG.fine("====oValue = " + oValue.toString());

        if (selectionOnly) {

            if (pField instanceof ComboBox) {
                value = pField.getRawValue();
            } else if (pField instanceof TextField) {
                value = ((TextField<?>) pField).getSelectedText();
            } else if (pField instanceof X3LabelField) {
                value = ((X3LabelField) pField).getSelectedText();
            }

            if (!StringUtils.isNullOrEmpty(value)) {
                return value;
            } else if (!(pField instanceof X3ListField) && !(pField instanceof X3TextField)) {
                return null;
            }
        }

        if (pField instanceof DateTimeField && oValue == null) {
            oValue = pField.getRawValue();
        } else if (pField instanceof CheckBoxGroup) {

            StringBuilder sbValue = new StringBuilder();
            LOG.finer("CheckBoxGroup");
            CheckBoxGroup group = (CheckBoxGroup) pField;

            for (final CheckBox ck : group.getValues()) {
                sbValue.append(ck.getData("keyValue").toString());
                sbValue.append("\u00ac");
            }

            if (sbValue.length() != 0)
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            oValue = sbValue.toString();

        } else if (pField instanceof FilterComboBox) {

            FilterComboBox combo = (FilterComboBox) pField;
            if (oValue == null && combo.isListEditable()) {
                oValue = combo.getRawValue();
            }
        } else if (pField instanceof LabelField && pField.getData("keyValue") != null) {

            oValue = ((Object) pField.getData("keyValue"));

        } else if (pField instanceof X3ListField) {

            ListField<LabelledValueBean> list = ((X3ListField) pField).getListField();
            final List<LabelledValueBean> selected =
                    selectionOnly ? list.getSelection() : list.getStore().getModels();

            StringBuilder sbValue = new StringBuilder();

            final boolean returnLabel =
                    pField.getData("return_label") != null
                            && (Boolean) pField.getData("return_label");

            for (final LabelledValueBean labelledValueBean : selected) {
                sbValue.append(returnLabel ? labelledValueBean.getLabel() : labelledValueBean.getValue());
                sbValue.append("\u00ac");
            }

            if (sbValue.length() != 0) {
                sbValue.setLength(sbValue.length() - "\u00ac".length());
            }
            oValue = sbValue.toString();
        } else if (pField instanceof X3TextField) {

            TextField<LabelledValueBean> text = ((X3TextField) pField).getTextField();
            if (selectionOnly)
                oValue = text.getSelectedText();
            else {
                LabelledValueBean labelledValueBean = ((LabelledValueBean) text.getValue());
                if (labelledValueBean != null) {
                    final boolean returnLabel =
                            pField.getData("return_label") != null
                                    && (Boolean) pField.getData("return_label");
                    oValue = returnLabel ? labelledValueBean.getLabel() : labelledValueBean.getValue();
                }
            }
        } else if (pField instanceof AdapterField) {

            if (((AdapterField) pField).getWidget() instanceof SSBGrid) {

                SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) pField).getWidget();
                StringBuilder gridValues = new StringBuilder();

                int rowCount = grid.getStore().getCount();
                final Boolean fixedRows = (Boolean) grid.getData("fixedrows");
                Boolean isEmptyRowInitialized = (Boolean) grid.getData("initEmptyRow");

                if (GridUtils.isGridEnabled(grid) && (fixedRows == null || !fixedRows) && isEmptyRowInitialized != null
                        && isEmptyRowInitialized) {
                    rowCount--;
                }

                for (int colIndex = 1; colIndex < grid.getColumnModel().getColumnCount(); colIndex++) {
                    if (colIndex != 1) {
                        gridValues.append("\u00ac");
                    }
                    // get column Id
                    String colId = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
                    gridValues.append(HtmlUtils.denormalizeHtmlId(colId));

                }

                for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

                    gridValues.append("\u00a6");
                    final List<Component> colComponents = GridUtils.getGridComponentsByRow(grid, rowIndex);

                    for (int colIndex = 0; colIndex < colComponents.size(); colIndex++) {
                        // separator before every column but the first
                        if (colIndex != 0) {
                            gridValues.append("\u00ac");
                        }
                        final Component colComponent = colComponents.get(colIndex);
                        final String colValue = getFieldValue((Field<?>) colComponent);
                        gridValues.append(colValue);
                    }
                }
                oValue = gridValues.toString();

            } else if (((AdapterField) pField).getWidget() instanceof ColorPalette) {

                ColorPalette colorPalette = (ColorPalette) ((AdapterField) pField).getWidget();
                oValue = colorPalette.getValue();
            }
        } else if (pField instanceof HtmlEditor) {

            if ("<br>".equals(oValue))
                oValue = "";
        }

        if (oValue != null && oValue instanceof String) {
            value = (String) oValue;
            if (pField instanceof TextField && ((TextField<?>) pField).isPassword()
                    && pField.getData("crypted") != null
                    && (Boolean) pField.getData("crypted")) {
                value = StringUtils.encrypt(value);
            }
        } else if (oValue != null && oValue instanceof Date) { // DateTime
            Date dateValue = (Date) oValue;

            DateTimeFormat dateTimeFormat = null;
            String valueFormat = (String) pField.getData("value_format");
            if (valueFormat != null) {
                dateTimeFormat = DateTimeFormat.getFormat(valueFormat);
            }

            if (dateTimeFormat != null) {
                value = dateTimeFormat.format(dateValue);
            } else {
                LOG.log(Level.WARNING, "Input format for formatting the date value to return is null");
                value = oValue.toString();
            }

        } else if (oValue != null && oValue instanceof Radio) { // Radio
            // return keyValue -->
            // internal value
            value = ((Radio) oValue).getData("keyValue").toString();
        } else if (oValue != null && oValue instanceof CheckBox) { // CheckBox
            // return
            // keyValue
            // -->
            // internal
            // value
            value = ((CheckBox) oValue).getData("keyValue").toString();
        } else if (oValue != null && oValue instanceof LabelledValueBean) { // get
            // Value
            // of
            // LabelledValueBean
            value = ((LabelledValueBean) oValue).getValue();
        } else if (oValue != null) {
            value = oValue.toString();
        }

        if(selectionOnly && StringUtils.isNullOrEmpty(value)) return null;
        return value;

    }

    /**
     * Resets the field of the grid cell given by the column and by the row read from the source component id,
     * then removes the empty rows.
     *
     * @param grid
     * @param in_colIndex
     * @param srcComponentId
     */
    public static void resetFieldValuebyRowAndColumn(final SSBGrid<?> grid, final int in_colIndex, final String srcComponentId) {

        try {

            final String[] splitArr = srcComponentId.split("_");
            int splitArrLength = splitArr.length;
            String rowNum = splitArr[splitArrLength - 2];

            int rowIndex = Integer.parseInt(rowNum);

            final Component component = GridUtils.getGridComponentByRowAndColIndex(grid, in_colIndex, rowIndex);

            if (component != null && component instanceof Field<?>) {
                resetFieldValue((Field<?>) component);
            }
            // update store to null value
            // this is usefull in case we want to modify the value in grid with the same as displayed current to force a
            // firechange value
            GridUtils.updateGridStoreWithCellValue(grid, rowIndex, in_colIndex, null);

            // Remove row if the row is empty.
            GridUtils.removeEmptyRows(grid);

        } catch (Exception e) {
            LOG.log(Level.INFO, " An Exception occurred in method resetFieldValuebyRowAndColumn : ", e);
        }
    }

    /**
     * @param grid
     * @param in_colIndex
     */
    public static void resetColumnFieldValue(final SSBGrid<?> grid, final int in_colIndex) {

        final List<Component> components = GridUtils.getGridComponentsByColumn(grid, in_colIndex);

        if (components != null) {

            for (final Component component : components) {

                if (component instanceof Field<?>) {
                    resetFieldValue((Field<?>) component);
                }
            }
            // update store to null value
            // this is usefull in case we want to modify the value in grid with
            // the same as displayed current to force a firechange value
            if (!components.isEmpty())
                GridUtils.emptyGridStoreColumn(grid, components.get(0));
        }

        // Remove row if the row is empty.
        GridUtils.removeEmptyRows(grid);
    }

    /**
     * @param grid
     * @param in_rowIndex
     */
    public static void resetRowFieldValue(final SSBGrid<?> grid, final int in_rowIndex) {

        // get row components
        final List<Component> components = GridUtils.getGridComponentsByRow(grid, in_rowIndex);

        if (components != null) {

            for (final Component component : components) {
                if (component instanceof Field<?>) {
                    resetFieldValue((Field<?>) component);
                }
            }
        }
    }

    /**
     * @param pField
     */
    public static void resetFieldValue(final Field<?> pField) {

        LOG.finer("Reset Field Value");
        pField.setFireChangeEventOnSetValue(false); // disable firechange event

        if (pField instanceof MultiField) {

            LOG.finer("MultiField");
            if (pField instanceof CheckBoxGroup) {

                LOG.finer("CheckBoxGroup");
                CheckBoxGroup group = (CheckBoxGroup) pField;

                for (final CheckBox ck : group.getValues()) {
                    ck.setValue(null);
                }

                LOG.finer("reset Value for CheckBoxGroup: " + pField.getId());

            } else if (pField instanceof RadioGroup) {

                LOG.finer("RadioGroup");
                RadioGroup group = (RadioGroup) pField;
                for (final Field<?> radioField : group.getAll()) {
                    Radio rad = (Radio) radioField;
                    rad.setValue(null);
                }

                LOG.finer("reset Value for RadioGroup: " + pField.getId());

            } else if (pField instanceof X3ListField) {

                LOG.finer("X3ListField");
                X3ListField<LabelledValueBean> list = (X3ListField) pField;
                StopWatch.start("listResetFieldValue");
                list.getListField().getStore().removeAll();
                StopWatch.end("listResetFieldValue");
                list.getListField().getStore().commitChanges();
                if (list.getDialogAssistance() != null)
                    list.getDialogAssistance().resetAssistance();
                list.setAssistanceInitDone(false);
                LOG.finer("reset Value for X3ListField: " + pField.getId());

            } else if (pField instanceof X3TextField) {

                LOG.finer("X3TextField");
                X3TextField<LabelledValueBean> txtField = (X3TextField) pField;
                txtField.setValue(null);

                LOG.finer("reset Value for X3TextField: " + pField.getId());

            }
        } else if (pField instanceof CheckBox) {

            LOG.finer("CheckBox");
            CheckBox bool = (CheckBox) pField;
            bool.setValue(null);

            LOG.finer("reset Value for CheckBox: " + pField.getId());

        } else if (pField instanceof ListField<?>) {

            LOG.finer("ListField");
            ListField<LabelledValueBean> list = (ListField<LabelledValueBean>) pField;
            list.setSelection(new ArrayList<LabelledValueBean>());

            LOG.finer("reset Value for ListField: " + pField.getId());

        } else if (pField instanceof TextField) {

            LOG.finer("TextField");
            if (pField instanceof ComboBox) {

                LOG.finer("ComboBox");
                ComboBox<LabelledValueBean> combo = (ComboBox) pField;
                // clear the value through an empty selection
                combo.setSelection(new ArrayList<LabelledValueBean>());

                LOG.finer("reset Value for ComboBox: " + pField.getId());

            } else {
                pField.setValue(null);

                LOG.finer("reset Value for TextField: " + pField.getId());

            }

        } else if (pField instanceof AdapterField) {

            LOG.finer("AdapterField");
            AdapterField adapter = (AdapterField) pField;
            Widget widget = adapter.getWidget();
            if (widget instanceof Anchor) {

                LOG.finer("Anchor");
                Anchor anchor = (Anchor) widget;
                anchor.setText("");

            } else if (widget instanceof ColorPalette) {

                ColorPalette color = (ColorPalette) widget;
                color.setValue("");

            } else if (widget instanceof Html) {

                Html html = (Html) widget;
                html.setHtml("");

            } else if (widget instanceof SSBGrid<?>) {

                LOG.finer("Grid");
                GridUtils.resetGrid((SSBGrid) widget);
            }
        } else {
            pField.setValue(null);

            LOG.finer("reset Value for Field: " + pField.getId());

        }
        pField.setFireChangeEventOnSetValue(true); // enable firechange event

    }

}
