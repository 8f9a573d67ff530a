package com.zentaria.model.internal;

/**
 * </p>Representation of the object MultigridLevelList
 * 
 */
public interface MultigridLevelList extends IListMove, PropFeatureList {
	/** 
	 * </p>Creates a new multigrid level.
	 * 
	 *
	 * @param type this is a String
	 * @return MultigridLevel
	 *
	 */	
	public MultigridLevel create(String type);
} // MultigridLevelList
