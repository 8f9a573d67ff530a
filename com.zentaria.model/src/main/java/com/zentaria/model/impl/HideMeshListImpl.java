/*
 * Wraps a database-model HideMesh list and adds permission-checked creation and reordering on top
 * of the list behavior that ModelEntityListImpl supplies. Both methods check the API permission in
 * the caller's context and then call the delegate list inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link HideMeshList}
 */
public class HideMeshListImpl extends ModelEntityListImpl<HideMesh, com.zentaria.model.dbimodel.HideMesh> implements HideMeshList {
    private com.zentaria.model.dbimodel.HideMeshList internal;
    protected HideMeshListImpl(com.zentaria.model.dbimodel.HideMeshList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public HideMesh create(final String type) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<HideMesh>() {
                @Override public HideMesh run() {
                    // The created entry is passed through ExternalUtil.returnObject and cast to
                    // the public HideMesh type, not returned as the database-model object.
                    return (HideMesh)ExternalUtil.returnObject(internal.create(type), false);
                }
            }
        );
    }

    @Override
    public void move(final String geom, final int mgeom) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    // Nothing to return, so run() yields null and the value doPrivileged returns
                    // is dropped.
                    internal.move(geom, mgeom);
                    return null;
                }
            }
        );
    }

}
