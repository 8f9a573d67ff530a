/*
 * Adds move to a CDOObject, taking a String tag and a new int position; MaterialList and
 * MeshFeatureList extend it.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

public abstract interface IListMove extends CDOObject
{
  public abstract void move(String tag, int newPosition);
}
