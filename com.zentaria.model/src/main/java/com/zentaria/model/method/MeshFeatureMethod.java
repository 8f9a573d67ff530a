package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshFeatureList;
import com.zentaria.model.dbimodel.MeshImportAssocNative;
import com.zentaria.model.dbimodel.MeshProblemFeature;
import com.zentaria.model.dbimodel.MeshProblemFeatureList;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSelectionContainer;
import com.zentaria.model.dbimodel.MeshSelectionFeature;
import com.zentaria.model.dbimodel.MeshSelectionFeatureList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbmodel.MeshFeatureDb;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Method object for a mesh feature entity; it reaches its entity through getMe as a MeshFeatureDb
 * and its container through getListMethod as a MeshFeatureListMethod.
 */
public class MeshFeatureMethod extends GeomMeshFeatureMethod
{
  /**
   * Re-entrancy guard for addAdditionalKeyData. It is true while the keys of a referred sequence's
   * features are being generated, so a call that re-enters this same object clears the reference
   * instead of recursing through it again.
   */
  private boolean generatingKey;

  /** Set while the output selections of the feature are being cleared. */
  private boolean clearingSelections;

  /** Set while the feature sets its own selection from the built mesh. */
  private boolean updatingSelection;
  
  public MeshFeatureMethod( PrimitiveModelEntity radioProd )
  {
    super( radioProd );
    // Key generation starts out idle; the two selection flags keep Java's default of false.
    this.generatingKey = false;
  }

  @Override
  public MeshFeatureDb getMe()
  {
    return (MeshFeatureDb)getEntity();
  }

  @Override
  public void appendToBatchKey( StringBuilder builder )
  {
  }

  @Override
  public void active( boolean active1 )
  {
    // Returns early when the state does not change, so the list refresh and hash-key update run
    // only on a real toggle.
    if( active1 == isActive() )
      return;
    super.active( active1 );
    // Only deactivation asks the containing feature list to refresh its selections; activation
    // goes straight to the hash-key update.
    if( !active1 )
    {
      MeshFeatureListMethod container = (MeshFeatureListMethod)getMe().getContainer().method();
      container.refreshSelections();
    }
    // The hash key is updated on every real change of the active state, in both directions.
    getMe().updateHashKey();
  }

  private MeshSequence meshSequence()
  {
    return getMe().getSequence();
  }

  @Override
  public IUnitConverter getConverter()
  {
    // Unit conversion is delegated to the owning mesh sequence, so every feature in a sequence
    // shares one converter.
    return meshSequence().getConverter();
  }
  
  /**
   * For each selection container that has an import association, writes the local selection back
   * into the association. It does this when the stored association reports dimension -2 or when
   * the container is flagged to ignore association data.
   */
  void updateAssocSelections( Mesh mesh )
  {
    MeshSequence seq = meshSequence();
    for( String ctag : getMe().getSelectionContainerNames( false ) )
    {
      int assocID = getMe().getImportAssocID( ctag );
      // Association ID 0 marks a container with no import association, and such a container is
      // left alone.
      if( assocID == 0 )
        continue;
      AfterBuildData nastranMesh = new AfterBuildData();
      seq.getImportAssoc().getAssoc().getAssocData( assocID, nastranMesh );
      // Skips the container only when the association holds a real dimension and the ignore flag
      // is clear; either condition alone is enough to reapply the selection.
      if( nastranMesh.getInt( "geomdim" ) != -2 && !getMe().isIgnoreAssocData( ctag ) )
        continue;
      applyGeomSelection( getMe(), ctag, mesh, false );
    }
  }

  /**
   * Encodes the selection for ctag (the container's main selection when ctag is null) as
   * geomdim/geoment and passes it to the association. The encodings are: more than one dimension
   * gives -1 with no entities, an all-geometry selection gives its dimension with the list {-1},
   * and anything else gives the explicit entities. The ID the association returns replaces the
   * stored one when it differs.
   */
  static void applyGeomSelection( MeshSelectionContainer container, String ctag, Mesh mesh, boolean isInternalCheck )
  {
    MeshSequence seq = container.getSequence();
    LocalSelection sel = ctag == null ? container.getSelection() : (LocalSelection)((PropFeature)container).selection( ctag );
    int assocID = container.getImportAssocID( ctag );
    MeshImportAssocNative assoc = seq.getImportAssoc();
    AfterBuildData nastranMesh = new AfterBuildData();
    // A selection whose dimension array does not have exactly one element is stored as dimension
    // -1 with an empty entity list.
    if( sel.dimension().length != 1 )
    {
      nastranMesh.setInt( "geomdim", -1 );
      nastranMesh.setIntArray( "geoment", new int[0] );
    }
    else if( !sel.isAllgeom() )
    {
      // Checks every selected entity against the mesh's geometric entity count for that dimension.
      // For example, with 4 edges in the mesh, the selection {2, 5} trips the check at 5.
      int[] selEnt = sel.entities( sel.dimension()[0] );
      int maxEnt = mesh.geomEntityCounts()[sel.dimension()[0]];
      boolean keepCurrentSelection = false;
      for( int ent : selEnt )
      {
        if( ent <= maxEnt )
          continue;
        keepCurrentSelection = true;
        break;
      }
      // When any entity is out of range, an internal check calls set() with no arguments and
      // returns without touching the association. Otherwise the selection is trimmed and an
      // exception is thrown.
      if( keepCurrentSelection )
        if( isInternalCheck )
        {
          sel.set();
          return;
        }
        else
        {
          // Walks the feature list up to this feature, so lastAgain ends as the feature directly
          // before it. It stays null when this feature is first, and then nothing is marked for
          // rebuild.
          if( container instanceof MeshFeature )
          {
            ModelEntity parent = (ModelEntity)container;
            MeshFeatureList list = (MeshFeatureList)parent.getContainer();
            MeshFeature lastAgain = null;
            for( PropFeature f : (Iterable<PropFeature>)list )
            {
              if( f.tag().equals( parent.tag() ) )
                break;
              lastAgain = (MeshFeature)f;
            }
            if( lastAgain != null )
              lastAgain.setBuildStatus( FEATURE_STATUS.NEEDS_REBUILD );
          }
          // Keeps only the in-range entities in their original order, so {2, 5} with 4 edges
          // becomes {2}.
          CgKey selection = new CgKey();
          for( int ent : selEnt )
          {
            if( ent > maxEnt )
              continue;
            selection.add( ent );
          }
          sel.set( selection.toArray() );
          // The exception reports the original entities, because selEnt is never altered; with the
          // example above the definition parameter reads [2, 5].
          throw new FlException( "Illegal_selection_definition_at_mesh_feature_X#" + ( (ModelEntity)container ).getDisplayString() ).addParameterPair( "Definition", Arrays.toString( selEnt ) );
        }
      // Reached only when every entity is in range, or when an internal check found nothing out of
      // range.
      nastranMesh.setInt( "geomdim", sel.dimension()[0] );
      nastranMesh.setIntArray( "geoment", selEnt );
    }
    else
    {
      nastranMesh.setInt( "geomdim", sel.dimension()[0] );
      nastranMesh.setIntArray( "geoment", new int[] { -1 } );
    }
    int newAssocID = assoc.setGeomSelection( assocID, mesh, nastranMesh );
    // Once the local selection has been written, the ignore flag is cleared so later reads trust
    // the association again.
    container.setIgnoreAssocData( ctag, false );
    if( newAssocID != assocID )
      container.setImportAssocID( ctag, newAssocID );
  }

