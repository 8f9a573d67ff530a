package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.xmesh.Solution;

/**
 * Contract for a solver step's operation, driven by a solver sequence and its feature. Matrix and
 * vector accessors are keyed by a name string; the Imag variants carry the imaginary part of
 * complex data.
 */
public abstract interface ISolverOperation<T extends IPropBlock> extends IPropBlockOperation<T>
{
  public abstract void initialize(SolverSequence paramSolverSequence, PropFeature paramPropFeature);

  public abstract void postCreateInit(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract void postLoadInitialize(SolverFeature paramSolverFeature);

  /**
   * Runs the step; the collector array gathers properties across the sequence and is passed again
   * to clear.
   */
  public abstract void execute(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature, ISolverPropCollector[] paramArrayOfISolverPropCollector);

  public abstract void addEventHandlers(EventManagerWrapper paramEventManagerWrapper, SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract void genSavePoint(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature, ModelEntity paramModelEntity);

  /**
   * Reports whether this operation currently holds a solution that getSolution can return.
   */
  public abstract boolean hasSolution();

  /**
   * Lets the sequence ask whether this step needs a solution from earlier steps before it can run.
   */
  public abstract boolean needsSolution(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract Solution getSolution();

  public abstract void clear(ISolverPropCollector[] paramArrayOfISolverPropCollector);

  public abstract void clearData();

  public abstract boolean hasSolverLog();

  public abstract void clearSolverLog(SolverFeature paramSolverFeature);

  public abstract void registerPlotWhileSolvingRenderer(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract void registerPlotWhileSolvingCallback(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract String getViewTagAdd();

  public abstract void handleEvent(EventWrapper paramEventWrapper, SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract String getDefaultName(SolverFeature paramSolverFeature);

  public abstract boolean isReal(String paramString);

  /**
   * Row count of the named matrix or vector; getN gives the column count and getNnz the stored
   * nonzero count.
   */
  public abstract int getM(String paramString);

  public abstract int getN(String paramString);

  public abstract int getNnz(String paramString);

  /**
   * Value, column and row arrays of one sparse matrix are read together and indexed in parallel.
   */
  public abstract double[] getSparseMatrixVal(String paramString);

  public abstract int[] getSparseMatrixCol(String paramString);

  public abstract int[] getSparseMatrixRow(String paramString);

  public abstract double[] getVector(String paramString);

  public abstract double[] getSparseMatrixValImag(String paramString);

  public abstract double[] getVectorImag(String paramString);

  /**
   * Block variants take two int indices that select a sub-block of the named object.
   */
  public abstract double[] getSparseMatrixValBlock(String paramString, int paramInt1, int paramInt2);

  public abstract int[] getSparseMatrixColBlock(String paramString, int paramInt1, int paramInt2);

  public abstract int[] getSparseMatrixRowBlock(String paramString, int paramInt1, int paramInt2);

  public abstract double[] getVectorBlock(String paramString, int paramInt1, int paramInt2);

  public abstract double[] getSparseMatrixValImagBlock(String paramString, int paramInt1, int paramInt2);

  public abstract double[] getVectorImagBlock(String paramString, int paramInt1, int paramInt2);

  /**
   * Allocates a named sparse matrix before any addSparseMatrixVal call; the boolean plays the same
   * role as in createVector.
   */
  public abstract void createSparseMatrix(SolverFeature paramSolverFeature, String paramString, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean);

  public abstract void createVector(SolverFeature paramSolverFeature, String paramString, int paramInt, boolean paramBoolean);

  /**
   * Row index, column index and value arrays are matched position by position.
   */
  public abstract void addSparseMatrixVal(String paramString, int[] paramArrayOfInt1, int[] paramArrayOfInt2, double[] paramArrayOfDouble);

  public abstract void addSparseMatrixValImag(String paramString, int[] paramArrayOfInt1, int[] paramArrayOfInt2, double[] paramArrayOfDouble);

  public abstract void setVector(String paramString, double[] paramArrayOfDouble);

  public abstract void setVectorImag(String paramString, double[] paramArrayOfDouble);

  /**
   * The int selects the block that the given values fill.
   */
  public abstract void setVectorBlock(String paramString, double[] paramArrayOfDouble, int paramInt);

  public abstract void setVectorImagBlock(String paramString, double[] paramArrayOfDouble, int paramInt);

  public abstract boolean addResMcase(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature);

  public abstract void mCaseHandle(SolverSequence paramSolverSequence, SolverFeature paramSolverFeature, String paramString, boolean paramBoolean);

  /**
   * The continue setters prepare a run that resumes from earlier results, such as a time list or a
   * stored solution.
   */
  public abstract void setContinueTList(double[] paramArrayOfDouble, int paramInt);

  public abstract void setContinueFromSolution(String paramString);

  public abstract void setContinueParams(double[] paramArrayOfDouble, String[] paramArrayOfString);

  public abstract void setLastStudyStep(String paramString);

  public abstract boolean canUndoRemove();

  /**
   * Work estimate for this feature, so callers can weigh progress across steps.
   */
  public abstract double getWork(SolverFeature paramSolverFeature);

  public abstract void finalizeLoad(int paramInt, PropFeature paramPropFeature);

  public abstract void updateParamUnit(SolverFeature paramSolverFeature, String paramString1, String paramString2);

  public abstract boolean anyDistributedParametric(SolverSequence paramSolverSequence);

  public abstract void setMergeParticleTracing(boolean paramBoolean);

  /*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
  public void initialize(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.PropFeature feature);

  public void postCreateInit(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void execute(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature, ISolverPropCollector[] collectors);

  public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

  public void registerPlotWhileSolvingRenderer(com.zentaria.model.internal.SolverSequence sequence, com.zentaria.model.internal.SolverFeature feature);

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
