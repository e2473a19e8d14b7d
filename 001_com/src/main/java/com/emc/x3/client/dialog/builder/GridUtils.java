/*
 * Static helpers for an editable grid whose rows are LabelledValueBean models and whose cells hold
 * form components built by the render methods below. Each column's settings live in one options
 * map, stored in the grid data under COL_OPTIONS and keyed by the column property. Per-cell
 * overrides sit in the same map, keyed by the cell component id. A row model keeps its cell data
 * under keys such as "value_N", where N is the numeric suffix of a column id of the form
 * "column_<property>_<N>". Change listeners on each cell write edits back into its model. An
 * enabled grid without fixed rows keeps one trailing empty row, which grows the grid when the user
 * edits it; the lookup helpers usually leave it out, and the context menu inserts and deletes rows
 * while shifting per-cell value lists and renumbering row labels.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.MapUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.X3UserAgentUtils;
import com.emc.x3.client.dialog.custom.DateTimeField;
import com.emc.x3.client.dialog.custom.FilterComboBox;
import com.emc.x3.client.dialog.custom.FilterListStore;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.settings.SettingsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.Settings;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.ListModelPropertyEditor;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnData;
import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.extjs.gxt.ui.client.widget.grid.SSBGridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.SSBGridView;
import com.extjs.gxt.ui.client.widget.grid.SSBRowNumberer;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * All utils methods for grid.
 */
public abstract class GridUtils implements XmlDialogConstants {

	private static final Logger LOG = Logger.getLogger(GridUtils.class.getName());

	/**
	 * The labels used in the grid.
	 */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(GridUtils.class.getName(), "GridMessages");

	/**
	 * The labels used in the assistances combos.
	 */
	private static X3ResourceBundle assistanceLabelsBundle = LabelsManagerClient.getInstance().getBundle(GridUtils.class.getName(), "AssistanceMessages");

	/** The col id of the gxt col number of the grid. */
	public static final String GRID_GXT_COL_NUMBER_ID = "numberer";

	/**
	 * Grid data key holding a Boolean: whether the trailing empty row is currently in the store.
	 * resetGrid and setGridEnabled write it; setGridEnabled and removeEmptyRows read it to decide
	 * whether to add or remove that row.
	 */
	public static final String INIT_EMPTY_ROW = "initEmptyRow";

	/**
	 * Grid data key holding the text of rows deleted from a "row_based" grid. Entries are joined
	 * by U+00A6 and each entry is "value", then U+00AC, then the identifying field value.
	 */
	public static final String ROWS_REMOVED = "remove";

	/**
	 * Grid data key holding a Map from column property to that column's option map. Render methods
	 * also look up per-cell state overrides in the same map, keyed by a cell component id such as
	 * "<id>_<row>_<N>".
	 */
	public static final String COL_OPTIONS = "column_options";

	/**
	 * Column ids have the form "column_<property>_<N>". For example, "column_name_3" gives
	 * property "name" and index 3. Ids without this prefix, such as the row numberer's, are not
	 * treated as data columns.
	 */
	public static final String COL_PREFIX_ID = "column_";

	/**
	 * Row model key prefix for a cell's display label. The column index suffix is appended, so
	 * column 3 uses "label_3".
	 */
	public static final String LABEL_PREFIX_ID = "label_";

	/**
	 * Row model key prefix for a per-cell read-only flag. createCell sets it only when the cell is
	 * read-only.
	 */
	public static final String READONLY_PREFIX_ID = "readonly_";

	/**
	 * Row model key prefix for a CSS style name that renderIconLabelField adds to the cell label.
	 */
	public static final String ICON_PREFIX_ID = "icon_";

	/**
	 * Row model key prefix for a cell's stored value. The Change listeners of every rendered field
	 * update it.
	 */
	public static final String VALUE_PREFIX_ID = "value_";

	/**
	 * Row model key prefix for a cell's mapped value. renderLabelField shows it when the value is
	 * not found in the column's value list, and renderDateField passes it on when setting the
	 * field.
	 */
	public static final String MAPPEDVALUE_PREFIX_ID = "mappedvalue_";

	/**
	 * Get all components inside a grid.
	 *
	 * @param grid The grid.
	 * @return All components inside cells.
	 */
	public static Map<String, Component> getGridComponents(SSBGrid<LabelledValueBean> grid) {
		// Leaves out the trailing empty row whenever the grid is enabled and has no fixed rows.
		return getGridComponents(grid, false);
	}

