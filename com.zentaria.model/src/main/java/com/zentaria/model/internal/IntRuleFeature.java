/*
 * Model entity and StudyContainer holding an int order, an IntRule reference and an EList of mcase
 * strings.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public abstract interface IntRuleFeature extends ModelEntity, StudyContainer
{
  public abstract int getOrder();

  public abstract void setOrder(int newOrder);

  public abstract IntRule getIntrule();

  public abstract void setIntrule(IntRule newIntrule);

  public abstract EList<String> getMcaselist();

  public abstract int order();

  public abstract void order(int order);

  /**
   * mcase(String[]) supplies a whole array, mcase(int, String) one entry at an index; both return
   * the feature.
   */
  public abstract IntRuleFeature mcase(String[] study);

  public abstract IntRuleFeature mcase(int index, String value);

  public abstract String[] mcase();
}
