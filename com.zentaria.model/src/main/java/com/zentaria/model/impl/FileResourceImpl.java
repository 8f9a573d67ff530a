/*
 * Exposes a dbimodel FileResource's archive and resource strings through the public FileResource
 * interface as getter/setter pairs. Each method checks MODEL_PERMISSION before forwarding inside
 * doPrivileged. The setters return void, so no result needs wrapping and ExternalUtil is not used.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FileResource;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class FileResourceImpl extends ModelEntityImpl implements FileResource {
    
    private com.zentaria.model.dbimodel.FileResource internal;
    
    protected FileResourceImpl(com.zentaria.model.dbimodel.FileResource internal) {     
        super(internal);
        this.internal = internal;    
    }

    public String archive() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.archive();
            }
        });
    }

    /**
     * The action returns null because PrivilegedAction needs a return value; value is passed to
     * the wrapped resource as given.
     */
    public void archive(final String value) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                internal.archive(value);
                return null;
            }
        });
    }

    public String resource() {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            @Override
            public String run() {
                return internal.resource();
            }
        });
    }

    /**
     * Same steps as archive(String), applied to the resource string.
     */
    public void resource(final String value) {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
         AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                internal.resource(value);
                return null;
            }
        });
    }
    
}
