/*
 * Geometry feature that adds delete and deleteAll operations, each taking a tags string and
 * returning a GeomFeature.
 */
package com.zentaria.model.internal;

public abstract interface GeomDefeature
  extends GeomFeature
{
  public abstract GeomFeature delete(String tags);

  public abstract GeomFeature deleteAll(String tags);
}
