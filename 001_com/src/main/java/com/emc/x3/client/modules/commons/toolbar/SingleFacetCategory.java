package com.emc.x3.client.modules.commons.toolbar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * SingleFacetCategory is used for facet categories where the value does not
 * have any secondary levels of attributes; by contrast, the StructuredFacetCategory
 * is used for categories whose values have multiple attributes further representing
 * information (e.g. aspectType/aspectSubType1/aspectSubType2)
 */
public class SingleFacetCategory implements IFacetCategoryType {
    private String facetNameLabel = "";
    /**
     * Values keep their insertion order. Adding a value that already exists replaces its label
     * without moving it.
     */
    private LinkedHashMap<String, String> facetValueToLabelMap = new LinkedHashMap<String, String>();

    /**
     * Every category starts with one value, so size() is at least 1 until a value is removed.
     */
    public SingleFacetCategory(final String facetNameLabel, final String facetValue, final String facetValueLabel) {
        this.facetNameLabel = facetNameLabel;
        this.facetValueToLabelMap.put(facetValue, facetValueLabel);
    }

    public int size() {
        return facetValueToLabelMap.size();
    }

    public boolean contains(final String facetValue) {
        return facetValueToLabelMap.containsKey(facetValue);
    }

    public void addFacetValue(final String facetValue, final String facetValueLabel) {
        this.facetValueToLabelMap.put(facetValue, facetValueLabel);
    }

    public boolean removeFacetValue(final String facetValue) {
        return facetValueToLabelMap.remove(facetValue) != null;
    }

    /**
     * @return the facet name label
     */
    public String getFacetNameLabel() {
        return facetNameLabel;
    }

    /**
     * This is a live view of the map, so removing through it changes the category.
     */
    public Set<Map.Entry<String, String>> getValueMap() {
        return this.facetValueToLabelMap.entrySet();
    }
}
