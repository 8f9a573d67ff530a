/*
 * Variable collection list for one component, adding no members to ExprList.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of variable collections for a component")
public interface ComponentExprList<T extends Expr> extends ExprList<T> {
	
}
