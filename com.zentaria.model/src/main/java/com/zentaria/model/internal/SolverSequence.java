/*
 * Declares a solver sequence, an ordered list of solver features tied to a study that also holds a
 * current feature, a save point, a native solution and solution info. The run methods take no tag,
 * a single tag or a starting tag. Solution data is read and written as double arrays for U, UDot
 * and PVals. Each of these has an Imag twin and overloads that add a solution number, a variable
 * name and an order, or that split the data into blocks.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;

public interface SolverSequence extends ModelEntity {
    SolverFeatureList getFeature();
    void setFeature(SolverFeatureList newFeature);
    com.zentaria.model.internal.SolutionNative getSolutionnative();
    void setSolutionnative(com.zentaria.model.internal.SolutionNative newSolutionnative);
    com.zentaria.model.internal.SolverFeature getCurrentFeature();
    void setCurrentFeature(com.zentaria.model.internal.SolverFeature newCurrentFeature);
    com.zentaria.model.internal.SavePoint getSavePoint();
    void setSavePoint(com.zentaria.model.internal.SavePoint newSavePoint);
    com.zentaria.model.internal.Study getStudy();
    /**
     * Parameter state is kept in three forms, each with its own setter: a single string, an array
     * of names and an array of values.
     */
    public java.lang.String getParamToString();
    public void setParamToString(java.lang.String newParamToString);
    public java.lang.String[] getParamNames();
    public void setParamNames(java.lang.String[] newParamNames);
    public double[] getParamVals();
    public void setParamVals(double[] newParamVals);
    /**
     * getSolType returns a SOLSEQ_TYPES value, while getType further down returns a plain string.
     */
    public com.zentaria.model.internal.SOLSEQ_TYPES getSolType();
    public void setSolType(com.zentaria.model.internal.SOLSEQ_TYPES newSolType);
    /**
     * isAttachedFlag has only a getter. The attach(tag), detach() and isAttached() members further
     * down are separate.
     */
    public boolean isAttachedFlag();
    public com.zentaria.model.internal.SOLVER_MODE getSolverMode();
    public void setSolverMode(com.zentaria.model.internal.SOLVER_MODE newSolverMode);
    com.zentaria.model.internal.SolutionInfo getSolutioninfo();
    void setSolutioninfo(com.zentaria.model.internal.SolutionInfo newSolutioninfo);
    /**
     * feature() and getFeature() both return a SolverFeatureList, and only getFeature has a
     * setter.
     */
    public com.zentaria.model.internal.SolverFeatureList feature();
    public com.zentaria.model.internal.SolverFeature feature(java.lang.String tag);
    /**
     * The run entry points are run(), run(tag), runFrom(tag), runAll() and continueRun().
     * SolverSequenceList has its own run for the whole list.
     */
    public void run();
    /**
     * current() returns a tag string, while current(tag) takes one and returns the sequence so
     * that the call can be chained.
     */
    public java.lang.String current();
    public com.zentaria.model.internal.SolverSequence current(java.lang.String tag);
    public void runAll();
    public void continueRun();
    public Solution getSolution();
    public Xmesh getXmesh();
    public void run(java.lang.String tag);
    public void runFrom(java.lang.String tag);
    public void copySolution(java.lang.String tag);
    
    /**
     * Create the automatically generated sequence for the solver feature.
     * 
     * @param tag            Tag of solver feature.
     */
    public void createAutoSequence(java.lang.String tag);
    
    /**
     * Register an auto-modeler with the solver sequence.
     * 
     * @param autoModeler    Auto-modeler to be registered.
     */
    public void registerAutoModeler(com.zentaria.model.automodeling.AutoSolverProvider autoModeler);
    
    /**
     * Unregister an auto-modeler with the solver sequence.
     * 
     * @param autoModeler    Auto-modeler to be unregistered.
     */
    public void unregisterAutoModeler(com.zentaria.model.automodeling.AutoSolverProvider autoModeler);
    
    public void clearSolution();
    /**
     * createReset takes another sequence and a flag, the same form as createReset on the other
     * model types in this package.
     */
    public void createReset(com.zentaria.model.internal.SolverSequence init, boolean oldReset);
    public java.lang.String[] getPNames();
    public java.lang.String getType();
    /**
     * getSize has a no-argument form and a getSize(solLevels) form, and getSizeMulti and isMulti
     * near the end sit beside them.
     */
    public int[] getSize();
    public int getNU(java.lang.String name);
    /**
     * getU has four overloads, each adding one argument in turn: solution number, then variable
     * name, then order. getUImag and isRealU follow the same ladder.
     */
    public double[] getU();
    public double[] getU(int solnum);
    public double[] getU(int solnum, java.lang.String name);
    public double[] getU(int solnum, java.lang.String name, int order);
    /**
     * The PVals and UDot getters offer only the no-argument and solution-number forms, each with
     * an Imag twin. isRealPVals has only the no-argument form.
     */
    public double[] getPVals();
    public double[] getPVals(int solnum);
    public double[] getUDot();
    public double[] getUDot(int solnum);
    public double[] getUImag();
    public double[] getUImag(int solnum);
    public double[] getUImag(int solnum, java.lang.String name);
    public double[] getUImag(int solnum, java.lang.String name, int order);
    public double[] getPValsImag();
    public double[] getPValsImag(int solnum);
    public double[] getUDotImag();
    public double[] getUDotImag(int solnum);
    /**
     * attach takes a tag and detach takes none. study(tag) returns nothing, while study() returns
     * a string.
     */
    public boolean isAttached();
    public void attach(java.lang.String tag);
    public void detach();
    public void study(java.lang.String tag);
    public java.lang.String study();
    public void updateSolution();
    public boolean isRealU();
    public boolean isRealU(int solnum);
    public boolean isRealU(int solnum, java.lang.String name);
    public boolean isRealU(int solnum, java.lang.String name, int order);
    public boolean isRealPVals();
    public boolean isRealUDot();
    public boolean isRealUDot(int solnum);
    /**
     * Block getters take a block count and a block index. Their overloads add a solution number,
     * an extended string and, in the longest form, iCompBlocks.
     */
    public double[] getUBlock(int nblocks, int iblock);
    public double[] getUBlock(int solnum, int nblocks, int iblock);
    public double[] getUBlock(int solnum, java.lang.String extended, int nblocks, int iblock);
    public double[] getUBlock(int solnum, java.lang.String extended, int nblocks, int iblock, int iCompBlocks);
    public double[] getUDotBlock(int nblocks, int iblock);
    public double[] getUDotBlock(int solnum, int nblocks, int iblock);
    public double[] getUImagBlock(int nblocks, int iblock);
    public double[] getUImagBlock(int solnum, int nblocks, int iblock);
    public double[] getUImagBlock(int solnum, java.lang.String extended, int nblocks, int iblock);
    public double[] getUImagBlock(int solnum, java.lang.String extended, int nblocks, int iblock, int iCompBlocks);
    public double[] getUDotImagBlock(int nblocks, int iblock);
    public double[] getUDotImagBlock(int solnum, int nblocks, int iblock);
    /**
     * xmeshInfo comes in three forms: no argument, a solution number as a string, and a solution
     * number as an int at the end.
     */
    public com.zentaria.model.internal.XmeshInfo xmeshInfo();
    public com.zentaria.model.internal.XmeshInfo xmeshInfo(java.lang.String solnum);
    /**
     * The setters mirror the getters with no-argument and solnum forms for U, UImag, PVals,
     * PValsImag, UDot and UDotImag. setPNames has a single form.
     */
    public void setU(double[] value);
    public void setU(int solnum, double[] value);
    public void setUImag(double[] value);
    public void setUImag(int solnum, double[] value);
    public void setPNames(java.lang.String[] value);
    public void setPVals(double[] value);
    public void setPVals(int solnum, double[] value);
    public void setPValsImag(double[] value);
    public void setPValsImag(int solnum, double[] value);
    public void setUDot(double[] value);
    public void setUDot(int solnum, double[] value);
    public void setUDotImag(double[] value);
    public void setUDotImag(int solnum, double[] value);
    public void createSolution();
    /**
     * Block setters take the array and a single iBlock index, with no block count, unlike the
     * Block getters.
     */
    public void setUBlock(double[] value, int iBlock);
    public void setUBlock(int solnum, double[] value, int iBlock);
    public void setUImagBlock(double[] value, int iBlock);
    public void setUImagBlock(int solnum, double[] value, int iBlock);
    public void setUDotBlock(double[] value, int iBlock);
    public void setUDotBlock(int solnum, double[] value, int iBlock);
    public void setUDotImagBlock(double[] value, int iBlock);
    public void setUDotImagBlock(int solnum, double[] value, int iBlock);
    /**
     * Returns a single int, while SolutionInfo.getDefaultSolnum returns an int[][].
     */
    public int getDefaultSolnum();
    public boolean isMulti();
    public int[] getSize(int solLevels);
    public int[] getSizeMulti();
    public com.zentaria.model.internal.XmeshInfo xmeshInfo(int solnum);
}
