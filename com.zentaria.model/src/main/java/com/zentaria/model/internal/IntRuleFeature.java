package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

/**
 * One feature of an integration rule, holding an order and a list of case names.
 */
public abstract interface IntRuleFeature extends ModelEntity, StudyContainer
{
  public abstract int getOrder();

  public abstract void setOrder(int paramInt);

  public abstract IntRule getIntrule();

  public abstract void setIntrule(IntRule paramIntRule);

  public abstract EList<String> getMcaselist();

  public abstract int order();

  public abstract void order(int paramInt);

  /**
   * Replaces the whole case list and returns this feature for chaining.
   */
  public abstract IntRuleFeature mcase(String[] paramArrayOfString);

  /**
   * Sets the case at the given index and returns this feature for chaining.
   */
  public abstract IntRuleFeature mcase(int paramInt, String paramString);

  public abstract String[] mcase();
}
