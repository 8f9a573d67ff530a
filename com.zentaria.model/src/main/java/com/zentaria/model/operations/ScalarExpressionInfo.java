/*
 * Expression info for a scalar, which has exactly one array component.
 */
package com.zentaria.model.operations;

public abstract class ScalarExpressionInfo extends ExpressionInfo {

	@Override
	public int getNArrayComponents()
	{
		return 1;
	}
}
