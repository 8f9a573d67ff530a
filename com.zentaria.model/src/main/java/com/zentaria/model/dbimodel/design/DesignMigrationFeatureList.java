/*
 * Migration list returned by DesignMigrationVersion.physicsFeature(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationFeatureList<T extends PropFeature> extends DesignMigrationList<T> {

}
