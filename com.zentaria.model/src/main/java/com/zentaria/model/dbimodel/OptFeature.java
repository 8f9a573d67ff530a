/*
 * Declares an optimization feature that extends PropFeature with string-valued expressions: a
 * pointwise constraint, lower and upper bounds, a component name and a scale. Every setter returns
 * void, so unlike Ode and Pair these calls cannot be chained. Each setting has a no-argument
 * getter that returns the stored string. The MethodDoc text limits which feature kinds offer each
 * setting: bounds for gconstr and bound features, comp for bound and scale features, and scale for
 * scale features.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc(value = "Optimization feature")
public abstract interface OptFeature
  extends PropFeature
{
  @PrimitiveModelEntity.MethodDoc(doc="Sets pointwise constraint", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void constr(@PrimitiveModelEntity.ParamDoc(name="constrExpr", doc="Pointwise constraint expression") String constrExpr);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets lower bound. Available for gconstr and bound features", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void lbound(@PrimitiveModelEntity.ParamDoc(name="boundExpr", doc="Bound expression") String boundExpr);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets upper bound. Available for gconstr and bound features", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void ubound(@PrimitiveModelEntity.ParamDoc(name="boundExpr", doc="Bound expression") String boundExpr);
  
  /**
   * Deprecated and kept with the same String parameter as comp(String), so callers migrate by
   * renaming the call.
   */
  @Deprecated
  @PrimitiveModelEntity.MethodDoc(doc="Use {@link #comp(String)} instead", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void field(String fieldName);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets component name. Available for bound and scale features. Specifies on which field or state component to apply the bound or scale.", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void comp(@PrimitiveModelEntity.ParamDoc(name="compName", doc="Comp name") String compName);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets scale. Available for scale features", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract void scale(@PrimitiveModelEntity.ParamDoc(name="scaleExpr", doc="Scale expression") String scaleExpr);
  
  /**
   * Tagged READ, while the lbound, ubound, comp and scale getters below are tagged ACCESS.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns pointwise constraint", ret="Pointwise constraint", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String constr();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns lower bound", ret="Lower bound", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract String lbound();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns upper bound", ret="Upper bound", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract String ubound();
  
  /**
   * Deprecated read of the same setting that comp() returns.
   */
  @Deprecated
  @PrimitiveModelEntity.MethodDoc(doc="Use {@link #comp()} instead", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract String field();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns component name", ret="Component name", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract String comp();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns scale", ret="Scale", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract String scale();
}
