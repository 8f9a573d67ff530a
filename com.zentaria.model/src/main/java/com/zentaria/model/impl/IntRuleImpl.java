/*
 * Wraps a database-model integration rule. It offers permission-checked feature creation and
 * lookup, a frame getter and setter, and a type setter. Feature objects and feature lists from the
 * delegate are passed through ExternalUtil.returnObject before they reach the caller. The frame
 * setter returns this wrapper only when the delegate returns itself. type() returns this wrapper
 * after every call, no matter what the delegate does.
 */
package com.zentaria.model.impl;

import com.zentaria.model.IntRule;
import com.zentaria.model.IntRuleFeature;
import com.zentaria.model.IntRuleFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link IntRule}
 */
public class IntRuleImpl extends ModelEntityImpl implements IntRule {
    private com.zentaria.model.dbimodel.IntRule internal;
    protected IntRuleImpl(com.zentaria.model.dbimodel.IntRule internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public IntRuleFeature create(final String name) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<IntRuleFeature>() {
                @Override public IntRuleFeature run() {
                    // The new feature is passed through returnObject and cast to IntRuleFeature,
                    // so the caller gets the public type.
                    return (IntRuleFeature)ExternalUtil.returnObject(internal.create(name), false);
                }
            }
        );
    }

    @Override
    public IntRuleFeatureList feature() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<IntRuleFeatureList>() {
                @Override public IntRuleFeatureList run() {
                    // The whole feature list is wrapped the same way and cast to
                    // IntRuleFeatureList.
                    return (IntRuleFeatureList)ExternalUtil.returnObject(internal.feature(), false);
                }
            }
        );
    }

    @Override
    public IntRuleFeature feature(final String forder) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<IntRuleFeature>() {
                @Override public IntRuleFeature run() {
                    // The forder string is forwarded unchanged; the single feature the delegate
                    // finds is wrapped by returnObject.
                    return (IntRuleFeature)ExternalUtil.returnObject(internal.feature(forder), false);
                }
            }
        );
    }

    @Override
    public String frame() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                @Override public String run() {
                    return internal.frame();
                }
            }
        );
    }

    @Override
    public IntRule frame(final String frame) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<IntRule>() {
                @Override public IntRule run() {
                    com.zentaria.model.dbimodel.IntRule ret = internal.frame(frame);
                    // When the delegate returns itself, this wrapper is returned, so chained
                    // setters stay on it; otherwise the result is wrapped by returnObject.
                    return ret==internal?IntRuleImpl.this:
                        (IntRule)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

    /**
     * Unlike frame(String), this does not compare the delegate's result with internal; the action
     * returns null and the result of doPrivileged is discarded.
     */
    public IntRule type(final String typeName) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.type(typeName);
                return null;
            }
        });
        // Returned in every case once doPrivileged completes, whatever internal.type gives back.
        return this;
    }
}
