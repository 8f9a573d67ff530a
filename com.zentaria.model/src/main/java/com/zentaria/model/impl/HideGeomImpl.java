/*
 * Wraps a database-model HideGeom so that callers of the public HideGeom API reach it only through
 * a permission check followed by a privileged call. Each method first calls
 * CsPermission.checkPermission outside any privileged block. It then makes the delegate call
 * inside AccessController.doPrivileged, so access checks made during that call stop their stack
 * walk at this class. If the delegate of a mesh-control edit returns itself, this same wrapper is
 * returned; otherwise the result goes to ExternalUtil.returnObject. image() passes its result
 * through returnObject in every case.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideGeom;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link HideGeom}
 */
public class HideGeomImpl extends LocalSelectionImpl implements HideGeom {
    /**
     * Same object that was handed to the superclass constructor, kept here with its HideGeom type
     * so the mesh-control calls need no cast.
     */
    private com.zentaria.model.dbimodel.HideGeom internal;
    protected HideGeomImpl(com.zentaria.model.dbimodel.HideGeom internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public HideGeom addMeshControl(int... meshControl) {
        // Runs before doPrivileged and outside it, so it sees the caller's own context rather than
        // this class's privileges.
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        // Holds the same array as the varargs parameter, not a copy, so the delegate receives the
        // caller's own array.
        final int[] meshControl_copy = meshControl;
        return AccessController.doPrivileged(
            new PrivilegedAction<HideGeom>() {
                @Override public HideGeom run() {
                    com.zentaria.model.dbimodel.HideGeom ret = internal.addMeshControl(meshControl_copy);
                    // Identity test. If the delegate returns itself for chaining, this maps back
                    // to this wrapper, so a chain of calls keeps one wrapper. Any other object is
                    // wrapped through ExternalUtil.returnObject and cast to HideGeom.
                    return ret==internal?HideGeomImpl.this:
                        (HideGeom)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

    /**
     * Looks up entities by the control number alone; the overload below also passes a geometry
     * name to the delegate.
     */
    public int[] meshControlEntities(final int meshControl) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<int[]>() {
                @Override public int[] run() {
                    return internal.meshControlEntities(meshControl);
                }
            }
        );
    }

    @Override
    public int[] meshControlEntities(final String geom, final int meshControl) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<int[]>() {
                @Override public int[] run() {
                    return internal.meshControlEntities(geom, meshControl);
                }
            }
        );
    }

    @Override
    public HideGeom removeMeshControl(int... meshControl) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        final int[] meshControl_copy = meshControl;
        return AccessController.doPrivileged(
            new PrivilegedAction<HideGeom>() {
                @Override public HideGeom run() {
                    com.zentaria.model.dbimodel.HideGeom ret = internal.removeMeshControl(meshControl_copy);
                    return ret==internal?HideGeomImpl.this:
                        (HideGeom)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

    @Override
    public HideGeom setMeshControl(int... meshControl) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        final int[] meshControl_copy = meshControl;
        return AccessController.doPrivileged(
            new PrivilegedAction<HideGeom>() {
                @Override public HideGeom run() {
                    com.zentaria.model.dbimodel.HideGeom ret = internal.setMeshControl(meshControl_copy);
                    return ret==internal?HideGeomImpl.this:
                        (HideGeom)ExternalUtil.returnObject(ret, false);
                }
            }
        );
    }

    @Override
    public ModelEntityImage image() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<ModelEntityImage>() {
                @Override public ModelEntityImage run() {
                    // The delegate's image is never returned as is; it is passed through
                    // returnObject and cast to ModelEntityImage.
                    return (ModelEntityImage)ExternalUtil.returnObject(internal.image(), false);
                }
            }
        );
    }

}
