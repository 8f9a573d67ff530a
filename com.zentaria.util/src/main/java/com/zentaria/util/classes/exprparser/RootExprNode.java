package com.zentaria.util.classes.exprparser;

/**
 * The root of an expression tree; its child 0 is the expression.
 */
public class RootExprNode extends ExprNode {

	public RootExprNode() {
		super(Kind.ROOT, "");
	}
}
