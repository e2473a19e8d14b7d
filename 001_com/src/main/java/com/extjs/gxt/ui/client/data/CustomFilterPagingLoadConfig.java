/*
 * Adds one public boolean flag, orderFolderBefore, to the filter paging config.
 */
package com.extjs.gxt.ui.client.data;

public class CustomFilterPagingLoadConfig extends BaseFilterPagingLoadConfig {

   public boolean orderFolderBefore;

}
