/*
 * Uses the particle force plots with a boundary selection widened by features with ID gk.
 */
package com.zentaria.chem.util;

import com.zentaria.transport.util.TransportDB;

import java.util.Vector;

public class WallParticlePlotTools extends ParticleForcePlotTools {
	/**
	 * Keeps iK and adds gk, so the 3D pressure selection also covers gk features.
	 */
	@Override
	protected Vector<String> getFeatureIds() {
		java.util.Vector<String> featureList = new java.util.Vector<String>();
		featureList.add(TransportDB.Res.iK.name());
		featureList.add(TransportDB.Res.gk.name());
		return featureList;
	}
}
