/*
 * Wraps a dbimodel ExtraDimFeature for the public ExtraDimFeature interface and adds only a
 * selection lookup on top of PropFeatureImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ExtraDimFeature;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExtraDimFeatureImpl extends PropFeatureImpl implements ExtraDimFeature {
    
    private com.zentaria.model.dbimodel.ExtraDimFeature internal;
    
    protected ExtraDimFeatureImpl(com.zentaria.model.dbimodel.ExtraDimFeature internal) {     
        super(internal);
        this.internal = internal;    
    }

  
    /**
     * Checks MODEL_PERMISSION, then in a privileged block fetches the selection for tag and passes
     * it through ExternalUtil.returnObject as a LocalSelection; there is no identity check, since
     * the result is of another type.
     */
    @Override
    public LocalSelection selection(final String tag) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<LocalSelection>() {
            @Override
            public LocalSelection run() {
                return (LocalSelection) ExternalUtil.returnObject(internal.selection(tag), false);
            }
        });
    }
    
    
}
