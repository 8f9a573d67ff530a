package com.zentaria.model.operations.operationID;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides IDs for extra dimension operations.
 * They can be used for getting the name, shortname and description,
 * and for looking up an ID by its name.
 *
 */
public enum ExtraDimOperationID
{
	/**
	 * Lookup goes by name, such as "AttachDimensions", not by the constant name.
	 */
	ATTACH_DIMENSIONS  	 ("AttachDimensions","ad", "Attached_dimensions"),
	POINTS_TO_ATTACH     ("PointsToAttach", "pa", "Points_to_attach"),
	/**
	 * The name "Integration" differs from the constant name XDINTEGRATION, so valueOf cannot stand
	 * in for get().
	 */
	XDINTEGRATION("Integration",  "xdintop", "Integration_over_extra_dimension");
	
	private String name;
	private String shortName;
	private String description;
	private ExtraDimOperationID(String name, String shortName, String description) {
		
		this.name 			= name;;
		this.shortName      = shortName;
		this.description    = description;
	}

	public String getDescription()
	{
		return description;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getShortName()
	{
		return shortName;
	}
	
	/**
	 * get the enum constant for the name
	 */
	private static Map<String,ExtraDimOperationID> nameMap = new HashMap<>();
	static
	{
		for (ExtraDimOperationID op : values())
			nameMap.put(op.getName(),  op);
	}
	public static ExtraDimOperationID get(String name)
	{
		// Returns null for null, empty or unknown names.
		if      (name == null || name.length() == 0) return null;
		else if (nameMap.containsKey(name)) 		  return nameMap.get(name);
		else 									  return null;
	}
	
	/**
	 * get the Short Name for the name
	 */
	public static String getShortName(String name)
	{
		ExtraDimOperationID op = get(name);
		if (op == null)
			return null;
		else
			return op.getShortName();
	}
	
	/**
	 * get the Description for the name
	 */
	public static String getDescription(String name)
	{
		ExtraDimOperationID op = get(name);
		if (op == null)
			return null;
		else
			return op.getDescription();
	}
	
	/**
	 * Gets a string array with all names of 
	 * extra dimension operation IDs.
	 */
	public static String[] getAllowedNames()
	{
		// HashMap key order, which need not match declaration order.
		return nameMap.keySet().toArray(new String[nameMap.size()]);
	}

}
