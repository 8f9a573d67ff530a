/*
 * A PrimitiveModelEntity that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePoint extends PrimitiveModelEntity
{
}
