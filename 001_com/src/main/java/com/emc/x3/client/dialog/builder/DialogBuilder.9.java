package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.subform_info.SubformInfo;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.d2fs.utils.Parameters;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.custom.PanelSwitcherContainer;
import com.emc.x3.client.dialog.custom.ScrollableButton;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.http.client.URL;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;
import com.google.gwt.xml.client.impl.DOMParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants
{
	private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());
	private final String uidBuilder;
	private LayoutContainer m_container;
	private String m_focusFieldId;
    private int m_callbackCounter = 0;
	private FormPanel m_formPanel;
	private boolean m_isForcedReadOnly = false;
	private boolean m_hasContent = false;

	private List<Component> m_components;
	/** Taxonomy components */
	private List<Component> m_taxoComponents;
	/** Map<TaxoIDname, Taxonomy data> */
	private Map<String, TaxoData> m_TaxoData;
	private Map<String, Object> m_OtherObjects;

	/** list&lt;XML&gt; */
	private List<String> m_OtherXmlContents;
	private Map<String, String> m_dialogArgsData;
	/** param data */
	private Map<String, String> m_dialogParamData;

	private boolean isTaxoInitialized = false;
	
	private List<SubformInfo> m_subformInfos;
	private String m_mode = "edit";

    public Object getUnparsedDialogNodeObject(final String nodeName)
	{
		Object sNodeObj = null;

		if (null != m_OtherObjects && !m_OtherObjects.isEmpty() &&
			null != nodeName && nodeName.length() > 0)
		{
			if (m_OtherObjects.containsKey(nodeName))
			{
				sNodeObj = m_OtherObjects.get(nodeName);
			}
		}

		return sNodeObj;
	}
	
	/**
	 * Get the XML island entry matching the value; starts the asynchronous options loading when needed
	 * @param srcComponent
	 * @param sValue
	 * @return the matching labelled value or null
	 */
	private LabelledValueBean getComboInputXmlValue(final Component srcComponent, String sValue)
	{
		if (null == sValue)
		{
			return null;
		}
		
		if (null != srcComponent.getData("asynchronous") && 
				null != srcComponent.getData("assistance_type") && !srcComponent.getData("assistance_type").equals("taxonomy"))
		{
			final Component componentCallback = srcComponent;
			SimpleCallback callback = new SimpleCallback()
			{
				@Override
				public void onError(Throwable t)
				{
					m_callbackCounter--;
				}

				@Override
				public void onDone()
				 {
					m_callbackCounter--;
					LOG.finest("End of getting Options Async values for "+componentCallback.getId());
				}
			};
			if (null != m_container && m_container instanceof IDialog && srcComponent instanceof Field)
			{
				m_callbackCounter++;
				((IDialog) m_container).retrieveFieldOptionsData((Field) srcComponent, callback);
			}
		}

		final List<LabelledValueBean> values = (List<LabelledValueBean>) srcComponent.getData("xmlIsland");

		if (values != null && !values.isEmpty())
		{
			for (LabelledValueBean labelledValue : values)
			{
				if (sValue.equals(labelledValue.getValue()))
				{
					return labelledValue;
				}
			}
		}

		return null;
	}


	/**
	 * Reset the component value to empty and re-evaluate dependencies when the value changed
	 * @param srcComponent
	 */
	private void setComboEmpty(final Component srcComponent)
	{
		String sOldValue = null;
		if (srcComponent instanceof Field)
		{
		    sOldValue = DialogFactory.getFieldValue((Field)srcComponent);

			List<?> selectedValues = null;
			if (srcComponent instanceof ComboBox || srcComponent instanceof X3ListField)
			{
				final LabelledValueBean labelledValue = new LabelledValueBean("", "");
				selectedValues = new ArrayList<LabelledValueBean>();
				((List<LabelledValueBean>) selectedValues).add(labelledValue);
			}
			else if (srcComponent instanceof RadioGroup || srcComponent instanceof CheckBoxGroup)
			{
				selectedValues = new ArrayList<String>();
				((List<String>) selectedValues).add("");
			}

		    DialogFactory.setFieldValue((Field)srcComponent, selectedValues, "", "" , null);
		}
		
		srcComponent.setData("keyValue", "");
		

		srcComponent.setData("Deprecated", false);
		srcComponent.removeStyleName("Deprecated");

		srcComponent.setData("Error", false);
		srcComponent.removeStyleName("Error");

	    String sNewValue = null;
	    if (srcComponent instanceof Field)
	    {
	    	sNewValue = DialogFactory.getFieldValue((Field)srcComponent);
	    }
	    if (null != sOldValue && !sOldValue.equals(sNewValue))
		{
	        this.evalDependencies(srcComponent);
	    }

	}
	
	/**
	 * Search first Taxonomy Select with same ComponentIDValue
	 * @param sDirection
	 * @param srcComponent
	 * @return
	 */
	private Component getTaxoSelect(final String sDirection, final Component srcComponent)
	{
		int rowIndex = -1;
		final boolean isIntoGrid = ((srcComponent instanceof Field) && srcComponent.getData("isIntoGrid") != null);
		final String sSelectId = srcComponent.getId();
		String gridId = isIntoGrid ? (String) srcComponent.getData("gridId"): null;
		if (isIntoGrid){
			final Component component = ComponentUtils.getComponent(m_components, gridId);
			if (component != null && component instanceof SSBGrid){
				rowIndex = GridUtils.findRowIndexFromComponentOnSameRow((SSBGrid) component, srcComponent, false);
			} else {
				gridId = null;
			}
		}
		Component component = ComponentUtils.getComponentHavingDataValue(m_components, sDirection, sSelectId, gridId, rowIndex);

		if (component == null &&  gridId != null &&  isIntoGrid){
			// fall back on the field name inside the grid row
			return ComponentUtils.getComponentHavingDataValue(m_components, sDirection,((Field) srcComponent).getName(), gridId, rowIndex);
		}
		return component;
	}

	/**
	 * get Taxonomy Data
	 * @param sTaxoName
	 * @return
	 */
	private TaxoData getTaxoData(String sTaxoName)
	{
		TaxoData oData = null;

		if (null != m_TaxoData && null != sTaxoName && sTaxoName.length() > 0)
		{
			if (m_TaxoData.containsKey(sTaxoName))
			{
				oData = m_TaxoData.get(sTaxoName);
			}
		}

		return oData;
	}

	/**
	 * get Taxonomy Nodes (Entry+Default)
	 * @param srcComponent
	 * @param sTaxoName
	 * @param oRefAttributes
	 * @param iTaxoLevel
	 * @param sLike
	 * @param sOldValue
	 * @return
	 */
	private TaxoTreeMap getTaxoNodeObjAttributes(final Component srcComponent,
			String sTaxoName, Map<String, String> oRefAttributes, final int iTaxoLevel,
			final String sLike, final String sOldValue)
	{
		List<Map<String,Object>> entriesDataSelected = null;
		List<Map<String,Object>> entriesDataDefault = null;

		TaxoData oData = getTaxoData(sTaxoName);
		if (null != oData)
		{
		    if (oData.isAsynchronous()) {
                // Ask to endpoint the set of element loaded on demand
                if (oRefAttributes == null) {
                    oRefAttributes = new HashMap<String, String>();
                }
                String sParameters = oData.getSourceTaxo().substring(oData.getSourceTaxo().indexOf("?") + 1);
                String sXPath = getXPathFilter(oRefAttributes);

                if (sXPath != null) {
                    sParameters += "&xpath=" + URL.encodePathSegment(sXPath);
                }
                sParameters += "&level=" + iTaxoLevel;

                if (sLike != null) {
                    sParameters += "&check_like=true&like=" + URL.encodePathSegment(sLike);
                }
                if (sOldValue != null) {
                    sParameters += "&old_value=" + URL.encodePathSegment(sOldValue);
                }

                if (null != m_container && m_container instanceof IDialog && srcComponent instanceof Field) {
                    final Component componentCallback = srcComponent;
                    SimpleCallback callback = new SimpleCallback() {

                        @Override
                        public void onError(Throwable t) {
                            m_callbackCounter--;
                        }

                        @Override
                        public void onDone() {
                            m_callbackCounter--;
                            LOG.finest("End of getting Taxonomy Async values for " + componentCallback.getId());
                        }
                    };
                    srcComponent.setData("taxoParameters", sParameters);
                    m_callbackCounter++;
                    ((IDialog) m_container).retrieveFieldTaxonomyData((Field) srcComponent, callback);
                }
            } else {
    			List<Map<String,Object>> entryDataAttributes = DialogUtils.getDataAttributes(oData.getData(),"e",false);
    			List<Map<String,Object>> entryDefaultsAttributes = DialogUtils.getDataAttributes(oData.getDefaults(),"e",false);

    			if (oRefAttributes == null){
    				oRefAttributes = new HashMap<String, String>();
    			}

    			if (oRefAttributes.isEmpty())
    			{
    				LOG.finer("Full entry node :"+ entryDataAttributes.size());
    				entriesDataSelected = entryDataAttributes;
    			}
    			else
    			{
    				entriesDataSelected = new ArrayList<Map<String,Object>>();
    				entriesDataDefault = new ArrayList<Map<String,Object>>();

    				for(Map<String,Object> entryData : entryDataAttributes)
    				{
    					final Iterator<Map.Entry<String, String>> it = oRefAttributes.entrySet().iterator();
                        String key = null;
                        String value = null;
                        while (it.hasNext()) {
                            final Map.Entry<String, String> entry = it.next();
                            key = entry.getKey();
                            value = entry.getValue();
                            final String entryValue = MapUtils.getAttribute(entryData, key);
                            if (entryValue == null || !entryValue.equals(value)) {
                                // stop to process the current entry
                                break;
                            }
                            if (!it.hasNext()) {
                                // It was the latest filter to loop over, so the current entry match all the criteria !
                                entriesDataSelected.add(entryData);
                            }
                        }
    				}

    				for(Map<String,Object> entryData : entryDefaultsAttributes)
    				{
    					final Iterator<Map.Entry<String, String>> it = oRefAttributes.entrySet().iterator();
    					String key = null;
    					String value = null;
    					while(it.hasNext())
    					{
    						final Map.Entry<String, String> entry = it.next();
    						key = entry.getKey();
    						value = entry.getValue();
    						final String entryValue = MapUtils.getAttribute(entryData, key);
    						if (entryValue == null || !entryValue.equals(value)){
    							// stop to process the current entry
    							break;
    						}
    						if (!it.hasNext()){
    							// It was the latest filter to loop over, so the current entry match all the criteria !
    							entriesDataDefault.add(entryData);
    						}
    					}
    				}
    				LOG.finer("Filtered entry data :"+ entriesDataSelected.size());
    			}
    		}
		}
		return new TaxoTreeMap(entriesDataSelected, entriesDataDefault);
	}

	/**
	 * Build XPATH_FILTER from the path filter values, null if the filter is empty
	 * @param pathFilter
	 */
	private static String getXPathFilter(final Map<String, String> pathFilter)
	{
		String sResult = null;

		String sKey;
		String sValue;
		final StringBuilder sXPath= new StringBuilder("");

		final Iterator<String> iterator = pathFilter.keySet().iterator();

		while(iterator.hasNext())
		{
			sKey = iterator.next();
			sValue = pathFilter.get(sKey);

			if (sXPath.length() != 0)
			{
				sXPath.append(" and ");
			}

			sXPath.append("@").append(sKey).append("=\"").append(StringUtils.encodeXPath(sValue)).append("\"");
		}

		if (sXPath.length() != 0)
		{
			sXPath.insert(0, "data/e[");
			sXPath.append("]");
			sResult = sXPath.toString();
		}

		return sResult;
	}

    public LayoutContainer getContainer()
	{
		return this.m_container;
	}

	public boolean isTaxoInitialized()
	{
	    return this.isTaxoInitialized;
	}

	/**
	 * Test if current dialog is readOnly or not !
	 * Test sur FormPanel data 'readOnly' (set only if boolean value)
	 * @return true if readOlny else false
	 */
	public boolean isReadOnly()
	{
	    return ((m_formPanel!=null) && (m_formPanel.getData("readOnly") != null) && 
	    		(Boolean) m_formPanel.getData("readOnly"));
	}

	/**
	 * Get XML Island (even if dialog is already loaded !)
	 * @return
	 */
	public List<String> getOtherXmlContents()
	{
		return this.m_OtherXmlContents;
	}

	public DialogData getData()
	{
		final DialogData dialogData = new DialogData();
		fillData(dialogData);
		return dialogData;
	}

	public void fillData(final DialogData dialogData)
	{
		dialogData.isTaxoInitialized = this.isTaxoInitialized;

		dialogData.m_components.clear();
		dialogData.m_components.addAll(this.m_components);

		dialogData.m_container = this.m_container;
		
		dialogData.m_dialogArgsData.clear();
		dialogData.m_dialogArgsData.putAll(this.m_dialogArgsData);
		
		dialogData.m_focusFieldId = this.m_focusFieldId;
		dialogData.m_formPanel = this.m_formPanel;
		dialogData.m_hasContent = this.m_hasContent;
		dialogData.m_isForcedReadOnly = this.m_isForcedReadOnly;
		dialogData.m_mode = this.m_mode;
		
		dialogData.m_OtherObjects.clear();
		dialogData.m_OtherObjects.putAll(this.m_OtherObjects);
		
		dialogData.m_OtherXmlContents.clear();
		dialogData.m_OtherXmlContents.addAll(this.m_OtherXmlContents);
		
		dialogData.m_taxoComponents.clear();
		dialogData.m_taxoComponents.addAll(this.m_taxoComponents);
		
		dialogData.m_TaxoData.clear();
		dialogData.m_TaxoData.putAll(this.m_TaxoData);

		dialogData.m_subformInfos.clear();
		dialogData.m_subformInfos.addAll(this.m_subformInfos);

		dialogData.m_dialogParamData.clear();
		dialogData.m_dialogParamData.putAll(this.m_dialogParamData);
	}

	public void restoreData(final DialogData dataToRestore)
	{
		this.isTaxoInitialized = dataToRestore.isTaxoInitialized;
		m_callbackCounter = 0;
		this.m_components = new ArrayList<Component>();
		this.m_components.addAll(dataToRestore.m_components);
		
		this.m_container = dataToRestore.m_container;
		
		this.m_dialogArgsData = new HashMap<String, String>();
		this.m_dialogArgsData.putAll(dataToRestore.m_dialogArgsData);
		
		this.m_focusFieldId = dataToRestore.m_focusFieldId;
		this.m_formPanel = dataToRestore.m_formPanel;
		this.m_hasContent = dataToRestore.m_hasContent;
		this.m_isForcedReadOnly = dataToRestore.m_isForcedReadOnly;
		this.m_mode = dataToRestore.m_mode;
		
		this.m_OtherObjects = new HashMap<String, Object>();
		this.m_OtherObjects.putAll(dataToRestore.m_OtherObjects);
		
		this.m_OtherXmlContents = new ArrayList<String>();
		this.m_OtherXmlContents.addAll(dataToRestore.m_OtherXmlContents);
		
		this.m_taxoComponents = new ArrayList<Component>();
		this.m_taxoComponents.addAll(dataToRestore.m_taxoComponents);
		
		this.m_TaxoData = new HashMap<String, TaxoData>();
		this.m_TaxoData.putAll(dataToRestore.m_TaxoData);

		this.m_subformInfos = new ArrayList<SubformInfo>();
		this.m_subformInfos.addAll(dataToRestore.m_subformInfos);

		this.m_dialogParamData = new HashMap<String, String>();
		this.m_dialogParamData.putAll(dataToRestore.m_dialogParamData);
	}

	@Override
	public String toString()
	{
		return super.toString() + (uidBuilder != null ? "-"+uidBuilder : "");
	}
	
	public static void parseSubformInfo(String xmlContent, List<SubformInfo> subformInfos)
    {
        try
        {
            Document doc = XMLParser.parse(xmlContent);
            NodeList sfnodes = doc.getElementsByTagName("subform-info");
            for (int i = 0; i < sfnodes.getLength(); i++)
            {
                Node node = sfnodes.item(i);
                NamedNodeMap attrMap = node.getAttributes();
                SubformInfo sfi = new SubformInfo();

                sfi.setId(attrMap.getNamedItem("id").getNodeValue());
                sfi.setLabel(attrMap.getNamedItem("label").getNodeValue());

                subformInfos.add(sfi);
            }
        }
        catch (DOMParseException e)
        {
            // Nothing to do if the parsing failed : will not populate the subformInfos
        }
    }
	
	public static PanelSwitcherContainer getFormPanelSwitcher(List<SubformInfo> subformInfos, SelectionListener<ButtonEvent> onButtonSelect) {
        if (subformInfos.size() == 0)
            return null;

        PanelSwitcherContainer bb = new PanelSwitcherContainer("x3-panel-selector");
        bb.addStyleName("x3-form-panel-selector");

        List<String> labels = new ArrayList<String>();
        for (SubformInfo s : subformInfos)
            labels.add(s.getLabel());
        bb.updateButtons(labels);

        for (int i = 0; i < bb.getButtons().size() && i < subformInfos.size(); i++) {
            ScrollableButton b = (ScrollableButton) bb.getButtons().get(i);
            b.addSelectionListener(onButtonSelect);
            SubformInfo s = subformInfos.get(i);
            b.addStyleName("btn-ellipsis");
            b.setData("info", s);
        }
        return bb;
    }

	/**
	 * Specific handle event code
	 * @param be - message box event
	 * @param attributes - list of atttributes
	 * @return boolean
	 */
	public static boolean commonHandleEvent (MessageBoxEvent be, List<Attribute> attributes)
	{
	    boolean result = false;
        MessageBox.MessageBoxType type = be.getMessageBox().getType();

        if (MessageBox.MessageBoxType.CONFIRM.equals(type) || MessageBox.MessageBoxType.PROMPT.equals(type) || MessageBox.MessageBoxType.MULTIPROMPT.equals(type))
        {
            String buttonId= be.getButtonClicked().getItemId();

            if ("ok".equals(buttonId) || "yes".equals(buttonId) || "no".equals(buttonId))
            {
                boolean returnCall = false;
                Parameters param = new Parameters();

                if (MessageBox.MessageBoxType.PROMPT.equals(type) || MessageBox.MessageBoxType.MULTIPROMPT.equals(type))
                {
                    if ("ok".equals(buttonId))
                    {
                        String sValue = be.getValue();

                        if (sValue != null)
                        {
                            returnCall = true;

                            param.setParameter("prompt_result", sValue);
                        }
                    }
                }
                else if (MessageBox.MessageBoxType.CONFIRM.equals(type))
                {
                    returnCall = true;
                    param.setParameter("confirm", true);

                    if ("yes".equals(buttonId) || "no".equals(buttonId)) {
                        param.setParameter("answer", buttonId);
                    }
                }
                if (returnCall)
                {
                    if (param.getParameter("answer") != null)
                    {
                        attributes.add(AttributeUtils.createAttribute("answer", param.getParameter("answer")));
                    }
                    if (param.getParameter("prompt_result") != null)
                    {
                        attributes.add(AttributeUtils.createAttribute("prompt_result", param.getParameter("prompt_result")));
                    }
                    if (param.getParameter("confirm") != null)
                    {
                        attributes.add(AttributeUtils.createAttribute("confirm", param.getParameter("confirm")));
                    }
                    
                    result = true;
                }
            }
        }
        return result;
	}
}
