/*
 * Design entity that holds a settable int model version, a saved design, and a saveModel action
 * keyed by an int. It also holds migration lists for physics features, makers and properties.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMigrationVersion 
        extends DesignEntity {

    void saveModel(int key);

    int getModelVersion();

    void setModelVersion(int value);

    Design getSavedModel();

    DesignMigrationFeatureList<? extends PropFeature> physicsFeature();

    DesignMigrationMakerList<? extends PropFeature> physicsMaker();

    DesignMigrationPropertyList<? extends PropFeature> physicsProperty();

}
