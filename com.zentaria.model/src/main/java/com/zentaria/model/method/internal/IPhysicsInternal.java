/*
 * Internal contract for a physics interface, adding setup steps to the public Physics: geometry,
 * initialization with extra contribution keys, the application mode, identifier, diagram creation
 * and checks, and clearing a migration lock warning. It also returns the property, field, feature
 * and feature info lists.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbimodel.physics.PhysicsPropList;

public interface IPhysicsInternal extends Physics {

	void setGeom(GeomSequence g);

	/**
	 * Keys come as a two-dimensional string array.
	 */
	void initialize(String[][] contributionExtraKeys);

	void setApp(IApplMode applMode);

	void createDiagram();

	boolean hasDiagram();

	void setIdentifier(String _identifier);

	/**
	 * The lists are typed with wildcards, so callers can read elements as the base types but
	 * cannot add elements through them.
	 */
	PhysicsPropList<? extends PhysicsProp> getPropGen();

	PhysicsFieldList<? extends PhysicsField> getFieldGen();

	PhysicsFeatureList<? extends PhysicsFeature> getFeatureGen();

	/**
	 * Overridden with the concrete FeatureInfoList<FeatureInfo> type, so no wildcard is left for
	 * callers.
	 */
	@Override
	FeatureInfoList<FeatureInfo> getFeatureInfoGen();

	void removeMigrationLockedWarning();

}
