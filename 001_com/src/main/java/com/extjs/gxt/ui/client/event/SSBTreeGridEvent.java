package com.extjs.gxt.ui.client.event;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.treegrid.SSBTreeGrid;
import com.google.gwt.user.client.Event;

/**
 * SSBTreeGrid event.
 * 
 * @param <M> the model type
 */
public class SSBTreeGridEvent<M extends ModelData> extends SSBGridEvent<M> {

	  /**
	   * Keeps the typed tree grid beside the grid held by the superclass; setTreeGrid updates only
	   * this field.
	   */
	  private SSBTreeGrid<M> treeGrid;
	  /**
	   * Not set by either constructor; null until setTreeNode is called.
	   */
	  private SSBTreeGrid.SSBTreeNode treeNode;

	  /**
	   * Creates a new tree grid event.
	   * 
	   * @param grid the tree grid
	   */
	  public SSBTreeGridEvent(SSBTreeGrid<M> grid) {
	    super(grid);
	    this.treeGrid = grid;
	  }

	  /**
	   * Creates a new tree grid event.
	   * 
	   * @param grid the tree grid
	   * @param e the dom event
	   */
	  public SSBTreeGridEvent(SSBTreeGrid<M> grid, Event e) {
	    super(grid, e);
	    this.treeGrid = grid;
	  }

	  /**
	   * Returns the grid.
	   * 
	   * @return the grid
	   */
	  public SSBTreeGrid<M> getTreeGrid() {
	    return treeGrid;
	  }

	  /**
	   * Returns the node.
	   * 
	   * @return the node
	   */
	  public SSBTreeGrid.SSBTreeNode getTreeNode() {
	    return treeNode;
	  }

	  /**
	   * Sets the grid.
	   * 
	   * @param treeGrid the tree grid
	   */
	  public void setTreeGrid(SSBTreeGrid<M> treeGrid) {
	    this.treeGrid = treeGrid;
	  }

	  /**
	   * Sets the node.
	   * 
	   * @param node the node
	   */
	  public void setTreeNode(SSBTreeGrid.SSBTreeNode node) {
	    this.treeNode = node;
	  }

}
