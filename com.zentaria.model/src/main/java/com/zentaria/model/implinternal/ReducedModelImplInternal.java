/*
 * Wraps a dbimodel reduced model as the public ReducedModel, adding matrix and vector queries to
 * the inherited property access. Each call forwards to the wrapped object and returns its arrays
 * and counts unconverted. getSolverSequence is the only method that does not forward.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ReducedModel;
import com.zentaria.model.SolverSequence;
import com.zentaria.util.exceptions.FlException;

public class ReducedModelImplInternal extends PropFeatureImplInternal implements ReducedModel {
   /**
    * Typed view of the same object given to super, needed for the methods below that PropFeature
    * does not declare.
    */
   private com.zentaria.model.dbimodel.ReducedModel internal;
   protected ReducedModelImplInternal(com.zentaria.model.dbimodel.ReducedModel internal) {
      super(internal);
      this.internal = internal;
   }

   @Deprecated
   public String[] getControls() {
      // The deprecated name-list getters and setters are still forwarded, so callers using them
      // keep working.
      return this.internal.getControls();
   }

   @Deprecated
   public String[] getDescriptions(String[] names) {
      return this.internal.getDescriptions(names);
   }

   public int getM(String matrix) {
      // getM, getN and getNnz each take a matrix name and return an int from the wrapped object;
      // nothing here checks that the name exists.
      return this.internal.getM(matrix);
   }

   @Deprecated
   public String[] getMatrices() {
      return this.internal.getMatrices();
   }

   public int getN(String matrix) {
      return this.internal.getN(matrix);
   }

   public int getNnz(String matrix) {
      return this.internal.getNnz(matrix);
   }

   @Deprecated
   public String[] getOutputs() {
      return this.internal.getOutputs();
   }

   @Deprecated
   public String[] getParameters() {
      return this.internal.getParameters();
   }

   public int[] getSparseMatrixCol(String matrix) {
      // The sparse row, column and value arrays are fetched by separate calls with the same matrix
      // name, so a caller building the matrix makes several calls to the wrapped object.
      return this.internal.getSparseMatrixCol(matrix);
   }

   public int[] getSparseMatrixRow(String matrix) {
      return this.internal.getSparseMatrixRow(matrix);
   }

   public double[] getSparseMatrixVal(String matrix) {
      return this.internal.getSparseMatrixVal(matrix);
   }

   public double[] getSparseMatrixValImag(String matrix) {
      // Imaginary parts come from their own getter; isReal(name) can be checked first to see
      // whether a caller needs this.
      return this.internal.getSparseMatrixValImag(matrix);
   }

   @Deprecated
   public String[] getValues(String[] names) {
      return this.internal.getValues(names);
   }

   public double[] getVector(String vector) {
      return this.internal.getVector(vector);
   }

   public double[] getVectorImag(String vector) {
      // Vector values also come in real and imaginary parts, fetched separately by vector name.
      return this.internal.getVectorImag(vector);
   }

   @Deprecated
   public String[] getVectors() {
      return this.internal.getVectors();
   }

   public boolean isReal(String name) {
      return this.internal.isReal(name);
   }

   @Deprecated
   public void renameControl(String oldName, String newName) {
      this.internal.renameControl(oldName, newName);
   }

   @Deprecated
   public void renameOutput(String oldName, String newName) {
      this.internal.renameOutput(oldName, newName);
   }

   @Deprecated
   public void setControl(String name, String value) {
      this.internal.setControl(name, value);
   }

   @Deprecated
   public void setParameter(String name, String value) {
      this.internal.setParameter(name, value);
   }

   public SolverSequence getSolverSequence(String solType) {
      // Never forwards: every call throws FlException with a fixed string, whatever solType is.
      throw new FlException("X_is_not_available#ReducedModel.getSolverSequence");
   }
}
