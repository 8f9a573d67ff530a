/*
 * Design entity that also exposes an original property feature and a saved design.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationEntity
        extends DesignEntity {

    PropFeature getOriginal();

    Design getSavedModel();
}
