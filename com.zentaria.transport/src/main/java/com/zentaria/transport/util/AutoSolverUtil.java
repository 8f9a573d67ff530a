package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TurbModelEnum.RANSModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The solver suggestions of a single-phase flow: a step for its turbulence variables when a RANS
 * model is on, then the coupled step of its velocity and pressure, completed for the interface.
 */
public class AutoSolverUtil {

    private AutoSolverUtil() {
    }

    public static AutoSolverSuggestion[] getSuggestions(ApplMode mode, String study) {
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        RANSModel model = mode.hasProp(TransportDB.Res.hX.name())
                ? ((TurbulenceModelProp)mode.getProp(TransportDB.Res.hX.name())).getRANSModel(mode) : RANSModel.LAMINAR;
        if (model != RANSModel.LAMINAR && model != RANSModel.NONE) {
            List<String> turbulence = names(mode, PhysicalQuantityID.TURBULENTKINETICENERGY, PhysicalQuantityID.TURBULENTDISSIPATIONRATE,
                    PhysicalQuantityID.TURBULENTKINEMATICVISCOSITY, PhysicalQuantityID.RECIPROCALLENGTH);
            if (!turbulence.isEmpty()) {
                List<String> limits = new ArrayList<String>();
                for (int i = 0; i < turbulence.size(); i++)
                    limits.add("0");
                SolverSuggestionUtil.addStep(suggestion, SolverSuggestionUtil.segregatedStep(turbulence.toArray(new String[0]), mode,
                        "const", "itertol", "onfirst", 4, new double[] { 0.7, 0.3 }, "coupled", 10.0, limits));
            }
        }
        List<String> flow = names(mode, PhysicalQuantityID.VELOCITY, PhysicalQuantityID.PRESSURE);
        SolverSuggestionUtil.applyDefaults(suggestion, flow.toArray(new String[flow.size()]), study, mode);
        return new AutoSolverSuggestion[] { suggestion };
    }

    /** The default names of the interface's fields of the given quantities, in that order. */
    private static List<String> names(ApplMode mode, PhysicalQuantityID... quantities) {
        List<String> names = new ArrayList<String>();
        for (PhysicalQuantityID quantity : quantities)
            if (mode.getApplField(quantity.fieldName()) != null)
                names.add(mode.getApplField(quantity.fieldName()).getDefaultFieldName());
        return names;
    }
}