  /**
   * Refreshes this feature's selections first, then recurses into every child feature, so the
   * whole subtree is updated parent before child.
   */
  public void updateGeomFromAssoc()
  {
    updateAllSelections();
    getFeatures().forEach( sub -> sub.method().updateGeomFromAssoc() );
  }

  /**
   * Containers flagged to ignore association data push their local selection into the association
   * using the current mesh; all others pull their selection from the association.
   */
  private void updateAllSelections()
  {
    MeshSequence seq = meshSequence();
    for( String ctag : getMe().getSelectionContainerNames( false ) )
    {
      if( getMe().isIgnoreAssocData( ctag ) )
      {
        applyGeomSelection( getMe(), ctag, seq.getMeshCurrent(), false );
        continue;
      }
      updateSelection( getMe(), ctag, false );
    }
  }

  /**
   * Reads the association for ctag into a local selection, the reverse of applyGeomSelection. A
   * MeshFeatureDb without a main selection uses the selection of the named container; otherwise
   * the main selection is used whatever ctag is.
   */
  public static void updateSelection( MeshSelectionContainer container, String ctag, boolean isInternalCheck )
  {
    MeshSequence seq = container.getSequence();
    LocalSelection sel = null;
    if( container instanceof MeshFeatureDb && !( (MeshFeatureDb)container ).hasSelection() )
      sel = ( (MeshFeatureDb)container ).getSelectionContainerData( ctag ).getSelection();
    else
      sel = container.getSelection();
    int assocID = container.getImportAssocID( ctag );
    Mesh mesh = seq.getMeshCurrent();
    MeshImportAssoc assoc = seq.getImportAssoc().getAssoc();
    AfterBuildData nastranMesh = new AfterBuildData();
    assoc.getGeomSelection( assocID, mesh, false, nastranMesh );
    int dim = nastranMesh.getInt( "geomdim" );
    int[] ents = nastranMesh.getIntArray( "geoment" );
    // Decodes what applyGeomSelection stores. -2 means the association holds no usable geometry,
    // so the local selection is written back instead. -1 means all geometry, the list {-1} means
    // all entities of that dimension, and any other list is taken as explicit entities.
    if( dim == -2 )
      applyGeomSelection( container, ctag, mesh, isInternalCheck );
    else if( dim == -1 )
    {
      // A selection of type MESHREMAINING is left as it is rather than being turned into an
      // all-geometry selection.
      if( sel.getSelType() != SEL_TYPES.MESHREMAINING )
        sel.allGeom();
    }
    else if( ents.length > 0 && ents[0] == -1 )
    {
      sel.geom( dim );
      sel.all();
    }
    else
    {
      sel.geom( dim );
      sel.set( ents );
    }
    // The ignore flag is cleared on every branch, including the -2 branch where applyGeomSelection
    // has already cleared it.
    container.setIgnoreAssocData( ctag, false );
  }

  /**
   * Replaces this reference feature with copies of the referred sequence's features. It throws
   * Unsupported_operation when no referred sequence can be resolved.
   */
  public void expand()
  {
    MeshSequence thisRefMeshSeq = getOperation5().getReferredSequence( getMe() );
    if( thisRefMeshSeq == null )
      throw new FlException( "Unsupported_operation" );
    meshSequence().method().current( entityTag() );
    MeshFeatureListMethod mfc = (MeshFeatureListMethod)getContainer();
    MeshFeatureList othermfc = thisRefMeshSeq.feature();
    ArrayList<MeshFeature> scalesWithoutDomSelection = new ArrayList<>();
    ArrayList<MeshFeature> scalesWithDomSelection = new ArrayList<>();
    // Splits the Scale child features into two groups. Those with a valid geometric selection are
    // applied as scaling to the copies. The rest, including geometric ones that are not valid, are
    // copied as ordinary features.
    for( MeshFeature mf : getFeatures() )
    {
      if( mf.getOperationID().equals( "Scale" ) )
        if( mf.selection().isGeom() && mf.isValid() )
          scalesWithDomSelection.add( mf );
        else
          scalesWithoutDomSelection.add( mf );
    }
    List<PropFeature> createdFeatures = new ArrayList<>();
    try 
    {
      // Scale features without a geometric selection are copied first, so they come before the
      // features copied from the referred sequence.
      createdFeatures.addAll( mfc.copyFeatures( scalesWithoutDomSelection ) );
      // True when this feature sits at index 1. For a list [size default, this, ...], the referred
      // sequence's first feature is then not copied; its size default settings are duplicated into
      // this sequence's size default feature instead.
      boolean keepFirstFeature = (mfc.getMe().index( entityTag() ) == 1);
      List<MeshFeature> featuresToCopy = new ArrayList<>();
      if( !keepFirstFeature )
        for( MeshFeature mf : (MeshFeatureList<MeshFeature>)othermfc )
          featuresToCopy.add( mf );
      else
        // Feature at position 0 is special
        for( int m = 1; m<othermfc.size(); m++ )
          featuresToCopy.add( (MeshFeature)othermfc.get( m ) );
      List<MeshFeature> newfeatures = mfc.copyFeatures( featuresToCopy );
      createdFeatures.addAll( newfeatures );
      if( keepFirstFeature )
      {
        PropFeature sd1 = meshSequence().getSizeDefaultFeature();
        thisRefMeshSeq.getSizeDefaultFeature().method().createDuplicate( sd1 );
        // Adding the size default feature to newfeatures makes the scaling below apply to it too.
        // It is not in createdFeatures, so a failure never removes it.
        newfeatures.add( (MeshFeature)sd1 );
      }
      // Each geometric scale feature is built into its own MeshBuildData, and that data scales
      // every new feature and all of their descendants.
      for( MeshFeature mf : scalesWithDomSelection )
      {
        MeshBuildData buildData = new MeshBuildData();
        mf.getOperation().build( buildData, meshSequence(), mf, false, true );
        scaleFeatures( newfeatures, buildData );
      }
    }
    catch( RuntimeException e )
    {
      // Rolls back by removing each created feature that reports itself removable, then rethrows
      // so the caller sees the original exception.
      for( PropFeature newFeature : createdFeatures )
        if( newFeature.isRemovable() )
          mfc.getMe().remove( newFeature.tag() );
      throw e;
    }
    // This feature is removed only after all copies and scaling have succeeded.
    mfc.getMe().remove( entityTag() );
  }

