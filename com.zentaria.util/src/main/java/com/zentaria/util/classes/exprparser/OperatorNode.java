package com.zentaria.util.classes.exprparser;

/**
 * An operator or function application; created from an operator symbol, it has the symbol as
 * child 0 and gets its operands added.
 */
public class OperatorNode extends FunctionNode {

	public OperatorNode() {
	}

	public OperatorNode(String symbol) {
		add(new ExprNode(Kind.SYMBOL, symbol));
	}
}
