/*
 * Declares the global-equations standard feature, named by the H resource, which contributes only
 * on the global level and takes one expression, equation.
 */
package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.DomainLevel;

/**
 * Global equations: ordinary differential and algebraic equations of global unknowns.
 */
public class GlobalEquationsFeature extends StandardFeature {

    public GlobalEquationsFeature(ApplMode mode) {
        super(VariableDB.ApiRes.H.name(), VariableDB.ApiRes.H.descr(), VariableDB.ApiRes.H.shortName(), mode, Type.CONTRIBUTING, new DomainLevel[] { DomainLevel.GLOBAL }, "equation");
    }
}
