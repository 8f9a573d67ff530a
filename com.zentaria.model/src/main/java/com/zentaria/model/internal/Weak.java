/*
 * Declares weak-form content on a selection: a list of integration rules, a list of equation
 * strings and a condition string. Setters return the Weak for chaining. The weak and intRule
 * setters each take a whole array, one string, or an int with a string.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public interface Weak extends SelectionEntity, StudyContainer {
    EList<IntRule> getIntrules();
    EList<java.lang.String> getEquations();
    com.zentaria.model.internal.Weak intRule(java.lang.String[] tag);
    com.zentaria.model.internal.Weak intRule(int number, java.lang.String tag);
    public java.lang.String[] intRule();
    public com.zentaria.model.internal.Weak intRule(java.lang.String tag);
    public java.lang.String[] weak();
    public com.zentaria.model.internal.Weak weak(java.lang.String[] value);
    public com.zentaria.model.internal.Weak weak(java.lang.String value);
    public com.zentaria.model.internal.Weak weak(int index, java.lang.String value);
    public java.lang.String condition();
    public com.zentaria.model.internal.Weak condition(java.lang.String value);
    void createReset(com.zentaria.model.internal.Weak obj, boolean oldReset);
    
    /**
     * Deprecated lowercase spellings, each with the same parameters and return type as one of the
     * intRule forms above.
     */
    @Deprecated
    com.zentaria.model.internal.Weak intrule(java.lang.String[] tag);

    @Deprecated
    com.zentaria.model.internal.Weak intrule(int number, java.lang.String tag);

    @Deprecated
    public java.lang.String[] intrule();

    @Deprecated
    public com.zentaria.model.internal.Weak intrule(java.lang.String tag);
}
