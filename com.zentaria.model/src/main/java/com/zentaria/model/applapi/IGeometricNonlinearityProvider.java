package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.StudyFeature;

/**
 * Nodes report geometric nonlinearity for a study; the default reports NEVER.
 */
public interface IGeometricNonlinearityProvider {

	/**
	 * Tell whether a node includes geometric nonlinearity.
	 * @param sf the study
	 * @return the geometric nonlinearity type
	 */
	public default IApplMode.GeometricNonlinType inducesGeometricNonlinearity(StudyFeature sf) {
		//default is: never
		return IApplMode.GeometricNonlinType.NEVER;
	}
	
}
