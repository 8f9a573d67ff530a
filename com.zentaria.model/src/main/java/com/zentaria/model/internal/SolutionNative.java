/*
 * Wraps native Solution objects from the xmesh package together with native matrices, real and
 * imaginary time lists, transforms and solution file names.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.matrix.NativeMatrix;

import org.eclipse.emf.common.util.EList;

public interface SolutionNative extends ModelEntity {
    EList<Solution> getSolutionGen();
    java.lang.String[] getPName();
    java.lang.String[] getSolnumDescriptions();
    com.zentaria.model.internal.SOL_ANALYSIS_TYPES getAnalysisType();
    double[] getTListReal();
    double[] getTListImag();
    java.lang.String[] getTransform();
    public java.lang.String getVarName();
    public java.lang.String getEigenFreqDescr();
    public EList<NativeMatrix> getMatrices();
    public EList<NativeMatrix> getDotMatrices();
    public boolean isLinpoint();
    public java.lang.String getTDescr();
    public EList<java.lang.String> getSolFileNames();
    public void updateInfo();
    void registerSolutionVars(com.zentaria.model.internal.Model model);
    int[] getISol(int linNum);
    /**
     * The int form of getISol returns an int array, while the double form returns a single int.
     */
    int getISol(double linVal);
    /**
     * addSolution and setSolution each take one Solution, getSolution returns a single one and
     * getSolutionGen returns the whole list.
     */
    void addSolution(Solution newSol);
    void setSolution(Solution newSol );
    Solution getSolution();
}
