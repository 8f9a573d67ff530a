/*
 * Holds a typed list of physics features that belongs to a Physics and can create its own members.
 * Its super-interfaces add moving entries and caching selection filters. Members are created
 * either by tag and type identifier, optionally with a dimension, or through internalCreate. That
 * method takes an IApplFeature object instead of a type string, plus a feature id and a Stack of
 * IFeatureContainer values.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IFeatureContainer;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.ISelectionFilterCache;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.util.ModelInternalUtil;

import java.util.Stack;

/**
 * List of physics features.
 */
@PrimitiveModelEntity.TypeDoc("List of physics features")
public interface PhysicsFeatureList<T extends PhysicsFeature>
        extends IListMove, ISelectionFilterCache, ModelEntityList<T> {

	public abstract Physics getAppl();

	@PrimitiveModelEntity.MethodDoc(doc = "Creates a physics feature", ret = "Created physics feature", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "The feature tag") String tag,
			@PrimitiveModelEntity.ParamDoc(name = "feature", doc = "The feature type identifier") String feature);

	@PrimitiveModelEntity.MethodDoc(doc = "Creates a physics feature", ret = "Created physics feature", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "The feature tag") String tag,
			@PrimitiveModelEntity.ParamDoc(name = "feature", doc = "The feature type identifier") String feature,
			@PrimitiveModelEntity.ParamDoc(name = "dim", doc = "The geometric entity level to assign the feature to") int dim);

	/**
	 * The raw PhysicsFeatureList parameter accepts a list of any element type without a cast. The
	 * parent ModelEntity and the ResetPass travel with it.
	 */
	public abstract void createReset(PhysicsFeatureList list, ModelEntity parent,
			ModelInternalUtil.ResetPass reset);

	public abstract PhysicsFeature internalCreate(String tag, IApplFeature applFeature, int dim, String featureId,
			Stack<IFeatureContainer> containers);

}
