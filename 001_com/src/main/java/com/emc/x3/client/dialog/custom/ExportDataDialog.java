/*
 * Shows a modal dialog where the user picks an export format from three radio options, with xls
 * preselected, and a separator that defaults to a semicolon and is used only for csv. A change
 * listener on the format group keeps the separator enabled just for csv and the OK button enabled
 * only while a format is chosen. createButtons adds View and Modify buttons when the button spec
 * names them. Every button press goes through onButtonPressed, which gives the callback either the
 * button id with the format and separator, or the id alone as a cancel.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.client.common.callback.Callback;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ButtonBar;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog asking for the export format (xls, csv or xml) and, for csv, the separator.
 */
public class ExportDataDialog extends X3Dialog implements XmlDialogConstants {

	/**
	 * The heading, field labels, option texts and button captions all come from this one bundle,
	 * looked up under AssistanceListDialog's class name with the AssistanceMessages key.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
			AssistanceListDialog.class.getName(), "AssistanceMessages");

	/**
	 * These values are carried by the three format radios and returned as the second element of
	 * the callback array; CSV is the only value that enables the separator field.
	 */
	public static final String XLS = "xls";
	public static final String CSV = "csv";
	public static final String XML = "xml";

	/**
	 * When this is null, a button press reaches only the superclass handling.
	 */
	protected Callback<String> callback;

	protected RadioGroup formatField;

	protected TextField<String> separatorField;

