package com.zentaria.util.classes.exprparser;

/**
 * An application: child 0 is the function name or operator symbol, the further children are the
 * arguments.
 */
public class FunctionNode extends ExprNode {

	public FunctionNode() {
		super(Kind.APPLY, "");
	}
}
