package com.zentaria.model.impl;

import com.zentaria.model.MeshFeature;
import com.zentaria.model.MeshFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Public wrapper for a list of mesh features; the generic arguments pair each public feature type
 * with its internal counterpart.
 */
public class
MeshFeatureListImpl
        extends PropFeatureListImpl<MeshFeature, com.zentaria.model.dbimodel.MeshFeature>
        implements
        MeshFeatureList {

    /**
     * Typed reference to the same internal list, used for mesh-specific operations such as move
     * and problemNames.
     */
    private com.zentaria.model.dbimodel.MeshFeatureList
            internal;

    protected
    MeshFeatureListImpl(
            com.zentaria.model.dbimodel.MeshFeatureList internal ) {
        super( internal );
        this.internal = internal;
    }

    /**
     * Creates a feature in this list.
     *
     * @param tag - Tag of the feature
     * @param type - Type of feature
     * @return the new feature
     */
    @Override
    public MeshFeature
    create(
            final String tag,
            final String type ) {
        // Checked in the caller's context, before privileges are raised.
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshFeature )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshFeature
                    invoke() {
                        // A new feature always comes back as a wrapper, so callers never hold the
                        // internal object.
                        return ( ( MeshFeature ) ExternalUtil.returnObject(
                                internal.create( tag,
                                        type ), false ) );
                    }
                } ) );
    }

    /**
     * Returns the names of the mesh problems.
     *
     * @return list of names of problems
     */
    @Deprecated
    public String[]
    problemNames() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( String[] )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public String[]
                    invoke() {
                        return internal.problemNames();
                    }
                } ) );
    }

    /**
     * Changes the position of a feature in the list.
     *
     * @param tag - Tag of the feature
     * @param index - Position in the list
     */
    public void
    move(
            final String tag,
            final int index ) {
        // Permission is required even for reordering, as for every other mutation here.
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                // The tag and index are passed unchanged; this wrapper does no range checking of
                // its own.
                internal.move( tag,
                        index );
                return ( null );
            }
        } );
    }
}
