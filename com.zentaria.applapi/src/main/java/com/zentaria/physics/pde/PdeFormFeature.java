package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.base.FormFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The ordinary differential equation of an ODE interface at each point of its domains: the mass
 * coefficients ea and da and the source f, which may name the dependent variable.
 */
public class PdeFormFeature extends FormFeature {

    public PdeFormFeature(ApplMode mode) {
        super(PhysicsDB.Res.ae.name(), PhysicsDB.Res.ae.descr(), PhysicsDB.Res.ae.shortName(), mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        for (String coefficient : new String[] { "ea", "da", "f" }) {
            ScalarSpec spec = new ScalarSpec(coefficient);
            spec.setDefault(coefficient.equals("da") ? "1" : "0");
            addSpec(coefficient, spec);
        }
    }

    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        String[] fields = mode.getFieldTags();
        String u = fields.length > 0 ? mode.getFieldName(fields[0]) : "u";
        equations.add("e_a\\frac{\\partial^2" + u + "}{\\partial t^2}+d_a\\frac{\\partial " + u + "}{\\partial t}=f");
        return equations;
    }
}
