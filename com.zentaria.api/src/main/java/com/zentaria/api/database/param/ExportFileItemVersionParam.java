/*
 * Read-only parameter for exporting a file item version: the source as a FileResourcePath, a
 * target location and location model as strings, and a collection of target write options.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ExportFileItemVersionTargetWriteOption;
import com.zentaria.api.database.FileResourcePath;

import java.util.Collection;

public interface ExportFileItemVersionParam extends DatabaseApiValue {

    FileResourcePath sourceFileResourcePath();

    String targetLocation();

    String targetLocationModel();

    Collection<ExportFileItemVersionTargetWriteOption> targetWriteOptions();

}
