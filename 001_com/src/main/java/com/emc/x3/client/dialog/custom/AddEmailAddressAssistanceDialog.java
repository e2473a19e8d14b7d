package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.layout.FormData;

import java.util.ArrayList;
import java.util.List;

/**
 * Assistance dialog to add new email addresses to the managed list.
 */
public class AddEmailAddressAssistanceDialog extends X3Dialog {
    /**
     * All labels for this dialog
     */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
            UserEmailAssistanceListDialog.class.getName(), "SendmailAssistanceMessages");

    /**
     * Refer to $base (x3dialog instance)
     */
    protected IDialog dialog = null;
    /**
     * Sorting status of the dialog
     */
    protected boolean sorted = false;
    /**
     * Text input area
     */
    protected TextArea addressInput;
    /**
     * Form panel instance
     */
    protected FormPanel theForm;
    /**
     * Form Data
     */
    protected FormData formData;
    /**
     * Static text
     */
    protected LabelField helpText;
    /**
     * Event handler
     */
    protected KeyNav<ComponentEvent> textAreaKeyNav;
    /**
     * Remember the caller's completion callback (parent dialog)
     */
    private X3AsyncCallback<List<String>> completionCallback;

    /**
     * @param callback
     *            completion callback from the parent dialog
     */
    public AddEmailAddressAssistanceDialog(X3AsyncCallback<List<String>> callback) {
        // Called only from OK after validation passes; nothing in this class calls it on Cancel.
        completionCallback = callback;

        setHeadingHtml(labelsBundle.getString("addAssistanceListTitle"));
        setMinWidth(400);
        setMinHeight(220);
        setModal(true);
        setClosable(true);
        setBlinkModal(true);
        setHeaderVisible(true);
        setBodyBorder(false);
        setButtons("okcancel");

        // Configure the form and add the components.
        theForm = new FormPanel();
        theForm.getHeader().setVisible(false);
        theForm.addStyleName("x3-form"); //$NON-NLS-1$
        theForm.setLayout(new FormLayout());
        ((FormLayout) theForm.getLayout()).setLabelWidth(60);

        // Anchor spec "-10": each field is as wide as the form minus 10 pixels.
        formData = new FormData("-10"); //$NON-NLS-1$

        addressInput = new TextArea();
        addressInput.setFieldLabel(labelsBundle.getString("addEmailFormLabel"));
        addressInput.setData("required", true); //$NON-NLS-1$
        // Runs once the text area has rendered, so the form's labels exist when they are marked as
        // required.
        addressInput.addListener(Events.Render, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                DialogBuilder.markRequiredLabel(theForm, true);
            }
        });
        // disable ENTER from closing modal window
        this.textAreaKeyNav = new KeyNav<ComponentEvent>(this.addressInput) {
            // Only stops the event from bubbling to the dialog; the text area still receives Enter
            // and inserts a line break.
            @Override
            public void onEnter(ComponentEvent ce) {
                ce.cancelBubble();
            }
        };

        helpText = new LabelField(labelsBundle.getString("addEmailHelpText"));

        theForm.add(addressInput, formData);
        theForm.add(helpText, formData);
        add(theForm);

        // Set up the standard buttons. Cancel simply hides the dialog. OK
        // closes the dialog if a valid set of addresses is entered.
        Button cancelBtn = getButtonById("cancel");
        cancelBtn.addListener(Events.Select, new Listener<ButtonEvent>() {
            @Override
            public void handleEvent(ButtonEvent be) {
                // Hides without calling completionCallback, so the parent gets no result.
                AddEmailAddressAssistanceDialog.this.hide();
            }
        });
        Button okBtn = getButtonById("ok");
        okBtn.addListener(Events.Select, new Listener<ButtonEvent>() {
            @Override
            public void handleEvent(ButtonEvent be) {
                // A null result means the field is already marked invalid, and the dialog stays
                // open for correction.
                List<String> addresses = validateAddresses();
                if (addresses != null) {
                    // The callback runs before hide, with addresses in input order; duplicates are
                    // kept.
                    completionCallback.onSuccess(addresses);
                    AddEmailAddressAssistanceDialog.this.hide();
                }
            }
        });
    }

    /**
     * Assumes that each address is separated by white space, comma, or semi-colon. Regardless of this,
     * an email address cannot contain a space, comma, or semi-colon so this is extremely safe. Checks
     * the validity of each address based on a fairly simple regular expression. Specific rules for a
     * valid email address are much richer, but this is pretty safe and easy way to filter obviously
     * bad addresses.
     * 
     * @return a list of addresses that need to be added or null if the validation fails.
     */
    private List<String> validateAddresses() {
        String rawAddresses = (String) addressInput.getValue();
        // Input made only of separators passes this check and yields an empty list, which OK still
        // delivers.
        if ((rawAddresses == null) || rawAddresses.isEmpty()) {
            addressInput.forceInvalid(labelsBundle.getString("requiredField"));
            return null;
        }

        List<String> result = new ArrayList<String>();
        String emailRE = "^[a-zA-Z0-9_\\.\\-]+@[a-zA-Z0-9_\\-]+(\\.[a-zA-Z_\\-]+)+$"; //$NON-NLS-1$

        // Normalize whitespace, comma and semi-colon separators to spaces
        rawAddresses = rawAddresses.replaceAll("\\s|,|;", " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Each separator character became one space, so "a, b" splits into "a", "", "b"; empty
        // tokens are skipped below.
        String[] addressList = rawAddresses.split(" "); //$NON-NLS-1$
        for (String address : addressList) {
            // The first bad address rejects the whole input; nothing is partly accepted.
            if (!(address.isEmpty() || address.matches(emailRE))) {
                String errMsg = labelsBundle.getString("badAddressMsg", address);
                // Shown both as an alert and on the field, so the message stays visible after the
                // alert closes.
                MessageBox.alert(labelsBundle.getString("invalidEmailAddress"), errMsg, null);
                addressInput.forceInvalid(errMsg);
                return null;
            } else if (!address.isEmpty()) {
                result.add(address);
            }
        }
        return result;
    }
}
