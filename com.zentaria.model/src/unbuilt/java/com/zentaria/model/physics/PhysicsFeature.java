package com.zentaria.model.physics;

import com.zentaria.model.MultiphysicsContributor;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.StudyContainer;

/**
 * A feature of a physics interface, which in turn can have parent
 * features and entities. 
 */
public interface PhysicsFeature
extends MultiphysicsContributor, ParameterEntity, StudyContainer
{
    /**
     * The list of sub-features of the feature.
     */
    public PhysicsFeatureList feature();

    /**
     * A unique sub-feature of the feature.
     *
     * @param tag Unique identifier
     * @return    The sub-feature
     */
    public PhysicsFeature feature(String tag);

    /**
     * The type of the feature.
     */
    public String getType();

    /**
     * The list of physics interface feature sub-table data.
     */
    public FeatureInfoList featureInfo();

    /**
     * A unique physics interface feature sub-table. 
     * 
     * @param tag Unique identifier
     * @return    The sub-table
     */
    public FeatureInfo featureInfo(String tag);
}
