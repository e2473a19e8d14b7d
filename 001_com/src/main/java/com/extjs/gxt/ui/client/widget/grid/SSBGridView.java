package com.extjs.gxt.ui.client.widget.grid;

import java.util.ArrayList;
import java.util.List;

import com.emc.x3.client.modules.commons.menu.Menu2;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ComponentPlugin;
import com.extjs.gxt.ui.client.widget.grid.filters.Filter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBGridFilters;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.DOM;

/**
 * The view of an {@link SSBGrid}: a GXT {@link GridView} whose own listeners get
 * {@link com.extjs.gxt.ui.client.event.SSBGridEvent}s, whose header can show filter icons and
 * whose header menu is a {@link Menu2}.
 * <p>
 * {@link #findTRRowIndex}, {@link #getRowCount} and {@link #getTDCell} count table rows: when
 * the row body is enabled, each data row has two (the row and its body).
 */
public class SSBGridView extends GridView {

	/** The header of an SSBGridView: a GXT column header which can show filter icons. */
	public class SSBColumnHeader extends ColumnHeader {

		private static final String FILTER_ICON = "x3-grid-filter-icon";

		public SSBColumnHeader(BoxComponent container, ColumnModel cm) {
			super(container, cm);
		}

		/** Removes the filter icons of all columns. */
		public void removeFilterIcon() {
			for (Head h : heads) {
				El icon = h.isRendered() ? h.el().selectNode("." + FILTER_ICON) : null;
				if (icon != null) {
					icon.remove();
				}
			}
		}

		/** Shows the filter icon of a column, with the given tool tip; a click on it clears the filter. */
		public void updateFilterIcon(int column, String toolTip) {
			Head h = getHead(column);
			if (h == null || !h.isRendered()) {
				return;
			}
			El icon = h.el().selectNode("." + FILTER_ICON);
			if (icon == null) {
				icon = new El(DOM.createSpan());
				icon.addStyleName(FILTER_ICON);
				h.el().appendChild(icon.dom);
			}
			icon.dom.setTitle(toolTip);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected ComponentEvent createColumnEvent(ColumnHeader header, int column, Menu menu) {
			GridEvent<ModelData> e = (GridEvent<ModelData>) SSBGridView.this.createComponentEvent(null);
			e.setColIndex(column);
			e.setMenu(menu);
			return e;
		}

		@Override
		protected Menu getContextMenu(int column) {
			return SSBGridView.this.createContextMenu(column);
		}

		@Override
		protected void onColumnSplitterMoved(int colIndex, int width) {
			super.onColumnSplitterMoved(colIndex, width);
			SSBGridView.this.onColumnSplitterMoved(colIndex, width);
		}

		@Override
		protected void onHeaderClick(ComponentEvent ce, int column) {
			if (ce.getTarget("." + FILTER_ICON, 3) != null) {
				clearFilter(column);
				return;
			}
			super.onHeaderClick(ce, column);
			SSBGridView.this.onHeaderClick(SSBGridView.super.grid, column);
		}

		@Override
		protected void onKeyDown(ComponentEvent ce, int index) {
			ce.cancelBubble();
			SSBGridView.super.grid.getSelectionModel().select(0, false);
		}
	}

	/** The grid of this view. */
	protected SSBGrid<ModelData> grid;

	/** Returns the index of the table cell holding the element, or -1. */
	public int findTDCellIndex(Element elem, String requiredStyle) {
		return findCellIndex(elem, requiredStyle);
	}

	/** Returns the row element holding the element. */
	public Element findTRRow(Element elem) {
		return findRow(elem);
	}

	/** Returns the index of the table row holding the element, or -1. */
	public int findTRRowIndex(Element elem) {
		int row = findRowIndex(elem);
		if (row == -1 || !enableRowBody) {
			return row;
		}
		return 2 * row + (fly(elem).findParentElement("tr.x-grid3-row-body-tr", 10) != null ? 1 : 0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean fireEvent(EventType type, BaseEvent be) {
		if (be instanceof GridEvent && grid != null) {
			be = grid.toSSB((GridEvent<ModelData>) be);
		}
		return super.fireEvent(type, be);
	}

	/** Focuses the row of the given data index. */
	public void focusTRRow(int rowIndex) {
		focusRow(rowIndex);
	}

	@Override
	public SSBColumnHeader getHeader() {
		return (SSBColumnHeader) header;
	}

	/** Returns the number of table rows. */
	public int getRowCount() {
		int count = getRows().getLength();
		return enableRowBody ? 2 * count : count;
	}

	/** Returns the cell at the given table row and column. */
	public Element getTDCell(int row, int col) {
		return getCell(enableRowBody ? row / 2 : row, col);
	}

	/** Returns the row element of the given data index. */
	public Element getTRRow(int rowIndex) {
		return getRow(rowIndex);
	}

	public boolean isEnableRowBody() {
		return enableRowBody;
	}

	@Override
	public void refresh(boolean headerToo) {
		super.refresh(headerToo);
		if (grid != null && grid.isViewReady()) {
			grid.flagViewRefresh = true;
		}
	}

	@Override
	protected Menu2 createContextMenu(int colIndex) {
		Menu menu = super.createContextMenu(colIndex);
		Menu2 menu2 = new Menu2();
		for (Component item : new ArrayList<Component>(menu.getItems())) {
			menu2.add(item);
		}
		return menu2;
	}

	@Override
	protected List<ColumnData> getColumnData() {
		List<ColumnData> cs = super.getColumnData();
		for (int i = 0; i < cs.size(); i++) {
			cs.set(i, new SSBColumnData(cs.get(i)));
		}
		return cs;
	}

	/** Returns the row elements, one per data row. */
	protected NodeList<Element> getTRRows() {
		return getRows();
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected void init(Grid grid) {
		super.init(grid);
		this.grid = SSBGrid.of(grid);
	}

	@Override
	protected ColumnHeader newColumnHeader() {
		header = new SSBColumnHeader(super.grid, cm);
		header.setSplitterWidth(splitterWidth);
		header.setMinColumnWidth(super.grid.getMinColumnWidth());
		return header;
	}

	private void clearFilter(int column) {
		for (ComponentPlugin p : grid.getPlugins()) {
			if (p instanceof SSBGridFilters) {
				Filter f = ((SSBGridFilters) p).getFilter(cm.getDataIndex(column));
				if (f != null) {
					f.setActive(false, false);
				}
			}
		}
	}

}
