/*
 * Migration list for entities; the create method comes from DesignMigrationList.
 */
package com.zentaria.model.design;

public interface DesignMigrationEntityList extends DesignMigrationList {
}
