package com.zentaria.nativeutil.param;

import com.zentaria.nativeutil.properties.PropertyValueHolder;

/**
 * The parameters of a model, against which property expressions are evaluated.
 */
public interface ParamDatabase {

	/** The values of an expression, evaluated for the given holder. */
	String[] evaluate(PropertyValueHolder holder, String expression);

	/** Stops telling the listener of parameter changes. */
	void removeListener(Object listener);
}
