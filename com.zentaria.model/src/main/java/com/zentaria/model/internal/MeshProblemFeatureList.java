/*
 * MeshFeatureList adding errorNames and warningNames, both returning String[].
 */
package com.zentaria.model.internal;

public abstract interface MeshProblemFeatureList extends MeshFeatureList
{
  public abstract String[] errorNames();

  public abstract String[] warningNames();
}
