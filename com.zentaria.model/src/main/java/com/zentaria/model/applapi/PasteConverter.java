/*
 * Maps the entity dimension of a feature or coupling from a source physics to a target physics
 * with a different space dimension. Both getEdim overloads gather the allowed entity dimensions on
 * the target and pass them to chooseEdim, which applies dimDiff.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Converts entity dimensions when pasting and duplicating between
 * physics of different space dimensions.
 */
public class PasteConverter {

	/**
	 * Source space dimension minus target space dimension, so pasting from a 3D model into a 2D
	 * model gives 1.
	 */
	protected final int dimDiff;
	private final Physics physics;

	public PasteConverter(Physics sourcePhysics, Physics physics) {
		this.dimDiff = sourcePhysics.getApp().getNSDims() - physics.getApp().getNSDims();
		this.physics = physics;
	}
	
	public PasteConverter(int sourcePhysicsSDim, int targetPhysicsSDim) {
		this.dimDiff = sourcePhysicsSDim - targetPhysicsSDim;
		this.physics = null;
	}

	public int getEdim(PhysicsFeature physicsFeature, int pasteToApplDim) {
		IApplFeature afi = physicsFeature.getApplfeature();
		int[] allowedEDims = afi.getAllowedEDims(physics.getApp(),pasteToApplDim);

		return chooseEdim(physicsFeature.getEdim(),allowedEDims);
	}

	public int getEdim(MultiphysicsCoupling multiphysicsCoupling, int pasteToApplDim) {
		IApplCoupling ff = multiphysicsCoupling.getMultiphysicsCoupling();
		int[] allowedEDims = ff.getAllowedEDims(pasteToApplDim);

		return chooseEdim(multiphysicsCoupling.getEdim(),allowedEDims);

	}

	// Shift by the dimension difference unless only the unshifted dimension is allowed.
	private int chooseEdim(int edim, int[] allowedEDims) {
		// With dimDiff 1 and edim 2, the shifted value is 1; if the allowed set is {2,3}, the code
		// falls back to 2.
		int edimOke = edim-dimDiff;

		// If neither value is allowed, the shifted value is still returned.
		if(! ArrayUtil.contains(allowedEDims, edimOke) && ArrayUtil.contains(allowedEDims, edim)  ) {
			edimOke = edim;
		}
		return edimOke;
	}

}
