/*
 * Records, in a model node, what a copy captured and what a later paste made of it, so that pasted
 * references, settings and messages can be mapped back to the originals. The keyed data (original
 * path to copy index, reference settings and serialization entries) lives in parallel key and
 * value lists on the node. storeEntry appends to those lists, and restoreMaps replays them into
 * maps that the getters build lazily. Pasted paths, message indices, unresolved references and the
 * paste flags are held only in memory. Child nodes hold CopiedPrimitiveObject entries and are
 * looked up either by a copy index used as a name or by a converted path. During a paste,
 * postPasteSerialization has to run before resolveReferencesAfterPaste, and handlers from
 * addPasteInfoEventHandler record pasted paths until they are closed.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.ReferenceDatabase;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.MultiMap;
import com.zentaria.util.classes.CloseableHandle;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stores copy-paste meta-information in the model tree.
 */
public class CopyPasteInfoDb extends PrimitiveModelEntityDb implements CopyPasteInfo {

    protected CopyPasteInfoDb( Node node ) {
        super( node );
    }

    /**
     * Nothing to set up here, because every map is built on first use by its getter from the lists
     * stored on the node.
     */
    @Override
    public void initialize() {};

    /**
     * Rebuilds a forward map, and optionally its inverse, from the node lists "<prefix>Keys" and
     * "<prefix>Values", pairing the entries by position and replaying them in stored order.
     */
    @SuppressWarnings( "unchecked" )
    static < T > void restoreMaps( Node node, Map< String, T > forward, Map< T, String > inverse, String prefix ) {
        List< String > keys = ( List< String > ) node.dGet( prefix + "Keys" );
        List< T > values = ( List< T > ) node.dGet( prefix + "Values" );

        // Entries beyond the shorter of the two lists are ignored, so lists of unequal length do
        // not fail.
        int size = Math.min( keys.size(), values.size() );
        for( int i = 0; i < size; i++ ) {
            String k = keys.get( i );
            T v = values.get( i );

            forward.put( k, v );
            // In the inverse map, a value that already belonged to another key throws.
            if( inverse != null && inverse.put( v, k ) != null )
                throw new IllegalArgumentException(
                        String.format( "Overwriting a stored inverted %s is not allowed (key = %s, value = %s)", prefix, k, v ) );
        }
    }

    /**
     * Adds a key and value to the maps and appends both to the node lists, so that a later
     * restoreMaps rebuilds the same state. Any conflicting overwrite throws
     * IllegalArgumentException.
     */
    static < T > void storeEntry( Node node, Map< String, T > forward, Map< T, String > inverse, String prefix, String key, T value ) {
        T old = forward.put( key, value );
        // settings are allowed to have old values that are prefix to the new value
        if( old != null && !old.equals( value ) && ( !"setting".equals( prefix ) || !( ( String ) value ).startsWith( old + "," ) ) )
            throw new IllegalArgumentException( String.format( "Overwriting a stored %s is not allowed (key = %s, value = %s)", prefix, key, value ) );

        if( inverse != null ) {
            // The inverse check stops one value from belonging to two keys, so one copy index
            // cannot name two paths.
            String old2 = inverse.put( value, key );
            if( old2 != null && !old2.equals( key ) )
                throw new IllegalArgumentException( String.format( "Overwriting a stored inverted %s is not allowed (key = %s, value = %s)", prefix, key, value ) );
        }

        // Appending keeps the stored order equal to the insertion order, so an extended setting
        // overrides the earlier one when the maps are restored.
        List< String > keys = ( List< String > ) node.dGet( prefix + "Keys" );
        keys.add( key );
        List< T > values = ( List< T > ) node.dGet( prefix + "Values" );
        values.add( value );
    }

    /**
     * Both path maps are created together by whichever getter runs first, and after that
     * storeEntry keeps them in step.
     */
    private Map< String, Integer > pathToIndex = null;
    private Map< Integer, String > indexToPath = null;

    protected Map< String, Integer > getPathToIndex() {
        if( pathToIndex == null ) {
            pathToIndex = new LinkedHashMap<>();
            indexToPath = new LinkedHashMap<>();

            restoreMaps( node, pathToIndex, indexToPath, "path" );
        }
        return pathToIndex;
    }

    protected Map< Integer, String > getIndexToPath() {
        if( indexToPath == null ) {
            pathToIndex = new LinkedHashMap<>();
            indexToPath = new LinkedHashMap<>();

            restoreMaps( node, pathToIndex, indexToPath, "path" );
        }
        return indexToPath;
    }

