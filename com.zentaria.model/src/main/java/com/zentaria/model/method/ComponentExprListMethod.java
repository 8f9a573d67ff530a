/*
 * Extends ExprListMethod without new behavior, passing the entity straight to the parent
 * constructor.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ComponentExprListMethod<T extends Expr> extends ExprListMethod<T> {

	
	public ComponentExprListMethod(PrimitiveModelEntity m){
		super(m);
	}
}
