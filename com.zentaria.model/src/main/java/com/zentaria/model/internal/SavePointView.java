/*
 * Names a View subtype for save points and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SavePointView
  extends View
{}
