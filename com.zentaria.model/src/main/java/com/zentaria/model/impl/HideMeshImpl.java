/*
 * Extends the HideGeom wrapper with a permission-checked mesh getter and a fluent mesh setter. It
 * keeps its own HideMesh-typed reference to the delegate, which is the same object the superclass
 * stores. Because of this, inherited mesh-control methods still find ret==internal and return this
 * HideMeshImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideMesh;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link HideMesh}
 */
public class HideMeshImpl extends HideGeomImpl implements HideMesh {
    /**
     * Shadows nothing visible to the superclass; both private fields point at the one delegate
     * passed to the constructor.
     */
    private com.zentaria.model.dbimodel.HideMesh internal;
    protected HideMeshImpl(com.zentaria.model.dbimodel.HideMesh internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public String mesh() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                @Override public String run() {
                    return internal.mesh();
                }
            }
        );
    }

    @Override
    public HideMesh mesh(final String mesh) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<HideMesh>() {
                @Override public HideMesh run() {
                    com.zentaria.model.dbimodel.HideMesh ret = internal.mesh(mesh);
                    // When the delegate returns itself, this wrapper is returned, so a fluent
                    // chain keeps its HideMesh type; any other result is wrapped by returnObject
                    // and cast.
                    return ret==internal?HideMeshImpl.this:
                        (HideMesh)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

}
