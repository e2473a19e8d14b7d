package com.emc.x3.client.controller.doclist;

import com.emc.d2fs.models.item.Item;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.controller.column.IColumnController;
import com.emc.x3.client.modules.commons.container.DoclistContainer;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.widget.grid.SSBGrid;
import com.google.gwt.dom.client.Element;

import java.util.List;

/**
 * Interface that all doclist controller must implement.
 * The doclist controller must implement some operations on grids and
 * selections and some other many specific behaviors.
 * 
 *
 */
public interface IDoclistController extends IColumnController, IBreadCrumbBarController {

    /**
     * Returns the doclist controlled by this doclist controller
     * @return the unique doclist
     */
    DoclistContainer getDoclistContainer();
    
    /**
     * Return true if this doclist controller handles export to Excel file.
     * @return true if export to Excel is supported, false otherwise
     */
    boolean canExportToExcel();
    
    /**
     * Handle the required operations for doclist.
     * This method can contain all the default behavior for grid used in doclist.
     * 
     * @param grid the grid to configure
     */
    void handleGridBehavior(SSBGrid<BeanModel> grid);
    
    /**
     * Handle the selection of items in doclist. It publish many events.
     * 
     * @param doclist the doclist widget
     * @param models the selection
     */
    void handleGridSelection(SSBGrid<BeanModel> doclist, List<BeanModel> models);
    
    /**
     * Handle the display of the contextual menu. It may publish event to spirit for right click behavior.
     * 
     */
    void handleGridContextualMenu(final SSBGrid<BeanModel> grid);

    /**
     * Handle the render of a cell. It contains including basic operations for styling cells.
     *
     * @param item item to display
     * @param property property to display
     * @param rowIndex index of the row to display
     * @param colIndex index of the cell to display
     * @param html html template
     * @param formattedValue formatted value of the cell
     */
    void handleGridCellRenderer(Item item, String property, int rowIndex, int colIndex, 
    	    StringBuilder html, String formattedValue);

    /**
     * Handle the get clipboard content.
     *
     * @param callback callback to call
     */
    void handleGetClipboardContent(SimpleCallback callback);

    /**
     * Handle the grid row renderer.
     * 
     * @param element html element representing the row
     * @param item item displayed
     */
    void handleGridRowRenderer(Element element, Item item);

    /**
     * Handle export to excel.
     */
    void handleExportToExcel();
    
    /**
     * Handle the mouse entering a row.
     * 
     * @param item html element representing the row
     * @param row index of the row
     */
    void handleRowOver(final Element item, final int row);
    
    /**
     * Handle the mouse leaving a row.
     * 
     * @param row index of the row
     */
    void handleRowOut(final int row);
}
