/*
 * Migration list variant that adds nothing beyond DesignMigrationList.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationEntityList<T extends PropFeature>
        extends DesignMigrationList<T> {
}
