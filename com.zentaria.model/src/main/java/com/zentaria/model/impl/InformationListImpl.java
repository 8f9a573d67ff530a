/*
 * Adds a permission-checked move on top of the list behavior from GenericModelEntityListImpl. It
 * keeps its own InformationList-typed reference to the delegate for that call.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Information;
import com.zentaria.model.InformationList;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Implementation of {@link InformationList}
 */
public class InformationListImpl extends GenericModelEntityListImpl<Information, com.zentaria.model.dbimodel.Information> implements InformationList {
    private com.zentaria.model.dbimodel.InformationList internal;
    protected InformationListImpl(com.zentaria.model.dbimodel.InformationList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public void move(final String mname, final int pos) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        AccessController.doPrivileged(
            new PrivilegedAction<Object>() {
                @Override public Object run() {
                    // The name and position go to the delegate unchanged; run() returns null
                    // because move has no result.
                    internal.move(mname, pos);
                    return null;
                }
            }
        );
    }

}
