/*
 * Declares the parent object for diagram content: a list of diagram features plus a View. Two
 * styles of access coexist, bean-style getView, getDiagramFeatures and setDiagramFeatures
 * alongside the documented view and feature methods.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("The Diagram object is the parent object for all diagram related content")
public interface Diagram extends IFeatureListCreate<DiagramFeature>, PropFeature {

  View getView();

  DiagramFeatureList<? extends PropFeature> getDiagramFeatures();

  /**
   * Replaces the whole feature list at once, unlike create, which adds one entry.
   */
  void setDiagramFeatures(DiagramFeatureList<? extends PropFeature> diagramFeatures);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns the list of diagram features",
      type = PrimitiveModelEntity.MethodType.ACCESS,
      ret = "List of diagram features")
  DiagramFeatureList<? extends DiagramFeature> feature();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns the specified diagram feature in this diagram",
      type = PrimitiveModelEntity.MethodType.ACCESS,
      ret = "The tag of the diagram feature to return")
  DiagramFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "The tag of the diagram feature to return") String tag);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns the View reference for use with this Diagram",
      type = PrimitiveModelEntity.MethodType.ACCESS,
      ret = "View")
  View view();

  /**
   * Narrows the generic create so a new child, named by tag and typed by the string documented as
   * oper, comes back as a DiagramFeature.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Create a diagram feature.",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created diagram feature.")
  DiagramFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "Feature tag.") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "oper",
      doc = "Type of feature.") String type);

}
