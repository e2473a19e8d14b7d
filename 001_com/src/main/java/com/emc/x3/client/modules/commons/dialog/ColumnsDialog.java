/*
 * Builds a modal column picker with an object-type combo on top and a dual list below. The right
 * list holds the chosen columns and the left list holds the columns still available for the picked
 * type. The right list is filled once from selectProxy when the dialog is built. Picking a type
 * loads srcProxy for that type and drops any option whose key is already on the right. Options
 * flagged fixed are kept on the right by the arrow buttons, dragging and double click. On OK the
 * right list's models are copied into data and the handleSaveSettings hook runs.
 */
package com.emc.x3.client.modules.commons.dialog;

import com.emc.d2fs.models.option.Option;
import com.emc.x3.client.controller.column.D2AutomationDualListField;
import com.emc.x3.client.dialog.X3Dialog;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.FilterListStore;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

public class ColumnsDialog extends X3Dialog {

    /**
     * Drop-down of object types; its selection drives srcLoader.
     */
    protected FilterComboBox<BeanModel> comboType;
    /**
     * The left side shows available columns backed by srcStore, and the right side shows chosen
     * ones backed by selStore.
     */
    protected D2AutomationDualListField<BeanModel> dualLists;
    /**
     * Only the OK handler fills this list, and it only appends, so it reflects the right list at
     * the moment OK was pressed.
     */
    private final List<BeanModel> data = new ArrayList<BeanModel>();
    private static X3ResourceBundle labelsBundle = 
            LabelsManagerClient.getInstance().getBundle(ColumnsDialog.class.getName(), "ColumnMessages");
    /**
     * Loads the available columns for one object type at a time; its load config carries the type
     * key.
     */
    private final ListLoader<ObjectTypeListLoadResult<BeanModel>> srcLoader;
    /**
     * typeStore feeds comboType, srcStore the left list and selStore the right list; each is bound
     * to its own loader.
     */
    private final ListStore<BeanModel> typeStore, srcStore, selStore;

