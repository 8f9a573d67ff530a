package com.zentaria.model.implinternal;

import com.zentaria.model.MultigridLevel;
import com.zentaria.model.util.ExternalUtil;

/**
 * Facade over a dbimodel multigrid level. The setters return this wrapper when the delegate
 * returns itself, which keeps chaining on one Java object.
 */
public class MultigridLevelImplInternal extends PropFeatureImplInternal implements MultigridLevel {

private com.zentaria.model.dbimodel.MultigridLevel internal;

protected MultigridLevelImplInternal(com.zentaria.model.dbimodel.MultigridLevel delegate) {
    super(delegate);
    this.internal = delegate;
}

public java.lang.String discretization(java.lang.String phystag) {
    java.lang.String res = this.internal.discretization(phystag);
    return res;
}
public MultigridLevel discretization(java.lang.String phystag, java.lang.String level) {
    // Identity check, so that a self-returning setter gives back this wrapper and no new one is
    // made.
    com.zentaria.model.dbimodel.MultigridLevel result = this.internal.discretization(phystag, level);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    MultigridLevel res = (MultigridLevel) ExternalUtil.returnObject(result, true);
    return res;
}
public java.lang.String mesh(java.lang.String meshtag) {
    java.lang.String res = this.internal.mesh(meshtag);
    return res;
}
public MultigridLevel mesh(java.lang.String meshtag, java.lang.String level) {
    // Same self-return handling as in discretization(phystag, level).
    com.zentaria.model.dbimodel.MultigridLevel result = this.internal.mesh(meshtag, level);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    MultigridLevel res = (MultigridLevel) ExternalUtil.returnObject(result, true);
    return res;
}
}
