/*
 * Declares a typed list of element features: the list carries its own ELEM_TYPES kind, and create
 * makes children either with an explicit tag or from a type string alone.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of element features")
public interface ElemFeatureList<T extends ElemFeature> extends ModelEntityList<T> {

  ELEM_TYPES getType();

  void setType(ELEM_TYPES type);

  @PrimitiveModelEntity.MethodDoc(doc = "Creates an element feature",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created element feature")
  ElemFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Element feature tag") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Element feature type") String type);

  /**
   * Tagless overload; how the new child's tag is chosen is left to the implementation.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Creates an element feature",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created element feature")
  ElemFeature create(@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Element feature type") String type);

  public void createReset(ElemFeatureList<? extends ElemFeature> source, boolean force);
}
