package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.preference.Preference;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.custom.FilterListStore;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {

    private static final Logger LOG = Logger.getLogger(DialogFactory.class.getName());

    private static Preference preference;

    private boolean readonlyLoading = false;


    @SuppressWarnings("rawtypes")
    private List<?> customizeComboBox(final ComboBox<LabelledValueBean> combo, final Map<String, Object> mapAttributes,
            final Object nodeObj, final Set<String> alreadyUsedAttrs, boolean async) {
        List<LabelledValueBean> selectedValues = new ArrayList<LabelledValueBean>();

        alreadyUsedAttrs.add("limit");
        boolean limit = MapUtils.getBooleanAttribute(mapAttributes, "limit");
        if (limit)
            combo.setData("limit", true);

        if (async || limit) {
            combo.setTriggerStyle("x-form-async-trigger");
        }
        if (combo.getStore() == null) {
            combo.setStore(new FilterListStore<LabelledValueBean>());
        }

        combo.setPropertyEditor(new ListModelPropertyEditor("label"));

        String html = "<tpl for=\".\"><div role='listitem' class='" + combo.getListStyle()
                + "-item {className}' title='{" + combo.getDisplayField() + ":htmlEncode}'>{"
                + combo.getDisplayField() + ":htmlEncode}</div></tpl>";

        combo.setTemplate(html);

        // empty_option
        alreadyUsedAttrs.add("empty_option");
        boolean emptyOption = MapUtils.getBooleanAttribute(mapAttributes, "empty_option", true);
        combo.setData("empty_option", emptyOption);

        StopWatch.start("comboCustomizeComponent-getValues", LOG);
        List<LabelledValueBean> allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj,
                selectedValues, "o", "l", "v", "s", "c", null);

        String value = MapUtils.getAttribute(mapAttributes, "value");
        if (selectedValues.isEmpty() && value != null) {
            String mappingValue = MapUtils.getAttribute(mapAttributes, "mapping_value");
            selectedValues.add(new LabelledValueBean((mappingValue != null) ? mappingValue : value,
                    value));
            if (readonlyLoading) {
                allValues = (List) ((ArrayList) selectedValues).clone();
            }
        }
        StopWatch.lapAndReset("comboCustomizeComponent-getValues");

        combo.setData("xmlIsland", allValues);

        StopWatch.end("comboCustomizeComponent-getValues");

        if (allValues.size() == 1 && selectedValues.size() == 0 && combo.getData("autoselect_single") != null
            && (Boolean)combo.getData("autoselect_single")) {
            selectedValues.addAll(allValues);
        }

        if (MapUtils.getAttribute(mapAttributes, "assistance_dql") != null) {
            String sTriggerAction = MapUtils.getAttribute(mapAttributes, "trigger_action");
            if (StringUtils.isNullOrEmpty(sTriggerAction)) {
                combo.setTriggerAction(ComboBox.TriggerAction.QUERY);
            }
        }

        return selectedValues;
    }


    /**
     * Extract all attributes that make up a Column used for setting the grid.<br>
     *
     * @param mapAttributes
     *            an attribute map holding all the properties to apply
     * @return a Map of the extracted attributes
     */
    public Map<String, Object> extractGridOptions(Map<String, Object> mapAttributes, Object nodeObj,
            String mode, Set<String> alreadyUsedAttrs) {
        Map<String, Object> options = new HashMap<String, Object>();

        String colId = MapUtils.getAttribute(mapAttributes, "id");
        if (colId == null) {
            return options;
        } else {
            colId = HtmlUtils.normalizeHtmlId(colId);
            options.put("id", colId);
        }

        alreadyUsedAttrs.add("type");
        String colType = MapUtils.getAttribute(mapAttributes, "type");
        options.put("type", colType);

        alreadyUsedAttrs.add("tip");
        String colTooltip = MapUtils.getAttribute(mapAttributes, "tip");
        options.put("tip", colTooltip);

        alreadyUsedAttrs.add("cell_width");
        String cellWidth = MapUtils.getAttribute(mapAttributes, "cell_width");
        options.put("cell_width", cellWidth);

        alreadyUsedAttrs.add("maxlength");
        String cellMaxLength = MapUtils.getAttribute(mapAttributes, "maxlength");
        options.put("maxlength", cellMaxLength);

        alreadyUsedAttrs.add("default");
        String cellDefaultValue = MapUtils.getAttribute(mapAttributes, "default");
        options.put("default", cellDefaultValue);

        alreadyUsedAttrs.add("attr_type");
        String cellAttrType = MapUtils.getAttribute(mapAttributes, "attr_type");
        options.put("attr_type", cellAttrType);

        alreadyUsedAttrs.add("pattern");
        String cellPattern = MapUtils.getAttribute(mapAttributes, "pattern");
        options.put("pattern", cellPattern);

        alreadyUsedAttrs.add("use_old_values");
        boolean cellUseOldValue = MapUtils.getBooleanAttribute(mapAttributes, "use_old_values");
        if (cellUseOldValue) {
            options.put("use_old_values", cellUseOldValue);
        }

        alreadyUsedAttrs.add("display_time");
        boolean cellDisplayTime = MapUtils.getBooleanAttribute(mapAttributes, "display_time");
        if (cellDisplayTime) {
            options.put("display_time", true);
        }

        alreadyUsedAttrs.add("mapping_format");
        String mappingFormat = MapUtils.getAttribute(mapAttributes, "mapping_format");
        if (mappingFormat != null) {
            options.put("mapping_format", mappingFormat);
        }

        alreadyUsedAttrs.add("value_format");
        String valueFormat = MapUtils.getAttribute(mapAttributes, "value_format");
        if (valueFormat != null) {
            options.put("value_format", valueFormat);
        }

        alreadyUsedAttrs.add("no_empty_cell");
        boolean noEmptyCell = MapUtils.getBooleanAttribute(mapAttributes, "no_empty_cell");
        if (noEmptyCell) {
            options.put("no_empty_cell", true);
        }

        alreadyUsedAttrs.add("uniqueness_check");
        boolean isUniqueValue = MapUtils.getBooleanAttribute(mapAttributes, "uniqueness_check");
        if (isUniqueValue) {
            options.put("uniqueness_check", isUniqueValue);
        }

        alreadyUsedAttrs.add("no_duplicate_cell");
        boolean noDuplicateCell = MapUtils.getBooleanAttribute(mapAttributes, "no_duplicate_cell");
        if (noDuplicateCell) {
            options.put("no_duplicate_cell", true);
        }

        alreadyUsedAttrs.add("asynchronous");
        boolean asyncCol = MapUtils.getBooleanAttribute(mapAttributes, "asynchronous");
        if (asyncCol) {
            options.put("asynchronous", asyncCol);
        }

        alreadyUsedAttrs.add("query_delay");
        String query_delay = MapUtils.getAttribute(mapAttributes, "query_delay");
        if (!StringUtils.isNullOrEmpty(query_delay))
            options.put("query_delay", query_delay);

        alreadyUsedAttrs.add("no_client_filter");
        boolean no_client_filter = MapUtils.getBooleanAttribute(mapAttributes, "no_client_filter",
                false);
        if (no_client_filter)
            options.put("no_client_filter", no_client_filter);

        alreadyUsedAttrs.add("trigger_action");
        String sTriggerAction = MapUtils.getAttribute(mapAttributes, "trigger_action");
        if (!StringUtils.isNullOrEmpty(sTriggerAction))
            options.put("trigger_action", sTriggerAction);

        alreadyUsedAttrs.add("assistance_type");
        String assistanceTypeCol = MapUtils.getAttribute(mapAttributes, "assistance_type");
        if (assistanceTypeCol != null) {
            options.put("assistance_type", assistanceTypeCol);

            alreadyUsedAttrs.add("assistance_java");
            String assistanceJava = MapUtils.getAttribute(mapAttributes, "assistance_java");
            if (assistanceJava != null) {
                options.put("assistance_java", assistanceJava);
            }

            // dql
            alreadyUsedAttrs.add("assistance_dql");
            String assistanceDQL = MapUtils.getAttribute(mapAttributes, "assistance_dql");
            if (assistanceDQL != null) {
                options.put("assistance_dql", assistanceDQL);

                alreadyUsedAttrs.add("assistance_register_key");
                String assistanceRegisterKey = MapUtils.getAttribute(mapAttributes,
                        "assistance_register_key");
                options.put("assistance_register_key", assistanceRegisterKey);

                alreadyUsedAttrs.add("assistance_register_label");
                String assistanceRegisterLabel = MapUtils.getAttribute(mapAttributes,
                        "assistance_register_label");
                options.put("assistance_register_label", assistanceRegisterLabel);
            }

            // dictionary
            alreadyUsedAttrs.add("assistance_dictionary");
            String assistanceDico = MapUtils.getAttribute(mapAttributes, "assistance_dictionary");
            if (asyncCol && assistanceDico != null) {
                options.put("assistance_dictionary", assistanceDico);

                alreadyUsedAttrs.add("assistance_dictionary_allvalues");
                options.put("assistance_dictionary_allvalues", MapUtils.getBooleanAttribute(
                        mapAttributes, "assistance_dictionary_allvalues"));

                alreadyUsedAttrs.add("assistance_dictionary_alias");
                String dictionaryAlias = MapUtils.getAttribute(mapAttributes,
                        "assistance_dictionary_alias");
                if (dictionaryAlias != null && !dictionaryAlias.equals("")) {
                    options.put("assistance_dictionary_alias", dictionaryAlias);
                } else {
                    alreadyUsedAttrs.add("assistance_dictionary_locale");
                    options.put("assistance_dictionary_locale", MapUtils.getAttribute(mapAttributes,
                            "assistance_dictionary_locale"));
                }
            }

            String dictionaryName = MapUtils.getAttribute(mapAttributes, "dictionary_name");
            if (dictionaryName != null) {
                options.put("dictionary_name", dictionaryName);
            }

            // taxonomy
            alreadyUsedAttrs.add("assistance_taxonomy");
            if (assistanceTypeCol.equals("taxonomy")) {
                String assistanceTaxo = MapUtils.getAttribute(mapAttributes, "assistance_taxonomy");
                options.put("assistance_taxonomy", assistanceTaxo);

                alreadyUsedAttrs.add("assistance_taxo_attrib_before");
                String taxoBefore = MapUtils.getAttribute(mapAttributes,
                        "assistance_taxo_attrib_before");
                options.put("assistance_taxo_attrib_before", taxoBefore);

                alreadyUsedAttrs.add("assistance_taxo_attrib_after");
                String taxoAfter = MapUtils.getAttribute(mapAttributes,
                        "assistance_taxo_attrib_after");
                options.put("assistance_taxo_attrib_after", taxoAfter);
            }
        }

        // taxo_level
        alreadyUsedAttrs.add("taxo_level");
        String taxoLevelCol = MapUtils.getAttribute(mapAttributes, "taxo_level");
        if (taxoLevelCol != null) {
            options.put("taxo_level", taxoLevelCol);
        }

        // dependencies
        alreadyUsedAttrs.add("dependencies");
        String dependenciesCol = MapUtils.getAttribute(mapAttributes, "dependencies");
        if (dependenciesCol != null) {
            options.put("dependencies", dependenciesCol);
        }

        // reinit
        alreadyUsedAttrs.add("reinit_attributes");
        String reInitAttrsCol = MapUtils.getAttribute(mapAttributes, "reinit_attributes");
        if (reInitAttrsCol != null) {
            options.put("reinit_attributes", reInitAttrsCol);
        }
        // reinit_visible
        alreadyUsedAttrs.add("reinit_visible");
        if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_visible")) {
            options.put("reinit_visible", true);
        }
        // reinit_enabled
        alreadyUsedAttrs.add("reinit_enabled");
        if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_enabled")) {
            options.put("reinit_enabled", true);
        }

        List<LabelledValueBean> selectedValuesCol = new ArrayList<LabelledValueBean>();
        List<LabelledValueBean> allValues;
        if (readonlyLoading) {
            // read-only: the selected values are used as the full list of values
            selectedValuesCol = allValues = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c");
        } else {
            allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj, selectedValuesCol,
                    "o", "l", "v", "s", "c", null);
        }

        options.put("selectedValues", selectedValuesCol);
        options.put("xmlIsland", allValues);

        boolean emptyOption = MapUtils.getBooleanAttribute(mapAttributes, "empty_option");
        options.put("empty_option", emptyOption);

        setConditionColumn(options, mapAttributes, mode, alreadyUsedAttrs);

        // limit
        alreadyUsedAttrs.add("limit");
        if (MapUtils.getBooleanAttribute(mapAttributes, "limit")) {
            options.put("limit", true);
        }

        return options;
    }


    public static String extractLabelColumn(Map<String, Object> mappingColAttrs,
            Set<String> alreadyUsedAttrs) {
        alreadyUsedAttrs.add("label");
        String label = MapUtils.getAttribute(mappingColAttrs, "label");
        if (StringUtils.isNullOrEmpty(label)) {
            alreadyUsedAttrs.add("value");
            label = MapUtils.getAttribute(mappingColAttrs, "value");
        }
        if (StringUtils.isNullOrEmpty(label)) {
            label = "&#160;";
        }

        return label;
    }


    public SSBColumnConfig createColumnConfig(String colId, int colCounter,
            Map<String, Object> options, String label, boolean canOrder,
            Set<String> alreadyUsedAttrs) {

        LOG.finer("Label for Header Col: " + colCounter + " => " + label);

        SSBColumnConfig column = new SSBColumnConfig();
        column.setId("column_" + colId + "_" + (colCounter++));
        column.setHeaderHtml(label);

        String colTooltip = MapUtils.getAttribute(options, "tip");
        column.setToolTip(colTooltip);
        column.setFixed(false);
        column.setMenuDisabled(true);
        column.setSortable(canOrder);

        int iColWidth = 150; // default width
        String cellWidth = MapUtils.getAttribute(options, "cell_width");
        if (cellWidth != null) {
            try {
                iColWidth = Integer.parseInt(cellWidth);
            } catch (NumberFormatException e) {
                // nothing to do : iColWidth holds a default value
            }
        }
        column.setWidth(iColWidth);

        // add the dateTimeFormat attributes to display the dates in the appropriate format
        DateTimeFormat cellDateFormat = null;
        boolean cellDisplayTime = MapUtils.getBooleanAttribute(options, "display_time");
        String mappingFormat = MapUtils.getAttribute(options, "mapping_format");
        if (mappingFormat != null) {
            cellDateFormat = DateTimeFormat.getFormat(mappingFormat);
        } else {
            if (preference != null) {
                if (cellDisplayTime) {
                    cellDateFormat = DateTimeFormat.getFormat(preference.getFormatDateTime());
                } else {
                    cellDateFormat = DateTimeFormat.getFormat(preference.getFormatDate());
                }
            } else {
                // Fallback to English date format
                LOG.log(Level.WARNING,
                        "Default english date format is being used for the grid column");
                if (cellDisplayTime) {
                    cellDateFormat = DateTimeFormat.getFormat("MM/dd/yyyy hh:mm");
                } else {
                    cellDateFormat = DateTimeFormat.getFormat("MM/dd/yyyy");
                }
            }
        }
        column.setDateTimeFormat(cellDateFormat);

        String colType = MapUtils.getAttribute(options, "type");
        XML_CELL_TYPE colTypeEnum = XML_CELL_TYPE.enumValueOf(colType);
        if (colTypeEnum != null) {
            LOG.finer("ColType: " + colTypeEnum);

            if (colTypeEnum.equals(XML_CELL_TYPE.BOOLEAN)) {
                column.setRenderer(BOOL_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.TEXT)) {
                column.setRenderer(TEXT_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.DATE)) {
                column.setRenderer(DATE_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.COMBO) ||
                colTypeEnum.equals(XML_CELL_TYPE.COMBOEDITABLE)) {
                column.setRenderer(COMBO_RENDERER);
                if (colTypeEnum.equals(XML_CELL_TYPE.COMBOEDITABLE)) {
                    options.put("editable", true);
                }
            } else if (colTypeEnum.equals(XML_CELL_TYPE.ICON)) {
                column.setRenderer(ICON_RENDERER);
            } else if (colTypeEnum.equals(XML_CELL_TYPE.LABEL)) {
                column.setRenderer(LABEL_RENDERER);
            }
        } else
            // type has not been specified, default type
            column.setRenderer(LABEL_RENDERER);

        return column;
    }


    public static void createCell(LabelledValueBean lbean, int rowCounter, int colCounter,
            Map<String, Object> mapAttributes) {
        Set<String> alreadyUsedAttrs = new HashSet<String>();

        // The Label
        alreadyUsedAttrs.add("label");
        alreadyUsedAttrs.add("value");

        String cellLabel = MapUtils.getAttribute(mapAttributes, "label");
        String cellValue = MapUtils.getAttribute(mapAttributes, "value");

        alreadyUsedAttrs.add("readonly");
        boolean isCellReadOnly = MapUtils.getBooleanAttribute(mapAttributes, "readonly");
        if (isCellReadOnly) {
            lbean.set("readonly_" + colCounter, isCellReadOnly);
        }

        lbean.set("label_" + colCounter, cellLabel);
        lbean.set("value_" + colCounter, cellValue);

        // The Mapping Value
        alreadyUsedAttrs.add("mapping_value");
        String cellMappingValue = MapUtils.getAttribute(mapAttributes, "mapping_value");
        if (cellMappingValue != null) {
            lbean.set("mappedvalue_" + colCounter, cellMappingValue);
        }

        // The Icon
        alreadyUsedAttrs.add("icon");
        String cellIcon = MapUtils.getAttribute(mapAttributes, "icon");
        if (cellIcon != null) {
            lbean.set("icon_" + colCounter, cellIcon);
        }

        LOG.finer("Value for Row: " + rowCounter + " Col: " + colCounter);
        LOG.finer("Label: " + cellLabel + " Value: " + cellValue + " Icon: " + cellIcon
                + " MappedValue: " + cellMappingValue);
    }

}
