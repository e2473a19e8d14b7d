/*
 * Base for document-browser controllers that show nodes in a tree grid with configurable columns.
 * It reuses the column handling of AbstractColumnController, pointed at the docbrowser container.
 * Excel export is reported as unavailable by default, yet the handler still works: it asks the
 * export service for an xlsx content URL and publishes that URL as an export event. Row rendering
 * appends nothing by default.
 */
package com.emc.x3.client.controller.docbrowser;

import com.emc.d2fs.models.node.Node;
import com.emc.x3.client.common.callback.X3AsyncCallback;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.controller.column.AbstractColumnController;
import com.emc.x3.client.modules.commons.container.IColumnContainer;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.BaseServiceAsync;
import com.emc.x3.client.widgets.IWidget;
import com.emc.x3.constants.events.X3PubSubEvents;

import java.util.logging.Logger;

public abstract class AbstractDocbrowserController extends AbstractColumnController implements IDocbrowserController {

    private static final Logger logger = Logger.getLogger(AbstractDocbrowserController.class.toString());


    protected AbstractDocbrowserController(IWidget widget) {
        super(widget);
    }

    protected AbstractDocbrowserController(IWidget widget, BaseServiceAsync service) {
        super(widget, service);
    }

    @Override
    public IColumnContainer getContainer() {
        return getDocbrowserContainer();
    }

    @Override
    public boolean canExportToExcel() {
        return false;
    }

    public void handleTreeGridClear() {
        logger.fine("Clearing Docbrowser.");
        // The load mask covers the clear, and commitChanges after removeAll leaves the store with
        // no pending modifications.
        getDocbrowserContainer().enableLoadMask(null);
        getDocbrowserContainer().getStore().removeAll();
        getDocbrowserContainer().getStore().commitChanges();
        getDocbrowserContainer().disableLoadMask();
    }

    @Override
    public void handleExportToExcel(final String parentId, String parentType) {
        logger.fine("Export DocList to Excel.");

        X3AsyncCallback<String> getUrlCallback = new X3AsyncCallback<String>() {
            @Override
            public void onSuccess(String url) {
                OpenAjaxMessage oam = new OpenAjaxMessage(getPubSubWidget());
                oam.setValue(url);
                // For example, config name "docs" and parentId "42" give "docs_42.xls"; a null or
                // empty parentId gives "docs.xls".
                oam.setId(getPubSubWidget().getConfigName() + (StringUtils.isNullOrEmpty(parentId) ? "" : "_" +parentId) + ".xls");
                getPubSubWidget().publish(X3PubSubEvents.D2_ACTION_EXPORT_FROM_URL, oam);
            }
        };

        // A null parentType falls back to the current column key type, which is also sent as the
        // column key itself.
        exportService.getExportContentUrl(getPubSubWidget().getContainerUid(),
                                          parentId,
                                          parentType == null ? getColKeyType() : parentType,
                                          getColKeyType(),
                                          "xlsx",
                                          getUrlCallback);
    }

	@Override
	public int handleTreeRowRenderer(Node nodeItem, StringBuilder render, int level) {
	    // Appends nothing and returns the level unchanged, so callers keep their own nesting
	    // depth.
	    return level;
	}

}
