/*
 * Declares an integration order node with nested features by tag and a chainable frame setter and
 * getter.
 */
package com.zentaria.model;

/** 
 * Represents an integration order node.  
 */
public interface IntRule extends ModelEntity  {
    public IntRuleFeatureList feature();
    public IntRuleFeature feature(String tag);
    public String frame();
    public IntRule frame(String reframe);
}
