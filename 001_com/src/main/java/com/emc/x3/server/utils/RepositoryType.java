package com.emc.x3.server.utils;

/**
 * Represents the different implemented repository types
 */
public enum RepositoryType {

    /**
     * The only repository type defined.
     */
    DOCUMENTUM;

}
