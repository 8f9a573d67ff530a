/*
 * Wraps a database-model list of frame features so that API callers can create new features in it.
 * The call is gated by the API permission check, then run under AccessController.doPrivileged. The
 * created feature is returned as a public FrameFeature through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FrameFeature;
import com.zentaria.model.FrameFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Actual implementation of the Model object interface.
 *
 * 
 */
public class FrameFeatureListImpl extends
        ModelEntityListImpl<FrameFeature, com.zentaria.model.dbimodel.FrameFeature>
        implements FrameFeatureList {

    /**
     * Kept alongside the superclass's copy with its concrete list type, so that create(tag, type)
     * is available without a cast.
     */
    private com.zentaria.model.dbimodel.FrameFeatureList internal;

    protected FrameFeatureListImpl(
            com.zentaria.model.dbimodel.FrameFeatureList internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * The permission check happens before elevation. The wrapped list's create result is then
     * converted and cast, so the caller never receives the database-model object itself.
     */
    public FrameFeature create(final String tag, final String type) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<FrameFeature>() {

                    public FrameFeature run() {
                        return (FrameFeature) ExternalUtil
                                .returnObject(internal.create(tag, type),
                                        false);
                    }
                });
    }

}
