package com.zentaria.model.physics;

import com.zentaria.model.IListMove;
import com.zentaria.model.ISelectionFilterCache;
import com.zentaria.model.ModelEntityList;

/**
 * List of physics interfaces features of a model object. 
 */
public interface PhysicsFeatureList
extends IListMove,
	ISelectionFilterCache,
	ModelEntityList<PhysicsFeature,
	com.zentaria.model.internal.physics.PhysicsFeature>
{
    /**
     * Creates a new model component with unique identifier tag.
     */
    public PhysicsFeature create(String entity, String uniqIdentifier);

    /**
     * Creates a new model component at place 'pos' with unique identifier tag.
     */
    public PhysicsFeature create(String entity, String uniqIdentifier, int pos);
}
