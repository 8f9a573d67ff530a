/*
 * Design entity list returned by Design.migration() that also reports an auto-migrate flag.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationVersionList<T extends PropFeature>
        extends DesignEntityList<T> {

    boolean isAutoMigrate();

}
