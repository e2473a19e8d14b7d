package com.extjs.gxt.ui.client.widget.grid;

import com.emc.x3.client.modules.commons.menu.Menu2;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.SSBGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.ComponentHelper;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;

/**
 * A grid of {@link SSBColumnConfig}s whose listeners get {@link SSBGridEvent}s.
 * <p>
 * The grid work is done by a GXT {@link Grid} rendered inside this component. The GXT parts
 * bound to it (view, selection model, filters, drag source) get its {@link GridEvent}s, the
 * listeners added to this component get the same events as {@link SSBGridEvent}s.
 *
 * @param <M> the model type
 */
public class SSBGrid<M extends ModelData> extends BoxComponent {

	/** The GXT grid inside an SSBGrid. */
	static class GxtGrid<M extends ModelData> extends Grid<M> {

		final SSBGrid<M> owner;

		GxtGrid(SSBGrid<M> owner, ListStore<M> store, ColumnModel cm) {
			super(store, cm);
			this.owner = owner;
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean fireEvent(EventType type, ComponentEvent ce) {
			boolean done = super.fireEvent(type, ce);
			if (ce instanceof GridEvent && !isOwnEvent(type) && owner.hasListeners(type)) {
				SSBGridEvent<M> e = owner.toSSB((GridEvent<M>) ce);
				done &= owner.fireOwn(type, e);
				if (e.isCancelled()) {
					ce.setCancelled(true);
				}
			}
			return done;
		}

		boolean fireGxt(EventType type, ComponentEvent ce) {
			return super.fireEvent(type, ce);
		}

		void gxtMouseDown(GridEvent<M> e) {
			super.onMouseDown(e);
		}

		@Override
		protected void onAfterRenderView() {
			owner.onAfterRenderView();
		}

		@Override
		protected void onMouseDown(GridEvent<M> e) {
			owner.onMouseDown(owner.toSSB(e));
		}
	}

	/** True once the view has been refreshed. */
	public boolean flagViewRefresh;

	protected SSBColumnModel cm;
	protected SSBGridSelectionModel<M> sm;
	protected SSBGridView view;

	private final GxtGrid<M> grid;

	public SSBGrid(ListStore<M> store, SSBColumnModel cm) {
		this.cm = cm;
		grid = new GxtGrid<M>(this, store, cm.gxtModel());
		ComponentHelper.setParent(this, grid);
		disabledStyle = null;
		setView(new SSBGridView());
		setSelectionModel(new SSBGridSelectionModel<M>());
	}

	/** Returns the SSBGrid of a GXT grid made by an SSBGrid, else null. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static <X extends ModelData> SSBGrid<X> of(Grid<?> grid) {
		return grid instanceof GxtGrid ? (SSBGrid) ((GxtGrid) grid).owner : null;
	}

	/** Tells the events every component fires itself, which pass not between this grid and its GXT grid. */
	static boolean isOwnEvent(EventType t) {
		return t == Events.BeforeRender || t == Events.Render || t == Events.Attach || t == Events.Detach
				|| t == Events.Resize || t == Events.Move || t == Events.BeforeShow || t == Events.Show
				|| t == Events.BeforeHide || t == Events.Hide || t == Events.Enable || t == Events.Disable
				|| t == Events.BeforeStateSave || t == Events.StateSave || t == Events.BeforeStateRestore
				|| t == Events.StateRestore;
	}

	@Override
	public void disableTextSelection(boolean disable) {
		super.disableTextSelection(disable);
		if (grid != null) {
			grid.disableTextSelection(disable);
		}
	}

	/**
	 * Fires the event to this grid's listeners; a grid event fired here reaches the GXT parts
	 * bound to the grid too.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean fireEvent(EventType type, ComponentEvent ce) {
		if (ce instanceof SSBGridEvent && !isOwnEvent(type) && grid.hasListeners(type)) {
			GridEvent<M> ge = toGxt((SSBGridEvent<M>) ce);
			grid.fireGxt(type, ge);
			if (ge.isCancelled()) {
				ce.setCancelled(true);
			}
		}
		return super.fireEvent(type, ce);
	}

	@Override
	public void focus() {
		grid.focus();
	}

	public String getAutoExpandColumn() {
		return grid.getAutoExpandColumn();
	}

	public SSBColumnModel getColumnModel() {
		return cm;
	}

	/** Returns the GXT grid doing the work of this grid. */
	public Grid<M> getGxtGrid() {
		return grid;
	}

	public SSBGridSelectionModel<M> getSelectionModel() {
		return sm;
	}

	public ListStore<M> getStore() {
		return grid.getStore();
	}

	public SSBGridView getView() {
		return view;
	}

	public boolean isViewReady() {
		return grid.isViewReady();
	}

	public void reconfigure(ListStore<M> store, SSBColumnModel cm) {
		this.cm = cm;
		grid.reconfigure(store, cm.gxtModel());
	}

	public void setAutoExpandColumn(String autoExpandColumn) {
		grid.setAutoExpandColumn(autoExpandColumn);
	}

