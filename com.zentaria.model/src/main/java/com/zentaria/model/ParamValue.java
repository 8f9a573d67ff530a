/*
 * Marker subtype of PrimitiveModelEntity with no methods of its own.
 */
package com.zentaria.model;

public interface ParamValue extends PrimitiveModelEntity {

}
