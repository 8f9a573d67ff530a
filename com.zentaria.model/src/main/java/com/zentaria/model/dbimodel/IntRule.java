/*
 * Declares an integration rule with a type, a frame, a NoJac flag and a list of child features.
 * Type and frame are each reachable in two forms: as typed objects through the get methods, and as
 * strings through the annotated or fluent accessors.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Integration rule")
public abstract interface IntRule
  extends ModelEntity
{
  /**
   * getType returns an IntRuleType constant, and GP with the name "gp" is the only one defined,
   * while type() returns a string.
   */
  public abstract IntRuleType getType();
  public abstract Frame getFrame();
  public abstract boolean isNoJac();
  public abstract void setNoJac(boolean no);
  /**
   * Sets the type from a name and returns an IntRule rather than void.
   */
  public abstract IntRule type(String typeName);
  
  public abstract String type();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns integration rule features", type=PrimitiveModelEntity.MethodType.ACCESS, ret="Integration rule features")
  public abstract IntRuleFeatureList<? extends IntRuleFeature> feature();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns an integration rule feature", type=PrimitiveModelEntity.MethodType.ACCESS, ret="Integration rule feature")
  public abstract IntRuleFeature feature(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Tag of integration rule") String tag);
  
  /**
   * frame() returns the frame tag string, while getFrame returns the Frame object itself.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns the frame of the integration rule", type=PrimitiveModelEntity.MethodType.WRITE, ret="Frame of integration rule")
  public abstract String frame();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets the frame of the integration rule", type=PrimitiveModelEntity.MethodType.WRITE, ret="Integration rule")
  public abstract IntRule frame(@PrimitiveModelEntity.ParamDoc(name="frameTag", doc="Frame of integration rule") String frameTag);
  
  public abstract void createReset(IntRule source, boolean reset);
  
  /**
   * Creates a child feature from a tag, alongside the feature() accessors for existing features.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Create a child feature.", type=PrimitiveModelEntity.MethodType.WRITE, ret="Created feature.")
  public abstract IntRuleFeature create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag.") String tag);
}
