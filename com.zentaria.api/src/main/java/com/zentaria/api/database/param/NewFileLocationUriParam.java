package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.FileResourcePath;

/**
 * {@linkplain DatabaseApi API} parameter type for requesting a new file location.
 *
 * @see DatabaseApi#newFileLocationUri(NewFileLocationUriParam)
 * @see DatabaseApi#newFileLocationUri(DatabaseKey, NewFileLocationUriParam)
 */
public interface NewFileLocationUriParam extends DatabaseApiValue {

    /**
     * Title for the requested file location; the resource path is given separately.
     */
    String title();

    /**
     * Structured path to the file resource rather than a raw string.
     */
    FileResourcePath fileResourcePath();

}
