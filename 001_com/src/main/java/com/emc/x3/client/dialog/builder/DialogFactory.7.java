package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.StopWatch;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.dialog.custom.X3GridView;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.SSBGridDragSource;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.ComponentPlugin;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnData;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.SSBGridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.SSBRowNumberer;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;
import java.util.List;
import java.util.logging.Logger;

public class DialogFactory implements XmlDialogConstants {
   private static final Logger LOG = Logger.getLogger(DialogFactory.class.getName());

   private final String uidFactory;
   private String selectionColor = null;

   /**
    * Customise the grid: view and resize listeners.
    * 
    * @param grid
    *           The grid to customise
    */
   private void initGrid(final SSBGrid<LabelledValueBean> grid) {
      X3GridView view = new X3GridView() {
         @Override
         public void focusCell(int rowIndex, int colIndex, boolean hscroll) {
            focusEnabled = false;
            super.focusCell(rowIndex, colIndex, hscroll);
         }

         @Override
         protected void processRows(int startRow, boolean skipStripe) {
            super.processRows(startRow, skipStripe);
         }

         @Override
         protected void onRowDeselect(int rowIndex) {
            com.google.gwt.dom.client.Element row = getTRRow(rowIndex);
            if (row != null) {
               fly(row).setStyleAttribute("background-color", null);
               fly(row).setStyleAttribute("color", null);
            }
            super.onRowDeselect(rowIndex);
         }

         @Override
         protected void onRowSelect(int rowIndex) {
            com.google.gwt.dom.client.Element row = getTRRow(rowIndex);
            if (row != null && selectionColor != null) {
               fly(row).setStyleAttribute("background-color", StyleUtils.fixColorCode(selectionColor));
               if (StyleUtils.isDarkColor(selectionColor)) {
                  fly(row).setStyleAttribute("color", "#FFFFFF");
               }
            }
            super.onRowSelect(rowIndex);
         }

         @Override
         protected void onColumnWidthChange(int column, int width) {
            super.onColumnWidthChange(column, width);
            handleGridColumnResize(this.grid, column, width);
         }

      };

      grid.setView(view);

      initListenerForGrid(grid);

   }

   /**
    * Customise the grid: columns, selection model, view...
    * 
    * @param grid
    *           The grid to customise
    * @param dataContent
    *           The rows of the grid.
    * @param colConfigs
    *           The columns of the grid.
    * @param plugins
    *           Additional plugins to add to the grid, may be null.
    */
   public void customizeGrid(SSBGrid<LabelledValueBean> grid, List<LabelledValueBean> dataContent, List<SSBColumnConfig> colConfigs,
      List<ComponentPlugin> plugins) {

      SSBRowNumberer rowNumbering = new SSBRowNumberer();
      rowNumbering.setFixed(false);
      rowNumbering.setResizable(true);
      colConfigs.add(0, rowNumbering);
      grid.addPlugin(rowNumbering);
      grid.setData("initEmptyRow", false);

      final SSBColumnModel cm = new SSBColumnModel(colConfigs);

      ListStore<LabelledValueBean> store = new ListStore<LabelledValueBean>();

      StopWatch.start("gridCustomizeGrid-addStoreValues");
      store.add(dataContent);
      StopWatch.end("gridCustomizeGrid-addStoreValues");

      // Initiate on the grid
      this.initGrid(grid);

      grid.reconfigure(store, cm);

      final SSBGridDragSource source = new SSBGridDragSource(grid);
      source.setGroup(grid.getId());

      final String uid = this.uidFactory;
      SSBGridSelectionModel<LabelledValueBean> sm = new SSBGridSelectionModel<LabelledValueBean>() {
         @Override
         protected void handleMouseClick(SSBGridEvent<LabelledValueBean> e) {
            super.handleMouseClick(e);

            if (isInput(e.getTarget()) || e.getTarget().getClassName().indexOf("x-form-trigger") != -1) {
               doFocusOnField(this.grid, e.getRowIndex(), e.getColIndex(), source, uid);
               this.grid.getSelectionModel().select(e.getDataIndex(), false);
            }
         }
      };
      sm.setSelectionMode(Style.SelectionMode.MULTI);
      grid.setSelectionModel(sm);
      grid.setBorders(true);
      grid.setColumnReordering(false);
      grid.setColumnLines(true);
      grid.setStripeRows(false);

      if (!colConfigs.isEmpty()) {
         GridUtils.setGridAutoColumnExpandOnLastVisible(grid);
      }
      grid.setAutoExpandMax((int) (XDOM.getViewportWidth() * (2 / (double) 2.5)));

      if (plugins != null) {
         for (final ComponentPlugin componentPlugin : plugins) {
            grid.addPlugin(componentPlugin);
         }
      }
      grid.addListener(Events.OnContextMenu, new Listener<SSBGridEvent<LabelledValueBean>>() {
         @Override
         public void handleEvent(SSBGridEvent<LabelledValueBean> be) {
            grid.getSelectionModel().select(be.getDataIndex(), false);
         }
      });

   }

   abstract class ListenerGridComponent implements Listener<BaseEvent> {
   }

