package com.zentaria.nativeutil.constants;

import java.util.HashMap;
import java.util.Map;

import com.zentaria.nativeutil.StringReplacer;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * Evaluates constant expressions in which the given variables may appear.
 */
public class ExpressionEvaluator {

	private final Map<String, String> variables = new HashMap<String, String>();

	/** Variables as name, value pairs: {name1, value1, name2, value2, ...}. */
	public ExpressionEvaluator(String[] namesAndValues) {
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			variables.put(namesAndValues[i], namesAndValues[i + 1]);
	}

	public double evaluate(String expression) throws FlException {
		return ParseUtil.evalDouble(StringReplacer.expand(expression, variables));
	}
}
