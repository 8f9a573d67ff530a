/*
 * Model contract for a design resource: a resource tag and type, a settable read-only flag, a
 * version state, and a class loader for design code. It exposes typed entity lists for physics
 * interfaces, features, imports, properties, makers, areas, material groups, dimension components,
 * migration versions, migration helpers and multiphysics couplings. It also overrides initialize
 * from Model.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;

public interface Design
        extends Model {

    String getResourceTag();

    void setResourceTag(String value);

    String getResourceType();

    @Override
    boolean isReadOnly();

    void setReadOnly(boolean readOnly);

    /**
     * Returns if model is in version state.
     * 
     * @return <b>true</b> if version model.
     */
    boolean isVersion();

    void compiledVersion(
            int index);

    DesignPhysicsList<? extends PropFeature> physicsInterface();

    DesignFeatureList<? extends PropFeature> physicsFeature();

    DesignImportsList<? extends PropFeature> include();

    DesignPropertyList<? extends PropFeature> physicsProperty();

    DesignPhysicsMakerList<? extends PropFeature> physicsMaker();

    DesignPhysicsAreaList<? extends PropFeature> physicsArea();

    DesignMaterialGroupList<? extends PropFeature> materialGroup();

    DesignXDimList<? extends PropFeature> xdimComponent();

    DesignMigrationVersionList<? extends PropFeature> migration();

    /**
     * Receives several tags at once as an array, unlike the single-value setters above.
     */
    void setAsPreviewModel(
            String[] tags);

    DesignMigrationHelperList<? extends PropFeature> migrationHelper();

    DesignMultiphysicsCouplingList<? extends PropFeature> multiphysicsCoupling();

    /**
     * Returns the design class loader.
     */
    ClassLoader getDesignClassLoader();

    boolean useInternalApi();

    @Override
    void initialize();
}
