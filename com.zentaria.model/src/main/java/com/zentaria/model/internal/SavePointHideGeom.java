/*
 * Names a HideGeom subtype for save points and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SavePointHideGeom
  extends HideGeom
{}
