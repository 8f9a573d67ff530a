package com.zentaria.mems.equations.piezoelectric;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PiezoDB;

/**
 * The constitutive relation of a piezoelectric material as its feature chooses it: in the
 * strain-charge form the strain and the electric displacement from the stress and the electric
 * field (compliance s_E, coupling d, relative permittivity at constant stress), else in the
 * stress-charge form the stress and the displacement from the strain and the field (elasticity
 * c_E, coupling e, relative permittivity at constant strain).
 */
public class PiezoelectricEquations extends EquationSet {

    public PiezoelectricEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        String relation = PiezoDB.Res.c.name();
        if (feature != null && feature.hasParam(relation) && PiezoDB.Res.E.name().equals(feature.getString(relation))) {
            add("\\boldsymbol{\\varepsilon}=\\mathbf{s}_E:\\mathbf{S}+\\mathbf{d}^T\\cdot\\mathbf{E}");
            add("\\mathbf{D}=\\mathbf{d}:\\mathbf{S}+\\varepsilon_0\\varepsilon_{rT}\\cdot\\mathbf{E}");
        } else {
            add("\\mathbf{S}=\\mathbf{c}_E:\\boldsymbol{\\varepsilon}-\\mathbf{e}^T\\cdot\\mathbf{E}");
            add("\\mathbf{D}=\\mathbf{e}:\\boldsymbol{\\varepsilon}+\\varepsilon_0\\varepsilon_{rS}\\cdot\\mathbf{E}");
        }
    }
}