    public ColumnsDialog(final DataProxy<List<Option>> typeProxy, final DataProxy<List<Option>> srcProxy, 
                         final DataProxy<List<Option>> selectProxy) {

        setHeadingHtml(labelsBundle.getString("customizeTitle"));
        setMinWidth(500);
        setMinHeight(300);
        setModal(true);
        setClosable(false);
        setBlinkModal(true);
        setLayout(new BorderLayout());
        setBodyBorder(false);
        setButtons(X3Dialog.OKCANCEL);
        setHideOnButtonClick(true);

        final ListLoader<ListLoadResult<BeanModel>> typeLoader = new BaseListLoader<ListLoadResult<BeanModel>>(typeProxy,
                new BeanModelReader());
        typeStore = new FilterListStore<BeanModel>(typeLoader);
        // Whenever the type data changes, the loaded models are copied into a fresh store without
        // a loader, and that store is given to the combo.
        typeStore.addStoreListener(new StoreListener<BeanModel>() {

            @Override
            public void storeDataChanged(StoreEvent<BeanModel> se) {
                FilterListStore<BeanModel> store = new FilterListStore<BeanModel>();
                store.add(se.getStore().getModels());
                comboType.setStore(store);
            }
        });
        comboType = new FilterComboBox<BeanModel>();
        comboType.setEmptyText(labelsBundle.getString("selectType"));
        comboType.setLoadingText(labelsBundle.getString("loadingType"));
        comboType.setDisplayField("value");
        comboType.setWidth(150);
        comboType.setStore(typeStore);
        comboType.setTypeAhead(true);
        comboType.setTriggerAction(ComboBox.TriggerAction.ALL);
        comboType.setId("type-comboBox");
        // Each drop-down row uses the option value both as its text and as its element id.
        String comboHtml = "<tpl for=\".\"><div class=x-combo-list-item id={value}>{value}</div></tpl>";
        comboType.setTemplate(comboHtml);


        comboType.addSelectionChangedListener(new SelectionChangedListener<BeanModel>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<BeanModel> se) {
                BeanModel model = se.getSelectedItem();
                // A cleared selection loads nothing, so the left list keeps its previous contents.
                if (model == null) {
                    return;
                }
                Object bean = model.getBean();
                if (bean instanceof Option) {
                    Option option = (Option) bean;
                    // The option key, not its shown value, names the type sent to the source
                    // proxy.
                    String typeName = option.getKey();
                    srcLoader.load(new BaseObjectTypeListLoadConfig(typeName));
                }
            }
        });

        LayoutContainer lc = new LayoutContainer(new BorderLayout());
        BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerLayoutData.setMargins(new Margins(10));
        add(lc, centerLayoutData);

        dualLists = new D2AutomationDualListField<BeanModel>() {

            @Override
            protected void onButtonAllLeft(IconButtonEvent be) {

                List<BeanModel> sel = toField.getStore().getModels();
                List<BeanModel> rem = new ArrayList<BeanModel>();
                // Do not remove selected items from right side, if they are fixed
                for (BeanModel model : sel) {
                    Object bean = model.getBean();
                    if (bean instanceof Option) {
                        if (((Option) bean).isFixed() != null && ((Option) bean).isFixed()) {
                            rem.add(model);
                        }
                    }
                }
                sel.removeAll(rem);
                toField.setSelection(sel);
                super.onButtonLeft(be);
            }

            @Override
            protected void onButtonLeft(IconButtonEvent be) {

                List<BeanModel> sel = toField.getSelection();
                List<BeanModel> rem = new ArrayList<BeanModel>();
                // Do not remove selected items from right side, if they are fixed
                for (BeanModel model : sel) {
                    Object bean = model.getBean();
                    if (bean instanceof Option) {
                        if (((Option) bean).isFixed() != null && ((Option) bean).isFixed()) {
                            rem.add(model);
                        }
                    }
                }
                sel.removeAll(rem);
                toField.setSelection(sel);
                super.onButtonLeft(be);
            }

            @Override
            protected void onRender(Element target, int index) {
                super.onRender(target, index);
                try {
                    // Dragging out of the right list runs the same filter on the dragged models,
                    // so a fixed item is not carried to the left.
                    getDragSourceToField().addDNDListener(new DNDListener() {
                        @Override
                        public void dragStart(DNDEvent e) {
                            ArrayList<BeanModel> sel = (ArrayList<BeanModel>) e.getData();
                            List<BeanModel> rem = new ArrayList<BeanModel>();

                            // Do not remove selected items from right side, if they are fixed
                            for (BeanModel model : sel) {
                                Object bean = model.getBean();
                                if (bean instanceof Option) {
                                    if (((Option) bean).isFixed() != null && ((Option) bean).isFixed()) {
                                        rem.add(model);
                                    }
                                }
                            }
                            sel.removeAll(rem);
                            e.setData(sel);
                            super.dragStart(e);
                        }
                    });

                    // Both list templates HTML-encode the display field into the id, title and
                    // text, and put the model's className on a span. selectLoader sets className
                    // for fixed options so they get their own style.
                    final String html =
                            "<tpl for=\".\"><div class='x-combo-list-item' role='option' id='{" +
                                    dualLists.getToField().getDisplayField() + ":htmlEncode}" +
                                    "' title='{" +
                                    dualLists.getToField().getDisplayField() + ":htmlEncode}'><span class=\"{className}\" style=\"inline:block\"/></span>" +
                                    "{" +
                                    dualLists.getToField().getDisplayField() + ":htmlEncode}</div></tpl>";
                    getToField().getListView().setTemplate(html);

                    final String htmlFrom =
                            "<tpl for=\".\"><div class='x-combo-list-item' role='option' id='{" +
                                    dualLists.getFromField().getDisplayField() + ":htmlEncode}" +
                                    "' title='{" +
                                    dualLists.getFromField().getDisplayField() + ":htmlEncode}'><span class=\"{className}\" style=\"inline:block\"/></span>" +
                                    "{" +
                                    dualLists.getFromField().getDisplayField() + ":htmlEncode}</div></tpl>";
                    getFromField().getListView().setTemplate(htmlFrom);
                    List<BeanModel> selModels = toField.getStore().getModels();
                    for (BeanModel model : selModels) {
                        model.toString();
                    }
                } catch (Exception e) {
                }
            }
        };

        // Dropped items are inserted at the drop position instead of being appended.
        dualLists.setMode(DualListField.Mode.INSERT);
        dualLists.setFieldLabel(labelsBundle.getString("attributeList"));
        dualLists.setId("column-picker");

        LayoutContainer rowlc = new LayoutContainer();
        // The combo sits in a 25-pixel north strip above the dual list.
        lc.add(rowlc, new BorderLayoutData(Style.LayoutRegion.NORTH, 25));
        rowlc.add(comboType);
        lc.add(dualLists, new BorderLayoutData(Style.LayoutRegion.CENTER));

        Button okButton = getButtonById(X3Dialog.OK);
        okButton.setId("ok-button");
        okButton.addListener(Events.OnClick, new Listener<ButtonEvent>() {

            @Override
            public void handleEvent(ButtonEvent be) {
                // Copies the right list at click time; handleSaveSettings then sees it through
                // getData.
                data.addAll(dualLists.getToList().getStore().getModels());
                handleSaveSettings();
                ColumnsDialog.this.hide();
            }
        });
        Button cancelButton = getButtonById(X3Dialog.CANCEL);
        cancelButton.setId("cancel-button");

        // The reader wraps each result with the object type taken from the load config, which must
        // be a BaseObjectTypeListLoadConfig.
        srcLoader = new BaseObjectTypeListLoader<ObjectTypeListLoadResult<BeanModel>>(
                srcProxy, new BeanModelReader() {
                @Override
                protected ListLoadResult<ModelData> newLoadResult(Object loadConfig, List<ModelData> models) {
                    return new BaseObjectTypeListLoadResult<ModelData>(models,
                            ((BaseObjectTypeListLoadConfig) loadConfig).getObjectType());
                }
            }) {

            @SuppressWarnings("rawtypes")
            @Override
            protected void onLoadSuccess(Object loadConfig, ObjectTypeListLoadResult<BeanModel> result) {

                // Filters the fresh source against the right list before the store sees it. For
                // each chosen model, the first source model with the same key is removed. With
                // "title" and "owner" on the right and "title", "size" loaded, the left list shows
                // only "size". Every bean on both sides is cast to Option.
                ListStore<BeanModel> destStore = dualLists.getToList().getStore();
                List<BeanModel> source = result.getData();
                List<BeanModel> dest = destStore.getModels();

                BeanModel beanToRemove = null;
                for (BeanModel modelDest : dest) {
                    beanToRemove = null;
                    for (BeanModel modelSrc : source) {
                        Object beanSrc = modelSrc.getBean();
                        Object beanDest = modelDest.getBean();
                        if (((Option) beanSrc).getKey().equals(((Option) beanDest).getKey())) {
                            beanToRemove = modelSrc;
                            break;
                        }
                    }
                    if (beanToRemove != null) {
                        source.remove(beanToRemove);
                    }
                }
                super.onLoadSuccess(loadConfig, result);
            }
        };
        ((BaseObjectTypeListLoader) srcLoader).setReuseLoadConfig(false);

        ListLoader<ListLoadResult<BeanModel>> selectLoader = new BaseListLoader<ListLoadResult<BeanModel>>(selectProxy,
                new BeanModelReader()) {
            @Override
            protected void onLoadSuccess(Object loadConfig, ListLoadResult<BeanModel> data) {

                // Before the right list is filled, sets the lock style class on fixed options and
                // an empty class on the rest.
                for (BeanModel model : data.getData()) {
                    if (model.getBean() instanceof Option) {
                        Boolean fixed = ((Option) model.getBean()).isFixed();
                        model.set("className", fixed != null && fixed ? "DocListLockByYou" : "");
                    }
                }
                super.onLoadSuccess(loadConfig, data);
            }
        };

        ListField<BeanModel> from = dualLists.getFromList();
        from.setDisplayField("value");
        srcStore = new FilterListStore<BeanModel>(srcLoader);
        from.setStore(srcStore);
        // Double-clicking a left item moves the selection to the right; the right list's
        // double-click handler below moves items back.
        from.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                onDoubleClickRight(be);
            }
        });

        ListField<BeanModel> to = dualLists.getToList();
        to.setDisplayField("value");
        selStore = new FilterListStore<BeanModel>(selectLoader);
        to.setStore(selStore);
        to.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                onDoubleClickLeft(be);
            }
        });

        // Fills the right list once, before any type is chosen.
        selectLoader.load();
        dualLists.addListener(Events.Resize, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                // Keeps the combo as wide as the right list once both are rendered.
                if (dualLists.getToList() != null && dualLists.getToList().isRendered())
                    if (comboType != null && comboType.isRendered())
                        comboType.setWidth(dualLists.getToList().getWidth());
            }
        });
    }

    /**
     * Returns the live list rather than a copy; it is empty until OK is pressed.
     */
    public List<BeanModel> getData() {
        return data;
    }

    @Override
    protected boolean preventHideMessageEvent() {
        return false;
    }

    /**
     * Hook for subclasses, called on OK after data has been filled; it does nothing here.
     */
    protected void handleSaveSettings() {
    }

    @Override
    protected void onRender(Element parent, int pos) {

        super.onRender(parent, pos);
    }

    protected void onDoubleClickRight(BaseEvent be) {

        // Removes each selected model from the available store, appends them all to the chosen
        // store and selects them there.
        List<BeanModel> sel = dualLists.getFromField().getSelection();
        for (BeanModel model : sel) {
            srcStore.remove(model);
        }
        selStore.add(sel);
        dualLists.getToList().getListView().getSelectionModel().setSelection(sel);
    }

    protected void onDoubleClickLeft(BaseEvent be) {

        // Fixed options stay on the right and are dropped from the move. Other options leave
        // selStore, are added to srcStore and become the left list's selection.
        List<BeanModel> sel = dualLists.getToList().getSelection();
        List<BeanModel> rem = new ArrayList<BeanModel>();

        // Do not remove selected item from right side, if it is fixed one
        for (BeanModel model : sel) {
            Object bean = model.getBean();
            if (bean instanceof Option) {
                if (((Option) bean).isFixed() != null && ((Option) bean).isFixed()) {
                    rem.add(model);
                } else {
                    selStore.remove(model);
                }
            }
        }
        sel.removeAll(rem);
        srcStore.add(sel);
     
        dualLists.getFromList().getListView().getSelectionModel().setSelection(sel);
        
    }
}
