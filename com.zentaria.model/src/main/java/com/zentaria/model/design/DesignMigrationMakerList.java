/*
 * Migration list for makers; it adds nothing to DesignMigrationList.
 */
package com.zentaria.model.design;

public interface DesignMigrationMakerList extends DesignMigrationList {
}
