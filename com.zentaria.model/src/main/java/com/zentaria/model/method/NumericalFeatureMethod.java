/*
 * Gives access to the numerical result data of a numerical feature by handing each call to the
 * feature's INumericalOperation, with overloads supplying default arguments. Overloads without a
 * solution number use 1. Real and complex getters default outer to false, while the imaginary
 * getter defaults outer to true and real to false. Both inherited operation hooks return this same
 * operation, so base-class code sees the narrower type.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.INumericalBaseOperation;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.IOperation;

/**
 * This class implements methods that are used within the fl_interface from
 * ModelNode level.
 */
public class NumericalFeatureMethod extends NumericalBaseFeatureMethod {

    /**
     * Main constructor, takes the ModelEntity attached to this interface
     * instance.
     */
    public NumericalFeatureMethod(PrimitiveModelEntity entity) {
        super(entity);
    }
    
    @Override
    public NumericalFeature getMe() {
        return (NumericalFeature) getEntity();
    }

    protected INumericalOperation getNumericalFeatureOperation() {
        return getMe().getOperation();
    }

    public double[][] getReal() {
        return getReal(false, 1);
    }

    public double[][] getReal(int solnum) {
        return getReal(false, solnum);
    }

    public double[][] getReal(boolean outer) {
        return getReal(outer, 1);
    }

    public double[][] getReal(boolean outer, int solnum) {
        return getNumericalFeatureOperation().getReal(outer, solnum);
    }

    public double[][] getImag() {
        // Unlike getReal and getComplex, the argument-free imaginary getter passes outer as true.
        return getImag(true, false, 1);
    }

    public double[][] getImag(int solnum) {
        return getImag(true, false, solnum);
    }

    public double[][] getImag(boolean outer, boolean real) {
        return getImag(outer, real, 1);
    }

    public double[][] getImag(boolean outer, boolean real, int solnum) {
        return getNumericalFeatureOperation().getImag(outer, real, solnum);
    }

    public double[][][] getComplex() {
        return getComplex(false, 1);
    }

    public double[][][] getComplex(boolean outer) {
        return getComplex(outer, 1);
    }

    public double[][][] getComplex(int solnum) {
        return getComplex(false, solnum);
    }

    public double[][][] getComplex(boolean outer, int solnum) {
        return getNumericalFeatureOperation().getComplex(outer, solnum);
    }

    public int getNData() {
        return getNData(1);
    }

    public int getNData(int solnum) {
        return getNumericalFeatureOperation().getNData(solnum);
    }

    public double[][] getCoordinates() {
        return getNumericalFeatureOperation().getCoordinates();
    }

    public int[][] getElements() {
        return getNumericalFeatureOperation().getElements();
    }

    public double[][][] computeResult() {
         return getNumericalFeatureOperation().computeResult(getMe());
    }

    public void setResult() {
        getNumericalFeatureOperation().setResult(getMe());
    }

    public void appendResult() {
        getNumericalFeatureOperation().appendResult(getMe());
    }
   
    public int[] getVertexElements() {
        return getNumericalFeatureOperation().getElind();
    }
    
    public double[][][] getData() {
        // getData passes true and getImagData passes false to the same operation call, and the
        // overloads taking a solution number return an array one rank lower.
        return getNumericalFeatureOperation().getData(true); 
    }

    public double[][] getData(int solnum) {
        return getNumericalFeatureOperation().getData(true, solnum); 
    }
    
    public double[][][] getImagData() {
         return getNumericalFeatureOperation().getData(false); 
    }

    public double[][] getImagData(int solnum) {
        return getNumericalFeatureOperation().getData(false, solnum); 
    }
    
    public boolean isComplex() {
        return getNumericalFeatureOperation().isComplex();
    }

    public boolean isComplex(int solnum) {
        return getNumericalFeatureOperation().isComplex(solnum);
    }

    public void run() {
        getNumericalFeatureOperation().execute();
    }
    
    @Override
    public void createReset(PropFeature copyWith, boolean refresh, boolean defined, boolean force) {
        // On refresh, findParentPropFeature runs on the target before the inherited reset.
        // Afterwards, a probetag property, if this feature has one, is written to the target as
        // its migrated string; the target must be a NumericalFeature for the cast.
        if (refresh) {
        	findParentPropFeature(copyWith);
        }
        
        super.createReset(copyWith, refresh, defined, force);

        NumericalFeature numericalFeature = (NumericalFeature) copyWith;

        // Handle probes.
        if (refresh && hasProperty("probetag")) {
        	numericalFeature.set("probetag", getMigratedString("probetag"));
        }
    }

    @Override
    protected INumericalBaseOperation getNumericalOperation() {
        // Returns the narrower operation so inherited table-column lookups and generic operation
        // access use the same object.
        return getNumericalFeatureOperation();
    }

    @Override
    protected IOperation getOperationInstance() {
        return getNumericalFeatureOperation();
    }
}
