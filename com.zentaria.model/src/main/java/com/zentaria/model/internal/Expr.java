/*
 * Declares Expr as an expression entity that also contributes to multiphysics, with no members of
 * its own.
 */
package com.zentaria.model.internal;

public interface Expr extends ExpressionEntity, MultiphysicsContributor{

}
