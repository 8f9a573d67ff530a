/*
 * Root marker interface of the model entity hierarchy; it extends nothing and declares nothing.
 */
package com.zentaria.model;

public interface PrimitiveModelEntity {

}
