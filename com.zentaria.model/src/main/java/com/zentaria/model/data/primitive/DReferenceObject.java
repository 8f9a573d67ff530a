package com.zentaria.model.data.primitive;

/**
 * Wraps a DReference so equality means the same reference instance, while the hash comes from the
 * reference's target-based hashCode.
 */
public class DReferenceObject
{
  private final DReference reference;

  DReferenceObject(DReference reference)
  {
    this.reference = reference;
  }
  @Override
  public boolean equals(Object obj) {
    return (((obj instanceof DReferenceObject)) && (this.reference == ((DReferenceObject)obj).reference));
  }
  @Override
  public int hashCode() {
    return this.reference == null ? 0 : this.reference.hashCode();
  }
}
