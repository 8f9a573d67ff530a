package com.zentaria.api.database;

/**
 * Target write option when exporting a ZENTARIA Multiphysics file item version.
 */
public enum ExportFileItemVersionTargetWriteOption {
    /**
     * Replace any existing files with exported files.
     */
    REPLACE_EXISTING
}
