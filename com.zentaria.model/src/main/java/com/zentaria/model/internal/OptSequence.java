package com.zentaria.model.internal;

/**
 * </p>Representation of the object OptSequence
 * 
 */
public interface OptSequence extends ModelEntity {
	
	/** 
	 * </p>Get the group for the objective.
	 * 
	 *
	 * @return OptFeatureList
	 *
	 */	
	public OptFeatureList getObjective();	
	/** 
	 * </p>Set the group for the objective.
	 * 
	 *
	 * @param value the objective OptFeatureList
	 *
	 */	
	public void setObjective(OptFeatureList value);
	/** 
	 * </p>Get the group for the global constraints.
	 * 
	 *
	 * @return OptFeatureList
	 *
	 */	
	public OptFeatureList getGconstr();	
	/** 
	 * </p>Set the group for the global constraints.
	 * 
	 *
	 * @param value this is a OptFeatureList
	 *
	 */	
	public void setGconstr(OptFeatureList value);
	/** 
	 * </p>Get the group for the bounds.
	 * 
	 *
	 * @return OptFeatureList
	 *
	 */	
	public OptFeatureList getBound();	
	/** 
	 * </p>Set the group for the bounds.
	 * 
	 *
	 * @param value this is a OptFeatureList
	 *
	 */	
	public void setBound(OptFeatureList value);
	/** 
	 * </p>Get the <code>Constr</code> group for the local constraints.
	 * 
	 *
	 * @return ConstrList
	 *
	 */	
	public ConstrList getConstr();	
	/** 
	 * </p>Set the <code>Constr</code> group for the local constraints.
	 * 
	 *
	 * @param value this is a ConstrList
	 *
	 */	
	public void setConstr(ConstrList value);
	/** 
	 * </p>Get the group for the objective.
	 * 
	 *
	 * @return OptFeatureList
	 *
	 */	
	public OptFeatureList objective();
	
	/** 
	 * </p>Get the objective with the tag name.
	 * 
	 *
	 * @return OptFeature
	 *
	 */	
	public OptFeature objective(String tag);
	/** 
	 * </p>Get the <code>Constr</code> group with the tag name.
	 * 
	 *
	 * @return <code>Constr</code>
	 *
	 */	
	public Constr constr(String tag);
	/** 
	 * </p>Get the <code>Constr</code> group for the local constraints.
	 * 
	 *
	 * @return ConstrList
	 *
	 */	
	public ConstrList constr();	
	/** 
	 * </p>Get the group for the global constraints.
	 * 
	 *
	 * @return OptFeatureList 
	 *
	 */	
	public OptFeatureList gconstr();	
	/** 
	 * </p>Get a global constraint for the optimization.
	 * 
	 *
	 * @param tag	 
	 * @return OptFeature 
	 *
	 */	
	public OptFeature gconstr(String tag);
	/** 
	 * </p>Get the group for the bounds.
	 * 
	 *
	 * @return OptFeatureList 
	 *
	 */	
	public OptFeatureList bound();	
	/** 
	 * </p>Get a bound for the optimization.
	 * 
	 *
	 * @param tag this is a String
	 * @return OptFeature 
	 *
	 */	
	public OptFeature bound(String tag);
	
	/**
	 * This resets the sequence from opt, including its objective, gconstr, bound and constr
	 * groups.
	 */
	public void createReset(OptSequence opt, boolean fromGui);
} // OptSequence
