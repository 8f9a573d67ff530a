package com.zentaria.model.internal;

/**
 * Integration rule holding a type, a frame and a list of features.
 */
public abstract interface IntRule extends ModelEntity
{
  public abstract IntRuleFeatureList getFeature();

  public abstract void setFeature(IntRuleFeatureList paramIntRuleFeatureList);

  public abstract IntRuleType getType();

  public abstract void setType(IntRuleType paramIntRuleType);

  public abstract Frame getFrame();

  public abstract void setFrame(Frame paramFrame);

  public abstract boolean isNoJac();

  public abstract void setNoJac(boolean paramBoolean);

  /**
   * Sets the rule type from its text form and returns this rule for chaining.
   */
  public abstract IntRule type(String paramString);

  public abstract String type();

  public abstract IntRuleFeatureList feature();

  public abstract IntRuleFeature feature(String paramString);

  public abstract String frame();

  /**
   * Sets the frame by name and returns this rule for chaining.
   */
  public abstract IntRule frame(String paramString);

  public abstract void createReset(IntRule paramIntRule, boolean paramBoolean);
}
