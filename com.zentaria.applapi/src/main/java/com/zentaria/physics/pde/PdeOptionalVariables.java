/*
 * Registers one setting whose label and key both come from the same resource entry, defaulting to
 * automatic.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.param.ScalarSpec;

/**
 * The discretization settings of a PDE interface: the geometry shape order, automatic unless the
 * user chooses linear.
 */
public class PdeOptionalVariables extends ApplProp {

    public PdeOptionalVariables(ApplMode mode) {
        super(VariableDB.ApiRes.aF.name(), VariableDB.ApiRes.aF.descr(), mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        ScalarSpec order = new ScalarSpec(VariableDB.ApiRes.bm.descr());
        order.setDefault("automatic");
        // Row one holds the stored values and row two their labels, so the default "automatic"
        // shows as "Automatic".
        order.setValidValues(VariableDB.ApiRes.bm.name(),
                new String[][] { { "automatic", VariableDB.ApiRes.bp.name() }, { "Automatic", VariableDB.ApiRes.bp.descr() } });
        addSpec(VariableDB.ApiRes.bm.name(), order);
    }
}
