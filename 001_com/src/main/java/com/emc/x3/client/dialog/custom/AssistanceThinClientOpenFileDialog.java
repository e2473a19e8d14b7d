/*
 * Shows the browser's file chooser by clicking a page element found by its id, instead of any
 * dialog of its own; the constructor keeps that id and sets the inherited multiple flag.
 */
package com.emc.x3.client.dialog.custom;

import com.extjs.gxt.ui.client.data.ModelData;

public class AssistanceThinClientOpenFileDialog<D extends ModelData> extends AssistanceOpenFileDialog<D> {

    protected String inputFileElementId;

    public AssistanceThinClientOpenFileDialog(final String containerUid, final String inputFileElementId, final boolean multiple) {
        super(containerUid);
        this.multiple = multiple;
        this.inputFileElementId = inputFileElementId;
    }

    @Override
    public void show() {
        // The element with this id must already be in the page, because the native code clicks it
        // without checking for null.
        nativeShowFileChooserDialog(inputFileElementId);
    }

    /**
     * Show a browser file native dialog.
     * 
     * @param inputElementId
     *            The input element id to click.
     */
    protected native void nativeShowFileChooserDialog(final String inputElementId)/*-{
        $wnd.document.getElementById(inputElementId).click();
    }-*/;
}
