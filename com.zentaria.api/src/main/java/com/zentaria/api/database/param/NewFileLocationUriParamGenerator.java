package com.zentaria.api.database.param;

import com.zentaria.api.database.FileResourcePath;

/**
 * {@linkplain DatabaseApi API} parameter generator for requesting a new file location.
 *
 * @see DatabaseApiParamGenerators#forNewFileLocationUri()
 * @see NewFileLocationUriParam
 */
public interface NewFileLocationUriParamGenerator extends NewFileLocationUriParam {

    NewFileLocationUriParamGenerator withTitle(final String title);

    /**
     * Builds the path from string segments via FileResourcePath.ofSegments and delegates to the
     * typed overload.
     */
    default NewFileLocationUriParamGenerator withFileResourcePath(final String... fileResourcePathSegments) {
        return this.withFileResourcePath(FileResourcePath.ofSegments(fileResourcePathSegments));
    }

    /**
     * Both path setters end here.
     */
    NewFileLocationUriParamGenerator withFileResourcePath(final FileResourcePath fileResourcePath);

}
