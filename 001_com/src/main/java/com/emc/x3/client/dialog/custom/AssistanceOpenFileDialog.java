package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.SimpleJavascriptCallback;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.dialog.X3Dialog;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.core.client.JavaScriptObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Create this class in order to be compliant with D2 AssistanceDialog.
 * This dialog is no more linked with the dialog screen and no more build into X3 desktop window.
 * 
 * It is convenient to force default browse window file choose dialog and not as a X3 dialog component.
 *
 * @param <D>
 *            The model type.
 */
public class AssistanceOpenFileDialog<D extends ModelData> extends X3Dialog implements IAssistanceDialog<D> {

    private static final Logger LOG = Logger.getLogger(AssistanceOpenFileDialog.class.getName());

    private String[] filePaths;
    private List<D> dataSelected;
    protected final String containerUid;

    protected boolean multiple;

    public AssistanceOpenFileDialog(final String containerUid) {
        super(containerUid);
        this.containerUid = containerUid;
    }

    @Override
    public void hide(final Button clickedButton) {
        // Only fires the Hide event carrying the clicked button; listeners tell the outcome apart
        // by its item id, "ok" or "cancel".
        this.fireEvent(Events.Hide, new WindowEvent(this, clickedButton));
    }

    @Override
    public void show() {
        // No GXT window is shown; the file chooser comes from the page-level
        // showD2FileChooserDialog, with true as a second argument for multiple selection.
        if (multiple) {
            nativeShowMultipleFileChooserDialog(fileChooserCallback.getJsCallback());
        } else {
            nativeShowSingleFileChooserDialog(fileChooserCallback.getJsCallback());
        }
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public static native void nativeShowSingleFileChooserDialog(final JavaScriptObject jsCallback)/*-{
        $wnd.showD2FileChooserDialog(jsCallback);
    }-*/;

    public native void nativeShowMultipleFileChooserDialog(final JavaScriptObject jsCallback)/*-{
        $wnd.showD2FileChooserDialog(jsCallback, true);
    }-*/;

    /**
     * Created with the instance, so show can hand its JavaScript callback to the native chooser.
     */
    SimpleJavascriptCallback fileChooserCallback = new SimpleJavascriptCallback() {

        @Override
        protected void cancel(final String reason) {
            LOG.fine("cancel file chooser dialog : " + reason);
            Button btn = new Button();
            btn.setItemId("cancel");
            hide(btn);
        }

        @Override
        protected void done(final String filePathToOpens) {
            // Entries are separated by U+00A6. For example, "a__x¦b__y" gives two entries, each
            // split by FieldUtils.splitFileData on "__".
            filePaths = filePathToOpens.split("\u00a6");
            if (filePaths != null) {
                // The list is reused and cleared, so a list passed to setDataSelected is emptied
                // and refilled here. Results from earlier choices never accumulate.
                if (dataSelected == null) {
                    dataSelected = new ArrayList<D>();
                }
                dataSelected.clear();
                String[] fileInfo = null;

                for (int i = 0; i < filePaths.length; i++) {
                    fileInfo = FieldUtils.splitFileData(filePaths[i], "__");
                    // The first part is used as label and the second as value, so each entry must
                    // yield at least two parts.
                    dataSelected.add(createModelData(fileInfo[0], fileInfo[1]));
                }
            }
            Button btn = new Button();
            // Item id "ok" marks a completed choice for Hide listeners, as opposed to "cancel".
            btn.setItemId("ok");
            hide(btn);
        }

        @Override
        protected void error(String reason) {
            LOG.log(Level.SEVERE, "error while displaying file chooser dialog : " + reason);
            hide();
        }
    };

    /**
     * Method provide to override in order to build any object from a single value passed in parameter.
     * Mandatory in order to create correctly the <D> object from dynamically from the field data value of the current row.
     * 
     * @param value
     *            The value that will be use in order to create the object instance.
     */
    protected D createModelData(String value) {
        // Always throws here; subclasses must override it.
        throw new UnsupportedOperationException("This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }

    /**
     * Method provide to override in order to build any object from a couple label, value passed parameters.
     * Mandatory in order to create correctly the <D> object from dynamically from the field data value of the current row.
     * 
     * @param label
     *            Title of the file certainly.
     * @param value
     *            The value that will be use in order to create the object instance.
     */
    protected D createModelData(String label,
                                String value) {
        // done builds every chosen file through this overload, so subclasses must override it
        // before the chooser returns.
        throw new UnsupportedOperationException("This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }

    /** Not used for this case. */
    @Override
    public void setDataSource(final List<D> object) {
        // Not used for this case
    }

    /** Not used in this case. */
    @Override
    public List<D> getDataSource() {
        // Not used for this case
        return null;
    }

    /**
     * Method that returns all the model data row which are selected in a list.
     */
    @Override
    public List<D> getDataSelected() {
        return dataSelected;
    }

    @Override
    public void setDataSelected(List<D> dataSelected) {
        this.dataSelected = dataSelected;
    }

    @Override
    public void setDataSelectedValue(List<D> dataSelected,
                                     List<D> dataValue) {
        // dataValue is ignored; only the selected list is kept.
        this.dataSelected = dataSelected;
    }

    @Override
    public void resetAssistance() {
        // Not used for this case
    }

}
