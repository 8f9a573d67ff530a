package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * The linear elastic material of the solid domains, added by default: the equation of motion with
 * the stress of Hooke's law in the elastic strain, of the given Young's modulus, Poisson's ratio and
 * density.
 */
public class LinearElasticMaterial extends NamedFeature {

    public LinearElasticMaterial(ApplMode mode) {
        super(SolidDB.Res.bo, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("E", "200e9[Pa]", "nu", "0.33", "rho", "7850[kg/m^3]");
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        equations.add(SolidEquations.momentum(mode, study, false, false, false));
        equations.add("\\mathbf{S}=\\mathbf{C}:\\boldsymbol{\\varepsilon}_{el},\\quad\\mathbf{C}=\\mathbf{C}\\left(E,\\nu\\right)");
        equations.add("\\boldsymbol{\\varepsilon}=\\frac{1}{2}\\left(\\nabla\\mathbf{u}+\\nabla\\mathbf{u}^T\\right)");
        return equations;
    }
}
