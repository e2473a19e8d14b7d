package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.option.Option;
import com.emc.x3.client.common.callback.FilterCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.FieldUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.controller.doclist.IDoclistController;
import com.emc.x3.client.services.browse.RpcAssistanceBrowseServiceAsync;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * This class defines the toolbar of document doclist.<br>
 * This toolbar filters the doclist by a property combo box and a filter text.
 * */
public class AssistanceBrowseDocumentDoclistToolbar extends ToolBar implements FilterCallback {

    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(
            AssistanceBrowseDocumentDoclistToolbar.class.getName(), "AssistanceMessages");

    private AssistanceBrowseDocumentDialog dialog;

    /** The filter property combo box */
    private ComboBox<ModelData> filterPropCombo;
    /** The doclist filter options Store */
    ListStore<ModelData> filterPropComboStore = null;
    /**
     * We need to keep track of previous filter prop combo value to discard events fired by the combo box when no
     * selection changes actually occur.
     */
    private String previousFilterPropComboValue;
    /** The filter trigger */
    private TriggerField<String> filterTrigger;
    /** The filter warning icon */
    private Html warningIcon;

    /** This doclist toolbar must be attached to a doclist */
    private final IDoclistController controller;

    @SuppressWarnings("unchecked")
    public AssistanceBrowseDocumentDoclistToolbar(AssistanceBrowseDocumentDialog dialog, IDoclistController controller,
            RpcAssistanceBrowseServiceAsync browserService) {
        this.dialog = dialog;
        this.controller = controller;

        setId("x3-assistance-browse-doclist-toolbar");
        addStyleName("x3-assistance-browse-doclist-toolbar");

        // Create the filter property combo
        filterPropCombo = new FilterComboBox<ModelData>();
        filterPropCombo.disableTextSelection(true);
        filterPropCombo.setLazyRender(false);
        filterPropCombo.setTypeAhead(false);
        filterPropCombo.setValueField("value"); //$NON-NLS-1$
        filterPropCombo.setDisplayField("label"); //$NON-NLS-1$
        // TriggerAction ALL lists every option when the trigger is clicked, whatever text is
        // typed.
        filterPropCombo.setTriggerAction(ComboBox.TriggerAction.ALL);

        if (filterPropComboStore != null) {
            this.initFilterPropCombo(filterPropComboStore);
        } else {

            // Starts with an empty store so the combo is usable while the options load;
            // getFilterPropName returns null until they arrive.
            this.initFilterPropCombo(null);

            final AssistanceBrowseDocumentDoclistToolbar toolbar = this;

            AsyncCallback<List<Option>> callback = new X3AsyncCallback<List<Option>>() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onSuccess(List<Option> options) {
                    // Arrives asynchronously; fills the combo and selects its first option.
                    toolbar.onGetDoclistFilterOptions(options);
                }
            };

            // Retrieve the filter options for the document doclist
            browserService.getDoclistFilterOptions(controller.getContainerUid(), callback);
        }
        final AssistanceBrowseDocumentDoclistToolbar parent = this;
        filterPropCombo.addListener(Events.Select, new Listener<FieldEvent>() {
            @Override
            public void handleEvent(FieldEvent e) {
                // Our filter prop combo has changed, apply the filter
                String currentValue = filterPropCombo.getValue().get("value"); //$NON-NLS-1$
                // Select also fires when the current option is picked again; comparing with the
                // last value avoids reloading the doclist when nothing changed.
                if (!currentValue.equals(previousFilterPropComboValue)) {
                    previousFilterPropComboValue = currentValue;

                    // by default we search for a word
                    filterTrigger.setEmptyText(labelsBundle.getString("filterByPropertyEmptyText",
                            (String) filterPropCombo.getValue().get("label")));
                    // The empty text is updated before the reload, so the prompt names the chosen
                    // property.
                    parent.onFilterChanged(currentValue);
                }
            }
        });

        this.add(filterPropCombo);

