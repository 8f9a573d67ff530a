/*
 * ExpressionBase subtype with no members; Model.param returns it.
 */
package com.zentaria.model;

public interface ModelParam extends ExpressionBase {

}
