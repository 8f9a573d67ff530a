/*
 * Wraps a dbimodel numerical feature list behind the public NumericalFeatureList. create converts
 * the new feature through ExternalUtil.returnObject, while insert, run and move forward directly.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.NumericalFeature;
import com.zentaria.model.NumericalFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class NumericalFeatureListImplInternal extends PropFeatureListImplInternal<NumericalFeature, com.zentaria.model.dbimodel.NumericalFeature> implements NumericalFeatureList {

private com.zentaria.model.dbimodel.NumericalFeatureList internal;

protected NumericalFeatureListImplInternal(com.zentaria.model.dbimodel.NumericalFeatureList delegate) {
    super(delegate);
    this.internal = delegate;
}

/**
 * Tag and type are both forwarded. The new feature comes back converted to the public type.
 */
@Override
public NumericalFeature create(java.lang.String tag, java.lang.String type) {
    NumericalFeature res = (NumericalFeature) ExternalUtil.returnObject(this.internal.create(tag, type), true);
    return res;
}
/**
 * The values varargs arrive as an array and are forwarded as one. The two-dimensional string
 * result is returned unchanged.
 */
public java.lang.String[][] insert(java.lang.String filename, java.lang.String[] param, java.lang.String... values) {
    java.lang.String[][] res = this.internal.insert(filename, param, values);
    return res;
}
/**
 * Runs through the delegate list as a whole, not per feature in this class.
 */
public void run() {
    this.internal.run();
}
/**
 * Position forwarded without a range check.
 */
public void move(java.lang.String tag, int posdb) {
    this.internal.move(tag, posdb);
}
}
