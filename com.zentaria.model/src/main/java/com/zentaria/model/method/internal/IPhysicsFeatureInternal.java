/*
 * Internal physics feature contract with default parameters, extra selection names and their
 * setup.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.util.ReInitInfo;

public interface IPhysicsFeatureInternal extends PhysicsFeature {

	/**
	 * The same signature as in IMultiphysicsCouplingInternal, taking a container and a ReInitInfo.
	 */
	void addAndSetDefault(IParamSpecContainer node, ReInitInfo reInitInfo);

	@Override
	String[] getExtraSelectionNames();

	void initializeExtraSels();

}
