package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;

/**
 * Helpers for the solver suggestions of the transport interfaces.
 */
public class SolverSuggestionUtil {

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
}
