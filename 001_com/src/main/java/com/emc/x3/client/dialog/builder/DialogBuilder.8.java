package com.emc.x3.client.dialog.builder;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants {
    private static final Logger LOG = Logger.getLogger(DialogBuilder.class.getName());
    /**
     * Il elenco dei componenti da aggiornare correttamente
     */
    private List<Component> m_components;
    /**
     * Indica se la taxonomia e' inizializzata
     */
    private boolean              isTaxoInitialized   = false;

    private String               m_mode              = "edit";

    /**
     * Costruisce il filtro di percorso (chiave "v" + livello, valore del componente) risalendo
     * i componenti della taxonomia nella direzione indicata.
     * 
     * @param srcComponent il componente da cui si parte
     * @param startComponent il componente iniziale (null alla prima chiamata)
     * @param sTaxoName il nome del taxonomy tree in oggetto
     * @param sDirection la direzione in cui cercare il componente successivo
     * @param bAll se true i valori vuoti non vengono inseriti nel filtro
     * @return la mappa livello/valore del percorso
     */
    private Map<String, String> computePathFilter(Component srcComponent, Component startComponent, String sTaxoName, String sDirection,
    		boolean bAll) {
    	Map<String, String> pathFilter = new HashMap<String, String>();
		//si occupa di controllare che il componente iniziale (quello sul quale si appoggera per la value)
		//non sia il componente base dal quale si sta partendo altrimenti va in ricorsione fino a...esaurimento Stack
		if(startComponent != null){
			String sSelectId = srcComponent.getId();
			String sSelectStartId = startComponent.getId();
			
			if(sSelectId.equals(sSelectStartId))
				return pathFilter;
		}
		
		if(startComponent == null)
			startComponent = srcComponent;
		
    	Component tmpComponent = null;
    	//se e' un altro componente prosegui nella parte ricorsiva
    	tmpComponent = getTaxoSelect(sDirection, srcComponent);
    	if(tmpComponent != null){
      		pathFilter.putAll(computePathFilter(tmpComponent, startComponent, sTaxoName,
    				sDirection, bAll));
    	}
		//ricordarsi che deve ritornare comunque l'attributo relativo a se stesso				
    	String sValue = null;
    	if(srcComponent  instanceof Field)
    		sValue = DialogFactory.getFieldValue((Field)srcComponent);
    	
    	if(sValue == null || (sValue.length() == 0 && bAll))
    		return pathFilter;
    	
    	int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String)srcComponent.getData("taxo_level"));
    	if(iTaxoLevel != -1){
    		LOG.finer("Path filter for "+sTaxoName+" with v"+iTaxoLevel+"="+sValue);
    		pathFilter.put("v"+iTaxoLevel, sValue);
    	}
				
   		return pathFilter;	    		
   	}

    private int findTaxoLevelPos(String sTaxoName, String sLevelName){
    	int iResult = -1;
     	TaxoData oXml = getTaxoData(sTaxoName);
    	if((oXml == null) || (sLevelName == null))
    		return iResult;
    	
        for(int i=0; i<oXml.getLevelCount(); i++)
        	if (sLevelName.equals(oXml.getAttributeValue("xml_taxo_level"+i))){
        		iResult = i;
        		break;
        	}
        return iResult;
    }

	private void initTaxo(Component srcComponent, Map<String, String> pathFilter, String sTaxoName, List<String> alreadyProcessIds) {
			
    	LOG.fine("DialogBuilder::initTaxo()-->entered");
    	boolean isAsync = srcComponent.getData("asynchronous") != null;
    	boolean isDefaultsPresent = false;
    	if (isTaxoInitialized && isAsync) {
    		// if the component is asynchronous and a taxonomy is choosen cleanup before repopulate
    	  	LOG.fine("setComboEmpty " + srcComponent.getId());

    		setComboEmpty(srcComponent);
    		return;
		}
    	if (sTaxoName == null || sTaxoName.length() == 0)
	    	sTaxoName = (String)srcComponent.getData("taxo_name");
    	int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String)srcComponent.getData("taxo_level"));
    	LOG.fine("sTaxoName = " + sTaxoName);
    	LOG.fine("iTaxoLevel = " + iTaxoLevel);

    	//no path filter and no taxo_attrib_before defined on a level after the first: the component is emptied
    	if(pathFilter == null && (srcComponent.getData("taxo_attrib_before") == null || srcComponent.getData("taxo_attrib_before").equals("")) && iTaxoLevel > 0){
	    	LOG.fine("pathFilter is NULL");
    		String sPreviousValue = null;
    		if(srcComponent instanceof Field){
    			sPreviousValue = DialogFactory.getFieldValue((Field)srcComponent);
	    		List<?> selectedValues = null;
	    		SSBGrid<LabelledValueBean> grid = null;
	    		if(srcComponent instanceof ComboBox || srcComponent instanceof ListField || srcComponent instanceof X3ListField){
	    			//siamo sicuri che questa combo non ha un parent da cui discende ma rappresenta un elemento isolato
	    			//quindi i dati vengono recuperati via client code
	    			List<LabelledValueBean> allValues = new ArrayList<LabelledValueBean>();
	    		    if (srcComponent instanceof ComboBox && srcComponent.getData("isIntoGrid") != null){
		    			//setta all per una combo in grid
		    			Component gridAdapter = ComponentUtils.getComponent(m_components, ((Field)srcComponent).getName());
		    			if(gridAdapter != null){
		    				if(gridAdapter instanceof AdapterField)
		    					if(((AdapterField)gridAdapter).getWidget() instanceof SSBGrid)
		    						grid = (SSBGrid)((AdapterField)gridAdapter).getWidget();
		    			}
		    			
		    			LOG.fine("ComboBox intoGrid Update All Values");
		    			
		    			GridUtils.setAllValues(srcComponent, grid, allValues);
	    			} else {
		    			LOG.fine("ComboBox/ListField Update All Values");
		    			srcComponent.setData("xmlIsland", allValues);
	    			} 
	    			selectedValues = new ArrayList<LabelledValueBean>();
	    		}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
	    			srcComponent.setData("xmlIsland", new ArrayList<String>());
	    			selectedValues = new ArrayList<String>();
	    		}
				DialogFactory.setFieldValue((Field)srcComponent, selectedValues, "", "", null, grid);
    		}
    		String sNextValue = null;
    		if(srcComponent instanceof Field)
    			sNextValue = DialogFactory.getFieldValue((Field)srcComponent);

    		if(sPreviousValue != null && !sPreviousValue.equals(sNextValue))
				reinitializeComponent(srcComponent, alreadyProcessIds);

    		return;
    	}
    	String srcCompValue = null;
    	if(srcComponent instanceof Field)
    	    srcCompValue = DialogFactory.getFieldValue((Field)srcComponent);
    	String srcCompValueLabel = "";

    	if(srcComponent instanceof ComboBox){
	    	LOG.fine("DialogBuilder::iniTaxo()-->srcComponent instanceof ComboBox");
    		LabelledValueBean tmpValue = (LabelledValueBean)((ComboBox)srcComponent).getValue();
    		if (tmpValue != null){
    			srcCompValueLabel = tmpValue.getLabel();
    	    	LOG.fine("tmpValue = " + tmpValue.toString());
    		}
    	}
    	
    	// check if the taxodata component will have a sLike element
    	String sLike = null;
    	if(isAsync && !("".equals(srcCompValueLabel)))
    		sLike = srcCompValueLabel;
    	
    	String sOldValue = null;
    	if(isTaxoInitialized == false)
    		sOldValue = srcCompValueLabel;

    	LOG.fine("sLike = " + sLike);
    	LOG.fine("sOldValue = " + sOldValue);
    	TaxoTreeMap oDataAndDefaults = getTaxoNodeObjAttributes(srcComponent, sTaxoName, pathFilter, iTaxoLevel, sLike, sOldValue);
    	
    	
    	List<Map<String, Object>> oDataChildren = oDataAndDefaults.getChildren();
    	List<Map<String, Object>> oDataDefaults = oDataAndDefaults.getDefaults();
    	
    	if(oDataChildren != null){
    		List<LabelledValueBean> aOptions = new ArrayList<LabelledValueBean>();
    		Set<String> values = new HashSet<String>();
    		String sAttrValue = "v" + iTaxoLevel;
    		String sAttrLabel = "l" + iTaxoLevel;

    		for (Map<String, Object> mapAttrData : oDataChildren){
    			String sValue = MapUtils.getAttribute(mapAttrData, sAttrValue);
    			if((sValue != null) && values.add(sValue)){
    				String sLabel = MapUtils.getAttribute(mapAttrData, sAttrLabel);
    				if(sLabel == null)
    					sLabel = sValue;
    				
    				LabelledValueBean oOption = new LabelledValueBean(sLabel, sValue);
    				String sDeprecated = MapUtils.getAttribute(mapAttrData, "d");
    				boolean bDeprecated = !(sDeprecated == null || sDeprecated.length() == 0 || iTaxoLevel < Integer.parseInt(sDeprecated));
    				if(bDeprecated){
    					oOption.set("className", "Deprecated");
    		 		}
    				srcComponent.setData("Deprecated", bDeprecated);
    				String srcCompValue2 = null;
    				if(srcComponent instanceof Field)
    					srcCompValue2 = DialogFactory.getFieldValue((Field)srcComponent);
    				
    				if(bDeprecated && !sValue.equals(srcCompValue2))
    					continue;
    					aOptions.add(oOption);
				}
			}
    		
    		if (!Boolean.parseBoolean(getTaxoData(sTaxoName).getAttributeValue("manual_sort"+iTaxoLevel)))
				Collections.sort(aOptions, DialogUtils.LABELLED_VALUE_COMP);
    		
    		//check if previous value is present inside the new allowed values and if is not put it inside
    		//if the current widget was not initialized before
    		String sPreviousValue = null;
        	  if(srcComponent instanceof Field)
        		  sPreviousValue = DialogFactory.getFieldValue((Field)srcComponent);
        	 
    		if(isTaxoInitialized == false && sPreviousValue != null && LabelledValueBean.isListContainsValue(aOptions, sPreviousValue) == false){
    			LabelledValueBean lbNotFound = null;
    			Boolean isHashFromMassUpdate = false;
        		String UNAVAILABLE_VALUE = "#####";
    			if(srcComponent instanceof ComboBox){
    				lbNotFound = (LabelledValueBean)((ComboBox)srcComponent).getValue();
    			}
    			if(lbNotFound != null){
    				isHashFromMassUpdate = lbNotFound.getValue().equals(UNAVAILABLE_VALUE);
    				String className = (String)lbNotFound.get("className");
    				if((className == null || className.contains("Error") == false) && !isHashFromMassUpdate)
    					lbNotFound.set("className", "Error");
        			aOptions.add(lbNotFound);
    			}
    		}
    		boolean useFirstOption = aOptions.size() == 1 && (isTaxoInitialized || m_mode.equals("edit") == false);
    		LabelledValueBean selectedValue = null;
    		if(useFirstOption)
    			selectedValue = aOptions.get(0);
    			
    		if(srcComponent instanceof Field){
    			List<?> selectedValues = null;
    			SSBGrid<LabelledValueBean> grid = null;
    	    	if(srcComponent instanceof ComboBox || srcComponent instanceof ListField || srcComponent instanceof X3ListField){
    	    		if (srcComponent instanceof ComboBox && srcComponent.getData("isIntoGrid") != null){
    	    			//setta all per una combo in grid
        			    Component gridAdapter = ComponentUtils.getComponent(m_components, ((Field)srcComponent).getName());
        			    if(gridAdapter != null){
            				if(gridAdapter instanceof AdapterField)
            					if(((AdapterField)gridAdapter).getWidget() instanceof SSBGrid)
            						grid = (SSBGrid)((AdapterField)gridAdapter).getWidget();
            		    }
        			    LOG.fine("ComboBox intoGrid Update All aOptions");
        			    GridUtils.setAllValues(srcComponent, grid, aOptions);	
        			} else {
    	    			LOG.fine("ComboBox/ListField Update All aOptions");
    	    			srcComponent.setData("xmlIsland", aOptions);
        			} 
    				if(sPreviousValue != null && useFirstOption && selectedValue != null){
            			selectedValues = new ArrayList<Object>();
            			((List<Object>)selectedValues).add(selectedValue);
            		}else if(sPreviousValue != null && !LabelledValueBean.isListContainsValue(aOptions, sPreviousValue))
                	  selectedValues = new ArrayList<Object>();

	        		if(oDataDefaults != null){
	        			if (selectedValues == null || selectedValues.size() == 0){
	        				sAttrValue = "v" + iTaxoLevel;
	        				Set<String> valuesDef = new HashSet<String>();
	        				
	        				for (Map<String, Object> mapAttrData : oDataDefaults){
	        					String sValue = MapUtils.getAttribute(mapAttrData, sAttrValue);
	        					if(sValue != null && valuesDef.add(sValue)){
	        						selectedValue = LabelledValueBean.getBeanFromListMatchingValue(aOptions, sValue);
	        						if(selectedValue != null){
	        							if (selectedValues == null)
	        								selectedValues = new ArrayList<Object>();
	        							((List<Object>) selectedValues).add(selectedValue);
	        							isDefaultsPresent = true;
	        						}
	        					}
	        				}
	        			}
	        		}
        		}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
        			srcComponent.setData("xmlIsland", aOptions);
        			if(sPreviousValue != null && useFirstOption && selectedValue != null){
            			selectedValues = new ArrayList<String>();
            			((List<String>)selectedValues).add(selectedValue.getValue());
            		}else if(sPreviousValue != null && !LabelledValueBean.isListContainsValue(aOptions, sPreviousValue))
            	  selectedValues = new ArrayList<String>();
        		}
        		
        		DialogFactory.setFieldValue((Field)srcComponent, selectedValues,
        				selectedValue != null ? selectedValue.getLabel() : null,
        				selectedValue != null ? selectedValue.getValue() : null,
        				 null, 
        				 isTaxoInitialized == false && useFirstOption == false && isDefaultsPresent == false, grid, null);
        	}
    		
    		String sNextValue = null;
    		if(srcComponent instanceof Field)
    			sNextValue = DialogFactory.getFieldValue((Field)srcComponent);

    		if(sPreviousValue != null && !sPreviousValue.equals(sNextValue))
				reinitializeComponent(srcComponent, alreadyProcessIds);
    	}
    }
    private void initTaxoDeduction(Component srcComponent, Map<String, String> pathFilter, String sTaxoName, List<String> alreadyProcessIds){

    	
       	String sPreviousValue = null;
       	if(srcComponent instanceof Field){
       		sPreviousValue = DialogFactory.getFieldValue((Field)srcComponent); 
       	}
       	
    	String sPreviousValueLabel = "";
    	if(srcComponent instanceof ComboBox){
    		LabelledValueBean tmpValue = (LabelledValueBean)((ComboBox)srcComponent).getValue();
    		if (tmpValue != null)
    			sPreviousValueLabel = tmpValue.getLabel();
    	}
       	
    	int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String)srcComponent.getData("taxo_level"));

    	boolean isAsync = (srcComponent.getData("asynchronous") != null)? true:false;
    	
    	//la sLike viene usata solo se la taxo non e' ancora inizializzata, il componente e' asincrono
    	//e l'etichetta corrente non e' vuota
    	String sLike = null;
    	if(isTaxoInitialized == false){
    		
    		if(isAsync == true && !("".equals(sPreviousValueLabel)))
    			sLike = sPreviousValueLabel;
    		
    	}
    	String sOldValue = null;
    	
    	if(isTaxoInitialized == false)
    		sOldValue = sPreviousValueLabel;

    	TaxoTreeMap oDataAndDefaults = getTaxoNodeObjAttributes(srcComponent, sTaxoName, pathFilter, iTaxoLevel, sLike, sOldValue);
    	//vengono passati anche i valori di default definiti nella root del taxo
    	List<Map<String, Object>> oDataChildren = oDataAndDefaults.getChildren();
    	List<Map<String, Object>> oDataDefaults = oDataAndDefaults.getDefaults();
    	if(oDataChildren != null){
			Map<String, String> mapValues = new HashMap<String, String>();
			String sAttrValue = "v" + iTaxoLevel;
    		String sAttrLabel = "l" + iTaxoLevel;

    		for (Map<String, Object> mapAttrData : oDataChildren) {
    			String sValue = MapUtils.getAttribute(mapAttrData, sAttrValue);
				if (sValue != null && !mapValues.containsKey(sValue)) {
					String sLabel = MapUtils.getAttribute(mapAttrData, sAttrLabel);
					if ((sLabel == null) || (sLabel.length() == 0)){
						sLabel = sValue;
					}
					String sDeprecated = MapUtils.getAttribute(mapAttrData, "d");

	    			boolean bDeprecated = !(sDeprecated == null || sDeprecated.length() == 0 || iTaxoLevel < Integer.parseInt(sDeprecated));
					
					//ajax must not show deprecated
	    			String sCompValue = null;
	            	if(srcComponent instanceof Field)
	            		sCompValue = DialogFactory.getFieldValue((Field)srcComponent);
	            	
	            	if(bDeprecated && sLabel.equals(sCompValue) == false)
					{
						continue;
					}
					mapValues.put(sValue, sLabel);
				}
			}    			
    		
			if(mapValues.size() == 1){

				List<String> aValues = new ArrayList<String>(mapValues.keySet());
				String sValue = (String)aValues.get(0);
				String sLabel = (String)mapValues.get(sValue);
				
				LabelledValueBean oValue = getComboInputXmlValue(srcComponent, sValue);
				if (oValue != null){
					srcComponent.setData("keyValue", sValue);
					
					String sTmpValue = oValue.getValue();
					if(StringUtils.isNullOrEmpty(sTmpValue))
						sTmpValue = sValue;
					
					String sTmpLabel = oValue.getLabel();
					if(StringUtils.isNullOrEmpty(sTmpLabel))
						sTmpLabel = sLabel;
					
					if(StringUtils.isNullOrEmpty(sTmpLabel))
						sTmpLabel = oValue.getValue();

					if(srcComponent instanceof Field){
						List<?> selectedValues = null;
						LabelledValueBean labelledValue = null; 
						if(srcComponent instanceof ComboBox || srcComponent instanceof X3ListField){
							labelledValue = new LabelledValueBean(sTmpLabel, sTmpValue);
							selectedValues = new ArrayList<LabelledValueBean>();
							((List<LabelledValueBean>)selectedValues).add(labelledValue);
						}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
							selectedValues = new ArrayList<String>();
							((List<String>)selectedValues).add(sTmpLabel);
						}
						DialogFactory.setFieldValue((Field)srcComponent, selectedValues, sTmpLabel, sTmpValue, null);
					}

					
					srcComponent.setData("Error", false);
					srcComponent.removeStyleName("Error");
					srcComponent.setData("Deprecated", false);
					srcComponent.removeStyleName("Deprecated");
					String sClass = (String)oValue.get("className");
					if(sClass != null && sClass.length() > 0){
						srcComponent.addStyleName(sClass);
					}
					
					
				}else{
					if(isTaxoInitialized == false && m_mode.equals("edit")){
						String sCompValue = null;
		            	if(srcComponent instanceof Field)
		            		sCompValue = DialogFactory.getFieldValue((Field)srcComponent);
						if(!("".equals(sCompValue)) && (srcComponent.getData("Deprecated") == null || 
									(Boolean)(srcComponent.getData("Deprecated")) == false)){
			    			//se il keyValue e' gia presente nella lista, non deve essere segnato in errore
				    		if(mapValues.containsKey(srcComponent.getData("keyValue")) == false){
								srcComponent.setData("Error", true);
								srcComponent.addStyleName("Error");
							}
						}
					}else{
						List<?> selectedValues = null;
						LabelledValueBean labelledValue = null;
						SSBGrid<LabelledValueBean> grid = null;
						
						if(srcComponent instanceof Field){
							if(srcComponent instanceof ComboBox || srcComponent instanceof ListField || srcComponent instanceof X3ListField){
								labelledValue = new LabelledValueBean(sLabel, sValue);
								selectedValues = new ArrayList<LabelledValueBean>();
								if(srcComponent instanceof ComboBox && srcComponent.getData("isIntoGrid") != null) {
									Component gridAdapter = ComponentUtils.getComponent(m_components, ((Field)srcComponent).getName());
									if(gridAdapter != null){
										if(gridAdapter instanceof AdapterField)
											if(((AdapterField)gridAdapter).getWidget() instanceof SSBGrid)
												grid = (SSBGrid) ((AdapterField) gridAdapter).getWidget();
									}
									((List<LabelledValueBean>)selectedValues).add(labelledValue);
									LOG.finer("ComboBox intoGrid Update All Values");
	    							GridUtils.setAllValues(srcComponent, grid, (List<LabelledValueBean>)selectedValues);
								} else {
									LOG.finer("ComboBox/ListField Update All Values");
									((List<LabelledValueBean>)selectedValues).add(labelledValue);
		    						srcComponent.setData("xmlIsland", selectedValues);
								}
								
							}else if ((srcComponent instanceof RadioGroup) || (srcComponent instanceof CheckBoxGroup)){
								selectedValues = new ArrayList<String>();
								((List<String>)selectedValues).add(sValue);
								srcComponent.setData("xmlIsland", selectedValues);
								
							}
							DialogFactory.setFieldValue((Field)srcComponent, selectedValues, sLabel, sValue, null, grid);
						}
						
						if(isAsync == false){
							srcComponent.setData("Error", false);
							srcComponent.removeStyleName("Error");
							srcComponent.setData("Deprecated", false);
							srcComponent.removeStyleName("Deprecated");
						}else{
							srcComponent.setData("keyValue", sValue);
						}
					}
					
				}
				
			}else{
				if(isTaxoInitialized){
					if(mapValues.containsKey(srcComponent.getData("keyValue")) == false){
						setComboEmpty(srcComponent);
					}
				}else{
					String sCompValue2 = null;
	            	if(srcComponent instanceof Field)
	            		sCompValue2 = DialogFactory.getFieldValue((Field)srcComponent);
	            	
					if(!("".equals(sCompValue2)) && (srcComponent.getData("Deprecated") == null || 
							(Boolean)(srcComponent.getData("Deprecated")) == false)){
							if(mapValues.containsKey(srcComponent.getData("keyValue")) == false){
								srcComponent.setData("Error", true);
								srcComponent.addStyleName("Error");
							}
						}
				}
			}
    	}
		String sNextValue = null;
    	if(srcComponent instanceof Field)
    		sNextValue = DialogFactory.getFieldValue((Field)srcComponent);

		if(sPreviousValue.equals(sNextValue) == false)
			//le reinizializzazioni successive vengono gestite da reinitialize (previa registrazione del componente
			//tra quelli gia' processati...
			reinitializeComponent(srcComponent, alreadyProcessIds);
  }
  
  
}
