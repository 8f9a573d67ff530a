/*
 * Declares a movable list of geometric hide features that builds entries from a tag, either
 * through the annotated create or through the plain createInstance.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of hide features with geometric entities")
public abstract interface HideGeomList<T extends HideGeom>
  extends SelectionContainer, ModelEntityList<T>, IListMove
{
  @PrimitiveModelEntity.MethodDoc(doc="Create a hide feature for geometric entities", type=PrimitiveModelEntity.MethodType.WRITE, ret="Created hide feature for geometric entities")
  public abstract HideGeom create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Hide feature tag") String tag);
  
  /**
   * Takes a raw HideGeomList as source, so the element type of the source is not checked at
   * compile time.
   */
  public abstract void createReset(HideGeomList source, boolean reset);
  
  public abstract HideGeom createInstance(String tag);
}
