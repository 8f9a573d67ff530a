/*
 * Contract for primitives placed into a PrimitiveParent at an index and later disposed.
 */
package com.zentaria.model.data.primitive;

public interface ContainedPrimitive
{
  public abstract void setContainer(PrimitiveParent parent, int index);

  public abstract String getModelPath();

  public abstract void finalDispose();

  public abstract void clearInvalidReferences();
}
