/*
 * Adapts a dbimodel numerical feature to the public NumericalFeature interface. The data accessors
 * (complex, real, imaginary, coordinates, elements, counts) hand back the delegate's primitive
 * arrays directly, with no conversion. feature() is the only method that wraps its result through
 * ExternalUtil.returnObject. appendResult, setResult, run and setInterpolationCoordinates forward
 * unchanged, so any required call order is enforced by the delegate.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.NumericalFeature;
import com.zentaria.model.PropFeature;
import com.zentaria.model.PropFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class NumericalFeatureImplInternal extends NumericalBaseFeatureImplInternal implements NumericalFeature {

/**
 * Each wrapper level keeps its own typed reference to the same delegate. This one exposes the
 * numerical-feature calls that NumericalBaseFeatureImplInternal cannot reach through its narrower
 * type.
 */
private com.zentaria.model.dbimodel.NumericalFeature internal;

protected NumericalFeatureImplInternal(com.zentaria.model.dbimodel.NumericalFeature delegate) {
    super(delegate);
    this.internal = delegate;
}

/**
 * Returns nothing and forwards directly. Failures surface only as exceptions from the delegate.
 */
public void appendResult() {
    this.internal.appendResult();
}
/**
 * The three-dimensional array is returned as the delegate built it. Changes a caller makes to it
 * are not checked here.
 */
public double[][][] computeResult() {
    double[][][] res = this.internal.computeResult();
    return res;
}
/**
 * The delegate's list is cast to the raw dbimodel PropFeatureList before conversion. The result is
 * then cast, unchecked, to a public list of PropFeature.
 */
public PropFeatureList<PropFeature> feature() {
    PropFeatureList<PropFeature> res = (PropFeatureList<PropFeature>) ExternalUtil.returnObject((com.zentaria.model.dbimodel.PropFeatureList) this.internal.feature(), true);
    return res;
}
/**
 * The getComplex overloads differ only in the flags and index they forward. None of them reshapes
 * data here.
 */
public double[][][] getComplex() {
    double[][][] res = this.internal.getComplex();
    return res;
}
public double[][][] getComplex(boolean dof) {
    double[][][] res = this.internal.getComplex(dof);
    return res;
}
public double[][][] getComplex(int n) {
    double[][][] res = this.internal.getComplex(n);
    return res;
}
public double[][][] getComplex(boolean radius, int n) {
    double[][][] res = this.internal.getComplex(radius, n);
    return res;
}
public double[][] getCoordinates() {
    double[][] res = this.internal.getCoordinates();
    return res;
}
/**
 * getData() returns all data sets as a 3-D array, while getData(n) returns a single 2-D slice
 * chosen by the delegate for index n.
 */
public double[][][] getData() {
    double[][][] res = this.internal.getData();
    return res;
}
public double[][] getData(int n) {
    double[][] res = this.internal.getData(n);
    return res;
}
public int[][] getElements() {
    int[][] res = this.internal.getElements();
    return res;
}
public double[][] getImag() {
    double[][] res = this.internal.getImag();
    return res;
}
public double[][] getImag(int n) {
    double[][] res = this.internal.getImag(n);
    return res;
}
public double[][] getImag(boolean raidus, boolean angle) {
    double[][] res = this.internal.getImag(raidus, angle);
    return res;
}
public double[][] getImag(boolean dof, boolean comp, int n) {
    double[][] res = this.internal.getImag(dof, comp, n);
    return res;
}
public double[][][] getImagData() {
    double[][][] res = this.internal.getImagData();
    return res;
}
public double[][] getImagData(int n) {
    double[][] res = this.internal.getImagData(n);
    return res;
}
/**
 * The count comes straight from the delegate. The comp overload passes the component index without
 * a bounds check.
 */
public int getNData() {
    int res = this.internal.getNData();
    return res;
}
public int getNData(int comp) {
    int res = this.internal.getNData(comp);
    return res;
}
public double[][] getReal() {
    double[][] res = this.internal.getReal();
    return res;
}
public double[][] getReal(boolean dof) {
    double[][] res = this.internal.getReal(dof);
    return res;
}
public double[][] getReal(int n) {
    double[][] res = this.internal.getReal(n);
    return res;
}
public double[][] getReal(boolean dof, int n) {
    double[][] res = this.internal.getReal(dof, n);
    return res;
}
public int[] getVertexElements() {
    int[] res = this.internal.getVertexElements();
    return res;
}
/**
 * Both isComplex forms only forward the question, with n passed as given.
 */
public boolean isComplex() {
    boolean res = this.internal.isComplex();
    return res;
}
public boolean isComplex(int n) {
    boolean res = this.internal.isComplex(n);
    return res;
}
public void run() {
    this.internal.run();
}
/**
 * Coordinates are forwarded as given, with no check on the array's shape.
 */
public void setInterpolationCoordinates(double[][] coords) {
    this.internal.setInterpolationCoordinates(coords);
}
public void setResult() {
    this.internal.setResult();
}
}
