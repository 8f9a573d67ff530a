/*
 * Wraps a database-model frame list so that API callers can create frames in it. The call is gated
 * by the API permission check, then run under AccessController.doPrivileged. The new frame is
 * returned through ExternalUtil.returnObject as a public Frame.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Frame;
import com.zentaria.model.FrameList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Actual implementation of the Model object interface.
 * 
 * 
 */
public class FrameListImpl extends
        ModelEntityListImpl<Frame, com.zentaria.model.dbimodel.Frame>
        implements FrameList {

    /**
     * The same object as the superclass holds, typed as the concrete frame list so that
     * create(tag, type) can be called directly.
     */
    private com.zentaria.model.dbimodel.FrameList internal;

    protected FrameListImpl(com.zentaria.model.dbimodel.FrameList internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * The permission check runs in the caller's context before elevation. The created
     * database-model frame is converted and cast to Frame before it is returned.
     */
    public Frame create(final String tag, final String type) {
        CsPermission.checkAccess(CsPermission.API_PERMISSION);
        return AccessController
                .doPrivileged(new PrivilegedAction<Frame>() {

                    public Frame run() {
                        return (Frame) ExternalUtil.returnObject(internal
                                        .create(tag, type),
                                false);
                    }
                });
    }

}
