/*
 * Names a SelectionFeature subtype for save points and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SavePointSelection
  extends SelectionFeature
{}
