/*
 * Names a HideGeomList subtype for save points and adds no methods.
 */
package com.zentaria.model.internal;

public abstract interface SavePointHideGeomList
  extends HideGeomList
{}
