/*
 * Gives permission-checked read and write access to an information entity's title and body. Each
 * getter returns the delegate's string unchanged. Each setter calls the delegate inside
 * AccessController.doPrivileged and returns this wrapper when the delegate returns itself;
 * otherwise it returns the object that ExternalUtil.returnObject produces.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Information;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link Information}
 */
public class InformationImpl extends ModelEntityImpl implements Information {
    /**
     * Points at the same object as the one given to ModelEntityImpl, typed as Information for the
     * title and body calls.
     */
    private com.zentaria.model.dbimodel.Information internal;
    protected InformationImpl(com.zentaria.model.dbimodel.Information internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public String body() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                @Override public String run() {
                    return internal.body();
                }
            }
        );
    }

    @Override
    public Information body(final String body) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<Information>() {
                @Override public Information run() {
                    com.zentaria.model.dbimodel.Information ret = internal.body(body);
                    // If the delegate returns itself, body("x").title("y") keeps acting on this
                    // wrapper; a different object is wrapped by returnObject and cast.
                    return ret==internal?InformationImpl.this:
                        (Information)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

    @Override
    public String title() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                @Override public String run() {
                    return internal.title();
                }
            }
        );
    }

    @Override
    public Information title(final String title) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<Information>() {
                @Override public Information run() {
                    com.zentaria.model.dbimodel.Information ret = internal.title(title);
                    // Same identity rule as the body setter: ret==internal gives back this
                    // wrapper, and any other result is wrapped.
                    return ret==internal?InformationImpl.this:
                        (Information)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

}
