/*
 * Adds the names of errors and warnings to the mesh feature list wrapper. Each method checks the
 * API permission, then reads the internal problem list inside AccessController.doPrivileged and
 * returns its string array unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshProblemFeatureList;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class
MeshProblemFeatureListImpl
        extends MeshFeatureListImpl
        implements
        MeshProblemFeatureList {

    /**
     * The object given to MeshFeatureListImpl, held with the problem list type so errorNames and
     * warningNames need no cast.
     */
    private com.zentaria.model.dbimodel.MeshProblemFeatureList
            internal;

    protected
    MeshProblemFeatureListImpl(
            com.zentaria.model.dbimodel.MeshProblemFeatureList internal ) {
        super( internal );
        this.internal = internal;
    }

    /**
     * Returns the names of the errors.
     *
     * @return list of names of errors
     */
    @Deprecated
    public String[]
    errorNames() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( String[] )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        // run delegates to invoke so the array type is kept inside; the outer cast
                        // restores it from Object.
                        return invoke();
                    }

                    public String[]
                    invoke() {
                        // Names are plain strings, so they skip ExternalUtil conversion and the
                        // internal array reaches the caller directly.
                        return internal.errorNames();
                    }
                } ) );
    }

    /**
     * Returns the names of the warnings.
     *
     * @return list of names of warnings
     */
    @Deprecated
    public String[]
    warningNames() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( String[] )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public String[]
                    invoke() {
                        return internal.warningNames();
                    }
                } ) );
    }
}
