/*
 * Marker type with no members; solver operations receive arrays of it.
 */
package com.zentaria.model.operations;

public abstract interface ISolverPropCollector
{
}
