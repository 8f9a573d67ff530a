/*
 * Declares a weak expression node whose assembly fields and integration rules are set as whole
 * arrays or by position, and read back as arrays. Setters return the node so that calls can be
 * chained.
 */
package com.zentaria.model;

/** 
 * Represents a weak expression node.  
 */
public interface Coeff extends ModelEntity  {
    public Coeff field(String[] assemblyFields);
    public Coeff field(int assemblyFieldpos, String assemblyField);
    public String[] field();
    public CoeffFeatureList feature();
    public Coeff intRule(String[] intRules);
    public Coeff intRule(int intRulepos, String intRule);
    public String[] intRule();
    public CoeffFeature feature(String tag);
    /**
     * Declared with the same parameters and return types as the intRule methods above.
     */
    public Coeff intrule(String[] intRules);
    public Coeff intrule(int intRulepos, String intRule);
    public String[] intrule();
}
