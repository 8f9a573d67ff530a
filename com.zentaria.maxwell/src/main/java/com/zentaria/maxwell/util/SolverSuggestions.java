package com.zentaria.maxwell.util;

import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * The solver suggestions of the electromagnetics interfaces in 3D, where the direct solvers run
 * out of memory: the iterative solver and preconditioner that suit each kind of equation.
 */
public class SolverSuggestions {

    /** The feature type of gauge fixing, whose presence decides the suggestion of a vector potential. */
    private static final String GAUGE_FIXING = "GaugeFixing";

    /**
     * For the electric potential's stationary and time-dependent equations, symmetric and
     * positive: conjugate gradients with algebraic multigrid.
     */
    public static AutoSolverSuggestion createDefault3DSuggestion() {
        return iterative("cg", "amg", false);
    }

    /** For the electric potential in the frequency domain, complex valued: BiCGStab with algebraic multigrid. */
    public static AutoSolverSuggestion getFrequencySuggestion() {
        return iterative("bicgstab", "amg", true);
    }

    /**
     * For the magnetic vector potential in the frequency and time domains: BiCGStab with the
     * auxiliary-space Maxwell preconditioner for its curl-curl equation.
     */
    public static AutoSolverSuggestion getDynamicSuggestion() {
        return iterative("bicgstab", "ams", true);
    }

    /** For the magnetic vector potential in a stationary study: FGMRES with the auxiliary-space Maxwell preconditioner. */
    public static AutoSolverSuggestion getStationarySuggestion() {
        return iterative("fgmres", "ams", false);
    }

    /** For magnetic and electric fields solved together: the direct solver, as their coupled system is indefinite. */
    public static AutoSolverSuggestion createMultiphysics3DSuggestion() {
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        suggestion.setLinSettings(IAutoSolverSuggestion.LinType.main, new IAutoSolverSuggestion.LinSetting("Direct", linSettings("pardiso", null)),
                null);
        suggestion.setAdvancedSettings(complexFunctions());
        return suggestion;
    }

    /**
     * The suggestion the interface's own features call for, or null: a gauge-fixed vector potential
     * is no longer singular, so conjugate gradients with algebraic multigrid solve it.
     */
    public static AutoSolverSuggestion findExistingSuggestion(Physics physics) {
        for (PhysicsFeature feature : physics.feature())
            if (feature.isActive() && GAUGE_FIXING.equals(feature.getType()))
                return iterative("cg", "amg", false);
        return null;
    }

    /** Makes the suggestion the physics interface's own. */
    public static void applyPhysicsSettings(Physics physics, AutoSolverSuggestion suggestion) {
        suggestion.setAppl(physics.tag());
    }

    private static AutoSolverSuggestion iterative(String solver, String preconditioner, boolean complex) {
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        suggestion.setLinSettings(IAutoSolverSuggestion.LinType.main,
                new IAutoSolverSuggestion.LinSetting("Iterative", linSettings(solver, preconditioner)), null);
        if (complex)
            suggestion.setAdvancedSettings(complexFunctions());
        return suggestion;
    }

    private static PropSet linSettings(String solver, String preconditioner) {
        PropSet settings = new PropSet("Lin Settings", "Lin Settings");
        settings.registerProp(new StringProp("linsolver", "Linear Solver", solver));
        if (preconditioner != null)
            settings.registerProp(new StringProp("prefun", "Preconditioner", preconditioner));
        return settings;
    }

    private static PropSet complexFunctions() {
        PropSet settings = new PropSet("settings", "Settings");
        settings.registerProp(new BooleanProp("complexfun", "Complex", true));
        return settings;
    }
}
