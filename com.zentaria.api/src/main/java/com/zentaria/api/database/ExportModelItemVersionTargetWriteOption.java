package com.zentaria.api.database;

/**
 * Target write option when exporting a ZENTARIA Multiphysics model item
 * version.
 */
public enum ExportModelItemVersionTargetWriteOption {
    /**
     * Replace any existing files with exported files.
     */
    REPLACE_EXISTING
}
