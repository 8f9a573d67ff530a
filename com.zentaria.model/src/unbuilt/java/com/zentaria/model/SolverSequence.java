/*
 * Solver sequence: an entity that owns an ordered list of solver features, runs them and stores
 * the resulting solutions. Runs can cover the whole sequence, one tagged feature, or start from a
 * tagged feature, and the sequence can be tied to a study and attached or detached. Solution data
 * is read and written as flat double arrays, each with real and imaginary variants. Most accessors
 * are overloaded along one chain: no argument, then a solnum int, then a field name, then a part
 * index. Block variants read and write slices by offset and length.
 */
package com.zentaria.model;

public abstract interface SolverSequence extends ModelEntity
{
  /**
   * getParamNames and getParamVals return separate arrays, and a caller has to match them up by
   * index.
   */
  public abstract String[] getParamNames();

  public abstract double[] getParamVals();

  public abstract SolverFeatureList feature();

  public abstract SolverFeature feature(String tag);

  /**
   * run, runAll and continueRun take no argument, while run(tag) and runFrom(tag) name a feature
   * in the list that feature() returns.
   */
  public abstract void run();

  public abstract void runAll();

  public abstract void continueRun();

  public abstract void run(String tag);

  public abstract void runFrom(String tag);

  public abstract void copySolution(String tag);

  public abstract void createAutoSequence(String tag);

  public abstract void clearSolution();

  /**
   * getPNames and getPVals are the parameter pair tied to the solution data, and setPNames and
   * setPVals write that same pair.
   */
  public abstract String[] getPNames();

  public abstract String getType();

  public abstract int[] getSize();

  public abstract int getNU(String name);

  /**
   * Each getU overload adds one selector to the previous one: first solnum, then a name, then an
   * int part. getNU(name) returns the count for a name as an int.
   */
  public abstract double[] getU();

  public abstract double[] getU(int solnum);

  public abstract double[] getU(int solnum, String name);

  public abstract double[] getU(int solnum, String name, int part);

  public abstract double[] getPVals();

  public abstract double[] getPVals(int solnum);

  public abstract double[] getUDot();

  public abstract double[] getUDot(int solnum);

  /**
   * The imaginary getters mirror the getU, getPVals and getUDot shapes one for one, so real and
   * imaginary arrays are fetched with matching arguments.
   */
  public abstract double[] getUImag();

  public abstract double[] getUImag(int solnum);

  public abstract double[] getUImag(int solnum, String name);

  public abstract double[] getUImag(int solnum, String name, int part);

  public abstract double[] getPValsImag();

  public abstract double[] getPValsImag(int solnum);

  public abstract double[] getUDotImag();

  public abstract double[] getUDotImag(int solnum);

  /**
   * attach takes a tag and detach takes none, and study has a setter that takes a tag next to a
   * getter that returns one as a String.
   */
  public abstract void attach(String tag);

  public abstract void detach();

  public abstract void study(String tag);

  public abstract String study();

  public abstract void updateSolution();

  /**
   * The isRealU overloads follow the same solnum, name and part chain as getU, so a caller can
   * check a field before deciding whether to read its imaginary part.
   */
  public abstract boolean isRealU();

  public abstract boolean isRealU(int solnum);

  public abstract boolean isRealU(int solnum, String name);

  public abstract boolean isRealU(int solnum, String name, int part);

  public abstract boolean isRealPVals();

  public abstract boolean isRealUDot();

  public abstract boolean isRealUDot(int solnum);

  /**
   * Every block getter ends in an offset and a length; the leading solnum, name and part arguments
   * have the same meaning as in the full-array getters.
   */
  public abstract double[] getUBlock(int offset, int length);

  public abstract double[] getUBlock(int solnum, int offset, int length);

  public abstract double[] getUBlock(int solnum, String name, int offset, int length);

  public abstract double[] getUBlock(int solnum, String name, int part, int offset, int length);

  public abstract double[] getUDotBlock(int offset, int length);

  public abstract double[] getUDotBlock(int solnum, int offset, int length);

  public abstract double[] getUImagBlock(int offset, int length);

  public abstract double[] getUImagBlock(int solnum, int offset, int length);

  public abstract double[] getUImagBlock(int solnum, String name, int offset, int length);

  public abstract double[] getUImagBlock(int solnum, String name, int part, int offset, int length);

  public abstract double[] getUDotImagBlock(int offset, int length);

  public abstract double[] getUDotImagBlock(int solnum, int offset, int length);

  public abstract XmeshInfo xmeshInfo();

  public abstract XmeshInfo xmeshInfo(String tag);

  /**
   * The setters mirror the getters for U, UImag, PVals, PValsImag, UDot and UDotImag, each with
   * and without solnum. The name and part selectors exist only on the read side.
   */
  public abstract void setU(double[] values);

  public abstract void setU(int solnum, double[] values);

  public abstract void setUImag(double[] values);

  public abstract void setUImag(int solnum, double[] values);

  public abstract void setPNames(String[] names);

  public abstract void setPVals(double[] values);

  public abstract void setPVals(int solnum, double[] values);

  public abstract void setPValsImag(double[] values);

  public abstract void setPValsImag(int solnum, double[] values);

  public abstract void setUDot(double[] values);

  public abstract void setUDot(int solnum, double[] values);

  public abstract void setUDotImag(double[] values);

  public abstract void setUDotImag(int solnum, double[] values);

  /**
   * createSolution takes no arguments and returns nothing; any data written through the setters is
   * supplied by separate calls.
   */
  public abstract void createSolution();

  /**
   * Block setters take the values array plus a starting offset, and have no length argument, so
   * the written length is taken from the array passed in.
   */
  public abstract void setUBlock(double[] values, int offset);

  public abstract void setUBlock(int solnum, double[] values, int offset);

  public abstract void setUImagBlock(double[] values, int offset);

  public abstract void setUImagBlock(int solnum, double[] values, int offset);

  public abstract void setUDotBlock(double[] values, int offset);

  public abstract void setUDotBlock(int solnum, double[] values, int offset);

  public abstract void setUDotImagBlock(double[] values, int offset);

  public abstract void setUDotImagBlock(int solnum, double[] values, int offset);

  /**
   * getDefaultSolnum returns the same int type that the solnum overloads accept. getSize comes
   * with and without solnum, and getSizeMulti is a separate int-array query.
   */
  public abstract int getDefaultSolnum();

  public abstract int[] getSize(int solnum);

  public abstract int[] getSizeMulti();

  /**
   * Together with xmeshInfo() and xmeshInfo(tag), this overload lets mesh details be asked for by
   * solution number.
   */
  public abstract XmeshInfo xmeshInfo(int solnum);
}
