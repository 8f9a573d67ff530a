/*
 * Exposes the STL format setting of an internal mesh export object through the public API. Both
 * accessors first check the API permission and then read or write the wrapped object inside
 * AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshExport;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class
MeshExportImpl
        extends PropFeatureImpl
        implements
        MeshExport {

    /**
     * The same object handed to the superclass, kept with its narrower type so the STL calls need
     * no cast.
     */
    private com.zentaria.model.dbimodel.MeshExport internal;

    protected
    MeshExportImpl(
            com.zentaria.model.dbimodel.MeshExport internal ) {
        super( internal );
        this.internal = internal;
    }

    /**
     * Returns the selected STL file format.
     *
     * @return STL file format
     */
    @Deprecated
    public String
    getSTLFormat() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( String )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        // The raw PrivilegedAction's run must return Object, so it delegates to
                        // invoke, which carries the String type; the outer cast restores that type
                        // for the caller.
                        return invoke();
                    }

                    public String
                    invoke() {
                        return internal.getSTLFormat();
                    }
                } ) );
    }

    /**
     * Sets the STL file format.
     *
     * @param format - STL file format
     */
    @Deprecated
    public void
    setSTLFormat(
            final String format ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                internal.setSTLFormat( format );
                // The raw action has to yield an Object, so null is returned; the setter ignores
                // doPrivileged's result.
                return ( null );
            }
        } );
    }
}
