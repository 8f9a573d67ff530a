/*
 * Design entity list whose create takes an original property feature in addition to the tag and
 * operation type.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationList<T extends PropFeature>
        extends DesignEntityList<T> {

    PropFeature create(
            String tag,
            String oper,
            PropFeature original);
}
