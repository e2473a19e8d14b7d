/*
 * Modal OK/Cancel dialog that edits a TOC node's target page and bookmark name and reports them
 * through a Callback. The caller's target page string is split: its first space-separated token is
 * shown in the field, and the rest is kept as a suffix and re-appended on OK. OK calls onDone with
 * the button id, the page plus suffix, and the bookmark name; any other button calls onCancel with
 * its id. Nothing is reported when the callback is null. Both text fields treat whitespace-only
 * input as blank.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.Callback;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogFactory;
import com.emc.x3.client.dialog.builder.XmlDialogConstants;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.widget.layout.FormLayout;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.Element;

/**
 * 
 * Helps to create the TOCTree Node!
 * 
 */
public class TocNodeDialog extends X3Dialog implements XmlDialogConstants {

    private static X3ResourceBundle labelsBundle =
            LabelsManagerClient.getInstance()
                    .getBundle(TocNodeDialog.class.getName(), "TocNodeDialogMessage");

    /**
     * Stays null unless a constructor supplies one; onButtonPressed checks it before use.
     */
    private Callback<String> callback = null;

    private TextField<String> targetPage;
    private TextField<String> bookmarkName;
    private String suffix;

    /**
     * Starts the page field at "1" with an empty bookmark; suffix stays null and gets a default on
     * OK.
     */
    public TocNodeDialog(Callback<String> callback) {
        init("1", "", callback);
    }

    public TocNodeDialog(String targetPageValue, String bookmarkNameValue, Callback<String> callback) {
        // targetPageValue must not be null, as trim is called on it directly; "12 a b" gives the
        // field value "12" and the suffix " a b", whose leading space restores the separator on
        // OK.
        this.suffix = targetPageValue.trim();
        targetPageValue = this.suffix.split(" ")[0];
        if (this.suffix.length() > targetPageValue.length()) {
            this.suffix = this.suffix.substring(targetPageValue.length(), this.suffix.length());
        } else {
            // With no text after the first token, the suffix is empty and will be replaced by the
            // default on OK.
            this.suffix = "";
        }
        init(targetPageValue, bookmarkNameValue, callback);
    }

    private void init(String targetPageValue, String bookmarkNameValue, Callback<String> callback) {
        this.callback = callback;

        setHeadingHtml(labelsBundle.getString("dialogTitle"));
        setMinWidth(500);
        setMinHeight(200);
        setModal(true);
        // Without a close tool, the dialog can only be dismissed through its buttons, each of
        // which reaches onButtonPressed.
        setClosable(false);
        setBlinkModal(true);

        setLayout(new FormLayout());

        FormPanel formPanel = new FormPanel();
        formPanel.setHeaderVisible(false);
        formPanel.addStyleName("x3-form");
        formPanel.setLayout(new FormLayout());
        setBodyBorder(false);

        setButtons("okcancel");
        // Any button press hides the dialog.
        setHideOnButtonClick(true);

        // textfield
        targetPage = new TextField<String>() {

            @Override
            protected boolean validateValue(String value) {

                // A trimmed length below 1 covers whitespace-only input; blank is accepted only
                // when allowBlank is set, otherwise the blank message is shown; non-blank text
                // goes through the base checks.
                int length = value.trim().length();
                if (length < 1 || value.trim().equals("")) {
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

                // Integer.MAX_VALUE is treated as no limit, so only a real limit is copied to the
                // input's maxlength attribute.
                if (getInputEl() != null && getMaxLength() != Integer.MAX_VALUE) {
                    getInputEl().setElementAttribute("maxlength", getMaxLength());
                }
                if (getInputEl() != null && getData("size") != null) {
                    // The "size" data, when set, must be an Integer or the cast fails.
                    getInputEl().setElementAttribute("size", ((Integer) getData("size")).intValue());
                }
            }
        };
        targetPage.setId("target_page");
        targetPage.setFieldLabel(labelsBundle.getString("targetPage"));
        DialogFactory.setFieldValue(targetPage, null, null, targetPageValue, null);
        // Validation does not run on blur, and message target "none" keeps error text from being
        // displayed.
        targetPage.setValidateOnBlur(false);
        targetPage.setMessageTarget("none");
        targetPage.setFireChangeEventOnSetValue(true);

        // textfield
        bookmarkName = new TextField<String>() {

            @Override
            protected boolean validateValue(String value) {

                // Same blank handling as the target page field.
                int length = value.trim().length();
                if (length < 1 || value.trim().equals("")) {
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

                if (getInputEl() != null && getMaxLength() != Integer.MAX_VALUE) {
                    getInputEl().setElementAttribute("maxlength", getMaxLength());
                }
                if (getInputEl() != null && getData("size") != null) {
                    getInputEl().setElementAttribute("size", ((Integer) getData("size")).intValue());
                }
            }
        };
        bookmarkName.setId("bookmark_name");
        bookmarkName.setFieldLabel(labelsBundle.getString("bookmarkName"));
        DialogFactory.setFieldValue(bookmarkName, null, null, bookmarkNameValue, null);
        bookmarkName.setValidateOnBlur(false);
        bookmarkName.setMessageTarget("none");
        bookmarkName.setFireChangeEventOnSetValue(true);

        // add components
        add(formPanel);
        formPanel.add(targetPage, new FormData("100%"));
        formPanel.add(bookmarkName, new FormData("100%"));

    }

    /**
     * Makes both fields read-only for the user.
     */
    public void disabledFields() {
        targetPage.disable();
        bookmarkName.disable();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onButtonPressed(Button button) {
        if (callback != null) {
            if (button.getItemId().equals("ok")) {
                String targetPageValue = DialogFactory.getFieldValue(targetPage);

                // The suffix field itself is overwritten, so the fixed default also applies to
                // later OK presses.
                if (StringUtils.isNullOrEmpty(suffix)) {
                    suffix = " XYZ null null null";
                }

                // An empty page falls back to "1"; an empty field with no kept suffix yields "1"
                // followed by the default suffix.
                if (StringUtils.isNullOrEmpty(targetPageValue)) {
                    targetPageValue = "1" + suffix;
                } else {
                    targetPageValue += suffix;
                }

                String bookmarkNameValue = DialogFactory.getFieldValue(bookmarkName);

                // The array order is button id, full target page, bookmark name.
                callback.onDone(new String[] { button.getItemId(), targetPageValue, bookmarkNameValue });
            } else {
                callback.onCancel(button.getItemId());
            }
        }

        // Base handling runs after the callback and hides the dialog.
        super.onButtonPressed(button);
    }
}
