/*
 * Gives permission-checked access to an integration rule feature's order value. The getter returns
 * the delegate's int through a boxed Integer, and the setter forwards the new value, returning
 * null from its privileged action.
 */
package com.zentaria.model.impl;

import com.zentaria.model.IntRuleFeature;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link IntRuleFeature}
 */
public class IntRuleFeatureImpl extends ModelEntityImpl implements IntRuleFeature {
    private com.zentaria.model.dbimodel.IntRuleFeature internal;
    protected IntRuleFeatureImpl(com.zentaria.model.dbimodel.IntRuleFeature internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public int order() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<Integer>() {
                @Override public Integer run() {
                    // The int is boxed to fit PrivilegedAction<Integer> and unboxed again when
                    // order() returns its int.
                    return internal.order();
                }
            }
        );
    }

    @Override
    public void order(final int value) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    internal.order(value);
                    return null;
                }
            }
        );
    }

}
