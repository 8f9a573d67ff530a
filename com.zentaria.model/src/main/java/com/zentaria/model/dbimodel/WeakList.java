package com.zentaria.model.dbimodel;

/**
 * List of weak form equations.
 *
 */
@PrimitiveModelEntity.TypeDoc( value = "List of weak form equations" )
public interface WeakList<T extends Weak> extends GenericModelEntityList<T> {
  /**
   * Reset from another object
   *
   * @param other the other object
   * @param clean reset the parentage and tag
   */
  public abstract void createReset( WeakList<? extends Weak> other, boolean clean );
}
