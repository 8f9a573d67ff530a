/*
 * Wraps an internal mesh selection for the public API, adding the Remaining state and the tag of
 * the mesh selection in use. Every method checks the API permission and then calls the internal
 * selection inside AccessController.doPrivileged. The tag setter returns this wrapper when the
 * internal setter returns the wrapped object, so calls can be chained on one API object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class
MeshSelectionImpl
        extends LocalSelectionImpl
        implements
        MeshSelection {

    /**
     * The object given to LocalSelectionImpl, kept with the mesh selection type for the methods
     * below.
     */
    private com.zentaria.model.dbimodel.MeshSelection internal;

    protected
    MeshSelectionImpl(
            com.zentaria.model.dbimodel.MeshSelection internal ) {
        super( internal );
        this.internal = internal;
    }

    /**
     * Returns true if the selection is Remaining.
     *
     * @return If true, the selection is Remaining
     */
    public boolean
    isRemaining() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        // invoke returns a Boolean that is cast back from Object and unboxed with booleanValue; a
        // null would make the unboxing throw NullPointerException.
        return ( ( Boolean )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public Boolean
                    invoke() {
                        return internal.isRemaining();
                    }
                } ) ).booleanValue();
    }

    /**
     * Returns the used mesh selection.
     *
     * @return Selection tag
     */
    public String
    mesh() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( String )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public String
                    invoke() {
                        // The tag string is returned directly; it is not a model object, so no
                        // ExternalUtil conversion applies.
                        return internal.mesh();
                    }
                } ) );
    }

    /**
     * Sets the used mesh selection.
     *
     * @param tag - Selection tag
     * @return the mesh selection
     */
    public MeshSelection
    mesh(
            final String tag ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshSelection )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshSelection
                    invoke() {
                        com.zentaria.model.dbimodel.MeshSelection ret =
                                internal.mesh( tag );
                        // An internal setter that returns its own object yields this wrapper,
                        // keeping chained calls on one API object; any other result is converted
                        // by ExternalUtil.
                        if ( ret == internal ) {
                            return MeshSelectionImpl.this;
                        }
                        return ( ( MeshSelection )
                                ExternalUtil.returnObject(
                                        ret, false ) );
                    }
                } ) );
    }

    /**
     * Sets this selection to Remaining.
     */
    public void
    remaining() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                // The action returns null only to satisfy the raw interface; remaining yields
                // nothing to the caller.
                internal.remaining();
                return ( null );
            }
        } );
    }
}
