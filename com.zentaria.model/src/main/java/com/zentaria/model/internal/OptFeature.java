package com.zentaria.model.internal;

/**
 * </p>Representation of the object OptFeature
 * 
 */
public interface OptFeature extends PropFeature {
	/** 
	 * </p>Set the constraint expression
	 * 
	 *
	 * @param constr
	 *
	 */	
	public void constr(String constr);
	/** 
	 * </p>Set the lower bound for the control variables.
	 * 
	 *
	 * @param lbound
	 *
	 */	
	public void lbound(String lbound);
	/** 
	 * </p>Set the upper bound for the control variables.
	 * 
	 *
	 * @param ubound
	 *
	 */	
	public void ubound(String ubound);
	/** 
	 * </p>Set the field for the control variables.
	 * 
	 *
	 * @param field
	 *
	 */	
	public void field(String field);
	/** 
	 * </p>Get the constraint expression.
	 *
	 */	
	public String constr();
	/** 
	 * </p>Get the lower bound for the control variables.
	 *
	 */	
	public String lbound();
	/** 
	 * </p>Get the upper bound for the control variables.
	 *
	 */	
	public String ubound();
	/** 
	 * </p>Get the field for the control variables.
	 *
	 */	
	public String field();
} // OptFeature
