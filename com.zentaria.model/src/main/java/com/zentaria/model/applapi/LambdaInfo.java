package com.zentaria.model.applapi;

import java.util.HashMap;
import java.util.List;

/**
 * Holds lambda transform data, keyed by lambda symbol.
 */
public class LambdaInfo {
	
	/**
	 * One transform option for a lambda variable; its fields are public and can be changed
	 * directly.
	 */
	public static class LambdaData implements Cloneable
	{
		/**
		 * Transform-value, e.g. 'log' or 'log10'.
		 */
		public String transform = null;
		/**
		 * Transform-value description.
		 */
		public String description = null;
		/**
		 * Value string. 
		 */
		public String value = null;
		/**
		 * Symbol used to represent the lambda variable, e.g. 'log' or 'log10'.
		 */
		public String variableName = null;
		/**
		 * Inverse lambda-data function expression, defined in terms of the FUNCTION '#'.
		 */
		public String inverse = null;
		/**
		 * 
		 * @param value value string
		 * @param description transform description, e.g. Log
		 * @param transform transform, e.g. Logarithmic
		 * @param variableName  symbol used to represent the variable, e.g. log
		 * @param inverse inverse expression
		 * @see #inverse
		 */
		public LambdaData(String value, String description, String transform, String variableName,
				String inverse) {
			super();
			this.value = value;
			this.description = description;
			this.transform = transform;
			this.variableName = variableName;
			this.inverse = inverse;
		}

		/**
		 * Data without a value: the transform's description, the transform, the variable's symbol
		 * and the inverse.
		 */
		public LambdaData(String description, String transform, String variableName, String inverse) {
			this(null, description, transform, variableName, inverse);
		}

		/**
		 * Sort key; the constructors with arguments leave it at 0.
		 */
		public int sort = 0;
		public LambdaData() {
		}

		@Override
		public LambdaData clone() {
			try {
				// The copy is shallow, but all fields are Strings or an int, so the clone shares
				// no mutable state.
				return (LambdaData) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * Lists are stored as given, not copied, so later merges change the caller's list too.
	 */
	private HashMap<String,List<LambdaData>> lambdalDataByName = new HashMap<String, List<LambdaData>>();

	public LambdaInfo() {
		super();
	}
	public void setLambdaData(String lsymbol, List<LambdaData> lambdaData) {
		// When the symbol is already present, the new entries are appended to the existing list;
		// duplicates are kept and the list must allow addAll.
		if(lambdalDataByName.containsKey(lsymbol))
			lambdalDataByName.get(lsymbol).addAll(lambdaData);
		else
			lambdalDataByName.put(lsymbol,lambdaData);
	}
	public List<LambdaData> getLambdaData(String lsymbol) {
		// A null symbol looks up the "all" entry.
		if (lsymbol==null)
			lsymbol = "all";
		if(lambdalDataByName.containsKey(lsymbol))
			return lambdalDataByName.get(lsymbol);
		// Unknown symbols give null, not an empty list.
		return null;		
	}
}
