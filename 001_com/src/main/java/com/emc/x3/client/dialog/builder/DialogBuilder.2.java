package com.emc.x3.client.dialog.builder;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.IAssistanceDialog;
import com.emc.x3.client.dialog.custom.X3LabelField;
import com.emc.x3.client.dialog.custom.X3ListField;
import com.emc.x3.client.dialog.custom.X3TextField;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.http.client.URL;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Anchor;
import java.util.List;
import java.util.logging.Logger;

public class DialogBuilder implements XmlDialogConstants {

	/** Logger */
	private static final Logger 			LOG = Logger.getLogger(DialogBuilder.class.getName());

	/**
	 * The form
	 */
	private LayoutContainer m_container;

	/**
	 * The opened call to asynch data
	 */
	private int m_callbackCounter = 0;

	/**
	 * The Gxt form panel
	 */
	private FormPanel m_formPanel;

	/**
	 * The fields list
	 */
	private List<Component> m_components;

	/**
	 * The taxonomies list
	 */
	private List<Component> m_taxoComponents;

	private boolean isTaxoInitialized = false;

	/**
	 * The X3 skin
	 */
	private X3Skin m_skin;

	/** The pattern for field exceptions on Data Foundation */
	private static final RegExp 		REGEX_DF_EXCEPTION =
			RegExp.compile("^\\[\\w+\\][^\"]+\"(.+)\"$", "m");
	/** The pattern for contentAssistance exception on Data Foundation */
	private static final RegExp 		REGEX_DF_EXCEPTION_DIRECT =
			RegExp.compile("\\[.+\\](.+)");

	private String currentSelection = null;

	private String currentSelectedId = null;

