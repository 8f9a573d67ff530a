/*
 * A named container of application features that looks up features and their IDs by name, lists
 * feature names, and filters type names by context.
 */
package com.zentaria.model.applapi;

public interface IFeatureContainer {	
	
	public String getName();
	public boolean hasFeature(String fType);
	public IApplFeature getFeature(String feat);
	public ApplFeatureID getFeatureID(String feat);
	public String[] getFeatureNames();
	public String[] getContextFilteredTypes(String... types);
}
