/*
 * Fluent generator for the model-export parameter; every default method funnels into an abstract
 * setter, so an implementation stores each property through one method.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ComputedDataInclusionMode;
import com.zentaria.api.database.ExportModelItemVersionTargetWriteOption;

import java.util.Arrays;
import java.util.Collection;

public interface ExportModelItemVersionParamGenerator extends ExportModelItemVersionParam {

    /**
     * Shortcut for withSourceComputedDataInclusionMode(INCLUDE); it and the EXCLUDE shortcut both
     * set the same property.
     */
    default ExportModelItemVersionParamGenerator withSourceComputedDataIncluded() {
        return this.withSourceComputedDataInclusionMode(ComputedDataInclusionMode.INCLUDE);
    }

    /**
     * Shortcut for withSourceComputedDataInclusionMode(EXCLUDE).
     */
    default ExportModelItemVersionParamGenerator withSourceComputedDataExcluded() {
        return this.withSourceComputedDataInclusionMode(ComputedDataInclusionMode.EXCLUDE);
    }

    ExportModelItemVersionParamGenerator withSourceComputedDataInclusionMode(final ComputedDataInclusionMode sourceComputedDataInclusionMode);

    ExportModelItemVersionParamGenerator withTargetDirectoryLocation(final String targetDirectoryLocation);

    ExportModelItemVersionParamGenerator withTargetFilename(final String targetFilename);

    /**
     * Wraps the varargs write options in a fixed-size Arrays.asList view before delegating.
     */
    default ExportModelItemVersionParamGenerator withTargetWriteOptions(final ExportModelItemVersionTargetWriteOption... writeOptions) {
        return this.withTargetWriteOptions(Arrays.asList(writeOptions));
    }

    ExportModelItemVersionParamGenerator withTargetWriteOptions(final Collection<ExportModelItemVersionTargetWriteOption> writeOptions);

}
