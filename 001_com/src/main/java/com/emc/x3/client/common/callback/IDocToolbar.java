/*
 * Declares toolbar filter handlers: a name-only filter change, one with extra attributes, and a
 * reset.
 */
package com.emc.x3.client.common.callback;

import com.emc.d2fs.models.attribute.Attribute;

import java.util.List;

public interface IDocToolbar {

    void handleFilterChanged(final String filterCaseStr);

    void handleResetFilter();

    void handleFilterChanged(final String filterCaseStr, List<Attribute> attributes);

}
