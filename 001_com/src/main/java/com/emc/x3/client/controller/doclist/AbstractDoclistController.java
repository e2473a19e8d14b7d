/*
 * Provides the shared behaviour of document-list controllers on top of the column controller. The
 * container is the doclist container and Excel export is enabled. Grid clearing, breadcrumb
 * updates and export are implemented here, while the row, cell, facet, refresh and clipboard hooks
 * are no-ops or complete at once so subclasses can override them. The four export overloads all
 * lead to the three-argument form, which asks the export service for a download URL and, on
 * success, publishes it as an OpenAjax message on the export-from-URL topic. Both constructors
 * call updateNbItemByPage once the superclass is built, so each instance can adjust the page size.
 */
package com.emc.x3.client.controller.doclist;

import com.emc.d2fs.models.item.Item;
import com.emc.x3.client.common.callback.SimpleCallback;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.controller.column.AbstractColumnController;
import com.emc.x3.client.modules.commons.container.IColumnContainer;
import com.emc.x3.client.modules.commons.toolbar.DocBreadCrumbBar;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.client.widgets.IWidget;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.google.gwt.dom.client.Element;

import java.util.logging.Logger;

public abstract class AbstractDoclistController extends AbstractColumnController
		implements IDoclistController{
    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(AbstractDoclistController.class.toString());
    /*
     * Number of item by batch.
     */
    public static int nbItemByPage;
    static {
	// Default batch size for every doclist. The field is static, so a value written by any
	// instance's updateNbItemByPage is seen by all controllers.
	nbItemByPage = 20;
    }

    protected AbstractDoclistController(final IWidget widget) {
	super(widget);
	// This call runs from inside the constructor chain, so an override executes before the
	// subclass's own field initialisers and must not rely on subclass instance fields.
	updateNbItemByPage();
    }

    /**
     * Instantiates a new abstract doclist controller.
     * 
     * @param widget
     *            the widget
     * @param service
     *            the service
     */
    protected AbstractDoclistController(final IWidget widget, final BaseServiceAsync service) {
	super(widget, service);
	updateNbItemByPage();
    }

    /**
     * Update number of item by page.
     */
    public void updateNbItemByPage() {
    }

    @Override
    public IColumnContainer getContainer() {
	// getDoclistContainer is the IDoclistController accessor supplied by the concrete controller,
	// so the column machinery and the doclist logic work on the same container.
	return getDoclistContainer();
    }

    @Override
    public boolean canExportToExcel() {
	return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.emc.x3.client.controller.doclist.IDoclistController#handleExportToExcel
     * ()
     */
    @Override
    public void handleExportToExcel() {
	logger.fine("Export DocList to Excel.");
	Item item = getDoclistContainer().getParentItem();
	// With no parent item, the export id is null and the type falls back to the column type; with
	// a parent item, both come from that item.
	handleExportToExcel(item != null ? item.getId() : null, item != null ? item.getType() : getColType());
    }

    public void handleExportToExcel(final String format) {
	logger.fine("Export DocList to Excel to format" + format);
	Item item = getDoclistContainer().getParentItem();
	handleExportToExcel(item != null ? item.getId() : null, item != null ? item.getType() : getColType(), format);
    }

    public void handleExportToExcel(final String parentId, final String parentType) {
	logger.fine("Export DocList to Excel for content Id:" + parentId + " Type:" + parentType);
	// An empty format takes the .xls path of the three-argument overload, so this overload and the
	// no-argument export both request .xls output.
	handleExportToExcel(parentId, parentType, "");
    }

    /**
     * format must be non-null because equalsIgnoreCase is called on it here and in the callback;
     * any value other than a case-insensitive "xlsx" selects .xls.
     */
    public void handleExportToExcel(final String parentId, final String parentType, final String format) {
	logger.fine("Export DocList to Excel for content Id:" + parentId + " Type:" + parentType + " Formate " + format);
	X3AsyncCallback<String> getUrlCallback = new X3AsyncCallback<String>() {
	    @Override
	    public void onSuccess(final String url) {
		OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget());
		logger.fine("open ajax message " + oam);
		logger.fine("url " + url);
		oam.setValue(url);
		logger.fine(oam.getValue());
		if (format.equalsIgnoreCase("xlsx")) {
		    // The message id is the download file name: config name "cfg", parent "123" and format
		    // "XLSX" give "cfg_123.xlsx", and an empty or null parent id gives "cfg.xlsx".
		    oam.setId(getPubSubWidget().getConfigName()
			    + (StringUtils.isNullOrEmpty(parentId) ? "" : "_" + parentId) + ".xlsx");
		} else {
		    oam.setId(getPubSubWidget().getConfigName()
			    + (StringUtils.isNullOrEmpty(parentId) ? "" : "_" + parentId) + ".xls");
		}
		// This handler covers only the success case, handing the URL and file name to listeners of
		// the export-from-URL topic.
		getPubSubWidget().publish(X3PubSubEvents.D2_ACTION_EXPORT_FROM_URL, oam);
	    }
	};
	if (format.equalsIgnoreCase("xlsx")) {
	    // A null parent type falls back to the column type, the same default used when there is no
	    // parent item; the container uid and column key type identify which list is exported.
	    exportService.getExportContentUrl(getPubSubWidget().getContainerUid(), parentId, parentType == null ? getColType()
		    : parentType, getColKeyType(), "xlsx", getUrlCallback);
	} else {
	    exportService.getExportContentUrl(getPubSubWidget().getContainerUid(), parentId, parentType == null ? getColType()
		    : parentType, getColKeyType(), "xls", getUrlCallback);
	}
    }

    public void handleGridClear() {
	logger.fine("Clearing DocList.");
	// The load mask covers the grid while the store is emptied, and commitChanges after removeAll
	// leaves no pending record changes in the empty store.
	getDoclistContainer().enableLoadMask(null);
	getDoclistContainer().getStore().removeAll();
	getDoclistContainer().getStore().commitChanges();
	getDoclistContainer().disableLoadMask();
    }

    public void handleGridRefresh() {
	logger.fine("Refresh DocList.");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.emc.x3.client.controller.doclist.IDoclistController#handleGetClipboardContent
     * (com.emc.x3.client.common.callback.SimpleCallback)
     */
    @Override
    public void handleGetClipboardContent(final SimpleCallback callback) {
	// The default has no clipboard content to gather and completes at once, so a caller waiting on
	// the callback is not left pending.
	callback.onDone();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.emc.x3.client.controller.doclist.IDoclistController#
     * handleGridRowRenderer(com.google.gwt.dom.client.Element,
     * com.emc.d2fs.models.item.Item)
     */
    @Override
    public void handleGridRowRenderer(final Element row, final Item item) {
	// Doclist row styling
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.emc.x3.client.controller.doclist.IDoclistController#handleGridCellRenderer
     * (com.emc.d2fs.models.item.Item, java.lang.String, int, int,
     * java.lang.StringBuilder, java.lang.String)
     */
    @Override
    public void handleGridCellRenderer(final Item item, final String property, final int rowIndex, final int colIndex,
	    final StringBuilder render, final String formattedValue) {
	// Doclist cell styling
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.emc.x3.client.controller.doclist.IBreadCrumbBarController#
     * handleBreadCrumbSelection
     * (com.emc.x3.client.modules.commons.toolbar.DocBreadCrumbBar,
     * java.lang.String)
     */
    @Override
    public void handleBreadCrumbSelection(final DocBreadCrumbBar crumbBar, final String folderId) {
	// Crumbs are refreshed only on a visible bar; a null or hidden bar makes the selection a
	// no-op.
	if (crumbBar != null && crumbBar.isVisible()) {
	    crumbBar.updateCrumbs(folderId);
	}
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.emc.x3.client.controller.doclist.IBreadCrumbBarController#handleFacetReset
     * (java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void handleFacetReset(final String searchPath, final String key, final String value) {
    }
    
    @Override
    public void handleRowOver(final Element item, final int row) {
    }
    
    @Override
    public void handleRowOut(final int row) {
    }
}