	public void setAutoExpandMax(int autoExpandMax) {
		grid.setAutoExpandMax(autoExpandMax);
	}

	@Override
	public void setAutoHeight(boolean autoHeight) {
		super.setAutoHeight(autoHeight);
		grid.setAutoHeight(autoHeight);
	}

	@Override
	public void setAutoWidth(boolean autoWidth) {
		super.setAutoWidth(autoWidth);
		grid.setAutoWidth(autoWidth);
	}

	@Override
	public void setBorders(boolean show) {
		grid.setBorders(show);
	}

	public void setColumnLines(boolean columnLines) {
		grid.setColumnLines(columnLines);
	}

	public void setColumnReordering(boolean enableColumnReorder) {
		grid.setColumnReordering(enableColumnReorder);
	}

	@Override
	public void setContextMenu(Menu menu) {
		super.setContextMenu(menu);
		grid.setContextMenu(menu);
	}

	public void setLoadMask(boolean loadMask) {
		grid.setLoadMask(loadMask);
	}

	public void setSelectionModel(SSBGridSelectionModel<M> sm) {
		this.sm = sm;
		grid.setSelectionModel(sm);
	}

	/** Sinks the events in the GXT grid, which receives the browser events of this grid. */
	@Override
	public void sinkEvents(int eventBitsToAdd) {
		if (grid != null) {
			grid.sinkEvents(eventBitsToAdd);
		} else {
			super.sinkEvents(eventBitsToAdd);
		}
	}

	public void setStripeRows(boolean stripeRows) {
		grid.setStripeRows(stripeRows);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setView(SSBGridView view) {
		this.view = view;
		view.grid = (SSBGrid) this;
		grid.setView(view);
	}

	@Override
	protected ComponentEvent createComponentEvent(Event event) {
		return new SSBGridEvent<M>(this, event);
	}

	@Override
	protected void doAttachChildren() {
		super.doAttachChildren();
		ComponentHelper.doAttach(grid);
	}

	@Override
	protected void doDetachChildren() {
		super.doDetachChildren();
		ComponentHelper.doDetach(grid);
	}

	/** Called once the view has rendered its rows, before the ViewReady event. */
	protected void onAfterRenderView() {
	}

	@Override
	protected void onDisable() {
		grid.disable();
	}

	@Override
	protected void onEnable() {
		grid.enable();
	}

	/** Handles a mouse down in the grid: fires RowMouseDown and CellMouseDown. */
	protected void onMouseDown(SSBGridEvent<M> e) {
		grid.gxtMouseDown(toGxt(e));
	}

	@Override
	protected void onRender(Element target, int index) {
		setElement(DOM.createDiv(), target, index);
		super.onRender(target, index);
		grid.render(getElement());
	}

	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		grid.setSize(width, height);
	}

	/** Returns the given GXT grid event as an event of this grid. */
	@SuppressWarnings("unchecked")
	protected SSBGridEvent<M> toSSB(GridEvent<M> ge) {
		SSBGridEvent<M> e = (SSBGridEvent<M>) createComponentEvent(ge.getEvent());
		e.setType(ge.getType());
		if (ge.getEvent() == null) {
			e.setRowIndex(ge.getRowIndex());
		}
		e.setColIndex(ge.getColIndex());
		e.setModel(ge.getModel());
		e.setProperty(ge.getProperty());
		e.setRecord(ge.getRecord());
		e.setScrollLeft(ge.getScrollLeft());
		e.setScrollTop(ge.getScrollTop());
		e.setSortInfo(ge.getSortInfo());
		e.setStartValue(ge.getStartValue());
		e.setValue(ge.getValue());
		e.setWidth(ge.getWidth());
		e.setHeight(ge.getHeight());
		if (ge.getMenu() instanceof Menu2) {
			e.setMenu((Menu2) ge.getMenu());
		}
		return e;
	}

	/** Returns the given event of this grid as an event of the GXT grid (whose rows are data rows). */
	protected GridEvent<M> toGxt(SSBGridEvent<M> e) {
		GridEvent<M> ge = new GridEvent<M>(grid, e.getEvent());
		ge.setType(e.getType());
		int row = e.getDataIndex();
		ge.setRowIndex(row != -1 ? row : e.getRowIndex());
		ge.setColIndex(e.getColIndex());
		ge.setModel(e.getModel());
		ge.setProperty(e.getProperty());
		ge.setRecord(e.getRecord());
		ge.setScrollLeft(e.getScrollLeft());
		ge.setScrollTop(e.getScrollTop());
		ge.setSortInfo(e.getSortInfo());
		ge.setStartValue(e.getStartValue());
		ge.setValue(e.getValue());
		ge.setWidth(e.getWidth());
		ge.setHeight(e.getHeight());
		ge.setMenu(e.getMenu());
		return ge;
	}

	private boolean fireOwn(EventType type, ComponentEvent ce) {
		return super.fireEvent(type, ce);
	}

}
