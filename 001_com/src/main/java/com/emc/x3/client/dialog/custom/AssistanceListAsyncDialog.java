/*
 * Extends the assistance dual-list dialog so that its source options are fetched through a
 * dialog's retrieval call rather than held only locally. Once setRetrieverAsyncOptions supplies
 * the dialog and field, filtering stores the filter text on the field, masks the components and
 * requests the options. When the request completes, it rebuilds the source from the field's
 * "xmlIsland" data minus the selected models, then applies the local filter. With loadOnOpening
 * set, showing the dialog triggers this fetch, and hiding clears the cached data and the source
 * store. updateTruncationWarning records whether the last load was complete; when a load at
 * opening returned everything with no filter, later filtering stays local.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.dialog.IDialog;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Automation Dual Lists for Assistance that retrieves its source options asynchronously
 * and can load them at opening.
 *
 */
public class AssistanceListAsyncDialog<D extends ModelData> extends AssistanceListDialog<D> implements IAssistanceDialog<D> {

    private static final Logger LOG = Logger.getLogger(AssistanceListAsyncDialog.class.getName());
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(AssistanceListAsyncDialog.class.getName(), "AssistanceMessages");

    /**
     * Stays null until setRetrieverAsyncOptions runs. While it or the dialog is null, filterSource
     * falls back to purely local filtering.
     */
    protected Field<D> field = null;
    protected boolean loadOnOpening = false;
    /**
     * Set only by updateTruncationWarning. Together with loadOnOpening it lets filterSource skip
     * the remote fetch.
     */
    protected boolean hasCompleteResults = false;

    protected Html truncationWarningIcon;

    public AssistanceListAsyncDialog() {
        this.addListener(Events.BeforeShow, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                if (loadOnOpening) {
                    // avoid loop
                    loadOnOpening = false;
                    // With loadOnOpening false, !(loadOnOpening && hasCompleteResults) is true. A
                    // set field and dialog therefore always fetch remotely at opening, even when
                    // earlier results were complete.
                    AssistanceListAsyncDialog.this.filterSource(AssistanceListAsyncDialog.this.inputFilter);
                    loadOnOpening = true;
                }

            }
        });

        this.addListener(Events.Hide, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                if (field != null) {
                    // Clearing the cached options and the store on hide means the next opening
                    // starts from fresh data.
                    field.setData("xmlIsland", null);
                }
                AssistanceListAsyncDialog.this.sourceStore.removeAll();
            }
        });
    }

    /**
     * Adds a hidden warning icon beside the filter input. updateTruncationWarning calls this
     * lazily the first time it runs without an icon.
     */
    public void enableTruncationWarning() {
        inputFilter.setEmptyText(labelsBundle.getString("filterEmptyText"));
        inputFilter.setTriggerStyle("x3-filter-trigger");
        // Add a warning
        truncationWarningIcon = new Html("");
        truncationWarningIcon.addStyleName("x3-filter-warning");
        truncationWarningIcon.hide();
        inputFilterContainer.add(truncationWarningIcon);
    }

    public void filterSource(final TriggerField<?> inputField) {
        // only filter locally when the complete results were already loaded at opening
        if (field != null && dialog != null && !(loadOnOpening && hasCompleteResults)) {
            // mark as filtered
            field.setData("isFilteredFromAssistance", true);
            field.setData("filterFromAssistance", inputField.getValue());
            // set the callback
            final SimpleCallback simpleCallback = new SimpleCallback() {
                @Override
                public void onError(final Throwable t) {
                    // On error only the mask is removed, so the source list keeps its previous
                    // contents.
                    unmaskComponents();
                }

                @Override
                public void onDone() {
                    unmaskComponents();
                    // mark as not filtered (not to hide selected models)
                    field.setData("isFilteredFromAssistance", false);
                    StopWatch.start("assistanceFilterSource-removeSelectedFromSource", LOG);
                    // Copying the cached list keeps the removals below from altering the list
                    // stored on the field.
                    List<D> source = new ArrayList<D>((List<D>) field.getData("xmlIsland"));
                    List<D> selected = getDataSelected();
                    // List.remove matches by equals and drops one occurrence per selected model.
                    // For example, a source of [A, B, C] with [B] selected becomes [A, C].
                    for (D model : selected) {
                        source.remove(model);
                    }
                    StopWatch.end("assistanceFilterSource-removeSelectedFromSource");
                    setDataSource(source);
                    // The fresh data then goes through the local label filter. Subclasses can
                    // override onFilterSource to change this final step.
                    onFilterSource(inputField);
                }
            };

            // fetch the source data
            maskComponents();
            // Components are masked before the request, and both callback paths unmask them.
            dialog.retrieveFieldOptionsData(field, simpleCallback);

        } else {
            // for supertype call
            super.filterSource(inputField);
        }
    }

    public void setLoadOnOpening(final boolean loadOnOpening) {
        this.loadOnOpening = loadOnOpening;
    }

    public void setRetrieverAsyncOptions(final IDialog dialog, final Field<D> field) {
        this.field = field;
        this.dialog = dialog;
    }

    /**
     * for subclass to override
     */
    public void onFilterSource(final TriggerField<?> inputField) {
        super.filterSource(inputField);
    }

    public void updateTruncationWarning(final int truncatedResultSetSize) {
        // Create the warning icon
        if (truncationWarningIcon == null) {
            enableTruncationWarning();
        }
        // For example, a count of 40 marks the results as incomplete and shows a tooltip built
        // from "40".
        if (truncatedResultSetSize > 0) {
            hasCompleteResults = false;
            truncationWarningIcon.setToolTip(labelsBundle.getString("filterWarning", Integer.toString(truncatedResultSetSize)));
            truncationWarningIcon.show();
        } else {
            // Results count as complete only when nothing was truncated and no filter text was
            // applied. A filtered load is a subset, so filtering it locally later could miss
            // options.
            hasCompleteResults = inputFilter != null && StringUtils.isNullOrEmpty(inputFilter.getValue());
            truncationWarningIcon.hideToolTip();
            truncationWarningIcon.hide();
        }
    }

}
