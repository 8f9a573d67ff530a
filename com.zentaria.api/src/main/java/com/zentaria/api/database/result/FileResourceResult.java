/*
 * Database API value for a file resource, giving its path, size, last-modified time and location
 * URI.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.FileResourcePath;

public interface FileResourceResult extends DatabaseApiValue {

    FileResourcePath path();
    long size();
    long lastModified();
    String fileLocationUri();

}
