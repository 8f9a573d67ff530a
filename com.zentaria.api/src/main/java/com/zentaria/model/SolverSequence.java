/*
 * Defines a solver sequence: it reads and writes solution vectors, their time derivatives and
 * parameter values, each as separate real and imaginary double arrays, and it runs the sequence
 * whole, from a tag, or between two tags. Most accessors come in families that grow by optional
 * arguments: first an int index, then a String, then more ints. Block variants read or write a
 * slice rather than a whole vector. The sequence is tied to a study through study, attach and
 * detach, and it exposes its features, solution info, mesh info and problem messages.
 */
package com.zentaria.model;

/**
 * SolverSequence
 */
public interface SolverSequence extends ModelEntity {
    public String getSavePointTag();
    public boolean isAttached();
    public boolean isInitialized();
    public boolean isEmpty();
    public boolean hasProblems();
    public boolean hasProblemsOrInformation();
    public int getNU(String str);
    /**
     * getU, getUDot and getUImag each have a no-argument form and an int-index form, and the
     * setters further down mirror them with the array as the last or only argument.
     */
    public double[] getU();
    public double[] getU(int i);
    /**
     * Block getters add ints after the leading index: the three-int form takes one more int than
     * the two-int form, and the String forms put the String right after the first int.
     */
    public double[] getUBlock(int i, int j, int k);
    public double[] getUBlock(int i, int j);
    public double[] getUBlock(int i, String s, int j, int k);
    public double[] getU(int i, String s);
    public double[] getU(int i, String s, int j, int k);
    public double[] getUBlock(int i, String s, int j, int k, int l);
    public double[] getU(int i, String s, int j);
    public double[] getUDot();
    public double[] getUDot(int i);
    public double[] getUDotBlock(int i, int j, int k);
    public double[] getUDotBlock(int i, int j);
    public double[] getUImag();
    public double[] getUImag(int i);
    public double[] getUImagBlock(int i, int j, int k);
    public double[] getUImagBlock(int i, int j);
    public double[] getUImag(int i, String s);
    public double[] getUImag(int i, String s, int j);
    public double[] getUImagBlock(int i, String s, int j, int k, int l);
    public double[] getUImagBlock(int i, String s, int j, int k);
    public double[] getUDotImagBlock(int i, int j, int k);
    public double[] getUDotImag(int i);
    public double[] getUDotImagBlock(int i, int j);
    public double[] getUDotImag();
    /**
     * isRealU has four overloads that follow the index and String pattern of getU, so a caller can
     * pass the same arguments it will later give to getU or getUImag.
     */
    public boolean isRealU();
    public boolean isRealU(int i);
    public boolean isRealU(int i, String s);
    public boolean isRealU(int i, String s, int j);
    public boolean isRealUDot();
    public boolean isRealUDot(int i);
    public String[] getParamNames();
    public double[] getParamVals();
    public void setU(double[] a);
    public void setUImag(double[] a);
    public void setU(int i, double[] a);
    public void setUImag(int i, double[] a);
    /**
     * In setUBlock(double[], int) the array comes first and the int last, while setUBlock(int,
     * double[], int) adds a leading int; the UDot and imaginary block setters keep this same
     * order.
     */
    public void setUBlock(double[] a, int i);
    public void setUImagBlock(double[] a, int i);
    public void setUBlock(int i, double[] a, int j);
    public void setUImagBlock(int i, double[] a, int j);
    public void setUDot(double[] a);
    public void setUDotImag(double[] a);
    public void setUDotImag(int i, double[] a);
    public void setUDot(int i, double[] a);
    public void setUDotBlock(double[] a, int i);
    public void setUDotImagBlock(double[] a, int i);
    public void setUDotImagBlock(int i, double[] a, int j);
    public void setUDotBlock(int i, double[] a, int j);
    public void updateSolution();
    /**
     * run comes with no argument, with a boolean, with a tag, or with a tag and a boolean; runFrom
     * and runFromTo take one and two tags, and runAll also has a boolean form.
     */
    public void run();
    public void run(boolean show);
    public void run(String tag);
    public void run(String tag, boolean show);
    public void runFrom(String tag);
    public void runFrom(String tag, boolean store);
    public void runFromTo(String tag1, String tag2);
    public void runFromTo(String tag1, String tag2, boolean flag);
    public void runAll();
    public void runAll(boolean show);
    public void runAllWithoutModelUpdate();
    public void continueRun();
    public void continueWithoutModelUpdate();
    /**
     * Parameter values follow the solution vector pattern, with an optional int index and separate
     * real and imaginary arrays, while isRealPVals takes no index.
     */
    public double[] getPVals(int i);
    public double[] getPVals();
    public void setPVals(int i, double[] a);
    public void setPVals(double[] a);
    public double[] getPValsImag(int i);
    public double[] getPValsImag();
    public void setPValsImag(int i, double[] a);
    public void setPValsImag(double[] a);
    public boolean isRealPVals();
    public String getPartitioningMethod();
    public void setPartitioningMethod(String s);
    public void setupDomainDecompositionSolver(String s);
    public void createSolution();
    /**
     * Deprecated; clearSolutionData has the same empty parameter list.
     */
    @Deprecated
    public void clearSolution();
    public void clearSolutionData();
    public void copySolution(String s);
    public int[] getSize();
    public int[] getSize(int i);
    public int getDefaultSolnum();
    public int[] getSizeMulti();
    public String getType();
    public String getSequenceType();
    public String[] getPNames();
    public void setPNames(String[] a);
    public SolutionInfo getSolutioninfo();
    /**
     * Accepts either one String or a String array and returns a single int in both cases.
     */
    public int getNStepsBack(String s);
    public int getNStepsBack(String[] a);
    public SolverFeatureList feature();
    public SolverFeature feature(String s);
    public SolverFeature create(String s1, String s2);
    /**
     * Takes a study tag alone, with a String suffix, or with a boolean named geometryChanged.
     */
    public void createAutoSequence(String study);
    public void createAutoSequence(String study, String suffix);
    public void createAutoSequence(String study, boolean geometryChanged);
    public void study(String study);
    public String study();
    public String adaptationStudyFeature();
    public void adaptationStudyFeature(String tag);
    /**
     * attach takes a study String, and detach takes no argument.
     */
    public void attach(String study);
    public void detach();
    public String getClusterStorage();
    public void setClusterStorage(String s);
    public String getMesh(String s);
    public String getMesh(String s, int iSol);
    public XmeshInfo xmeshInfo();
    public XmeshInfo xmeshInfo(int iSol);
    public XmeshInfo xmeshInfo(String parent);
    /**
     * Error, information and warning messages each come back as one String, next to the boolean
     * hasProblems and hasProblemsOrInformation queries.
     */
    public String getErrorMessage();
    public String getInformationMessage();
    public String getWarningMessage();
}
