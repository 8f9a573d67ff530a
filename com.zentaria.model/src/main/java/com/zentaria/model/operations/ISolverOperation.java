/*
 * Defines what a solver step provides on top of its property-block operation. This covers setup
 * after creation or load, execution with an array of prop collectors, event wiring and handling,
 * save points, and solution and log queries. It also holds a store of named sparse matrices and
 * vectors, keeping real and imaginary parts apart, which can be read or written whole or in index
 * ranges. The last group repeats several of these steps, taking internal-layer sequence, feature,
 * event and entity types in place of the dbimodel and util wrapper types.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.xmesh.Solution;

/**
 * T fixes which IPropBlock type the methods inherited from IPropBlockOperation work on.
 */
public abstract interface ISolverOperation<T extends IPropBlock> extends IPropBlockOperation<T>
{
  /**
   * Setup takes a PropFeature, while post-creation setup, execution and most later steps take a
   * SolverFeature.
   */
  public abstract void initialize(SolverSequence sequence, PropFeature feature);

  public abstract void postCreateInit(SolverSequence sequence, SolverFeature feature);

  public abstract void postLoadInitialize(SolverFeature feature);

  /**
   * ISolverPropCollector declares no members, so any use of the collectors depends on the concrete
   * types that callers pass in.
   */
  public abstract void execute(SolverSequence sequence, SolverFeature feature, ISolverPropCollector[] collectors);

  public abstract void addEventHandlers(EventManagerWrapper eventManager, SolverSequence sequence, SolverFeature feature);

  public abstract void genSavePoint(SolverSequence sequence, SolverFeature feature, ModelEntity owner);

  public abstract boolean hasSolution();

  public abstract boolean needsSolution(SolverSequence sequence, SolverFeature feature);

  public abstract Solution getSolution();

  /**
   * clear receives the same kind of collector array that execute does; clearData takes no
   * arguments.
   */
  public abstract void clear(ISolverPropCollector[] collectors);

  public abstract void clearData();

  public abstract boolean hasSolverLog();

  public abstract void clearSolverLog(SolverFeature feature);

  public abstract void registerPlotWhileSolvingRenderer(SolverSequence sequence, SolverFeature feature);

  public abstract void registerPlotWhileSolvingCallback(SolverSequence sequence, SolverFeature feature);

  public abstract String getViewTagAdd();

  public abstract void handleEvent(EventWrapper event, SolverSequence sequence, SolverFeature feature);

  public abstract String getDefaultName(SolverFeature feature);

  /**
   * The matrices and vectors are looked up by a name string and are created by createSparseMatrix
   * and createVector, whose isReal argument separates real from complex storage; the Imag methods
   * carry the imaginary part apart from the real one.
   */
  public abstract boolean isReal(String name);

  /**
   * getM, getN and getNnz match the m, n and nnz arguments given to createSparseMatrix for the
   * same name.
   */
  public abstract int getM(String name);

  public abstract int getN(String name);

  public abstract int getNnz(String name);

  /**
   * A sparse matrix is read as three separate arrays of values, column indices and row indices;
   * the index layout is left to the implementation.
   */
  public abstract double[] getSparseMatrixVal(String name);

  public abstract int[] getSparseMatrixCol(String name);

  public abstract int[] getSparseMatrixRow(String name);

  public abstract double[] getVector(String name);

  public abstract double[] getSparseMatrixValImag(String name);

  public abstract double[] getVectorImag(String name);

  /**
   * Each Block variant takes a start and an end index and reads only that range of the named
   * object.
   */
  public abstract double[] getSparseMatrixValBlock(String name, int start, int end);

  public abstract int[] getSparseMatrixColBlock(String name, int start, int end);

  public abstract int[] getSparseMatrixRowBlock(String name, int start, int end);

  public abstract double[] getVectorBlock(String name, int start, int end);

  public abstract double[] getSparseMatrixValImagBlock(String name, int start, int end);

  public abstract double[] getVectorImagBlock(String name, int start, int end);

  public abstract void createSparseMatrix(SolverFeature feature, String name, int m, int n, int nnz, boolean isReal);

  public abstract void createVector(SolverFeature feature, String name, int m, boolean isReal);

  /**
   * Entries are supplied as separate row, column and value arrays; the imaginary part goes through
   * its own call.
   */
  public abstract void addSparseMatrixVal(String name, int[] rows, int[] columns, double[] values);

  public abstract void addSparseMatrixValImag(String name, int[] rows, int[] columns, double[] values);

  public abstract void setVector(String name, double[] values);

  public abstract void setVectorImag(String name, double[] values);

  /**
   * Block setters take only a start offset, so the values array alone sets how much is written.
   */
  public abstract void setVectorBlock(String name, double[] values, int start);

  public abstract void setVectorImagBlock(String name, double[] values, int start);

  public abstract boolean addResMcase(SolverSequence sequence, SolverFeature feature);

  public abstract void mCaseHandle(SolverSequence sequence, SolverFeature feature, String historyTag, boolean store);

  /**
   * These setters hand in continuation state: a time list with an index, a solution tag, parameter
   * values with their names, and the last study step.
   */
  public abstract void setContinueTList(double[] times, int index);

  public abstract void setContinueFromSolution(String solutionTag);

  public abstract void setContinueParams(double[] values, String[] paramNames);

  public abstract void setLastStudyStep(String lastStudyStep);

  public abstract boolean canUndoRemove();

  public abstract double getWork(SolverFeature feature);

  public abstract void finalizeLoad(int savedInVersion, PropFeature feature);

  public abstract void updateParamUnit(SolverFeature feature, String oldUnit, String newUnit);

  public abstract boolean anyDistributedParametric(SolverSequence sequence);

  public abstract void setMergeParticleTracing(boolean merge);

  /*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
  public void initialize(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.PropFeature feature);

  public void postCreateInit(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void execute(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature, ISolverPropCollector[] collectors);

  /**
   * Takes the internal ModelEventManager, where the wrapper form takes an EventManagerWrapper.
   */
  public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void registerPlotWhileSolvingRenderer(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  /**
   * Four handleEvent overloads, one per internal event class, stand in for the single EventWrapper
   * form above.
   */
  public void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void handleEvent(com.zentaria.model.internal.events.MultiphysicsEvent event, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public String getDefaultName(com.zentaria.model.internal.SolverFeature feature);

  public boolean addResMcase(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void mCaseHandle(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature, String historyTag, boolean store);

  public void clearSolverLog(com.zentaria.model.internal.SolverFeature feature);

  public void genSavePoint(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature, com.zentaria.model.internal.ModelEntity owner);
}
