/*
 * Declares a movable generic list of Expr entries, stored in a String-keyed EMap and created from
 * a name and a type.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ExprList extends GenericModelEntityList<Expr>, IListMove{
	public EMap<String, Expr> getObjects();

	public Expr create(String string, String type);

	void createReset(ExprList exprs, boolean foreignPaste);
	

}
