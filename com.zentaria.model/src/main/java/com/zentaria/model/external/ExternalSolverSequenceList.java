/*
 * Every member here throws UnsupportedOperationException, so the class satisfies both the
 * solver-sequence list contract and the external entity list contract while supporting none of
 * their operations. Any caller that reaches a create, copy, delete, save-point, solution or run
 * call on an instance fails at once instead of acting on data. It keeps no fields and no state,
 * and no call order is needed. Code that may receive one of these lists has to check its type or
 * catch the exception before using it as a working sequence list.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.SolverSequenceList;

import java.util.List;

/**
 * Typed on SolverSequence for both interfaces, so it can be passed wherever either list type with
 * that element is expected.
 */
public class ExternalSolverSequenceList implements SolverSequenceList<SolverSequence>, ExternalModelEntityList<SolverSequence> {

  @Override
  public void internalAdd(int newIndex, SolverSequence thingToAdd) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SavePoint copySavePoint(SavePoint savePoint) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SolutionNative copySolutionNative(SolutionNative solutionNative) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void deleteSolutionNative(SolutionNative solutionNative) {
    throw new UnsupportedOperationException();
  }

  /**
   * The undo flag and owning sequence are ignored; the removal fails whatever they are.
   */
  @Override
  public void deleteSavePoint(SavePoint savePoint, boolean allowUndo, SolverSequence solverSequence) {
    throw new UnsupportedOperationException();
  }

  /**
   * Even reads such as this one and getSavePoints throw rather than returning an empty list, so
   * callers cannot iterate this list.
   */
  @Override
  public List<SolutionNative> getSolutions() {
    throw new UnsupportedOperationException();
  }

  @Override
  public SolverSequence create(String type) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SolverSequence create(String type, String tag) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SolverSequence create(String owningContList, String type, String tag) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException();
  }

  @Override
  public SolutionNative createSolutionNative() {
    throw new UnsupportedOperationException();
  }

  @Override
  public SolutionNative createTransientSolutionNative() {
    throw new UnsupportedOperationException();
  }

  @Override
  public SavePoint createSavePoint() {
    throw new UnsupportedOperationException();
  }

  /**
   * Resetting from another list is not supported either, whatever the copyFromAlways flag says.
   */
  @Override
  public void createReset(SolverSequenceList<? extends SolverSequence> copyFrom, boolean copyFromAlways) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void disposeSavePoint(SavePoint savePoint) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addSavePoint(SavePoint savePointToAdd) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void updateSolverFeatureStateKeys() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void saveSolverFeatureStateKeys() {
    throw new UnsupportedOperationException();
  }

  @Override
  public List<? extends SavePoint> getSavePoints() {
    throw new UnsupportedOperationException();
  }
}
