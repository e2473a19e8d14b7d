package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterListStore;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.widget.ColorPalette;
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
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {
    private static final Logger LOG = Logger.getLogger(DialogFactory.class.getName());
    private static String sTip;
    public static void setFieldValue(Field field,
                                     List<?> selectedValues,
                                     String sLabel,
                                     String value,
                                     String mappedValue,
                                     boolean keepSelection,
                                     SSBGrid<?> grid,
                                     List<String> usedComboValueList) {
        LOG.finer("Set Field Value");
        if (field instanceof HtmlEditor) {
            LOG.finer("HtmlEditor");
            HtmlEditor htmlEdit = (HtmlEditor)field;
            if(!htmlEdit.isShowToolbar()){
                htmlEdit.setValue(sLabel);
            }else{
                htmlEdit.setValue(value);
            }
        } else if (field instanceof MultiField<?>) {
            LOG.finer("MultiField");
            if (field instanceof CheckBoxGroup) {
                LOG.finer("CheckBoxGroup");
                CheckBoxGroup group = (CheckBoxGroup)field;
                List<LabelledValueBean> values = (List<LabelledValueBean>)group.getData("xmlIsland");
                if (values != null) {
                    for (LabelledValueBean v : values) {
                        CheckBox ck = new CheckBox();
                        ck.setBoxLabel(v.getLabel());
                        ck.setData("keyValue", v.getValue());
                        String className = (String)v.get("className");
                        if (className != null) {
                            if (className.contains("Error")) {
                                ck.setData("Error", true);
                            }
                            if (className.contains("Deprecated")) {
                                ck.setData("Deprecated", true);
                            }
                            ck.addStyleName(className);
                        }
                        group.add(ck);
                        if (selectedValues != null && selectedValues.contains(v.getValue())) {
                            ck.setValue(true);
                            group.setValue(ck);
                            LOG.finer("Value: "+group.getValue());
                        }
                    }
                }
            } else if (field instanceof RadioGroup) {
                LOG.finer("RadioGroup");
                RadioGroup group = (RadioGroup)field;
                List<LabelledValueBean> values = (List<LabelledValueBean>)group.getData("xmlIsland");
                if (values != null) {
                    for (LabelledValueBean v : values) {
                        Radio rad = new com.emc.x3.client.widget.form.Radio() {
                            @Override
                            protected void fireChangeEvent(Object oldValue, Object value) {
                                if (this.group != null && this.group.getData("force_event") != null) {
                                    super.fireChangeEvent("", value);
                                } else {
                                    super.fireChangeEvent(oldValue, value);
                                }
                            };
                            @Override
                            public void render(com.google.gwt.user.client.Element target, int index) {
                                super.render(target, index);
                                if (readOnly) {
                                    getElement().setAttribute("disabled", "");
                                }
                                if (disabled && getElement().hasParentElement()) {
                                    (getElement().getParentElement()).addClassName("x-item-disabled");
                                }
                            };
                        };
                        if (group.getData("force_event") != null) {
                            group.setData("force_event", true);
                        }
                        rad.setBoxLabel(v.getLabel());
                        rad.setData("keyValue", v.getValue());
                        rad.setName(group.getId());
                        rad.setToolTip(sTip);
                        String className = (String)v.get("className");
                        if (className != null) {
                            if (className.contains("Error")) {
                                rad.setData("Error", true);
                            }
                            if (className.contains("Deprecated")) {
                                rad.setData("Deprecated", true);
                            }
                            rad.addStyleName(className);
                        }
                        group.add(rad);
                        if (selectedValues != null && selectedValues.contains(v.getValue())) {
                            rad.setValue(true);
                            group.setValue(rad);
                            LOG.finer("Value: "+group.getValue());
                        }
                        if (v.getEnable().equals("false")) {
                            rad.disable();
                            rad.setReadOnly(true);
                        }
                    }
                }
            } else if (field instanceof X3TextField) {
                LOG.finer("X3TextField");
                X3TextField<LabelledValueBean> txtField = (X3TextField<LabelledValueBean>)field;
                LabelledValueBean lvb = null;
                if (mappedValue != null && value != null) {
                    lvb = new LabelledValueBean(mappedValue, value);
                } else if (mappedValue != null) {
                    lvb = new LabelledValueBean(mappedValue, mappedValue);
                } else if (value != null) {
                    lvb = new LabelledValueBean(value, value);
                }
                if (lvb != null) {
                    txtField.setModelValue(lvb);
                }
            } else if (field instanceof X3ListField) {
                LOG.finer("X3ListField");
                X3ListField<LabelledValueBean> list = (X3ListField<LabelledValueBean>)field;
                StopWatch.start("listSetFieldValue", LOG);

                // if field is a ListField with values returned by service, add all values from service (unless the list is filtered)
                // otherwise, we keep the fields from the dialog itself
                if ((field.getData("isFilteredFromAssistance") == null || !((Boolean)field.getData("isFilteredFromAssistance"))) && selectedValues != null) {
                    StopWatch.lapAndReset("listSetFieldValue");
                    list.getListField().getStore().removeAll();
                    StopWatch.lapAndReset("listSetFieldValue");
                    list.getListField().getStore().add(selectedValues);
                    StopWatch.lapAndReset("listSetFieldValue");
                    list.getListField().getStore().commitChanges();
                    if (LOG.isLoggable(Level.FINEST)) {
                        for (LabelledValueBean selectedValue : (List<LabelledValueBean>)selectedValues) {
                            LOG.log(Level.FINEST, "Value: "+selectedValue.toString());
                        }
                        StopWatch.lapAndReset("listSetFieldValue");
                    }
                }

                // align the class names of the stored values with the reference values of the `xmlIsland` data
                if (field.getData("isFilteredFromAssistance") == null || !((Boolean)field.getData("isFilteredFromAssistance"))) {
                    for (LabelledValueBean labelledValueBean : list.getListField().getStore().getModels()) {
                        String className = (String)labelledValueBean.get("className");
                        if (list.isEditable()) {
                            if (!StringUtils.isNullOrEmpty(className)) {
                                className = "";
                            }
                        } else if ((field.getData("asynchronous") == null || !((Boolean)field.getData("asynchronous"))) &&
                                (field.getData("editable") == null || !((Boolean)field.getData("editable")))) {
                            List<LabelledValueBean> values = (List<LabelledValueBean>)list.getData("xmlIsland");
                            int pos = (values != null && !values.isEmpty() ? values.indexOf(labelledValueBean) : -1);
                            if (pos != -1) {
                                LabelledValueBean valueRef = values.get(pos);
                                String classNameRef = (String)valueRef.get("className");
                                if (StringUtils.isNullOrEmpty(classNameRef) && !StringUtils.isNullOrEmpty(className)) {
                                    className = "";
                                } else if (!StringUtils.isNullOrEmpty(classNameRef) && StringUtils.isNullOrEmpty(className) && !classNameRef.equals(className)) {
                                    className = classNameRef;
                                }
                            } else if (StringUtils.isNullOrEmpty(className)) {
                                className = "Error";
                            } else if (!className.contains("Error") || className.indexOf("Error") == className.indexOf("ErrorDeprecated")) {
                                className = "Error "+className;
                            }
                        }
                        if (className != null && !className.equals(labelledValueBean.get("className"))) {
                            labelledValueBean.set("className", className);
                            list.getListField().getStore().update(labelledValueBean);
                        }
                    }
                    StopWatch.lapAndReset("listSetFieldValue");
                }
                StopWatch.end("listSetFieldValue");
            }
        } else if (field instanceof CheckBox) {
            LOG.finer("CheckBox");
            CheckBox bool = (CheckBox)field;
            if (value != null && (value.equals("T") || Boolean.valueOf(value))) {
                bool.setValue(true);
            } else if (value != null) {
                bool.setValue(Boolean.parseBoolean(value));
            }
            bool.setData("keyValue",value);
            LOG.finer("Value: "+bool.getValue());
        } else if (field instanceof LabelField) {
            //Label
            LOG.finer("LabelField");
            LabelField label = (LabelField)field;
            if (mappedValue != null) {
                label.setValue(Format.htmlEncode(mappedValue));
                field.setData("keyValue",value);
            } else if (value != null) {
                label.setValue(Format.htmlEncode(value));
                field.setData("keyValue",value);
            }
            LOG.finer("Value: "+label.getValue());
        } else if (field instanceof ListField<?>) {
            LOG.finer("ListField");
            ListField<LabelledValueBean> list = (ListField<LabelledValueBean>)field;
            if (selectedValues != null) {
                int prevCount = list.getStore().getCount();
                list.getStore().removeAll();
                list.getStore().add(selectedValues);
                list.getStore().commitChanges();
                if (prevCount != list.getStore().getCount()) {
                    FieldEvent e = new FieldEvent(list);
                    list.fireEvent(Events.Change, e);
                }
                if (LOG.isLoggable(Level.FINEST)) {
                    for (LabelledValueBean selectedValue : (List<LabelledValueBean>)selectedValues) {
                        LOG.log(Level.FINEST, "Value: "+selectedValue.toString());
                    }
                }
            }
        } else if (field instanceof TextField) {
            LOG.finer("TextField");
            if ((Object)field instanceof SpinnerField) {
                LOG.finer("SpinnerField");
                SpinnerField spinnerField = (SpinnerField)(Object)field;
                Number iVal = null;
                if (spinnerField.getPropertyEditorType() == Double.class) {
                    iVal = 0d;
                    try {
                        if (value != null) {
                            iVal = Double.valueOf(value);
                        }
                    } catch (NumberFormatException nfe) {
                        LOG.log(Level.WARNING, "invalid double value for spinner", nfe);
                    }
                } else if (spinnerField.getPropertyEditorType() == Integer.class) {
                    iVal = 0;
                    try {
                        if (value != null) {
                            iVal = Integer.valueOf(value);
                        }
                    } catch (NumberFormatException nfe) {
                        LOG.log(Level.WARNING, "invalid integer value for spinner", nfe);
                    }
                }
                try {
                    spinnerField.setValue(iVal);
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "could not set value on spinner", e);
                }
            } else if ((Object)field instanceof TextArea) {
                LOG.finer("TextArea");
                TextArea textArea = (TextArea)(Object)field;
                String sValue = (mappedValue != null ? mappedValue : value);
                if (sValue != null) {
                    textArea.setValue(sValue);
                }
                LOG.finer("Value: "+textArea.getValue());
            } else if (field instanceof DateTimeField) {
                LOG.finer("DateTimeField");
                DateTimeField dateField = (DateTimeField)field;
                Date date = null;
                com.google.gwt.i18n.client.DateTimeFormat dateTimeFormatGXT = null;
                com.google.gwt.i18n.client.DateTimeFormat dateTimeFormat = null;
                String mappingFormat = (String)field.getData("mapping_format");
                String valueFormat = null;
                if (mappingFormat != null) {
                    dateTimeFormatGXT = com.google.gwt.i18n.client.DateTimeFormat.getFormat(mappingFormat);
                } else {
                    dateTimeFormatGXT = dateField.getPropertyEditor().getFormat();
                }
                valueFormat = (String)field.getData("value_format");
                if (valueFormat != null) {
                    dateTimeFormat = com.google.gwt.i18n.client.DateTimeFormat.getFormat(valueFormat);
                }
                try {
                    LOG.finer("DateField value : " + value + " mappedValue : " + mappedValue);
                    if ((mappedValue != null) && (value != null && value.length() > 0) && (dateTimeFormat != null)) {
                        date = dateTimeFormat.parse(value);
                    } else if ((mappedValue != null) && (mappedValue.length() > 0)) {
                        date = dateTimeFormatGXT.parse(mappedValue);
                    } else if ((value != null && value.length() > 0) && (dateTimeFormat != null)) {
                        date = dateTimeFormat.parse(value);
                    } else {
                        if (dateTimeFormatGXT == null)
                            LOG.log(Level.SEVERE, "Display format for parsing the date value is null");
                        
                    }
                    
                } catch (IllegalArgumentException iae) {
                    LOG.log(Level.SEVERE, "Issue with the format parsing the date value : " + iae.getMessage());

                    try {
                        if ((value != null && value.length() > 0) && (dateTimeFormat != null)) {
                            date = dateTimeFormat.parse(value);
                        } else {
                            if (dateTimeFormat == null)
                                LOG.log(Level.SEVERE, "Input format for parsing the date value is null");
                            
                        }
                        
                    } catch (IllegalArgumentException iae2) {
                        LOG.log(Level.SEVERE, "Issue with the format parsing the date value : " + iae2.getMessage());
                    }

                }
                if (!StringUtils.isNullOrEmpty(value) && value.equals("#####")) {
                    dateField.setData("default", "#####");
                }
                if (date != null) {
                    dateField.setValue(date);
                }
                LOG.finer("Value: "+date+" Using Format:"+dateTimeFormat);
            } else if (field instanceof ComboBox<?>) {
                LOG.finer("ComboBox");
                ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>)field;
                setFieldValueComboHelper(combo, selectedValues, keepSelection, grid, usedComboValueList);
            } else {
                if (mappedValue != null) {
                    ((TextField)field).setValue(mappedValue);
                } else if (value != null) {
                    ((TextField)field).setValue(value);
                }
                LOG.finer("Default Value for TextField: "+((TextField)field).getValue());
            }
        } else if (field instanceof AdapterField) {
            LOG.finer("AdapterField");
            AdapterField adapter = (AdapterField)field;
            Widget widget = adapter.getWidget();
            if (widget instanceof Anchor) {
                LOG.finer("Anchor");
                Anchor anchor = (Anchor)widget;
                String sUrl = value;
                if (sUrl != null && sUrl.length() > 0) {
                    if (sUrl.indexOf("http://") != 0 &&
                            sUrl.indexOf("https://") != 0 &&
                            sUrl.indexOf("ftp://") != 0 &&
                            sUrl.indexOf("mailto:") != 0 &&
                            sUrl.indexOf("d2link:") != 0) {
                        sUrl = "http://" + sUrl;
                    }
                    LOG.finer("Value: "+sUrl);
                    anchor.setText(sUrl);
                }
            } else if (widget instanceof ColorPalette) {
                LOG.finer("ColorPalette");
                //ColorPalette
                if(!StringUtils.isNullOrEmpty(value)){
                    ColorPalette color = (ColorPalette)widget;
                    color.setValue(value);
                    field.fireEvent(Events.OnKeyUp);
                }
            } else if (widget instanceof Html) {
                LOG.finer("Html");
                //Static Text
                Html html = (Html)widget;
                if(field.getData("contentHTML") != null ){
                    sLabel = (String)field.getData("contentHTML");
                }else if(field.getData("encodeHTML") != null && (Boolean)field.getData("encodeHTML")){
                    sLabel = Format.htmlEncode(sLabel);
                }else {
                    sLabel = HtmlUtils.sanitize(sLabel);
                }
                html.setHtml(sLabel);
            } else if (widget instanceof SSBGrid<?>) {
                LOG.finer("Grid");
                GridUtils.resetGrid((SSBGrid<?>)widget);
            }
        } else {
            if (mappedValue != null) {
                field.setValue(mappedValue);
            } else if (value != null) {
                field.setValue(value);
            }
            LOG.finer("Default Value for Field: "+field.getValue());
        }

        setFieldDataError(field);
    }
    /**
     * helper part for setFieldValue
     */
    private static void setFieldValueComboHelper(ComboBox<LabelledValueBean> combo,
                                                 List<?> selectedValues,
                                                 boolean keepSelection,
                                                 SSBGrid<?> grid,
                                                 List<String> usedComboValueList) {
        StopWatch.start("comboSetFieldValue", LOG);
        List<LabelledValueBean> allValues = GridUtils.getAllValues(combo, grid);
        StopWatch.lap("comboSetFieldValue");
        if (grid != null && allValues == null) {
            if (selectedValues != null && !selectedValues.isEmpty()) {
                allValues = new ArrayList<LabelledValueBean>((List<LabelledValueBean>)selectedValues);
            }
        }
        //Add EmptyValueBean if Empty Selection is possible
        Boolean needEmptyValue = (Boolean)combo.getData("empty_option");
        if (needEmptyValue != null && needEmptyValue) {
            StopWatch.lap("comboSetFieldValue");
            LabelledValueBean empty = new EmptyValueBean();
            if (allValues != null && !allValues.contains(empty)) {
                allValues.add(0, empty);
            }
            StopWatch.lap("comboSetFieldValue");
        }
        if (combo.getStore() == null) {
            combo.setStore(new FilterListStore<LabelledValueBean>());
        }
        StopWatch.lap("comboSetFieldValue");
        combo.getStore().removeAll();
        StopWatch.lap("comboSetFieldValue");

        // configure uniqueness of selection
        boolean isUniqueValue = false;
        if (combo.getData("uniqueness_check") != null) {
            isUniqueValue = (Boolean)combo.getData("uniqueness_check");
        }

        if (isUniqueValue && usedComboValueList != null && !usedComboValueList.isEmpty()) {
            // add only unique values
            for (LabelledValueBean labelledValueBean : allValues) {
                boolean isUsedFlag = false;
                String value = labelledValueBean.getValue();
                for (String str : usedComboValueList) {
                    if (str.equals(value)) {
                        isUsedFlag = true;
                        break;
                    }
                }
                if (!isUsedFlag) {
                    combo.getStore().add(labelledValueBean);
                }
            }
        } else {
            // add all value of current context
            combo.getStore().add(allValues);
        }
        StopWatch.lap("comboSetFieldValue");
        combo.getStore().commitChanges();

        // configure: autoselection of first value is required
        if (combo.getData("AutoSelect") != null) {
            if (selectedValues != null && selectedValues.isEmpty() && (Boolean)combo.getData("AutoSelect")) {
                if (allValues != null && !allValues.isEmpty()) {
                    List<LabelledValueBean> initFirstSelectedValues = new ArrayList<LabelledValueBean>();
                    if (needEmptyValue != null && needEmptyValue && allValues.size() > 1) {
                        initFirstSelectedValues.add(allValues.get(1));
                    } else {
                        initFirstSelectedValues.add(allValues.get(0));
                    }
                    selectedValues = initFirstSelectedValues;
                }
            }
            combo.setData("AutoSelect", null);
        }

        // update selection only if required by parameter
        if (!keepSelection) {
            if (selectedValues != null) {
                if (LOG.isLoggable(Level.FINEST)) {
                    for (LabelledValueBean selectedValue : (List<LabelledValueBean>)selectedValues) {
                        LOG.log(Level.FINEST, "Value: "+selectedValue.toString());
                    }
                }
                StopWatch.lap("comboSetFieldValue");
                combo.setSelection((List<LabelledValueBean>)selectedValues);
                StopWatch.lap("comboSetFieldValue");
            } else {
                // check if the former selection is always possible
                boolean legitValue = false;
                if (combo.getValue() != null) {
                    String selectedValue = combo.getValue().getValue();
                    StopWatch.lap("comboSetFieldValue");
                    for (LabelledValueBean labelledValueBean : allValues) {
                        if (labelledValueBean != null && labelledValueBean.getValue().equals(selectedValue)) {
                            legitValue = true;
                            break;
                        }
                    }
                    StopWatch.lap("comboSetFieldValue");
                }
                if (!legitValue) {
                    combo.setSelection(new ArrayList<LabelledValueBean>());
                }
                StopWatch.lap("comboSetFieldValue");
            }
        }
        StopWatch.end("comboSetFieldValue");
    }

}
