package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.physics.Physics;

import java.util.ArrayList;
import java.util.List;

/**
 * The solver suggestions of the species and two-phase flow interfaces: their segregated steps,
 * variable groups and defaults, built as SolverSuggestionUtil builds the flows'.
 */
public class SolverSuggestions {

    private SolverSuggestions() {
    }

    /** The settings of a segregated step. */
    public static class SegregatedStep {
        public String dampingType = "const";
        public String terminationType = "itertol";
        public String jacobianUpdate = "onevery";
        public double terminationLimit = 0;
        public int iterationCount = 1;
        public List<String> initialValues = new ArrayList<String>();
        public double[] fractions = { 1.0, 1.0 };
        public String solverType = "coupled";
    }

    /** The settings of a step. */
    public static class StepSettings {
        public String dampingMethod = "const";
        public String terminationMethod = "itertol";
        public String updateMethod = "onevery";
        public int iterations = 1;
        public double[] factors = { 1.0, 1.0 };
        public String solverMethod = "coupled";
    }

    /** Completes the suggestion for the interface (SolverSuggestionUtil.finishSuggestion). */
    public static void addDefaults(AutoSolverSuggestion suggestion, Physics physics, String study, ApplMode mode) {
        SolverSuggestionUtil.finishSuggestion(suggestion, physics, study, mode);
    }

    /** Suggests the interface's solver: its steps as the suggestion holds them, completed for the interface. */
    public static void suggest(AutoSolverSuggestion suggestion, Physics physics, String study, ApplMode mode) {
        SolverSuggestionUtil.finishSuggestion(suggestion, physics, study, mode);
    }

    /** Completes the suggestion for the interface, where it has an EMF node. */
    public static void addDefaultSettings(AutoSolverSuggestion suggestion, ApplMode mode, String study) {
        if (mode.getModelApplMode() != null)
            SolverSuggestionUtil.finishSuggestion(suggestion, mode.getModelApplMode(), study, mode);
    }

    /** Adds a segregated step for the variables, with the given settings. */
    public static void addSegregatedStep(AutoSolverSuggestion suggestion, String[] variables, ApplMode mode, String study,
            SegregatedStep step) {
        addStep(suggestion, SolverSuggestionUtil.segregatedStep(variables, mode, step.dampingType, step.terminationType,
                step.jacobianUpdate, step.iterationCount, step.fractions, step.solverType, step.terminationLimit, step.initialValues));
    }

    /** Adds an undamped coupled step for the variables. */
    public static void addVariableGroup(AutoSolverSuggestion suggestion, String[] variables, String study, ApplMode mode) {
        SolverSuggestionUtil.addFlowStep(suggestion, variables, study, mode);
    }

    /** A step for the variables, with the given settings. */
    public static VarGrpNLSettings createStep(AutoSolverSuggestion suggestion, String[] variables, ApplMode mode, String study,
            StepSettings settings) {
        return SolverSuggestionUtil.segregatedStep(variables, mode, settings.dampingMethod, settings.terminationMethod,
                settings.updateMethod, settings.iterations, settings.factors, settings.solverMethod, 0, new ArrayList<String>());
    }

    /** Adds a step after the suggestion's steps. */
    public static void addStep(AutoSolverSuggestion suggestion, VarGrpNLSettings step) {
        SolverSuggestionUtil.addGroup(suggestion, step);
    }
}
