package com.zentaria.model.impl;

import com.zentaria.model.MeshList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Public wrapper for the list of mesh sequences; all calls go through a permission check and a
 * privileged block.
 */
public class
MeshListImpl
        extends ModelEntityListImpl<MeshSequence, com.zentaria.model.dbimodel.MeshSequence>
        implements
        MeshList {

    private com.zentaria.model.dbimodel.MeshList internal;

    protected
    MeshListImpl(
            com.zentaria.model.dbimodel.MeshList internal ) {
        super( internal );
        this.internal = internal;
    }

    /**
     * Clears all generated mesh data.
     */
    public void
    clearMeshes() {
        // Without this check, clearing generated meshes would run with the wrapper's privileges
        // instead of the caller's.
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                internal.clearMeshes();
                return ( null );
            }
        } );
    }

    /**
     * Creates a new mesh node in the list.
     *
     * @param tag - Tag of the new mesh
     * @param type - Family type of mesh
     * @return new mesh
     */
    public MeshSequence
    create(
            final String tag,
            final String type ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshSequence )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshSequence
                    invoke() {
                        // The created sequence is returned as its public wrapper, not as the
                        // internal object.
                        return ( ( MeshSequence ) ExternalUtil.returnObject(
                                internal.create( tag,
                                        type ), false ) );
                    }
                } ) );
    }

    /**
     * Runs all meshes.
     */
    public void
    run() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        // The outer run() is the API method; the inner run() belongs to the PrivilegedAction and
        // calls the internal list.
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                internal.run();
                return ( null );
            }
        } );
    }

    /**
     * Changes the position of a mesh in the list.
     *
     * @param tag - Tag of the mesh
     * @param index - Position in the list
     */
    public void
    move(
            final String tag,
            final int index ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                // The index is passed through unchanged, with no local validation.
                internal.move( tag,
                        index );
                return ( null );
            }
        } );
    }

  /**
   * The two-argument create, then the new sequence is put in the component by.
   */
  public MeshSequence create(final String tag, final String geomTag, final String by) {
    MeshSequence seq = create(tag, geomTag);
    seq.model(by);
    return seq;
  }
}
