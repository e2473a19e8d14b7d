/*
 * Modal dialog that edits a saved search's name and its wizard and share flags, reading them from
 * the caller's attribute list and writing them back into it. The name field rejects blank or
 * whitespace-only text, and each checkbox takes its initial state from an attribute parsed as a
 * boolean. When the dialog hides after a button click, OK first writes the three values into the
 * list given to the constructor. The callback's onSuccess then receives the button id, for Cancel
 * as well as OK.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;

import java.util.List;

public class SaveSearchDialog extends X3Dialog {

    /**
     * Public attribute keys; within this class only PARAM_SEARCH_NAME, PARAM_WIZARD_SEARCH and
     * PARAM_SHARE_SEARCH are read or written.
     */
    public static final String PARAM_ACTION="action";
    public static final String PARAM_ACTION_RUN="run";
    public static final String PARAM_ACTION_SAVE="save";
    public static final String PARAM_OVERWRITE="overwrite";
    public static final String PARAM_SEARCH_NAME="search_name";
    public static final String PARAM_WIZARD_SEARCH="wizard_search";
    public static final String PARAM_SHARE_SEARCH="share_search";
    public static final String PARAM_CONTENTID="contentId";
    
	/**
	 * Keys into the SaveSearchMessages bundle for the field and checkbox labels.
	 */
	private static final String LABEL_SEARCH_NAME="search_name";
	private static final String LABEL_WIZARD_SEARCH="wizard_search";
	private static final String LABEL_SHARE_SEARCH="share_search";
	
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(SaveSearchDialog.class.getName(), "SaveSearchMessages");

	
	protected TextField<String> txtName;
	protected CheckBox chkWizardSearch;
	protected CheckBox chkShareSearch;
		    
    private AsyncCallback<String> callback;
    
    /**
     * This is the same list the constructor received, and it is handed to
     * AttributeUtils.updateListWithAttribute on OK.
     */
    private final List<Attribute> attributes;
    
    
    public SaveSearchDialog(List<Attribute> attributes, AsyncCallback<String> callback) {    	
       super();
       
       this.callback = callback;
       
       this.attributes = attributes;
       
       setHeadingHtml(labelsBundle.getString("dialogTitle"));
       setMinWidth(500);
       setMinHeight(300);
       setModal(true);
       setClosable(true);
       setBlinkModal(true);
       setLayout(new BorderLayout());
       
       setBodyBorder(false);
       setButtons(Dialog.OKCANCEL);
       // Clicking OK or Cancel hides the dialog, which fires the Hide listener that saves the
       // values and calls the callback.
       setHideOnButtonClick(true);
           
       //manage the panel where all the controls will be placed
       LayoutContainer layoutContainer = new LayoutContainer(new BorderLayout());
       BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);  
       centerLayoutData.setMargins(new Margins(10));
       
       add(layoutContainer, centerLayoutData);   
       
       //add search name to form
       FormPanel form = new FormPanel();
       form.setHeaderVisible(false);       
       layoutContainer.add(form);
       
       //Name attribute
       txtName = new TextField<String>() {
    	   
			// Blank validation
			@Override
			protected boolean validateValue(String value) {
				// With allowBlank set to false below, a name made only of spaces is marked invalid
				// instead of being accepted.
				int l = value.trim().length();
				if ((l < 1) || value.trim().equals("")) {
					if (getAllowBlank()) {
						clearInvalid();
						return true;
					} else {
						markInvalid(getMessages().getBlankText());
						return false;
					}
				}
				return super.validateValue(value);
			}
			
			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);		
				// prevent auto correction on touch clients
				if (X3UserAgentUtils.isTouchClient()) {
					getInputEl().setElementAttribute("autocorrect", "off");
					getInputEl().setElementAttribute("autocapitalize", "off");
				}
			}
      
       };
       
       txtName.setFieldLabel(labelsBundle.getString(LABEL_SEARCH_NAME));
       txtName.setAllowBlank(false);
       // When there is no search_name attribute, the field starts empty.
       String name = AttributeUtils.getValueFromList(attributes, PARAM_SEARCH_NAME);
       if (name != null)
    	   txtName.setValue(name);
       
       form.add(txtName);
      
       //panel with form data for the two check boxes       
       FormData formData = new FormData("100%");
       
       LayoutContainer main = new LayoutContainer();  
       main.setLayout(new ColumnLayout());  
 
       // left panel
       LayoutContainer left = new LayoutContainer();  
       left.setStyleAttribute("paddingRight", "10px");  
       
       FormLayout layout = new FormLayout();  
       layout.setLabelAlign(FormPanel.LabelAlign.TOP);  
       left.setLayout(layout);  
 
       chkWizardSearch = new CheckBox(labelsBundle.getString(LABEL_WIZARD_SEARCH));      
       // An absent attribute leaves the box unchecked; a present one checks it only when its value
       // is "true" in any letter case.
       chkWizardSearch.setValue(getValueFromList(attributes, PARAM_WIZARD_SEARCH, false));
       left.add(chkWizardSearch, formData);
             
       // right panel
       LayoutContainer right = new LayoutContainer();  
       right.setStyleAttribute("paddingLeft", "10px");  
 
       layout = new FormLayout();  
       layout.setLabelAlign(FormPanel.LabelAlign.TOP);  
       right.setLayout(layout);  
       
       chkShareSearch = new CheckBox(labelsBundle.getString(LABEL_SHARE_SEARCH));
       chkShareSearch.setValue(getValueFromList(attributes, PARAM_SHARE_SEARCH, false));
       right.add(chkShareSearch, formData);
             
       main.add(left);
       main.add(right);
       form.add(main);
       
       Listener<WindowEvent> hideListener = new Listener<WindowEvent>()
       {
    	   public void handleEvent(WindowEvent be)
    	   {
    		   Button button = be.getButtonClicked();
    		   // If the dialog hides with no clicked button, nothing is written and the callback
    		   // is not called.
    		   if (button != null) {
    			   if (button.getItemId().equals(Dialog.OK))
    			   {
    				   updateAttributes();
    			   }
    			   // This also runs for Cancel, so callers tell OK from Cancel by the id they
    			   // receive.
    			   callback.onSuccess(button.getItemId());
    		   }
    	   }
       };
       
       addListener(Events.Hide, hideListener); 
       
    }
    
    /**
     * defVal applies only when the attribute is absent; a present attribute whose value is null or
     * "yes" yields false, because Boolean.parseBoolean accepts only "true", ignoring case.
     */
    public static boolean getValueFromList(List<Attribute> attributes, String attributeName, boolean defVal)
    {
    	boolean bVal = defVal;
    	Attribute attribute = AttributeUtils.getAttributeFromList(attributes, attributeName);
        if (attribute != null) {
        	bVal = Boolean.parseBoolean(attribute.getValue());
        }
        return bVal;
    }
    
    /**
     * Writes the current name and both checkbox states under the same keys they were read from,
     * one attribute at a time.
     */
    private void updateAttributes()
    {
    	Attribute a = null;
    	
    	a = AttributeUtils.createAttribute(PARAM_SEARCH_NAME, txtName.getValue());
        AttributeUtils.updateListWithAttribute(attributes, a);
    	
    	a = AttributeUtils.createAttribute(PARAM_WIZARD_SEARCH, chkWizardSearch.getValue());
        AttributeUtils.updateListWithAttribute(attributes, a);
        
        a = AttributeUtils.createAttribute(PARAM_SHARE_SEARCH, chkShareSearch.getValue());
        AttributeUtils.updateListWithAttribute(attributes, a);
    }
    
}
