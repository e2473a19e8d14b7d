package com.emc.x3.client.common.callback;

import com.emc.d2fs.models.attribute.Attribute;

import java.util.List;

/**
 * Any class implementing that interface will be notified that the content
 * filter has changed.
 *
 */
public interface FilterCallback {

    /** called when filter is changed in the overview toolbar
     *  @param filterCaseStr the criteria to be used to filter the objects by their names.
     */
    void onFilterChanged(String filterCaseStr);

    /** called when filter is changed in the overview toolbar
     *  @param attributes attributes.
     */
    void onFilterChangedWithOptions(String filterCaseStr, List<Attribute> attributes);

}