  /**
   * Scales depth-first. Each feature's children are copied into a plain list, and that list is
   * scaled recursively after the feature itself.
   */
  private void scaleFeatures( List<MeshFeature> features, MeshBuildData buildData )
  {
    for( MeshFeature mf : features )
    {
      mf.getOperation().scale( mf, buildData );
      ArrayList<MeshFeature> subFeatures = new ArrayList<>();
      for( MeshFeature sf : mf.method().getFeatures() )
        subFeatures.add( sf );
      scaleFeatures( subFeatures, buildData );
    }
  }

  MeshFeatureList<MeshFeature> getFeatures()
  {
    return getMe().feature();
  }

  protected IMeshOperation getOperation5()
  {
    return getMe().getOperation();
  }

  @SuppressWarnings( { "unchecked", "rawtypes" } )
  protected MeshFeatureListMethod<MeshFeature> getListMethod()
  {
    return (MeshFeatureListMethod)getContainer();
  }

  @Override
  public void createDuplicate( ModelEntity other )
  {
    // The base duplication and the operation's postDuplicate hook always run, before any
    // import-specific handling.
    super.createDuplicate( other );
    MeshSequence thisSeq = meshSequence();
    getOperation5().postDuplicate( (MeshFeature)other );
    // For a non-import sequence the method returns here, so the output-selection clearing at the
    // end is skipped as well.
    if( !thisSeq.isImportSequence() )
      return;
    // Association data is copied only when the duplicate lives in the same sequence. A duplicate
    // in another sequence goes straight to the output-selection check.
    if( thisSeq == ( (MeshFeature)other ).getSequence() )
    {
      boolean hadSelection = false;
      for( String ctag : getMe().getSelectionContainerNames( false ) )
      {
        hadSelection = true;
        // For each container, copies the ignore and correct-state flags and duplicates the
        // association entry. The duplicate stores a new ID only when duplicateAssoc returns a
        // different one.
        int otherAssocID = ( (MeshFeature)other ).getImportAssocID( ctag );
        // When this feature ignores association data, its import geometry selection is updated
        // first, so the association that gets duplicated matches the local selection.
        if( getMe().isIgnoreAssocData( ctag ) )
          getMe().updateImportGeomSelection();
        ( (MeshFeature)other ).setIgnoreAssocData( ctag, getMe().isIgnoreAssocData( ctag ) );
        ( (MeshFeature)other ).setSelInCorrectState( ctag, getMe().isSelInCorrectState( ctag ) );
        int newAssocID = getMe().duplicateAssoc( ctag, otherAssocID );
        if( newAssocID != otherAssocID )
          ( (MeshFeature)other ).setImportAssocID( ctag, newAssocID );
      }
      // If any container was processed, the duplicate's import selection is updated and the
      // feature before it is marked for rebuild.
      if( hadSelection )
      {
        ( (MeshFeatureDb)other ).updateImportGeomSelection();
        MeshFeatureList container = (MeshFeatureList)other.getContainer();
        container.listMethod().markPreviousFeatureForRebuild( container.index( other.tag() ) );
      }
    }
    // A duplicate of a feature that has output mesh selections starts with those output selections
    // cleared.
    if( getMe().getMeshSelections().size() > 0 )
      ( (MeshFeature)other ).getOperation().clearOutputSelections( true );
  }

  public String message()
  {
    // A problem feature returns its own localized message. A feature with no problem returns an
    // empty string, and otherwise the message of the first problem tag is used.
    if( getMe() instanceof MeshProblemFeature )
      return FlLocale.getErrorString( getMe().getString( "message" ) );
    if( !getMe().hasProblem() )
      return ""; 
    String[] pss = getMe().problems();
    // Reports an internal error if the feature claims a problem but lists no problem tags.
    if( pss.length == 0 )
      throw new FlException( "Internal_error_in_meshing_sequence" );
    return FlLocale.getErrorString( getMe().problem( pss[0] ).getString( "message" ) );
  }

  public MeshProblemFeature findProblem( String tag )
  {
    // Looks the tag up in the problem list; a feature without a problem list throws instead of
    // returning null.
    if( getMe().hasProblemFeature() )
      return (MeshProblemFeature)getMe().problem().findObject( tag, "feature" );
    throw new FlException( "No_problem_feature_was_found" );
  }

  public boolean hasSomeError()
  {
    if( getMe().hasError() )
      return true;
    // A problem feature counts as an error when its operation ID contains the substring Error
    // anywhere.
    if( getMe().hasProblemFeature() )
      for( PropFeature pf : getMe().problem() )
        if( pf.getOperationID().contains( "Error" ) )
          return true;
    return false;
  }

