/*
 * Typed list of optimization features that also holds a reference to an OptSequence and an
 * OPTLIST_TYPE kind, each exposed through a getter and a setter.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc(value = "The objective feature list, the bound feature list, the gconstr feature list, and the scale feature list")
public abstract interface OptFeatureList<T extends OptFeature>
  extends PropFeatureList<T>
{
  public abstract OptSequence getSequence();
  
  public abstract void setSequence(OptSequence sequence);
  
  public abstract OPTLIST_TYPE getOptListType();
  
  public abstract void setOptListType(OPTLIST_TYPE optListType);
  
  /**
   * Returns the base OptFeature type rather than T, and per its doc it works only on lists whose
   * content has a single type.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Create a feature with a certain tag. Only available for feature lists where the content can be of a single type", ret="Created optimization feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract OptFeature create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag") String tag);
  
  public abstract String[] files();
}
