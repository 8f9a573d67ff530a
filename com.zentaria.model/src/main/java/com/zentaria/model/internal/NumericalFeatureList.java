package com.zentaria.model.internal;

/**
 * </p>Representation of the object NumericalFeatureList
 * 
 */
public interface NumericalFeatureList extends IListMove, PropFeatureList{
	/** 
	 * </p>Get the post process list associated to these numeric feature lists.
	 * 
	 *
	 * @return Results
	 *
	 */	
	public Results getPostList();

	/** 
	 * </p>Set the post process list associated to these numeric features.
	 * 
	 *
	 * @param r this is a Results
	 *
	 */	
	public void setPostList(Results r);
	
	/** 
	 * </p>Execute all the numeric Features in the list.
	 *
	 */	
	public void run();
	
} // NumericalFeatureList
