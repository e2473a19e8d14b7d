package com.emc.x3.client.modules.commons.toolbar;

/**
 * Marker interface for types of facet categories.
 */
public interface IFacetCategoryType {
}
