/*
 * Names a PropFeature subtype for selections and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SelectionPropFeature
  extends PropFeature
{}