        // Create the filter trigger and initialise it with the listeners that handle filtering
        filterTrigger = new TriggerField<String>() {

            @Override
            protected void onRender(Element target, int index) {
                // The input element exists only after super.onRender, so the attributes are set
                // afterwards.
                super.onRender(target, index);
                // Turn off autocorrection and autocapitalization on touch devices
                // so that they do not interfere with the server-side filtering feature.
                if (X3UserAgentUtils.isTouchClient()) {
                    this.getInputEl().setElementAttribute("autocorrect", "off");
                    this.getInputEl().setElementAttribute("autocapitalize", "off");
                }
            }
        };
        filterTrigger.setId("x3-assistance-browse-doclist-filter");
        filterTrigger.addStyleName("x3-assistance-browse-doclist-filter");
        filterTrigger.setHideLabel(true);
        //by default we search for a word
        filterTrigger.setEmptyText(labelsBundle.getString("filterByPropertyEmptyText",
                labelsBundle.getString("propName")));
        filterTrigger.setTriggerStyle("x3-filter-trigger");
        filterTrigger.setValue("");

        // This toolbar is passed as the FilterCallback for the filter field.
        FieldUtils.addServerFilterListeners(filterTrigger, this, true);

        this.add(filterTrigger);

        // Create the warning icon that gets shown when the filter results set is known to be truncated
        warningIcon = new Html("<div class='x3-filter-warning'></div>");
        // Hide warning icon: it gets displayed when applying a filter
        warningIcon.hide();
        // Added last so it sits after the filter field; it stays hidden until showWarning.
        this.add(warningIcon);
    }

    /**
     * @return the filter text
     */
    public String getFilterText() {
        // filterTrigger.getValue() may return null
        String value = filterTrigger.getValue();
        // Never returns null, so callers can use the text directly.
        return value != null ? value : "";
    }

    /**
     * Clears up the filter field to reset filtering
     */
    public void clearFilterText() {
        filterTrigger.setValue("");
    }

    public String getFilterPropName() {
        // Null until the options arrive, or when the option list is empty.
        if (filterPropCombo.getValue() != null) {
            return filterPropCombo.getValue().get("value");
        } else {
            return null;
        }
    }

    /** Hides the warning icon */
    public void hideWarning() {
        // The tooltip is removed too, so the old result count does not linger.
        warningIcon.removeToolTip();
        warningIcon.hide();
    }

    /**
     * Displays the warning icon when a filter is applied and we know that the result set gets truncated
     * 
     * @param resultSetSize
     */
    public void showWarning(int resultSetSize) {
        // The size fills the message's placeholder as a decimal string.
        warningIcon.setToolTip(labelsBundle.getString("filterWarning", Integer.toString(resultSetSize)));
        warningIcon.show();
    }

    /** {@inheritDoc} */
    @Override
    public void onFilterChanged(String filter) {
        // reload the doclist of the dialog
        dialog.showDoclist(null, null, false);
    }

    /** {@inheritDoc} */
    @Override
    public void onFilterChangedWithOptions(String filter, List<Attribute> attributes) {
        // Attribute-based filter changes have no effect on this toolbar.
        return;
    }

    // PRIVATE METHODS

    /* Initialize filter property combo */
    private void initFilterPropCombo(ListStore<ModelData> store) {
        if (store == null) {
            // No selection and no previous value, so the first option the user picks always
            // applies a filter.
            filterPropCombo.setStore(new FilterListStore<ModelData>());
        } else {
            filterPropCombo.setStore(store);
            // The first option becomes the default property.
            filterPropCombo.setValue(store.getAt(0));
            if ((filterPropCombo.getValue() != null) && (filterPropCombo.getValue().get("value") != null)) {
                // Priming the previous value means re-selecting the default option does not reload
                // the doclist.
                previousFilterPropComboValue = filterPropCombo.getValue().get("value");
            }
        }
    }

    /* React to receiving filter options */
    private void onGetDoclistFilterOptions(List<Option> options) {
        // A fresh store replaces the empty one set in the constructor; options keep the order in
        // which they were received.
        filterPropComboStore = new FilterListStore<ModelData>();

        for (Option option : options) {
            BaseModelData data = new BaseModelData();
            // The option key is what the user sees; its value is the property name returned by
            // getFilterPropName.
            data.set("label", option.getKey()); //$NON-NLS-1$
            data.set("value", option.getValue()); //$NON-NLS-1$
            filterPropComboStore.add(data);
        }
        initFilterPropCombo(filterPropComboStore);
    }
}
