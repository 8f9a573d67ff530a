package com.zentaria.model.internal;

/**
 * </p>Representation of the object OptFeatureList
 * 
 */
public interface OptFeatureList extends PropFeatureList {
	/** 
	 * </p>Get the <code>OptSequence</code> to which this group belongs.
	 * 
	 *
	 * @return OptSequence
	 *
	 */	
	public OptSequence getSequence();
	/** 
	 * </p>Set the <code>OptSequence</code> to which this group belongs.
	 * 
	 *
	 * @param value this is a OptSequence
	 *
	 */	
	public void setSequence(OptSequence value);
	/** 
	 * </p>Get the type of the <code>OptFeatureList</code>.
	 * 
	 *
	 * @return OPTLIST_TYPE
	 *
	 */	
	public OPTLIST_TYPE getOptListType();
	/** 
	 * </p>Set the type of the <code>OptFeatureList</code>.
	 * 
	 *
	 * @param type this is a OPTLIST_TYPE
	 *
	 */	
	public void  setOptListType(OPTLIST_TYPE type);
	/** 
	 * </p>Returns a new OptFeature with the tag name.
	 * 
	 *
	 * @param tag
	 * @return <code>OptFeature</code>
	 *
	 */	
	public OptFeature create(String tag);
} // OptFeatureList
