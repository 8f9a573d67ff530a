package com.zentaria.model.dbimodel;

import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativemph.binary.BinaryTagsInfo;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.array.NativeArray;

import java.io.IOException;
import java.util.List;

/**
 * Interface for a solution's data: time/eigenvalue lists, parameter names, units and the solution
 * elements it holds. It never takes part in model comparison, since includeInComparison returns
 * false by default.
 */
public interface SolutionNative extends ISolutionOwner, ModelEntity {

    /**
     * @return parameter names
     */
    String[] getPName();

    /**
     * Descriptions of each solution number. Set through setSolnumDescriptions.
     */
    String[] getSolnumDescriptions();

    /**
     * Counterpart of getSolnumDescriptions in which entries may repeat.
     */
    String[] getSolnumDescriptionsNonUnique();

    /**
     * @return analysis type
     */
    SOL_ANALYSIS_TYPES getAnalysisType();
    /**
     * Sets analysis type
     * @param anaType
     */
    void setAnalysisType(SOL_ANALYSIS_TYPES anaType);

    /**
     * Returns real part of time / eigenvalue list
     * @return real part of time / eigenvalue list
     */
    double[] getTListReal();

    /**
     * Returns imaginary part of time list
     * @return imaginary part of time list
     */
    double[] getTListImag();


    /**
     *
     * @return list of transforms
     */
    String[] getTransform();
    /**
     *
     * @return variable name
     */
    String getVarName();

    /**
     * Description text for eigenfrequencies, set through setEigenFreqDescr.
     */
    String getEigenFreqDescr();

    /**
     * Matrices stored with the solution. getDotMatrices returns a separate list.
     */
    List<NativeArray> getMatrices();

    List<NativeArray> getDotMatrices();

    boolean isLinpoint();

    /**
     * @return time description
     */
    String getTDescr();

    /**
     * Load case names, as set through setLoadCases.
     */
    String[] getLoadCases();

    void updateInfo();
    /**
     * Takes its info from the given solution rather than from this one's own state.
     */
    void updateInfo(SolutionNative solution);
    
    /**
	 * Register solution variables.
	 * 
	 * @param model
	 * @param freshOnly
	 * @return true if anything changed
	 */
	public boolean registerSolutionVars(IModel model, boolean freshOnly);
	
    /**
     *
     * @param solnum Solution number
     * @return array of isol
     */
    int[] getISol(int solnum);

    /**
     * Returns the index of the point in the solution value list with the closest value
     * @param val value to look for in t-array
     * @return index of point
     */
    int getISol(double val);

    /**
     * Appends a solution element. Unlike setSolution, it keeps the elements already present.
     */
    void addSolution(Solution sol);
    /**
     * Number of solution elements
     */
    int nSolutions();
    
    /**
     * Returns the nsol:th solution element (count from zero)
     * @param nsol
     */
    Solution getSolution(int nsol);

    /**
     * Remove nsol:th solution element (count from zero)
     * @param nsol
     */
    void removeSolution(int nsol);
    
    /**
     * Sets solution - clears all present solution elements
     * @param sol
     */
    void setSolution(Solution sol);
    
    /**
     * Get solution at first index - same as getSolution(0)
     */
    Solution getSolution();
    /**
     * Get default solnum for the different studyTypes within this solver sequence
     * @param isEvenWhenGUI
     */
    int[] getDefaultSolnum(boolean isEvenWhenGUI);

    /**
     * Descriptions of the solution, one per entry, using the given suffixes.
     */
    String[] getDescription(String[] solsuffix);

    String getDescription(boolean isForce, String[] solsuffix);

    /**
     * Get solution descriptions with solsuffix as planned for display
     * @param isAppendIndexAndSuffix
     * @param solsuffix
     * @param isForce
     */
    String getDescription(boolean isAppendIndexAndSuffix, String[] solsuffix, boolean isForce);

    /**
     * Current counter
     */
    int getCounter();

    void setCounter(int counter);

    /**
     * Set imaginary part of time /eigenvalue list
     * @param e imaginary part arrays
     */
    void setTListImag(double[] e);

    /**
     * Set real part of time / eigenvalue list
     * @param e real part arrays
     */
    void setTListReal(double[] e);

    /**
     * Set parameter names
     * @param p parameter names
     */
    void setPName(String[] p);

    String[] getUnit();

    /**
     * Set unit strings
     * @param u unit strings
     */
    void setUnit(String[] u);

    /**
     * Set loadcases
     * @param l loadcases
     */
    void setLoadCases(String[] l);

    /**
     * Map from parameters in PName to their index in the unmapped expressions. Set through
     * setPlistContMap.
     */
    int[] getPlistContMap();

    /**
     * Set map between expcontmapped parameter found in PName to the index of this parameter in unmapped expressions.
     * @param pmap
     */
    void setPlistContMap(int[] pmap);

    /**
     * Set time description
     * @param tDescr
     */
    void setTDescr(String tDescr);

    /**
     * Set if the base parameter values are identical to the parameter combination at a linearization point
     * @param islin if parameter values are identical to the linearization point
     */
    void setLinpoint(boolean islin);

    void setEigenFreqDescr(String eigenFreqTxt);

    void setVarName(String eigName);

    void setTransform(String[] s);

    void setSolnumDescriptions(String[] description);

    void setSolnumDescriptionsNonUnique(String[] description);

    /**
     * Mute notifications
     */
    void mute();

    /**
     * Ends a mute so notifications are sent again. Call it once for each mute.
     */
    void unmute();

    /**
     * True between mute and unmute, while notifications are held back.
     */
    boolean isMuted();

    /**
     * Relative path to locate solution data
     */
    void setLoadingPath(String loadingPath);

    void getBinaryTagsInfo(BinaryTagsInfo info);

    /**
     * Clear solution data
     */
    void clearSolutionData();
    
    /**
     * Make a deep-copy of the solution
     * @throws IOException
     */
    Solution getDeepCopySolution() throws IOException;
    
    /**
     * Counterpart of setMpfParams. Reports the flag passed there.
     */
    boolean hasMpfParams();
    
    /**
     * Mark this solution for recovery.
     */
    void markForRecovery();
    
    void setMpfParams(boolean isMpfRecovered);

    /**
     * Default that keeps solutions out of model comparison. Implementations that override it will
     * take part in the comparison.
     */
    @Override
    default boolean includeInComparison() {
        return false;
    }
}
