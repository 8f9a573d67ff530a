/*
 * Minimal entity contract made of a resolved model path string, a display string and the
 * containing entity. Because getContainer returns PrimitiveModelEntity, containers can be followed
 * one step at a time.
 */
package com.zentaria.model;

public interface PrimitiveModelEntity
{
    String resolveModelPath();

    String getDisplayString();

    PrimitiveModelEntity getContainer();
}
