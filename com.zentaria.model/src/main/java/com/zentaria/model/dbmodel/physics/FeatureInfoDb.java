/*
 * Model entity for an information table attached to a physics feature, such as an equation view or
 * a warning. Most queries and edits are passed to the resolved FeatureInfoMethod, and edits are
 * wrapped in history-log handles. The flags visible, sortedColumn, studyType and lock are read and
 * written directly on the backing node. A per-instance map from key to Selection is filled through
 * the method's getInfoTable and read by getSelectionFromKey; it is emptied whenever the property
 * set is rebuilt or cleanupSelectionHash is called. After loading from an older version, locked
 * equation-view tables make sure their containing physics carries a warning.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.ISelectionLookupProvider;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.method.FeatureInfoMethod;
import com.zentaria.model.method.internal.IFeatureInfoInternal;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.MultiphysicsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureInfoDb extends ModelEntityDb implements ISelectionLookupProvider, IFeatureInfoInternal {

    public FeatureInfoDb( Node node ) {
        super( node );

    }

    @Override
    public FeatureInfoMethod method() {
        // The method object is resolved on each call, and the cast assumes the resolved method is
        // a FeatureInfoMethod.
        return (FeatureInfoMethod) this.resolveMethod();
    }

    @Override
    protected String docMarkerText() {
        return "FeatureInfo";
    }

    @Override
    protected String doGetDefaultName() {
        return method().getDefaultName();
    }

    @Override
    public boolean isVisible() {
        // Unboxing requires the node to hold a non-null Boolean under visible.
        return (Boolean) node.dGet( "visible" );
    }

    @Override
    public void setVisible( boolean visible ) {
        node.dSet( "visible", Boolean.valueOf( visible ) );
    }

    @Override
    public void touch() {
        // Sends a TOUCHED named event through the node's event manager with this node as source;
        // setStudyType calls it after a real change.
        node.getEventManager().sendNamedEvent( node, NAMED_EVENT.TOUCHED );
    }

    @Override
    public List<ParamValue> getLock() {
        return (List<ParamValue>) node.dGet( "lock" );
    }

    @Override
    public String[][] getInfoTable( final String key ) {
        // Same as calling with an empty settings array.
        return getInfoTable( key, new String[0] );
    }

    /**
     * The method's getInfoTable receives this map and fills it, and getSelectionFromKey reads it.
     */
    private final Map<String, Selection> selectionCache = new HashMap<String, Selection>();

    @Override
    public String[][] getInfoTable( final String key, final String... settings ) {
        return method().getInfoTable( key, settings, selectionCache );
    }

    @Override
    public Selection getSelectionFromKey( final String key ) {
        // The key Global is never taken from the cache. It yields a selection of everything in the
        // parent model's geometry, at the dimension that getSDim returns, or null when there is no
        // parent model or no geometry.
        if ( "Global".equals( key ) ) {
            final GeomSequence geom;
            // The assignment inside the condition runs only after the parent model is found to be
            // non-null, so geom is set before it is used.
            if ( getParentModel() != null && ( geom = getParentModel().getGeom() ) != null )
                return new SimpleSelection( getModel(), geom.tag(), geom.getSDim() ).all();
            return null;
        }
        // Any other key returns null until getInfoTable has stored a selection for it.
        return selectionCache.get( key );
    }

    @Override
    public void cleanupSelectionHash() {
        selectionCache.clear();
    }

    @Override
    public FeatureInfo set( String key, String[] baseListTag ) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, key, baseListTag )) {
            // Logged as its own entry, then passed to the indexed overload with index 0, which
            // opens a nested log handle of its own.
            return handle.completeLog( set( key, 0, baseListTag ) );
        }
    }

    @Override
    public FeatureInfo set( String key, int i, String[] baseListTag ) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, key, i, baseListTag )) {
            return handle.completeLog( method().set( key, i, baseListTag ) );
        }
    }

    @Override
    public String[] getStringArray( String key ) {
        // Reads element 0 by default.
        return this.getStringArray( key, 0 );
    }

    @Override
    public String[] getStringArray( String key, int i ) {
        return method().getStringArray( key, i );
    }

    @Override
    public boolean isLocked( String key ) {
        return method().isLocked( key );
    }

    @Override
    public String removeLock( String key ) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, key )) {
            return handle.completeLog( method().removeLock( key ) );
        }
    }

    @Override
    public FeatureInfo clearLocks() {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this )) {
            return handle.completeLog( method().clearLocks() );
        }
    }

    @Override
    public void createReset( FeatureInfo fromNode, boolean stable ) {
        method().createReset( fromNode, stable );
    }

    @Override
    public ModelEntity getParentEntity() {
        // Skips the immediate container and checks the one above it; returns null when that node
        // is missing or its entity is not a ModelEntity.
        final Node container = node.getContainer().getContainer();
        if ( container != null && container.getObjectEntity() instanceof ModelEntity )
            return (ModelEntity) container.getObjectEntity();
        return null;
    }

    @Deprecated
    @Override
    public FeatureInfo lock( final String key, final String[] value ) {
        // The deprecated lock overloads are aliases: the setters call set and the getters call
        // getStringArray, with nElem used as the index.
        return set( key, value );
    }

    @Deprecated
    @Override
    public FeatureInfo lock( final String key, final int nElem, final String[] value ) {
        return set( key, nElem, value );
    }

    @Deprecated
    @Override
    public String[] lock( final String key ) {
        return getStringArray( key );
    }

    @Deprecated
    @Override
    public String[] lock( final String key, final int nElem ) {
        return getStringArray( key, nElem );
    }

    @Override
    public ParamValue createParamValue( String key ) {
        // A new parameter value for any key starts from the default of a VectorVectorSpec built
        // with sizes 0 and 0.
        return new ParamValuePrim( this, key, new VectorVectorSpec( 0, 0, "" ).getDefault(), null );
    }

    @Override
    public int getSortedColumn() {
        return (Integer) node.dGet( "sortedColumn" );
    }

    @Override
    public void setSortedColumn( int column ) {
        node.dSet( "sortedColumn", Integer.valueOf( column ) );
    }

    @Override
    protected ModelEntityPropSet createEntityPropSet() {
        // Selections cached against the old property set are dropped before the method builds a
        // new one, so getSelectionFromKey cannot return entries from the previous set.
        selectionCache.clear();
        return method().createEntityPropSet();
    }

    @Override
    public String getStudyType() {
        return (String) node.dGet( "studyType" );
    }

    @Override
    public FeatureInfo.FeatureInfoType getFeatureInfoType() {
        return method().getFeatureInfoType();
    }

    @Override
    public void setStudyType( String studyType ) {
        String oldType = getStudyType();
        node.dSet( "studyType", studyType );
        // Only an actual change rebuilds the table content, with true, and fires the touched
        // event; setting the same type again just stores it. studyType must be non-null for this
        // comparison.
        if ( !studyType.equals( oldType ) ) {
            method().updateTableContent( true );
            touch();
        }
    }

    @Override
    public void updateTableContent() {
        // A plain refresh passes false, unlike the study-type change path.
        method().updateTableContent( false );
    }

    @Override
    protected void postLoadMigrateThis( final int oldVersion, final int newVersion ) {
        // An Equation View table with locked expressions loaded from an older version gets a warning
        // on its containing physics, unless that warning is already present.
        if ( oldVersion < newVersion && getLock().size() > 0 ) {
            // Only equation-view tables are migrated; other locked tables are left unchanged.
            if ( method().getFeatureInfoType().equals( FeatureInfo.FeatureInfoType.EQUATION_VIEW ) ) {
                // Find the feature info node at the top (if it is in a component)
                EquationViewParent physics = MultiphysicsUtil.getContainingPhysics( this );
                // When no containing physics is found, the table's parent entity is used instead,
                // cast to EquationViewParent.
                if ( physics == null )
                    physics = (EquationViewParent) this.getParentEntity();

                final String comment = "This_node_or_a_child_to_this_node_has_altered_expressions_"
                        + "in_the_Equation_View_etc";

                // Scans the $message strings of every warning table; an exact match means the
                // warning already exists, and migration stops without adding a duplicate.
                for ( FeatureInfo table : physics.featureInfo() ) {
                    if ( FeatureInfo.FeatureInfoType.FEATURE_WARNING.equals( table.getFeatureInfoType() ) ) {
                        for ( String string : table.getStringArray( "$message" ) ) {
                            // if this warning is already present, return
                            if ( string.equals( comment ) )
                                return;
                        }
                    }
                }
                // The warning was not present so create a new one
                FeatureInfo warning = physics.featureInfo().create( physics.featureInfo().uniquetag( "warning" ) );
                // The new warning table, under a tag made unique from warning, gets this single
                // message through set, which logs it like any other edit.
                warning.set( "$message", new String[] { comment } );
                return;
            }
        }
    }
}
