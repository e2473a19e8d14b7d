/*
 * Holds the shared, mutable state used while building a dialog: the created components, taxonomy
 * data, form values, subform details and argument maps. The final collections are created empty in
 * the constructor, so they are never null and callers fill them in place. The other fields start
 * at their Java defaults (null or false) until a caller sets them.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.subform_info.SubformInfo;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.FormPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Work document containing all the data needed
 *
 */
public class DialogData {
	
	
	public final ArrayList<Component> m_components;
	public final ArrayList<Component> m_taxoComponents;
	public final HashMap<String, TaxoData> m_TaxoData;
	
	public final HashMap<String, Object> m_OtherObjects;
	public final ArrayList<String> m_OtherXmlContents;
	/**
	 * Null until a caller assigns it; nothing in this class creates the container or the form
	 * panel.
	 */
	public LayoutContainer m_container;
	public FormPanel m_formPanel;
	public String m_mode;
	public boolean m_isForcedReadOnly;
	public final HashMap<String, String> m_dialogArgsData;
	public final HashMap<String, String> m_dialogParamData;
	public final ArrayList<Attribute>    formValues;
	public final List<SubformInfo> 		 m_subformInfos;
	public boolean isTaxoInitialized;
	public String m_focusFieldId;
	public boolean m_hasContent;
	
	public DialogData() {
		m_components = new ArrayList<Component>();
		m_taxoComponents = new ArrayList<Component>();
		m_TaxoData = new HashMap<String,  TaxoData>();
		m_OtherObjects = new HashMap<String,Object>();
		m_OtherXmlContents = new ArrayList<String>();
		m_dialogArgsData = new HashMap<String,String>();
		m_dialogParamData = new HashMap<String, String>();
		formValues = new ArrayList<Attribute>();
		m_subformInfos = new ArrayList<SubformInfo>();
	}

}
