package com.emc.x3.client.dialog.builder;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.regexp.shared.RegExp;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {


    private static final Logger LOG = Logger.getLogger(DialogFactory.class.getName());

    /* ************************************************************************************************** */

    /* set attributes condition on Component (field not a column) */

    /* ************************************************************************************************** */

    @SuppressWarnings("deprecation")
    private static void setConditionComponent(Component component, Map<String, Object> mapAttributes, String mode, Set<String> alreadyUsedAttrs) {
        // Required
        alreadyUsedAttrs.add("required");
        alreadyUsedAttrs.add("condition_required_" + mode);
        alreadyUsedAttrs.add("advancedView_required");
        alreadyUsedAttrs.add("condition_required");

        boolean isRequired = MapUtils.getBooleanAttribute(mapAttributes, "required")
                || MapUtils.getBooleanAttribute(mapAttributes, "condition_required_" + mode);
        String conditionRequired = MapUtils.getAttribute(mapAttributes, "condition_required");
        boolean isAdvancedViewRequired = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_required");
        if (isRequired && !isAdvancedViewRequired) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionRequired)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = true;
                } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = false;
                } else if (!Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    Conditions conditionsForRequired = ConditionBean.initConditions(conditionRequired);
                    component.setData("condition_required", conditionsForRequired);
                }
            }
        } else if (isRequired && !StringUtils.isNullOrEmpty(conditionRequired)) {
            // Advanced view
            if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = true;
            } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = false;
            } else {
                AdvancedConditions conditionsForRequired = ConditionBean.initAdvancedConditions(conditionRequired);
                if (conditionsForRequired != null && !conditionsForRequired.isEmpty()) {
                    component.setData("condition_required", conditionsForRequired);
                }
            }
        }

        // Manage condition required group
        String conditionGroupRequired = MapUtils.getAttribute(mapAttributes, "condition_required_group");
        if (!StringUtils.isNullOrEmpty(conditionGroupRequired)) {
            component.setData("condition_required_group", conditionGroupRequired);
            String groupRequiredDep = MapUtils.getAttribute(mapAttributes, "group_required_dep");
            component.setData("group_required_dep", groupRequiredDep);
        }

        if (isRequired) {
            if (component instanceof TextField) {
                if (component instanceof ComboBox) {
                    ((ComboBox<?>) component).setData("empty_option", false);
                } else {
                    ((TextField<?>) component).setAllowBlank(!isRequired);
                }
            } else if (component instanceof X3TextField) {
                ((X3TextField) component).setRequired(isRequired);
            } else if (component instanceof RadioGroup) {
                ((RadioGroup) component).setSelectionRequired(isRequired);
            }
            component.setData("required", true);
        }

        // Visible
        alreadyUsedAttrs.add("condition_visible_" + mode);
        alreadyUsedAttrs.add("advancedView_visible");
        alreadyUsedAttrs.add("condition_visible");
        // by default the field is visible
        boolean isVisible = MapUtils.getBooleanAttribute(mapAttributes, "condition_visible_" + mode, true);
        boolean initVisible = isVisible;
        String conditionVisible = MapUtils.getAttribute(mapAttributes, "condition_visible");
        boolean isAdvancedViewVisible = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_visible");
        if (isVisible && !isAdvancedViewVisible) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionVisible)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    isVisible = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    Conditions conditionsForVisible = ConditionBean.initConditions(conditionVisible);
                    component.setData("condition_visible", conditionsForVisible);
                }
            }
        } else if (isVisible && !StringUtils.isNullOrEmpty(conditionVisible)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                isVisible = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                AdvancedConditions conditionsForVisible = ConditionBean.initAdvancedConditions(conditionVisible);
                if (conditionsForVisible != null && !conditionsForVisible.isEmpty()) {
                    component.setData("condition_visible", conditionsForVisible);
                }
            }
        }

        // Manage condition visible group
        String conditionGroupVisible = MapUtils.getAttribute(mapAttributes, "condition_visible_group");
        if (!StringUtils.isNullOrEmpty(conditionGroupVisible)) {
            component.setData("condition_visible_group", conditionGroupVisible);
            String groupVisibleDep = MapUtils.getAttribute(mapAttributes, "group_visible_dep");
            component.setData("group_visible_dep", groupVisibleDep);
        }

        component.setData("visible", isVisible);
        component.setData("initVisible", isVisible && initVisible);

        // Enabled
        alreadyUsedAttrs.add("condition_enabled_" + mode);
        alreadyUsedAttrs.add("advancedView_enabled");
        alreadyUsedAttrs.add("condition_enabled");
        boolean isEnabled = MapUtils.getBooleanAttribute(mapAttributes, "condition_enabled_" + mode, true);
        boolean initEnabled = isEnabled;
        String conditionEnabled = MapUtils.getAttribute(mapAttributes, "condition_enabled");
        boolean isAdvancedViewEnabled = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_enabled");
        if (isEnabled && !isAdvancedViewEnabled) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionEnabled)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    isEnabled = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    Conditions conditionsForEnabled = ConditionBean.initConditions(conditionEnabled);
                    component.setData("condition_enabled", conditionsForEnabled);
                }
            }
        } else if (isEnabled && !StringUtils.isNullOrEmpty(conditionEnabled)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                isEnabled = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                AdvancedConditions conditionsForEnabled = ConditionBean.initAdvancedConditions(conditionEnabled);
                if (conditionsForEnabled != null && !conditionsForEnabled.isEmpty()) {
                    component.setData("condition_enabled", conditionsForEnabled);
                }
            }
        }

        // Manage condition enabled group
        String conditionGroupEnabled = MapUtils.getAttribute(mapAttributes, "condition_enabled_group");
        if (!StringUtils.isNullOrEmpty(conditionGroupEnabled)) {
            component.setData("condition_enabled_group", conditionGroupEnabled);
            String groupEnableDep = MapUtils.getAttribute(mapAttributes, "group_enabled_dep");
            component.setData("group_enabled_dep", groupEnableDep);
        }

        component.setData("enabled", isEnabled);
        component.setData("initEnabled", isEnabled && initEnabled);

        // ReadOnly
        alreadyUsedAttrs.add("readonly");
        boolean isReadOnly = MapUtils.getBooleanAttribute(mapAttributes, "readonly");
        if (isReadOnly && component instanceof Field<?>) {
            ((Field<?>) component).setReadOnly(isReadOnly);
        }
        // Validation Expression / Message
        alreadyUsedAttrs.add("condition_validation");
        alreadyUsedAttrs.add("validation_message");
        String conditionValidation = MapUtils.getAttribute(mapAttributes, "condition_validation");
        if (!StringUtils.isNullOrEmpty(conditionValidation)) {
            String messageValidation = MapUtils.getAttribute(mapAttributes, "validation_message");
            // DateTimeField is checked before TextField
            if (component instanceof DateTimeField) {
                Conditions conditionsForValidation = ConditionBean.initConditions(conditionValidation);
                component.setData("condition_validation", conditionsForValidation);
                component.setData("validation_message", messageValidation);
            } else if (component instanceof TextField<?>) {
                try {
                    RegExp.compile(conditionValidation);
                    ((TextField<?>) component).getMessages().setRegexText(messageValidation);
                    ((TextField<?>) component).setRegex(conditionValidation);
                } catch (Exception e) {
                    LOG.warning("regexp " + conditionValidation + " invalid");
                }
            } else if (component instanceof X3TextField) {
                try {
                    RegExp.compile(conditionValidation);
                    ((X3TextField) component).setRegex(conditionValidation, messageValidation);
                } catch (Exception e) {
                    LOG.warning("regexp " + conditionValidation + " invalid");
                }
            }
        }
    }

    /* ************************************************************************************************** */

    /* set attributes condition on column (grid) */

    /* ************************************************************************************************** */

    private static void setConditionColumn(Map<String, Object> options, Map<String, Object> mapAttributes, String mode, Set<String> alreadyUsedAttrs) {
        // Required
        alreadyUsedAttrs.add("required");
        alreadyUsedAttrs.add("condition_required_" + mode);
        alreadyUsedAttrs.add("advancedView_required");
        alreadyUsedAttrs.add("condition_required");
        boolean isRequired = MapUtils.getBooleanAttribute(mapAttributes, "required")
                || MapUtils.getBooleanAttribute(mapAttributes, "condition_required_" + mode);
        String conditionRequired = MapUtils.getAttribute(mapAttributes, "condition_required");
        boolean isAdvancedViewRequired = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_required");
        if (isRequired && !isAdvancedViewRequired) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionRequired)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = true;
                } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    isRequired = false;
                } else if (!Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                    Conditions conditionsForRequired = ConditionBean.initConditions(conditionRequired);
                    options.put("condition_required", conditionsForRequired);
                }
            }
        } else if (isRequired && !StringUtils.isNullOrEmpty(conditionRequired)) {
            // Advanced view
            if (Boolean.TRUE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = true;
            } else if (Boolean.FALSE.toString().equalsIgnoreCase(conditionRequired.trim())) {
                isRequired = false;
            } else {
                AdvancedConditions conditionsForRequired = ConditionBean.initAdvancedConditions(conditionRequired);
                if (conditionsForRequired != null && !conditionsForRequired.isEmpty()) {
                    options.put("condition_required", conditionsForRequired);
                }
            }
        }
        if (isRequired) {
            options.put("required", true);
        }
        // Visible
        alreadyUsedAttrs.add("condition_visible_" + mode);
        alreadyUsedAttrs.add("advancedView_visible");
        alreadyUsedAttrs.add("condition_visible");
        // by default the field is visible
        boolean isVisible = MapUtils.getBooleanAttribute(mapAttributes, "condition_visible_" + mode, true);
        boolean initVisible = isVisible;
        String conditionVisible = MapUtils.getAttribute(mapAttributes, "condition_visible");
        boolean isAdvancedViewVisible = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_visible");
        if (isVisible && !isAdvancedViewVisible) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionVisible)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    isVisible = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                    Conditions conditionsForVisible = ConditionBean.initConditions(conditionVisible);
                    options.put("condition_visible", conditionsForVisible);
                }
            }
        } else if (isVisible && !StringUtils.isNullOrEmpty(conditionVisible)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                isVisible = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionVisible.trim())) {
                AdvancedConditions conditionsForVisible = ConditionBean.initAdvancedConditions(conditionVisible);
                if (conditionsForVisible != null && !conditionsForVisible.isEmpty()) {
                    options.put("condition_visible", conditionsForVisible);
                }
            }
        }
        options.put("visible", isVisible);
        options.put("initVisible", isVisible && initVisible);

        // Enabled
        alreadyUsedAttrs.add("condition_enabled_" + mode);
        alreadyUsedAttrs.add("advancedView_enabled");
        alreadyUsedAttrs.add("condition_enabled");
        boolean isEnabled = MapUtils.getBooleanAttribute(mapAttributes, "condition_enabled_" + mode, true);
        boolean initEnabled = isEnabled;
        boolean isAdvancedViewEnabled = MapUtils.getBooleanAttribute(mapAttributes, "advancedView_enabled");
        String conditionEnabled = MapUtils.getAttribute(mapAttributes, "condition_enabled");
        if (isEnabled && !isAdvancedViewEnabled) {
            // Simple view
            if (!StringUtils.isNullOrEmpty(conditionEnabled)) {
                if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    isEnabled = false;
                } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                    Conditions conditionsForEnabled = ConditionBean.initConditions(conditionEnabled);
                    options.put("condition_enabled", conditionsForEnabled);
                }
            }
        } else if (isEnabled && !StringUtils.isNullOrEmpty(conditionEnabled)) {
            // Advanced view
            if (Boolean.FALSE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                isEnabled = false;
            } else if (!Boolean.TRUE.toString().equalsIgnoreCase(conditionEnabled.trim())) {
                AdvancedConditions conditionsForEnabled = ConditionBean.initAdvancedConditions(conditionEnabled);
                if (conditionsForEnabled != null && !conditionsForEnabled.isEmpty()) {
                    options.put("condition_enabled", conditionsForEnabled);
                }
            }
        }
        options.put("enabled", isEnabled);
        options.put("initEnabled", isEnabled && initEnabled);
        // Validation Expression / Message
        alreadyUsedAttrs.add("condition_validation");
        alreadyUsedAttrs.add("validation_message");
        String conditionValidation = MapUtils.getAttribute(mapAttributes, "condition_validation");
        if (!StringUtils.isNullOrEmpty(conditionValidation)) {
            String messageValidation = MapUtils.getAttribute(mapAttributes, "validation_message");
            options.put("condition_validation", conditionValidation);
            options.put("validation_message", messageValidation);
        }

    }

    /* ************************************************************************************************** */

    /* Set CSS style on field in error or deprecated */

    /* ************************************************************************************************** */

    public static void setFieldDataError(Field<?> field) {
        // Gestion Style Data Error
        LOG.finer("Set Field Style");
        if (field instanceof MultiField<?>) {
            LOG.finer("MultiField");
            if (field instanceof RadioGroup) {
                LOG.finer("RadioGroup");
                RadioGroup group = (RadioGroup) field;
                boolean isError = false;
                boolean isDepecrated = false;
                Radio rd = group.getValue();
                if (rd != null) {
                    Boolean isErrorCk = (Boolean) rd.getData("Error");
                    if (isErrorCk != null && isErrorCk) {
                        isError = true;
                    }
                    Boolean isDeprecatedCk = (Boolean) rd.getData("Deprecated");
                    if (isDeprecatedCk != null && isDeprecatedCk) {
                        isDepecrated = true;
                    }
                }
                group.setData("Error", isError);
                group.setData("Deprecated", isDepecrated);
            } else if (field instanceof CheckBoxGroup) {
                LOG.finer("CheckBoxGroup");
                CheckBoxGroup group = (CheckBoxGroup) field;
                boolean isError = false;
                boolean isDepecrated = false;
                for (CheckBox ck : group.getValues()) {
                    Boolean isErrorCk = (Boolean) ck.getData("Error");
                    if (isErrorCk != null && isErrorCk) {
                        isError = true;
                    }
                    Boolean isDeprecatedCk = (Boolean) ck.getData("Deprecated");
                    if (isDeprecatedCk != null && isDeprecatedCk) {
                        isDepecrated = true;
                    }
                }
                group.setData("Error", isError);
                group.setData("Deprecated", isDepecrated);
            } else if (field instanceof X3ListField<?>) {
                LOG.finer("X3ListField");
                X3ListField<LabelledValueBean> list = (X3ListField<LabelledValueBean>) field;
                boolean isError = false;
                boolean isDepecrated = false;
                for (int i = 0; i < list.getListField().getStore().getCount(); i++) {
                    LabelledValueBean selectedValue = list.getListField().getStore().getAt(i);
                    String className = (String) selectedValue.get("className");
                    if (className != null) {
                        if (className.contains("Error")) {
                            isError = true;
                        }
                        if (className.contains("Deprecated")) {
                            isDepecrated = true;
                        }
                    }
                }
                list.setData("Error", isError);
                list.setData("Deprecated", isDepecrated);
            }
        } else if (field instanceof ComboBox) {
            LOG.finer("ComboBox");
            ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>) field;
            setFieldDataErrorComboHelper(combo);
        }
    }

    private static void setFieldDataErrorComboHelper(ComboBox<LabelledValueBean> combo) {
        boolean isError = false;
        boolean isDepecrated = false;
        boolean isHideInitialInvalid = false;
        for (LabelledValueBean selectedValue : combo.getSelection()) {
            String className = (String) selectedValue.get("className");
            if (className != null) {
                if (className.contains("Error")) {
                    isError = true;
                }
                if (className.contains("Deprecated")) {
                    isDepecrated = true;
                }
                if (className.contains("HideInitialInvalid")) {
                    isHideInitialInvalid = true;
                }

            }
        }
        if (isError && !isHideInitialInvalid) {
            combo.addStyleName("Error");
        } else {
            combo.removeStyleName("Error");
        }
        if (isDepecrated && !isHideInitialInvalid) {
            combo.addStyleName("Deprecated");
        } else {
            combo.removeStyleName("Deprecated");
        }
        combo.setData("Error", isError);

        combo.setData("Deprecated", isDepecrated);

        combo.setData("HideInitialInvalid", isHideInitialInvalid);
    }

    /* ************************************************************************************************** */

    /* Set field value cases (generic, column, etc.) */

    /* ************************************************************************************************** */

    public static void setFieldValue(Field<?> field, List<?> selectedValues, String sLabel, String value, String mappedValue) {
        setFieldValue(field, selectedValues, sLabel, value, mappedValue, false, null, null);
    }

    public static void setFieldValue(Field<?> field, List<?> selectedValues, String sLabel, String value, String mappedValue, boolean keepSelection) {
        setFieldValue(field, selectedValues, sLabel, value, mappedValue, keepSelection, null, null);
    }

    public static void setFieldValue(Field<?> field, List<?> selectedValues, String sLabel, String value, String mappedValue, SSBGrid<?> grid) {
        setFieldValue(field, selectedValues, sLabel, value, mappedValue, false, grid, null);
    }

}
