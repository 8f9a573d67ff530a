package com.zentaria.maxwell.makers;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.variables.VariableDB;

/**
 * The discretization of an electromagnetics interface's dependent variables: the order of their
 * shape functions, quadratic unless linear elements are asked for.
 */
public class MaxwellDefaultFeature extends ApplProp {

    private final boolean linear;

    public MaxwellDefaultFeature(ApplMode mode, boolean linear) {
        super(VariableDB.ApiRes.aF.name(), VariableDB.ApiRes.aF.descr(), mode);
        this.linear = linear;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalarSpecs(this.linear ? "1" : "2", "order");
    }
}
