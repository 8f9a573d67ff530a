package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.EvaluationGroupFeature;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.stream.Stream;

/**
 * Links evaluation group operation IDs to icons, internal tags,
 * and all other kinds of properties which should be linked to
 * operation IDs.
 * 
 *
 */
public enum EvaluationGroupOperationID implements IOperationID
{
	/**
	 * {@code EvaluationGroup}, {@code eg}, {@code Evaluation_group}
	 */
	EVALUATIONGROUP("EvaluationGroup", "eg", "Evaluation_group", 
		"evaluation_group.png");
	
	private final String idString;
	private final String shortName;
	private final String descr;
	private final String icon;
	
	private EvaluationGroupOperationID(String idString, String shortName,
	    String descr, String icon)
    {
		this.idString = idString;
		this.shortName = shortName;
		this.descr = descr;
		this.icon = icon;
    }
	
	/**
	 * Operation ID which is used in models. 
	 */
	public String toString()
	{
		return this.idString;
	}

	/**
	 * Description that can be used for labels.
	 */
	public String descr()
	{
		return this.descr;
	}
	
	/**
	 * Operation ID which is used in models. 
	 */
	public String id()
	{
		return this.idString;
	}
	
	/**
	 * ShortName which is used in entity ids in models, e.g. 'name = "m1"'.
	 */
	public String shortName()
	{
		return this.shortName;
	}
	
	public String getIcon()
	{
		return this.icon;
	}
	
	public String getMenuActionTag() 
	{
        // Tag for EVALUATIONGROUP is "evaluationgroup_EvaluationGroup".
        return "evaluationgroup_" + this.id();
    }

	/**
	 * Checks if feature is of given type: ID's match and implements the feature 
	 * type interface.
	 * @param feature Feature to check
	 * @return Can be <code>false</code>
	 */
	public boolean isOfType(PropFeature feature) 
	{
	    // Requires both the EvaluationGroupFeature type and an equal operation ID.
	    if (feature instanceof EvaluationGroupFeature)
		    if (this.id().equals(feature.getOperationID()))
		    	return true;
		
		return false;
	}

	public boolean isOfType(String operationName) 
	{
		return this.id().equals(operationName);
	}
	
	/**
	 * Returns the operation ID that matches the given one.
	 * Returns null if the ID does not match.
	 * @param operationID
	 * @return Can be <code>null</code>
	 */
	public static final EvaluationGroupOperationID fromID(String operationID)
	{
		// operationID must not be null: the filter calls equals on it and would throw a
		// NullPointerException.
		return Stream.of(values())
				.filter(id -> operationID.equals(id.toString()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Returns array containing all operation names.
	 * @return Never returns <code>null</code>
	 */
	public static final String[] ALL()
	{
		// A fresh array is built on every call, so callers may modify it.
		return Stream.of(values())
				.map(id -> id.toString())
				.toArray(String[]::new);
	}
}
