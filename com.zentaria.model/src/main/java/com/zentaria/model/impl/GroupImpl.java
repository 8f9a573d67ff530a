/*
 * Wraps an internal Group as the external Group and forwards reads and updates of its identifier
 * and parameter name, plus a read of its type. Each call checks MODEL_ACCESS, then runs the
 * forwarded call inside AccessController.doPrivileged. The one-argument calls return this wrapper
 * when the internal call returns its own receiver, and otherwise convert the result with
 * ExternalUtil.returnObject. Getters return the internal string unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Group;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GroupImpl extends ModelEntityImpl implements Group
{
    /**
     * The same object given to ModelEntityImpl, kept with its Group type so the forwarding calls
     * need no cast and returned objects can be compared to it by identity.
     */
    private com.zentaria.model.dbimodel.Group internal;

    protected GroupImpl(com.zentaria.model.dbimodel.Group internal) {
        super(internal);
        this.internal = internal;
    }

    @Deprecated
    public String identifier() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String execute() { return internal.identifier(); }

            @Override
            public String run() {
                return execute();
            }
        });
    }

    @Deprecated
    public Group identifier(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (Group)AccessController.doPrivileged(new PrivilegedAction()
        {
            public Group execute() {
                com.zentaria.model.dbimodel.Group __result = internal.identifier(sFinal);
                // For example, g.identifier("x") returns g itself whenever the internal
                // identifier(String) returns its own receiver, so chained calls stay on one
                // wrapper.
                return __result == internal ? GroupImpl.this : (Group)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public String paramName() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String execute() { return internal.paramName(); }

            @Override
            public String run() {
                return execute();
            }
        });
    }

    /**
     * Not deprecated, but it follows the same identity mapping as identifier(String): the result
     * is either this wrapper or a converted object.
     */
    public Group paramName(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (Group)AccessController.doPrivileged(new PrivilegedAction()
        {
            public Group execute() {
                com.zentaria.model.dbimodel.Group __result = internal.paramName(sFinal);
                return __result == internal ? GroupImpl.this : (Group)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Read-only here; this class has no type(String) counterpart.
     */
    public String type() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String execute() { return internal.type(); }

            @Override
            public String run() {
                return execute();
            }
        });
    }
}
