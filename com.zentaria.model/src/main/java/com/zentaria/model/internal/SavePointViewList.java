/*
 * Names a ViewList subtype for save points and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SavePointViewList
  extends ViewList
{}
