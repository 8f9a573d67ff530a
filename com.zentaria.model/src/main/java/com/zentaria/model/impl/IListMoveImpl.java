/*
 * Wraps a database-model IListMove without any base class. It offers a permission-checked move and
 * takes its equality, hash code and text from the delegate.
 */
package com.zentaria.model.impl;

import com.zentaria.model.IListMove;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link IListMove}
 */
public class IListMoveImpl implements IListMove {
    /**
     * The wrapper's only state; it is set once in the constructor and is not reassigned by the
     * code shown.
     */
    private com.zentaria.model.dbimodel.IListMove internal;
    protected IListMoveImpl(com.zentaria.model.dbimodel.IListMove internal) {
        this.internal = internal;
    }

    @Override
    public void move(final String tag, final int pos) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    internal.move(tag, pos);
                    return null;
                }
            }
        );
    }

    @Override
    public boolean equals(Object obj) {
        // The test and the cast are both on this class; any other IListMove implementation
        // gives false.
        if (obj instanceof IListMoveImpl) {
            return internal.equals(((IListMoveImpl)obj).internal);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Delegates just as equals does, so two wrappers around equal delegates give equal hash
        // codes.
        return internal.hashCode();
    }

    @Override
    public String toString() {
        // Unlike move, this has no permission check and no privileged block.
        return internal.toString();
    }
}
