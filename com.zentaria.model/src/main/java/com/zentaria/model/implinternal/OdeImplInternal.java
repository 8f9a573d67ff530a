package com.zentaria.model.implinternal;

import com.zentaria.model.Ode;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * Facade over a dbimodel ODE. Setters return this wrapper when the delegate returns itself, and
 * otherwise return a wrapped result.
 */
public class OdeImplInternal extends ModelEntityImplInternal implements Ode {

private com.zentaria.model.dbimodel.Ode internal;

protected OdeImplInternal(com.zentaria.model.dbimodel.Ode delegate) {
    super(delegate);
    this.internal = delegate;
}

public java.lang.String descr(java.lang.String dv) {
    java.lang.String res = this.internal.descr(dv);
    return res;
}
public Ode descr(java.lang.String dv, java.lang.String descr) {
    // The explicit cast means descr(dv, descr) returns a broader type in the delegate than the
    // other setters do. A result of another kind fails here.
    com.zentaria.model.dbimodel.Ode result = this.internal.descr(dv, descr);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
public java.lang.String ode(java.lang.String dv) {
    java.lang.String res = this.internal.ode(dv);
    return res;
}
public Ode ode(java.lang.String dv, java.lang.String form) {
    com.zentaria.model.dbimodel.Ode result = this.internal.ode(dv, form);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
public java.lang.String[] state() {
    java.lang.String[] res = this.internal.state();
    return res;
}
/**
 * The array overload replaces states as a whole, while state(int, String) addresses one by index.
 */
public Ode state(java.lang.String[] param) {
    com.zentaria.model.dbimodel.Ode result = this.internal.state(param);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
/**
 * dv is an index here but a name in descr and ode, so do not mix the overloads up.
 */
public Ode state(int dv, java.lang.String form) {
    com.zentaria.model.dbimodel.Ode result = this.internal.state(dv, form);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
public java.lang.String type() {
    java.lang.String res = this.internal.type();
    return res;
}
public Ode type(java.lang.String type) {
    com.zentaria.model.dbimodel.Ode result = this.internal.type(type);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
public java.lang.String valueType() {
    java.lang.String res = this.internal.valueType();
    return res;
}
public Ode valueType(java.lang.String value) {
    com.zentaria.model.dbimodel.Ode result = this.internal.valueType(value);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
public java.lang.String[] weak() {
    java.lang.String[] res = this.internal.weak();
    return res;
}
public Ode weak(java.lang.String[] param) {
    com.zentaria.model.dbimodel.Ode result = this.internal.weak(param);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}
/**
 * The index form of weak, matching state(int, String).
 */
public Ode weak(int dv, java.lang.String expr) {
    com.zentaria.model.dbimodel.Ode result = this.internal.weak(dv, expr);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    Ode res = (Ode) ExternalUtil.returnObject(result, true);
    return res;
}

    public String field() {
        throw new FlException("X_is_not_available#Ode.field");
    }

    public Ode field(String fieldName) {
        throw new FlException("X_is_not_available#Ode.field");
    }

    public Ode timeDerivativeMultiplier(String multiplier) {
        internal.timeDerivativeMultiplier(multiplier);
        return this;
    }
}
