package com.zentaria.model.applapi;

/**
 * If you do not need special clone behavior of your implementation,
 * subclass {@link AbstractDynamicDefaultProvider} which overrides
 * {@link AbstractDynamicDefaultProvider#clone()} correctly.
 */
public abstract class AbstractDynamicDefaultProvider implements IDynamicDefaultProvider {
  
  /**
   * Shallow copy via Object.clone; a subclass that holds mutable state must deep-copy it itself.
   */
  @Override
  public IDynamicDefaultProvider clone() {
    try {
      return (IDynamicDefaultProvider) super.clone();
    } catch (CloneNotSupportedException e) {
      // Unreachable in practice because the interface is expected to be Cloneable.
      throw new RuntimeException(e);
    }
  }

}
