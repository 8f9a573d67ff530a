/*
 * Adds a permission-checked name getter and a fluent name setter on top of SelectionImpl. It also
 * implements UnavailableApiMembers.LocalSelectionUnavailable. Both methods check the API
 * permission in the caller's context and then call the delegate inside
 * AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link LocalSelection}
 */
public class LocalSelectionImpl extends SelectionImpl implements LocalSelection, UnavailableApiMembers.LocalSelectionUnavailable {
    /**
     * The same object that SelectionImpl receives, typed as LocalSelection for the named calls.
     * Subclasses such as HideGeomImpl hold their own typed references to it as well.
     */
    private com.zentaria.model.dbimodel.LocalSelection internal;
    protected LocalSelectionImpl(com.zentaria.model.dbimodel.LocalSelection internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public String named() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                @Override public String run() {
                    return internal.named();
                }
            }
        );
    }

    @Override
    public LocalSelection named(final String name) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<LocalSelection>() {
                @Override public LocalSelection run() {
                    com.zentaria.model.dbimodel.LocalSelection ret = internal.named(name);
                    // Identity check: when the delegate returns itself, this wrapper is returned,
                    // so for a HideGeomImpl the caller keeps that subclass instance. Any other
                    // result is wrapped by returnObject and cast.
                    return ret==internal?LocalSelectionImpl.this:
                        (LocalSelection)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

}
