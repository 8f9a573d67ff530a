package com.zentaria.transport.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The flux condition of a flow boundary: the normal mass flux that the feature defines
 * (TransportDB.Var.NORMAL_FLUX) enters the pressure equation on the feature's selection, as
 * -n.(rho u) = nflux does in weak form: nflux times the pressure's test function.
 */
public class BoundaryEquation implements EquationContributor {

    @Override
    public void defineEquations(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        model.addWeakContribution(model.variable(TransportDB.Var.NORMAL_FLUX, feature.selection())
                .times(model.getDependentVariable(PhysicalQuantityID.PRESSURE).test()), feature.selection(), new boolean[0]);
    }
}
