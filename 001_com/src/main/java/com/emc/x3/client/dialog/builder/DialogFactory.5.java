package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.dialog.custom.D2DualListField;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterListStore;
import com.emc.x3.client.dialog.custom.IAssistanceDialog;
import com.emc.x3.client.dialog.custom.SearchPropertyCriteriaTable;
import com.emc.x3.client.dialog.custom.TextModelPropertyEditor;
import com.emc.x3.client.dialog.custom.TreeTaxonomyComponent;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.emc.x3.client.dialog.custom.X3ThinClientFileField;
import com.emc.x3.client.dialog.custom.X3TreeComponent;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.ColorPalette;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.HtmlEditor;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SpinnerField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {

	private static final Logger		LOG										= Logger.getLogger(DialogFactory.class.getName());
	private X3Skin					skin;
	private static Preference		preference;
	private static String			sTip;
	private String					containerUid;

	private boolean					readonlyLoading							= false;


	private void customizeComponent(Component component, Map<String, Object> mapAttributes, Object nodeObj, String mode, boolean applySkin) {
		Set<String> alreadyUsedAttrs = new HashSet<String>();

		alreadyUsedAttrs.add("id");

		//get and set GXT and GWT components id.
		String id = (String) MapUtils.getAttribute(mapAttributes, "id");
		if (id != null) {
			component.setItemId(id);
			component.setId(HtmlUtils.normalizeHtmlId(id));
		}
		LOG.finer("Component: " + component.getId());

		//Specific Global customisation
		if (component instanceof BoxComponent) {
			((BoxComponent) component).setWidth("100%");
		}

		// reserved_space : if true, the field is hidden but occupies space. All widgets are concerned (fields & containers)
		alreadyUsedAttrs.add("reserved_space");
		if (MapUtils.getBooleanAttribute(mapAttributes, "reserved_space")) {
			component.setHideMode(Style.HideMode.VISIBILITY);
		}

		alreadyUsedAttrs.add("label");
		String sLabel = (String) MapUtils.getAttribute(mapAttributes, "label");
		LOG.finer("Label: " + sLabel);

		// Set tooltips
		alreadyUsedAttrs.add("tip");
		sTip = (String) MapUtils.getAttribute(mapAttributes, "tip");
		if (sTip != null) {
			component.setToolTip(sTip);
		}
		LOG.finer("Tooltip: " + sTip);

		/**
		 * Container customizing
		 */
		if (component instanceof Container) {
			LOG.finer("Container");

			if (component instanceof TabPanel) {
				LOG.finer("TabPanel");
				// TabPanel skin customizing
				if (applySkin && skin != null && !skin.isSkinDialogBackgroundWhite()) {
					((TabPanel) component).setStyleAttribute("border-color", StyleUtils.fixColorCode(skin.getSkinTabBorderColor()));
				}
				((TabPanel) component).setAnimScroll(true);
				((TabPanel) component).setTabScroll(true);
			} else if (component instanceof TabItem) {
				LOG.finer("TabItem");
				// TabItem customizing
				if (sLabel != null) {
					((TabItem) component).setHtml(sLabel);
				} else {
					((TabItem) component).setHtml("tab_" + component.getId());
				}

				// black text color for tab title when no skin is applied
				if (!applySkin) {
					component.setStyleAttribute("color", "black");
				}
			} else if (component instanceof FieldSet) {
				LOG.finer("FieldSet");
				if (sLabel != null) {
					((FieldSet) component).setHeadingHtml(sLabel);
				} else {
					component.addStyleName("fieldset-nolegend");
				}
				if (sLabel == null && UserAgentUtils.isIE()) {
					component.setData("nolegend", true);
				}

				// no_border : if set to 'true', the fieldset border will not be displayed
				// optional - default is false (the border will be displayed)
				alreadyUsedAttrs.add("no_border");
				boolean noBorder = MapUtils.getBooleanAttribute(mapAttributes, "no_border");
				((FieldSet) component).setBorders(!noBorder);

				// collapsed attribute makes the fieldset collapsible, and collapses it if set to 'true'
				String collapsed = (String) MapUtils.getAttribute(mapAttributes, "collapsed");
				if (collapsed != null) {
					((FieldSet) component).setCollapsible(true);

					if (MapUtils.getBooleanAttribute(mapAttributes, "collapsed")) {
						((FieldSet) component).collapse();
					}
				}

				// fieldset customizing
				if (!applySkin) {
					component.setStyleAttribute("border-color", "#DDD");
				}

			} else if (component instanceof SearchPropertyCriteriaTable) {
				List<LabelledValueBean> searchProperties = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
				List<Attribute> searchAttributes = DialogUtils.getAllAttributeNodes(nodeObj);
				String logical = MapUtils.getAttribute(mapAttributes, "logical");
				String bracketOpen = MapUtils.getAttribute(mapAttributes, "bracket_open");
				String attr = MapUtils.getAttribute(mapAttributes, "attr");
				String operator = MapUtils.getAttribute(mapAttributes, "operator");
				String operatorLabel = MapUtils.getAttribute(mapAttributes, "operator_label");
				String attrValue = MapUtils.getAttribute(mapAttributes, "attr_value");
				String attrValueLabel = MapUtils.getAttribute(mapAttributes, "attr_value_label");
				String bracketClose = MapUtils.getAttribute(mapAttributes, "bracket_close");
				((SearchPropertyCriteriaTable) component).initValues(searchProperties, searchAttributes, logical, bracketOpen, attr,
						operator, operatorLabel, attrValue, attrValueLabel, bracketClose);
			} else if (component instanceof X3TreeComponent) {
				X3TreeComponent treeComponent = (X3TreeComponent) component;
				treeComponent.setValueType(MapUtils.getAttribute(mapAttributes, "valueType"));
				treeComponent.setContentType(MapUtils.getAttribute(mapAttributes, "contentType"));
				treeComponent.setMenuContextType(MapUtils.getAttribute(mapAttributes, "menuContextType"));
				treeComponent.setObjectId(MapUtils.getAttribute(mapAttributes, "r_object_id"));
			} else if (component instanceof LayoutContainer) {
				LOG.finer("LayoutContainer");
				if (((LayoutContainer) component).getLayout() instanceof ColumnLayout) {
					LOG.finer("ColumnLayout");
					// width : optional column width
						alreadyUsedAttrs.add("width");
						String width = (String) MapUtils.getAttribute(mapAttributes, "width");
					if (!StringUtils.isNullOrEmpty(width)) {
						((LayoutContainer) component).setLayoutData(new FormData(width));
					}
				}
			}
		}
		/**
		 * Field customizing
		 */
		else if (component instanceof Field) {
			LOG.finer("Field");
			Field field = (Field) component;
			alreadyUsedAttrs.add("value");
			String value = (String) MapUtils.getAttribute(mapAttributes, "value");
			alreadyUsedAttrs.add("mapping_value");
			String mappedValue = (String) MapUtils.getAttribute(mapAttributes, "mapping_value");
			List<?> selectedValues = null;
			// hide label if empty
			if (StringUtils.isNullOrEmpty(sLabel)) {
				field.setHideLabel(true);
			}

			// asynchronous : if set to 'true', the field is flagged as asynchronous
			// optional - default is false
				alreadyUsedAttrs.add("asynchronous");
				boolean async = MapUtils.getBooleanAttribute(mapAttributes, "asynchronous");
			if (async) {
				field.setData("asynchronous", async);
			}
			// add meta data for assistance
				alreadyUsedAttrs.add("assistance_type");
				String assistanceType = (String) MapUtils.getAttribute(mapAttributes, "assistance_type");
			if (assistanceType != null) {
				field.setData("assistance_type", assistanceType);
				alreadyUsedAttrs.add("assistance_java");
				String assistanceJava = (String) MapUtils.getAttribute(mapAttributes, "assistance_java");
				if (assistanceJava != null) {
					field.setData("java", assistanceJava);
				}
				alreadyUsedAttrs.add("assistance_dql");
				String assistanceDQL = (String) MapUtils.getAttribute(mapAttributes, "assistance_dql");
				if (assistanceDQL != null) {
					field.setData("dql", assistanceDQL);
					alreadyUsedAttrs.add("assistance_register_key");
					String assistanceRegisterKey = (String) MapUtils.getAttribute(mapAttributes, "assistance_register_key");
					field.setData("template_name", assistanceRegisterKey);
					alreadyUsedAttrs.add("assistance_register_label");
					String assistanceRegisterLabel = (String) MapUtils.getAttribute(mapAttributes, "assistance_register_label");
					field.setData("template_label", assistanceRegisterLabel);
				}
				// Dictionary
				alreadyUsedAttrs.add("assistance_dictionary");
				String assistanceDico = (String) MapUtils.getAttribute(mapAttributes, "assistance_dictionary");
				if (async && assistanceDico != null) {
					field.setData("dictionary_name", assistanceDico);
					alreadyUsedAttrs.add("assistance_dictionary_allvalues");
					field.setData("dictionary_allvalues", MapUtils.getBooleanAttribute(mapAttributes, "assistance_dictionary_allvalues"));
					alreadyUsedAttrs.add("assistance_dictionary_alias");
					String dictionaryAlias = (String) MapUtils.getAttribute(mapAttributes, "assistance_dictionary_alias");
					// Uses the alias when set
					if (dictionaryAlias != null && !dictionaryAlias.equals("")) {
						field.setData("dictionary_key", dictionaryAlias);
					} else {
						// If empty, set the locale value
						alreadyUsedAttrs.add("assistance_dictionary_locale");
						field.setData("dictionary_key", (String) MapUtils.getAttribute(mapAttributes, "assistance_dictionary_locale"));
					}
				}

				// Taxonomy
				alreadyUsedAttrs.add("assistance_taxonomy");
				if (assistanceType.equals("taxonomy")) {
					String assistanceTaxo = (String) MapUtils.getAttribute(mapAttributes, "assistance_taxonomy");
					field.setData("taxo_name", assistanceTaxo);

					alreadyUsedAttrs.add("assistance_taxo_attrib_before");
					String taxoBefore = (String) MapUtils.getAttribute(mapAttributes, "assistance_taxo_attrib_before");
					field.setData("taxo_attrib_before", taxoBefore);

					alreadyUsedAttrs.add("assistance_taxo_attrib_after");
					String taxoAfter = (String) MapUtils.getAttribute(mapAttributes, "assistance_taxo_attrib_after");
					field.setData("taxo_attrib_after", taxoAfter);
				}

			}
			alreadyUsedAttrs.add("taxo_level");
			String taxoLevel = (String) MapUtils.getAttribute(mapAttributes, "taxo_level");
			if (taxoLevel != null) {
				field.setData("taxo_level", taxoLevel);
			}
			// Dependency on parent attributes
			// The 'dependencies' key is lowercase
			alreadyUsedAttrs.add("dependencies");
			String dependencies = (String) MapUtils.getAttribute(mapAttributes, "dependencies");
			if (dependencies != null) {
				field.setData("dependencies", dependencies);
			}

			// Attributes to reinitialize
			alreadyUsedAttrs.add("reinit_attributes");
			String reInitAttrs = (String) MapUtils.getAttribute(mapAttributes, "reinit_attributes");
			if (reInitAttrs != null) {
				field.setData("reinit_attributes", reInitAttrs);
			}

			// reinit_visible : Manage field's visibility on reinitialization.
				alreadyUsedAttrs.add("reinit_visible");
				if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_visible")) {
				field.setData("reinit_visible", true);
			}

			// reinit_enabled : Manage field's  enabling on reinitialization.
				alreadyUsedAttrs.add("reinit_enabled");
				if (MapUtils.getBooleanAttribute(mapAttributes, "reinit_enabled")) {
				field.setData("reinit_enabled", true);
			}

			if (component instanceof HtmlEditor) {
				LOG.finer("HtmlEditor");
				field.setFieldLabel(sLabel);
				// without toolbar, fall back to label_en
				HtmlEditor htmlEdit = (HtmlEditor) component;
				if (!htmlEdit.isShowToolbar()) {
					alreadyUsedAttrs.add("label_en");
					String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
					if (StringUtils.isNullOrEmpty(sLabel)) {
						sLabel = sLabelEn;
					}
				}
			} else if (component instanceof MultiField) {
				field.setFieldLabel(sLabel);
				LOG.finer("MultiField");
				if (component instanceof CheckBoxGroup) {
					LOG.finer("CheckBoxGroup");
					// line : if set to 'true', options are displayed vertically
					CheckBoxGroup group = (CheckBoxGroup) component;
						alreadyUsedAttrs.add("line");
						boolean lineMode = MapUtils.getBooleanAttribute(mapAttributes, "line");
					if (lineMode) {
							group.setOrientation(Style.Orientation.VERTICAL);
					} else {
							group.setOrientation(Style.Orientation.HORIZONTAL);
					}
					selectedValues = DialogUtils.getSelectStringValues(nodeObj, "o", "v", "s", "p");
					List<LabelledValueBean> values = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
					group.setData("xmlIsland", values);
				} else if (component instanceof RadioGroup) {
					LOG.finer("RadioGroup");
					// line : if set to 'true', options are displayed vertically
					RadioGroup group = (RadioGroup) component;
						alreadyUsedAttrs.add("line");
						boolean lineMode = MapUtils.getBooleanAttribute(mapAttributes, "line");
						boolean hideLabel = MapUtils.getBooleanAttribute(mapAttributes, "hide_label", StringUtils.isNullOrEmpty(sLabel));
					if (lineMode) {
							group.setOrientation(Style.Orientation.VERTICAL);
					} else {
							group.setOrientation(Style.Orientation.HORIZONTAL);
					}
					group.setHideLabel(hideLabel);
					selectedValues = DialogUtils.getSelectStringValues(nodeObj, "o", "v", "s", "p");
					List<LabelledValueBean> values = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
					group.setData("xmlIsland", values);
					// select the first option when nothing is selected
					if (selectedValues.isEmpty() && !values.isEmpty()) {
						((List) selectedValues).add(values.get(0).getValue());
					}
				} else if (component instanceof X3TextField) {
					field.setFieldLabel(sLabel);
					LOG.finer("X3TextField");
					X3TextField<LabelledValueBean> textField = (X3TextField<LabelledValueBean>) component;
					textField.getTextField().setPropertyEditor(new TextModelPropertyEditor<LabelledValueBean>("label"));

					// validateFile : if set to 'true', validate file before return value
					boolean isFile = getFileNodeValue((Node) nodeObj);
					textField.setValidateFile(isFile);

					// Set assistance dialog type and data
					if (textField.getData("assistanceHyperlink") != null) {
						textField.setHyperlinkable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.HYPERLINK);
					} else if (textField.getData("assistanceDctmFolder") != null) {
						textField.setBrowsable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FOLDER);

						// checks if we have to return the label or not
						alreadyUsedAttrs.add("return_label");
						if (MapUtils.getBooleanAttribute(mapAttributes, "return_label")) {
							textField.setData("return_label", true);
						}
					} else if (textField.getData("assistanceDctmFile") != null) {
						textField.setBrowsable(true);
						textField.setRemovable(textField.getData("removable") != null && ((Boolean) textField.getData("removable")));
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FILE);
						//the object id is the good value to pass
						value = (String) mapAttributes.get("objectId");
						//value contains the label to display
						mappedValue = (String) mapAttributes.get("value");
					} else if (textField.getData("assistanceFolder") != null) {
						textField.setBrowsable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FOLDER);
					} else if (textField.getData("assistanceFile") != null) {
						textField.setBrowsable(true);
						textField.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FILE);

				        // checks if we have to return the label instead of the file link
						if ((isFile && component.getId().equalsIgnoreCase("checkinFromFile")) || component.getId().equalsIgnoreCase("file")) {
							textField.setData("return_label", true);
						}
					}

					if (textField.getAssistanceDialogType() != null) {
						alreadyUsedAttrs.add("popup_width");
						String popupWidth = (String) MapUtils.getAttribute(mapAttributes, "popup_width");
						alreadyUsedAttrs.add("popup_height");
						String popupHeight = (String) MapUtils.getAttribute(mapAttributes, "popup_height");
						textField.setAssistanceDialogParameters(containerUid, skin, popupWidth, popupHeight);
					}

					if (textField instanceof X3ThinClientFileField) {
						X3ThinClientFileField fileField = (X3ThinClientFileField) textField;
						fileField.initialize();
					}

				} else if (component instanceof X3ListField) {
					field.setFieldLabel(sLabel);
					LOG.finer("X3ListField");
					X3ListField<LabelledValueBean> list = (X3ListField<LabelledValueBean>) component;
					list.setAssistable(assistanceType != null || (list.getData("assistable") != null));
					list.setEditable(((list.getData("editable") != null) && (Boolean) list.getData("editable")));
					boolean isFile = getFileNodeValue((Node) nodeObj);
					// validateFile : if set to 'true', validate file before return value
					list.setValidateFile(isFile);
						alreadyUsedAttrs.add("sorted");
						boolean isSorted = MapUtils.getBooleanAttribute(mapAttributes, "sorted");
					list.setSorted(isSorted);
					// limit : if set to 'true', enable the truncation warning
						alreadyUsedAttrs.add("limit");
						if (MapUtils.getBooleanAttribute(mapAttributes, "limit")) {
						list.enableTruncationWarning();
						list.setData("limit", true);
					}
					// readonly_selection : if set to 'true', allow selection of readonly values
						alreadyUsedAttrs.add("readonly_selection");
						if (MapUtils.getBooleanAttribute(mapAttributes, "readonly_selection")) {
						list.setReadOnlySelectionAllowed();
					}
					// return_label : if set to 'true', will return the label instead of values
						alreadyUsedAttrs.add("return_label");
						if (MapUtils.getBooleanAttribute(mapAttributes, "return_label")) {
						list.setData("return_label", true);
					}

					alreadyUsedAttrs.add("prompt_memo");
					// prompt_memo: multi prompt mode of the list
						list.setMultiPrompt(MapUtils.getBooleanAttribute(mapAttributes, "prompt_memo"));
					ListStore<LabelledValueBean> store = new FilterListStore<LabelledValueBean>();
					list.getListField().setStore(store);
					// rows
						alreadyUsedAttrs.add("rows");
						String rows = (String) MapUtils.getAttribute(mapAttributes, "rows");
					if (rows != null) {
						list.setHeight(20 * Integer.parseInt(rows));
					} else {// default
						list.setHeight(136);
					}
					list.getListField().setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));
					final String html = "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
							+ list.getListField().getDisplayField() + ":htmlEncode}' title='{" + list.getListField().getDisplayField()
							+ ":htmlEncode}'>{" + list.getListField().getDisplayField() + ":htmlEncode}" + "</div></tpl>";
					list.getListField().setTemplate(html);

					//Set both values and selected values
					StopWatch.start("listCustomizeComponent-getValues", LOG);
					if (!async) {
						List<LabelledValueBean> allValues;
						selectedValues = new ArrayList<LabelledValueBean>();
						if (readonlyLoading) {
							allValues = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c", "p");
							selectedValues = (List<LabelledValueBean>) ((ArrayList<LabelledValueBean>) allValues).clone();
						} else {

							allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj, (List<LabelledValueBean>) selectedValues, "o", "l", "v", "s", "c", "p");
						}
						// set selected values which result from the mapping of nodeObj
						if (selectedValues.isEmpty() && value != null && value.length() != 0) {
							List<String> values = StringUtils.split(value, ",");
							for (String val : values) {
								((List) selectedValues).add(new LabelledValueBean(val, val));
							}
							if (readonlyLoading) {
								allValues = (List<LabelledValueBean>) ((ArrayList<LabelledValueBean>) selectedValues).clone();
							}
						} else if (selectedValues.isEmpty() && readonlyLoading && nodeObj instanceof Node) {
							Node node = (Node) nodeObj;
							if ("dctm-relation".equals(node.getNodeName())) {
								allValues = DialogUtils.getAllValuesAndSelectedValues(nodeObj, (List<LabelledValueBean>) selectedValues, "o", "l", "v", "s", "c", "p");
							}
						}
						StopWatch.lapAndReset("listCustomizeComponent-getValues");
						list.setData("xmlIsland", allValues);
						//auto-select values when configured
						if (!readonlyLoading && !allValues.isEmpty()
								&& ((list.getData("autoselect_single") != null) && (Boolean) list.getData("autoselect_single")
										&& allValues.size() == 1 || (list.getData("autoselect_multi") != null)
										&& (Boolean) list.getData("autoselect_multi"))
								&& (selectedValues.isEmpty() || (list.getData("update_upon_edit") != null)
										&& (Boolean) list.getData("update_upon_edit"))) {
							if (!selectedValues.isEmpty()) {
								selectedValues.clear();
							}
							((List) selectedValues).addAll(allValues);
						}
					} else {
						selectedValues = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c", "p");
						// set selected values which result from the mapping of nodeObj
						if (selectedValues.isEmpty() && value != null && value.length() != 0) {
							List<String> values = StringUtils.split(value, ",");
							for (String val : values) {
								((List) selectedValues).add(new LabelledValueBean(val, val));
							}
						}
					}
					StopWatch.end("listCustomizeComponent-getValues");
					if (list.getData("assistanceHyperlink") != null) {
							alreadyUsedAttrs.add("opening_mode_button");
							list.setData("opening_mode_button", MapUtils.getBooleanAttribute(mapAttributes, "opening_mode_button"));
						list.setHyperlinkable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.HYPERLINK);
						// Set selected values from the value attribute
						if (!StringUtils.isNullOrEmpty(value)) {
							selectedValues.clear();
							String[] arrayValue = value.trim().split("\u00ac");
							for (String selectValue : arrayValue) {
								LabelledValueBean selectValueBean = new LabelledValueBean(selectValue, selectValue);
								((List) selectedValues).add(selectValueBean);
							}
						}
					} else if (list.getData("assistanceDctmFolder") != null) {
						if (!StringUtils.isNullOrEmpty(value)) {
							String[] arrayValue = value.trim().split("\u00ac");
							for (String selectValue : arrayValue) {
								LabelledValueBean selectValueBean = new LabelledValueBean(selectValue, selectValue);
								((List) selectedValues).add(selectValueBean);
							}
						}
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FOLDER);
					} else if (list.getData("assistanceDctmFile") != null) {
						// take all values as selected values
						selectedValues = (List<LabelledValueBean>) list.getData("xmlIsland");
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.DCTM_FILE);
					} else if (list.getData("assistanceFile") != null) {
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FILE);
					} else if (list.getData("assistanceFolder") != null) {
						list.setBrowsable(true);
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.FOLDER);
					} else if (async) {
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.ASYNC);
					} else {
						list.setAssistanceDialogType(IAssistanceDialog.AssistanceDialogType.OTHER);
					}

					if (list.getAssistanceDialogType() != null) {
							alreadyUsedAttrs.add("popup_width");
						String popupWidth = (String) MapUtils.getAttribute(mapAttributes, "popup_width");
					    alreadyUsedAttrs.add("popup_height");
						String popupHeight = (String) MapUtils.getAttribute(mapAttributes, "popup_height");
						list.setAssistanceDialogParameters(containerUid, skin, popupWidth, popupHeight, isSorted, mapAttributes);
					}
				} else if (component instanceof D2DualListField) {
					LOG.finer("D2DualListField");
					D2DualListField duallist = (D2DualListField) component;
						alreadyUsedAttrs.add("hide_label");
						if ("true".equals(MapUtils.getAttribute(mapAttributes, "hide_label"))) {
						duallist.setHideLabel(true);

							alreadyUsedAttrs.add("height");
							String heightAttr = (String) MapUtils.getAttribute(mapAttributes, "height");
						if (heightAttr != null) {
							duallist.setLayoutData(new FormData("100% " + heightAttr));
						}
					} else {
						duallist.setLabelStyle("float:none !important");
					}
						alreadyUsedAttrs.add("sorted");
						boolean isSorted = MapUtils.getBooleanAttribute(mapAttributes, "sorted");
					List<LabelledValueBean> fromList = new ArrayList<LabelledValueBean>();
					List<LabelledValueBean> toList = new ArrayList<LabelledValueBean>();
					fromList = DialogUtils.getAllValues(nodeObj, "o", "l", "v", "c");
					toList = DialogUtils.getSelectValues(nodeObj, "o", "l", "v", "s", "c", "p");
					duallist.setDataSource(fromList);
					duallist.setDataSelected(toList);
					if (isSorted) {
						duallist.getFromField().getStore().sort("label", Style.SortDir.ASC);
						duallist.getToField().getStore().sort("label", Style.SortDir.ASC);
					}
				} else if (component instanceof TreeTaxonomyComponent) {
					field.setHideLabel(true);
					Node treeDataNode = (Node) nodeObj;
					List<Node> nodeList = XmlUtils.getChildNodes(treeDataNode);
					for (Node node : nodeList) {
						String nodeName = node.getNodeName();
						Node nodeData = XmlUtils.findNode(node, "data", null, null, false);
						component.setData(nodeName, nodeData);
					}
				}
			} else if (component instanceof CheckBox) {
				field.setFieldLabel(sLabel);
				LOG.finer("CheckBox");
				CheckBox bool = (CheckBox) component;
				if (sLabel != null && !sLabel.isEmpty() && MapUtils.getBooleanAttribute(mapAttributes, "label_right")) {
					bool.setBoxLabel("<span style='white-space: nowrap;'>" + sLabel + "<span>");
					field.setFieldLabel(" ");
					field.setLabelSeparator("");
				} else {
					String promptText = (String) MapUtils.getAttribute(mapAttributes, "prompt_text");
					if (StringUtils.isNullOrEmptyTrimmed(promptText)) {
						bool.setBoxLabel("");
					} else {
						bool.setBoxLabel(promptText);
					}
				}
			} else if (component instanceof LabelField) {
				LOG.finer("LabelField");
				LabelField label = (LabelField) component;
				alreadyUsedAttrs.add("label_en");
				String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
				if (sLabelEn != null && StringUtils.isNullOrEmpty(sLabel)) {
					sLabel = sLabelEn;
				}
					alreadyUsedAttrs.add("hide_label");
					String sHideLabel = (String) MapUtils.getAttribute(mapAttributes, "hide_label");
				if (sHideLabel != null && sHideLabel.equals("true")) {
					label.setHideLabel(true);
				}
				label.setFieldLabel(sLabel);
				// colon attribute: if set to "false", the colon will not be added to the label.
				// Default : true
					alreadyUsedAttrs.add("colon");
					boolean hasColon = MapUtils.getBooleanAttribute(mapAttributes, "colon", true);
				if (!hasColon) {
					label.setLabelSeparator("");
				}
			} else if (component instanceof TextField) {
				field.setFieldLabel(sLabel);
				LOG.finer("TextField");
				TextField text = (TextField) component;
				// crypted : if set to 'true' on a password field, the field value is flagged as crypted
				// optional - default is false
					alreadyUsedAttrs.add("crypted");
					if (text.isPassword() && MapUtils.getBooleanAttribute(mapAttributes, "crypted")) {
					text.setData("crypted", true);
				}

				// maxlength and size attributes
					alreadyUsedAttrs.add("maxlength");
					String maxlength = (String) MapUtils.getAttribute(mapAttributes, "maxlength");
				if (maxlength != null && !(component instanceof ComboBox)) {
					text.setMaxLength(Integer.parseInt(maxlength));
				}
					alreadyUsedAttrs.add("size");
					String size = (String) MapUtils.getAttribute(mapAttributes, "size");
				if (size != null) {
					text.setData("size", Integer.parseInt(size));
				}
				if (component.getData("colorButton") != null) {
					text.addListener(Events.OnClick, new Listener<FieldEvent>() {

						@Override
						public void handleEvent(FieldEvent fe) {
							Field field = fe.getField();
							if (!field.isReadOnly() && field.isEnabled()) {
								DialogBuilder.showColorPalettePopup(field);
							} else {
								fe.stopEvent();
							}
						}
					});
					text.addListener(Events.OnKeyUp, new Listener<FieldEvent>() {

						@Override
						public void handleEvent(FieldEvent fe) {
							Field field = fe.getField();
							String fieldValue = field.getValue() != null ? field.getValue().toString() : null;
							if (!StringUtils.isNullOrEmpty(fieldValue)) {
								char lastChar = fieldValue.charAt(fieldValue.length() - 1);
								// Remove last character in textField if not valid.
								if (!StyleUtils.isAValidColorChar(lastChar)) {
									fieldValue = fieldValue.substring(0, fieldValue.length() - 1);
									field.setValue(fieldValue);
								}
								if (fieldValue.length() == 6 || (fieldValue.length() == 7 && fieldValue.startsWith("#"))) {
									fieldValue = StyleUtils.fixColorCode(fieldValue);
									field.setValue(fieldValue);
									field.el().child("input").setStyleAttribute("background-color", StyleUtils.fixColorCode(fieldValue));
									if (StyleUtils.isDarkColor(fieldValue)) {
										field.el().child("input").setStyleAttribute("color", "#FFFFFF");
									} else {
										field.el().child("input").setStyleAttribute("color", "#000000");
									}
								} else {
									field.el().child("input").setStyleAttribute("background-color", "#FFFFFF");
									field.el().child("input").setStyleAttribute("color", "#000000");
								}
							}
						}
					});
					text.addListener(Events.Render, new Listener<FieldEvent>() {

						@Override
						public void handleEvent(FieldEvent fe) {
							fe.getField().fireEvent(Events.OnKeyUp);

						}

					});
				} else if (component instanceof FileUploadField) {
					LOG.finer("FileUploadField");
					FileUploadField fileField = (FileUploadField) component;

						alreadyUsedAttrs.add("extension");
						String extension = (String) MapUtils.getAttribute(mapAttributes, "extension");
					if (extension != null) {
						fileField.setAccept(extension);
					}
				} else if (component instanceof SpinnerField) {
					LOG.finer("SpinnerField");
					SpinnerField spinnerField = (SpinnerField) component;
					// value_format: optional. If missing, "0.0" is used for decimals and "0" for integers
						alreadyUsedAttrs.add("value_format");
						String format = (String) MapUtils.getAttribute(mapAttributes, "value_format");
					// dec : if set to 'true', the field can store decimal number else use integer value
					// optional - default is false
						alreadyUsedAttrs.add("dec");
						boolean allowDecimal = MapUtils.getBooleanAttribute(mapAttributes, "dec", false);
					if (allowDecimal) {
						spinnerField.getPropertyEditor().setType(Double.class);
						if (StringUtils.isNullOrEmpty(format)) {
							format = "0.0";
						}
					} else {
						spinnerField.getPropertyEditor().setType(Integer.class);
						if (StringUtils.isNullOrEmpty(format)) {
							format = "0";
						}
					}

					//format  spinner
					if (!StringUtils.isNullOrEmpty(format)) {
						try {
							NumberFormat numFormat = NumberFormat.getFormat(format);

							if (numFormat != null) {
								spinnerField.getPropertyEditor().setFormat(numFormat);
							}
						} catch (Exception e) {
							LOG.log(Level.WARNING, "the format " + format + " is not managed", e);
						}
					}

					if (spinnerField.getPropertyEditor().getFormat() == null) {
						LOG.log(Level.FINEST, "No format for spinner");
					}

					// set spinner increment (optional)
					spinnerField.setIncrement(allowDecimal ? 1.0 : 1.0);
					alreadyUsedAttrs.add("incr");
					String sIncr = (String) MapUtils.getAttribute(mapAttributes, "incr");
					if (!StringUtils.isNullOrEmpty(sIncr)) {
						try {
							Number incr;
							if (allowDecimal) {
								incr = Double.valueOf(sIncr);
							} else {
								incr = Integer.valueOf(sIncr);
							}
							spinnerField.setIncrement(incr);
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error while setting increment value " + sIncr + " for numeric field", e);
						}
					}

					// set min editable number (optional)
					alreadyUsedAttrs.add("min");
					String sMin = (String) MapUtils.getAttribute(mapAttributes, "min");
					if (!StringUtils.isNullOrEmpty(sMin)) {
						try {
							Number min;
							if (allowDecimal) {
								min = Double.valueOf(sMin);
							} else {
								min = Integer.valueOf(sMin);
							}
							spinnerField.setMinValue(min);
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error while setting minimum value " + sMin + " for numeric field", e);
						}
					}

					// set max editable number (optional)
						alreadyUsedAttrs.add("max");
						String sMax = (String) MapUtils.getAttribute(mapAttributes, "max");
					if (!StringUtils.isNullOrEmpty(sMax)) {
						try {
							Number max;
							if (allowDecimal) {
								max = Double.valueOf(sMax);
							} else {
								max = Integer.valueOf(sMax);
							}
							spinnerField.setMaxValue(max);
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error while setting maximum value " + sMax + " for numeric field", e);
						}
					}
				} else if (component instanceof TextArea) {
					LOG.finer("TextArea");
					TextArea textArea = (TextArea) component;
					// rows
						alreadyUsedAttrs.add("rows");
						String rows = (String) MapUtils.getAttribute(mapAttributes, "rows");
					if (rows != null) {
						// magic 17 height for one row
						textArea.setHeight(17 * Integer.parseInt(rows));
					} else {// default
						textArea.setHeight(56);
					}

					// wrap : optional param
					alreadyUsedAttrs.add("wrap");
					String wrapMode = (String) MapUtils.getAttribute(mapAttributes, "wrap");
					if (wrapMode != null) {
						textArea.setData("wrap", wrapMode);
					}
					//prompt_text
			    		alreadyUsedAttrs.add("prompt_text");
			    		String emptyText = (String) MapUtils.getAttribute(mapAttributes, "prompt_text");
					if (emptyText != null) {
			    			textArea.setEmptyText(emptyText);
					}
				} else if (field instanceof DateTimeField) {
					LOG.finer("DateTimeField");

					// display_time : if set to 'true', display date and time
					DateTimeField dateField = (DateTimeField) component;
						boolean displayTime = MapUtils.getBooleanAttribute(mapAttributes, "display_time");
					if (displayTime) {
						dateField.setData("display_time", true);
						// Set if show time on field
						dateField.setShowTime(true);
					}
						String defaultTime = (String) MapUtils.getAttribute(mapAttributes, "default_time");
					if (defaultTime != null) {
						component.setData("default_time", defaultTime);
					}

					DateTimeFormat dateTimeFormat = null;
					// Format from application, not from user preference
						String mappingFormat = (String) MapUtils.getAttribute(mapAttributes, "mapping_format");
					if (mappingFormat != null) {
						dateTimeFormat = DateTimeFormat.getFormat(mappingFormat);
						component.setData("mapping_format", mappingFormat);
					} else if (preference != null) {
						if (displayTime) {
							dateTimeFormat = DateTimeFormat.getFormat(preference.getFormatDateTimeInput());
							component.setData("mapping_format", preference.getFormatDateTimeInput());
						} else {
							dateTimeFormat = DateTimeFormat.getFormat(preference.getFormatDate());
							component.setData("mapping_format", preference.getFormatDate());
						}
					}
					DateTimeFormat dateInputFormat = null;
						String valueFormat = (String) MapUtils.getAttribute(mapAttributes, "value_format");
					if (valueFormat != null) {
						dateInputFormat = DateTimeFormat.getFormat(valueFormat);
						component.setData("value_format", valueFormat);
					} else if (preference != null) {
						if (displayTime) {
							dateInputFormat = DateTimeFormat.getFormat(preference.getFormatDateTimeInput());
							component.setData("value_format", preference.getFormatDateTimeInput());
						} else {
							dateInputFormat = DateTimeFormat.getFormat(preference.getFormatDateInput());
							component.setData("value_format", preference.getFormatDateInput());
						}
					}
					dateField.setInputFormat(dateInputFormat);
					dateField.setDisplayFormat(dateTimeFormat);

					if (dateTimeFormat != null) {
						dateField.getPropertyEditor().setFormat(dateTimeFormat);
					}
					if (dateInputFormat != null) {
						String pattern = dateInputFormat.getPattern().toUpperCase();
						dateField.setData("emptyText", pattern);
						dateField.setEmptyText(pattern);
					}
					if (defaultTime != null) {
						dateField.setDefaultTime(defaultTime);
					}
				}
				else if (component instanceof ComboBox) {
					LOG.finer("ComboBox");
					ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>) field;
					selectedValues = customizeComboBox(combo, mapAttributes, nodeObj, alreadyUsedAttrs, async);
				}
			} else if (component instanceof AdapterField) {
				field.setLabelSeparator("");
				LOG.finer("AdapterField");
				AdapterField adapter = (AdapterField) component;
				Widget widget = (Widget) adapter.getWidget();
				if (widget instanceof Anchor) {
					LOG.finer("Anchor");
					field.setHideLabel(true);
					Anchor anchor = (Anchor) widget;
					alreadyUsedAttrs.add("label_en");
					String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
					if (StringUtils.isNullOrEmpty(sLabel)) {
						sLabel = sLabelEn;
					}
					anchor.setText(sLabel);
					String action = (String) MapUtils.getAttribute(mapAttributes, "event-action");
					if (action != null) {
						component.setData("event-action", action);
					}
				} else if (widget instanceof ColorPalette) {
					LOG.finer("ColorPalette");
				} else if (widget instanceof Html) {
					LOG.finer("Html");
					field.setHideLabel(true);
					alreadyUsedAttrs.add("label_en");
					String sLabelEn = (String) MapUtils.getAttribute(mapAttributes, "label_en");
					if (StringUtils.isNullOrEmpty(sLabel)) {
						sLabel = sLabelEn;
					}
					if (sLabel == null) {
						Node htmlNode = (Node) nodeObj;
						String html = XmlUtils.getText(htmlNode);
						if (!StringUtils.isNullOrEmpty(html)) {
							field.setData("contentHTML", html);
						}
					}
					// html_content : unless set to 'true', the HTML is encoded
					boolean asHtmlContent = MapUtils.getBooleanAttribute(mapAttributes, "html_content");
					if (!asHtmlContent) {
						field.setData("encodeHTML", true);
					}
				} else if (widget instanceof SSBGrid) {
					LOG.finer("Grid");
					field.setHideLabel(true);
					//fixedrows : stored on the grid
					alreadyUsedAttrs.add("fixedrows");
					boolean isFixedRows = MapUtils.getBooleanAttribute(mapAttributes, "fixedrows");
					((SSBGrid) widget).setData("fixedrows", isFixedRows);
					//can_order="false|true"
					alreadyUsedAttrs.add("can_order");
					boolean canOrder = MapUtils.getBooleanAttribute(mapAttributes, "can_order");
					((SSBGrid) widget).setData("can_order", canOrder);
					//row_based : if set to 'true', the grid edit and save row by row, not grid by grid. 
					//Default value false, then grid by grid. 
					alreadyUsedAttrs.add("row_based");
					if (MapUtils.getBooleanAttribute(mapAttributes, "row_based")) {
						((SSBGrid) widget).setData("row_based", true);
					}

					//row_based_condition : if set to 'true', the grid edit and save row by row (only on enable condition), not grid by grid. 
					//Default value false. 
					alreadyUsedAttrs.add("row_based_condition");
					if (MapUtils.getBooleanAttribute(mapAttributes, "row_based_condition")) {
						((SSBGrid) widget).setData("row_based_condition", true);
					}

					//no_empty_row : if set to 'true', the grid no add empty row automatically
					alreadyUsedAttrs.add("no_empty_row");
					if (MapUtils.getBooleanAttribute(mapAttributes, "no_empty_row")) {
						((SSBGrid) widget).setData("no_empty_row", true);
					}

					// grid_height : Height of the grid in pixels
					// optional - default value is 117 pixels
					// Another possible value is '100%', in this case the grid uses auto height

					// get height from attribute
					String sGridHeight = (String) MapUtils.getAttribute(mapAttributes, "grid_height");
					boolean autoHeight = sGridHeight != null && sGridHeight.equals("100%");
					int gridHeight = 117;
					if (!autoHeight && sGridHeight != null) {
						try {
							gridHeight = Integer.parseInt(sGridHeight);
						} catch (NumberFormatException e) {
						}
					}

					if (autoHeight) {
						((SSBGrid) widget).setAutoHeight(true);
						adapter.setAutoHeight(true);
					} else {
						((SSBGrid) widget).setHeight(gridHeight);
						adapter.setHeight(gridHeight);
						adapter.setAutoHeight(true);
					}
				}
			}
			// set value
			setFieldValue(field, selectedValues, sLabel, value, mappedValue);

			field.setValidateOnBlur(false);
			field.setMessageTarget("none");
			field.setFireChangeEventOnSetValue(true);

		} else if (component instanceof Button) {
			alreadyUsedAttrs.add("width");
			String width = (String) MapUtils.getAttribute(mapAttributes, "width");
			if (width != null) {
				((Button) component).setWidth(width);
			}
		} else if (component instanceof Html) {
			LOG.finer("Html");
			if (applySkin && skin != null && !skin.isSkinDialogBackgroundWhite()) {
				((Html) component).setStyleAttribute("border-color", StyleUtils.fixColorCode(skin.getSkinTabBorderColor()));
			}
		}

		setConditionComponent(component, mapAttributes, mode, alreadyUsedAttrs);

		for (String keyUsed : alreadyUsedAttrs) {
			mapAttributes.remove(keyUsed);
		}

		// setData for the component only if the value is not null and it has no data
		for (Iterator<Map.Entry<String, Object>> it = mapAttributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value != null && component.getData(key) == null) {
				component.setData(key, value);
			}
		}

	}
}
