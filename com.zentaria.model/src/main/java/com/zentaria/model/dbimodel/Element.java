/*
 * Declares an element, an element feature that also acts as a match-tag and study container, with
 * a string element type, an auxiliary flag and two child lists, src and geomdim.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Element")
public interface Element extends ElemFeature, MatchTagContainer, StudyContainer {

  ElemFeatureList<? extends ElemFeature> getSrc();

  String getElemType();

  /**
   * Element type is a free string here, separate from the ELEM_TYPES kind inherited through
   * getType and setType.
   */
  void setElemType(String elemType);

  ElemFeatureList<? extends ElemFeature> getGeomdim();

  boolean isAuxiliary();

  void setAuxiliary(boolean auxiliary);

  /**
   * src and geomdim each have a bean getter, a list accessor and a lookup by tag; the lookup
   * parameter is documented as prefix.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns all element features from <code>src</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "List of element features")
  ElemFeatureList<? extends ElemFeature> src();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns an element feature from <code>src</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "Element feature")
  ElemFeature src(@PrimitiveModelEntity.ParamDoc(name = "prefix", doc = "<code>src</code> tag") String prefix);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns all element features from <code>geomdim</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "List of element features")
  ElemFeatureList<? extends ElemFeature> geomdim();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns an  element feature from <code>geomdim</code>",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "List of element features")
  ElemFeature geomdim(@PrimitiveModelEntity.ParamDoc(name = "prefix", doc = "<code>geomdim</code> tag") String prefix);
  
  public void createReset(Element source, boolean force);

}
