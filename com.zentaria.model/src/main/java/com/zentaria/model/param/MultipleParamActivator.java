/*
 * Base for activators that report several parameter name groups per application mode, each as a
 * String array; it only forwards both constructor forms to ParamActivator.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IApplMode;

import java.util.List;

public abstract class MultipleParamActivator extends ParamActivator {
	public MultipleParamActivator(String paramName, String[] paramValues) {
		super(paramName, paramValues);
	}

	public MultipleParamActivator(String paramName, String[] paramValues,
			String propName) {
		super(paramName, paramValues, propName);
	}

	public abstract List<String[]> getParamNames(IApplMode applMode);
}
