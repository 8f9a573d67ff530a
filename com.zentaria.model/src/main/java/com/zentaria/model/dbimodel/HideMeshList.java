/*
 * Declares a movable list of mesh hide features that parallels the geometric hide list but is
 * typed to HideMesh.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of hide features with geometric entities")
public abstract interface HideMeshList<T extends HideMesh>
  extends SelectionContainer, ModelEntityList<T>, IListMove
{
  @PrimitiveModelEntity.MethodDoc(doc="Create a hide feature for mesh entities", type=PrimitiveModelEntity.MethodType.WRITE, ret="Created hide feature for mesh entities")
  public abstract HideMesh create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Hide feature tag") String tag);
  
  /**
   * Unlike the geometric list, the source here is typed with a wildcard, so a list of any HideMesh
   * subtype is accepted.
   */
  public abstract void createReset(HideMeshList<? extends HideMesh> source, boolean reset);
  
  public abstract HideMesh createInstance(String tag);
}
