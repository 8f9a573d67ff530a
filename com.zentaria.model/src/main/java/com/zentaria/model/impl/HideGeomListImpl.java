/*
 * Wraps a database-model HideGeom list and adds permission-checked creation and reordering on top
 * of the list behavior that ModelEntityListImpl supplies. Both methods check the API permission in
 * the caller's context and then call the delegate list inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link HideGeomList}
 */
public class HideGeomListImpl extends ModelEntityListImpl<HideGeom, com.zentaria.model.dbimodel.HideGeom> implements HideGeomList {
    private com.zentaria.model.dbimodel.HideGeomList internal;
    protected HideGeomListImpl(com.zentaria.model.dbimodel.HideGeomList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public HideGeom create(final String type) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<HideGeom>() {
                @Override public HideGeom run() {
                    // The new entry from the delegate is passed through ExternalUtil.returnObject
                    // and cast to the public HideGeom type before it is returned.
                    return (HideGeom)ExternalUtil.returnObject(internal.create(type), false);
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
                    // The move has no result, so run() yields null and the value doPrivileged
                    // returns is ignored.
                    internal.move(geom, mgeom);
                    return null;
                }
            }
        );
    }

}
