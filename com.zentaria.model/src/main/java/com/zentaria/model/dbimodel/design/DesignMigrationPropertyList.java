/*
 * Migration list returned by DesignMigrationVersion.physicsProperty(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationPropertyList<T extends PropFeature>
        extends DesignMigrationList<T> {

}
