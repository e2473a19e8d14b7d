/*
 * Extends the filter combo box with a second trigger image that opens an assistance dialog instead
 * of the dropdown list. onRender places the input and a span holding both triggers, and onResize
 * gives the input the field width minus the span. A click on the second trigger goes through
 * onComponentEvent to onButtonBrowse, which builds the dialog once for assistanceDialogType
 * (FOLDER by default) and reuses it. When the dialog hides after a "yes" or "ok" button, the first
 * selected bean becomes the value and a Change event fires.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.util.Size;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;

import java.util.List;
import java.util.logging.Logger;

/**
 * Filter combo box with a second trigger opening an assistance dialog.
 * 
 * @param <D>
 *            model data type
 */
public class FilterComboBoxAssist<D extends ModelData> extends
		FilterComboBox<D> implements XmlDialogConstants {

	@SuppressWarnings("unused")
	private static final Logger LOG = Logger.getLogger(FilterComboBoxAssist.class
			.getName());

	/**
	 * Image for the assistance trigger; onClick excludes it so it never opens the dropdown.
	 */
	protected El twinTrigger;
	/**
	 * Built on first use by initDialogAssistance and then reused.
	 */
	protected IAssistanceDialog<LabelledValueBean> dialogAssistance = null;
	protected IAssistanceDialog.AssistanceDialogType assistanceDialogType = null;
	protected String containerUid = null;

	private X3Skin skin = null;

	/**
	 * Window height
	 */
	private String popupHeight;

	/**
	 * Window width
	 */
	private String popupWidth;
	/**
	 * Registered once on the dialog's Hide event, which reports the clicked button.
	 */
	protected Listener<WindowEvent> listenerAssistance = null;

	private final String twinTriggerStyle = "x3-assist-trigger";
	
	private El span;
	/**
	 * Creates a new combo box with an assistance trigger.
	 */
	public FilterComboBoxAssist() {
		super();
		assistanceDialogType = IAssistanceDialog.AssistanceDialogType.FOLDER;
	}

	/**
	 * The span holds both trigger images, so its width is what the input must give up.
	 */
	protected Size adjustInputSize() {
		return new Size(span.getWidth(), 0);
	}

	@Override
	protected void afterRender() {
		super.afterRender();
		addStyleOnOver(twinTrigger.dom, "x-form-trigger-over");
	}

	@Override
	public void onComponentEvent(ComponentEvent ce) {
		super.onComponentEvent(ce);
		int type = ce.getEventTypeInt();

		// Only a click whose target is the assistance image itself opens the dialog.
		if (ce.getTarget() == twinTrigger.dom && type == Event.ONCLICK) {
			onTwinTriggerClick(ce);
		}
	}

	@Override
	protected void onRender(Element target, int index) {
		// The input, both triggers and their span must exist before the base render, which works
		// with the input and trigger elements.
		input = new El(DOM.createInputText());
		setElement(DOM.createDiv(), target, index);
		addStyleName("x-form-field-wrap");

		trigger = new El(DOM.createImg());
		trigger.dom.setClassName("x-form-trigger " + triggerStyle);
		trigger.dom.setPropertyString("src", GXT.BLANK_IMAGE_URL);

		twinTrigger = new El(DOM.createImg());
		twinTrigger.dom.setClassName("x-form-trigger " + twinTriggerStyle);
		twinTrigger.dom.setPropertyString("src", GXT.BLANK_IMAGE_URL);
	
		span = new El(DOM.createSpan());
		span.dom.setClassName("x-form-twin-triggers");
		span.appendChild(trigger.dom);
		span.appendChild(twinTrigger.dom);
		el().appendChild(input.dom);
		el().appendChild(span.dom);

		// Hiding the span hides both triggers.
		if (isHideTrigger()) {
			span.setVisible(false);
		}

		super.onRender(target, index);

		// Re-applies the non-editable state now that the input element exists.
		if (!isEditable()) {
			setEditable(false);
		}
	}

	protected void onTwinTriggerClick(ComponentEvent ce) {
		// Stopping the event keeps the click from also acting as a normal field click.
		ce.stopEvent();
		onButtonBrowse(null);
	}

	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		Size asize = adjustInputSize();
		// With width 200 and a 34-pixel span, the input gets 166; the height is unchanged because
		// the adjustment height is 0.
		getInputEl().setSize(width - asize.width, height - asize.height, true);
	}

	protected void onButtonBrowse(IconButtonEvent be) {
		// A null dialog type turns the assistance trigger into a no-op.
		if (assistanceDialogType == null) {
			return;
		}

		if (dialogAssistance == null) {
			initDialogAssistance();
		}
		if (listenerAssistance == null) {
			listenerAssistance = new Listener<WindowEvent>() {
				public void handleEvent(WindowEvent be) {
					Button button = be.getButtonClicked();
					// Only "yes" or "ok" with a non-empty selection changes the value; any other
					// way of closing leaves it as is.
					if (button != null
							&& (button.getItemId().equals("yes") || button
									.getItemId().equals("ok"))) {
						List<LabelledValueBean> sel = dialogAssistance
								.getDataSelected();
						if (sel != null && !sel.isEmpty()) {
							// The bean is cast to the box's model type, so D must accept
							// LabelledValueBean.
							setModelValue((D) sel.get(0));
						    FieldEvent e = new FieldEvent(FilterComboBoxAssist.this);
						    fireEvent(Events.Change, e);
						}
					}
				}
			};
			dialogAssistance.addListener(Events.Hide, listenerAssistance);
		}

		// restrict assistance to a given Model Type
		String sRestrict = (String) getData("restrict");
		// The folder dialog starts at the field's current value and gets the "restrict" data key,
		// limiting it to one model type.
		String startPath = DialogFactory.getFieldValue(this);
		if (dialogAssistance instanceof AssistanceOpenFolderDialog) {
			((Component) dialogAssistance).setData(
					"startpath", startPath);
			((Component) dialogAssistance).setData(
					"restrict", sRestrict);
		}
		dialogAssistance.show();
	}

	protected void initDialogAssistance() {

		// Each case builds the dialog with a createModelData that builds a LabelledValueBean;
		// folder and file choices use the value as both label and value.
		switch (assistanceDialogType) {

		case HYPERLINK:
			dialogAssistance = new AssistanceListDialog<LabelledValueBean>();
			break;

		case DCTM_FOLDER:
			dialogAssistance = new AssistanceBrowseFolderDialog<LabelledValueBean>(
					containerUid) {

				@Override
				protected LabelledValueBean createModelData(String label,
						String value) {
					return new LabelledValueBean(label, value);
				}
			};
			break;

		case DCTM_FILE:
			AssistanceBrowseOptions assistanceBrowseOptions = null;
			// File browsing uses the "assistanceOptions" data entry only when it holds an
			// AssistanceBrowseOptions.
			Object tmpData = getData("assistanceOptions");
			if ((tmpData != null)
					&& (tmpData instanceof AssistanceBrowseOptions)) {
				assistanceBrowseOptions = (AssistanceBrowseOptions) tmpData;
			}
			dialogAssistance = new AssistanceBrowseDocumentDialog<LabelledValueBean>(
					containerUid, assistanceBrowseOptions) {

				@Override
				protected LabelledValueBean createModelData(String label,
						String value) {

					return new LabelledValueBean(label, value);
				}
			};
			break;

		case FOLDER:
			dialogAssistance = new AssistanceOpenFolderDialog<LabelledValueBean>(
					containerUid) {
				@Override
				protected LabelledValueBean createModelData(String value) {
					return new LabelledValueBean(value, value);
				}
			};
			break;

		case FILE:
			dialogAssistance = new AssistanceOpenFileDialog<LabelledValueBean>(
					containerUid) {
				@Override
				protected LabelledValueBean createModelData(String value) {
					return new LabelledValueBean(value, value);
				}
			};
			break;

		default:
			break;
		}

		// Skin and size apply to any dialog built; the size is set only when configured.
		if (dialogAssistance != null) {
			((X3Dialog) dialogAssistance).setSkin(skin);
			if (popupWidth != null) {
				((X3Dialog) dialogAssistance).setWidth(popupWidth);
			}
			if (popupHeight != null) {
				((X3Dialog) dialogAssistance).setHeight(popupHeight);
			}
		}
	}

	public void setModelValue(D value) {
		setValue(value);
	}

	@Override
	protected void onTriggerClick(ComponentEvent ce) {
		collapse();
		// Clearing the filter and text before the base trigger handling means the trigger shows
		// the full list.
		filterValue = "";
		setRawValue(filterValue);
		super.onTriggerClick(ce);
	}

	@Override
	protected void onClick(ComponentEvent ce) {
		if (ce.getTarget() != twinTrigger.dom) {
			super.onClick(ce);
		}
	}

}
