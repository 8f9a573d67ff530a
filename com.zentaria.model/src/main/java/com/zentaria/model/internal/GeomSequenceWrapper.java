/*
 * Lets a CDOObject return a GeomSequence; GeomSequence itself extends this interface.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

public abstract interface GeomSequenceWrapper extends CDOObject
{
  public abstract GeomSequence getWrappedGeomSequence();
}
