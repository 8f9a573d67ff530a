/*
 * Component-level view of the multiphysics coupling list. Each create call opens a history-log
 * entry and passes the creation, with a geometry tag, to the shared base list. It then attaches
 * the new coupling to this list's parent model and logs it as the result. Without a geometry tag,
 * the tag of the parent model's current geometry is used; with one, the parent model's geometry
 * for that tag is requested first. Selection-filter caching, reset creation and internal creation
 * throw UnsupportedOperationException here. Cached state is invalidated by changes to geometry,
 * selections, physics or couplings.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbmodel.ComponentListsUtil;
import com.zentaria.model.dbmodel.ModelComponentEntityList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;

public class ComponentMultiphysicsCouplingListDb extends ModelComponentEntityList<MultiphysicsCouplingDb> implements
        ComponentMultiphysicsCouplingList<MultiphysicsCouplingDb> {

    public ComponentMultiphysicsCouplingListDb( final Node node ) {
        super( node );
    }

    @Override
    public MultiphysicsCouplingListDb getBaseList() {
        // Narrows the inherited base list to the coupling list type so create calls can reach its
        // geometry-aware overloads; the cast assumes the base list is a
        // MultiphysicsCouplingListDb.
        return (MultiphysicsCouplingListDb) super.getBaseList();
    }

    @Override
    public void move( String tag, int delta ) {
        // Reordering is handed to the shared component-list helper, which receives this list, the
        // tag and the signed step count.
        ComponentListsUtil.move( this, tag, delta );
    }

    @Override
    public void initializeSelectionFilterCache( final String tag ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearSelectionFilterCache( final String tag ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cacheFilteredDomains( final String tag, final ISelectionFilter.DomainStatusInfo domainStatusInfo ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ISelectionFilter.DomainStatusInfo getFilteredDomains( final String tag ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MultiphysicsCouplingDb create( String tag, String type, int pos ) {
        // The try-with-resources handle opens a history-log entry with the call's arguments, and
        // completeLog records the returned coupling; the handle is closed on every exit path,
        // including an exception.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, tag, type, pos )) {
            // With no explicit geometry, the coupling is bound to the tag of the parent model's
            // current geometry.
            String geomTag = getParentModel().getGeom().getTag();
            MultiphysicsCouplingDb e = getBaseList().create( tag, type, geomTag, pos );
            // The entity comes from the base list, so it is tied to this component's parent model
            // before being logged and returned.
            assignParentModel( e );
            return handle.completeLog( e );
        }
    }

    @Override
    public MultiphysicsCouplingDb create( String tag, String type, String geomTag, int pos ) {
        // The parent model's geometry for geomTag is requested before logging begins, and its
        // return value is not used.
        getParentModel().geom( geomTag );
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, tag, type, geomTag, pos )) {
            MultiphysicsCouplingDb e = getBaseList().create( tag, type, geomTag, pos );
            assignParentModel( e );
            return handle.completeLog( e );
        }
    }

    @Override
    public void createReset( MultiphysicsCouplingList from, ModelInternalUtil.ResetPass pass ) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MultiphysicsCouplingDb create( String tag, String type ) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, tag, type )) {
            String geomTag = getParentModel().getGeom().getTag();
            MultiphysicsCouplingDb e = getBaseList().create( tag, type, geomTag );
            assignParentModel( e );
            return handle.completeLog( e );
        }
    }

    @Override
    public MultiphysicsCouplingDb create( String tag, String type, String geomTag ) {
        getParentModel().geom( geomTag );
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, tag, type, geomTag )) {
            MultiphysicsCouplingDb e = getBaseList().create( tag, type, geomTag );
            assignParentModel( e );
            return handle.completeLog( e );
        }
    }

    @Override
    public MultiphysicsCouplingDb internalCreate( final String tag, final String intType ) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isCacheInvalidated( final ModelEntityDb.StoredComponentChanged changed,
                                              final ModelEntityDb.StoredComponentChanged currentChange ) {
        // The changed argument is ignored; only the entity type of the current change decides. For
        // example, a change on a Physics invalidates the cache, while a change on any type not
        // listed here keeps it.
        return ( currentChange.getEntity() instanceof GeomSequence )
                || ( currentChange.getEntity() instanceof AbstractSelection )
                || ( currentChange.getEntity() instanceof Physics )
                || ( currentChange.getEntity() instanceof MultiphysicsCoupling );
    }

    @Override
    public List<ComponentSyntaxUtil.ComponentListType> getListType() {
        // This list reports exactly one component list type, the multiphysics coupling type.
        return Arrays.asList( ComponentSyntaxUtil.ComponentListType.MultiphysicsCoupling );
    }

    @Override
    public String[][] insert( final String tag, final String[] prop, final String... baseListTag ) {
        // Insertion through the base class is allowed only in standard-type models; any other
        // model type raises FlException with the message key shown.
        if ( getParentModel().getModelType() == MODEL_NODE_TYPES.STANDARD ) {
            return super.insert( tag, prop, baseListTag );
        }
        throw new FlException( "Cannot_find_any_component_for_inserting" );
    }

}
