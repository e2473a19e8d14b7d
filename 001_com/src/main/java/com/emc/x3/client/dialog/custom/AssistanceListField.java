/*
 * Builds a two-pane selector: a filter input sits above a dual list whose left pane shows
 * sourceStore (available models) and whose right pane shows selectedStore (chosen models). Both
 * panes display each model's "label" property. dataSource and dataSelected keep the lists last
 * passed to the setters, and the stores are rebuilt from them. Double-click moves change only the
 * stores, so getDataSelected reads the selected store. Enter or the filter trigger calls
 * filterSource, which filters the source store by label. Before showing, models in dataSelected
 * are pruned from dataSource so a model is not listed in both panes.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.controller.column.D2AutomationDualListField;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class AssistanceListField<D extends ModelData> extends LayoutContainer {

    /**
     * These lists hold the models given to the setters and persist across store rebuilds. A null
     * argument leaves them unchanged.
     */
    protected final List<D> dataSource = new ArrayList<D>();
    protected final List<D> dataSelected = new ArrayList<D>();

    protected final ListStore<D> selectedStore;
    protected final ListStore<D> sourceStore;

    protected TriggerField<String> inputFilter;

    protected D2AutomationDualListField<D> dualLists;

    /**
     * Read only in initButtons, so changing it after the buttons are built does not add or remove
     * the Up and Down buttons.
     */
    protected boolean sorted = false;

    public AssistanceListField() {

        this.setHeight(175);
        this.setLayout(new BorderLayout());

        inputFilter = new TriggerField<String>() {
            @Override
            protected void onRender(Element target,
                                    int index) {
                super.onRender(target, index);
                // On touch clients, automatic correction and capitalization would alter the filter
                // text as it is typed.
                if (X3UserAgentUtils.isTouchClient()) {
                    // Disable autoCorrect and autoCapitalization
                    getInputEl().setElementAttribute("autocorrect", "off");
                    getInputEl().setElementAttribute("autocapitalize", "off");
                }

            }
        };
        inputFilter.setWidth(150);
        inputFilter.setTriggerStyle("x-form-filter-trigger");
        inputFilter.setId("filter-input");

        // Pruning before every show keeps models already chosen out of the available pane.
        this.addListener(Events.BeforeShow, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                removeSelectedFromSource();
            }
        });

        final Listener<ComponentEvent> listener = new Listener<ComponentEvent>() {
            public void handleEvent(ComponentEvent ce) {
                // The instanceof check ensures only a trigger field's value is used as the filter.
                if (ce.getComponent() instanceof TriggerField) {
                    filterSource((TriggerField<?>) ce.getComponent());
                }
            }
        };

        // Enter in the filter input runs the same filter as clicking its trigger.
        new KeyNav<ComponentEvent>(inputFilter) {
            public void onEnter(ComponentEvent ce) {
                if (ce.getComponent() instanceof TriggerField) {
                    filterSource((TriggerField<?>) ce.getComponent());
                }
            }
        };

        inputFilter.addListener(Events.TriggerClick, listener);

        final LayoutContainer lc = new LayoutContainer(new BorderLayout());
        final BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerLayoutData.setMargins(new Margins(10));
        add(lc, centerLayoutData);

        dualLists = new D2AutomationDualListField<D>() {
            /**
             * Remove Up/Down buttons if sorted
             */
            @Override
            protected void initButtons() {
                super.initButtons();
                if (sorted) {
                    buttonBar.remove((Widget) up);
                    buttonBar.remove((Widget) down);
                }
            }
        };
        dualLists.setMode(DualListField.Mode.INSERT);

        final LayoutContainer rowlc = new LayoutContainer();
        // The filter input sits in a 25-pixel-high north strip above the lists.
        lc.add(rowlc, new BorderLayoutData(Style.LayoutRegion.NORTH, 25));
        rowlc.add(inputFilter);
        lc.add(dualLists, new BorderLayoutData(Style.LayoutRegion.CENTER));

        final ListField<D> from = dualLists.getFromList();
        from.setDisplayField("label");

        sourceStore = new ListStore<D>();
        from.setStore(sourceStore);
        // Double-clicking in the left (available) pane moves its selected models to the right
        // pane.
        from.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                onDoubleClickRight(be);
            }
        });

        final ListField<D> to = dualLists.getToList();
        to.setDisplayField("label");

        selectedStore = new ListStore<D>();
        to.setStore(selectedStore);
        to.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                onDoubleClickLeft(be);
            }
        });

        dualLists.addListener(Events.Resize, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                // Widths are available only after rendering, so the filter input is matched to the
                // right list's width only once both are rendered.
                if (dualLists.getToList() != null && dualLists.getToList().isRendered() && inputFilter != null && inputFilter.isRendered()) {
                    inputFilter.setWidth(dualLists.getToList().getWidth());
                }
            }
        });
    }

    public List<D> getSelections() {
        return dualLists.getToField().getStore().getModels();
    }

    public DualListField<D> getDualLists() {
        return dualLists;
    }

    protected void onDoubleClickRight(BaseEvent be) {
        // Each selected model is removed from the source store, then all are appended to the
        // selected store and stay highlighted there. For example, selecting B and C in [A, B, C]
        // leaves [A] on the left and appends B and C on the right.
        final List<D> sel = dualLists.getFromField().getSelection();
        for (D model : sel) {
            sourceStore.remove(model);
        }
        sourceStore.commitChanges();
        selectedStore.add(sel);
        selectedStore.commitChanges();
        dualLists.getToList().getListView().getSelectionModel().setSelection(sel);
    }

    /**
     * Mirror of onDoubleClickRight. The models selected on the right are moved back to the left
     * pane and stay highlighted there.
     */
    protected void onDoubleClickLeft(BaseEvent be) {
        final List<D> sel = dualLists.getToList().getSelection();
        for (D model : sel) {
            selectedStore.remove(model);
        }
        selectedStore.commitChanges();
        sourceStore.add(sel);
        sourceStore.commitChanges();
        dualLists.getFromList().getListView().getSelectionModel().setSelection(sel);
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /**
     * Method that sets the model data of the available list.
     * 
     */
    @SuppressWarnings("unchecked")
    public void setDataSource(List<D> object) {
        // With a null argument the previous dataSource is kept, but the store is still rebuilt
        // from it.
        if (object != null) {
            dataSource.clear();
            dataSource.addAll(object);
        }
        if (sourceStore != null) {
            sourceStore.removeAll();
            // Committing after removeAll and again after add leaves the store with no pending
            // changes.
            sourceStore.commitChanges();
            sourceStore.add(dataSource);
            sourceStore.commitChanges();
        }
    }

    /**
     * Method that returns all the model data row which are in the available list
     * 
     */
    public List<D> getDataSource() {
        return dataSource;
    }

    /**
     * Method that returns all the model data row which are in the selected list
     * 
     */
    public List<D> getDataSelected() {
        // After construction the store exists, so the models returned reflect the user's moves
        // rather than the list last passed to setDataSelected.
        if (selectedStore != null) {
            return selectedStore.getModels();
        }
        return dataSelected;
    }

    /**
     * Method that set the model data at the selected field.
     * 
     */
    public void setDataSelected(List<D> object) {
        if (object != null) {
            dataSelected.clear();
            dataSelected.addAll(object);
        }
        if (selectedStore != null) {
            selectedStore.removeAll();
            selectedStore.commitChanges();
            selectedStore.add(dataSelected);
            selectedStore.commitChanges();
        }
    }

    public void filterSource(TriggerField<?> field) {
        // A null value is passed on as null; otherwise its toString text filters the source store
        // on the display field "label".
        sourceStore.filter(dualLists.getFromList().getDisplayField(), field.getValue() == null ? null : field.getValue().toString());
    }

    public void removeSelectedFromSource() {
        // This uses dataSelected, the last list set, not the store's current contents. For
        // example, a dataSource of [A, B, C] with [B] selected becomes [A, C]. The store is
        // rebuilt only when something was actually removed.
        if (!dataSelected.isEmpty() && !dataSource.isEmpty()) {
            boolean hasDataChanged = dataSource.removeAll(dataSelected);
            // Update the data source
            if (hasDataChanged && sourceStore != null) {
                sourceStore.removeAll();
                sourceStore.commitChanges();
                sourceStore.add(dataSource);
                sourceStore.commitChanges();
            }
        }
    }
}
