package com.zentaria.util.classes.exprparser;

/**
 * A binary operation: the operator node with copies of the two operands.
 */
public class BinaryExprNode extends OperatorNode {

	public BinaryExprNode(ExprNode lhs, OperatorNode operator, ExprNode rhs) {
		add(operator.child(0).copy());
		add(lhs.copy());
		add(rhs.copy());
	}
}
