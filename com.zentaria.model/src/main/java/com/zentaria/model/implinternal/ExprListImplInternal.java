/*
 * Adapts an internal dbimodel expression list to the public ExprList, on top of the generic list
 * adapter. create returns the new Expr through ExternalUtil.returnObject. move forwards name and
 * id to the internal list unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Expr;
import com.zentaria.model.ExprList;
import com.zentaria.model.util.ExternalUtil;

public class ExprListImplInternal extends GenericModelEntityListImplInternal<Expr, com.zentaria.model.dbimodel.Expr> implements ExprList{

	private com.zentaria.model.dbimodel.ExprList internal;
	
	protected ExprListImplInternal(com.zentaria.model.dbimodel.ExprList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public Expr create(String name, String feature) {
		com.zentaria.model.dbimodel.Expr resPack = internal.create(name, feature);
		return (Expr) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public void move(String name, int id) {
		internal.move(name, id);
	}
}
