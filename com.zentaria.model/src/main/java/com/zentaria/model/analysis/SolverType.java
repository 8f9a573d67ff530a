/*
 * Names the solver kinds a study step can map to; ComAnalysisID relies on Stationary, Transient,
 * Eigenvalue and Frequency matching its own constant names through valueOf.
 */
package com.zentaria.model.analysis;

public enum SolverType
{
    CombineSolution,
    None,
    Stationary,
    Transient,
    Modal,
    Eigenvalue,
    Frequency,
    Parametric,
    FunctionSweep,
    MaterialSweep,
    Batch,
    BatchSweep,
    BatchDesignofExperiments,
    ClusterComputing,
    ClusterSweep,
    Optimization,
    Sensitivity,
    ErrorEstimation,
    ModelReduction,
    MultigridLevel,
    StudyReference,
    FFT,
    AWE,
    DesignofExperiments
}
