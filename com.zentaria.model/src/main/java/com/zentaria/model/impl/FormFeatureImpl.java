/*
 * Wraps a dbimodel FormFeature for the public FormFeature interface and adds one update call to
 * PropFeatureImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FormFeature;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class FormFeatureImpl extends PropFeatureImpl implements FormFeature {
    
    private com.zentaria.model.dbimodel.FormFeature internal;
    
    protected FormFeatureImpl(com.zentaria.model.dbimodel.FormFeature internal) {     
        super(internal);
        this.internal = internal;    
    }

  

    /**
     * Checks MODEL_PERMISSION, then calls internal.update() in a privileged block; the null return
     * only satisfies PrivilegedAction.
     */
    public void update() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                internal.update();
                return null;
            }
        });
    }
    
    
}