	/**
	 * The button spec "viewmodifycancel" is the string that createButtons searches for the words
	 * view and modify.
	 */
	public ExportDataDialog(X3Skin x3skin, Callback<String> callback) {

		this.setSkin(x3skin);

		this.callback = callback;

		this.setHeadingHtml(labelsBundle.getString("exportValuesDialog"));

		this.setMinWidth(500);
		this.setMinHeight(200);
		this.setModal(true);
		this.setClosable(false);
		this.setBlinkModal(true);

		this.setLayout(new FormLayout());

		FormPanel formPanel = new FormPanel();
		formPanel.setHeaderVisible(false);
		formPanel.addStyleName("x3-form");
		formPanel.setLayout(new FormLayout());

		this.setBodyBorder(false);

		this.setButtons("viewmodifycancel");
		this.setHideOnButtonClick(true);

		// Replaces the group's rendering: the radios go into a vertical or horizontal panel, that
		// panel is rendered in the group's place, and the panel's element becomes the group's own
		// element.
		formatField = new RadioGroup("format") {

			@Override
			protected void onRender(Element target, int index) {
				boolean vertical = orientation == Style.Orientation.VERTICAL;

				if (vertical) {
					lc = new VerticalPanel();
				} else {
					// This horizontal panel renders as a plain div with a flow layout and visible
					// overflow, so the radios flow one after another.
					lc = new HorizontalPanel() {
						@Override
						protected void onRender(Element parent, int pos) {
							if (el() == null) {
								setElement(DOM.createDiv(), parent, pos);
							}

							if (GXT.isFocusManagerEnabled() && !getFocusSupport().isIgnore()) {
								el().setTabIndex(0);
								el().setElementAttribute("hideFocus", "true");
								sinkEvents(Event.FOCUSEVENTS);
							}
							setStyleAttribute("overflow", "visible");
							FlowLayout layout = new FlowLayout();
							setLayout(layout);
							layout();
						}
					};
				}

				if (UserAgentUtils.isIE()) {
					lc.setStyleAttribute("position", "relative");
				}

				int len = fields.size();
				for (int i = 0; i < len; i++) {
					Field<?> f = fields.get(i);

					lc.add((Widget) f);
				}

				lc.render(target, index);
				ComponentHelper.setParent(this, lc);

				setElement(lc.getElement());

				// Removes the tabindex 0 that the horizontal panel sets when the focus manager is
				// on, so the group element itself is not a tab stop.
				getElement().removeAttribute("tabindex");

				if (GXT.isAriaEnabled()) {
					this.setAriaRole("group");

					// Every radio gets the same accessible label, built from the group's field
					// label.
					String text = GXT.MESSAGES.radioGroup_text(this.getFieldLabel());
					for (Field<?> f : fields) {
						if (f instanceof Radio) {
							Radio radio = (Radio) f;
							radio.getAriaSupport().setLabel(text);
						}
					}
				}
			}
		};

		formatField.addStyleName("x3-radio-group");
		formatField.setId("format");
		formatField.setFieldLabel(labelsBundle.getString("format"));

		List<LabelledValueBean> data = new ArrayList<LabelledValueBean>();
		List<String> dataSelected = new ArrayList<String>();

		// xls is the preselected option because its value is the only entry in dataSelected, which
		// setFieldValue applies to the group.
		LabelledValueBean defaultFormat = new LabelledValueBean(labelsBundle.getString("formatxls"), XLS);

		data.add(defaultFormat);
		dataSelected.add(defaultFormat.getValue());
		data.add(new LabelledValueBean(labelsBundle.getString("formatcsv"), CSV));
		data.add(new LabelledValueBean(labelsBundle.getString("formatxml"), XML));

		formatField.setData("xmlIsland", data);
		DialogFactory.setFieldValue(formatField, dataSelected, null, null, null);

		formatField.setValidateOnBlur(false);
		formatField.setMessageTarget("none");

		// Fire a change event when the value is set programmatically
		formatField.setFireChangeEventOnSetValue(true);

		separatorField = new TextField<String>() {

			@Override
			protected boolean validateValue(String value) {
				// Whitespace-only input counts as blank: for example, " " trims to length 0 and is
				// accepted or rejected by getAllowBlank alone, without reaching the superclass
				// checks.
				int length = value.trim().length();

				// A blank value is valid only when blanks are allowed
				if (length < 1 || value.trim().equals("")) {
					if (this.getAllowBlank()) {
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

				// Integer.MAX_VALUE means no limit was set, so in that case no maxlength attribute
				// is written.
				if ((getInputEl() != null) && (getMaxLength() != Integer.MAX_VALUE)) {
					getInputEl().setElementAttribute("maxlength", getMaxLength());
				}

				if ((getInputEl() != null) && (getData("size") != null)) {
					getInputEl().setElementAttribute("size", ((Integer) getData("size")).intValue());
				}

			}

			@Override
			protected void onResize(int width, int height) {
				super.onResize(width, height);

				// The input is the size data times 12 pixels wide, so the separator input is 24
				// pixels after each resize; a missing or non-positive size keeps the superclass
				// width.
				if ((this.getData("size") != null) && (((Integer) this.getData("size")).intValue() > 0)) {
					this.getInputEl().setSize(((Integer) this.getData("size")).intValue() * 12, -1, false);
				}
			}
		};

		separatorField.setId("separator");
		separatorField.setFieldLabel(labelsBundle.getString("separator"));
		separatorField.setData("size", 2);
		// A semicolon is the default separator, and it reaches the callback only when csv is
		// chosen.
		DialogFactory.setFieldValue(separatorField, null, null, ";", null);

		separatorField.setValidateOnBlur(false);
		separatorField.setMessageTarget("none");

		// Fire a change event when the value is set programmatically
		separatorField.setFireChangeEventOnSetValue(true);

		// This matches the preselected xls: the change listener is attached only after the initial
		// values are set, so it has not run for them.
		separatorField.setEnabled(false);

		formatField.addListener(Events.Change, new Listener<FieldEvent>() {
			public void handleEvent(FieldEvent fe) {
				Field<?> field = fe.getField();

				String value = DialogFactory.getFieldValue(field);
				// For example, picking csv enables the separator, and switching back to xls or xml
				// disables it again, which makes onButtonPressed send an empty separator.
				separatorField.setEnabled((!StringUtils.isNullOrEmpty(value)) && (value.equals(CSV)));

				// OK is enabled only when a format is selected
				Button b = getButtonById("ok");

				// If the lookup returns null, only the separator state changes.
				if (b != null) {
					b.setEnabled(!StringUtils.isNullOrEmpty(value));
				}
			}
		});

		this.add(formPanel);

		formPanel.add(formatField, new FormData("100%"));

		formPanel.add(separatorField, new FormData("100%"));
	}

	/**
	 * Sends clicks on the added View and Modify buttons into onButtonPressed.
	 */
	private SelectionListener<ButtonEvent> buttonListener = new SelectionListener<ButtonEvent>() {
		@Override
		public void componentSelected(ButtonEvent ce) {
			onButtonPressed(ce.getButton());
		}
	};

	@Override
	protected void createButtons() {
		super.createButtons();

		ButtonBar bbar = getButtonBar();

		// Modify is inserted at position 0 first and View at position 0 after it, so View ends up
		// leftmost, followed by Modify and then the superclass buttons; View also ends up as the
		// focus widget because it is set last.
		if (getButtons().indexOf("modify") != -1) {
			com.extjs.gxt.ui.client.widget.button.Button modifyBtn = new com.extjs.gxt.ui.client.widget.button.Button(
					labelsBundle.getString("buttonModify"));
			modifyBtn.setItemId("buttonModify");
			modifyBtn.addSelectionListener(buttonListener);

			this.setFocusWidget((Widget) modifyBtn);

			bbar.insert(modifyBtn, 0);
		}

		if (getButtons().indexOf("view") != -1) {
			com.extjs.gxt.ui.client.widget.button.Button viewBtn = new com.extjs.gxt.ui.client.widget.button.Button(
					labelsBundle.getString("buttonView"));
			viewBtn.setItemId("buttonView");
			viewBtn.addSelectionListener(buttonListener);

			this.setFocusWidget((Widget) viewBtn);

			bbar.insert(viewBtn, 0);
		}

		// Highlight the view and modify buttons while they have the focus
		for (int i = 0; i < bbar.getItemCount(); i++) {
			Component cp = bbar.getItem(i);
			// Matching on item id limits the focus and blur listeners to these two buttons; each
			// event's source is the button that gained or lost focus.
			if ((cp instanceof com.extjs.gxt.ui.client.widget.button.Button)
					&& ((cp.getItemId().equals("buttonView")) || (cp.getItemId().equals("buttonModify")))) {
				com.extjs.gxt.ui.client.widget.button.Button button = (com.extjs.gxt.ui.client.widget.button.Button) cp;
				button.addListener(Events.OnFocus, new Listener<BaseEvent>() {

					public void handleEvent(BaseEvent be) {
						com.extjs.gxt.ui.client.widget.button.Button button = (com.extjs.gxt.ui.client.widget.button.Button) be
								.getSource();
						button.addStyleName("x3-form-onenter");
					}
				});

				button.addListener(Events.OnBlur, new Listener<BaseEvent>() {

					public void handleEvent(BaseEvent be) {
						com.extjs.gxt.ui.client.widget.button.Button button = (com.extjs.gxt.ui.client.widget.button.Button) be
								.getSource();
						button.removeStyleName("x3-form-onenter");
					}
				});
			}
		}
	}

	@Override
	protected void onButtonPressed(Button button) {
		if (callback != null) {
			if ((button.getItemId().equals("buttonView")) || (button.getItemId().equals("buttonModify"))) {
				// The array holds the button id, the selected format and the separator, which
				// stays empty unless csv enabled the separator field; for example, View with csv
				// and the default gives buttonView, csv, ;.
				String formatValue = DialogFactory.getFieldValue((Field) formatField);

				String separatorValue = "";

				if (separatorField.isEnabled()) {
					separatorValue = DialogFactory.getFieldValue(separatorField);
				}

				callback.onDone(new String[] { button.getItemId(), formatValue, separatorValue });
			} else {
				// Every other button, whatever its id, is reported as a cancel with that id.
				callback.onCancel(button.getItemId());
			}
		}

		// This runs after the callback, so the callback reads the field values before the
		// superclass handles the press.
		super.onButtonPressed(button);
	}
}