  public boolean isBuilt()
  {
    // When the operation allows sub-operations, any active child in the model that is not a
    // problem feature and is edited makes this feature unbuilt, whatever its own status.
    if( getOperation5().getAllowedSubOperations().length > 0 )
      for( PropFeature pf : getFeatures().getListView() )
        if( pf.isInModel() && pf.isActive() && !(pf instanceof MeshProblemFeature ) && ( (MeshFeature)pf ).isEdited() )
          return false;
    FEATURE_STATUS curStatus = getMe().getStatus();
    // Both WARNING and BUILT count as built.
    return curStatus == FEATURE_STATUS.WARNING || curStatus == FEATURE_STATUS.BUILT;
  }

  /**
   * Works out a status and stores it only when it differs from the current one. The order is: a
   * failed geometry filter gives ERROR, a changed state key gives EDITED, an incoming status at or
   * below WARNING gives the combined child status, and anything else gives NEEDS_REBUILD.
   */
  public FEATURE_STATUS updateStatus( FEATURE_STATUS status, boolean keySum )
  {
    boolean isGoodKey = getOperation5().filterGeometry( keySum );
    MeshFeature thisMf = getMe();
    FEATURE_STATUS curStatus = thisMf.getStatus();
    FEATURE_STATUS statusPreserveEdited = thisMf.getBuildStatus();
    // Combines the build statuses of this feature and its active children, keeping whichever comes
    // latest in FEATURE_STATUS declaration order.
    for( MeshFeature mf : getMe().method().getFeatures() )
    {
      if( !mf.isActive() )
        continue;
      FEATURE_STATUS subStatus = mf.getBuildStatus();
      if( statusPreserveEdited.compareTo( subStatus ) < 0 )
        statusPreserveEdited = subStatus;
    }
    if( !isGoodKey )
    {
      // Problems are reset only on the transition into ERROR; the ERROR branch sets the build
      // status, while the other branches set the status.
      if( curStatus != FEATURE_STATUS.ERROR )
      {
        thisMf.setBuildStatus( FEATURE_STATUS.ERROR );
        thisMf.resetProblems();
      }
      return FEATURE_STATUS.ERROR;
    }
    else if( thisMf.isStateKeyChanged() )
    {
      if( curStatus != FEATURE_STATUS.EDITED )
        thisMf.setStatus( FEATURE_STATUS.EDITED );
      return FEATURE_STATUS.EDITED;
    }
    else if( status.compareTo( FEATURE_STATUS.WARNING ) <= 0 )
    {
      if( curStatus != statusPreserveEdited )
        thisMf.setStatus( statusPreserveEdited );
      return statusPreserveEdited;
    }
    else
    {
      if( curStatus != FEATURE_STATUS.NEEDS_REBUILD )
        thisMf.setStatus( FEATURE_STATUS.NEEDS_REBUILD );
      return FEATURE_STATUS.NEEDS_REBUILD;
    }
  }

  /**
   * Exports the imported mesh under this feature's tag to filename. It throws Nothing_to_save when
   * no imported mesh exists.
   */
  public void exportStored( String filename )
  {
    Mesh nm = getMe().getImportedMesh();
    if( nm == null )
      throw new FlException( "Nothing_to_save" );
    String tag = getModel().tag();
    // prepareOutputFile and finishOutputFile bracket the export, and both are keyed by the model
    // tag.
    File outfile = FileManagerUtil.prepareOutputFile( filename, tag );
    com.zentaria.nativemph.util.ModelLoadOptions mlo = new com.zentaria.nativemph.util.ModelLoadOptions( outfile.getAbsolutePath(), new Mesh[] { nm }, new String[] { entityTag() } );
    AfterBuildData exportdata = new AfterBuildData();
    mlo.export( exportdata );
    FileManagerUtil.finishOutputFile( outfile, filename, tag );
  }

  @Override
  public void createReset( PropFeature reset, boolean approxResolvedNames, boolean resetChildren, boolean undoCollector_ )
  {
    // The common reset always runs. If the operation's preCreateReset returns true, the base reset
    // and the selection copying below are both skipped.
    createResetCommon( reset, approxResolvedNames );
    if( getOperation5().preCreateReset( (MeshFeature)reset, approxResolvedNames ) )
      return;
    super.createReset( reset, approxResolvedNames, resetChildren, undoCollector_ );
    //Copy selections from parent import feature
    if( !approxResolvedNames && "Import".equals( getOperation5().getID() ) && reset.getBoolean( "selection" ) )
    {
      // For an Import feature with its selection property on, output selections are copied only
      // into a reset that has none yet. After that, every side-effect listener of the selection
      // property is activated.
      MeshSelectionFeatureList parentSelections = getMe().getMeshSelections();
      MeshSelectionFeatureList thisSelections = ( (MeshFeature)reset ).getMeshSelections();
      History hist = reset.getModel().hist();
      try
      {
        // History is disabled during the copy and re-enabled in the finally block, even if a
        // listener throws.
        hist.disable();
        if( thisSelections.size() == 0 )
          thisSelections.createFromOther( parentSelections );
        Property prp = reset.getPropValueInternal( "selection" ).getProperty();
        for( PropertyActivationListener pal : (List<PropertyActivationListener>)(List)prp.getSideEffects() )
          pal.activate( prp );
      }
      finally
      {
        hist.enable();
      }
    }
  }

  private void refreshStatus()
  {
    // Status is always recomputed at the outermost feature: a nested feature climbs through each
    // parent feature method and does nothing else itself.
    if( getContainer() != null )
    {
      PrimitiveModelEntityMethod par = getContainer().getContainer();
      if( par instanceof MeshFeatureMethod )
      {
        ( (MeshFeatureMethod)par ).refreshStatus();
        return;
      }
    }
    MeshSequence seq = meshSequence();
    if( getMe().isStateKeyChanged() )
    {
      getMe().setStatus( FEATURE_STATUS.EDITED );
      if( !seq.method().isAssocUpdating() )
      {
        seq.setAutogenerated( false );
        if( seq.getType() != MESH_TYPES.IMPORTED )
          seq.setType( MESH_TYPES.MANUAL );
      }
    }
    else
      getMe().setStatus( getMe().getBuildStatus() );
    // The sequence is refreshed on both paths.
    seq.refresh();
  }

