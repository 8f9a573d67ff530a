/*
 * Design entity list returned by Design.migrationHelper(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationHelperList<T extends PropFeature>
        extends DesignEntityList<T> {
}
