/*
 * Selection entity that is also a study container. It holds a string array of weak expressions, a
 * matching array of integration rules and a single condition string. Setters replace the whole
 * array, set a single value, or set one entry by index, and each returns the Weak so calls can be
 * chained.
 */
package com.zentaria.model;

public abstract interface Weak extends SelectionEntity, StudyContainer
{
  public abstract Weak intRule(String[] intRules);

  public abstract Weak intRule(int index, String intRule);

  public abstract String[] intRule();

  public abstract Weak intRule(String intRule);

  public abstract String[] weak();

  public abstract Weak weak(String[] expressions);

  public abstract Weak weak(String expression);

  public abstract Weak weak(int index, String expression);

  public abstract String condition();

  public abstract Weak condition(String condition);

  /**
   * The intrule overloads repeat the four intRule shapes under a second spelling, so an
   * implementation has to supply both sets.
   */
  public abstract Weak intrule(String[] intRules);

  public abstract Weak intrule(int index, String intRule);

  public abstract String[] intrule();

  public abstract Weak intrule(String intRule);
}
