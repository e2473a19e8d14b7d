package com.emc.x3.client.controller.doclist;

import com.emc.x3.client.modules.commons.toolbar.DocBreadCrumbBar;

/**
 * Callbacks from the breadcrumb bar, reached through IDoclistController: crumb selection and facet
 * reset.
 */
public interface IBreadCrumbBarController {
    
    /**
     * Handle the selection of a crumb.
     * 
     * @param crumbBar the bar in which the selection was made
     * @param folderId the selected folder id
     */
    void handleBreadCrumbSelection(DocBreadCrumbBar crumbBar, String folderId);
    
    /**
     * Handle the reset of a facet.
     * @param path the path
     * @param key the key
     * @param value the value
     */
    void handleFacetReset(final String path, final String key, final String value);
}
