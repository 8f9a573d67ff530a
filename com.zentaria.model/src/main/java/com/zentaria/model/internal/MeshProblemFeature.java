/*
 * MeshFeature adding an int depth and get(int) returning another MeshProblemFeature.
 */
package com.zentaria.model.internal;

public abstract interface MeshProblemFeature extends MeshFeature
{
  public abstract int depth();

  public abstract MeshProblemFeature get(int index);
}
