/*
 * Wraps an internal mesh feature for the public API, forwarding creation, expansion, import, and
 * the lookup of child features, problems, selections and the image entity. Each public method
 * checks the API permission before entering AccessController.doPrivileged, so that check is not
 * covered by the privileges asserted for the internal call. Internal results that are model
 * objects are converted to API objects through ExternalUtil.returnObject. Where the internal call
 * can hand back the wrapped object itself, this wrapper is returned instead of a second one.
 * Unchecked exceptions thrown by the internal object pass through doPrivileged to the caller
 * unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.MeshFeature;
import com.zentaria.model.MeshFeatureList;
import com.zentaria.model.MeshProblemFeature;
import com.zentaria.model.MeshProblemFeatureList;
import com.zentaria.model.MeshSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class
MeshFeatureImpl
        extends GeomMeshFeatureImpl
        implements
        MeshFeature, UnavailableApiMembers.MeshFeatureUnavailable {

    /**
     * The object given to the superclass, held with its mesh feature type so the mesh-specific
     * calls here need no cast.
     */
    private com.zentaria.model.dbimodel.MeshFeature internal;

    protected
    MeshFeatureImpl(
            com.zentaria.model.dbimodel.MeshFeature internal ) {
        // Both the superclass and this field refer to one internal object, so state changed
        // through either path is seen by the other.
        super( internal );
        this.internal = internal;
    }

    /**
     * Creates a feature.
     * <p/>
     * Creates a new feature with the given tag and type.
     *
     * @param tag - Tag of the new feature
     * @param type - Type of feature
     * @return feature
     */
    public MeshFeature
    create(
            final String tag,
            final String type ) {
        // The permission check runs before the privileged block, and only the internal call runs
        // under the asserted privileges.
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshFeature )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        // The raw action's run can only return Object; invoke gives the typed
                        // result, and the outer cast converts it back.
                        return invoke();
                    }

                    public MeshFeature
                    invoke() {
                        com.zentaria.model.dbimodel.MeshFeature ret =
                                internal.create( tag, type );
                        // When the internal create returns the wrapped object itself, the existing
                        // wrapper is returned, so the caller gets the same API object and no
                        // duplicate wrapper is made around one internal instance.
                        if ( ret == internal ) {
                            return MeshFeatureImpl.this;
                        }
                        // Any other result, a newly created internal feature, is turned into its
                        // API form by ExternalUtil.
                        return ( ( MeshFeature )
                                ExternalUtil.returnObject( ret, false ) );
                    }
                } ) );
    }

    /**
     * Expands the features of the mesh.
     */
    public void
    expand() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                // The action returns null only because the raw interface needs an Object; expand
                // itself yields nothing.
                internal.expand();
                return ( null );
            }
        } );
    }

    /**
     * Returns a data list of the features in a mesh.
     *
     * @return List of features
     */
    public MeshFeatureList
    feature() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshFeatureList )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshFeatureList
                    invoke() {
                        // The internal list is converted by ExternalUtil and cast to the API list
                        // type; the cast fails at run time if the converted object is not a
                        // MeshFeatureList.
                        return ( ( MeshFeatureList ) ExternalUtil.returnObject(
                                internal.feature(), false ) );
                    }
                } ) );
    }

    /**
     * Returns a single feature.
     *
     * @param tag - Tag of the feature
     * @return Feature
     */
    public MeshFeature
    feature(
            final String tag ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshFeature )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshFeature
                    invoke() {
                        com.zentaria.model.dbimodel.MeshFeature ret =
                                internal.feature( tag );
                        // A lookup that resolves to this feature itself reuses the current
                        // wrapper, the same identity rule create uses.
                        if ( ret == internal ) {
                            return MeshFeatureImpl.this;
                        }
                        return ( ( MeshFeature )
                                ExternalUtil.returnObject( ret, false ) );
                    }
                } ) );
    }

    /**
     * Imports data from an external source for the feature.
     */
    @Override
    public void
    importData() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object
            run() {
                // Import work is done by the internal object under the privileges asserted here;
                // this method adds nothing beyond the check.
                internal.importData();
                return ( null );
            }
        } );
    }

    /**
     * Returns the output selections.
     *
     * @return Selections
     */
    public String[]
    outputSelection() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( String[] )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public String[]
                    invoke() {
                        // The array from the internal object is returned as is, with no
                        // ExternalUtil conversion, since its elements are plain strings.
                        return internal.outputSelection();
                    }
                } ) );
    }

    /**
     * Returns the list of mesh problems.
     *
     * @return List of problems
     */
    public MeshProblemFeatureList
    problem() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshProblemFeatureList )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshProblemFeatureList
                    invoke() {
                        // The problem list is converted to its API form; unlike feature(tag),
                        // there is no identity test because a list is never the wrapped feature.
                        return ( ( MeshProblemFeatureList )
                                ExternalUtil.returnObject(
                                        internal.problem(), false ) );
                    }
                } ) );
    }

    /**
     * Returns a mesh problem by tag.
     *
     * @param tag - Feature tag
     * @return Mesh problem identified by tag
     */
    public MeshProblemFeature
    problem(
            final String tag ) {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshProblemFeature )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshProblemFeature
                    invoke() {
                        // The tag lookup has no identity test, so the result is always passed
                        // through ExternalUtil even if it is the wrapped object.
                        return ( ( MeshProblemFeature )
                                ExternalUtil.returnObject(
                                        internal.problem(
                                                tag ), false ) );
                    }
                } ) );
    }

    /**
     * Returns the mesh selection.
     *
     * @return The mesh selection.
     */
    @Override
    public MeshSelection
    selection() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( MeshSelection )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public MeshSelection
                    invoke() {
                        // The internal selection is converted by ExternalUtil and cast to
                        // MeshSelection, which this method overrides to return.
                        return ( ( MeshSelection ) ExternalUtil.returnObject(
                                internal.selection(), false ) );
                    }
                } ) );
    }

    /**
     * Returns the selection for a tag.
     *
     * @param tag - Selection tag
     * @return The selection.
     */
    @Override
    public MeshSelection
    selection(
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
                        // Forwards the tag unchanged; whatever the internal call does on an
                        // unknown or null tag reaches the caller as is.
                        return ( ( MeshSelection ) ExternalUtil.returnObject(
                                internal.selection(
                                        tag ), false ) );
                    }
                } ) );
    }

    /**
     * Returns the image entity of this feature.
     *
     * @return reference
     */
    public ModelEntityImage
    image() {
        CsPermission.checkPermission( CsPermission.API_PERMISSION );
        return ( ( ModelEntityImage )
                AccessController.doPrivileged( new PrivilegedAction() {
                    public Object
                    run() {
                        return invoke();
                    }

                    public ModelEntityImage
                    invoke() {
                        // The image entity is converted like the other model objects before it
                        // leaves the privileged block.
                        return ( ( ModelEntityImage ) ExternalUtil.returnObject(
                                internal.image(), false ) );
                    }
                } ) );
    }
}
