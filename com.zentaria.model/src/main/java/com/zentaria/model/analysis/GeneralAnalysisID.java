/*
 * Extends AnalysisID with the SolverType that each analysis step maps to.
 */
package com.zentaria.model.analysis;

public interface GeneralAnalysisID extends AnalysisID 
{
    SolverType getSolverType();
}
