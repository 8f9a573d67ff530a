package com.zentaria.model.applapi;

/**
 * Describes a feature that contains other features, each of which can be looked up by its
 * identifier.
 */
public interface MultiphysicsFeatureID extends ApplFeatureID
{
	/**
	 * @return a list of contained feature type identifiers.
	 */
	public String[] getContainedFeatures();
	
	/**
	 * @param id the identifier of the requested feature.
	 *
	 * @return the contained feature with the given identifier
	 */
	public ApplFeatureID getContainedFeature(String id);


}
