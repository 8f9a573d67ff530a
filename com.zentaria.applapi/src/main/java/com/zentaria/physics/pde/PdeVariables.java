package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.VariableList;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The units of a PDE interface: of its dependent variable, of its source term and of its lengths,
 * each a parameter whose default the interface gives in setupVariables (dimensionless when it
 * gives none), named by its resource's short name: j is the frequency's source that every
 * interface's settings window reads.
 */
public class PdeVariables extends ApplProp {

    public PdeVariables(ApplMode mode) {
        super("Units", "Units", mode);
    }

    /** Gives the variables their units. */
    public void setupVariables(VariableList varList, ApplMode applMode) {
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        VariableList units = new VariableList();
        for (PhysicsDB.Res res : new PhysicsDB.Res[] { PhysicsDB.Res.h, PhysicsDB.Res.i, PhysicsDB.Res.j, PhysicsDB.Res.k })
            units.add(res.name());
        setupVariables(units, mode);
        for (String name : units.getNames()) {
            ScalarSpec spec = new ScalarSpec(PhysicsDB.Res.valueOf(name).descr());
            String unit = units.getUnit(name);
            spec.setDefault(unit.isEmpty() ? "1" : unit);
            addSpec(PhysicsDB.Res.valueOf(name).shortName(), spec);
        }
    }
}
