package com.emc.x3.client.modules.commons.toolbar;

import com.emc.x3.client.common.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A StructuredFacetCategory keeps an ordered chain of facet name levels,
 * each holding its own SingleFacetCategory of values.
 */
public class StructuredFacetCategory implements IFacetCategoryType {
    /**
     * Insertion order defines the level hierarchy from the top level down. Removing a level by
     * emptying it also drops every level added after it.
     */
    private LinkedHashMap<String, SingleFacetCategory> attrNameToCategoryMap = new LinkedHashMap<String, SingleFacetCategory>();

    public StructuredFacetCategory(final String facetName, final String facetNameLabel, final String facetValue,
            final String facetValueLabel) {
        addFacetNameAndValue(facetName, facetValue, facetNameLabel, facetValueLabel);
    }

    /**
     * The parameter order differs from the constructor: here the value comes before the name
     * label. Null or blank names are ignored. A known name gains a value, and its existing label
     * is kept; a new name is added as the last level.
     */
    public void addFacetNameAndValue(final String facetName, final String facetValue,
            final String facetNameLabel, final String facetValueLabel) {
        if (!StringUtils.isNullOrEmptyTrimmed(facetName) && !attrNameToCategoryMap.containsKey(facetName)) {
            attrNameToCategoryMap.put(facetName, new SingleFacetCategory(facetNameLabel, facetValue, facetValueLabel));
        } else if (!StringUtils.isNullOrEmptyTrimmed(facetName)) {
            SingleFacetCategory category = attrNameToCategoryMap.get(facetName);

            // just add the value vs. the name
            category.addFacetValue(facetValue, facetValueLabel);
        }
    }

    /**
     * A null value removes only the named level and keeps the levels after it. Otherwise the value
     * is removed; if the value is empty or the level has no values left, that level and every
     * later one go. Example: for levels A, B and C, removing B's last value leaves only A. An
     * unknown name changes nothing.
     */
    public void removeFacetNameAndValue(final String facetName, final String facetValue) {
        if (facetValue != null) {
            if (attrNameToCategoryMap.containsKey(facetName)) {
                SingleFacetCategory category = attrNameToCategoryMap.get(facetName);
                category.removeFacetValue(facetValue);

                // if value removed or along the level hierarchy is empty then
                // remove this level and all the levels after it. e.g. consider
                // super->sub->subsub->subsubsub; if sub had no value then we'd remove
                // sub and the entire subsub branch

                // so if the value is empty or the category has no values left
                if (StringUtils.isNullOrEmpty(facetValue) || category.getValueMap().size() == 0) {

                    // then remove this nameType and all branches that come after it
                    List<String> categoriesToRemove = new LinkedList<String>();
                    boolean categoryFound = false;
                    // Removals are collected first and applied after the loop, because removing
                    // while iterating over the entry set would throw.
                    for (Map.Entry<String, SingleFacetCategory> categoryEntry : attrNameToCategoryMap.entrySet()) {
                        if (categoryEntry.getKey().equals(facetName)) {
                            categoryFound = true;
                        }
                        // if category found, then flag value to be removed
                        if (categoryFound) {
                            categoriesToRemove.add(categoryEntry.getKey());
                        }
                    }
                    for (String attrName : categoriesToRemove) {
                        attrNameToCategoryMap.remove(attrName);
                    }

                }
            }
        } else {
            attrNameToCategoryMap.remove(facetName);
        }
    }

    public boolean containsValue(final String facetName, final String facetValue) {
        if (attrNameToCategoryMap.containsKey(facetName)) {
            SingleFacetCategory facet = attrNameToCategoryMap.get(facetName);
            return facet.contains(facetValue);
        }
        return false;
    }

    /**
     * Returns the live map, so changes made by callers alter this category.
     */
    public LinkedHashMap<String, SingleFacetCategory> getCategories() {
        return attrNameToCategoryMap;
    }



}
