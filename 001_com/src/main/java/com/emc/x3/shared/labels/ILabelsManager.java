/*
 * Declares one shared constant, the default language code "en".
 */
package com.emc.x3.shared.labels;

public interface ILabelsManager {
    public static final String DEFAULT_LANGUAGE = "en";
}
