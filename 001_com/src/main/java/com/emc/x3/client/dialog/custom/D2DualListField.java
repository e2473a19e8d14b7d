/*
 * Presents a two-list picker of labelled values: a source list on the left and a selected list on
 * the right, each backed by its own list store and drawn by a template that shows the label.
 * Double-clicking moves the highlighted items from one store to the other and keeps them
 * highlighted in the list they land in. setDataSource and setDataSelected copy the given items
 * into backing lists and reload the matching store. Before the field is shown, source items also
 * in the selected backing list are dropped. After each store addition, a short timer rewrites
 * tooltips for labels containing an apostrophe.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.x3.client.dialog.builder.LabelledValueBean;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

public class D2DualListField extends DualListField<LabelledValueBean> {

  protected final ListStore<LabelledValueBean> selectedStore;
  protected final ListStore<LabelledValueBean> sourceStore;
  /**
   * Backing copies of the last lists passed to setDataSource and setDataSelected; the stores are
   * reloaded from them.
   */
  protected final List<LabelledValueBean> dataSource;
  protected final List<LabelledValueBean> dataSelected;

  protected boolean sorted = false;

  public D2DualListField() {
    super();
    this.setHeight(300);
    this.setWidth(400);
    dataSource = new ArrayList<LabelledValueBean>();
    dataSelected = new ArrayList<LabelledValueBean>();

    // Runs before each show, so items passed to setDataSelected are pruned from the source list
    // before the user sees both lists.
    addListener(Events.BeforeShow, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        removeSelectedFromSource();
      }
    });

    ListField<LabelledValueBean> from = getFromList();
    from.setDisplayField("label");
    String htmlFrom = "";
    sourceStore = new ListStore<LabelledValueBean>();
    from.setStore(sourceStore);
    sourceStore.addListener(Store.Add, new Listener<StoreEvent<ModelData>>() {
      @Override
      public void handleEvent(StoreEvent<ModelData> be) {
        // Refresh item titles once the added items have been rendered
        Timer timer = new Timer() {
          @Override
          public void run() {
            handleApostrophe(null);
          }
        };
        // Delayed by 200 ms so the list view has rendered the new rows before handleApostrophe
        // scans the whole field for item divs.
        timer.schedule(200);
      }
    });

    // Each row shows the HTML-encoded label and repeats it in single-quoted id and title
    // attributes; handleApostrophe resets the title from the text for rows whose label holds an
    // apostrophe.
    htmlFrom =
        "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
            + from.getDisplayField() + ":htmlEncode}' title='{" + from.getDisplayField()
            + ":htmlEncode}'>{" + from.getDisplayField() + ":htmlEncode}</div></tpl>";

    from.setTemplate(htmlFrom);
    from.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
      @Override
      public void handleEvent(BaseEvent be) {
        D2DualListField.this.onDoubleClickLeft(be);
      }
    });

    ListField<LabelledValueBean> to = getToList();
    to.setDisplayField("label");
    selectedStore = new ListStore<LabelledValueBean>();
    to.setStore(selectedStore);
    selectedStore.addListener(Store.Add, new Listener<StoreEvent<ModelData>>() {
      @Override
      public void handleEvent(StoreEvent<ModelData> se) {
        // Refresh item titles once the added items have been rendered
        Timer timer = new Timer() {
          @Override
          public void run() {
            handleApostrophe(null);
          }
        };
        timer.schedule(200);
      }
    });

    String htmlTo =
        "<tpl for=\".\"><div class='x-combo-list-item {className}' role='option' id='{"
            + to.getDisplayField() + ":htmlEncode}' title='{" + to.getDisplayField()
            + ":htmlEncode}'>{" + to.getDisplayField() + ":htmlEncode}</div></tpl>";

    to.setTemplate(htmlTo);

    to.getListView().addListener(Events.DoubleClick, new Listener<BaseEvent>() {
      @Override
      public void handleEvent(BaseEvent be) {
        D2DualListField.this.onDoubleClickRight(be);
      }
    });
  }

  /**
   * Returns the current contents of the right-hand store in store order, not the dataSelected
   * backing list.
   */
  public List<LabelledValueBean> getSelections() {
    return getToField().getStore().getModels();
  }


  public DualListField<LabelledValueBean> getDualLists() {
    return this;
  }

  /**
   * Moves the items highlighted in the right-hand list back to the source store; the selection
   * list is read before removal and reused both for the add and to highlight the items again.
   */
  protected void onDoubleClickRight(BaseEvent be) {
    List<LabelledValueBean> sel = getToList().getSelection();
    for (LabelledValueBean model : sel) {
      selectedStore.remove((LabelledValueBean) model);
    }
    selectedStore.commitChanges();
    sourceStore.add(sel);
    sourceStore.commitChanges();

    // Keep the moved items selected in the target list
    getFromList().getListView().getSelectionModel().setSelection(sel);
  }

  /**
   * Mirror of onDoubleClickRight: highlighted source items are removed one by one, then appended
   * together to the selected store and highlighted there.
   */
  protected void onDoubleClickLeft(BaseEvent be) {
    List<LabelledValueBean> list = new ArrayList<LabelledValueBean>();
    List<LabelledValueBean> sel = getFromField().getSelection();
    for (LabelledValueBean model : sel) {
      sourceStore.remove((LabelledValueBean) model);
      list.add((LabelledValueBean) model);
    }
    sourceStore.commitChanges();
    selectedStore.add(sel);
    selectedStore.commitChanges();

    // Keep the moved items selected in the target list
    getToList().getListView().getSelectionModel().setSelection(sel);
  }

  public void setSorted(boolean sorted) {
    this.sorted = sorted;
  }

  @SuppressWarnings("unchecked")
  public void setDataSource(List<LabelledValueBean> object) {
    if (object != null) {
      dataSource.clear();
      dataSource.addAll(object);
    }

    if (sourceStore != null) {
      sourceStore.removeAll();
      sourceStore.commitChanges();
      sourceStore.add(dataSource);
      sourceStore.commitChanges();
    }
  }

  public List<LabelledValueBean> getDataSource() {
    return dataSource;
  }

  public List<LabelledValueBean> getDataSelected() {
    if (selectedStore != null) {
      return selectedStore.getModels();
    }
    return dataSelected;
  }

  @SuppressWarnings("unchecked")
  public void setDataSelected(List<LabelledValueBean> object) {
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

  public void removeSelectedFromSource() {
    // Skipped when either list is empty; otherwise the store is rebuilt only if at least one
    // source entry equal to a selected entry was removed.
    if (!dataSelected.isEmpty() && !dataSource.isEmpty()) {
      boolean hasDataChanged = dataSource.removeAll(dataSelected);

      if (hasDataChanged && sourceStore != null) {
        sourceStore.removeAll();
        sourceStore.commitChanges();
        sourceStore.add(dataSource);
        sourceStore.commitChanges();
      }
    }
  }

  @Override
  protected void onRender(Element target, int index) {
    super.onRender(target, index);
    if (target != null) {
      handleApostrophe(target);
    }
  }

  /**
   * Walks every div under the given element, or under this field's element when null, and copies
   * the visible text into the title of list-item divs whose text contains an apostrophe, so a row
   * showing it's done gets the title it's done.
   */
  protected void handleApostrophe(Element element) {
    if (element == null)
      element = this.getElement();
    NodeList<com.google.gwt.dom.client.Element> divs = element.getElementsByTagName("div");
    if (divs != null) {
      for (int i = 0; i <= divs.getLength(); i++) {
        com.google.gwt.dom.client.Element ele = divs.getItem(i);
        if (ele != null && ele.getInnerText() != null && !ele.getInnerText().isEmpty()) {
          if (ele.getInnerText().contains("'") && ele.getClassName().contains("x-combo-list-item"))
            ele.setTitle(ele.getInnerText());
        }
      }
    }
  }
}
