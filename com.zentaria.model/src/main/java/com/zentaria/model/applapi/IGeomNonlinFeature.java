package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.StudyFeature;

/**
 * Features can implement this interface to tell whether they include geometric nonlinearity into the study or not.
 */
public interface IGeomNonlinFeature<T extends ParameterContainer> {
	/**
	 * Tell whether a feature includes geometric nonlinearity in the study.
	 * 
	 * @param feature the feature
	 * @param sf the study
	 * @return the geometric nonlinearity type
	 */
	public IApplMode.GeometricNonlinType inducesGeometricNonlinearity(T feature, StudyFeature sf);
	
	/**
	 * Whether this feature may induce geometric nonlinearity.
	 * 
	 * @return true if this feature may induce geometric nonlinearity
	 */
	public boolean mayInduceGeometricNonlinearity();
}
