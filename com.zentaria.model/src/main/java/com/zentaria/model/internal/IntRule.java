/*
 * Model entity combining an IntRuleFeatureList, an IntRuleType, a Frame and a NoJac flag, each
 * with a bean getter and setter. type(), frame() and feature() give a name-style view: type and
 * frame are read as String, and their String-taking forms return an IntRule.
 */
package com.zentaria.model.internal;

public abstract interface IntRule extends ModelEntity
{
  public abstract IntRuleFeatureList getFeature();

  public abstract void setFeature(IntRuleFeatureList newFeature);

  public abstract IntRuleType getType();

  public abstract void setType(IntRuleType newType);

  public abstract Frame getFrame();

  public abstract void setFrame(Frame newFrame);

  public abstract boolean isNoJac();

  public abstract void setNoJac(boolean newNoJac);

  public abstract IntRule type(String typeName);

  public abstract String type();

  public abstract IntRuleFeatureList feature();

  public abstract IntRuleFeature feature(String featureTag);

  public abstract String frame();

  public abstract IntRule frame(String frameName);

  public abstract void createReset(IntRule intrule, boolean resetFlag);
}
