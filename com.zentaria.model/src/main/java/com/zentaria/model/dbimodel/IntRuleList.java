/*
 * Declares the list of integration rules, where each new rule is created from its tag and a frame
 * tag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of integration rules")
public abstract interface IntRuleList<T extends IntRule>
  extends ModelEntityList<T>
{
  @PrimitiveModelEntity.MethodDoc(doc="Creates an integration rule", type=PrimitiveModelEntity.MethodType.WRITE, ret="Integration rule")
  public abstract IntRule create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Integration rule tag") String tag, @PrimitiveModelEntity.ParamDoc(name="frameTag", doc="Integration rule frame") String frameTag);
  
  /**
   * Takes a raw IntRuleList as source, so element types go unchecked at compile time.
   */
  public abstract void createReset(IntRuleList source, boolean reset);
}
