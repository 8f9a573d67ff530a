package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.param.ParamSpec;

public interface IVariableID {

	static class GroupPropertyPair {
		/** ie "basic" */
		public final String group;
		/** ie "thermalconductivity" */
		public final String property;
		/**
		 * Both fields are final, so a pair cannot be changed once built.
		 */
		public GroupPropertyPair(String grp, String prop) { group = grp; property = prop; }
	}
	
	/** may be used for comparison - for V1 JAHMs, distinct variables in entirely
	 * different files may have the same ID.
	 *  
	 * @return null for user-defined variables 
	 * */
	String getID();
	String getBaseName();

	String getDescription();
	ITensorSpec getTensorType();
	String getUnit();
	/**
	 * The flag lets callers allow a looser structural match when checking assignability.
	 */
	boolean canAssignFrom(IVariableID iv, boolean structureCompatibleEnough);
	boolean canAssignFrom(IPhysicalQuantity pq);
	
	String getTensorName(String ext);
	
	/**
	 * 
	 * @return (row,col) -> names
	 */
	String[][] getTensorComponentNames(String ext);
	
	
	/** will be strings that can be passed directly into group property definitions */
	String[][] getDefaultComponentValues();
	
	GroupPropertyPair getGroupPropertyPairOrNull();
	
	ParamSpec getParamSpecOrNull();
	/**
	 * Overload that forwards to equals(Object), so overriding equals(Object) is enough to change
	 * both.
	 */
	public default boolean equals(IVariableID id) { return equals((Object)id); }
}
