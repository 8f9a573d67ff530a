/*
 * Migration list returned by DesignMigrationVersion.physicsMaker(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationMakerList<T extends PropFeature>
        extends DesignMigrationList<T> {

}