    /**
     * Scans every view cell column by column and returns the row of the first cell whose component
     * equals the given one, or -1 when none matches. With withEmptyRow false, the trailing empty
     * row is not searched, so a component in that row also gives -1.
     */
    public static int findRowIndexFromComponentOnSameRow(SSBGrid<LabelledValueBean> grid,
                                                         Component component, boolean withEmptyRow) {
        int rowIndex = -1;
        final int columnCount = grid.getColumnModel().getColumnCount();
        ListStore<LabelledValueBean> store = grid.getStore();
        int rowCount = store.getCount();
        Boolean fixedRows = (Boolean) grid.getData("fixedrows");
        // The last store row is the hidden trailing empty row only for an enabled grid without
        // fixed rows, so only then is it dropped from the count.
        if (!withEmptyRow && isGridEnabled(grid) && (fixedRows == null || !fixedRows)) {
            rowCount--;
        }
        SSBGridView view = (SSBGridView) grid.getView();
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                Widget widget = (Widget) view.getWidget(j, i);
                if (widget instanceof Component) {
                    if (((Component)widget).equals(component)) {
                        rowIndex = j;
                        return rowIndex;
                    }
                }
            }
        }
        return rowIndex;
    }

    /**
     * Collects the cell components that carry "dependencies" data; renderComboBox sets this from
     * the column options. Order is column by column, then top to bottom. The trailing empty row is
     * always skipped here, because there is no withEmptyRow switch.
     */
    public static List<Component> getGridComponentsHavingDependencies(SSBGrid<LabelledValueBean> grid) {
        List<Component> components = new ArrayList<Component>();
        final int columnCount = grid.getColumnModel().getColumnCount();
        ListStore<LabelledValueBean> store = grid.getStore();
        int rowCount = store.getCount();
        Boolean fixedRows = (Boolean) grid.getData("fixedrows");
        if (isGridEnabled(grid) && (fixedRows == null || !fixedRows)) {
            rowCount--;
        }
        SSBGridView view = (SSBGridView) grid.getView();
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                Widget widget = (Widget) view.getWidget(rowIndex, columnIndex);
                if (widget instanceof Component) {
                    Component component = (Component) widget;
                    String dependencies = (String) component.getData("dependencies");
                    if (dependencies != null) {
                        components.add(component);
                    }
                }
            }
        }
        return components;
    }

	/**
	 * Get all components inside a grid.
	 *
	 * @param grid The grid.
	 * @param withEmptyRow Get components inside empty row.
	 * @return All components inside cells.
	 */
	public static Map<String, Component> getGridComponents(SSBGrid<LabelledValueBean> grid, boolean withEmptyRow) {
		// Keys the map by component id. Render methods give cells ids of the form
		// "<id>_<row>_<N>", so each cell normally has its own entry; a second component with the
		// same id replaces the first.
		Map<String, Component> components = new HashMap<String, Component>();
		final int columnCount = grid.getColumnModel().getColumnCount();
		ListStore<LabelledValueBean> store = grid.getStore();
		int rowCount = store.getCount();
		Boolean fixedRows = (Boolean) grid.getData("fixedrows");
		if (!withEmptyRow && isGridEnabled(grid) && (fixedRows == null || !fixedRows)) {
			// one more here that is hidden
			rowCount--;
		}
		SSBGridView view = (SSBGridView) grid.getView();
		// Walks every view column, including any row numberer column. Only cells whose widget is a
		// Component are collected.
		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				Widget widget = (Widget) view.getWidget(j, i);
				if (widget instanceof Component) {
					components.put(((Component)widget).getId(), (Component) widget);
				}
			}
		}
		return components;
	}

	/**
	 * Get Component from Grid Cell with his position row/col always + 1.
	 *
	 * @param grid
	 *            The grid.
	 * @param colIndex
	 *            a col index.
	 * @param rowIndex
	 *            a row index.
	 *
	 * @return The Component.
	 */
	public static Component getGridComponentByRowAndColIndex(SSBGrid<LabelledValueBean> grid, int colIndex, int rowIndex) {
		// The caller's colIndex leaves out the row numberer column. The pre-increment in the
		// condition shifts it to a view index before the bounds check. Example: with three view
		// columns, colIndex 1 reads view column 2, while colIndex 2 becomes 3, fails the check and
		// returns null. A model must also exist at rowIndex.
		Component comp = null;
		final int columnCount = grid.getColumnModel().getColumnCount();
		// colIndex 0 is the gxt RowNumber column.
		if (++colIndex > -1 && rowIndex > -1 && colIndex < columnCount && grid.getStore().getAt(rowIndex) != null) {
			SSBGridView view = (SSBGridView) grid.getView();
			Widget widget = (Widget) view.getWidget(rowIndex, colIndex);
			if (widget instanceof Component) {
				comp = (Component) widget;
			}
		}
		return comp;
	}

	/**
	 * Get all components on one level inside one column.
	 *
	 * @param grid The grid.
	 * @param colIndex The col index.
	 * @return Components list in the col.
	 */
	public static List<Component> getGridComponentsByColumn(SSBGrid<LabelledValueBean> grid, int colIndex) {
		return getGridComponentsByColumn(grid, colIndex, false);
	}

	/**
	 * Get all components on one level inside one column.
	 *
	 * @param grid The grid.
	 * @param colIndex The col index.
	 * @param withEmptyRow Get components inside empty row.
	 *
	 * @return Components list in the col.
	 */
	public static List<Component> getGridComponentsByColumn(SSBGrid<LabelledValueBean> grid, int colIndex, boolean withEmptyRow) {
		// Here colIndex is a view column index, numberer included, and is not shifted. The result
		// is an empty list when colIndex is -1 or not below the column count.
		List<Component> components = new ArrayList<Component>();
		if (colIndex != -1 && colIndex < grid.getColumnModel().getColumnCount()) {
			ListStore<LabelledValueBean> store = grid.getStore();
			int rowCount = store.getCount();
			Boolean fixedRows = (Boolean) grid.getData("fixedrows");
			if (!withEmptyRow && isGridEnabled(grid) && (fixedRows == null || !fixedRows)) {
				// one more here that is hidden
				rowCount--;
			}
			SSBGridView view = (SSBGridView) grid.getView();
			// Cells are visited top to bottom, so list position matches row index only while every
			// row has a component in this column. validateValue in renderComboBox compares list
			// positions with row indexes.
			for (int i = 0; i < rowCount; i++) {
				Widget widget = (Widget) view.getWidget(i, colIndex);
				if (widget != null && widget instanceof Component) {
					components.add((Component) widget);
				}
			}
			return components;
		} else {
			return components;
		}
	}

	/**
	 * Get all components from a row inside a grid.
	 *
	 * @param grid The grid.
	 * @param rowIndex The row index.
	 * @return All components inside a row.
	 */
	public static List<Component> getGridComponentsByRow(SSBGrid<LabelledValueBean> grid, int rowIndex) {
		// Returns the components of one row in column order, trailing empty row included. A
		// rowIndex of -1 or at least the store count gives an empty list.
		List<Component> components = new ArrayList<Component>();
		final int columnCount = grid.getColumnModel().getColumnCount();
		ListStore<LabelledValueBean> store = grid.getStore();
		if (rowIndex != -1 && rowIndex < store.getCount()) {
			SSBGridView view = (SSBGridView) grid.getView();
			for (int i = 0; i < columnCount; i++) {
				Widget widget = (Widget) view.getWidget(rowIndex, i);
				if (widget != null && widget instanceof Component) {
					components.add((Component) widget);
				}
			}
			return components;
		} else {
			return components;
		}
	}

	/**
	 * Set all components enabled inside a grid.
	 *
	 * @param grid
	 *            The grid.
	 * @param enabled
	 *            Enabled or not.
	 */
	public static void setGridComponentEnabled(SSBGrid<LabelledValueBean> grid, boolean enabled) {
		// components are not disabled one by one, only the view is refreshed
		if (grid.isViewReady()) {
			(grid.getView()).refresh(true);
		}
	}

    /**
     * Compares colId with the property part of each column id and sets the renderer on the first
     * match only. A null or empty colId changes nothing.
     */
    public static void setColumnRenderer(SSBGrid<LabelledValueBean> grid, String colId, SSBGridCellRenderer<LabelledValueBean> renderer){
        if (StringUtils.isNullOrEmpty(colId)) { return; }
        SSBColumnModel cm = grid.getColumnModel();
        for (SSBColumnConfig cf : cm.getColumns()){
            String columnId = cf.getId();
            String property = GridUtils.getColumnProperty(columnId);
            if (property.equals(colId)){
                cf.setRenderer(renderer);
                break;
            }
        }
    }

	/**
	 * Set Column hidden for a Grid using its id.
	 *
	 * @param grid The grid.
	 * @param colId The column id.
	 * @param hidden
	 */
    public static void setGridColumnHidden(SSBGrid<LabelledValueBean> grid, String colId, boolean hidden) {
        // Changes nothing in the column model. It only writes "initVisible" and "visible" into the
        // column options, which render methods copy into each cell's "visible" data. colId may be
        // a full column id or a bare property, because getColumnProperty leaves ids without the
        // prefix unchanged. Nothing happens when the column has no options.
        if (StringUtils.isNullOrEmpty(colId)) { return; }
        Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
        String property = getColumnProperty(colId);
        Map<String, Object> options = null;
        if (colOptions != null && colOptions.containsKey(property)) {
            options = colOptions.get(property);
        }
        if (options != null) {
            options.put("initVisible", !hidden);
            options.put("visible", !hidden);
        }
    }

    /**
	 * Set Column visible for a Grid Column.
	 *
	 * @param grid The grid.
	 * @param colIndex the colIndex
	 * @param visible
	 */
	public static void setGridColumnVisible(SSBGrid<LabelledValueBean> grid, int colIndex, boolean visible) {
		// Hides or shows the column in the model by its model index, keeps the auto-expand column
		// on a visible column, and may then reset the column's values.
		grid.getColumnModel().setHidden(colIndex, !visible);
        // set auto col expand to the last visible column when the expanded column is hidden
        if (grid.getAutoExpandColumn() != null) {
            SSBColumnModel cm = grid.getColumnModel();
            int ci = cm.getIndexById(grid.getAutoExpandColumn());
            // Moves auto-expand when the expanded column itself is hidden, or when a column to its
            // right is shown. Example: expand column at index 2 and column 4 shown; the last
            // visible column now takes the auto-expand, and the view is laid out again.
            if ( ((!visible) && colIndex == ci) || ((visible) && colIndex > ci) ) {
                if (GridUtils.setGridAutoColumnExpandOnLastVisible(grid)) { grid.getView().layout(); }
            }
        }
        // The trailing empty row is included, so its cell also supplies the column options when it
        // is the only row. The options are found through the first cell's field name, and
        // reinit_visible set to true makes hiding reset every value in the column.
        List<Component> components = getGridComponentsByColumn(grid, colIndex, true);
		if (!components.isEmpty()) {
			Map<String, Object> options = getOptions(grid, components.get(0));
            Object reinit = options.get("reinit_visible");
            if (!visible && reinit != null && ((Boolean) reinit)) {
                DialogFactory.resetColumnFieldValue(grid, colIndex);
            }
		}
	}

    /**
     * Set the auto expand column on the last visible column.
     *
     * @param grid
     * @return true if a visible column was found
     */
    public static boolean setGridAutoColumnExpandOnLastVisible(SSBGrid<LabelledValueBean> grid) {
        // Searches from the rightmost column leftwards and skips hidden columns and the row
        // numberer. When every data column is hidden, it returns false and leaves the auto-expand
        // setting unchanged.
        SSBColumnModel cm = grid.getColumnModel();
        List<SSBColumnConfig> columns = cm.getColumns();
        for (int i = columns.size() - 1; i >= 0; i--) {
            SSBColumnConfig cc = columns.get(i);
            if (!cc.isHidden() && !(cc instanceof SSBRowNumberer)) {
                grid.setAutoExpandColumn(cc.getId());
                return true;
            }
        }
        return false;
    }

	/**
	 * Set if a column is required for a Grid Column.
	 *
	 * @param grid The grid.
	 * @param colIndex
	 * @param required
	 */
	public static void setGridColumnRequired(SSBGrid<LabelledValueBean> grid, int colIndex, boolean required) {
		// Marks the column required by appending a span with the x3-field-required class to its
		// header HTML, and unmarks it by cutting the header at that span. Example: "Name" becomes
		// "Name<span …>&nbsp;</span>", and removal gives back "Name". The indexOf check keeps
		// repeated calls from adding a second marker. Columns with a null or empty header are left
		// alone.
		SSBColumnModel cm = grid.getColumnModel();
		SSBColumnConfig column = cm.getColumn(colIndex);
		if (column != null && !StringUtils.isNullOrEmpty(column.getHeaderHtml())) {
			String header = column.getHeaderHtml();
			int pos = header.indexOf("<span class='x3-field-required'");
			if (required && pos == -1) {
				cm.setColumnHeader(colIndex, (header + "<span class='x3-field-required' style='background-position: 5px 44%; display:inline-block; width:10px'>&nbsp;</span>"));
			} else if (!required && pos != -1) {
				cm.setColumnHeader(colIndex, header.substring(0, pos));
			}
		}
	}

	/**
	 * Set Column enabled for a Grid Column.
	 *
	 * @param grid The grid.
	 * @param colIndex
	 * @param enabled
	 */
	public static void setGridColumnEnabled(SSBGrid<LabelledValueBean> grid, int colIndex, boolean enabled) {
		// Enables or disables every Field in the column, trailing empty row included, and touches
		// only fields whose state differs.
		List<Component> components = getGridComponentsByColumn(grid, colIndex, true);
		for (Component component : components) {
			if (component instanceof Field && component.isEnabled() != enabled) {
				((Field<?>) component).setEnabled(enabled);
			}
		}
		// reinit_enabled set to true in the column options makes disabling reset all values of the
		// column.
		if (!components.isEmpty()) {
			Map<String, Object> options = getOptions(grid, components.get(0));
            Object reinit = options.get("reinit_enabled");
            if (!enabled && reinit != null && ((Boolean) reinit)) {
                DialogFactory.resetColumnFieldValue(grid, colIndex);
            }
		}
		// if col is disabled set the required flag to false
		if (!enabled) {
			// Disabling also removes the header's required marker. Enabling does not add it back.
			setGridColumnRequired(grid, colIndex, false);
		}
	}

	/**
	 * Check all row in grid and remove empty rows.
	 *
	 * @param grid
	 */
	public static void removeEmptyRows(SSBGrid<LabelledValueBean> grid) {
		// Walks rows from the bottom up, so removing a row never shifts the indexes still to be
		// checked. A row counts as empty when every cell component's value is null or blank after
		// trimming, which also holds for a row with no components. Every row component is cast to
		// Field.
		boolean removed = false;
		int rowCount = grid.getStore().getCount();
		// The trailing empty row is itself empty and is removed by the loop. The flag read here
		// lets it be added back afterwards.
		Boolean hadEmptyRow = grid.getData(INIT_EMPTY_ROW) != null && ((Boolean) grid.getData(INIT_EMPTY_ROW));
		for (int rowIndex = rowCount - 1; rowIndex >= 0; rowIndex--) {
			List<Component> rowComponents = getGridComponentsByRow(grid, rowIndex);
			List<Boolean> rowEmpties = new ArrayList<Boolean>();
			for (Component rowComponent : rowComponents) {
				String value = DialogFactory.getFieldValue((Field<?>) rowComponent);
				if (StringUtils.isNullOrEmptyTrimmed(value)) {
					rowEmpties.add(true);
				}
			}
			// The counts match only when every component reported an empty value.
			if (rowEmpties.size() == rowComponents.size()) {
				// the row is empty, we should remove it from the grid store
				LOG.finest("Row " + rowIndex + " is empty, we should remove it from the grid store");
				grid.getStore().remove(rowIndex);
				removed = true;
			}
		}
		// Adds back exactly one trailing empty row, numbered after the remaining rows, and only
		// when at least one row was removed.
		if (removed && hadEmptyRow) {
			// at least one row was removed and finally, since we had an empty row, we need to re-add this one.
			grid.getStore().add(initGridEmptyRow(grid));
		}
	}

	/**
	 * Reset the grid
	 *
	 * @param grid
	 */
	public static void resetGrid(SSBGrid<LabelledValueBean> grid) {
		// Does nothing while the grid has no "enabled" data. Otherwise the store is cleared. An
		// enabled grid without fixed rows then gets one fresh empty row, labelled "1", and the
		// flag is set. A disabled grid gets the flag cleared. An enabled grid with fixed rows is
		// only cleared.
		Boolean fixedRows = (Boolean) grid.getData("fixedrows");
		Boolean isEnabled = grid.getData("enabled");
		if (isEnabled != null) {
			grid.getStore().removeAll();
		}
		if (isEnabled != null && isEnabled && (fixedRows == null || !fixedRows)) {
			grid.getStore().add(initGridEmptyRow(grid));
			grid.setData(INIT_EMPTY_ROW, true);
		} else if (isEnabled != null && !isEnabled) {
			grid.setData(INIT_EMPTY_ROW, Boolean.valueOf(false));
		}
	}

	/**
	 * Set Grid enabled
	 *
	 * @param grid
	 * @param enabled
	 */
	public static void setGridEnabled(SSBGrid<LabelledValueBean> grid, boolean enabled) {
		// Records the new state, refreshes the view on a real state change, and adds or removes
		// the trailing empty row to match.
		LOG.finer("setGridEnabled of " + grid.getId() + " = " + enabled);
		// context menu is only managed for grids without fixed rows
		Boolean fixedRows = (Boolean) grid.getData("fixedrows");
		if (fixedRows == null || !fixedRows) {
			setContextMenu(grid, enabled);
		}
		Boolean isEnabled = grid.getData("enabled");
		// always set the grid enabled property
		grid.setData("enabled", enabled);
		// Refreshes only when the state flips from a previously recorded value. The first call,
		// with no recorded state, does not refresh.
		if ((isEnabled != null && isEnabled && !enabled) || (isEnabled != null && !isEnabled && enabled)) {
			setGridComponentEnabled(grid, enabled);
		}
		// Adds the empty row only when the flag is explicitly false; a grid that never had the
		// flag gets no row here. Fixed-row grids never get one.
		if (enabled && (grid.getData(INIT_EMPTY_ROW) != null && !((Boolean) grid.getData(INIT_EMPTY_ROW)))
            && (fixedRows == null || !fixedRows)) {
			grid.getStore().add(initGridEmptyRow(grid));
			grid.setData(INIT_EMPTY_ROW, true);
		} else if (!enabled && (grid.getData(INIT_EMPTY_ROW) != null && (Boolean) grid.getData(INIT_EMPTY_ROW))) {
			// Relies on the empty row being the last store row. Example: three data rows plus the
			// empty row make four, and index 3 is removed.
			grid.getStore().remove(grid.getStore().getCount() - 1);
			grid.setData(INIT_EMPTY_ROW, false);
		}
		// remember that the grid was enabled at least once
		if (enabled) {
			grid.setData("enabled_ever", true);
		}
	}

	/**
	 * Check if was ever enabled (set to true)
	 *
	 * @param grid
	 * @return false if it never happened, true otherwise
	 */
	public static boolean isGridEnabledEver(SSBGrid<LabelledValueBean> grid) {
		// Returns the current enabled state when "enabled_ever" is missing or true. An explicit
		// false returns false whatever the current state.
		Boolean enabled = grid.getData("enabled_ever");
		if (enabled == null) {
			LOG.finer("GRID doesn't have XML_ATTR_ENABLED_EVER and thus checking for XML_ATTR_ENABLED");
			return isGridEnabled(grid);
		} else if (enabled) {
			LOG.finer("GRID's XML_ATTR_ENABLED_EVER == TRUE and thus checking XML_ATTR_ENABLED value");
			return isGridEnabled(grid);
		}
		LOG.finer("GRID's XML_ATTR_ENABLED_EVER == FALSE");
		return enabled;
	}

	/**
	 * Check if the grid is enabled
	 *
	 * @param grid
	 * @return true if it's enabled.
	 */
	public static boolean isGridEnabled(SSBGrid<LabelledValueBean> grid) {
		// "&&" binds tighter than "||", so recorded "enabled" data wins, and the widget's own
		// enabled state is used only when no data was recorded.
		Boolean enabled = grid.getData("enabled");
		return enabled == null && grid.isEnabled() || enabled != null && enabled;
	}

	/**
	 * Empty the store values of the column of a component.
	 *
	 * @param grid
	 * @param component
	 */
	public static void emptyGridStoreColumn(SSBGrid<LabelledValueBean> grid, Component component) {
		// The column index comes from the field name, matched against the column ids, and is the
		// id's numeric suffix used in the model keys. Label and value are cleared in every row
		// except the last; a single-row store is left unchanged.
		int colIndex = getColumnIndex(grid.getColumnModel(), ((Field<?>) component).getName());
		if (colIndex == -1)
			return;
        /* do not empty last line that is the empty line */
        for (int rowIndex = 0; rowIndex < grid.getStore().getCount() - 1; rowIndex++) {
            updateGridStoreWithCellValue(grid, rowIndex, colIndex, null);
        }
	}

	/**
	 * Create an empty row line for grid.
	 *
	 * @param grid
	 * @return the empty row
	 */
	public static LabelledValueBean initGridEmptyRow(SSBGrid<LabelledValueBean> grid) {
		// Targets the index just past the last row, so the new row's label is the current count
		// plus one. The bean is returned, not added; the caller adds it.
		return initGridEmptyRow(grid, grid.getStore().getCount());
	}

	/**
	 * When we add a new option on a combo we need to store it locally
	 *
	 * @param grid
	 * @param component
	 * @param lbv
	 */
	public static void updateGridStoreComponent(SSBGrid<LabelledValueBean> grid, Component component, LabelledValueBean lbv) {
        // The row is searched without the trailing empty row, so a component in that row gives -1
        // on an enabled grid without fixed rows, and nothing is stored.
        int rowIndex = findRowIndexFromComponentOnSameRow(grid, component, false);
		int colIndex = getColumnIndex(grid.getColumnModel(), ((Field<?>) component).getName());
		if (colIndex == -1 || rowIndex == -1)
			return;
		updateGridStoreWithCellValue(grid, rowIndex, colIndex, lbv);
	}

	/**
	 * update the grid store
	 *
	 * @param grid
	 * @param rowIndex
	 * @param columnIndex
	 * @param lbv
	 */
	public static void updateGridStoreWithCellValue(SSBGrid<LabelledValueBean> grid, int rowIndex, int columnIndex,
			LabelledValueBean lbv) {
		// Rows out of range are ignored. columnIndex is the column id suffix used in the model
		// keys, not a view position. A null bean clears both label and value to "".
		if (rowIndex >= grid.getStore().getCount() || rowIndex < 0) {
			return;
		}
		LabelledValueBean lb = grid.getStore().getAt(rowIndex);
		if (lb != null) {
			lb.set(LABEL_PREFIX_ID + columnIndex, lbv != null ? lbv.getLabel() : "");
			lb.set(VALUE_PREFIX_ID + columnIndex, lbv != null ? lbv.getValue() : "");
		}
	}

	/**
	 * When we change the value in local we need to fill the new grid store cell
	 *
	 * @param lbean
	 * @param rowIndex
	 * @param colIndex
	 * @param mapAttributes
	 */
	public static void createCell(LabelledValueBean lbean, int rowIndex, int colIndex, Map<String, Object> mapAttributes) {
		// The cell attributes come from a column options map. Label and value default to "";
		// read-only, mapping_value and icon are written only when present and, for read-only, only
		// when true. rowIndex is used only for the guard and the log.
		if (lbean == null || colIndex < 0 | rowIndex < 0) {
			return;
		}
		String cellLabel = MapUtils.getAttribute(mapAttributes, "label");
		String cellValue = MapUtils.getAttribute(mapAttributes, "value");
		boolean isCellReadOnly = MapUtils.getBooleanAttribute(mapAttributes, "readonly");
		if (isCellReadOnly) { lbean.set(READONLY_PREFIX_ID + colIndex, isCellReadOnly); }
		lbean.set(LABEL_PREFIX_ID + colIndex, cellLabel != null ? cellLabel : "");
		lbean.set(VALUE_PREFIX_ID + colIndex, cellValue != null ? cellValue : "");

		String cellMappingValue = MapUtils.getAttribute(mapAttributes, "mapping_value");
		if (cellMappingValue != null) {
			lbean.set(MAPPEDVALUE_PREFIX_ID + colIndex, cellMappingValue);
		}

		String cellIcon = MapUtils.getAttribute(mapAttributes, "icon");
		if (cellIcon != null) {
			lbean.set(ICON_PREFIX_ID + colIndex, cellIcon);
		}
		LOG.finer("Value for Cell at position Row: " + rowIndex + " Col: " + colIndex);
		LOG.finer("Label: " + cellLabel + " Value: " + cellValue + " Icon: " + cellIcon + " MappedValue: " + cellMappingValue);
	}

	/**
	 * Create an empty row line for grid at a given position.
	 *
	 * @param grid
	 * @param targetedIndex
	 *
	 * @return the empty row
	 */
	public static LabelledValueBean initGridEmptyRow(SSBGrid<LabelledValueBean> grid, int targetedIndex) {
		// Builds a new row model from the column options, so option "label" and "value" entries
		// act as the default content of new cells. Columns whose id has no "column_" prefix, such
		// as the numberer, are skipped because their index is -1. The bean is not added to the
		// store here.
		SSBColumnModel cm = grid.getColumnModel();
		List<SSBColumnConfig> configs = cm.getColumns();
		SSBColumnConfig config = null;
		LabelledValueBean lb = new LabelledValueBean("", "");
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		for (int i = 0; i < configs.size(); i++) {
			config = configs.get(i);
			String property = config.getId();
			int columnIndex = getColumnIndex(property);
			if (columnIndex != -1) {
                // add cell label and value
                if(colOptions != null && colOptions.containsKey(property)) {
                    createCell(lb, targetedIndex, columnIndex, colOptions.get(property));
                } else {
                    lb.set(LABEL_PREFIX_ID + columnIndex, "");
                    lb.set(VALUE_PREFIX_ID + columnIndex, "");
                }
			}
		}
        /* do not remove newRow if you are not on the last
           line otherwise label and value will be wrong */
		if (targetedIndex == grid.getStore().getCount() && targetedIndex > 0) {
			LabelledValueBean previousRow = grid.getStore().getAt(grid.getStore().getCount() - 1);
			if (previousRow != null) {
				previousRow.remove("newRow");
			}
		}
		// Row numbers are one-based: targetedIndex 0 gives label and value "1". The menu handlers
		// later parse these strings as integers to renumber rows.
		targetedIndex++;
		lb.set("label", String.valueOf(targetedIndex));
		lb.set("value", String.valueOf(targetedIndex));
		lb.set("newRow", true);
		return lb;
	}

	/**
	 * @param grid
	 * @param enabled
	 */
	public static void setContextMenu(final SSBGrid<LabelledValueBean> grid, boolean enabled) {
		// Each call with enabled true builds a new menu with insert and delete items. With enabled
		// false, the grid's menu is removed.
		if (enabled) {
			SelectionListener<MenuEvent> MenuListenerInsert = new SelectionListener<MenuEvent>() {

				@Override
				public void componentSelected(MenuEvent ce) {
					// Without a selection, insertIndex stays -1, which later makes the insert land
					// at index 0 of a non-empty store.
					LabelledValueBean lastSelection = grid.getSelectionModel().getSelectedItem();
					int insertIndex = -1;
					if (lastSelection != null) {
						insertIndex = grid.getStore().indexOf(lastSelection);
					}
					// Inserts after the selected row unless that row is the last one, which is the
					// trailing empty row. Selecting the last row, or an empty store, appends
					// instead. Example: four rows with row 1 selected; the new row goes to index 2
					// with label "3".
					if (grid.getStore().getCount() > 0 && insertIndex < grid.getStore().getCount() - 1) {
                        /* insert after the selected row and shift the values of the following rows down */
                        LabelledValueBean lb = initGridEmptyRow(grid, insertIndex + 1);
                        SSBGridView view = (SSBGridView) grid.getView();
                        final int colSize = grid.getColumnModel().getColumnCount();
                        // Copies each cell's value list, through getAllValues and setAllValues,
                        // from row i-1 to row i. It works from the bottom up, so every list is
                        // read before it is overwritten.
                        for (int i = grid.getStore().getCount() - 1; i >= insertIndex + 1; i--) {
                            for (int j = 0; j < colSize; j++) {
                                Widget widget = (Widget) view.getWidget(i-1, j);
                                Widget widget1 = (Widget) view.getWidget(i, j);
                                if (widget != null && widget instanceof Component && widget1 != null && widget1 instanceof Component ) {
                                    setAllValues((Component) (widget1), grid, getAllValues((Component) (widget), grid));
                                }
                            }
                        }
                        // After the insert, every following row's label and value number is raised
                        // by one. In the example, the rows now at indexes 3 and 4 go from "3","4"
                        // to "4","5".
                        grid.getStore().insert(lb, insertIndex + 1);
                        // update on Store
                        LabelledValueBean lastLb = null;
                        for (int i = insertIndex + 2; i < grid.getStore().getCount(); i++) {
                            lastLb = grid.getStore().getAt(i);
                            lastLb.set("label", String.valueOf(Integer.parseInt((lastLb.getLabel())) + 1));
                            lastLb.set("value", String.valueOf(Integer.parseInt((lastLb.getValue())) + 1));
                        }
                        (grid.getView()).refresh(true);
					} else {
						LabelledValueBean lb = initGridEmptyRow(grid);
						grid.getStore().add(lb);
					}

					// The delete handler disables its item once the store is empty, and an insert
					// enables the clicked item again.
					if (!ce.getComponent().isEnabled()) {
						ce.getComponent().enable();
					}
				}
			};
			MenuItem menuInsert = new MenuItem(labelsBundle.getString("insertRow"), MenuListenerInsert);

			SelectionListener<MenuEvent> MenuListenerDelete = new SelectionListener<MenuEvent>() {

				@Override
				public void componentSelected(MenuEvent ce) {
					// With no selection deleteIndex is -1. The selected last row, the trailing
					// empty row, is never deleted.
					LabelledValueBean lastSelection = grid.getSelectionModel().getSelectedItem();
					int deleteIndex = -1;
					if (lastSelection != null) {
						deleteIndex = grid.getStore().indexOf(lastSelection);
					}
					// the last line can not be removed
					if (deleteIndex != grid.getStore().getCount() - 1) {
						// only one line left: reset its cells instead of removing it
						if (grid.getStore().getCount() == 1) {
                            // When only one row is left, its fields are reset through
                            // DialogFactory, using the menu event's index, instead of the row
                            // being removed.
                            DialogFactory.resetRowFieldValue(grid, ce.getIndex());
						} else if (deleteIndex != -1){
                            // Handles every selected row in turn. The index is looked up again for
                            // each one because earlier removals shift the rows.
                            List<LabelledValueBean> selections = grid.getSelectionModel().getSelection();
                            for (LabelledValueBean labelledValueBean : selections) {
                                deleteIndex = grid.getStore().indexOf(labelledValueBean);
                                List<Component> rowComponents = getGridComponentsByRow(grid, deleteIndex);
								// Row-based grids record each deleted row's identifying value in
								// ROWS_REMOVED, appending after a U+00A6 separator when text is
								// already there. Example: an existing entry for A followed by the
								// deletion of row B gives entry A, U+00A6, then "value", U+00AC,
								// "B".
								if (grid.getData("row_based") != null && ((Boolean) grid.getData("row_based"))){
                                    final StringBuilder remove = new StringBuilder();
                                    if (!StringUtils.isNullOrEmpty((String) grid.getData(ROWS_REMOVED))){
                                        remove.append((String) grid.getData(ROWS_REMOVED));
                                        remove.append("\u00a6");
                                    }
                                    // the field at index 1 identifies the row
                                    if (!rowComponents.isEmpty()) {
                                        String rowValue = DialogFactory.getFieldValue( (Field<?>) rowComponents.get(1));
                                        remove.append("value").append("\u00ac").append(rowValue);
                                        grid.setData(ROWS_REMOVED, remove.toString());
                                    }
								}
                                // delete the line in Grid and move up the other rows
                                SSBGridView view = (SSBGridView) grid.getView();
                                final int colSize = grid.getColumnModel().getColumnCount();
                                // Moves each cell's value list up one row, working top to bottom,
                                // so that row i's list replaces row i-1's before row i is itself
                                // overwritten.
                                for (int i = deleteIndex + 1; i < grid.getStore().getCount(); i++) {
                                    for (int j = 0; j < colSize; j++) {
                                        Widget widget = (Widget) view.getWidget(i, j);
                                        Widget widget1 = (Widget) view.getWidget(i-1, j);
                                        if (widget != null && widget instanceof Component && widget1 != null && widget1 instanceof Component ) {
                                            setAllValues((Component) (widget1), grid, getAllValues((Component) (widget), grid));
                                        }
                                    }
                                }

                                // remove the selected row.
                                grid.getStore().remove(labelledValueBean);
                                // now update locally
                                LabelledValueBean lastLb = null;
                                // Rows from the removed position down are renumbered by one.
                                // Example: deleting the row at index 1 of "1","2","3","4" leaves
                                // "1","2","3".
                                for (int i = deleteIndex; i < grid.getStore().getCount() ; i++) {
                                    lastLb = grid.getStore().getAt(i);
                                    lastLb.set("label", String.valueOf(Integer.parseInt((lastLb.getLabel())) - 1));
                                    lastLb.set("value", String.valueOf(Integer.parseInt((lastLb.getValue())) - 1));
                                }
                                (grid.getView()).refresh(true);
                                /* evaluate after remove, if parameter is enabled */
                                DialogBuilder dialogBuilderInstance = (DialogBuilder) grid.getData("DialogBuilderInstance");
                                // When the EVALUATE_GRID_DELETE setting is "true" (any case;
                                // default "false"), the conditions of each component of the
                                // removed row, captured before removal, are evaluated through the
                                // DialogBuilder stored in the grid data.
                                String enableGridEvaluate = SettingsManagerClient.getSetting(Settings.EVALUATE_GRID_DELETE, "false");
                                LOG.info("enableGridEvaluate-->" + enableGridEvaluate);
                                if ("true".equalsIgnoreCase(enableGridEvaluate)) {
                                    for (int i = 0; i < rowComponents.size(); i++) {
                                        Component rowComponent = rowComponents.get(i);
                                        dialogBuilderInstance.evalConditions(rowComponent);
                                    }
                                }
                            }
                        }
					}
                    // Runs after either branch, so the delete item is disabled whenever the store
                    // ends up empty.
                    if (grid.getStore().getCount() == 0) {
						ce.getComponent().disable();
					}
				}
			};
			MenuItem menuDelete = new MenuItem(labelsBundle.getString("deleteRow"), MenuListenerDelete);
			Menu menuCtx = new Menu();
			menuCtx.add(menuInsert);
			menuCtx.add(menuDelete);
			grid.setContextMenu(menuCtx);
		} else {
			grid.setContextMenu(null);
		}
	}

	/**
	 * Get the property column.
	 *
	 * @param col The ssbcolumnmodel
	 * @param colIndex The column index
	 * @return The property column.
	 */
	public static String getColumnProperty(SSBColumnModel col, int colIndex) {
        // Looks up the column id at that model position and returns its property part.
        return getColumnProperty(col.getColumnId(colIndex));
	}

    /**
     * Get the property column.
     *
     * @param property The column id
     * @return The property of the column.
     */
    public static String getColumnProperty(String property) {
        // Returns the text between "column_" and the last underscore. Example:
        // "column_first_name_2" gives "first_name", because only the last underscore separates the
        // index. An id without the prefix, such as "numberer", comes back unchanged. A prefixed id
        // needs an underscore and index after the property, or the substring bounds are invalid.
        if (property.indexOf(COL_PREFIX_ID) != -1) {
            property = property.substring(property.indexOf(COL_PREFIX_ID) + COL_PREFIX_ID.length(), property.lastIndexOf("_"));
        }
        return property;
    }

	/**
	 * Get the Index column from the property.
	 *
	 * @param property
	 * @return The column index
	 */
	public static int getColumnIndex(String property) {
		// Parses the text after the last underscore of a prefixed id. Example: "column_name_3"
		// gives 3. A non-numeric suffix or an unprefixed id gives -1.
		int columnIndex = -1;
		if (property.indexOf(COL_PREFIX_ID) != -1) {
			String sColIndex = property.substring(property.lastIndexOf("_") + 1);
			try {
				columnIndex = Integer.parseInt(sColIndex);
			} catch (NumberFormatException e) {
				// do nothing
			}
		}
		return columnIndex;
	}

	/**
	 * Get the Index column from the property.
	 *
	 * @param col The ssbcolumnmodel
	 * @param property
	 * @return The column index
	 */
	public static int getColumnIndex(SSBColumnModel col, String property) {
        // Either branch leaves a name without the prefix unchanged, and a full column id is cut
        // down to its property. The result is the id suffix of the first column with that
        // property, or -1.
        property = (property.indexOf(COL_PREFIX_ID) == -1 && property.lastIndexOf("_") >=  COL_PREFIX_ID.length()) ? property : getColumnProperty(property);
        return getColumnIndexPosition(col, property);
	}

    /**
     * Returns the numeric suffix parsed from the matching column id, not the column's position in
     * the model. Example: property "name" matching "column_name_3" gives 3, even when that column
     * sits at position 1. The prefix is assumed to start the id, and a column whose suffix fails
     * to parse is skipped.
     */
    public static int getColumnIndexPosition(SSBColumnModel col, String property) {
        int columnIndex = -1;
        List<SSBColumnConfig> cols = col.getColumns();
        for (int i = 0; i < cols.size(); i++) {
            SSBColumnConfig config = cols.get(i);
            String colId = config.getId();
            if (colId.indexOf(COL_PREFIX_ID) != -1) {
                colId = colId.substring(COL_PREFIX_ID.length());
                String sColIndex = colId.substring(colId.lastIndexOf("_") + 1);
                colId = colId.substring(0, colId.lastIndexOf("_"));
                try {
                    if (colId.equals(property)) {
                        columnIndex = Integer.parseInt(sColIndex);
                        break;
                    }
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        }
        return columnIndex;
    }

	/**
	 * Permit to get options by a component. Useful to parse events for example.
	 *
	 * @param grid The grid.
	 * @param componentFromGrid the component that get innerOptions.
	 * @return options
	 */
	private static Map<String, Object> getOptions(SSBGrid<?> grid, Component componentFromGrid) {
		// Search innerOptions of component in grid component options
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		if (colOptions != null && componentFromGrid instanceof Field) {
			String compId = ((Field<?>) componentFromGrid).getName();
			LOG.finest("Column ID : " + compId);
			String colName;
			int colCount = grid.getColumnModel().getColumnCount();
			for (int colIndex = 0; colIndex < colCount; colIndex++) {
				colName = GridUtils.getColumnProperty(grid.getColumnModel(), colIndex);
				if (colName.equals(compId)) {
					String property = compId;
					Map<String, Object> options = null;
					if (colOptions != null && colOptions.containsKey(property)) {
						options = colOptions.get(property);
					}
					if (options != null) {
						return options;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Check if xmlIsland is shared for a determined grid.
	 *
	 * @param component The component
	 * @param grid grid that can provide xmlIsland for component.
	 * @return if xmlIsland is shared
	 */
	public static boolean isAllValuesShared(Component component, SSBGrid<?> grid) {
		// Only cells that are marked as inside this grid and whose column has options can share a
		// value list.
		if (component.getData("isIntoGrid") != null && ((Boolean) component.getData("isIntoGrid")) && grid != null) {
			String gridId = component.getData("gridId");
			if (StringUtils.isNullOrEmpty(gridId) || !grid.getId().equals(gridId)) {
				return false;
			}
            // asynchronous lists are never shared
            boolean async = component.getData("asynchronous") != null && (Boolean) component.getData("asynchronous");
			Map<String, Object> options = getOptions(grid, component);
			if (options == null) {
				return false;
			}
			String assistanceTypeCol = (String) component.getData("assistance_type");
			boolean hasInnerDependency = options.containsKey("hasInnerGridDependency") ? (Boolean) options.get("hasInnerGridDependency") : false;
			// Shared unless the list is asynchronous, the assistance type is "taxonomy", or the
			// type is "dql" or "dictionary" and the column has an inner grid dependency. Example:
			// a "dql" column with hasInnerGridDependency false is shared, and one with true is
			// not.
			if (!async && (!("dql".equals(assistanceTypeCol) || "dictionary".equals(assistanceTypeCol)) || !hasInnerDependency) && !"taxonomy".equals(assistanceTypeCol)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Set all values for a Component inside a Grid.
	 *
	 * @param component
	 * @param grid
	 * @param values
	 */
	public static void setAllValues(Component component, SSBGrid<?> grid, List<LabelledValueBean> values) {
		// A shared column keeps one list under "xmlIsland" in the column options, so writing it
		// changes the list for every cell of the column. Otherwise the list goes under
		// "xmlIsland_<componentId>". Without a grid or column options, it is stored on the
		// component's own data.
		Map<String, Object> options = null;
		if (grid != null) {
			options = getOptions(grid, component);
			if (isAllValuesShared(component, grid) && options != null) {
				options.put("xmlIsland", values);
			} else if (options != null) {
				options.put("xmlIsland_" + component.getId(), values);
			}
		}
		if (options == null) {
			((Component) component).setData("xmlIsland", values);
		}
	}

	/**
	 * Get all values for a Component inside a Grid.
	 *
	 * @param component
	 * @param grid
	 *
	 * @return the all values
	 */
	public static List<LabelledValueBean> getAllValues(Component component, SSBGrid<?> grid) {
		// Not forced: a taxonomy column whose level was deduced does not fall back to the shared
		// list.
		return getAllValues(component, grid, false);
	}

	/**
	 * Get all values for a Component inside a Grid.
	 *
	 * @param component
	 * @param grid
	 * @param forced set to true to get the shared values even when the taxonomy level is deducted
	 *
	 * @return the all values
	 */
	public static List<LabelledValueBean> getAllValues(Component component, SSBGrid<?> grid, boolean forced) {
		// Reads the list from where setAllValues writes it. A non-shared cell with no list of its
		// own falls back to the column's shared list, unless "isGridTaxoLevelDeducted" is true and
		// forced is false.
		List<LabelledValueBean> values = null;
		Map<String, Object> options = null;
		if (grid != null) {
			options = getOptions(grid, component);
			if (isAllValuesShared(component, grid) && options != null) {
				values = (List<LabelledValueBean>) options.get("xmlIsland");
			} else if (options != null) {
				values = (List<LabelledValueBean>) options.get("xmlIsland_" + component.getId());
			}
			if (options != null && values == null) {
				if (forced || options.get("isGridTaxoLevelDeducted") == null || !((Boolean) options.get("isGridTaxoLevelDeducted"))) {
					values = (List<LabelledValueBean>) options.get("xmlIsland");
				}
			}
		}
		if (options == null) {
			values = (List<LabelledValueBean>) component.getData("xmlIsland");
		}
		return values;
	}

	/**
	 * Render checkbox into grid
	 *
	 * @param model
	 * @param property
	 * @param config
	 * @param rowIndex
	 * @param colIndex
	 * @param store
	 * @param grid
	 *
	 * @return checkBox rendered
	 */
	public static CheckBox renderCheckBox(final LabelledValueBean model, String property, SSBColumnData config,
			final int rowIndex, final int colIndex, ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid) {
		// this is ourself control to existence of col id
		int columnIndex = getColumnIndex(property);
		// property is the full column id. A non-column id gives -1 and no component.
		if (columnIndex == -1) {
			return null;
		}
		// get cell datas
		final String cellValue = (String) model.get(VALUE_PREFIX_ID + columnIndex);
		// The cell value and read-only flag are read from the row model, keyed by the column id
		// suffix.
		Boolean isCellReadOnly = (Boolean) model.get(READONLY_PREFIX_ID + columnIndex);

		Map<String, Object> options = null;
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		property = getColumnProperty(property);
		if (colOptions != null && colOptions.containsKey(property)) {
			options = colOptions.get(property);
		}
		CheckBox bool = new CheckBox() {
			@Override
			protected void onClick(ComponentEvent ce) {
				// Clicking a cell of the last row of an enabled grid without fixed rows first
				// appends a new empty row, so the row being edited stops being the trailing one.
				int currentRowIndex = grid.getStore().indexOf(model);
				if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
					&& (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
					grid.getStore().add(initGridEmptyRow(grid));
				}
				super.onClick(ce);
			}
		};
		// These data entries let isAllValuesShared and getOptions tie the cell back to this grid.
		bool.setData("isIntoGrid", true);
		bool.setData("gridId", grid.getId());
		if (options != null) {
			String id = (String) options.get("id");
			// The cell id "<id>_<row>_<N>" names one cell and is also the key for per-cell
			// overrides in COL_OPTIONS. The name is set to the column id so that getOptions can
			// find the column options again.
			bool.setId(id + "_" + rowIndex + "_" + columnIndex);
			bool.setName(id);

			List<Listener<ComponentEvent>> listeners = (List<Listener<ComponentEvent>>) options.get("listenersList");
			if (listeners != null && listeners.size() > 0) {
				for (Listener<ComponentEvent> listener : listeners) {
					bool.addListener(Events.Change, listener);
				}
			}

			// default value
			boolean isEnabled = (options.get("enabled") == null || (Boolean) options.get("enabled"));
			bool.setData("enabled", isEnabled);
			bool.setEnabled(isEnabled);
			bool.setData("visible", (options.get("visible") == null || (Boolean) options.get("visible")));
			bool.setData("required", (options.get("required") != null && (Boolean) options.get("required")));

			// col override value
			Map<String, Object> stateOptions = null;
			// A per-cell entry under the cell id overrides the column's enabled and required
			// values.
			if (colOptions != null && colOptions.containsKey(bool.getId())) {
				stateOptions = colOptions.get(bool.getId());
			}
			if (stateOptions != null) {
				if (stateOptions.get("enabled") != null) {
					isEnabled = (Boolean) stateOptions.get("enabled");
					bool.setData("enabled", isEnabled);
					bool.setEnabled(isEnabled);
				}
				if (stateOptions.get("required") != null) {
					bool.setData("required", (Boolean) stateOptions.get("required"));
				}
			}
			// state conditions
			if (options.containsKey("condition_required")) { bool.setData("condition_required", options.get("condition_required")); }
			if (options.containsKey("condition_enabled")) { bool.setData("condition_enabled", options.get("condition_enabled")); }
			if (options.containsKey("condition_visible")) { bool.setData("condition_visible", options.get("condition_visible")); }
			// init state conditions
			if (options.containsKey("initVisible")) { bool.setData("initVisible", options.get("initVisible")); }
			if (options.containsKey("initEnabled")) { bool.setData("initEnabled", options.get("initEnabled")); }
			// reinit attributes
			if (options.containsKey("reinit_attributes")) { bool.setData("reinit_attributes", options.get("reinit_attributes")); }
		}

		// we know that for Checkbox there is no label.
		bool.setBoxLabel("");
		// A cell is made read-only only when its model flag is true.
		if (isCellReadOnly != null && isCellReadOnly) {
			bool.setReadOnly(isCellReadOnly);
		}

		// Shows the value stored in the row model at render time.
		DialogFactory.setFieldValue(bool, null, null, cellValue, null);

        // condition evaluation on change
        Listener<FieldEvent> listenerCondition = grid.getData("listenerCondition");
        // The grid-wide condition listener is shared by every rendered cell.
        if (listenerCondition != null) { bool.addListener(Events.Change, listenerCondition); }

        // Writes each change back to the captured row model under the cell's value key, so the
        // store reflects the edit even after the row moves.
        bool.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				String cellValue = DialogFactory.getFieldValue(fe.getField());
				model.set(VALUE_PREFIX_ID + columnIndex, cellValue);
			}
		});
		// colIndex is the view position, used for the width, while columnIndex is the id suffix
		// used for model keys. The field is 10 pixels narrower than its column.
		bool.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);
		// Every cell gets the same grid-wide tab index. A value that does not parse as an integer
		// is logged and ignored.
		String tabIndex = grid.getData("tabIndex") != null ? grid.getData("tabIndex").toString() : null;
		if (tabIndex != null) {
			try {
				bool.setTabIndex(Integer.parseInt(tabIndex));
			} catch (Exception e) {
				LOG.warning("the tabIndex index value is not a integer");
			}
		}
		return bool;
	}

	/**
	 * Render textField into grid
	 *
	 * @param model
	 * @param property
	 * @param config
	 * @param rowIndex
	 * @param colIndex
	 * @param store
	 * @param grid
	 *
	 * @return textField rendered
	 */
	public static TextField<String> renderTextField(final LabelledValueBean model, String property, SSBColumnData config,
			final int rowIndex, final int colIndex, ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid) {
		// this is ourself control to existence of col id
		int columnIndex = getColumnIndex(property);
		if (columnIndex == -1) {
			return null;
		}
		Map<String, Object> options = null;
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		property = getColumnProperty(property);
		if (colOptions != null && colOptions.containsKey(property)) {
			options = colOptions.get(property);
		}
		final String cellValue = (String) model.get(VALUE_PREFIX_ID + columnIndex);
		Boolean isCellReadOnly = (Boolean) model.get(READONLY_PREFIX_ID + columnIndex);
		// Read once at render time and captured by the validator below.
		final boolean isRowBasedCondition = grid.getData("row_based_condition") != null && ((Boolean) grid.getData("row_based_condition"));
		// if this textField is new and last line, the grid store must be increased
		final TextField<String> text = new TextField<String>() {
			@Override
			protected boolean validateValue(String value) {
                // Any value containing "#####" is accepted without further checks.
                if (value.indexOf("#####") != -1) { return true; }
				int length = value.trim().length();
                // A blank cell in the "newRow" row is always valid, and its error is cleared.
                // Elsewhere a blank cell fails when no_empty_cell is set, or when the grid uses
                // row-based conditions and the cell is required. Other cases fall through to the
                // default validation.
                if (length < 1 || value.trim().equals("")) {
					if (model.get("newRow") != null) {
						this.clearInvalid();
						return true;
					} else if (getData("no_empty_cell") != null && (Boolean)getData("no_empty_cell")) {
						this.markInvalid(this.getMessages().getBlankText());
						return false;
					} else if (isRowBasedCondition){
					    if (getData("required") != null && (Boolean)getData("required")){
                            this.markInvalid(this.getMessages().getBlankText());
                            return false;
                        }
                    }
				}
				return super.validateValue(value);
			}

			@Override
			protected void onRender(Element target, int index) {
				super.onRender(target, index);
				// On touch clients, browser autocorrect and auto-capitalization are turned off on
				// the input element.
				if (X3UserAgentUtils.isTouchClient()) {
					this.getInputEl().setElementAttribute("autocorrect", "off");
					this.getInputEl().setElementAttribute("autocapitalize", "off");
				}
			}

			@Override
			protected void onKeyPress(FieldEvent fe) {
				// add only if the tab is not pressed
				if (fe.getKeyCode() != KeyboardEvents.Tab.getEventCode()) {
					int currentRowIndex = grid.getStore().indexOf(model);
					if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
                            && (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
						grid.getStore().add(initGridEmptyRow(grid));
					}
				}
				super.onKeyPress(fe);
			}

			@Override
			protected void onKeyDown(FieldEvent fe) {
				// patch the paste coming from a clipboard
				if (fe.isControlKey() && fe.getKeyCode() == 86) {
					int currentRowIndex = grid.getStore().indexOf(model);
					if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
                            && (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
						grid.getStore().add(initGridEmptyRow(grid));
					}
				}
				super.onKeyDown(fe);
			}
		};

		text.setData("isIntoGrid", true);
		text.setData("gridId", grid.getId());
		// The id, name, defaults and per-cell overrides follow the same rules as renderCheckBox.
		if (options != null) {
			String id = (String) options.get("id");
			text.setId(id + "_" + rowIndex + "_" + columnIndex);
			text.setName(id);

			// default value
			boolean isEnabled = (options.get("enabled") == null || (Boolean) options.get("enabled"));
			text.setData("enabled", isEnabled);
			text.setEnabled(isEnabled);
			text.setData("visible", (options.get("visible") == null || (Boolean) options.get("visible")));
			text.setData("required", (options.get("required") != null && (Boolean) options.get("required")));

			// col override value
			Map<String, Object> stateOptions = null;
			if (colOptions != null && colOptions.containsKey(text.getId())) {
				stateOptions = colOptions.get(text.getId());
			}
			if (stateOptions != null) {
				if (stateOptions.get("enabled") != null) {
					isEnabled = (Boolean) stateOptions.get("enabled");
					text.setData("enabled", isEnabled);
					text.setEnabled(isEnabled);
				}
				if (stateOptions.get("required") != null) {
					text.setData("required", (Boolean) stateOptions.get("required"));
				}
			}
			// state conditions
			if (options.containsKey("condition_required")) { text.setData("condition_required", options.get("condition_required")); }
			if (options.containsKey("condition_enabled")) { text.setData("condition_enabled", options.get("condition_enabled")); }
			if (options.containsKey("condition_visible")) { text.setData("condition_visible", options.get("condition_visible")); }
			// init state conditions
			if (options.containsKey("initVisible")) { text.setData("initVisible", options.get("initVisible")); }
			if (options.containsKey("initEnabled")) { text.setData("initEnabled", options.get("initEnabled")); }
			// reinit attributes
			if (options.containsKey("reinit_attributes")) { text.setData("reinit_attributes", options.get("reinit_attributes")); }

			String cellMaxLength = (String) options.get("maxlength");
			if (cellMaxLength != null) {
				// maxlength is parsed with Integer.parseInt, and no exception is caught here, so a
				// non-numeric value makes the render call throw.
				text.setMaxLength(Integer.parseInt(cellMaxLength));
			}
			// no_empty_cell is read by validateValue above.
			Boolean noEmptyCell = (Boolean)options.get("no_empty_cell");
			if (noEmptyCell != null && noEmptyCell) {
				text.setData("no_empty_cell", true);
			}
			Boolean noDuplicateCell = (Boolean)options.get("no_duplicate_cell");
			if (noDuplicateCell != null && noDuplicateCell) {
				text.setData("no_duplicate_cell", true);
			}
			List<Listener<ComponentEvent>> listeners = (List<Listener<ComponentEvent>>) options.get("listenersList");
			if (listeners != null && listeners.size() > 0) {
				for (Listener<ComponentEvent> listener : listeners) {
					text.addListener(Events.Change, listener);
				}
			}
			// The pattern is compiled only to check it. An invalid pattern is logged and no regex
			// is set; a valid one gets the column's validation message as its error text.
			String conditionValidation = (String) options.get("condition_validation");
			if (!StringUtils.isNullOrEmpty(conditionValidation)) {
				try {
					RegExp.compile(conditionValidation);
					text.getMessages().setRegexText((String) options.get("validation_message"));
					text.setRegex(conditionValidation);
				} catch (Exception e) {
					LOG.warning("regexp " + conditionValidation + " invalid");
				}
			}
		}
		// A cell is made read-only only when its model flag is true.
		if (isCellReadOnly != null && isCellReadOnly) {
			text.setReadOnly(isCellReadOnly);
		}
		DialogFactory.setFieldValue(text, null, null, cellValue, null);
        /* disable validation when focus is lost */
        text.setValidateOnBlur(false);
        text.setMessageTarget("none");
        text.setFireChangeEventOnSetValue(true);

        // condition evaluation on change
        Listener<FieldEvent> listenerCondition = grid.getData("listenerCondition");
        if (listenerCondition != null) { text.addListener(Events.Change, listenerCondition); }

        // store the cell value in the model on change
        text.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				String cellValue = DialogFactory.getFieldValue(fe.getField());
				model.set(VALUE_PREFIX_ID + columnIndex, cellValue);
			}
		});

		text.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);
		String tabIndex = grid.getData("tabIndex") != null ? grid.getData("tabIndex").toString() : null;
		if (tabIndex != null) {
			try {
				text.setTabIndex(Integer.parseInt(tabIndex));
			} catch (Exception e) {
				LOG.warning("the tabIndex index value is not a integer");
			}
		}

		return text;
	}

	/**
	 * Render labelIconField into grid
	 *
	 * @param model
	 * @param property
	 * @param config
	 * @param rowIndex
	 * @param colIndex
	 * @param store
	 * @param grid
	 *
	 * @return labelField rendered.
	 */
	public static LabelField renderIconLabelField(LabelledValueBean model, String property, SSBColumnData config,
			int rowIndex, int colIndex, ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid) {
		// Builds the plain label first, then adds the model's icon entry as a CSS style name and
		// stores the raw model value, not the resolved one, as "keyValue".
		int columnIndex = getColumnIndex(property);
		if (columnIndex == -1) {
			return null;
		}
		LabelField label = renderLabelField(model, property, config, rowIndex, colIndex, store, grid);
		if (label != null) {
			String cellIcon = (String) model.get(ICON_PREFIX_ID + columnIndex);
			String cellValue = (String) model.get(VALUE_PREFIX_ID + columnIndex);
			if (cellIcon != null) {
				label.addStyleName(cellIcon);
			}
			if (cellValue != null) { label.setData("keyValue", cellValue); }
		}

		return label;
	}

	/**
	 * Render labelField into grid
	 *
	 * @param model
	 * @param property
	 * @param config
	 * @param rowIndex
	 * @param colIndex
	 * @param store
	 * @param grid
	 *
	 * @return labelField rendered.
	 */
	public static LabelField renderLabelField(LabelledValueBean model, String property, SSBColumnData config, int rowIndex,
			int colIndex, ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid) {
		// this is ourself control to existence of col id
		int columnIndex = getColumnIndex(property);
		if (columnIndex == -1) {
			return null;
		}
		Map<String, Object> options = null;
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		property = getColumnProperty(property);
		if (colOptions != null && colOptions.containsKey(property)) {
			options = colOptions.get(property);
		}
		// The model's label and value are the starting point. With column options, the value may
		// be replaced by the matching entry of the column's value list or by the mapped value.
		String cellLabel = (String) model.get(LABEL_PREFIX_ID + columnIndex);
		String cellValue = (String) model.get(VALUE_PREFIX_ID + columnIndex);
		LabelField label = new LabelField();
		label.setData("isIntoGrid", true);
		label.setData("gridId", grid.getId());
		// Label cells get "enabled" data only; the widget itself is never disabled here.
		if (options != null) {
			String id = (String) options.get("id");
			label.setId(id + "_" + rowIndex + "_" + columnIndex);
			label.setName(id);
			// default value
			label.setData("enabled", (options.get("enabled") == null || (Boolean) options.get("enabled")));
			label.setData("visible", (options.get("visible") == null || (Boolean) options.get("visible")));

			// col override value
			Map<String, Object> stateOptions = null;
			if (colOptions != null && colOptions.containsKey(label.getId())) {
				stateOptions = colOptions.get(label.getId());
			}
			if (stateOptions != null && stateOptions.get("enabled") != null) {
				label.setData("enabled", (Boolean) stateOptions.get("enabled"));
			}
			// state conditions
			if (options.containsKey("condition_enabled")) { label.setData("condition_enabled", options.get("condition_enabled")); }
			if (options.containsKey("condition_visible")) { label.setData("condition_visible", options.get("condition_visible")); }
			// init state conditions
			if (options.containsKey("initVisible")) { label.setData("initVisible", options.get("initVisible")); }
			if (options.containsKey("initEnabled")) { label.setData("initEnabled", options.get("initEnabled")); }
			// reinit attributes
			if (options.containsKey("reinit_attributes")) { label.setData("reinit_attributes", options.get("reinit_attributes")); }

			// get the XML island owned by the parent
			List<LabelledValueBean> allValues = (List<LabelledValueBean>) options.get("xmlIsland");
			LabelledValueBean lbv = null;
			if (allValues != null && !StringUtils.isNullOrEmpty(cellValue)) {
				for (LabelledValueBean labelledValueBean : allValues) {
					String value = labelledValueBean.getValue();
					if (cellValue.equals(value)) {
						lbv = labelledValueBean;
						break;
					}
				}
			}
			if (lbv != null) {
				cellLabel = lbv.getLabel();
				cellValue = lbv.getValue();
			} else {
				// look for MAPPED_VALUE
				String cellMappedValue = (String) model.get(MAPPEDVALUE_PREFIX_ID + columnIndex);
				// With no list match, a mapped value, if present, replaces the value.
				if (cellMappedValue != null) {
					cellValue = cellMappedValue;
				}
			}
		}

		// if the cell label is not null, it prevails
		if (cellLabel != null) {
			label.setValue(cellLabel);
		} else {
			label.setValue(cellValue);
		}
		// set a tooltip on the label for computed text
		if (label.getValue() != null) {
			// The tooltip repeats the shown text after HtmlUtils.sanitize.
			label.setToolTip(HtmlUtils.sanitize((String) label.getValue(), true));
		}
		label.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);
		return label;
	}

	/**
	 * Render datetimeField into grid
	 *
	 * @param model
	 * @param property
	 * @param config
	 * @param rowIndex
	 * @param colIndex
	 * @param store
	 * @param grid
	 *
	 * @return datetimeField rendered.
	 */
	public static DateTimeField renderDateField(final LabelledValueBean model, String property, SSBColumnData config,
			final int rowIndex, final int colIndex, ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid) {
		// this is ourself control to existence of col id
		int columnIndex = getColumnIndex(property);
		if (columnIndex == -1) {
			return null;
		}
		// The grid's "mode" data, "edit" by default, is passed to the DateTimeField constructor.
		String mode = (String) (grid.getData("mode") != null ? grid.getData("mode") : "edit");
		Map<String, Object> options = null;
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		property = getColumnProperty(property);
		if (colOptions != null && colOptions.containsKey(property)) {
			options = colOptions.get(property);
		}

		final String cellValue = (String) model.get(VALUE_PREFIX_ID + columnIndex);
		String cellMappedValue = (String) model.get(MAPPEDVALUE_PREFIX_ID + columnIndex);
		Boolean isCellReadOnly = (Boolean) model.get(READONLY_PREFIX_ID + columnIndex);

		final boolean isRowBasedCondition = grid.getData("row_based_condition") != null && ((Boolean) grid.getData("row_based_condition"));
		final DateTimeField dateField = new DateTimeField(mode) {
			@Override
			protected boolean validateValue(String value) {
				// Only non-empty values reach the blank checks, so only a whitespace-only value is
				// treated as blank there. Null and "" go straight to the default validation. Blank
				// values follow the same rules as in renderTextField.
				if (!StringUtils.isNullOrEmpty(value)){
                    if (value.indexOf("#####") != -1) { return true; }
                    int length = value.trim().length();

                    if (length < 1 || value.trim().equals("")) {
						if (model.get("newRow") != null) {
							this.clearInvalid();
							return true;
                        } else if (getData("no_empty_cell") != null && (Boolean)getData("no_empty_cell")) {
							this.markInvalid(this.getMessages().getBlankText());
							return false;
                        } else if (isRowBasedCondition){
                            if (getData("required") != null && (Boolean)getData("required")){
                                this.markInvalid(this.getMessages().getBlankText());
                                return false;
                            }
                        }
					}
				}
				return super.validateValue(value);
			}

			@Override
			protected void onKeyPress(FieldEvent fe) {
				// add only if the tab is not pressed
				if (fe.getKeyCode() != KeyboardEvents.Tab.getEventCode()) {
					// Any key but Tab typed in the last row of an enabled grid without fixed rows
					// appends a new empty row.
					int currentRowIndex = grid.getStore().indexOf(model);
					if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
                            && (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
						grid.getStore().add(initGridEmptyRow(grid));
					}
				}
				super.onKeyPress(fe);
			}

			@Override
			protected void onTriggerClick(ComponentEvent ce) {
				// Opening the date picker in the last row also appends a new empty row first.
				int currentRowIndex = grid.getStore().indexOf(model);
				if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
                        && (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
					grid.getStore().add(initGridEmptyRow(grid));
				}
				super.onTriggerClick(ce);
			}
		};

		dateField.setData("isIntoGrid", true);
		dateField.setData("gridId", grid.getId());
		// The id, name, defaults and per-cell overrides follow the same rules as renderCheckBox.
		if (options != null) {
			String id = (String) options.get("id");
			dateField.setId(id + "_" + rowIndex + "_" + columnIndex);
			dateField.setName(id);

			// default value
			boolean isEnabled = (options.get("enabled") == null || (Boolean) options.get("enabled"));
			dateField.setData("enabled", isEnabled);
			dateField.setEnabled(isEnabled);
			dateField.setData("visible", (options.get("visible") == null || (Boolean) options.get("visible")));
			dateField.setData("required", (options.get("required") != null && (Boolean) options.get("required")));

			// col override value
			Map<String, Object> stateOptions = null;
			if (colOptions != null && colOptions.containsKey(dateField.getId())) {
				stateOptions = colOptions.get(dateField.getId());
			}
			if (stateOptions != null) {
				if (stateOptions.get("enabled") != null) {
					isEnabled = (Boolean) stateOptions.get("enabled");
					dateField.setData("enabled", isEnabled);
					dateField.setEnabled(isEnabled);
				}
				if (stateOptions.get("required") != null) {
					dateField.setData("required", (Boolean) stateOptions.get("required"));
				}
			}
			// state conditions
			if (options.containsKey("condition_required")) { dateField.setData("condition_required", options.get("condition_required")); }
			if (options.containsKey("condition_enabled")) { dateField.setData("condition_enabled", options.get("condition_enabled")); }
			if (options.containsKey("condition_visible")) { dateField.setData("condition_visible", options.get("condition_visible")); }
			// init state conditions
			if (options.containsKey("initVisible")) { dateField.setData("initVisible", options.get("initVisible")); }
			if (options.containsKey("initEnabled")) { dateField.setData("initEnabled", options.get("initEnabled")); }
			// reinit attributes
			if (options.containsKey("reinit_attributes")) { dateField.setData("reinit_attributes", options.get("reinit_attributes")); }

            Boolean noEmptyCell = (Boolean)options.get("no_empty_cell");
			if (noEmptyCell != null && noEmptyCell) {
				dateField.setData("no_empty_cell", true);
			}

			// MapUtils reads no_duplicate_cell here, unlike the direct Boolean cast in
			// renderTextField.
			boolean noDuplicateCell = MapUtils.getBooleanAttribute(options, "no_duplicate_cell");
			if (noDuplicateCell) {
				dateField.setData("no_duplicate_cell", true);
			}


			// mapping_format sets the display format of the property editor, falling back to the
			// column's date format. value_format sets the input format, and its pattern,
			// upper-cased, becomes the empty-text hint. Example: "dd/MM/yyyy" shows "DD/MM/YYYY".
			DateTimeFormat dateTimeFormatGXT = null;
			DateTimeFormat dateInputFormat = null;
			// date_time format
			String mappingFormat = MapUtils.getAttribute(options, "mapping_format");
			dateField.setData("mapping_format", mappingFormat);
			String valueFormat = MapUtils.getAttribute(options, "value_format");
			dateField.setData("value_format", valueFormat);
			if (mappingFormat != null) {
				dateTimeFormatGXT = DateTimeFormat.getFormat(mappingFormat);
			} else {
                // use the date format of the column
				dateTimeFormatGXT = grid.getColumnModel().getColumn(colIndex).getDateTimeFormat();
			}
			if (valueFormat != null) {
				dateInputFormat = DateTimeFormat.getFormat(valueFormat);
			}
			if (dateTimeFormatGXT != null) {
				dateField.getPropertyEditor().setFormat(dateTimeFormatGXT);
			}
			if (dateInputFormat != null) {
				dateField.setInputFormat(dateInputFormat);

				String pattern = dateInputFormat.getPattern().toUpperCase();
				// The hint is always kept in data but shown only when the field is enabled.
				dateField.setData("emptyText", pattern);
				if (isEnabled) {
					dateField.setEmptyText(pattern);
				}
			}

			// A string condition is parsed by ConditionBean.initConditions and written back into
			// the shared column options, so later renders of the column reuse the parsed object.
			Object condVal = options.get("condition_validation");
            if ((condVal != null && condVal instanceof String)) {
                String conditionValidation = (String)condVal;
                condVal = ConditionBean.initConditions(conditionValidation);
                options.put("condition_validation", condVal);
            }
            dateField.setData("condition_validation", condVal);
            /* set the validation message */
            if (condVal != null ) { dateField.setData("validation_message", options.get("validation_message")); }
		}
		if (isCellReadOnly != null && isCellReadOnly) {
			dateField.setReadOnly(isCellReadOnly);
		}
		// The mapped value is passed along with the raw value when the field is filled.
		DialogFactory.setFieldValue(dateField, null, null, cellValue, cellMappedValue);

        dateField.setValidateOnBlur(false);
        // As for text cells: no validation on blur, no message display, and Change fires on
        // setValue.
        dateField.setMessageTarget("none");
        dateField.setFireChangeEventOnSetValue(true);

        // condition evaluation on change
        Listener<FieldEvent> listenerCondition = grid.getData("listenerCondition");
        if (listenerCondition != null) { dateField.addListener(Events.Change, listenerCondition); }

        dateField.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				String cellValue = DialogFactory.getFieldValue(fe.getField());
				model.set(VALUE_PREFIX_ID + columnIndex, cellValue);
			}
		});
		dateField.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);
		String tabIndex = grid.getData("tabIndex") != null ? grid.getData("tabIndex").toString() : null;
		if (tabIndex != null) {
			try {
				dateField.setTabIndex(Integer.parseInt(tabIndex));
			} catch (Exception e) {
				LOG.warning("the tabIndex index value is not a integer");
			}
		}
		return dateField;
	}

    /**
     * Render comboBox into grid
     *
     * @param model
     * @param property
     * @param config
     * @param rowIndex
     * @param colIndex
     * @param store
     * @param grid
     * @return comboBox rendered.
     */
	public static ComboBox<LabelledValueBean> renderComboBox(final LabelledValueBean model, String property, SSBColumnData config,
			final int rowIndex, final int colIndex, ListStore<LabelledValueBean> store, SSBGrid<LabelledValueBean> grid) {
		// Parses the column index first and gives no component for a non-column id.
		int columnIndex = getColumnIndex(property);
		if (columnIndex == -1) {
			return null;
		}
		Map<String, Object> options = null;
		Map<String, Map<String, Object>> colOptions = grid.getData(COL_OPTIONS);
		property = getColumnProperty(property);
		if (colOptions != null && colOptions.containsKey(property)) {
			options = colOptions.get(property);
		}
		final boolean isRowBasedCondition = grid.getData("row_based_condition") != null && ((Boolean) grid.getData("row_based_condition"));
		FilterComboBox<LabelledValueBean> combo = new FilterComboBox<LabelledValueBean>(true) {
			@Override
			protected boolean validateValue(String value) {
                // The column list leaves out the trailing empty row. Each entry is cast to
                // FilterComboBox, and list position i is compared with this row's index.
                List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex);
				int currentRowIndex = grid.getStore().indexOf(model);
				if (currentRowIndex != -1 && isGridEnabled(grid)) {
					boolean isUniqueValue = false;
					if (getData("uniqueness_check") != null) {
						isUniqueValue = (Boolean) getData("uniqueness_check");
					}
					// With uniqueness_check set, the typed text must not match, ignoring case, the
					// selected value or label of any other cell in the column. For editable,
					// non-read-only cells with no selection, their raw text is compared instead.
					// The first duplicate marks this cell invalid.
					if (isUniqueValue) {
						for (int i = 0; i < colComponents.size(); i++) {
							if (i != currentRowIndex) {
								FilterComboBox<?> colField = (FilterComboBox<?>) colComponents.get(i);
								if (colField.getValue() != null) {
									String colValue = ((LabelledValueBean) colField.getValue()).getValue();
									String colLabel = ((LabelledValueBean) colField.getValue()).getLabel();
									if (value.equalsIgnoreCase(colValue) || value.equalsIgnoreCase(colLabel)) {
										String msg = GridUtils.assistanceLabelsBundle.getString("duplicateInList") + value;
										this.markInvalid(msg);
										return false;
									}
								} else if (!colField.isReadOnly() && colField.isEditable() && !StringUtils.isNullOrEmpty(colField.getRawValue())){
									String colValue = colField.getRawValue();
									if (value.equalsIgnoreCase(colValue)) {
										String msg = GridUtils.assistanceLabelsBundle.getString("duplicateInList") + value;
										this.markInvalid(msg);
										return false;
									}
								}
							}
						}
					}
				}
				// Extra checks run when selection is forced, when no_empty_cell is set, or when a
				// row-based grid marks the cell required. forceSelection is switched off while the
				// value is read and restored on both paths.
				if (getForceSelection() ||
                    (getData("no_empty_cell") != null && (Boolean)getData("no_empty_cell"))
                    || ((isRowBasedCondition && getData("required")!= null && (Boolean)getData("required")))) {
					boolean f = this.getForceSelection();
					this.setForceSelection(false);
					// No real selection means a null value, an EmptyValueBean, or a bean whose
					// value and label are both blank.
					if (this.getValue() == null || this.getValue() instanceof EmptyValueBean || (StringUtils.isNullOrEmptyTrimmed(this.getValue().getValue()) && StringUtils.isNullOrEmptyTrimmed(this.getValue().getLabel()))) {
						this.setForceSelection(f);
						String rv = this.getRawValue();

						// a raw value must be in the list when the list is not editable
						if (!isListEditable() && !StringUtils.isNullOrEmpty(rv) && this.getStore().findModel("label", rv) == null) {
							String msg = GridUtils.assistanceLabelsBundle.getString("valueNotInList");
							this.markInvalid(msg);
							return false;
                        }

                        if ( getData("condition_validation") != null && !getRawValue().matches(getRegex())) {
                            this.markInvalid((String)getData("validation_message"));
                            return false;
                        }
                        // Valid only on grids without row-based conditions, and then either blank
                        // text without no_empty_cell or non-blank text with it. Example: editable
                        // cell, no no_empty_cell, raw "x" with nothing selected gives the
                        // blank-text error. On row-based grids, this path always fails.
                        if (!isRowBasedCondition && ((((getData("no_empty_cell") == null || !(Boolean)getData("no_empty_cell")) && StringUtils.isNullOrEmptyTrimmed(rv))
                                                   || ((getData("no_empty_cell") != null && (Boolean)getData("no_empty_cell"))
                                                        && !StringUtils.isNullOrEmptyTrimmed(rv))))){
                            return true;
                        } else {
                            this.markInvalid(this.getMessages().getBlankText());
                            return false;
                        }
					} else {
						this.setForceSelection(f);
					}
				}
				return super.validateValue(value);
			}

			@Override
			protected void onKeyPress(FieldEvent fe) {
				@SuppressWarnings("unchecked")
				ComboBox<LabelledValueBean> combo = (ComboBox<LabelledValueBean>) fe.getComponent();
				// Any key but Tab typed in the last row of an enabled grid without fixed rows
				// appends a new empty row.
				if (fe.getKeyCode() != KeyboardEvents.Tab.getEventCode()) {
					int currentRowIndex = grid.getStore().indexOf(model);
					if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
                            && (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
						grid.getStore().add(initGridEmptyRow(grid));
					}
				}
				super.onKeyPress(fe);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onTriggerClick(ComponentEvent ce) {
				int currentRowIndex = grid.getStore().indexOf(model);
				if (currentRowIndex != -1 && currentRowIndex == grid.getStore().getCount() - 1 && isGridEnabled(grid)
                        && (grid.getData("fixedrows") == null || !((Boolean) grid.getData("fixedrows")))) {
					grid.getStore().add(initGridEmptyRow(grid));
				}
                // fill the combo list only with values not yet used in the column
                List<String> usedComboValueList = new ArrayList<String>();
                List<Component> colComponents = GridUtils.getGridComponentsByColumn(grid, colIndex);
                if (currentRowIndex != -1 && isGridEnabled(grid)) {
                    boolean isUniqueValue = false;
                    if (getData("uniqueness_check") != null) {
                        isUniqueValue = (Boolean) getData("uniqueness_check");
                    }
                    if (isUniqueValue) {
                        // Gathers the selected values of every rendered field in the column, this
                        // cell included.
                        for (Component colComponent : colComponents) {
                            if ((colComponent instanceof Field) && colComponent.isRendered()) {
                                Field colField = (Field) colComponent;
                                if (colField.getValue() != null) {
                                    String colValue = ((LabelledValueBean) colField.getValue()).getValue();
                                    usedComboValueList.add(colValue);
                                }
                            }
                        }
                        // Refills this combo's store from its value list, leaving out the values
                        // gathered above. Example: list A, B, C with B used elsewhere shows A and
                        // C. Entries whose className contains "Error" are dropped only while the
                        // used list is non-empty, because that check sits inside the inner loop.
                        List<LabelledValueBean> allValues = GridUtils.getAllValues(this, grid);
                        this.getStore().removeAll();
                        if (allValues != null) {
                            boolean isUsedFlag = false;
                            for (LabelledValueBean labelledValueBean : allValues) {
                                isUsedFlag = false;
                                for (String str : usedComboValueList) {
                                    String allValue = labelledValueBean.getValue();

                                    // entries with an Error class are not added back
                                    String className = (String) labelledValueBean.get("className");
                                    if (className != null && className.contains("Error")) {
                                        isUsedFlag = true;
                                        break;
                                    }
                                    if (str.equalsIgnoreCase(allValue)) {
                                        isUsedFlag = true;
                                        break;
                                    }
                                }
                                if (!isUsedFlag) {
                                    this.getStore().add(labelledValueBean);
                                }
                            }
                        }
                    }
                }
                // The default trigger handling runs after the store has been refilled.
                super.onTriggerClick(ce);
            }
		};
		combo.setTypeAhead(true);
		combo.setData("isIntoGrid", true);
		combo.setData("gridId", grid.getId());
		Boolean isCellReadOnly = (Boolean) model.get(READONLY_PREFIX_ID + columnIndex);
		List<LabelledValueBean> selectedValues = null;
		if (options != null) {
			String id = (String) options.get("id");
			combo.setId(id + "_" + rowIndex + "_" + columnIndex);
			combo.setName(id);
			combo.disableTextSelection(false);
			// Any "editable" key makes the combo editable, even with a false value. Without the
			// key, the combo is not editable and forces selection.
			if (!options.containsKey("editable")) {
				combo.setData("editable", false);
				combo.setForceSelection(true);
			} else {
				combo.setData("editable", true);
			}

            // limit
            final boolean limit = MapUtils.getBooleanAttribute(options, "limit");
            if (limit) { combo.setData("limit", true);  }
            String dictionary_name = MapUtils.getAttribute(options, "dictionary_name");
            if (dictionary_name != null) { combo.setData("dictionary_name", dictionary_name);  }

			// default value
			boolean isEnabled = (options.get("enabled") == null || (Boolean) options.get("enabled"));
			combo.setData("enabled", isEnabled);
			combo.setEnabled(isEnabled);
			combo.setData("visible", (options.get("visible") == null || (Boolean) options.get("visible")));
			combo.setData("required", (options.get("required") != null && (Boolean) options.get("required")));

			// col override value
			Map<String, Object> stateOptions = null;
			if (colOptions != null && colOptions.containsKey(combo.getId())) {
				stateOptions = colOptions.get(combo.getId());
			}
			if (stateOptions != null) {
				if (stateOptions.get("enabled") != null) {
					isEnabled = (Boolean) stateOptions.get("enabled");
					combo.setData("enabled", isEnabled);
					combo.setEnabled(isEnabled);
				}
				if (stateOptions.get("required") != null) {
					combo.setData("required", (Boolean) stateOptions.get("required"));
				}
			}
			// state conditions
			if (options.containsKey("condition_required")) { combo.setData("condition_required", options.get("condition_required")); }
			if (options.containsKey("condition_enabled")) { combo.setData("condition_enabled", options.get("condition_enabled")); }
			if (options.containsKey("condition_visible")) { combo.setData("condition_visible", options.get("condition_visible")); }
			// init state conditions
			if (options.containsKey("initVisible")) { combo.setData("initVisible", options.get("initVisible")); }
			if (options.containsKey("initEnabled")) { combo.setData("initEnabled", options.get("initEnabled")); }
			// reinit attributes
			if (options.containsKey("reinit_attributes")) { combo.setData("reinit_attributes", options.get("reinit_attributes")); }
			// empty option
			if (options.containsKey("empty_option")) { combo.setData("empty_option", options.get("empty_option")); }

			// Always stored as a Boolean, so validateValue and onTriggerClick can cast it.
			boolean isUniqueComboValue = (options.get("uniqueness_check") != null && (Boolean) options.get("uniqueness_check"));
			combo.setData("uniqueness_check", isUniqueComboValue);

			if (options.containsKey("condition_validation")) { combo.setData("condition_validation", options.get("condition_validation")); }
			if (options.containsKey("validation_message")) { combo.setData("validation_message", options.get("validation_message")); }
			// The pattern is compiled only to check it. An invalid pattern is logged and no regex
			// is set.
			String conditionValidation = (String) options.get("condition_validation");
			if (!StringUtils.isNullOrEmpty(conditionValidation)) {
				try {
					RegExp.compile(conditionValidation);
					combo.getMessages().setRegexText((String) options.get("validation_message"));
					combo.setRegex(conditionValidation);
				} catch (Exception e) {
					LOG.warning("regexp " + conditionValidation + " invalid");
				}
			}

			boolean async = (options.get("asynchronous") != null && (Boolean) options.get("asynchronous"));
			// Asynchronous combos get their own trigger style and the grid-wide
			// "listenerAsyncOrDep" listener on trigger click. isAllValuesShared never shares their
			// lists.
			if (async) {
                combo.setTriggerStyle("x-form-async-trigger");
                combo.setData("asynchronous", async);
                Listener<FieldEvent> listenerAsynchronous = grid.getData("listenerAsyncOrDep");
				if (listenerAsynchronous != null) {
					combo.addListener(Events.TriggerClick, listenerAsynchronous);
				}
			}
			// query_delay
			if (options.get("query_delay") != null) {
				String sQueryDelay = (String) options.get("query_delay");
				try {
					int query_delay = Integer.parseInt(sQueryDelay);
					combo.setQueryDelay(query_delay);
				} catch (NumberFormatException nfe) {
					LOG.warning("invalid query_delay");
				}
			}

			// no_client_filter
            if (options.get("no_client_filter") != null) {
                options.get("no_client_filter");
                boolean no_client_filter = (options.get("no_client_filter") != null && (Boolean) options.get("no_client_filter"));
                combo.setNoClientFilter(no_client_filter);
            }

			// trigger_action
			String sTriggerAction = (String) options.get("trigger_action");
			if (!StringUtils.isNullOrEmpty(sTriggerAction)) {
				// A value starting with "ALL", case-sensitive, selects ALL, and anything else
				// selects QUERY. Example: "ALL_VALUES" gives ALL, "all" gives QUERY.
				ComboBox.TriggerAction triggerAction = sTriggerAction.startsWith("ALL") ? ComboBox.TriggerAction.ALL : ComboBox.TriggerAction.QUERY;
				combo.setTriggerAction(triggerAction);
				combo.setData("trigger_action", sTriggerAction);
			}

            // Each combo gets its own store, and values are shown and parsed through their "label"
            // property.
            combo.setStore(new FilterListStore<LabelledValueBean>());
			combo.setPropertyEditor(new ListModelPropertyEditor<LabelledValueBean>("label"));

			// redefine template to add className...
            String html = "<tpl for=\".\">" + "<div role='listitem' class='"
                    + combo.getListStyle() + "-item {className}' title='{"
                    + combo.getDisplayField() + ":htmlEncode}'>{"
                    + (combo).getDisplayField() + ":htmlEncode}</div></tpl>";
			// The template adds each bean's "className" as a list-item CSS class and its
			// HTML-encoded label as a tooltip.
			combo.setTemplate(html);


			Boolean noEmptyCell = (Boolean)options.get("no_empty_cell");
			if (noEmptyCell != null && noEmptyCell) {
				combo.setData("no_empty_cell", true);
			}
			Boolean noDuplicateCell = (Boolean)options.get("no_duplicate_cell");
			if (noDuplicateCell != null && noDuplicateCell) {
				combo.setData("no_duplicate_cell", true);
			}

            // assistances
            String assistanceTypeCol = (String) options.get("assistance_type");
            if (assistanceTypeCol != null) {
				combo.setData("assistance_type", assistanceTypeCol);
				String assistanceJava = (String) options.get("assistance_java");
				if (assistanceJava != null) {
					combo.setData("java", assistanceJava);
				}
				String assistanceDQL = (String) options.get("assistance_dql");
				if (assistanceDQL != null) {
					// A dql assistance also copies the register key and label, and defaults the
					// trigger action to QUERY when none was configured.
					combo.setData("dql", assistanceDQL);
					String assistanceRegisterKey = (String) options.get("assistance_register_key");
					combo.setData("template_name", assistanceRegisterKey);
					String assistanceRegisterLabel = (String) options.get("assistance_register_label");
					combo.setData("template_label", assistanceRegisterLabel);
					if (StringUtils.isNullOrEmpty(sTriggerAction)) {
						combo.setTriggerAction(ComboBox.TriggerAction.QUERY);
					}
				}
                String assistanceDico =  (String) options.get("assistance_dictionary");
                // Dictionary data is copied only for asynchronous combos. The dictionary key is
                // the alias when it is non-empty, otherwise the locale entry.
                if(async && assistanceDico != null) {
                    // assistance on dictionary
                    combo.setData("dictionary_name", assistanceDico);
                    combo.setData("dictionary_allvalues", options.get("assistance_dictionary_allvalues"));
                    String dictionaryAlias = (String) options.get("assistance_dictionary_alias");
                    if (dictionaryAlias != null && !dictionaryAlias.equals("")) {
                        combo.setData("dictionary_key", dictionaryAlias);
                    } else {
                        combo.setData("dictionary_key", options.get("assistance_dictionary_locale"));
                    }
                }

				if (assistanceTypeCol.equals("taxonomy")) {
					String assistanceTaxo = (String) options.get("assistance_taxonomy");
					combo.setData("taxo_name", assistanceTaxo);
					// change the child in case of dependency in the grid
                    String taxoBefore = (String) options.get("assistance_taxo_attrib_before");
                    // When the related taxonomy attribute is another column of this grid, it is
                    // turned into that column's cell id on the same row. Example: "country" with
                    // column "column_country_2" on row 4 becomes "country_4_2", the id
                    // renderComboBox gives that cell.
                    if(taxoBefore != null && grid.getData("colAttrIds") != null && ((List<String>)grid.getData("colAttrIds")).contains(taxoBefore)) {
                        int colTaxIndex = GridUtils.getColumnIndexPosition(grid.getColumnModel(), taxoBefore);
                        taxoBefore += "_" + rowIndex + "_" + colTaxIndex;
					}
					combo.setData("taxo_attrib_before", taxoBefore);

                    String taxoAfter = (String) options.get("assistance_taxo_attrib_after");
                    if(taxoAfter != null && grid.getData("colAttrIds") != null && ((List<String>)grid.getData("colAttrIds")).contains(taxoAfter)) {
                        int colTaxIndex = GridUtils.getColumnIndexPosition(grid.getColumnModel(), taxoAfter);
                        taxoAfter += "_" + rowIndex + "_" + colTaxIndex;
					}
					combo.setData("taxo_attrib_after", taxoAfter);
				}
			}
            String taxoLevelCol = (String) options.get("taxo_level");
            if (taxoLevelCol != null) {
                combo.setData("taxo_level", taxoLevelCol);
            }

            String dependenciesCol = (String) options.get("dependencies");
            if (!StringUtils.isNullOrEmpty(dependenciesCol)) {
                combo.setData("dependencies", dependenciesCol);
            }

			// Forced, so a cell without its own list falls back to the shared list even when the
			// taxonomy level was deduced.
			List<LabelledValueBean> allValues = getAllValues(combo, grid, true);
			/*
			 * init combos with dependencies or taxonomy
			 */

            if( (assistanceTypeCol != null && ((
            			(assistanceTypeCol.equals("dql") || assistanceTypeCol.equals("dictionary") )
                        && (!StringUtils.isNullOrEmpty(dependenciesCol))
                        ) || (
                        	assistanceTypeCol.equals("taxonomy")
                        )) )
                        ) {
                // Non-asynchronous dql or dictionary combos with dependencies get the
                // async-or-dependency listener on trigger click. Non-asynchronous taxonomy combos
                // start uninitialised and get the taxonomy init listener. Asynchronous combos
                // already got their listener above.
                if (!async && (assistanceTypeCol.equals("dql") || assistanceTypeCol.equals("dictionary"))  ) {
                    Listener<FieldEvent> listenerAsynchronous = grid.getData("listenerAsyncOrDep");
					if (listenerAsynchronous != null) {
						combo.addListener(Events.TriggerClick, listenerAsynchronous);
					}
				}
				else if (!async && assistanceTypeCol.equals("taxonomy") ) {
                    combo.setData("taxoInit", false);
                    combo.setData("gridTaxoInit", false);
                    Listener<FieldEvent> listenerInitTaxo = grid.getData("listenerInitTaxo");
					if (listenerInitTaxo != null) {
						combo.addListener(Events.TriggerClick, listenerInitTaxo);
					}
				}
			}
			// look for the cell value in the XML island

			String cellValue = (String) model.get(VALUE_PREFIX_ID + columnIndex);
			LabelledValueBean lbv = null;
			if (allValues != null && !StringUtils.isNullOrEmpty(cellValue)) {
				for (LabelledValueBean labelledValueBean : allValues) {
					String value = labelledValueBean.getValue();
					if (cellValue.equals(value)) {
						lbv = labelledValueBean;
						break;
					}
				}
			}
			selectedValues = new ArrayList<LabelledValueBean>();
			if (lbv != null) {
				selectedValues.add(lbv);
			} else if (!StringUtils.isNullOrEmpty(cellValue)) {
				selectedValues.add(new LabelledValueBean(cellValue, cellValue));
			}
		}

		if (isCellReadOnly != null && isCellReadOnly) {
			combo.setReadOnly(isCellReadOnly);
		}

		// Fills the combo with the selection built above, with the grid passed along.
		DialogFactory.setFieldValue(combo, selectedValues, null, null, null, false, grid, null);
        combo.setValidateOnBlur(false);
        combo.setMessageTarget("none");
        // As for the other fields: no validation on blur, no message display, and Change fires on
        // setValue.
        combo.setFireChangeEventOnSetValue(true);

        // condition evaluation on change
        Listener<FieldEvent> listenerCondition = grid.getData("listenerCondition");
        if (listenerCondition != null) { combo.addListener(Events.Change, listenerCondition); }

        // Only combo cells get the grid-wide style listener.
        Listener<FieldEvent> listenerStyle = grid.getData("listenerStyle");
        if (listenerStyle != null) { combo.addListener(Events.Change, listenerStyle); }

        combo.addListener(Events.Change, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent fe) {
				String cellValue = DialogFactory.getFieldValue(fe.getField());
				model.set(VALUE_PREFIX_ID + columnIndex, cellValue);
			}
		});
		// store values on key up if combo is editable
		if (combo.getData("editable") != null && (Boolean) combo.getData("editable")) {
			// Editable combos also write the typed text to the model on every key release, not
			// only on Change.
			combo.addListener(Events.KeyUp, new Listener<FieldEvent>() {
				@Override
				public void handleEvent(FieldEvent fe) {
					String cellValue = DialogFactory.getFieldValue(fe.getField());
					model.set(VALUE_PREFIX_ID + columnIndex, cellValue);
				}
			});
		}

		// As in the other renderers, the width comes from the view position and the tab index from
		// grid data.
		combo.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);
		String tabIndex = grid.getData("tabIndex") != null ? grid.getData("tabIndex").toString() : null;
		if (tabIndex != null) {
			try {
				combo.setTabIndex(Integer.parseInt(tabIndex));
			} catch (Exception e) {
				LOG.warning("the tabIndex index value is not a integer");
			}
		}
		return combo;
	}
}
