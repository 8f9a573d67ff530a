package com.zentaria.model.util;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.util.methods.FlLocale;

public class ParameterNamePrettifier {

	/**
	 * Prepare pretty names for number of variables.
	 * This method will add a description (if given) in brackets, and 
	 * append the given units string to every name.
	 */
	public static String[] getPrettyNames(SolutionInfo sol, IVariableData vd, String scope, String[] parameters, String units) {
		String[] replaceParams = ParameterPrettifier.getPrettyNames(sol, parameters);
		// Try to change some replaced values to one with a description
		for (int i = 0; i < parameters.length; i++) {
			// Only names the solution prettifier left unchanged get a description appended; units
			// are appended to every name.
			if (replaceParams[i].equals(parameters[i])) {
				String desc = vd.getScalarDescription(vd.replaceWithCompleteNames(parameters[i], scope));
				if (desc != null) {
					desc = FlLocale.getString(desc).trim();
					if (desc.length() > 0)
						replaceParams[i] += " (" + desc + ")";
				}
			}
			replaceParams[i] += units;
		}
		return replaceParams;
	}
	
}
