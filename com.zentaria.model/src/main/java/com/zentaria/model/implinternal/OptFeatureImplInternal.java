/*
 * Adapts a dbimodel optimization feature to the public OptFeature interface through getter and
 * setter pairs. Each pair forwards a string property to the delegate.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.OptFeature;

public class OptFeatureImplInternal extends PropFeatureImplInternal implements OptFeature {

/**
 * Typed reference to the same delegate given to super.
 */
private com.zentaria.model.dbimodel.OptFeature internal;

protected OptFeatureImplInternal(com.zentaria.model.dbimodel.OptFeature delegate) {
    super(delegate);
    this.internal = delegate;
}

public java.lang.String comp() {
    java.lang.String res = this.internal.comp();
    return res;
}
/**
 * The setters here return void, so unlike the chaining setters elsewhere, these calls cannot be
 * strung together.
 */
public void comp(java.lang.String tag) {
    this.internal.comp(tag);
}
public java.lang.String constr() {
    java.lang.String res = this.internal.constr();
    return res;
}
public void constr(java.lang.String listname) {
    this.internal.constr(listname);
}

/**
 * Deprecated pair, still forwarded unchanged to the delegate's field methods.
 */
@Deprecated
public java.lang.String field() {
    java.lang.String res = this.internal.field();
    return res;
}

@Deprecated
public void field(java.lang.String dof) {
    this.internal.field(dof);
}
/**
 * Bounds are held as strings and returned without parsing. Any numeric meaning is left to the
 * delegate.
 */
public java.lang.String lbound() {
    java.lang.String res = this.internal.lbound();
    return res;
}
public void lbound(java.lang.String lb) {
    this.internal.lbound(lb);
}
public java.lang.String scale() {
    java.lang.String res = this.internal.scale();
    return res;
}
/**
 * The scale text is forwarded exactly as given.
 */
public void scale(java.lang.String scale) {
    this.internal.scale(scale);
}
public java.lang.String ubound() {
    java.lang.String res = this.internal.ubound();
    return res;
}
public void ubound(java.lang.String ub) {
    this.internal.ubound(ub);
}
}
