/*
 * Declares an initial value expression whose selection() override narrows the return type to
 * XDLocalSelection through a covariant return.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Initial values")
public abstract interface Init
  extends ExpressionEntity
{
  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Returns the initial value's selection", type=PrimitiveModelEntity.MethodType.ACCESS, ret="Selection")
  public abstract XDLocalSelection selection();
}
