/*
 * Declares a model entity list whose create takes only a tag and returns the element type T
 * itself. The frame and function lists, by contrast, need a second string and return a base type.
 */
package com.zentaria.model.dbimodel;

/**
 * Base interface for lists of model entities
 */
@PrimitiveModelEntity.TypeDoc("Base interface for lists of model entities")
public abstract interface GenericModelEntityList<T extends ModelEntity>
  extends ModelEntityList<T>
{
  @PrimitiveModelEntity.MethodDoc(doc="Creates a model entity", ret="Model entity", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract T create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Model entity tag") String tag);
}