	/**
	 * Add functional listeners to the fields
	 *
	 */
	public void addFieldListeners() {

		// listener used to transfer error to a message string when a value is selected from a list
		Listener<FieldEvent> listenerSelection = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				DialogFactory.setFieldDataError(field);
				if (field instanceof FilterComboBox) {
					((FilterComboBox) field).hideTruncationWarning(false);
				}
			}
		};

		// Handle to buttons on the lower bar to disable buttons depending on validation state
		ButtonBar bbar;
        if (m_container instanceof ContentPanel) {
        	bbar = ((ContentPanel) m_container).getButtonBar();
        }
        else {
        	bbar = m_formPanel.getButtonBar();
        }
        final List<Component> buttons = (bbar != null) ? bbar.getItems() : null;

		// listener used to initialize taxonomy
		Listener<FieldEvent> listenerInitTaxo = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();
				if (field.getData("gridTaxoInit") != null && (Boolean) field.getData("gridTaxoInit") ==
						false && field.getData("taxo_name") != null) {
					field.setData("gridTaxoInit", true);
					String fieldId = (field.getData("isIntoGrid") != null) ?
							field.getName() : field.getId();
					Component componentSrc = ComponentUtils.getComponentHavingDataValue(m_taxoComponents,
								"taxo_attrib_after", fieldId, null, -1);
					if (componentSrc != null) {
						taxoChange(componentSrc, null);
					}
				}
			}
		};
		// Call the Data Foundation conditions when a field is changed
		Listener<FieldEvent> listenerCondition = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				String taxoName = fe.getField().getData("taxo_name");
				final Field<?> tempField = fe.getField();
				int value;
				if ( taxoName != null ) {
					try {
						value =
							Integer.parseInt(SettingsManagerClient.getSetting("taxonomyConditionalValidationDelay", "0"));
					}
					catch (NumberFormatException e) {
						value = 0;
					}
				}
				else {
					value = 0;
				}
				Timer timer = new Timer() {
					@Override
					public void run() {
						Field<?> field = tempField;
						if ( field.getData("taxo_name") != null ) {
							taxoChange(field, null);
						}
						evalConditions(field);
						setActiveTabItem();
						if (field instanceof FilterComboBox) {
							((FilterComboBox) field).hideTruncationWarning(false);
						}
						if (buttons != null && !buttons.isEmpty()) {
							Boolean validationResult = null;
							for (Component button : buttons) {
								if (!button.isVisible()) {
									continue;
								}
								boolean enableOnFormValidation = (button.getData("enableOnFormValid") != null &&
										(Boolean) button.getData("enableOnFormValid"));
								if (enableOnFormValidation) {
									if (validationResult == null) {
										validationResult = validateFields().isEmpty();
									}
									if (validationResult && !button.isEnabled()) {
										button.enable();
									} else if (!validationResult && button.isEnabled()) {
										button.disable();
									}
								}
							}
						}
					}
				};
				// a configured taxonomy delay postpones the evaluation
				if ( value == 0 ) {
					timer.schedule(0);
				}
				else {
					LOG.info(" Increased the time scheduler by " + value + " milli seconds to make it to work: ");
					timer.schedule(value);
				}
			}
		};

		// listener used to simulate an async calling then filling stored into the data field (CONTENT_ASSISTANCE)
		Listener<FieldEvent> listenerAsyncOrDependency = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				final Component componentCallback = fe.getField();
				SimpleCallback callback = new SimpleCallback() {

					@Override
					public void onError(Throwable t) {
						m_callbackCounter--;
					}

					@Override
					public void onDone() {
						m_callbackCounter--;

						// retrieve selectedValues before clearing values
						LOG.finest(
								"End of getting Options Async values for " + componentCallback.getId());

						if (componentCallback instanceof ComboBox) {
							List<LabelledValueBean> selectedValues =
									((ComboBox) componentCallback).getSelection();

							((ComboBox) componentCallback).getListView().getSelectionModel()
									.setSelection(selectedValues);
							if (componentCallback instanceof FilterComboBox) 
								((FilterComboBox) componentCallback).resizeExpand(true);
							else {
								((ComboBox) componentCallback).collapse();
								((ComboBox) componentCallback).expand();
							}
						}
						else if (componentCallback instanceof X3ListField) {
							SimpleCallback callbackList = ((X3ListField) componentCallback).getCallback();
							if (callbackList != null)
								callbackList.onDone();
						}

					}
				};

				if (m_container != null && m_container instanceof IDialog) {
					if (fe.getField().getData("assistance_type")!=null && fe.getField().getData("assistance_type").equals("taxonomy")) {

						Component srcComponent = fe.getField();
						String sTaxoName =  (String) srcComponent.getData("taxo_name");
						// Load the taxonomy data only of the given level in order to keep the payload as small as possible. At this point there maybe already loaded data for more than one level depending on the mode and the order of the loading succeeded.
						// Find the index of the taxonomy that matches the levelName parameter provided
						TaxoData oData = getTaxoData(sTaxoName);
						if (oData != null) {
							String sParameters = oData.getSourceTaxo().substring(oData.getSourceTaxo().indexOf("?")+1);
							int iTaxoLevel = findTaxoLevelPos(sTaxoName, (String) srcComponent.getData("taxo_level"));
							String sXPath = null;
							// If we are not on the first level add an xpath parameter that defines the parent of the records of the given level that you want to load
							if(iTaxoLevel!=0 && StringUtils.isNullOrEmpty((String) srcComponent.getData("taxo_attrib_before"))) {
								int iLength = m_components.size();
								Component oPreviousSelect = null;
								for (int i = 0; i < iLength; i++) {
									Component oSelect = m_components.get(i);
									if (oSelect.getData("taxo_attrib_after") != null && oSelect.getData("taxo_attrib_after").equals(srcComponent.getId())) {
										oPreviousSelect = oSelect;
										break;
									}
								}
								if (oPreviousSelect == null) {
									return;
								}

								boolean bAll = !StringUtils.isNullOrEmpty((String) srcComponent.getData("taxo_attrib_before"));
								sXPath = getXPathFilter(getPathFilter(oPreviousSelect, sTaxoName, "taxo_attrib_after", bAll));
							}
							if (sXPath != null)
								sParameters += "&xpath="+URL.encodePathSegment(sXPath);
							sParameters += "&level="+iTaxoLevel;

							final String srcCompValueLabel;
							if (srcComponent instanceof ComboBox) {						
								boolean forceSelection = ((ComboBox) srcComponent).getForceSelection();
								((ComboBox) srcComponent).setForceSelection(false);
								LabelledValueBean tmpValue = (LabelledValueBean) ((ComboBox) srcComponent).getValue();
								((ComboBox) srcComponent).setForceSelection(forceSelection);
								srcCompValueLabel =  (tmpValue != null) ?
									tmpValue.getLabel() : "";
							} else {
								srcCompValueLabel = "";
							}

							boolean isAsync = (srcComponent.getData("asynchronous") != null);
							final String sLike = (isAsync && !"".equals(srcCompValueLabel)) ?
									srcCompValueLabel : null;
							String sOldValue = isTaxoInitialized ? null : srcCompValueLabel;
							if (sLike != null)
								sParameters += "&check_like=true&like="+URL.encodePathSegment(sLike);
							if (sOldValue != null)
								sParameters += "&old_value="+URL.encodePathSegment(sOldValue);
							srcComponent.setData("taxoParameters", sParameters);
						}
						m_callbackCounter++;
						((IDialog) m_container).retrieveFieldTaxonomyData(fe.getField(), callback);

					} else {
						m_callbackCounter++;
						((IDialog) m_container).retrieveFieldOptionsData(fe.getField(), callback);
					}
				}
			}
		};

		// listener that gives the selected tab item the lightest skin background color
		// when the dialog background is not white
		Listener<TabPanelEvent> listenerTabItemStyle = new Listener<TabPanelEvent>() {
			@Override
			public void handleEvent(TabPanelEvent be) {
				// check conditions
				if (m_skin == null || m_skin.isSkinDialogBackgroundWhite()) {
					return;
				}
				TabPanel		tabPanel = (TabPanel) be.getSource();
				List<TabItem>	tabItems = tabPanel.getItems();
				for (TabItem tabItem : tabItems) {
					// do not leave selected tab with his default background style (see below)
					tabItem.getHeader().setStyleAttribute("background-color", "transparent");
				}
				String backgroundColor = "transparent";
				if (m_skin.getSkinBackgroundColorType().equalsIgnoreCase("single")) {
					backgroundColor = StyleUtils.fixColorCode(m_skin.getSkinBackgroundColor());
				} else if (m_skin.getSkinBackgroundColorType().equalsIgnoreCase("gradient")) {
					String			backgroundColors[] = {
							m_skin.getSkinBackgroundGradientStart(),
							m_skin.getSkinBackgroundGradientEnd()
					};
					backgroundColor = StyleUtils.fixColorCode(
							StyleUtils.getLightestColor(backgroundColors));
				}
				// set the lightest background color to the selected tab
				((TabItem) be.getItem()).getHeader().setStyleAttribute("background-color", backgroundColor);
				if (tabPanel.isRendered()) {
					// set the lightest background color to the selected tab body
					tabPanel.el().child(".x-tab-panel-body").setStyleAttribute("background-color", backgroundColor);
				}
			}
		};

		// listener used to stop the enter or delete key of a multiline field from bubbling up
		Listener<FieldEvent> listenerFieldSpecialKeys = new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent event) {
				if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
					event.cancelBubble();
				}
				else if (event.getKeyCode() == KeyboardEvents.Delete.getEventCode()) {
					event.cancelBubble();
				}
			}
		};

        // listener used to remember the focused field and its selected text
        Listener<FieldEvent> listenerTextSelection = new Listener<FieldEvent>() {

            public void handleEvent(FieldEvent event) {
                final EventType e = event.getType();
                final Field<?> field = event.getField();

                if (Events.Focus.equals(e)) {
                	LOG.finest("TextSelection - focus " + field.getId());
                	currentSelectedId = field.getId();
                }
                else if (Events.Blur.equals(e)) {
                	currentSelection = null;

                	if (currentSelectedId != null) {
                		Component compo = ComponentUtils.getComponent((Container)m_container, currentSelectedId);

                		if (compo instanceof ComboBox)
                			currentSelection = field.getRawValue();
                		else if (compo instanceof TextField)
                			currentSelection =  ((TextField) compo).getSelectedText();
                		else if (compo instanceof LabelField)
                			currentSelection = ((X3LabelField) compo).getSelectedText();

    	                LOG.finest("TextSelection - selectedField: " + currentSelectedId + " - selectedText: " + currentSelection);                		
                	}
                }
            }
        }; 

		boolean isReadOnly = isReadOnly();
		for (Component component : m_components) {
			if (component instanceof Field) {
				Field<?> field = (Field<?>) component;
				if (field instanceof AdapterField && ((AdapterField) field).getWidget() instanceof SSBGrid) {
					@SuppressWarnings("unchecked")
					final SSBGrid<LabelledValueBean> grid = (SSBGrid<LabelledValueBean>) ((AdapterField) field).getWidget();
					grid.setData("listenerStyle", listenerSelection);
					grid.setData("listenerCondition", listenerCondition);
					grid.setData("listenerAsyncOrDep", listenerAsyncOrDependency);
					grid.setData("listenerInitTaxo", listenerInitTaxo);
					grid.setData("DialogBuilderInstance", this);

				}
				if (field instanceof AdapterField && ((AdapterField) field).getWidget() instanceof Anchor) {
					((Anchor) ((AdapterField) field).getWidget()).addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							String action = (String) field.getData("event-action");
							if (!StringUtils.isNullOrEmpty(action)) {
								((IDialog) m_container).doEventAction(field, action);
							}
						}
					});
				}
	            if (field instanceof TextField || field instanceof LabelField) {
	                field.addListener(Events.Focus, listenerTextSelection);
	                field.addListener(Events.Blur, listenerTextSelection);
	            }
				if (field instanceof MultiField || field instanceof ComboBox) { 
					field.addListener(Events.Change, listenerSelection);
				}
	            if (field instanceof TextArea) {
					field.addListener(Events.SpecialKey, listenerFieldSpecialKeys);
	            }
	            
				field.addListener(Events.Change, listenerCondition);

				// When the field loses the focus, fire a change event if its raw
				// value differs from its value (or if the date field is dirty);
				// a filter combo box fires the change itself
				if (field instanceof ComboBox || field instanceof X3TextField ||
						field instanceof DateTimeField) {
					field.addListener(Events.Blur, new Listener<FieldEvent>() {
						@Override
						public void handleEvent(FieldEvent fe) {
							if (field instanceof FilterComboBox) {
								((FilterComboBox) field).fireChange(field.getValue());
							} else {
								Field<?> changedField = fe.getField();
								String rv = changedField.getRawValue();
								String value = DialogFactory.getFieldValue((Field<?>) changedField);
								if (((!(changedField instanceof DateTimeField)) &&
										(!rv.equals(value))) ||
										((changedField instanceof DateTimeField) &&
										(DialogFactory.isFieldDirty(changedField)))) {
									if (changedField.isFireChangeEventOnSetValue()) {
										FieldEvent e = new FieldEvent((Field<?>) changedField);
										changedField.fireEvent(Events.Change, e);
									}
								}
							}
						}
					});
				}

				// In Readonly mode , open assitanceDialog does'nt open , because
				// IAssitanceDialog need to reposition itself under the List form field
				if (isReadOnly &&
						(field instanceof X3TextField || field instanceof X3ListField)) {
					if (field instanceof X3TextField) {
						((X3TextField) field).setAssistanceDialogType(null);
					}
					if (field instanceof X3ListField) {
						((X3ListField) field).setAssistanceDialogType(null);
					}
				}

				// if field has an asynch call, add a specific listener on trigger button
				// to simulate the asynch behaviour : show message during asynch callback
				if (field instanceof ComboBox && field.getData("asynchronous") != null &&
						(Boolean) field.getData("asynchronous")) {
					field.addListener(Events.TriggerClick, listenerAsyncOrDependency);
				}
				else if (field instanceof X3ListField) {
					IAssistanceDialog.AssistanceDialogType type =
							((X3ListField) field).getAssistanceDialogType();
					if (type != null &&
							(type.equals(IAssistanceDialog.AssistanceDialogType.ASYNC) ||
									type.equals(IAssistanceDialog.AssistanceDialogType.OTHER)) &&
									m_container != null && m_container instanceof IDialog) {
						((X3ListField) field).setDialogRefForAssistanceList((IDialog) m_container);
					}
					if (field.getData("asynchronous") != null &&
							(Boolean) field.getData("asynchronous")) {
						((X3ListField) field).setCallback(
								((X3ListField) field).getDefaultCallback());
						field.setData("listenerAsyncOrDep", listenerAsyncOrDependency);
					}
				}
			} else if (component instanceof Container) {
				if (component instanceof TabItem) {
					((TabItem) component).addListener(Events.Change, listenerTabItemStyle);
				}
			}
		}
	}

	/**
	 * Determines the specific error message extracted from the caught exception
	 * @param message the raw error message
	 * @param caught the caught exception, may be null
	 * @return the extracted message, or null when none is found
	 */
	public static String getErrorMessage(String message, Throwable caught) {
		String result = null;

		// In this case, X3Exception has already handle the problem
		if ((caught != null) && (caught instanceof X3ServerException) &&
				((X3ServerException) caught).getCleanMessage() != null) {
			return ((X3ServerException) caught).getCleanMessage();
		}

		MatchResult matcherException = REGEX_DF_EXCEPTION.exec(message);
		boolean find = false;
		if (matcherException != null) {
			find = true;
			result = matcherException.getGroup(1);
		}
		if (!find) {
			MatchResult matcherExceptionDirect = REGEX_DF_EXCEPTION_DIRECT.exec(message);
			if (matcherExceptionDirect != null) {
				result = matcherExceptionDirect.getGroup(1);
			}
		}
		return result;
	}

	public MessageBox showMessageBox(String xmlContent, Listener<MessageBoxEvent> listener) {
		return showMessageBox(xmlContent, (Throwable) null, listener);
	}

	public MessageBox showMessageBox(String xmlContent, Throwable caught,
			Listener<MessageBoxEvent> listener) {
		return showMessageBox(xmlContent, caught, false, listener, null);
	}

	public MessageBox showMessageBox(String xmlContent, Throwable caught,
			Listener<MessageBoxEvent> listener, IPubSubController publisher) {
		return showMessageBox(xmlContent, caught, false, listener, publisher);
	}

}
