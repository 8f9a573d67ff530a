/*
 * Declares ElementSet as an Expr with no members of its own.
 */
package com.zentaria.model.internal;

public interface ElementSet extends Expr {

}