  @Override
  public void handleEvent( EventWrapper ew )
  {
    // Status and hash key are refreshed for every call, including a null event, before the event
    // itself is inspected.
    refreshStatus();
    getOperation5().updateHashKey();    
    if( ew == null )
      return;
    getOperation5().handleEvent( ew );
    // Events whose tag starts with derived go to the base handler. Selection events notify the
    // operation only when an old selection exists, and activation events are handled for imported
    // sequences only.
    if( ew.getTag().startsWith( "derived" ) )
      super.handleEvent( ew );
    else if( ew.isSelectionEvent() ) 
    {
      MeshSelection oldSelection = (MeshSelection)ew.getOldValue();
      if( oldSelection != null )
        getOperation5().notifySelectionChanged( getMe(), oldSelection );
    }
    else if( ew.isActivationEvent() )
    {
      MeshSequence seq = meshSequence();
      if( seq.getType() == MESH_TYPES.IMPORTED )
      {
        int ind = seq.feature().index( entityTag() );
        // Index 0 has no preceding feature, so only later features mark their predecessor for
        // rebuild.
        if( ind > 0 )
          seq.feature().listMethod().markPreviousFeatureForRebuild( ind );
      }
    }
  }

  /**
   * For Reference operations, appends the generated key of every active feature in the referred
   * sequence, then "extrHsh=" followed by the operation's extra input hash in decimal. An
   * FlException at any point stops appending and keeps whatever was already added.
   */
  public void addAdditionalKeyData( StringBuilder keyBuilder )
  {
    try
    {
      IMeshOperation op = getOperation5();
      MeshSequence referredSequence = null;
      if( getOperationId().equals( "Reference" ) )
        referredSequence = op.getReferredSequence( getMe() );
      // A re-entered call clears the referred sequence and adds no referred keys, which breaks the
      // cycle when sequences refer to each other.
      if( generatingKey )
      {
        op.clearReferredSequence( getMe() );
        referredSequence = null;
      }
      if( referredSequence != null )
        for( PropFeature pf : referredSequence.feature().getActiveList() )
          try
          {
            // The guard is set around each key and reset in the finally block, so an exception
            // cannot leave it set.
            generatingKey = true;
            keyBuilder.append( pf.generateKey() );
          }
          finally
          {
            generatingKey = false;
          }
      long extrHshVal = op.calcExtraInputHash();
      keyBuilder.append( "extrHsh=" + Long.toString( extrHshVal ) );
    }
    catch( FlException ignored )
    {
    }
  }

  public int[][] remainingEntities()
  {
    // Climbs the container chain until it reaches a MeshSequenceMethod. The result is therefore
    // computed for the top-level ancestor feature of a nested feature.
    PrimitiveModelEntityMethod methd = getContainer().getContainer();
    if( methd instanceof MeshSequenceMethod )
      return ( (MeshSequenceMethod)methd ).remainingEntities( getMe() );
    return ( (MeshFeatureMethod)methd ).remainingEntities();
  }
  
  @Override
  public String toString()
  {
    return super.toString() + "\n" + "Status: " + getMe().getStatus().toString();
  }

  public int problemDepth()
  {
    // Counts how far a chain of single-element problem lists reaches. If this feature's list has
    // one child, that child's list has one child, and that grandchild's list has two, the depth is
    // 3.
    MeshProblemFeatureList list = (MeshProblemFeatureList)getMe().getFeature();
    int depth = 1;
    while( list.size() == 1 )
    {
      list = (MeshProblemFeatureList)( (MeshProblemFeature)list.get( 0 ) ).feature();
      depth++;
    }
    return depth;
  }

  public MeshProblemFeature getProblem( int problNoThisFeat )
  {
    if( problNoThisFeat < 0 )
      throw new FlException( "Feature_not_found" );
    // Takes problNoThisFeat steps down the single-child chain, and 0 returns this feature. With
    // the depth-3 example, indices 0 to 2 succeed and 3 throws, because the grandchild's list has
    // two entries.
    MeshProblemFeature currentFeature = (MeshProblemFeature)getMe();
    for( int i = 0; i < problNoThisFeat; i++ )
    {
      MeshProblemFeatureList list = (MeshProblemFeatureList)currentFeature.getFeature();
      if( list.size() != 1 )
        throw new FlException( "Feature_not_found" );
      currentFeature = (MeshProblemFeature)list.get( 0 );
    }
    return currentFeature;
  }

  private List<String> nastranNames( NastranEntry[] entries )
  {
    // Returns null for null input and leaves out entries whose entity tag is empty.
    if( entries == null )
      return null;
    List<String> retval = new ArrayList<String>( entries.length );
    for( NastranEntry ne : entries )
    {
      String nm = ne.getEntityTag();
      if( nm.length() != 0 )
        retval.add( nm );
    }
    return retval;
  }

  public void addNastranEntitiesSelection( NastranEntry[] entries, Mesh toProcess )
  {
    if( entries == null )
      return;
    List<ModelEntity> derivedEntities = getMe().getDerivedImport();
    // Build a map of entity id's to corresponding entity
    Map<String, SelectionEntity> nastranEntityMap = new HashMap<String, SelectionEntity>();
    for( ModelEntity e : derivedEntities )
    {
      SelectionEntity selElem = (SelectionEntity)e;
      String id = e.tag();
      if( e instanceof Material )
        id += "M";
      else if( e instanceof Expr )
        id += "E";
      nastranEntityMap.put( id, selElem );
    }
    MeshImportAssoc assoc = meshSequence().getImportAssoc().getAssoc();
    AfterBuildData data = new AfterBuildData();
    try
    {
      // Derived-import handling is suspended while selections are rewritten, and restored in the
      // finally block even if the association lookup throws.
      setDerivedImportSuspended( true );

      for( NastranEntry ne : entries )
      {
        // Entries of type SEL are never mapped to a derived entity.
        if( ne.getType().equals( "SEL" ) )
          continue;
        String id = ne.getEntityTag();
        if( ne.isMaterial() )
          id += "M";
        else if( ne.isExpression() )
          id += "E";
        SelectionEntity selElem = nastranEntityMap.get( id );
        if( selElem != null )
        {
          // The selection of each matched entity is replaced by the dimension and entities that
          // the association returns for that entry on the given mesh.
          assoc.getGeomSelection( ne.getAssocId(), toProcess, false, data );
          LocalSelection sel = selElem.getSelection();
          sel.geom( data.getInt( "geomdim" ) );
          sel.set( data.getIntArray( "geoment" ) );
        }
      }
    }
    finally
    {
      setDerivedImportSuspended( false );
    }
  }

