/*
 * Declares a typed list of frame features. Its create builds a feature from a tag and a type
 * string but returns the FrameFeature base type rather than the element type T. createReset
 * accepts a source list of any FrameFeature subtype.
 */
package com.zentaria.model.dbimodel;

/**
 * List of frame features
 */
@PrimitiveModelEntity.TypeDoc("List of frame features")
public abstract interface FrameFeatureList<T extends FrameFeature>
  extends com.zentaria.model.dbimodel.ModelEntityList<T>
{
  @PrimitiveModelEntity.MethodDoc(doc="Creates a frame feature", ret="Created frame feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FrameFeature create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Frame feature tag") String tag, @PrimitiveModelEntity.ParamDoc(name="type", doc="Frame feature type") String type);

  public abstract void createReset(FrameFeatureList<? extends FrameFeature> source, boolean flag);
}