    /**
     * Pasted paths exist only in memory: nothing in this class writes them to the node, and no
     * getter restores them from it.
     */
    private Map< String, String > pastedPaths = null;

    protected Map< String, String > getPastedPaths() {
        if( pastedPaths == null )
            pastedPaths = new LinkedHashMap<>();
        return pastedPaths;
    }

    private Map< String, String > settings = null;

    protected Map< String, String > getSettings() {
        if( settings == null ) {
            settings = new LinkedHashMap<>();

            restoreMaps( node, settings, null, "setting" );
        }
        return settings;
    }

    private Map< String, String > serializationData = null;

    protected Map< String, String > getSerializationData() {
        if( serializationData == null ) {
            serializationData = new LinkedHashMap<>();

            restoreMaps( node, serializationData, null, "serialization" );
        }
        return serializationData;
    }

    /**
     * Unresolved references grouped by key, filled by postPasteSerialization and consumed by
     * resolveReferencesAfterPaste.
     */
    private MultiMap< String, DReference.ResolveReference > unresolvedReferences = new MultiMap<>();

    @Override
    public void postPasteSerialization() {
        // Copies the unresolved references before finishDatabasePostCopy runs so that they survive
        // for resolveReferencesAfterPaste. Clearing first drops any left over from an earlier
        // paste.
        ReferenceDatabase rdb = getNode().getRoot().getReferenceDatabase();
        unresolvedReferences.clear();
        rdb.copyUnresolvedReferences( unresolvedReferences );
        rdb.finishDatabasePostCopy();
    }

    /**
     * Maps a path inside this node back to the path the copied entity had. For example, with this
     * node at "/info" and the serialization entry 3 keyed "/m/comp1", the path
     * "/info/3/comp1/geom" yields "/m/comp1/geom" when the children "3" and "comp1" exist. Any
     * other path is returned unchanged.
     */
    public String resolvePasteModelPath( String origPath ){
        String prefix = getNode().getModelPath() + "/";
        if( origPath.startsWith( prefix ) ){
            int beginIndex = prefix.length();
            int endIndex = origPath.indexOf( '/', beginIndex );
            // With no second slash after the prefix, there is no entity segment and the path is
            // returned unchanged.
            if( endIndex > 0 ){
                String bogus = origPath.substring( beginIndex, endIndex );
                beginIndex = endIndex + 1;
                endIndex = origPath.indexOf( '/', beginIndex );
                if( endIndex < 0 )
                    endIndex = origPath.length();
                Node parent = getNode().getChild( bogus );
                if( parent != null ){
                    Node child = parent.getChild( origPath.substring( beginIndex, endIndex ) );
                    if( child != null ){
                        // The first segment serves both as the child name and as the position in
                        // the serialization entries, and everything past the entity segment is
                        // carried over as the suffix.
                        String oldPath = getSerializationPairs().get( Integer.parseInt( bogus ) ).first;
                        return oldPath + origPath.substring( endIndex );
                    }
                }
            }
        }
        return origPath;
    }

    /**
     * A node together with the path remaining below it, as returned by findReference.
     */
    public static class NodeStringPair{

        public final Node first;
        public final String second;

        public NodeStringPair( Node first, String second ) {
            this.first = first;
            this.second = second;
        }
        
    }

    /**
     * Finds the pasted copy that holds an original path. For example, when the serialization entry
     * 0 is "/a/comp1", the path "/a/comp1/geom1/x" gives the child "comp1" of the child "0" with
     * the suffix "geom1/x". The first matching entry wins, and a null or empty path gives null.
     */
    public NodeStringPair findReference( String origPath ){
        if( FlStringUtil.isNullOrEmpty( origPath ) )
            return null;
        
        List< StringStringPair > pairs = getSerializationPairs();
        for_i:
        for( int i = 0; i < pairs.size(); i++ ){
            StringStringPair mso = pairs.get( i );
            if( FlStringUtil.isNullOrEmpty( mso.first ) )
                continue;
            
            String suffix;
            if( origPath.equals( mso.first ) )
                suffix = "";
            else if( origPath.startsWith( mso.first + "/" ) )
                suffix = origPath.substring( mso.first.length() + 1 );
            else
                continue for_i;
            
            // rel is the last segment of the stored path, which is the name the copy carries under
            // the child named after index i.
            String rel = mso.first.substring( mso.first.lastIndexOf( '/' ) + 1 );
            Node parent;
            if( ( parent = getNode().getChild( String.valueOf( i ) ) ) != null ){
                Node root = parent.getChild( rel );
                if( root != null )
                    return new NodeStringPair( root, suffix );
            }
        }
        return null;
    }