   public static void doFocusOnField(SSBGrid grid, int rowIndex, int colIndex, final SSBGridDragSource dragSource) {
      doFocusOnField(grid, rowIndex, colIndex, dragSource, null);
   }

   private static void doFocusOnField(SSBGrid grid, int rowIndex, int colIndex, final SSBGridDragSource dragSource, String uid) {
      if (rowIndex == -1 || colIndex == -1) {
         return;
      }

      Widget widget = grid.getView().getWidget(rowIndex, colIndex);
      if ((widget != null) && (widget instanceof TextField)) {
         // Dragging stays off while the field has the focus
         dragSource.disable();

         if (uid == null) {
            LayoutContainer container = DialogBuilder.getInstance().getContainer();
            if (container != null && container instanceof Window) {
               ((Window) container).setFocusWidget(widget);
               ((Window) container).focus();
            } else {
               ((Field) widget).focus();
            }
         } else {
            ((Field) widget).focus();
         }
         ((Field) widget).addListener(Events.Blur, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
               dragSource.enable();
            }
         });
      }
   }
   
   // Grid Customize
   private static SSBGridCellRenderer<LabelledValueBean> BOOL_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         CheckBox checkBox = GridUtils.renderCheckBox(model, property, config, rowIndex, colIndex, store, grid);

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            checkBox.setEnabled(false);
         }
         return checkBox;

      }
   };

   private static SSBGridCellRenderer<LabelledValueBean> TEXT_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
         } else {
            return GridUtils.renderTextField(model, property, config, rowIndex, colIndex, store, grid);
         }

      }
   };

   private static SSBGridCellRenderer<LabelledValueBean> ICON_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         return GridUtils.renderIconLabelField(model, property, config, rowIndex, colIndex, store, grid);

      }
   };

   private static SSBGridCellRenderer<LabelledValueBean> DATE_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
         } else {
            return GridUtils.renderDateField(model, property, config, rowIndex, colIndex, store, grid);
         }

      }
   };

   private static SSBGridCellRenderer<LabelledValueBean> COMBO_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         if ((grid.getData("enabled") != null) && !(Boolean) grid.getData("enabled")) {
            return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
         } else {
            return GridUtils.renderComboBox(model, property, config, rowIndex, colIndex, store, grid);
         }

      }
   };

   private static SSBGridCellRenderer<LabelledValueBean> LABEL_RENDERER = new SSBGridCellRenderer<LabelledValueBean>() {
      public Object render(LabelledValueBean model, String property, SSBColumnData config, final int rowIndex, final int colIndex,
         final ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid, String id) {

         return GridUtils.renderLabelField(model, property, config, rowIndex, colIndex, store, grid);

      }
   };


   private static void initListenerForGrid(SSBGrid<LabelledValueBean> grid) {
      grid.addListener(Events.ColumnResize, listenerGridColumResize);
      grid.addListener(Events.Resize, listenerGridColumResize);
   }

   private static Listener<SSBGridEvent<LabelledValueBean>> listenerGridColumResize = new Listener<SSBGridEvent<LabelledValueBean>>() {
      public void handleEvent(SSBGridEvent<LabelledValueBean> be) {
         if (Events.ColumnResize.equals(be.getType())) {
            handleGridColumnResize(be.getGrid(), be.getColIndex(), be.getWidth());
         } else if (Events.Resize.equals(be.getType())) {
            handleGridResize(be.getGrid());
         }
      }
   };

   private static void handleGridColumnResize(SSBGrid<? extends ModelData> grid, int colIndex, int colWidth) {
      if (colIndex == -1) {
         return;
      }
      for (int i = 0; i < grid.getStore().getCount(); i++) {
         if (grid.getView().getWidget(i, colIndex) != null && (grid.getView().getWidget(i, colIndex) instanceof BoxComponent)) {
            ((BoxComponent) grid.getView().getWidget(i, colIndex)).setWidth(colWidth - 10);
         }

      }
   }

   public static void handleGridResize(SSBGrid<? extends ModelData> grid) {
      int count = grid.getColumnModel().getColumnCount();
      for (int i = 0; i < grid.getStore().getCount(); i++) {
         for (int j = 0; j < count; j++) {
            if (grid.getView().getWidget(i, j) != null && (grid.getView().getWidget(i, j) instanceof BoxComponent)) {
               ((BoxComponent) grid.getView().getWidget(i, j)).setWidth(grid.getColumnModel().getColumnWidth(j) - 10);
            }

         }
      }
   }

   @Override
   public String toString() {
      return super.toString() + (uidFactory != null ? "-" + uidFactory : "");
   }

   /**
    * Returns whether the is_file attribute of the node is "true".
    */
   private boolean getFileNodeValue(Node nodeObj) {
      LOG.fine("getFileNodeValue");
      boolean isFileSize = false; // default value
      if (null != nodeObj) {
         final NamedNodeMap map = nodeObj.getAttributes();
         if (null != map) {
            final Node conditionEnabled = map.getNamedItem("is_file");
            if (null != conditionEnabled) {
               if (conditionEnabled.getNodeValue().equalsIgnoreCase("true")) {
                  isFileSize = true;
               }
            }
         }
      }
      LOG.fine("isFileSize" + isFileSize);

      return isFileSize;
   }
}
