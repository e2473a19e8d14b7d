/*
 * Finds an Attribute by name in a list and reads its value, returning null rather than throwing
 * when the list is null or empty or the name is absent.
 */
package com.emc.x3.shared.utils;

import com.emc.d2fs.models.attribute.Attribute;

import java.util.List;

public class MappingUtils {
    
    /**
     * Linear scan that returns the first Attribute whose name equals the key. A null key matches
     * nothing. An entry with a null name throws NullPointerException when it is reached.
     */
    public static Attribute get(List<Attribute> mappings, String key) {
        if (mappings == null || mappings.isEmpty()) {
            return null;
        }
        for (Attribute mapping : mappings) {
            if (mapping.getName().equals(key)) {
                return mapping;
            }
        }
        return null;
    }
    
    /**
     * Returns null both when no attribute matches and when the matching attribute's value is null,
     * so callers cannot tell the two apart.
     */
    public static String getValue(List<Attribute> mappings, String key) {
        Attribute map = get(mappings, key);
        if (map != null && map.getValue() != null) {
            return map.getValue();
        }
        return null;
    }
}
