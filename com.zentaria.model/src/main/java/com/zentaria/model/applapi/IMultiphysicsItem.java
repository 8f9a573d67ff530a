package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.util.license.LicenseType;

/**
 * Callback that builds physics-specific multiphysics contributions.
 */
public interface IMultiphysicsItem {
	/**
	 * Describes Physics specific multiphysics contributions (i.e. user defined)
	 * 
	 * call back mechanism for building physics specific contributions
	 * e.g.define contribution between modes
	 * 
	 * @param sf
	 *            study
	 * @param me
	 *            entity (physics or ppt)
	 * @param eval factory
	 * @return the license types of the contributions
	 */
	public LicenseType[][] multiphysics(StudyFeature sf, ModelEntity me, EVAL eval);

	public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.ModelEntity me,
			com.zentaria.model.internal.EVAL[] evals);

}
