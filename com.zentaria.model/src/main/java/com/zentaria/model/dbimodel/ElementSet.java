/*
 * Declares a mesh element set as an expression entity with no members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Mesh element set")
public interface ElementSet extends Expr {

}
