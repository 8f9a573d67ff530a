/*
 * Read-only parameter for exporting a model item version: whether computed data from the source is
 * included, the target directory and filename, and the write options applied to the target.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ComputedDataInclusionMode;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ExportModelItemVersionTargetWriteOption;

import java.util.Collection;

public interface ExportModelItemVersionParam extends DatabaseApiValue {

    ComputedDataInclusionMode sourceComputedDataInclusionMode();

    String targetDirectoryLocation();

    String targetFilename();

    Collection<ExportModelItemVersionTargetWriteOption> targetWriteOptions();

}
