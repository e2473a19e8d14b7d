package com.extjs.gxt.ui.client.event;

import com.extjs.gxt.ui.client.widget.grid.SSBColumnModel;

/**
 * SSBColumnModelEvent wraps some common properties of column events.
 */
public class SSBColumnModelEvent extends BaseEvent {

	  /**
	   * Header, width and hidden are not set by either constructor; they stay null, 0 and false
	   * until their setters run.
	   */
	  private SSBColumnModel columnModel;
	  /**
	   * Defaults to 0 with the single-argument constructor, which is also a valid column index, so
	   * it cannot signal "no column".
	   */
	  private int colIndex;
	  private String header;
	  private int width;
	  private boolean hidden;

	  /**
	   * Creates a new column model event.
	   * 
	   * @param cm the column model
	   */
	  public SSBColumnModelEvent(SSBColumnModel cm) {
	    // The column model serves as both the event source and the stored model.
	    super(cm);
	    this.columnModel = cm;
	  }

	  /**
	   * Creates a new column model event.
	   * 
	   * @param cm the column model
	   * @param colIndex the column index
	   */
	  public SSBColumnModelEvent(SSBColumnModel cm, int colIndex) {
	    super(cm);
	    this.colIndex = colIndex;
	    this.columnModel = cm;
	  }

	  /**
	   * Returns the column index.
	   * 
	   * @return the column index
	   */
	  public int getColIndex() {
	    return colIndex;
	  }

	  /**
	   * Returns the column model.
	   * 
	   * @return the column model
	   */
	  public SSBColumnModel getColumnModel() {
	    return columnModel;
	  }

	  /**
	   * Returns the header.
	   * 
	   * @return the header
	   */
	  public String getHeader() {
	    return header;
	  }

	  /**
	   * Returns the column width.
	   * 
	   * @return the width
	   */
	  public int getWidth() {
	    return width;
	  }

	  /**
	   * Returns the hidden status of the current column.
	   * 
	   * @return true if hidden, otherwise false
	   */
	  public boolean isHidden() {
	    return hidden;
	  }

	  /**
	   * Sets the column index.
	   * 
	   * @param colIndex the column index
	   */
	  public void setColIndex(int colIndex) {
	    this.colIndex = colIndex;
	  }

	  /**
	   * Sets the column header.
	   * 
	   * @param header the header
	   */
	  public void setHeader(String header) {
	    this.header = header;
	  }

	  /**
	   * Sets the hidden state of the current column.
	   * 
	   * @param hidden the column hidden value
	   */
	  public void setHidden(boolean hidden) {
	    this.hidden = hidden;
	  }

	  /**
	   * Sets the width of the current column.
	   * 
	   * @param width the column width
	   */
	  public void setWidth(int width) {
	    this.width = width;
	  }

}
