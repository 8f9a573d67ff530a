/*
 * Exposes a history entity's clear, enable, disable and completion-flag operations behind the API
 * permission check. Each method checks the permission in the caller's context and then calls the
 * delegate method of the same name inside AccessController.doPrivileged. The void methods return
 * null from their actions and ignore what doPrivileged returns. The wrapper keeps no state of its
 * own besides the delegate reference.
 */
package com.zentaria.model.impl;

import com.zentaria.model.History;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link History}
 */
public class HistoryImpl extends ModelEntityImpl implements History {
    /**
     * Also passed to ModelEntityImpl; this copy keeps the History type so the history-specific
     * calls need no cast.
     */
    private com.zentaria.model.dbimodel.History internal;
    protected HistoryImpl(com.zentaria.model.dbimodel.History internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public void clear() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    internal.clear();
                    return null;
                }
            }
        );
    }

    @Override
    public void complete(final boolean mcomplete) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    // The flag is forwarded unchanged. isComplete reads it back from the delegate,
                    // since this wrapper caches nothing.
                    internal.complete(mcomplete);
                    return null;
                }
            }
        );
    }

    @Override
    public void disable() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    internal.disable();
                    return null;
                }
            }
        );
    }

    @Override
    public void enable() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    internal.enable();
                    return null;
                }
            }
        );
    }

    @Override
    public boolean isComplete() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<Boolean>() {
                @Override public Boolean run() {
                    // The delegate's answer is boxed into the Boolean the action must return, then
                    // unboxed again when isComplete returns a primitive boolean.
                    return internal.isComplete();
                }
            }
        );
    }

}
