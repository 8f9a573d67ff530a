/*
 * Migration list for properties; it adds nothing to DesignMigrationList.
 */
package com.zentaria.model.design;

public interface DesignMigrationPropertyList extends DesignMigrationList {
}
