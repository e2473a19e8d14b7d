package com.extjs.gxt.ui.client.event;

import com.emc.x3.client.modules.commons.menu.Menu2;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.SortInfo;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.user.client.Event;

/**
 * SSBGrid event.
 * 
 * @param <M> the model instance
 */
public class SSBGridEvent<M extends ModelData> extends BoxComponentEvent {

	  private SSBGrid<M> grid;
	  /**
	   * -1 marks an index as not yet known; getColIndex, getRowIndex and getDataIndex then compute
	   * it from the event target and cache it.
	   */
	  private int colIndex = -1;
	  protected M model;
	  private Menu2 menu;
	  private String property;
	  private Record record;
	  private int rowIndex = -1;
	  private int dataIndex = -1;
	  private int scrollLeft;
	  private int scrollTop;
	  private SortInfo sortInfo;
	  private Object startValue;
	  private Object value;
	  private int width;

	  /**
	   * Creates a new grid event.
	   * 
	   * @param grid the source grid
	   */
	  public SSBGridEvent(SSBGrid<M> grid) {
	    super(grid);
	    this.grid = grid;
	  }

	  /**
	   * Creates a new grid event.
	   * 
	   * @param grid the source grid
	   * @param e the base event
	   */
	  public SSBGridEvent(SSBGrid<M> grid, Event e) {
	    this(grid);
	    this.event = e;
	  }

	  /**
	   * Returns the column index.
	   * 
	   * @return the column index
	   */
	  public int getColIndex() {
	    // Looked up lazily from the DOM target and cached; a -1 result is looked up again on the
	    // next call.
	    if (colIndex == -1) {
	      colIndex = grid.getView().findTDCellIndex(this.getTarget(), null);
	    }
	    return colIndex;
	  }

	  /**
	   * Returns the source grid.
	   * 
	   * @return the grid
	   */
	  public SSBGrid<M> getGrid() {
	    return grid;
	  }

	  /**
	   * Returns the menu.
	   * 
	   * @return the menu
	   */
	  public Menu2 getMenu() {
	    return menu;
	  }

	  /**
	   * Returns the model.
	   * 
	   * @return the model
	   */
	  public M getModel() {
	    // When a data index can be resolved, the store row replaces any model given to setModel.
	    // This call may also fill dataIndex as a side effect.
	    if (this.getDataIndex() != -1) {
	    	model = (M) grid.getStore().getAt(dataIndex);
	    }
	    return model;
	  }

	  /**
	   * Returns the property.
	   * 
	   * @return the property
	   */
	  public String getProperty() {
	    return property;
	  }

	  /**
	   * Returns the record.
	   * 
	   * @return the record
	   */
	  public Record getRecord() {
	    return record;
	  }

	  /**
	   * Returns the data index, i.e. the row index in the store
	   * (row bodies are not counted).
	   * 
	   * @return the data index
	   */
	  public int getDataIndex() {
	    if (dataIndex == -1) {
	      // With row bodies enabled each record takes two TR rows, the data row and then its body
	      // row. Dropping the odd bit maps a body row onto its data row before halving, so rows 4
	      // and 5 both give 2. A -1 result stays -1, since -1 becomes -2 and then -1.
	      dataIndex = grid.getView().findTRRowIndex(getTarget());
	      if (grid.getView().isEnableRowBody()) {
	        if ((dataIndex & 1) == 1) {
	          dataIndex--;
	        }
	        dataIndex /= 2;
	      }
	    }
	    return dataIndex;
	  }

	  /**
	   * Returns the row index.
	   * 
	   * @return the row index
	   */
	  public int getRowIndex() {
	    // Unlike getDataIndex, this is the raw TR index and is not halved when row bodies are
	    // enabled.
	    if (rowIndex == -1) {
	      rowIndex = grid.getView().findTRRowIndex(getTarget());
	    }
	    return rowIndex;
	  }

	  /**
	   * Returns the scroll left value.
	   * 
	   * @return the scroll left value
	   */
	  public int getScrollLeft() {
	    return scrollLeft;
	  }

	  /**
	   * Returns the scroll top value.
	   * 
	   * @return the scroll top value
	   */
	  public int getScrollTop() {
	    return scrollTop;
	  }

	  /**
	   * Returns the sort info (SortChanged event only).
	   * 
	   * @return the sort info
	   */
	  public SortInfo getSortInfo() {
	    return sortInfo;
	  }

	  /**
	   * Returns the edit start value.
	   * 
	   * @return the start value
	   */
	  public Object getStartValue() {
	    return startValue;
	  }

	  /**
	   * Returns the edit completion value.
	   * 
	   * @return the completion value
	   */
	  public Object getValue() {
	    return value;
	  }

	  /**
	   * Returns the column width.
	   * 
	   * @return the column width
	   */
	  public int getWidth() {
	    return width;
	  }

	  /**
	   * Sets the column index.
	   * 
	   * @param colIndex the column index
	   */
	  public void setColIndex(int colIndex) {
	    // Setting -1 makes the next getColIndex look the index up again.
	    this.colIndex = colIndex;
	  }

	  /**
	   * Sets the grid.
	   * 
	   * @param grid the grid
	   */
	  public void setGrid(SSBGrid<M> grid) {
	    this.grid = grid;
	  }

	  /**
	   * Sets the menu.
	   * 
	   * @param menu the menu
	   */
	  public void setMenu(Menu2 menu) {
	    this.menu = menu;
	  }

	  /**
	   * Sets the model.
	   * 
	   * @param model the model
	   */
	  public void setModel(M model) {
	    this.model = model;
	  }

	  /**
	   * Sets the property.
	   * 
	   * @param property the property
	   */
	  public void setProperty(String property) {
	    this.property = property;
	  }

	  /**
	   * Sets the record.
	   * 
	   * @param record the record
	   */
	  public void setRecord(Record record) {
	    this.record = record;
	  }

	  /**
	   * Sets the row index.
	   * 
	   * @param rowIndex the row index
	   */
	  public void setRowIndex(int rowIndex) {
	    // Setting -1 makes the next getRowIndex look the index up again.
	    this.rowIndex = rowIndex;
	  }

	  /**
	   * Sets the scroll left value.
	   * 
	   * @param scrollLeft the left scroll value
	   */
	  public void setScrollLeft(int scrollLeft) {
	    this.scrollLeft = scrollLeft;
	  }

	  /**
	   * Sets the scroll top value.
	   * 
	   * @param scrollTop the top scroll value
	   */
	  public void setScrollTop(int scrollTop) {
	    this.scrollTop = scrollTop;
	  }

	  /**
	   * Sets the sort info.
	   * 
	   * @param sortInfo the sort info
	   */
	  public void setSortInfo(SortInfo sortInfo) {
	    this.sortInfo = sortInfo;
	  }

	  /**
	   * Sets the edit start value.
	   * 
	   * @param startValue the start value
	   */
	  public void setStartValue(Object startValue) {
	    this.startValue = startValue;
	  }

	  /**
	   * Sets the edit complete value.
	   * 
	   * @param value the complete value
	   */
	  public void setValue(Object value) {
	    this.value = value;
	  }

	  /**
	   * Sets the column width.
	   * 
	   * @param width the column width
	   */
	  public void setWidth(int width) {
	    this.width = width;
	  }

}
