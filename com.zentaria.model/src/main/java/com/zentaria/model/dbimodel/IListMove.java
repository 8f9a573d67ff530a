/*
 * Declares a single list operation that moves a feature, found by its tag, to a given integer
 * position; both hide feature lists shown implement it.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Interface for a list supporting the move operation")
public abstract interface IListMove
{
  @PrimitiveModelEntity.MethodDoc(doc="Move a feature in a list", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void move(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Tag of feature to be moved") String tag, @PrimitiveModelEntity.ParamDoc(name="newPosition", doc="Position to move the feature to") int newPosition);
}
