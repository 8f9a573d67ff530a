/*
 * Migration list for features; Design migration versions hold one through their feature accessors.
 */
package com.zentaria.model.design;

public interface DesignMigrationFeatureList extends DesignMigrationList {
}
