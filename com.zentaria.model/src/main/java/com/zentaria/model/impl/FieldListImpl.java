/*
 * Adapts a dbimodel FieldList to the public FieldList on top of ModelEntityListImpl and adds only
 * the creation of new fields.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Field;
import com.zentaria.model.FieldList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class FieldListImpl extends ModelEntityListImpl<Field, com.zentaria.model.dbimodel.Field> implements FieldList {
    
    private com.zentaria.model.dbimodel.FieldList internal;

    protected FieldListImpl(com.zentaria.model.dbimodel.FieldList internal) {
        super(internal);
        this.internal = internal;    
    }
    
    /**
     * Checks MODEL_PERMISSION, then creates the field in a privileged block and returns the
     * ExternalUtil.returnObject result cast to Field; tag and type pass through unchanged.
     */
    public Field create(final java.lang.String tag, final java.lang.String type) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
            @Override
            public Field run() {
                
                return (Field) ExternalUtil.returnObject(internal.create(tag, type), false);
                
            }
        });
    }
}
