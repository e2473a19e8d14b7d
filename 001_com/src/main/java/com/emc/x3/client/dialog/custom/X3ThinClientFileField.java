/*
 * A read-only text field whose value comes from the browser's native file picker instead of
 * typing. initialize() adds a hidden-style file input whose onchange calls a window-level
 * function; that function, exported once per page, finds the field again by id through
 * ComponentManager and passes it the selected file list. handleSelectedFile takes the first file
 * and may check its name and size against getAllowedFiles(). It then shows a warning, or stores
 * the file in a bean value and fires Change. The browse button opens a thin-client open-file
 * dialog that is built on first use and bound to the same input element id.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.LabelledJSOValueBean;
import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.js.JsFile;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.widget.ComponentManager;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

import java.util.ArrayList;
import java.util.List;

public class X3ThinClientFileField<D extends ModelData> extends X3TextField<D> {

    /**
     * Shared by all instances and looked up under X3FileListField's class name; only its "warning"
     * entry is used here, as the alert title.
     */
    private static X3ResourceBundle createLabelsBundle = LabelsManagerClient.getInstance()
            .getBundle(X3FileListField.class.getName(), "CreateConstantMessages");
    
    /**
     * Set before validation runs, so it holds the last picked file even when that file is
     * rejected.
     */
    private JsFile jsFile;
    
    public X3ThinClientFileField() {
        this(Style.Orientation.HORIZONTAL);
    }
    
    public X3ThinClientFileField(Style.Orientation orientation) {
        super(orientation);

        // Read-only so that the value changes only through a file selection.
        getTextField().setReadOnly(true);
        
        this.assistanceDialogType = IAssistanceDialog.AssistanceDialogType.FILE;
    }
    
    @Override
    protected boolean isDCTMField() {
        return true;
    }
    
    public void initialize() {
        
        // The input's id and the widget id passed to the handler both come from getId(), so the
        // handler can find this exact field again through ComponentManager.
        final String id = getInputFileElementId();
        final String onchange = "onThinClientSelectFile(this.files,\"" + getId() + "\")";
        // file input whose change event is routed to onThinClientSelectFile with this field's id
        final String html = "<input type='file' id='" + id + "' class='x3-file-input' onchange='" + onchange + "'/>";
        add(new AdapterField(new Html(html)));
        
        // The flag is static, so the global function is exported once per page however many of
        // these fields are initialized.
        if (!changeHandlerExported) {
            nativeExportOnChangeHandler();
            changeHandlerExported = true;
        }
    }
    
    @Override
    protected void initDialogAssistance() {
        
        final String id = getInputFileElementId();
        
        // The dialog gets the input element id, which ties it to the file input created in
        // initialize().
        this.dialogAssistance = new AssistanceThinClientOpenFileDialog<LabelledValueBean>(this.containerUid, id, false) {

            @Override
            protected LabelledValueBean createModelData(String beanValue) {
                // create beans so keys and values are the same
                return new LabelledJSOValueBean(beanValue, beanValue, null);
            }
        };
    }
    
    @Override
    protected void onButtonBrowse(IconButtonEvent be) {

        // disable fields that don't have a configured assistance dialog type
        if (this.assistanceDialogType == null) {
            return;
        }
        
        // instantiate dialog assistance only when required
        if (this.dialogAssistance == null) {
            
            // Built on the first browse click and reused on later clicks.
            this.initDialogAssistance();
        }
        
        this.dialogAssistance.show();
    }
    
    /**
     * Publishes the static Java handler as window.onThinClientSelectFile; $entry wraps it so that
     * calls from the inline onchange attribute go through GWT's entry-point handling.
     */
    private native static void nativeExportOnChangeHandler()/*-{
        $wnd.onThinClientSelectFile = $entry(@com.emc.x3.client.dialog.custom.X3ThinClientFileField::onThinClientSelectFile(Lcom/google/gwt/core/client/JavaScriptObject;Ljava/lang/String;));
    }-*/;
    
    private static boolean changeHandlerExported = false;
    
    /**
     * If no component is registered under widgetId, the selection is ignored.
     */
    private static void onThinClientSelectFile(final JavaScriptObject file, String widgetId)  {

        @SuppressWarnings("unchecked")
        final X3ThinClientFileField<LabelledJSOValueBean> fileField = 
            (X3ThinClientFileField<LabelledJSOValueBean>) ComponentManager.get().get(widgetId);

        if (fileField != null) {
            fileField.handleSelectedFile(file);    
        }
    } 
    
    private void handleSelectedFile(JavaScriptObject files) {
        
        // A null or empty file list returns early and leaves the current value unchanged.
        if (files == null) {
            return;
        }
        
        final JsArray<JsFile> jsFiles = files.cast();
        
        if (jsFiles.length() == 0) {
            return;
        }
        
        // fake an array selection but in reality only consider first file
        jsFile = jsFiles.get(0);
        
        final String basename = jsFile.getName();
        
        if (this.isValidateFile()) {
            
            // proceed with field validation
            final Long fileSize = JsFile.getSize(jsFile);
            
            final List<String> invalidFiles = new ArrayList<String>();
            final List<String> invalidSizedFiles = new ArrayList<String>();
            
            boolean isValidFile = true;
            
            // The name check comes first and the size check runs only if the name passes, so a
            // file lands in at most one of the two lists.
            if (!FieldUtils.isValidFilename(getAllowedFiles(), basename)) {
                
                invalidFiles.add(basename);
                isValidFile = false;
            
            } else if (!FieldUtils.isValidFileSize(getAllowedFiles(), fileSize)) {
                    
                invalidSizedFiles.add(basename);
                isValidFile = false;
            }
                
            if (!isValidFile) {
                
                // display error message
                final String message = FieldUtils.getInvalidFilesMessage(getAllowedFiles(), invalidFiles, invalidSizedFiles);
                DialogBuilder.getInstance().showAlertDialog(createLabelsBundle.getString("warning"), message, 
                        MessageFactory.ICON_WARNING, -1, -1, null, null);
            
            } else {

                // update field value
                setTextValue(basename, jsFile, this.textField);
            }
        
        } else {
            
            // update field value
            setTextValue(basename, jsFile, this.textField);
        }        
    } 
    
    /**
     * Key and label are both the base name, and the bean also carries the JsFile. Change fires
     * only after the value is set, so listeners read the new file.
     */
    private void setTextValue(String basename, JsFile file, TextField<D> textField) {
        
        // set text field value
        final LabelledJSOValueBean bean = new LabelledJSOValueBean(basename, basename, file);
        textField.setValue((D) bean);
        
        // notify that field value has changed
        final FieldEvent e = new FieldEvent(this.ref);
        this.fireEvent(Events.Change, e); 
    }
    
    public JsFile getJsFile() {
        return this.jsFile;
    }
    
    private String getInputFileElementId() {
        // For example, a field with id "x3-1" gets an input with id "x3-1-input-file".
        return this.getId() + "-input-file";
    }
}
