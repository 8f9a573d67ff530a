package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Helpers for the solver suggestions of the transport interfaces.
 */
public class SolverSuggestionUtil {

    /** The feature types whose equations are nonlinear in the temperature: the radiation features. */
    private static final List<String> NONLINEAR_FEATURES = Arrays.asList(HeatDB.Res.cC.name(), HeatDB.Res.co.name(),
            HeatDB.Res.bR.name(), HeatDB.Res.cU.name(), HeatDB.Res.cd.name());

    /** The variables that a Vanka smoother updates together. */
    public static class SmootherVariables {
        public Vector<String> names = new Vector<String>();
    }

    private SolverSuggestionUtil() {
    }

    /**
     * Completes a suggestion whose variable groups are set: it belongs to the interface's node, its
     * segregated steps are undamped unless set otherwise, and a time-dependent study takes BDF up to
     * second order unless its time settings are set.
     */
    public static void finishSuggestion(AutoSolverSuggestion suggestion, Physics physics, String study, ApplMode mode) {
        if (suggestion.getAppl() == null)
            suggestion.setAppl(physics.tag());
        if (suggestion.getSegGroups() != null && suggestion.getSegStepSettings() == null) {
            PropertySet segregated = new PropertySet("segstep", "Segregated step");
            segregated.registerProp(new DoubleProperty("subdamp", "Damping_factor", 1.0, new LowerBoundCheck(0.0)));
            suggestion.setSegStepSettings(segregated);
        }
        if (suggestion.getTimeSettings() == null) {
            PropertySet time = new PropertySet("Time Settings", "Time Settings");
            time.registerProp(new StringProperty("timemethod", "Time method", "BDF"));
            time.registerProp(new IntProperty("maxorder", "Maximum BDF order", 2));
            suggestion.setTimeSettings(time);
        }
    }

    /** Adds a variable group to the suggestion's segregated groups, after those it has. */
    public static void addGroup(AutoSolverSuggestion suggestion, VarGrpNLSettings group) {
        VarGrpNLSettings[] groups = suggestion.getSegGroups();
        VarGrpNLSettings[] more = groups == null ? new VarGrpNLSettings[1] : Arrays.copyOf(groups, groups.length + 1);
        more[more.length - 1] = group;
        suggestion.setVarGrpSolverSettings(more);
    }

    /**
     * The variables of the interface that a Vanka smoother takes: the components of its pressure
     * fields (their equations have no diagonal of their own), in the interface's solver scope.
     */
    public static Vector<String> vankaVariables(Physics physics) {
        Vector<String> names = new Vector<String>();
        for (PhysicsField field : physics.field())
            if (field.getField() != null && field.getField().getPhysicalQuantity() != null
                    && PhysicalQuantityID.PRESSURE.fieldName().equals(field.getField().getPhysicalQuantity().fieldName()))
                for (String component : field.component())
                    names.add(physics.shortXmeshScopeDot() + component);
        return names;
    }

    /** Whether the interface's equations are linear in the study: none of its active features radiates. */
    public static boolean isLinear(Physics physics, String study) {
        for (PhysicsFeature feature : physics.feature())
            if (feature.isActive() && NONLINEAR_FEATURES.contains(feature.getApplfeatureID()))
                return false;
        return true;
    }
}
