/*
 * Declares an integration rule feature that carries an integer order and inherits study and match
 * tag container behaviour.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Integration rule feature")
public abstract interface IntRuleFeature
  extends ModelEntity, StudyContainer, MatchTagContainer
{
  /**
   * getOrder and setOrder form the plain accessor pair beside the annotated order() and order(int)
   * methods.
   */
  public abstract int getOrder();
  public abstract void setOrder(int value);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns the order of the integration rule feature", type=PrimitiveModelEntity.MethodType.READ, ret="Integration rule order")
  public abstract int order();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets the order of the integration rule feature", type=PrimitiveModelEntity.MethodType.READ)
  public abstract void order(@PrimitiveModelEntity.ParamDoc(name="gporder", doc="Integration rule order") int gporder);
}
