package com.emc.x3.server.utils;

/**
 * Defined an interface to implement in order to filter resources.
 */
public interface ResourceFilter {

    /**
     * @return true if the given resource name meet the requirements.
     */
    boolean accept(String resourceName);

    /**
     * @return the name of the file in a readable format.
     */
    String getName(String resourceName);
}
