/*
 * Extends the mesh feature wrapper with the depth of a problem tree and indexed access to
 * problems. Both methods check the API permission and call the internal object inside
 * AccessController.doPrivileged, and get reuses this wrapper when the internal call returns the
 * wrapped problem itself.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshProblemFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class
MeshProblemFeatureImpl
        extends MeshFeatureImpl
        implements
        MeshProblemFeature {

    /**
     * The same object passed up through MeshFeatureImpl, kept with the problem type so depth and
     * get need no cast.
     */
    private com.zentaria.model.dbimodel.MeshProblemFeature internal;

    protected
    MeshProblemFeatureImpl(
            com.zentaria.model.dbimodel.MeshProblemFeature internal ) {
        super( internal );
        this.internal = internal;
    }

    /**
     * Returns depth of meshing problem tree.
     *
     * @return depth of meshing problem tree
     */
    @Deprecated
    public int
    depth() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        // The typed invoke returns an Integer, which is cast back from Object and unboxed with
        // intValue; a null from invoke would make the unboxing throw NullPointerException.
        return ( ( Integer )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public Integer
                    invoke() {
                        return internal.depth();
                    }
                } ) ).intValue();
    }

    /**
     * Returns a meshing problem by index.
     *
     * @param index - index of the problem
     * @return Meshing problem
     */
    @Deprecated
    public MeshProblemFeature
    get(
            final int index ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshProblemFeature )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshProblemFeature
                    invoke() {
                        com.zentaria.model.dbimodel.MeshProblemFeature ret =
                                internal.get( index );
                        // If indexing returns the wrapped problem itself, this wrapper is
                        // returned; any other problem is converted by ExternalUtil. The index is
                        // forwarded unchecked, so range rules are those of the internal get.
                        if ( ret == internal ) {
                            return MeshProblemFeatureImpl.this;
                        }
                        return ( ( MeshProblemFeature )
                                ExternalUtil.returnObject(
                                        ret, false ) );
                    }
                } ) );
    }
}
