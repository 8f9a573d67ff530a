package com.zentaria.model;

/** 
 * Represents a list of expression nodes.  
 */
public interface ExprList extends GenericModelEntityList<Expr,com.zentaria.model.internal.Expr>, IListMove  {
    /**
     * This overloads the inherited create(tag) with a second discretization argument.
     */
    public Expr create(String tag, String discretization);
}
