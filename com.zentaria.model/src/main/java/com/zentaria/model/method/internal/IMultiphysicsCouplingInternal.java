/*
 * Internal contract for multiphysics couplings, setting identifier, geometry and dimension, adding
 * defaults from a parameter spec container, and setting up extra selections. It matches the
 * members in IPhysicsFeatureInternal.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.util.ReInitInfo;

public interface IMultiphysicsCouplingInternal extends MultiphysicsCoupling {
	void setIdentifier(String identifier);

	/**
	 * The ReInitInfo is passed on with the container whose parameters receive defaults.
	 */
	void addAndSetDefault(IParamSpecContainer node, ReInitInfo reinit_);

	void setGeom(GeomSequence g);

	void setEdim(int edim_);

	void initializeExtraSels();

	/**
	 * Redeclared so the initialization check can also be reached through this internal type.
	 */
	@Override
	boolean isCouplingInitialized();
}
