package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.SimpleJavascriptCallback;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.builder.DialogBuilder;
import com.emc.x3.client.dialog.builder.MessageFactory;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.core.client.JavaScriptObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The implementation of a assistance dialog for the native folder chooser dialog.
 *
 * @param <D>
 *            The type parameter <tt>D</tt> is the generic type of data, which the assistance dialog must return after it
 *            has been displayed. It must be a {@link ModelData} in order to be able to be stored inside the dialog of
 *            the assistance.
 * @see IAssistanceDialog
 */
public class AssistanceOpenFolderDialog<D extends ModelData> extends X3Dialog implements IAssistanceDialog<D> {

    /**
     * Only this class's own calls log through this; cancellations log at FINE and chooser errors
     * at SEVERE.
     */
    private static final Logger LOG = Logger.getLogger(AssistanceOpenFolderDialog.class.getName());
    private D dataLabelled;
    private String folderPath;
    private List<D> dataSelected;
    private String containerUid;

    public AssistanceOpenFolderDialog(String containerUid) {
        super(containerUid);
        this.containerUid = containerUid;
    }

    @Override
    public void hide(Button buttonPressed) {
        fireEvent(Events.Hide, new WindowEvent(this, buttonPressed));
    }

    @Override
    public void show() {
        String restrict = (String) getData("restrict");
        final String startPath = (String) getData("startpath");
        final SimpleJavascriptCallback folderChooserCallback = new SimpleJavascriptCallback() {

            @Override
            public void cancel(String reason) {
                LOG.fine("cancel folder chooser dialog : " + reason);
                Button btn = new Button();
                btn.setItemId("cancel");
                hide(btn);
            }

            @Override
            public void done(final String folderPath) {
                // The path is kept even when empty, so getDataSelected can build the model later.
                // A null or empty path leaves no labelled data.
                AssistanceOpenFolderDialog.this.folderPath = folderPath;
                if (AssistanceOpenFolderDialog.this.folderPath == null || AssistanceOpenFolderDialog.this.folderPath.length() == 0) {
                    AssistanceOpenFolderDialog.this.dataLabelled = null;
                } else {
                    // Throws UnsupportedOperationException unless a subclass overrides
                    // createModelData(String).
                    AssistanceOpenFolderDialog.this.dataLabelled = createModelData(AssistanceOpenFolderDialog.this.folderPath);
                }
                Button btn = new Button();
                btn.setItemId("ok");
                hide(btn);
            }

            @Override
            public void error(String reason) {
                LOG.log(Level.SEVERE, "error while displaying folder chooser dialog : " + reason);
                // The inherited hide runs here, not hide(Button), so no item id reaches Hide
                // listeners on error.
                hide();
                X3ResourceBundle AssistanceLabelsBundle = LabelsManagerClient.getInstance().getBundle(AssistanceOpenFolderDialog.class.getName(),
                        "AssistanceMessages");
                // The native chooser passes its error tokens as the reason, and the reason is used
                // as the bundle key; an empty reason falls back to "invalidPath".
                if (reason == null || reason.length() == 0) {
                    reason = "invalidPath";
                }
                // Backslashes are doubled and the result is HTML-encoded before going into the
                // message, so C:\a becomes C:\\a.
                String message = AssistanceLabelsBundle.getString(reason, Format.htmlEncode(startPath.replace("\\", "\\\\")));
                // The alert's listener does nothing, so closing the alert has no further effect.
                DialogBuilder.getInstance().showAlertDialog(null, message, MessageFactory.ICON_FAILURE, -1, -1, null, new Listener<MessageBoxEvent>() {

                    @Override
                    public void handleEvent(MessageBoxEvent be) {
                    }
                });
            }
        };
        // A null restriction is sent as an empty string.
        nativeShowChooserFolderDialog(startPath, restrict == null ? "" : restrict, folderChooserCallback.getJsCallback());

    }

    /**
     * Show a browser folder native dialog.
     * 
     * @param startDirectory
     *            The start directory to open.
     * @param restrict
     *            The restriction for folder path. (user folder,profile, etc..)
     * @param callback
     *            The folder chooser callback. (must be SimpleJavascriptCallback)
     */
    public native void nativeShowChooserFolderDialog(String startDirectory, String restrict, JavaScriptObject callback)
        /*-{
            var that = this;
            
            $wnd.showBrowserFolderChooserDialog(startDirectory, restrict, function(folder) {
                if (folder == null || folder == '' || folder == undefined) {
                    callback.onCancel();
                } else if (folder == ":error.browser:") {
                    callback.onError(":error.browser:");
                } else if (folder == ":error.invalid.path:") {
                    callback.onError(":error.invalid.path:");
                } else {
                    callback.onDone(folder);
                }
            });
        }-*/;

    /**
     * {@inheritDoc}
     * <p/>
     * In this kind of assistance, the overridden method does nothing.
     */
    @Override
    public void setDataSource(List<D> object) {
    }

    /**
     * {@inheritDoc}
     * <p/>
     * In this kind of assistance, the overridden method returns <code>null</code>.
     */
    @Override
    public List<D> getDataSource() {
        // There is no data source for this assistance, so callers get null.
        return null;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * In this kind of assistance, data selected is always the data getted from the label.
     */
    @Override
    public List<D> getDataSelected() {
        // The same list instance is reused and cleared on every call, including a list given to
        // setDataSelected. A list returned earlier changes on the next call.
        if (dataSelected == null) {
            dataSelected = new ArrayList<D>();
        }
        dataSelected.clear();
        // Builds the model lazily when a path was stored without one. An empty but non-null path
        // also reaches createModelData here.
        if (folderPath != null && dataLabelled == null) {
            dataLabelled = createModelData(folderPath);
        }
        if (dataLabelled != null) {
            dataSelected.add(dataLabelled);
        }
        return dataSelected;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * In this kind of assistance, this method only store the selected data but the selection data not display
     * information.
     */
    @Override
    public void setDataSelected(List<D> dataSelected) {
        this.dataSelected = dataSelected;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * In this kind of assistance, the overridden method only stores the selected data.
     */
    @Override
    public void setDataSelectedValue(List<D> dataSelected, List<D> dataValue) {
        this.dataSelected = dataSelected;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * In this kind of assistance, the overridden method does nothing.
     */
    @Override
    public void resetAssistance() {
    }

    /**
     * Create data for this assistance.
     * <p/>
     * This method needs to be overridden in order to create correctly the <D> parameterized object using correctly the
     * value. It is necessary to correctly continue the process, the labelled data and selected data won't have the
     * correct data type.
     * 
     * @param value
     *            The value used to create the correct data model.
     * @return The data value created byt the given value.
     * @throws UnsupportedOperationException
     */
    protected D createModelData(final String value) {
        // done() and getDataSelected() call this, so a subclass must override it before a folder
        // is chosen.
        throw new UnsupportedOperationException(
                "This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }

    /**
     * Create data for this assistance.
     * <p/>
     * This method needs to be overridden in order to create correctly the <D> parameterized object using correctly the
     * value. It is necessary to correctly continue the process, the labelled data and selected data won't have the
     * correct data type.
     * 
     * @param label
     *            The label of the data model.
     * @param value
     *            The value used to create the correct data model.
     * @return The data value created byt the given value.
     * @throws UnsupportedOperationException
     */
    protected D createModelData(final String label, final String value) {
        throw new UnsupportedOperationException(
                "This method must be overridden in order to create correctly the <D> parameterized object using correctly the value");
    }
}
