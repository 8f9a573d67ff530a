package com.zentaria.model;

/** 
 * Represents an expression node.  
 */
public interface Expr extends ExpressionEntity, MultiphysicsContributor  {
}
