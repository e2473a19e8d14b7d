package com.extjs.gxt.ui.client.widget.grid;

import java.util.ArrayList;
import java.util.List;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.BaseObservable;
import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.SSBColumnModelEvent;

/**
 * The columns of an {@link SSBGrid}; its listeners get {@link SSBColumnModelEvent}s.
 * <p>
 * The work is done by a GXT {@link ColumnModel} sharing the list of columns: the GXT parts of
 * the grid listen to it, and each of its events is fired again here.
 */
public class SSBColumnModel extends BaseObservable {

	protected List<SSBColumnConfig> configs;

	private final ColumnModel model;

	@SuppressWarnings({"unchecked", "rawtypes"})
	public SSBColumnModel(List<SSBColumnConfig> columns) {
		configs = new ArrayList<SSBColumnConfig>(columns);
		model = new ColumnModel(new ArrayList<ColumnConfig>()) {
			{
				this.configs = (List) SSBColumnModel.this.configs;
			}

			@Override
			public boolean fireEvent(EventType type, BaseEvent be) {
				boolean done = super.fireEvent(type, be);
				if (be instanceof ColumnModelEvent) {
					done &= relay(type, (ColumnModelEvent) be);
				}
				return done;
			}
		};
	}

	public int findColumnIndex(String dataIndex) {
		return model.findColumnIndex(dataIndex);
	}

	public SSBColumnConfig getColumn(int colIndex) {
		return (SSBColumnConfig) model.getColumn(colIndex);
	}

	public SSBColumnConfig getColumnById(String id) {
		return (SSBColumnConfig) model.getColumnById(id);
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnId(int colIndex) {
		return model.getColumnId(colIndex);
	}

	/** Returns the columns; changes to the list change the columns. */
	public List<SSBColumnConfig> getColumns() {
		return configs;
	}

	public int getColumnWidth(int colIndex) {
		return model.getColumnWidth(colIndex);
	}

	public String getDataIndex(int colIndex) {
		return model.getDataIndex(colIndex);
	}

	public int getIndexById(String id) {
		return model.getIndexById(id);
	}

	public boolean isFixed(int colIndex) {
		return model.isFixed(colIndex);
	}

	public boolean isHidden(int colIndex) {
		return model.isHidden(colIndex);
	}

	public boolean isResizable(int colIndex) {
		return model.isResizable(colIndex);
	}

	public void setColumnHeader(int colIndex, String header) {
		model.setColumnHeader(colIndex, header);
	}

	public void setColumnWidth(int colIndex, int width) {
		model.setColumnWidth(colIndex, width);
	}

	public void setHidden(int colIndex, boolean hidden) {
		model.setHidden(colIndex, hidden);
	}

	/** Returns the GXT column model doing the work. */
	ColumnModel gxtModel() {
		return model;
	}

	private boolean relay(EventType type, ColumnModelEvent ce) {
		SSBColumnModelEvent e = new SSBColumnModelEvent(this, ce.getColIndex());
		e.setHeader(ce.getHeader());
		e.setWidth(ce.getWidth());
		e.setHidden(ce.isHidden());
		boolean done = fireEvent(type, e);
		if (e.isCancelled()) {
			ce.setCancelled(true);
		}
		return done;
	}

}
