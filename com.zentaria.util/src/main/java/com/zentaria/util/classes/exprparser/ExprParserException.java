package com.zentaria.util.classes.exprparser;

import com.zentaria.util.exceptions.CsParserException;

/**
 * An expression that cannot be parsed; the message key is Invalid_expression with the expression
 * and the position of the error as parameters.
 */
public class ExprParserException extends CsParserException {

	private static final long serialVersionUID = 1L;

	public ExprParserException(String expression, int position, String reason) {
		super("Invalid_expression");
		addParameterPair("Expression", expression);
		addParameterPair("Position", position);
		addParameterPair("Reason", reason);
	}
}
