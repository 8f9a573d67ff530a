/*
 * Names a PropFeatureList subtype for selections and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SelectionPropFeatureList
  extends PropFeatureList
{}
