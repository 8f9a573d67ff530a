package com.zentaria.util.classes.exprparser;

/**
 * A name in an expression: a variable, or a function name as child 0 of a call.
 */
public class IdentNode extends ExprNode {

	public IdentNode() {
		this("");
	}

	public IdentNode(String name) {
		super(Kind.IDENT, name);
	}
}
