/*
 * Generic Expr list that also extends IListMove; its create takes a type and a list string.
 */
package com.zentaria.model;

public interface ExprList extends GenericModelEntityList<Expr>, IListMove
{
    /**
     * create
     * */
    Expr create(String type, String list);

}
