/*
 * Sets the weak expressions, integration rules and extra-dimension integration rules of a
 * weak-form entity per index, as one String or as an array, and reads each back as a String array.
 */
package com.zentaria.model;

/**
 * Weak
 */
public interface Weak extends SelectionEntity, StudyContainer {

    public Weak  weak(int dimIdx, String weak);
    public Weak  weak(String[] weak);
    public Weak  weak(String weak);
    public String[] weak(); 
    
    public Weak  intRule(int elemIndex, String intrule);
    public Weak  intRule(String intrule);
    public Weak  intRule(String[] intrule);
    public String[] intRule();

    /**
     * The lowercase intrule overloads are deprecated and repeat the parameter lists of intRule.
     */
    @Deprecated
    public Weak  intrule(int elemIndex, String intrule);
    @Deprecated
    public Weak  intrule(String intrule);
    @Deprecated
    public Weak  intrule(String[] intrule);
    @Deprecated
    public String[] intrule();

    public Weak  condition(String condition);
    public String condition();

    public Weak xdIntRule(int elemIndex, String xdIntRule);
    public Weak xdIntRule(String xdIntRule);
    public Weak xdIntRule(String[] xdIntRule);
    public String[] xdIntRule();

    public XDLocalSelection selection();

}