  public void nameNastranEntries( NastranEntry[] entries )
  {
    // Links derived materials and thickness variables to output selection features through their
    // shared geometric entity ID. Entries of the space dimension mdim are handled separately from
    // those of every other dimension.
    int mdim = getMe().getSequence().info().getSDim();
    Set<Integer> geomEntsMDim = new HashSet<Integer>();
    Set<Integer> geomEntsOtherDim = new HashSet<Integer>();
    Map<Integer, Integer> matIdEntMDim = new HashMap<Integer, Integer>();
    Map<Integer, Integer> matIdEntOtherDim = new HashMap<Integer, Integer>();
    Set<Integer> matEntsMDimMulti = new HashSet<Integer>();
    Set<Integer> matEntsOtherDimMulti = new HashSet<Integer>();
    for( NastranEntry ne : entries )
    {
      int dim = ne.getDim();
      Set<Integer> l1 = dim == mdim ? geomEntsMDim : geomEntsOtherDim;
      int entTag = ne.getId();
      l1.add( entTag );
      if( ne.hasMaterialReference() )
      {
        Map<Integer, Integer> l2 = dim == mdim ? matIdEntMDim : matIdEntOtherDim;
        Set<Integer> matTagsMulti = dim == mdim ? matEntsMDimMulti : matEntsOtherDimMulti;
        // Only the first material reference of each entry is read. The first entity to use a
        // material is remembered, and a second user moves the material into the multi set.
        int matTag = ne.getMaterialId( 0 );
        if( !l2.containsKey( matTag ) )
          l2.put( matTag, entTag );
        else
          matTagsMulti.add( matTag );
      }
    }
    for( Integer i : matEntsMDimMulti ) //Handle "strange" use of materials entities where a material is shared between geometric entities in the mesh
      matIdEntMDim.remove( i );
    for( Integer i : matEntsOtherDimMulti )
      matIdEntOtherDim.remove( i );
    
    Map<Integer, SelectionFeature> selFeatMapMDim = new HashMap<Integer, SelectionFeature>();
    Map<Integer, SelectionFeature> selFeatMapOtherDim = new HashMap<Integer, SelectionFeature>();
    for( MeshSelectionFeature msf : getMe().getMeshSelections() )
    {
      // Only labels whose first word is Property, starts with MAT, or is PSHELL are used. The
      // third space-separated word is parsed as the source entity ID, so a third word of 4 links
      // entity 4.
      String[] lparts = msf.getLabel().split( " " ) ;
      final String part1 = lparts[0];
      if( !( part1.equals( "Property" ) || part1.startsWith( "MAT" ) || part1.equals( "PSHELL" ) ) )
        continue;
      // Integer.parseInt throws NumberFormatException when the third word is not an integer, and
      // non-positive IDs are skipped.
      int sourceGeomIndex = Integer.parseInt( lparts[2] );
      if( sourceGeomIndex <= 0 )
        continue;
      int dim = msf.getDimTmp();
      Set<Integer> l1 = dim == mdim ? geomEntsMDim : geomEntsOtherDim;
      if( l1.contains( sourceGeomIndex ) )
      {
        Map<Integer, SelectionFeature> l2 = dim == mdim ? selFeatMapMDim : selFeatMapOtherDim;
        l2.put( sourceGeomIndex, msf.getSelectionFeature() );
      }
    }
    
    Map<Integer, ArrayList<SelectionEntity>> materialShellEntitiesMDim = new HashMap<Integer, ArrayList<SelectionEntity>>();
    Map<Integer, ArrayList<SelectionEntity>> materialShellEntitiesOtherDim = new HashMap<Integer, ArrayList<SelectionEntity>>();
    for( ModelEntity e : getMe().getDerivedImport() )
    {
      SelectionEntity selElem = (SelectionEntity)e;
      int dim = selElem.getSelection().getDim();
      int geomEntIndex = 0;
      String name = selElem.getEntityName();
      // A variable takes its entity ID from the second word of its name. A material's second word
      // is its material ID, which is mapped to an entity only if that material survived the
      // sharing filter; otherwise the ID stays 0.
      if( selElem instanceof Expr )
      {
        String[] nameParts = name.split( " " );
        int shellProps = Integer.parseInt( nameParts[1] );
        geomEntIndex = shellProps;
      }
      else if( selElem instanceof Material )
      {
        int matProps = Integer.parseInt( name.split( " " )[1] );
        Map<Integer, Integer> map1 = dim == mdim ? matIdEntMDim : matIdEntOtherDim;
        if( map1.containsKey( matProps ) )
          geomEntIndex = map1.get( matProps );
      }
      
      Map<Integer, ArrayList<SelectionEntity>> l2 = dim == mdim ? materialShellEntitiesMDim : materialShellEntitiesOtherDim;
      Set<Integer> l1 = dim == mdim ? geomEntsMDim : geomEntsOtherDim;
      // Entities whose ID is not among the entry IDs of their dimension class are not linked.
      if( !l1.contains( geomEntIndex ) )
        continue;
      ArrayList<SelectionEntity> l = l2.get( geomEntIndex );
      if( l == null )
      {
        l = new ArrayList<SelectionEntity>();
        l2.put( geomEntIndex, l );
      }
      l.add( selElem );
    }

    try
    {
      setDerivedImportSuspended( true );
      // The mdim-1 pass uses the other-dimension maps, which hold entries of every dimension other
      // than mdim.
      for( int d = mdim;d>=mdim-1; d-- ) //Two iterations, for mdim and mdim-1
      {
        Map<Integer, SelectionFeature> selFeatMap = d == mdim ? selFeatMapMDim : selFeatMapOtherDim;
        Map<Integer, ArrayList<SelectionEntity>> matShellEntities = d == mdim ? materialShellEntitiesMDim : materialShellEntitiesOtherDim;
        Set<Integer> geomEnts = d == mdim ? geomEntsMDim : geomEntsOtherDim;
        
        for( int id : geomEnts )
        {
          SelectionFeature msf = selFeatMap.get( id );
          if( msf == null )
            continue;
          ArrayList<SelectionEntity> affectedSel = matShellEntities.get( id );
          if( affectedSel == null )
            continue;
          for( SelectionEntity selElem : affectedSel )
          {
            LocalSelection sel = selElem.getSelection();
            // Each affected entity's selection becomes a named selection that refers to the
            // matched selection feature by tag.
            sel.named( msf.getTag() );
          }
        }
      }
    }
    finally
    {
      setDerivedImportSuspended( false );
    }
  }

