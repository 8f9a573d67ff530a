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
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.nativeutil.properties.StringProperty;

import java.util.ArrayList;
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

    /** The settings of a segregated step of the flow interfaces' suggestions. */
    public static class SolverSettings {
        public String damping = "const";
        public String termination = "itertol";
        public String jacobianUpdate = "onevery";
        public int maxIterations = 1;
        public double[] dampingFactors = { 1.0, 1.0 };
        public String solverType = "coupled";
        public double limit = 0;
        public List<String> initialValues = new ArrayList<String>();
    }

    /** The settings of a turbulence step of the flow interfaces' suggestions. */
    public static class SolverOptions {
        public String dampingMode = "const";
        public String terminationMethod = "itertol";
        public String jacobianUpdate = "onevery";
        public double iterationLimit = 0;
        public int subIterations = 1;
        public List<String> variableLimits = new ArrayList<String>();
        public double[] dampingFactors = { 1.0, 1.0 };
        public String solverKind = "coupled";
    }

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

    /**
     * A segregated step for the given variables of the interface (in its solver scope): how it
     * damps, when it ends and how often it updates the Jacobian, its number of iterations, its
     * damping factors (the first for the first iteration, the second for the others), its solver,
     * the limit of its iterations' residual and the lower limits or initial values of its variables.
     */
    public static VarGrpNLSettings segregatedStep(String[] variables, ApplMode mode, String damping, String termination,
            String jacobianUpdate, int iterations, double[] dampingFactors, String solver, double limit, List<String> values) {
        String scope = scopeOf(mode);
        String[] scoped = new String[variables.length];
        for (int i = 0; i < variables.length; i++)
            scoped[i] = variables[i].startsWith(scope) ? variables[i] : scope + variables[i];
        VarGrpNLSettings group = new VarGrpNLSettings(scoped);
        PropertySet step = new PropertySet("segstep", "Segregated step");
        step.registerProp(new StringProperty("subdtech", "Damping_method", damping));
        step.registerProp(new StringProperty("subtermconst", "Termination_technique", termination));
        step.registerProp(new StringProperty("subjtech", "Jacobian_update", jacobianUpdate));
        step.registerProp(new IntProperty("subiter", "Number_of_iterations", iterations));
        step.registerProp(new DoubleProperty("subdamp", "Damping_factor", dampingFactors[0], new LowerBoundCheck(0.0)));
        step.registerProp(new DoubleProperty("subdamp2", "Damping_factor_of_later_iterations", dampingFactors[1], new LowerBoundCheck(0.0)));
        step.registerProp(new StringProperty("subsolver", "Solver", solver));
        if (limit > 0)
            step.registerProp(new DoubleProperty("sublimit", "Iteration_limit", limit, new LowerBoundCheck(0.0)));
        if (!values.isEmpty())
            step.registerProp(new StringArrayProperty("subvalues", "Lower_limits_or_initial_values", values.toArray(new String[values.size()])));
        group.setSegStepSettings(step);
        return group;
    }

    /** The prefix of the interface's variables in the solver. */
    private static String scopeOf(ApplMode mode) {
        if (mode.getModelApplMode() != null)
            return mode.getModelApplMode().shortXmeshScopeDot();
        return mode.getPhysicsNode() != null ? mode.getPhysicsNode().shortXmeshScopeDot() : "";
    }

    /** A segregated step for the variables, with the given settings. */
    public static VarGrpNLSettings createStep(AutoSolverSuggestion suggestion, String[] variables, ApplMode mode, String study,
            SolverSettings settings) {
        return segregatedStep(variables, mode, settings.damping, settings.termination, settings.jacobianUpdate,
                settings.maxIterations, settings.dampingFactors, settings.solverType, settings.limit, settings.initialValues);
    }

    /** Adds a step after the suggestion's steps. */
    public static void addStep(AutoSolverSuggestion suggestion, VarGrpNLSettings step) {
        addGroup(suggestion, step);
    }

    /** Adds a step for the variables, with the given settings. */
    public static void addStepForVariables(AutoSolverSuggestion suggestion, String[] variables, ApplMode mode, String study,
            SolverSettings settings) {
        addStep(suggestion, createStep(suggestion, variables, mode, study, settings));
    }

    /** Adds a turbulence step for the variables, with the given settings. */
    public static void addTurbulenceStep(AutoSolverSuggestion suggestion, String[] variables, ApplMode mode, String study,
            SolverOptions options) {
        addStep(suggestion, segregatedStep(variables, mode, options.dampingMode, options.terminationMethod, options.jacobianUpdate,
                options.subIterations, options.dampingFactors, options.solverKind, options.iterationLimit, options.variableLimits));
    }

    /**
     * Adds an undamped coupled step for the interface's dependent variables that no step of the
     * suggestion holds yet, other than its velocity and pressure (which the flow step takes).
     */
    public static void addDefaultStep(AutoSolverSuggestion suggestion, ApplMode mode, String study) {
        List<String> taken = new ArrayList<String>();
        if (suggestion.getSegGroups() != null)
            for (VarGrpNLSettings group : suggestion.getSegGroups())
                taken.addAll(Arrays.asList(group.getVars()));
        String scope = scopeOf(mode);
        List<String> rest = new ArrayList<String>();
        for (String id : mode.getFieldIDs()) {
            if (id.equals(PhysicalQuantityID.VELOCITY.fieldName()) || id.equals(PhysicalQuantityID.PRESSURE.fieldName()))
                continue;
            String name = mode.getApplField(id).getDefaultFieldName();
            if (name != null && !taken.contains(scope + name))
                rest.add(name);
        }
        if (!rest.isEmpty())
            addStep(suggestion, segregatedStep(rest.toArray(new String[rest.size()]), mode, "const", "itertol", "onevery", 1,
                    new double[] { 1.0, 1.0 }, "coupled", 0, new ArrayList<String>()));
    }

    /** Adds the flow's step, undamped and coupled, for its velocity and pressure (and the variables given with them). */
    public static void addFlowStep(AutoSolverSuggestion suggestion, String[] variables, String study, ApplMode mode) {
        addStep(suggestion, segregatedStep(variables, mode, "const", "itertol", "onevery", 1, new double[] { 1.0, 1.0 }, "coupled", 0,
                new ArrayList<String>()));
    }

    /**
     * Suggests the solver of a turbulent flow with a wall distance: first the reciprocal wall
     * distance alone, starting from the wall distance variable, then the turbulence variables
     * (dissipation rate, then kinetic energy) kept non-negative, and the suggestion completed for
     * the interface.
     */
    public static void addWallDistanceSuggestion(AutoSolverSuggestion suggestion, String reciprocalLength, String wallDistance,
            String dissipationRate, String kineticEnergy, ApplMode mode, String study) {
        addStep(suggestion, segregatedStep(new String[] { reciprocalLength }, mode, "const", "itertol", "onevery", 1,
                new double[] { 1.0, 1.0 }, "coupled", 0, Arrays.asList(scopeOf(mode) + wallDistance)));
        addStep(suggestion, segregatedStep(new String[] { dissipationRate, kineticEnergy }, mode, "const", "itertol", "onfirst", 4,
                new double[] { 0.7, 0.3 }, "coupled", 10.0, Arrays.asList("0", "0")));
        Physics physics = mode.getModelApplMode();
        if (physics != null)
            finishSuggestion(suggestion, physics, study, mode);
    }

    /** Suggests one coupled step for the given variables (a flow's velocity and pressure), completed for the interface. */
    public static void applyDefaults(AutoSolverSuggestion suggestion, String[] variables, String study, ApplMode mode) {
        addFlowStep(suggestion, variables, study, mode);
        Physics physics = mode.getModelApplMode();
        if (physics != null)
            finishSuggestion(suggestion, physics, study, mode);
    }
}
