/*
 * Joins IListMove and PropFeatureList for probe features and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface ProbeFeatureList
  extends IListMove, PropFeatureList
{}
