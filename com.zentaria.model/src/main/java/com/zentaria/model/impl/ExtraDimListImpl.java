/*
 * Wraps a dbimodel ExtraDimList as the public ExtraDimList, with PropFeatureListImpl typed to
 * ExtraDimFeature on both the public and the dbimodel side. It adds creation and reordering by
 * tag, each checked against MODEL_PERMISSION and run under doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ExtraDimFeature;
import com.zentaria.model.ExtraDimList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExtraDimListImpl extends PropFeatureListImpl<ExtraDimFeature, com.zentaria.model.dbimodel.ExtraDimFeature>  implements ExtraDimList {
    
    private com.zentaria.model.dbimodel.ExtraDimList internal;
    
    protected ExtraDimListImpl(com.zentaria.model.dbimodel.ExtraDimList internal) {     
        super(internal);
        this.internal = internal;    
    }

    /**
     * The new feature from internal.create is passed through ExternalUtil.returnObject and cast to
     * ExtraDimFeature; tag and type go through unchanged.
     */
    @Override
    public ExtraDimFeature create(final java.lang.String tag, final java.lang.String type) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExtraDimFeature>() {
            @Override
            public ExtraDimFeature run() {
                return (ExtraDimFeature) ExternalUtil.returnObject(internal.create(tag, type), false);
            }
        });
    }

    /**
     * There is no result to pass on: the action returns null only because PrivilegedAction needs a
     * value, and the range of position is left to the wrapped list.
     */
    public void move(final java.lang.String tag, final int position) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                internal.move(tag, position);
                return null;
            }
        });
    }
    
}
