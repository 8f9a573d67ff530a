package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.transport.util.MassTransportDB;

import java.util.HashMap;
import java.util.Map;

/**
 * The equations of one feature node of a transport interface in a study. The features whose
 * equations are stated here by their type are the boundary conditions that the interfaces define
 * without a feature class of their own; any other feature states its own.
 */
public class FeatureEquations extends EquationSet {

    private static final Map<String, String[]> BY_TYPE = new HashMap<String, String[]>();

    static {
        BY_TYPE.put(HeatDB.Res.aP.name(), new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=0" });
        BY_TYPE.put(MassTransportDB.Res.G.name(), new String[] { "-\\mathbf{n}\\cdot\\mathbf{i}=0" });
        BY_TYPE.put(HeatDB.Res.cU.name(), new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=\\varepsilon\\sigma(T_{amb}^4-T^4)" });
    }

    public FeatureEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        this(mode, feature, study);
    }

    public FeatureEquations(ApplMode mode, PhysicsFeature feature, StudyFeature study) {
        if (feature == null)
            return;
        String type = feature.getApplfeatureID();
        String[] equations = BY_TYPE.get(type);
        if (equations != null) {
            for (String equation : equations)
                add(equation);
        } else if (mode.getFeature(type) instanceof ApplFeature) {
            EquationSet own = mode.getFeature(type).getFeatureEquations(study, feature, mode);
            if (own != null)
                for (String equation : own.equationStrings())
                    add(equation);
        }
    }
}
