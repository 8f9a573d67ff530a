/*
 * Fluent generator for the file-export parameter; each setter returns a generator so calls chain,
 * and the two default methods convert convenience arguments before delegating to the abstract
 * setters.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ExportFileItemVersionTargetWriteOption;
import com.zentaria.api.database.FileResourcePath;

import java.util.Arrays;
import java.util.Collection;

public interface ExportFileItemVersionParamGenerator extends ExportFileItemVersionParam {

    /**
     * Builds the source path from raw segments with FileResourcePath.ofSegments, then hands it to
     * the path setter.
     */
    default ExportFileItemVersionParamGenerator withSourceFileResourcePathSegments(final String... modelResourcePathSegments) {
        return this.withSourceFileResourcePath(FileResourcePath.ofSegments(modelResourcePathSegments));
    }

    ExportFileItemVersionParamGenerator withSourceFileResourcePath(final FileResourcePath sourceFileResourcePath);

    ExportFileItemVersionParamGenerator withTargetLocation(final String targetLocation);

    ExportFileItemVersionParamGenerator withTargetLocationModel(final String targetLocationModel);

    /**
     * Varargs write options are wrapped by Arrays.asList, a fixed-size view over the passed array,
     * before reaching the collection setter.
     */
    default ExportFileItemVersionParamGenerator withTargetWriteOptions(final ExportFileItemVersionTargetWriteOption... writeOptions) {
        return this.withTargetWriteOptions(Arrays.asList(writeOptions));
    }

    ExportFileItemVersionParamGenerator withTargetWriteOptions(final Collection<ExportFileItemVersionTargetWriteOption> writeOptions);

}
