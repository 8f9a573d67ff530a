/*
 * Adds permission-checked access to an init entity's selection on top of ExpressionEntityImpl. The
 * delegate's selection is passed through ExternalUtil.returnObject and cast to XDLocalSelection.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Init;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link Init}
 */
public class InitImpl extends ExpressionEntityImpl implements Init {
    private com.zentaria.model.dbimodel.Init internal;
    protected InitImpl(com.zentaria.model.dbimodel.Init internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public XDLocalSelection selection() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return AccessController.doPrivileged(
            new PrivilegedAction<XDLocalSelection>() {
                @Override public XDLocalSelection run() {
                    // The cast assumes returnObject yields an XDLocalSelection for whatever the
                    // delegate's selection() returns.
                    return (XDLocalSelection)ExternalUtil.returnObject(internal.selection(), false);
                }
            }
        );
    }

}
