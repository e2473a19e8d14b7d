/*
 * Declares asynchronous lookups for a search form, each scoped by a list of respIds: searchable
 * attributes as models or options, conditions for one attribute, and assistance values for an
 * attribute and condition, each returned through an AsyncCallback.
 */
package com.emc.x3.client.dialog.custom;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.option.Option;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public interface ISearchController {
	public void loadSearchAttributes(List<String> respIds, AsyncCallback<List<Attribute>> callback);
	public void getSearchAttributes(List<String> respIds, AsyncCallback<List<Option>> callback);
	public void getSearchConditions(List<String> respIds, String attributeName,AsyncCallback<List<Option>> callback);
	public void getSearchAssistanceValues(List<String> respIds, String attributeName, String condition,AsyncCallback<List<Option>> callback);
}
