/*
 * Component-level ExprList that declares no members of its own.
 */
package com.zentaria.model;

public interface ComponentExprList extends ExprList
{
}