    /**
     * Binds each unresolved reference to the pasted node that replaces its target. copied[i] has
     * to line up with the serialization entry i, so copied needs at least as many elements as the
     * last non-empty entry's index plus one.
     */
    @Override
    public void resolveReferencesAfterPaste( ModelEntity[] copied ) {
        if( unresolvedReferences.isEmpty() )
            return;

        Map< String, Node > resolved = new HashMap<>();

        List< StringStringPair > pairs = getSerializationPairs();
        for_i:
        for( int i = 0; i < pairs.size(); i++ ){
            String oldModelPath = pairs.get( i ).first;
            if( FlStringUtil.isNullOrEmpty( oldModelPath ) )
                continue for_i;
        
            for_key:
            for( DReference.ResolveReference r : unresolvedReferences.values() ){                    
                String key = ( String )r.getKey();
                if( FlStringUtil.isNullOrEmpty( key ) )
                    continue for_key;
                
                // An exact match resolves to the copy itself. A match below it rebases the key:
                // the old path "/m/comp1", the key "/m/comp1/geom1" and the copy at "/m/comp2"
                // give "/m/comp2/geom1", which is then looked up in the copy's model.
                if( key.equals( oldModelPath ) ){
                    resolved.put( key, copied[i].getNode() );
                }else if( key.startsWith( oldModelPath + "/" ) ){
                    String newModelPath =  copied[i] .getNode().getModelPath() + key.substring( oldModelPath.length() );
                    ModelEntity entity = ModelEntityUtil.findEntity( null, copied[i].getModel(), FlStringUtil.strSplit( newModelPath, "/", true ), 0 );
                    if( entity != null )
                        resolved.put( key, entity.getNode() );
                }
            }
        }
        if( resolved.size() > 0 ){
            // When several entries match one key, the later entry's node wins, and every reference
            // stored under that key is resolved to it.
            for( String key : resolved.keySet() ){
                if( unresolvedReferences.containsKey( key ) )
                    for( DReference.ResolveReference r : unresolvedReferences.get( key ) )
                        r.resolvedTo( resolved.get( key ), true );            
            }
        }
    }

    /**
     * Returns the originals of the children that have one, in child order, as a read-only list.
     */
    @Override
    public List< PrimitiveModelEntity > getCopiedObjects() {
        List< PrimitiveModelEntity > index = new ArrayList<>( node.numChildren() );

        for( Node n : node.getChildren() ) {
            CopiedPrimitiveObject e = ( CopiedPrimitiveObject )n.getObjectEntity();
            if( e.hasOriginal() )
                index.add( e.getOriginal() );
        }

        return Collections.unmodifiableList( index );
    }

    /**
     * Compares by identity and returns the child's tag parsed as an int, or -1 when no child holds
     * obj.
     */
    @Override
    public int getCopiedIndex( PrimitiveModelEntity obj ) {
        for( Node n : node.getChildren() ) {
            CopiedPrimitiveObject e = ( CopiedPrimitiveObject )n.getObjectEntity();
            if( e.getOriginal() == obj )
                return Integer.parseInt( e.getTag() );
        }

        return -1;
    }

    /**
     * The child named after the index holds the copy. Null is returned when there is no such
     * child.
     */
    @Override
    public PrimitiveModelEntity getCopiedObject( int index ) {
        Node n = node.getChild( String.valueOf( index ) );
        if( n != null )
            return ( ( CopiedPrimitiveObject )n.getObjectEntity() ).getOriginal();

        return null;
    }

    /**
     * Throws when the path already maps to another index or the index already maps to another
     * path.
     */
    private CopyPasteInfo addPathEntry( String path, int index ) {
        storeEntry( node, getPathToIndex(), getIndexToPath(), "path", path, index );

        return this;
    }

