/*
 * A feature backed by a data node that stores numerical-evaluation settings and serves their
 * results. Property setters for the name "coord" are redirected to an "interpolationCoordinates"
 * matrix on the node when the numerical operation accepts input coordinates; other names go to the
 * superclass. Most result queries first call ModelDbUtil.runClusterOperation with the same
 * arguments and use its value when it is non-empty, falling back to the NumericalFeatureMethod
 * from method() otherwise. Local calls are often wrapped in a history-log handle that completeLog
 * closes through try-with-resources, and any throwable is passed back out unchecked by rethrow$.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.method.NumericalFeatureMethod;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.api.IApiMigrator;

public class NumericalFeatureDb
extends NumericalBaseFeatureDb
implements NumericalFeature {
    /**
     * Property reads and writes below go through the node field inherited from the superclass,
     * which this constructor hands over.
     */
    public NumericalFeatureDb(Node node) {
        super(node);
    }

    @Override
    public NumericalFeatureMethod method() {
        // Casts whatever resolveMethod returns, so a resolved method that is not a
        // NumericalFeatureMethod fails here with ClassCastException.
        return (NumericalFeatureMethod)this.resolveMethod();
    }

    @Override
    public INumericalOperation getOperation() {
        // Narrows the inherited operation so the setters can ask hasInputCoordinates; an operation
        // of another type fails the cast.
        return (INumericalOperation)super.getOperation();
    }

    @Override
    public PropFeatureList<? extends PropFeature> feature() {
        return this.getFeature();
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.NUMERICAL;
    }

    @Override
    public void setInterpolationCoordinates(double[][] coord) {
        // Marks the feature edited before the node is written; a null matrix, as set(String,
        // double[]) passes for null data, is handed to dSet unchanged.
        this.setStatus(FEATURE_STATUS.EDITED);
        this.node.dSet("interpolationCoordinates", coord);
    }

    private double[][] initializeProperties() {
        // Only reads the stored matrix; it returns whatever dSet last put under the key, or the
        // node's answer if nothing was stored.
        return (double[][])this.node.dGet("interpolationCoordinates");
    }

    @Override
    public double[][] getDoubleMatrix(String propertyName) {
        // Both conditions must hold for the node key to answer "coord"; any other name, or an
        // operation without input coordinates, goes to the superclass.
        if (this.getOperation().hasInputCoordinates() && "coord".equals(propertyName)) {
            return this.initializeProperties();
        }
        return super.getDoubleMatrix(propertyName);
    }

    @Override
    public PropFeature set(String propertyName, double value) {
        // completeLog(this) returns the feature itself, so callers can chain further set calls.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, propertyName, value);){
            // A scalar "coord" is wrapped and sent through the double[] overload, which opens a
            // second history log inside this one; value 2.5 becomes {2.5} there and is stored as
            // {{2.5}}.
            if (this.getOperation().hasInputCoordinates() && "coord".equals(propertyName)) {
                this.set(propertyName, new double[]{value});
            } else {
                super.set(propertyName, value);
            }
            PropFeature propFeature = mh.completeLog(this);
            return propFeature;
        } catch (Throwable thrown) {
            // The original throwable is rethrown as is, including checked ones raised while
            // closing the history handle.
            throw rethrow$(thrown);
        }
    }

    @Override
    public PropFeature set(String propertyName, double[] data) {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, propertyName, data);){
            if (this.getOperation().hasInputCoordinates() && "coord".equals(propertyName)) {
                // Null input stays a null matrix rather than a one-row matrix holding null;
                // otherwise the array becomes the single row, so {1, 2, 3} is stored as {{1, 2,
                // 3}}.
                double[][] dataMat = null;
                if (data != null) {
                    dataMat = new double[][]{data};
                }
                this.setInterpolationCoordinates(dataMat);
            } else {
                super.set(propertyName, data);
            }
            PropFeature propFeature = mh.completeLog(this);
            return propFeature;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public PropFeature set(String propertyName, double[][] data) {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, propertyName, data);){
            if (this.getOperation().hasInputCoordinates() && "coord".equals(propertyName)) {
                // The matrix is stored without reshaping, so each row is kept exactly as given.
                this.setInterpolationCoordinates(data);
            } else {
                super.set(propertyName, data);
            }
            PropFeature propFeature = mh.completeLog(this);
            return propFeature;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void run() {
        try {
            // An empty result means no cluster operation handled the call, so the method runs
            // locally under a history log; a non-empty result skips local execution entirely.
            ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
            if (result.isEmpty()) {
                try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                    this.method().run();
                    mh.completeLog();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public double[][] getReal() {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
        // The cluster value is cast to double[][], so a cluster result of another type fails here;
        // local fallback calls in the getReal and getImag overloads are not history-logged.
        return result.isEmpty() ? this.method().getReal() : (double[][])result.getValue();
    }

    @Override
    public double[][] getReal(boolean minmaxFlag) {
        // Every argument is forwarded both to the cluster call and to the local fallback, so both
        // sides see the same flag.
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, minmaxFlag);
        return result.isEmpty() ? this.method().getReal(minmaxFlag) : (double[][])result.getValue();
    }

    @Override
    public double[][] getReal(int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, outerIndex);
        return result.isEmpty() ? this.method().getReal(outerIndex) : (double[][])result.getValue();
    }

    @Override
    public double[][] getReal(boolean minmaxFlag, int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, minmaxFlag, outerIndex);
        return result.isEmpty() ? this.method().getReal(minmaxFlag, outerIndex) : (double[][])result.getValue();
    }

    @Override
    public double[][] getImag() {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
        return result.isEmpty() ? this.method().getImag() : (double[][])result.getValue();
    }

    @Override
    public double[][] getImag(int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, outerIndex);
        return result.isEmpty() ? this.method().getImag(outerIndex) : (double[][])result.getValue();
    }

    @Override
    public double[][] getImag(boolean minmaxFlag, boolean phaseFlag) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, minmaxFlag, phaseFlag);
        return result.isEmpty() ? this.method().getImag(minmaxFlag, phaseFlag) : (double[][])result.getValue();
    }

    @Override
    public double[][] getImag(boolean minmaxFlag, boolean phaseFlag, int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, minmaxFlag, phaseFlag, outerIndex);
        return result.isEmpty() ? this.method().getImag(minmaxFlag, phaseFlag, outerIndex) : (double[][])result.getValue();
    }

    @Override
    public int getNData() {
        // Data counts bypass both the cluster operation and the history log and come straight from
        // the method.
        return this.method().getNData();
    }

    @Override
    public int getNData(int outerIndex) {
        return this.method().getNData(outerIndex);
    }

    @Override
    public boolean isComplex() {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
        // The cluster value is unboxed from Boolean, so a null value would throw
        // NullPointerException.
        return result.isEmpty() ? this.method().isComplex() : (Boolean)result.getValue();
    }

    @Override
    public boolean isComplex(int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, outerIndex);
        return result.isEmpty() ? this.method().isComplex(outerIndex) : (Boolean)result.getValue();
    }

    @Override
    public double[][] getCoordinates() {
        // Coordinates are never routed through a cluster operation; the local result passes
        // through completeLog and is returned.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
            double[][] dArray = mh.completeLog(this.method().getCoordinates());
            return dArray;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int[][] getElements() {
        int[][] result;
        try {
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this);
            // A cluster answer returns early, before any history log is opened, so only the local
            // path is logged.
            if (!modelResult.isEmpty()) {
                return (int[][])modelResult.getValue();
            }
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                result = mh.completeLog(this.method().getElements());
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int[] getVertexElements() {
        int[] iArray;
        try {
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this);
            if (!modelResult.isEmpty()) {
                return (int[])modelResult.getValue();
            }
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                iArray = mh.completeLog(this.method().getVertexElements());
            }
            return iArray;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public double[][][] getData() {
        double[][][] result;
        try {
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this);
            if (!modelResult.isEmpty()) {
                return (double[][][])modelResult.getValue();
            }
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                result = mh.completeLog(this.method().getData());
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public double[][] getData(int outerIndex) {
        double[][] dArray;
        try {
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this, outerIndex);
            if (!modelResult.isEmpty()) {
                return (double[][])modelResult.getValue();
            }
            // The outer index is recorded in the history log as well as passed to the method.
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, outerIndex);){
                dArray = mh.completeLog(this.method().getData(outerIndex));
            }
            return dArray;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public double[][][] getImagData() {
        try {
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this);
            if (!modelResult.isEmpty()) {
                return (double[][][])modelResult.getValue();
            }
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                // Returning inside the try-with-resources still closes the handle after
                // completeLog has recorded the value.
                double[][][] dArray = mh.completeLog(this.method().getImagData());
                return dArray;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public double[][] getImagData(int outerIndex) {
        try {
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this, outerIndex);
            if (!modelResult.isEmpty()) {
                return (double[][])modelResult.getValue();
            }
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, outerIndex);){
                double[][] dArray = mh.completeLog(this.method().getImagData(outerIndex));
                return dArray;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void setResult() {
        try {
            // Same flow as run: the local setResult executes and is logged only when no cluster
            // operation answered.
            ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
            if (result.isEmpty()) {
                try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                    this.method().setResult();
                    mh.completeLog();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void appendResult() {
        try {
            // Appending follows the same cluster-first, then logged-local order as setResult.
            ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
            if (result.isEmpty()) {
                try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                    this.method().appendResult();
                    mh.completeLog();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public double[][][] computeResult() {
        try {
            // The computed array comes from the cluster when it answers, otherwise from the method
            // under a history log.
            ModelDbUtil.ModelCallResult modelResult = ModelDbUtil.runClusterOperation(this);
            if (!modelResult.isEmpty()) {
                return (double[][][])modelResult.getValue();
            }
            try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);){
                double[][][] dArray = mh.completeLog(this.method().computeResult());
                return dArray;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected IOperation createOperation() {
        // The operation is created from the feature's operation ID and stored on the feature
        // before initialize runs, so the feature already holds it during initialization.
        IOperation operation = OperationManager.create(OperationType.NUMERICAL, this.getOperationID());
        this.setOperation(operation);
        ((INumericalOperation)operation).initialize(this, OperationIDUtil.getParentFeature(this, null), -1);
        return operation;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // The child named "feature" of type "NumericalFeatureList" is fetched, or created on first
        // access, and cast to the Db list type.
        return (PropFeatureListDb)this.getOrCreateChild("feature", "NumericalFeatureList");
    }

    @Override
    protected String docMarkerText() {
        // An operation ID such as "num1" gives the marker "numerical_num1".
        return "numerical_" + this.getOperationID();
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
        // The filter is built by the operation for this feature.
        return this.getOperation().getSelectionFilter(this);
    }

    @Override
    public double[][][] getComplex() {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
        // Like getReal, the cluster value is returned unlogged, and the local fallback is not
        // history-logged either.
        if (!result.isEmpty()) {
            return (double[][][])result.getValue();
        }
        return this.method().getComplex();
    }

    @Override
    public double[][][] getComplex(boolean minmaxFlag) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, minmaxFlag);
        if (!result.isEmpty()) {
            return (double[][][])result.getValue();
        }
        return this.method().getComplex(minmaxFlag);
    }

    @Override
    public double[][][] getComplex(int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, outerIndex);
        if (!result.isEmpty()) {
            return (double[][][])result.getValue();
        }
        return this.method().getComplex(outerIndex);
    }

    @Override
    public double[][][] getComplex(boolean minmaxFlag, int outerIndex) {
        ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, minmaxFlag, outerIndex);
        if (!result.isEmpty()) {
            return (double[][][])result.getValue();
        }
        return this.method().getComplex(minmaxFlag, outerIndex);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased and performs no check at run time, so the throwable leaves
        // unchanged while the compiler treats it as unchecked; callers write "throw rethrow$(...)"
        // so the compiler knows the path ends, and no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
