package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.solver.SolverSettings;
import com.zentaria.solid.util.SolidDB;

/**
 * The solver settings of a structural interface that its feature factory adds besides its feature
 * list (FeatureFactory.createSolverSettings).
 */
public class StructuralSolverSettings extends SolverSettings {

    public StructuralSolverSettings(ApplMode mode) {
        super(SolidDB.Res.SOLVER_SETTINGS.name(), SolidDB.Res.SOLVER_SETTINGS.descr(),
                SolidDB.Res.SOLVER_SETTINGS.shortName(), mode);
    }
}
