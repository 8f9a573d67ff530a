package com.zentaria.api.database;

/**
 * An API interface to represent a file resource.
 */
public interface FileResourceResult extends DatabaseApiResult {
    /**
     * Returns the path of this file resource.
     */
    FileResourcePath path();

    /**
     * Returns the size in bytes of this file resource.
     */
    long size();

    /**
     * Returns the location reference path to the file resource.
     */
    String fileLocationUri();
}