  /**
   * Joins args with spaces and appends this feature's label unless the sequence is a mesh part;
   * for example, MAT1 and 12 in a mesh part give MAT1 12.
   */
  private String buildLabel( ModelEntity entity, String... args )
  {
    StringBuilder retval = new StringBuilder();
    for( String s : args )
      retval.append( s + " " );
    if( !getMe().getSequence().isMeshPart() )
      retval.append( getMe().label() );
    return retval.toString().trim();
  }

  
  public void addNastranEntities( NastranEntry[] entries )
  {
    if( entries == null )
      return;
    // Derived-import entities named by the entries' current tags are removed before any new ones
    // are created.
    removeDerivedImportEntities( nastranNames( entries ) );
    Model parentModel = getModel();
    String mpTag = getParentModel().getTag();
    // Model updates are disabled for the loop and restored to their previous state in the finally
    // block; the material selection cache is closed by try-with-resources.
    boolean eventDisabled = getModel().disableUpdates( true );
    try( MultiphysicsUtil.SelectionCacheCloseable c = new MultiphysicsUtil.SelectionCacheCloseable( getModel().material() ) )
    {
      for( NastranEntry ne : entries )
      {
        // Only entries without an entity tag get a new entity, and creating one writes the new tag
        // back into the entry.
        if( ne.getEntityTag().length() > 0 )
          continue;
        String tp = ne.getType();
        String id = Integer.toString( ne.getId() );
        ModelEntity elem = null;
        if( tp.equals( "MAT1" ) )
        {
          MaterialList mat = parentModel.material();
          String materialTag = mat.uniquetag( "nastran" );
          Material thisMat = mat.create( materialTag );
          thisMat.addFlag( ModelEntity.Flags.AUTOGENERATED );
          thisMat.model( mpTag );
          thisMat.selection().useSelectionCache( true );
          ne.setEntityTag( materialTag );
          elem = thisMat;
          thisMat.label( thisMat.getUniqueName( buildLabel( thisMat, "MAT1", id ) ) );
          thisMat.selection().geom( ne.getDim() );
          MaterialModel matModel = null;
          MaterialModel eModel = null;
          MaterialModel gModel = null;
          for( int i = 0, m = ne.getNumProperties(); i < m; i++ )
          {
            String propName = ne.getPropertyName( i );
            if( propName.equals( "E" ) )
            {
              double dval = ne.getPropertyValue( i );
              // Non-positive values of E, G, rho and a are ignored; nu is stored whatever its
              // sign, zero included.
              if( dval > 0 )
              {
                if( eModel == null )
                  eModel = thisMat.propertyGroup().add( parentModel.physics().propertyGroup( "Enu" ) );
                eModel.set( "youngsmodulus", Double.toString( dval ) );                  
              }
            }
            else if( propName.equals( "G" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( dval > 0 )
              {
                if( gModel == null )
                  gModel = thisMat.propertyGroup().add( parentModel.physics().propertyGroup( "KG" ) );
                gModel.set( "G", Double.toString( dval ) );                  
              }
            }
            else if( propName.equals( "nu" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( eModel == null )
                eModel = thisMat.propertyGroup().add( parentModel.physics().propertyGroup( "Enu" ) );
              eModel.set( "poissonsratio", Double.toString( dval ) );
            }
            else if( propName.equals( "rho" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( dval > 0 )
              {
                if( matModel == null )
                  matModel = thisMat.propertyGroup( "def" );
                matModel.set( "density", Double.toString( dval ) );
              }
            }
            else if( propName.equals( "a" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( dval > 0 )
              {
                if( matModel == null )
                  matModel = thisMat.propertyGroup( "def" );
                matModel.set( "thermalexpansioncoefficient", Double.toString( dval ) );
              }
            }
          }
        }
        else if( tp.equals( "MAT10" ) )
        {
          MaterialList mat = parentModel.material();
          String materialTag = mat.uniquetag( "nastran" );
          Material thisMat = mat.create( materialTag );
          thisMat.addFlag( ModelEntity.Flags.AUTOGENERATED );
          thisMat.model( mpTag );
          thisMat.selection().useSelectionCache( true );
          ne.setEntityTag( materialTag );
          elem = thisMat;
          thisMat.label( thisMat.getUniqueName(  buildLabel( thisMat, "MAT10", id ) ) );
          thisMat.selection().geom( ne.getDim() );
          MaterialModel matModel = null;
          MaterialModel kModel = null;
          for( int i = 0, m = ne.getNumProperties(); i < m; i++ )
          {
            String propName = ne.getPropertyName( i );
            if( propName.equals( "K" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( dval > 0 )
              {
                if( kModel == null )
                  kModel = thisMat.propertyGroup().add( parentModel.physics().propertyGroup( "KG" ) );
                kModel.set( "K", Double.toString( dval ) );                  
              }
            }
            else if( propName.equals( "rho" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( dval > 0 )
              {
                if( matModel == null )
                  matModel = thisMat.propertyGroup( "def" );
                matModel.set( "density", Double.toString( dval ) );
              }
            }
            else if( propName.equals( "c" ) )
            {
              double dval = ne.getPropertyValue( i );
              if( dval > 0 )
              {
                if( matModel == null )
                  matModel = thisMat.propertyGroup( "def" );
                matModel.set( "soundspeed", Double.toString( dval ) );
              }
            }
          }
        }
        else if( tp.equals( "PSHELL" ) )
        {
          // Only the first d property is used. A PSHELL with no d, or with d equal to zero,
          // creates no variable and skips the selection and event setup below.
          double d_mpart = 0.0;
          for( int i = 0, m = ne.getNumProperties(); i < m; i++ )
          {
            String propName = ne.getPropertyName( i );
            if( propName.equals( "d" ) )
            {
              d_mpart = ne.getPropertyValue( i );
              break;
            }
          }
          if( d_mpart == 0 )
            continue;
          ExprList matList = parentModel.variable();
          String materialTag = matList.uniquetag( "nastran" );
          Expr thisExpr = (Expr)matList.create( materialTag );
          thisExpr.addFlag( ModelEntity.Flags.AUTOGENERATED );
          ne.setEntityTag( materialTag );
          elem = thisExpr;
          thisExpr.label( thisExpr.getUniqueName( buildLabel( thisExpr, "PSHELL", id ) ) );
          thisExpr.model( mpTag );
          thisExpr.set( "thickness", d_mpart );
          thisExpr.selection().geom( ne.getDim() );
        }
        EventManagerWrapper ev = new EventManagerWrapper( getMe() );
        // Entries of other types leave elem null. Each new entity gets a copy of this feature's
        // selection and an event handler for volatile modifications.
        if( elem != null )
        {
          duplicateSelectionTo( elem );
          addDerivedImportEventHandler( ev, elem, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE );
        }
      }
    }
    finally
    {
      getModel().disableUpdates( eventDisabled );
    }
  }

  @Override
  public boolean allowChangeSynchronize()
  {
    // Synchronizing changes is allowed only while the feature is not built.
    if( !getMe().isBuilt() )
      return true;
    return false;
  }

  @Override
  protected boolean isDerivedImportBlocked()
  {
    // Derived-import updates are blocked while the sequence is building its mesh.
    return meshSequence().method().isBuilding();
  }

  @Override
  public void postAssocUpdateThis( AssocUpdate au )
  {
    // Reacts only to updates of the geometry sequence this mesh sequence uses.
    if( meshSequence().getGeom() != au.sequence )
      return;
    MeshFeature thisfeat = getMe();
    int sdim = meshSequence().info().getSDim();
    // Applies only to Distribution features in 2D or 3D with an edge selection, of type explicit
    // or of type predefined and not symmetric.
    if( ( sdim == 3 || sdim == 2 ) && getOperationId().equals( "Distribution" ) && thisfeat.selection().inputDimension() == 1 )
    {
      // Without old adjacency information there is nothing to compare orientations against.
      if( au.oldAdjInfo == null )
        return; 
      boolean hasTypeExplicit = thisfeat.getString( "type" ).equals( "explicit" );
      boolean hasTypePredefined = thisfeat.getString( "type" ).equals( "predefined" );
      if( !hasTypeExplicit && !hasTypePredefined )
        return;
      if( hasTypePredefined && thisfeat.getBoolean( "symmetric" ) )
        return;
      int[] sel = thisfeat.selection().entities( 1 );
      if( sel.length == 0 )
        return; 
      // The first edge sets the reference orientation. If edges 2 and 5 are both flipped, reverse
      // is toggled once; if only edge 2 is flipped, a warning is raised and reverse is left
      // unchanged.
      boolean reverseInited = au.flippedEdge( sel[0] );
      for( int i = 1, n = sel.length; i < n; i++ )
      {
        if( reverseInited != au.flippedEdge( sel[i] ) )
        {
          // The warning problem and the status change are added only once, checked through the
          // warnflip tag.
          if( !( (MeshFeatureList)thisfeat.problem() ).hasTag( "warnflip" ) )
          {
            thisfeat.problem().create( "warnflip", "MeshWarning" ).set( "message", "Some_edges_have_changed_orientation" );
            thisfeat.setStatus( FEATURE_STATUS.WARNING );
          }
          String wrnCre = "Could_not_update_all_edge_distributions_under_X_due_to_orientation_changes#" + meshSequence().getDisplayString();
          FlStringList messages = new FlStringList( meshSequence().getGeom().feature( "fin" ).getMessages() );
          // The orientation message is appended to the geometry's fin feature only if it is not
          // already there, so repeated updates do not duplicate it.
          if( !messages.contains( wrnCre ) )
          {
            messages.add( wrnCre );
            meshSequence().getGeom().feature( "fin" ).setMessages( messages.toArray() );
          }
          return;
        }
      }
      if( reverseInited ) 
        thisfeat.set( "reverse", !thisfeat.getBoolean( "reverse" ) );
    }
  }

  private int[] collectImportAssocIDs()
  {
    // Gathers association IDs from every selection container and every Nastran entry into one
    // CgKey.
    CgKey allAssoc = new CgKey();
    for( String ctag : getMe().getSelectionContainerNames( true ) )
      allAssoc.add( getMe().getImportAssocID( ctag ) );
    NastranEntry[] nastranFeatures = getMe().getNastranEntries();
    if( nastranFeatures != null )
      for( NastranEntry ne : nastranFeatures )
        allAssoc.add( ne.getAssocId() );
    return allAssoc.toArray();
  }
  
  public void disposeImportFeature()
  {
    MeshImportAssocNative assoc = meshSequence().getImportAssoc();
    // Each collected association ID is disposed through the sequence's import association.
    for( int importFeat : collectImportAssocIDs() )
      assoc.disposeFeature( importFeat );
  }

  public String[] outputSelection()
  {
    MeshSelectionFeatureList msfList = getMe().getMeshSelections();
    ArrayList<String> retval = new ArrayList<String>();
    // Returns the tags of the output mesh selections in list order, or an empty array when there
    // are none.
    for( MeshSelectionFeature msf : (MeshSelectionFeatureList<MeshSelectionFeature>)msfList )
      retval.add( msf.getTag() );
    return retval.toArray( new String[ retval.size() ] );
  }

  @Override
  protected IOperation getOperationInstance()
  {
    // Supplies the base class with the feature's mesh operation.
    return getOperation5();
  }

  public void setClearingSelections(boolean clearing) {
    this.clearingSelections = clearing;
  }

  public void setUpdatingSelection(boolean updating) {
    this.updatingSelection = updating;
  }
}