    /**
     * Registers an object under the next copy index. Returns false, recording nothing, when the
     * collection rejects it, for example when a set already contains it.
     */
    @Override
    public boolean addCopiedObject( Collection< PrimitiveModelEntity > copiedObjects, PrimitiveModelEntity copiedObject, CopiedPrimitiveObject status, boolean addToPathToIndex ) {
        // Taken before the add, so the first object gets 0, the second gets 1, and so on. The
        // serialization entry added below gets the same position.
        int copyIndex = copiedObjects.size();
        if( copiedObjects.add( copiedObject ) ) {
            addSerializationEntry( copiedObject.getNode().getModelPath(), "" );
            
            if( status != null ) {
                if( status.getType() == null )
                    status.setType( ModelEntityUtil.getInterfaceClassName( copiedObject ) );
                ( ( CopiedPrimitiveObjectDb )status ).setIndex( copyIndex );
            } else {
                // without a status, the entity path is stored to look up the copy index
                addToPathToIndex = true;
            }

            String path = ModelEntityUtil.getEntityPath( copiedObject );
            if( addToPathToIndex )
                addPathEntry( path, copyIndex );

            // For an entity below another model node, records the parent's path as the setting
            // "<path>:storedParent". It also records on the entity's reference node the parent
            // geometry's dimension type, or ZEROD when the parent has no geometry.
            if( copiedObject instanceof ModelEntity ) {
                ModelEntity me = ( ModelEntity )copiedObject;
                ModelNode pm = me.getParentModel();
                if( pm != null && pm != me ) {
                    String parent = ModelEntityUtil.getEntityPath( pm );
                    addReferenceSetting( path + ":storedParent", parent );
                    String sDimType = Optional.ofNullable( pm.getGeom() ).map( geom -> SDimType.settingsToType( geom.getSDim(), geom.isAxisymmetric() ).name() ).orElse( SDimType.ZEROD.name() );
                    addReference( path ).set( "sDimType", sDimType );
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the copy index of the specified path key as stored in the
     * <code>pathToIndex</code> map, or <code>-1</code> if it is not found.
     */
    private int getPathIndex( String key ) {
        Integer index = getPathToIndex().get( key );
        if( index != null )
            return index.intValue();

        return -1;
    }

    /**
     * Looks only at the persisted path map, and gives null for an index that was never added with
     * a path.
     */
    @Override
    public String getOriginal( int index ) {
        return getIndexToPath().get( index );
    }

    /**
     * Tries the path map first and then any child whose tag equals the path and has an index,
     * returning -1 when both fail.
     */
    @Override
    public int getCopiedIndex( String path ) {
        int index = getPathIndex( path );
        if( index < 0 ) {
            // the path might not have been added explicitly to pathToIndex
            // so we try to locate a matching referenced object
            for( Node n : node.getChildren() ) {
                CopiedPrimitiveObject status = ( CopiedPrimitiveObject )n.getObjectEntity();
                if( status.hasIndex() && status.getTag().equals( path ) )
                    return status.getIndex();
            }
        }
        return index;
    }

    /**
     * The reverse of getCopiedIndex(String): it tries the path map first and then the tag of the
     * child carrying that index.
     */
    @Override
    public String getCopiedPath( int index ) {
        String p = getOriginal( index );
        if( p != null )
            return p;

        for( Node n : node.getChildren() ) {
            CopiedPrimitiveObject status = ( CopiedPrimitiveObject )n.getObjectEntity();
            if( status.hasIndex() && status.getIndex() == index )
                return status.getTag();
        }

        return null;
    }

    @  Override
    public String getPastedPath( String original ) {
        return getPastedPaths().get( original );
    }

    /**
     * The first pasted path recorded for an original wins, and it is also pushed to the original's
     * reference object if one exists. Returns true only when a new path was recorded, and false
     * for a null original.
     */
    @Override
    public boolean setPastedPath( String original, String pasted ) {
        if( original != null ) {
            String old = getPastedPaths().putIfAbsent( original, pasted );
            if( old == null ) {
                Optional.ofNullable( getReferencedObject( original ) ).ifPresent( c -> c.setPasted( pasted ) );
            }
            return old == null;
        }
        return false;
    }

    /**
     * The child name is the path passed through toBackslashes, the same key that
     * getReferencedObject and containsReference use.
     */
    @Override
    public CopiedPrimitiveObject addReference( String path ) {
        return ( CopiedPrimitiveObject )getOrCreateChild( CopiedPrimitiveObjectDb.toBackslashes( path ), "CopiedPrimitiveObject" );
    }

    /**
     * Collects the indices of children that carry one. With reservedOnly, only indices that have
     * no path in the path map are kept.
     */
    @Override
    public int[] getIndexedReferences( boolean reservedOnly ) {
        CgKey index = new CgKey();

        for( Node n : node.getChildren() ) {
            CopiedPrimitiveObject c = ( CopiedPrimitiveObject )n.getObjectEntity();
            if( c.hasIndex() ) {
                if( !reservedOnly || getOriginal( c.getIndex() ) == null )
                    index.add( c.getIndex() );
            }
        }

        return ArrayUtil.toIntArray( index.toArray() );
    }

    /**
     * Returns null for a null or empty path, or when no child is named after it.
     */
    @Override
    public CopiedPrimitiveObject getReferencedObject( String path ) {
        if( FlStringUtil.isNullOrEmpty( path ) )
            return null;
        Node n = node.getChild( CopiedPrimitiveObjectDb.toBackslashes( path ) );
        if( n != null )
            return ( CopiedPrimitiveObject )n.getObjectEntity();

        return null;
    }

    /**
     * Returns the children that have no original. When includePathIndex is true, those whose tag
     * is a key in the path map are left out as well.
     */
    @Override
    public List< CopiedPrimitiveObject > getReferences( boolean includePathIndex ) {
        List< CopiedPrimitiveObject > result = new ArrayList<>( node.numChildren() );

        for( Node n : node.getChildren() ) {
            CopiedPrimitiveObject c = ( CopiedPrimitiveObject )n.getObjectEntity();
            if( !c.hasOriginal() && ( !includePathIndex || getPathIndex( c.getTag() ) < 0 ) )
                result.add( c );
        }

        return result;
    }

    @Override
    public boolean containsReference( String path ) {

        if( node.indexOf( CopiedPrimitiveObjectDb.toBackslashes( path ) ) != -1 )
            return true;

        return false;
    }

    /**
     * Appends the setting to the node lists. Overwriting a different value throws, except when the
     * new value extends the old one after a comma.
     */
    @Override
    public CopyPasteInfo addReferenceSetting( String name, String value ) {
        storeEntry( node, getSettings(), null, "setting", name, value );

        return this;
    }

    /**
     * Returns a snapshot in insertion order, so later settings do not change a list already
     * returned.
     */
    @Override
    public List< StringStringPair > getReferenceSettingData() {
        List< StringStringPair > result = new ArrayList<>();

        for( Map.Entry< String, String > e : getSettings().entrySet() )
            result.add( new StringStringPair( e.getKey(), e.getValue() ) );

        return result;
    }

    @Override
    public String getReferenceFromSetting( String path ) {
        return getSettings().get( path );
    }

    /**
     * Returns the serialization entries as a list of key/value pairs.
     */
    private List< StringStringPair > getSerializationPairs() {
        // A new list is built on each call. Its positions follow insertion order, which callers
        // treat as copy indices.
        List< StringStringPair > result = new ArrayList<>();
        for( Map.Entry< String, String > e : getSerializationData().entrySet() )
            result.add( new StringStringPair( e.getKey(), e.getValue() ) );
        return result;
    }

    private CopyPasteInfo addSerializationEntry( String path, String value ) {
        storeEntry( node, getSerializationData(), null, "serialization", path, value );

        return this;
    }

    @Override
    public int getCopiedInVersion() {
        return ( Integer )node.dGet( "copiedInVersion" );
    }

    public CopyPasteInfo setCopiedInVersion( int version ) {
        node.dSet( "copiedInVersion", version );

        return this;
    }

    @Override
    public long getTimeStamp() {
        return ( Long )node.dGet( "timeStamp" );
    }

    @Override
    public void setTimeStamp( long value ) {
        node.dSet( "timeStamp", value );
    }

    @SuppressWarnings( "unchecked" )
    /**
     * Returns the list of paste messages for this copy-paste process.
     * @return The modifiable list of message strings
     */
    @Override
    public List< String > getMessages() {
        return ( List< String > )node.dGet( "messages" );
    }


    /**
     * Maps a message source to the positions of its messages in getMessages(). It is kept only in
     * memory and adjusted by removeMessages.
     */
    private Map< Object, List< Integer > > messageReferences = new HashMap<>();

    /**
     * For an entity source, gathers the positions of every stored source whose entity passes
     * ModelInternalUtil.containedBy with it. Any other source gets a read-only view of its own
     * list, or an empty list.
     */
    @Override
    public List< Integer > getMessageReferences( Object src ) {
        return src instanceof ModelEntity ? getMessageReferencesFor( ( ModelEntity )src, false )
            : Optional.ofNullable( messageReferences.get( src ) ).map( Collections::unmodifiableList ).orElse( Collections.emptyList() );
    }

    /**
     * Keys that are neither a ModelEntitySetting nor a PrimitiveModelEntity are skipped. With
     * clear, each matched entry is removed while iterating. The result comes in hash order, not
     * sorted.
     */
    private List< Integer > getMessageReferencesFor( ModelEntity entity, boolean clear ) {
        Iterator< Map.Entry< Object, List< Integer > > > iter = messageReferences.entrySet().iterator();
        List< Integer > result = new ArrayList<>();
        Object refEntity = null;

        while( iter.hasNext() ) {
            Map.Entry< Object, List< Integer > > ref = iter.next();
            Object refKey = ref.getKey();
            if( refKey instanceof ModelEntityUtil.ModelEntitySetting ) {
                refEntity = ( ( ModelEntityUtil.ModelEntitySetting )refKey ).entity;
            } else if( refKey instanceof PrimitiveModelEntity ) {
                refEntity = refKey;
            } else
                continue;

            if( ModelInternalUtil.containedBy( entity, ( PrimitiveModelEntity )refEntity ) ) {
                result.addAll( ref.getValue() );
                if( clear )
                    iter.remove();
            }
        }
        return result;
    }


    @Override
    public void addMessage( String msg, Object src ) {
        // skip if message already exists
        List< String > messages = getMessages();
        // A duplicate text is dropped without recording the source, so a source is not linked to a
        // message it did not add.
        if( messages.contains( msg ) )
            return;
        if( src != null ) {
            List< Integer > refs = messageReferences.get( src );
            if( refs == null ) {
                messageReferences.put( src, refs = new ArrayList<>() );
            } else if( src instanceof ModelEntityUtil.ModelEntitySetting ) {
                messages.set( refs.get( 0 ), msg );
                return;
            }
            // Records messages.size() before the add, which is the position the message is about
            // to take.
            refs.add( messages.size() );
        }
        messages.add( msg );
    }

    @Override
    public void addErrorMessage( FlException ex, Object src ) {
        // The message starts with "#" and a localized heading, and every line of the exception
        // text is indented with "|  " so that it reads as one block.
        String msg = "#" + FlLocale.getString( "Ignored_the_following_problem_during_paste:" ) + "\n|  " + ex.niceString().replace( "\n", "\n|  " );
        if( ApplAPIUtil.SANITY_CHECK )
            FlLogger.logException( ex );
        addMessage( msg, src );
    }

    /**
     * Deletes a source's messages and shifts the stored positions of the rest so that they still
     * point at the same texts.
     */
    @Override
    public void removeMessages( Object src ) {
        List< Integer > refs;
	    if(src instanceof ModelEntity)
	        refs = getMessageReferencesFor( ( ModelEntity )src, true );
	    else
	        refs = messageReferences.remove( src );

        if( refs == null || refs.isEmpty() )
            return;

        // Sorting lets the loop remove from the highest position down, so each lower position
        // stays valid while it is removed.
        Collections.sort( refs );
        List< String > messages = getMessages();
        // shift messages / messageReferences
        int[] shift = new int[messages.size()];
        int l = refs.size() - 1;

        for( int k = l; k >= 0; k-- ) {
            int m = refs.get( k );
            if( m < messages.size() ) {
                // shift[j] ends up as the count of removed positions at or below j. With refs
                // {1,4} and six messages, shift becomes {0,1,1,1,2,2}, so the message at 5 moves
                // to 3. Positions past the current list size are skipped.
                Arrays.fill( shift, m, k == l ? shift.length : refs.get( k + 1 ), k + 1 );
                messages.remove( m );
            }
        }

        // Every remaining source's positions are moved down by the shift at their old position.
        messageReferences.forEach( ( x, y ) -> {
            for( int k = 0; k < y.size(); k++ ) {
                if( shift[y.get( k )] > 0 )
                    y.set( k, y.get( k ) - shift[y.get( k )] );
            }
        } );
    }

    /**
     * Paste mode flags, held only in memory and false until they are set.
     */
    private boolean pastingFromAnotherModel = false;
    private boolean pastingFromComparison = false;

    @Override
    public boolean isPastingFromAnotherModel() {
        return pastingFromAnotherModel;
    }

    @Override
    public void setPastingFromAnotherModel( boolean value ){
        pastingFromAnotherModel = value;
    }

    @Override
    public boolean isPastingFromComparison() {
        return pastingFromComparison;
    }

    @Override
    public void setPastingFromComparison( boolean value ){
        pastingFromComparison = value;
    }

    private boolean keepReferences = false;
    
    @Override
    public boolean keepReferencesWhenPasting() {
        return keepReferences;
    }

    @Override
    public void setKeepReferencesWhenPasting( boolean value ) {
        keepReferences = value;
    }
    
    private boolean pastedObjectPrecedence;

    @Override
    public boolean isPastedObjectPrecedence(){
        return pastedObjectPrecedence;
    }

    @Override
    public void pastedObjectPrecedence( boolean value ){
        pastedObjectPrecedence = value;
    }

    /**
     * Returns a copy of order in which each reference with a paste-before index below its own
     * index is moved in front of that position. For example, with order {0,1,2,3,4}, a reference
     * with index 3 and paste-before index 1 gives {0,3,1,2,4}.
     */
    @Override
    public int[] reorder( int[] order ) {
        int[] tmp = order.clone();

        getReferences( false ).stream()
            .filter( c -> ( c.getPasteBeforeIndex() >= 0 && c.getPasteBeforeIndex() < c.getIndex() ) )
            .forEach( c -> {
                int n = -1;
                int k = c.getPasteBeforeIndex();
                for( int i = 0; i < tmp.length; i++ ) {
                    if( n < 0 ) {
                        // The search looks for the element that originally stood at position k
                        // wherever earlier moves have put it. From there, each following entry
                        // shifts right by one until the moved index is reached.
                        if( tmp[i] == order[k] ) {
                            n = tmp[i];
                            tmp[i] = tmp[c.getIndex()];
                        }
                    } else {
                        k = tmp[i];
                        tmp[i] = n;
                        if( k == c.getIndex() )
                            break;
                        n = k;
                    }
                }
            } );

        return tmp;
    }
    
    /**
     * Owned by this object: it is disposed in disposeThis unless its model's root is already being
     * disposed.
     */
    private LocalModel localModel;

    /**
     * Gives the name under "/ModelNodeList/" of the component the copied object's parent became.
     * For example, a parent "/ModelNodeList/comp1" pasted as "/ModelNodeList/comp2" gives "comp2".
     * It falls back to the original name only within the same model, when the parent itself was
     * copied. Otherwise it returns "".
     */
    @Override
    public String getComponentRef( int index ) {
        String path = getCopiedPath( index );
        if( path != null ) {
            String parentPath = getReferenceFromSetting( path + ":storedParent" );
            if( parentPath != null && parentPath.startsWith( "/ModelNodeList/" ) ) {
                String pastedParentPath = getPastedPath( parentPath );
                if( pastedParentPath != null && pastedParentPath.startsWith( "/ModelNodeList/" ) ) {
                    return pastedParentPath.substring( "/ModelNodeList/".length() );
                } else if( pastedParentPath == null && !isPastingFromAnotherModel() ) {
                    int parentIndex = getCopiedIndex( parentPath );
                    if( parentIndex >= 0 ) {
                        return parentPath.substring( "/ModelNodeList/".length() );
                    }
                }
            }
        }
        return "";
    }
    
    /**
     * Looks up the parent list of the copied object's path in the target model. The list is
     * returned only when it sits directly in the model, its param() or its result(), and null is
     * returned otherwise.
     */
    @Override
    public ModelEntityList<? extends ModelEntity> getTopListToPasteTo(int index, Model targetModel){
        
        String path = getCopiedPath( index );
        if( path != null ){
            
            ModelPath mPath = new ModelPath( path );
            mPath = mPath.getParent();
            ModelEntity entity = mPath.findEntity( targetModel );
            if( entity instanceof ModelEntityList ){
                if( entity.getContainer() == targetModel || entity.getContainer() == targetModel.param() || entity.getContainer() == targetModel.result() ){
                    return ( ModelEntityList< ? > )entity;
                }
            }
        }
        
        return null;
    }

    /**
     * Returns the copied path of sub. When sub is a copied entity, that is its own path. When sub
     * lies below one, it is that entity's copied path plus the rest of sub's entity path: a copy
     * with the original path "/x/comp1" whose entity is now at "/a/comp1" maps "/a/comp1/geom1" to
     * "/x/comp1/geom1". The position in getCopiedObjects is used as the copy index.
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public String getCopiedPath( PrimitiveModelEntity sub ) {
        String path = null;
        List< PrimitiveModelEntity > copiedObjects = getCopiedObjects();
        for( int i = 0; i < copiedObjects.size(); i++ ) {
            if( !( copiedObjects.get( i ) instanceof ModelEntity ))
                continue;
                
            ModelEntity value = ( ModelEntity )copiedObjects.get( i );
            if( value == sub ) {
                return getCopiedPath( i );
            }
            if( ModelInternalUtil.containedBy( value, sub ) ) {
                path = getCopiedPath( i );
                if( path != null ) {
                    StringBuilder sb = new StringBuilder( path );
                    String copiedPathValue = ModelEntityUtil.getEntityPath( value );
                    String hasParentPath = ModelEntityUtil.getEntityPath( sub );
                    sb.append( hasParentPath.substring( copiedPathValue.length() ) );
                    return sb.toString();
                }
            }
        }
        return path;
    }

    /**
     * Looks up the setting "<copied path>:<value>". For example, the value "storedParent" returns
     * the parent path that addCopiedObject recorded, or null when either lookup fails.
     */
    @Override
    public String getReferenceAsPath( ModelEntity entity, String value ) {
        String copiedPath = null;
        copiedPath = getCopiedPath( entity );
        if( copiedPath != null ) {
            copiedPath = getReferenceFromSetting( copiedPath + ":" + value );
        }
        return copiedPath;
    }

    /**
     * Scans the children from last to first and returns the first whose tag is numeric, or null
     * when there is none.
     */
    @Override
    public CopiedPrimitiveObject getLastPrimitiveOriginal() {
        for( int i = node.numChildren() - 1; i >= 0; i-- ) {
            Node child  = node.getChild( i );
            CopiedPrimitiveObject status = ( CopiedPrimitiveObject )child.getObjectEntity();
            if( FlStringUtil.isNumber( status.getTag() ) )
                return status;
        }
        return null;
    }

    @Override
    public void setLocalModel( LocalModel localModel ) {
        this.localModel = localModel;
    }

    /**
     * Message positions are dropped with the object because they only index its in-memory message
     * list.
     */
    @Override
    protected void disposeThis() {
        messageReferences.clear();
        if( localModel != null && !localModel.getModel().getNode().getRoot().isDisposing() ){
            localModel.dispose();
            localModel = null;
        }
        super.disposeThis();
    }

    /**
     * Records, for each child added to the list, the copy's original path mapped to the new
     * entity's path. The returned handle has to be closed to unregister the handler, using the
     * same event arguments.
     */
    @Override
    public CloseableHandle addPasteInfoEventHandler( ModelEntityList<? extends ModelEntity> list, ModelEntity copy ) {
        EventManagerWrapper temp = new EventManagerWrapper( list );
        PasteEventHandler handler = new PasteEventHandler( list, copy, this );
        temp.addListEventHandler( list, "CreatedForInsert", handler, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT );
        return handler;
    }

    /**
     * Handler linking one copy to the list it is pasted into, and also its own closeable
     * registration.
     */
    private static class PasteEventHandler implements IEventHandler, CloseableHandle {

        private final ModelEntityList<? extends ModelEntity> list;
        private final CopyPasteInfoDb pasteInfo;
        private final String copiedPath;

        PasteEventHandler( ModelEntityList<? extends ModelEntity> list, ModelEntity copy, CopyPasteInfoDb pasteInfo ){
            this.list = list;
            this.pasteInfo = pasteInfo;
            // The path is resolved once, at registration. When it is null, setPastedPath ignores
            // every later event.
            this.copiedPath = pasteInfo.getCopiedPath( pasteInfo.getCopiedIndex( copy ) );
        }

        @Override
        public PrimitiveModelEntity getOwner() {
            return list;
        }

        /**
         * Only list ADDCHILD events are recorded. Because setPastedPath keeps the first path, only
         * the first added child counts.
         */
        @Override
        public void handleEvent( NodeEvent evt ) {
            if( evt.isListEvent() ) {

                switch( evt.type ) {
                case ADDCHILD:
                    pasteInfo.setPastedPath( copiedPath, ModelEntityUtil.getEntityPath( evt.getEntity() ) );
                    break;
                default:
                    break;
                }
            }
        }

        @Override
        public void close() {
            new EventManagerWrapper( list ).removeListEventHandler( list, "CreatedForInsert", this, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT );
        }
        
    }

}
