/*
 * Marker type that extends ModelEntity and declares no members of its own.
 */
package com.zentaria.model;

public abstract interface SolutionNative extends ModelEntity
{
}
