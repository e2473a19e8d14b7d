package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.exceptions.X3InterfaceBuilderException;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SSBMessageBoxEvent;
import com.extjs.gxt.ui.client.widget.ColorPalette;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Popup;
import com.extjs.gxt.ui.client.widget.SSBMessageBox;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.XMLParser;
import com.google.gwt.xml.client.impl.DOMParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants {
    private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(DialogBuilder.class.getName(), "DialogMessages"); //$NON-NLS-1$

    private List<Component> m_components;

    private final MessageFactory MSG_INSTANCE;

    public MessageBox showMessageBox(String xmlContent, Throwable caught, boolean useMaxSize,
    		Listener<MessageBoxEvent> listener, IPubSubController publisher)
    {
        Node rootNode = null;
        String xmlExtracted = null;
		if (caught != null && caught.getMessage() != null && caught.getMessage().startsWith(("<"))) { //$NON-NLS-1$
            xmlExtracted = caught.getMessage();
        }
		if (xmlExtracted == null && xmlContent != null && !xmlContent.startsWith(("<")) && xmlContent.indexOf("<") != -1) { //$NON-NLS-1$ //$NON-NLS-2$
            xmlExtracted = xmlContent.substring(xmlContent.indexOf("<")); //$NON-NLS-1$
        }

        try {
            Document doc = XMLParser.parse(xmlExtracted == null ? xmlContent : xmlExtracted);
            rootNode = doc.getDocumentElement();
            LOG.finest("xmlContent " + xmlContent); //$NON-NLS-1$
           	boolean isEdge = X3UserAgentUtils.getBrowserType() == UserAgentUtils.BrowserType.EDGE;
            if (isEdge && xmlContent != null && xmlExtracted == null && rootNode.toString().contains("Parsing Error: syntax error")) { //$NON-NLS-1$
            	LOG.finest("rootNode " + rootNode.toString()); //$NON-NLS-1$
            	// Edge reports parse errors inside the document instead of throwing
            	throw new DOMParseException();
            }
        } catch (DOMParseException dpe) {
            String errorMessage = getErrorMessage(xmlContent, caught);
			if (errorMessage == null && xmlContent != null && xmlContent.indexOf("MSG:") != -1 && xmlContent.indexOf("; ERRORCODE") != -1) { //$NON-NLS-1$ //$NON-NLS-2$
				errorMessage = xmlContent.substring(xmlContent.indexOf("MSG:") + "MSG:".length(), xmlContent.indexOf("; ERRORCODE")); //$NON-NLS-1$ //$NON-NLS-2$
            }
			if (errorMessage == null && caught != null && caught.getMessage() != null) {
            	errorMessage = caught.getMessage();
            }
			return showAlertDialog(labelsBundle.getString("messageFailureTitle"), errorMessage == null ? xmlContent : errorMessage, MessageFactory.ICON_FAILURE, useMaxSize, caught, listener); //$NON-NLS-1$
        }

        if (rootNode == null || rootNode.getNodeName() == null) {
            return null;
        }

        return MSG_INSTANCE.createMessageBox(rootNode, listener, publisher, useMaxSize);
    }

    // Makes a confirmation dialog (OK/Cancel)
    public MessageBox showConfirmDialog(String sTitle, String sMessage, String sMode, int iWidth, int iHeight, Listener<MessageBoxEvent> listener)
    {
        return MSG_INSTANCE.createConfirmDialog(sTitle, sMessage, sMode, iWidth, iHeight, listener, null);
    }

    public MessageBox showConfirmDialog(String sTitle, String sMessage, String sMode, boolean useMaxSize, Listener<MessageBoxEvent> listener)
    {
        return MSG_INSTANCE.createConfirmDialog(sTitle, sMessage, sMode, useMaxSize, listener, null);
    }


    // Makes an alert dialog (only OK)
    public MessageBox showAlertDialog(String sTitle, String sMessage, String sIcon, int iWidth, int iHeight, Throwable caught, Listener<MessageBoxEvent> listener)
    {
        return MSG_INSTANCE.createAlertDialogEx(sTitle, sMessage, "", sIcon, iWidth, iHeight, caught, listener, false); //$NON-NLS-1$
    }

    // Makes an alert dialog (only OK)
    public MessageBox showAlertDialog(String sTitle, String sMessage, String sIcon, boolean useMaxSize, Throwable caught, Listener<MessageBoxEvent> listener) {
        return MSG_INSTANCE.createAlertDialogEx(sTitle, sMessage, "", sIcon, useMaxSize, caught, listener, false);
    }

    // Makes a session alert dialog (only OK)
    public SSBMessageBox getSessionAlertDialog(
    		String sTitle,
    		String sMessage,
    		String sIcon,
    		int iWidth,
    		int iHeight,
    		Throwable caught,
    		Listener<SSBMessageBoxEvent> listener) {

    	return MSG_INSTANCE.createSessionAlertDialog(sTitle, sMessage, sIcon, iWidth, iHeight, caught, listener, false);
    }
    public MessageBox showAlertDialogEx(
    		String sTitle,
    		String sMessage,
    		String sIcon,
    		int iWidth,
    		int iHeight,
    		Throwable caught,
    		Listener<MessageBoxEvent> listener,boolean fatal) {
        return MSG_INSTANCE.createAlertDialogEx(sTitle, sMessage, "", sIcon, iWidth, iHeight, caught, listener,fatal); //$NON-NLS-1$
    }


    // Makes a prompt dialog
    public MessageBox showPromptDialog(String sTitle, String sMessage, String value, String sIcon, boolean isMemo, String sMode, int iWidth, int iHeight, Listener<MessageBoxEvent> listener)
    {
        return MSG_INSTANCE.createPromptDialog(sTitle, sMessage, value, sIcon, isMemo, sMode, iWidth, iHeight, listener, null);
    }

    /**
     * Creates a popup menu at the given field with a Color Palette selector
     * @param field field to display the ColorPalette
     * @return the corresponding Popup 
     */
    public static Popup showColorPalettePopup(final Field field)
    {
   		final Popup popup = new Popup();
   		ColorPalette color = new ColorPalette() {

   			/**
   			 * Updates the field when a color is chosen in the palette.
   			 */
   			@Override
   			protected void onClick(ComponentEvent ce) {
   				super.onClick(ce);
   				String color = getValue();
   				//Fix the color code
   				color = StyleUtils.fixColorCode(color);
   				field.setValue(color);
   				field.el().child("input").setStyleAttribute("background-color", color); //$NON-NLS-1$ //$NON-NLS-2$

   				if (StyleUtils.isDarkColor(color)) {
   					field.el().child("input").setStyleAttribute("color", "#FFFFFF"); //$NON-NLS-1$ //$NON-NLS-2$
   				}
   				else {
   					field.el().child("input").setStyleAttribute("color", "#000000"); //$NON-NLS-1$ //$NON-NLS-2$
   				}
   				popup.hide();
   			}
   		};
   		color.setColumnCount(8);
   		color.setColors(StyleUtils.getPaletteColors());
   		popup.add(color);
   		popup.setDefaultAlign("tr-br?");
   		popup.show(field);
   		return popup;
    }

    public void updateDataValues(Component component, List<LabelledValueBean> values, boolean keepSelection, boolean isLimitedResults) {
        LOG.finer("==== START UPDATE DATA VALUES for " + component.getId() + " ========================="); //$NON-NLS-1$ //$NON-NLS-2$

        if (component instanceof Field) {
            @SuppressWarnings("unchecked")
			Field<?> field = (Field<?>) component;

            SSBGrid<LabelledValueBean> grid = null;
            field.setData("optionsChanging", true); //$NON-NLS-1$
            List<String> usedComboValueList = new ArrayList<String>();

            if (field instanceof ComboBox || field instanceof X3ListField) {
                if ((field instanceof ComboBox) && field.getData("isIntoGrid") != null) {
                    //Find the grid component from the field name
                    Component gridAdapter = ComponentUtils.getComponent(m_components, field.getName());


                    if (gridAdapter != null && gridAdapter instanceof AdapterField && ((AdapterField) gridAdapter).getWidget() instanceof SSBGrid){
                              grid = (SSBGrid<LabelledValueBean>) ((AdapterField) gridAdapter).getWidget();
                    }

                    LOG.finer("ComboBox intoGrid Update All Values"); //$NON-NLS-1$
                    GridUtils.setAllValues(field, grid , values);

                } else {
                   LOG.finer("ComboBox/ListField Update All Values"); //$NON-NLS-1$
                   field.setData("xmlIsland", values); //$NON-NLS-1$
                }
                if (field instanceof FilterComboBox) {
                	((FilterComboBox<?>)field).setLimitedResults(values.size(), isLimitedResults);
                }
            }

            // holds LabelledValueBean items for combos and lists, String values for radio and checkbox groups
            List selectedValues = null;

            LabelledValueBean labelledValue = null;
            String sTempLabel = ""; //$NON-NLS-1$
            String sTempValue = ""; //$NON-NLS-1$
            if (values.size() > 0) {
                labelledValue = values.get(0);
                sTempLabel = labelledValue.getLabel();
                sTempValue = labelledValue.getValue();
            }
            LOG.fine("ComboBox/ListField  component.getTitle() :"+ component.getTitle()); //$NON-NLS-1$
            if (!StringUtils.isNullOrEmpty(sTempValue) && StringUtils.isNullOrEmpty(sTempLabel)) {
                sTempLabel = sTempValue;
            }
            LOG.fine("ComboBox/ListField  sTempLabel :"+sTempLabel); //$NON-NLS-1$
            if (field instanceof ComboBox || field instanceof X3ListField) {

                // Read the update_upon_edit, autoselect_multi and autoselect_single settings of the field

                boolean updateUponEdit = false;
                if (field.getData("update_upon_edit") != null) { //$NON-NLS-1$
                    if (field.getData("update_upon_edit") instanceof Boolean) { //$NON-NLS-1$
                        updateUponEdit = (Boolean) field.getData("update_upon_edit"); //$NON-NLS-1$

                    } else if (field.getData("update_upon_edit") instanceof String) { //$NON-NLS-1$
                        updateUponEdit = new Boolean((String) field.getData("update_upon_edit")); //$NON-NLS-1$
                    }
                }
                LOG.fine("updateUponEdit :"+updateUponEdit); //$NON-NLS-1$

                boolean multiPopulate = false;
                if (field.getData("autoselect_multi") != null) { //$NON-NLS-1$
                    if (field.getData("autoselect_multi") instanceof Boolean) { //$NON-NLS-1$
                        multiPopulate = (Boolean) field.getData("autoselect_multi"); //$NON-NLS-1$

                    } else if (field.getData("autoselect_multi") instanceof String) { //$NON-NLS-1$
                        multiPopulate = new Boolean((String) field.getData("autoselect_multi")); //$NON-NLS-1$
                    }
                }
                LOG.fine("multiPopulate :"+multiPopulate); //$NON-NLS-1$

                boolean singlePopulate = false;
                if (field.getData("autoselect_single") != null) { //$NON-NLS-1$
                    if (field.getData("autoselect_single") instanceof Boolean) { //$NON-NLS-1$
                        singlePopulate = (Boolean) field.getData("autoselect_single"); //$NON-NLS-1$

                    } else if (field.getData("autoselect_single") instanceof String) { //$NON-NLS-1$
                        singlePopulate = new Boolean((String) field.getData("autoselect_single")); //$NON-NLS-1$
                    }
                }
                LOG.fine("singlePopulate :"+singlePopulate); //$NON-NLS-1$

                selectedValues = new ArrayList<LabelledValueBean>();

                if (field instanceof ComboBox && values != null && values.size() == 1) {
                    if (field.getData("editable") != null //$NON-NLS-1$
                          && (Boolean) field.getData("editable")) { //$NON-NLS-1$
                        //If there is no current selection, preselect
                        //the single value anyway
                        if (((ComboBox) field).getSelection().isEmpty()) {
                            selectedValues.add(labelledValue);
                        }
                    } else {
                        selectedValues.add(labelledValue);
                    }
                    if (field.getData("asynchronous") == null //$NON-NLS-1$
                            || (field.getData("asynchronous") != null
                            		&& (Boolean) field.getData("asynchronous") == false)) { //$NON-NLS-1$ //$NON-NLS-2$
                            field.setData("optionsChanging", false); //$NON-NLS-1$
                    }

                } else if (field instanceof X3ListField) {

                    List<LabelledValueBean> storedValues =
                    	((X3ListField) field).getListField().getStore().getModels();

                    if (((updateUponEdit || storedValues.isEmpty()) && values != null && !values.isEmpty())) {

                        // If only one value returned, select it in the list
                        if (singlePopulate && values.size() == 1) {
                            selectedValues.add(labelledValue);

                        // or all values if multiPopulate is true
                        } else if (multiPopulate) {
                            selectedValues.addAll(values);
                        }
                    // not update upon edit, but already selected value, do not update values
                    } else {
                    	if (selectedValues.isEmpty()) {
                    		selectedValues.addAll(storedValues);
                    	}


                    }
                }
                //If selectedValues is still empty and Field is editable,we set
                //it to contain previous selection, if any
                if (selectedValues.isEmpty() && field.getData("editable") != null //$NON-NLS-1$
                        && (Boolean) field.getData("editable")) {
                    if (field instanceof ComboBox) {
                        selectedValues = ((ComboBox) field).getSelection();
                    } else if (field instanceof X3ListField) {
                        selectedValues = ((X3ListField) field).getListField().getStore().getModels();
                    }
                    //If current selected values are set in current values
                    //we keep them
                } else if (values != null && values.size() > 1) {
                    List<LabelledValueBean> currentSelectedValues = null;
                    if (field instanceof ComboBox) {
                        currentSelectedValues = ((ComboBox) field).getSelection();
                    } else if (field instanceof X3ListField) {
                        if (!updateUponEdit && !multiPopulate) {
                            currentSelectedValues = ((X3ListField) field).getListField().getStore().getModels();
                        }
                    }
                    if (currentSelectedValues != null && values.containsAll(currentSelectedValues)) {
                        selectedValues = currentSelectedValues;
                    }
                }


                boolean isUniqueValue = false;
                if (field.getData("uniqueness_check") != null) {
                	isUniqueValue = (Boolean)field.getData("uniqueness_check");
                }
                if (isUniqueValue) {
                    // Collect the values already used in the same grid column
                    int colIndex = GridUtils.getColumnIndexPosition(grid.getColumnModel(), field.getName());
                    List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex+1);
                    if (colComponents != null && !colComponents.isEmpty()) {
                        for (int i=0; i<colComponents.size();i++) {
                            FilterComboBox<?> colField = (FilterComboBox<?>) colComponents.get(i);
                            if (colField.getValue() != null) {
                            	String colValue = ((LabelledValueBean) colField.getValue()).getValue();
                            	for (LabelledValueBean lb : values) {
                            		String value = lb.getValue();
                            		if (colValue.equals(value)) {
                            			usedComboValueList.add(value);
                            		}
                            	}

                            }
                        }
                    }

                }

            } else if (field instanceof RadioGroup || field instanceof CheckBoxGroup) {


                // define values
                if (!StringUtils.isNullOrEmpty(sTempValue)) {
                    selectedValues = new ArrayList<LabelledValueBean>();
                    selectedValues.add(sTempValue);
                }
            }
            DialogFactory.setFieldValue(field, selectedValues, sTempLabel, sTempValue, null, keepSelection, grid, usedComboValueList);
            field.setData("optionsChanging", false); //$NON-NLS-1$
        }
        LOG.finer("==== END UPDATE DATA VALUES ========================="); //$NON-NLS-1$
    }

    public void updateTaxonomyData(Component component, String xmlOptions, boolean keepSelection) throws X3InterfaceBuilderException {
        Node rootNode = null;
        try {
            Document doc = XMLParser.parse(xmlOptions);
            rootNode = doc.getDocumentElement();
        } catch (DOMParseException dpe) {
            LOG.log(Level.SEVERE, "error while parsing xml taxonomy", dpe); //$NON-NLS-1$
            throw new X3InterfaceBuilderException(dpe);
        }
        if (rootNode == null) {
            return;
        }

        StopWatch.start("updateTaxonomyData", LOG);  //$NON-NLS-1$
        // define TAXO
        String sTaxoName = (String) component.getData("taxo_name"); //$NON-NLS-1$
        int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String) component.getData("taxo_level")); //$NON-NLS-1$
        StopWatch.lapAndReset("updateTaxonomyData"); //$NON-NLS-1$

        String sAttrValue = "v" + iTaxoLevel; //$NON-NLS-1$
        String sAttrLabel = "l" + iTaxoLevel; //$NON-NLS-1$

        List<LabelledValueBean> attributes = DialogUtils.getAllAttributes(rootNode);

        boolean isLimitedResults = false;
        for (LabelledValueBean attr : attributes) {
            if (attr.getLabel().equals("limited_results")) {
                isLimitedResults = Boolean.parseBoolean(attr.getValue());
                break;
            }
        }
        List<LabelledValueBean> values = DialogUtils.getAllValues(rootNode, "e", sAttrLabel, sAttrValue,
                "c");
        StopWatch.lapAndReset("updateTaxonomyData"); //$NON-NLS-1$

        updateDataValues(component, values, keepSelection, isLimitedResults);
        StopWatch.end("updateTaxonomyData"); //$NON-NLS-1$
    }

    /**
     * Retrieve all field taxonomy data parameters to be sent in XML request
     * and store them into an attributes list
     * @param formPanel parent form panel where field is located
     * @param field field to retrieve parameters for request
     * @return attributes list
     */
    public static List<Attribute> getFieldTaxonomyParameters(FormPanel formPanel,
            Field<?> field)
    {
        LOG.finer("==== FIELD TAXONOMY PARAMETERS for " + field.getId() + " ========================="); //$NON-NLS-1$ //$NON-NLS-2$

        List<Attribute> parameters = new ArrayList<Attribute>();
		String parametersData = (String)field.getData("taxoParameters"); //$NON-NLS-1$
        if (parametersData != null) {
        	List<String> paramValues = Arrays.asList(parametersData.split("&")); //$NON-NLS-1$
        	for (String paramValue : paramValues) {
				if (paramValue.indexOf("=") != -1) { //$NON-NLS-1$
					String [] params = paramValue.split("="); //$NON-NLS-1$
					if (params.length > 0) {
						String attributeName = params[0];
						String attributeValue = params.length > 1 ? params[1] : ""; //$NON-NLS-1$
						parameters.add(AttributeUtils.createAttribute(attributeName, attributeValue));
					}
				}
        	}
        }
        return parameters;
    }

    public void updateAssistanceOptionsData(Component component, String xmlOptions) throws X3InterfaceBuilderException {
        Node rootNode = null;
        try {
            Document doc = XMLParser.parse(xmlOptions);
            rootNode = doc.getDocumentElement();
        } catch (DOMParseException dpe) {
            LOG.log(Level.SEVERE, "error while parsing xml options", dpe); //$NON-NLS-1$
            throw new X3InterfaceBuilderException(dpe);
        }
        if (rootNode == null) {
            return;
        }
        List<LabelledValueBean> values = DialogUtils.getSelectValues(rootNode, "o", "l", "v", "s", "c");
        //Test if "l" attribute exists
        boolean hasLabelAttribute = !values.isEmpty() &&
                XmlUtils.getAttribute(XmlUtils.findNode(rootNode, "o"), "l") != null;
        if (component instanceof X3ListField) {
                ((X3ListField) component).updateDataSelectedFromAssistance(values, true, hasLabelAttribute);
        }
    }

    public void updateOptionsData(Component component, String xmlOptions, boolean keepSelection) throws X3InterfaceBuilderException {
        Node rootNode = null;
        try {
            Document doc = XMLParser.parse(xmlOptions);
            rootNode = doc.getDocumentElement();
        } catch (DOMParseException dpe) {
        	LOG.log(Level.SEVERE, "error while parsing xml options", dpe);  //$NON-NLS-1$
        	throw new X3InterfaceBuilderException(dpe);
        }
        if (rootNode == null) {
            return;
        }

        StopWatch.start("updateOptionsData", LOG);  //$NON-NLS-1$

        List<LabelledValueBean> attributes = DialogUtils.getAllAttributes(rootNode);

        boolean isLimitedResults = false;
        for (LabelledValueBean attr : attributes) {
            if (attr.getLabel().equals("limited_results")) {
                isLimitedResults = Boolean.parseBoolean(attr.getValue());
                break;
            }
        }
        List<LabelledValueBean> values = DialogUtils.getAllValues(
                rootNode, "o", "l", "v", "c");
        StopWatch.lapAndReset("updateOptionsData"); //$NON-NLS-1$
        updateDataValues(component, values, keepSelection, isLimitedResults);
        StopWatch.lapAndReset("updateOptionsData"); //$NON-NLS-1$
        int truncatedResultSetSize = DialogUtils.getTruncatedResultSetSize(rootNode);
        if (component instanceof X3ListField) {
                ((X3ListField) component).updateTruncationWarning(truncatedResultSetSize);
        }
        else if (component instanceof FilterComboBox &&
                !isLimitedResults) {
            ((FilterComboBox<?>) component).updateTruncationWarning(truncatedResultSetSize);
        }
        StopWatch.end("updateOptionsData"); //$NON-NLS-1$
    }
}
