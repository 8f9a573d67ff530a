/*
 * Declares the list of elements, with create returning the list's own element type T from a tag
 * and a type string, and createReset taking a source list of any Element subtype plus a force
 * flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of elements")
public interface ElemList<T extends Element> extends ModelEntityList<T> {

  @PrimitiveModelEntity.MethodDoc(doc = "Creates an element",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created element")
  T create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Element tag") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Element type") String type);
  
  public void createReset(ElemList<? extends Element> source, boolean force);

}
