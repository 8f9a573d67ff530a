package com.zentaria.model.method;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.LocalGeomObjectSelectionMethod;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a hide feature's stored object selection in step with the objects the geometry sequence
 * produces up to a given feature, for both object and object-with-dimension selections.
 */
public class HideDrawMethod extends ModelEntityMethod
{
  public HideDrawMethod(final PrimitiveModelEntity me) {
    super(me);
  }
  
  @Override
  public HideDraw getMe() {
    return (HideDraw)getEntity();
  }

  public void updateDefinition() {
    final GeomSequence geom = this.getMe().getGeom();
    final SEL_TYPES selType = this.getMe().getSelType();
    GeomObjectSelection gos = this.getMe().getDefinition();

    if (selType != SEL_TYPES.NONE && gos != null) {
    
    
      // If the geometry is rebuilt or another geometry is chosen as the parent geometry, check if the 
      // selections are still valid (i.e. does the objects exist) and invalid set ids are removed.

      gos.removeInvalidSets(null);
      
    }
    boolean create = false;

    // For OBJECT selections the stored tags are rebuilt only when the set of newly selected tags
    // differs from the current one; order is ignored because both sides are compared as sets.
    if( selType == SEL_TYPES.OBJECT ) {
      // Check if the the selection has changed, and if yes -- update
      // 
      if( gos != null && gos.getSelType() == SEL_TYPES.OBJECT ) {
        // Impl. detail: the selection is assumed to be updated at this point
        //
        final String[] nObjectsArr = getSelectedTags( geom.method().getObjectsUpToFeature( geom.current()) );

        final Set<String> ncurrTags = new HashSet<String>( nObjectsArr.length );
        for( int i=0; i < nObjectsArr.length; i++ ) {
          ncurrTags.add( nObjectsArr[i] );
        }
        final List<? extends GeomObject> currSelectedObjects = this.getMe().getGeomObjects();

        final Set<String> ocurrTags = new HashSet<String>( currSelectedObjects.size() );
        for( int i=0; i < currSelectedObjects.size(); i++ ) {
          ocurrTags.add(  ((GeomObject)currSelectedObjects.get(i)).tag() );
        }
        // Equal sets, for example {"r1","c1"} against {"c1","r1"}, leave the definition untouched,
        // so no new selection is registered.
        create = !ocurrTags.equals( ncurrTags );
      }
      else {
        create = true;
        // A missing definition, or one of another selection type, is replaced by a fresh one and
        // always rewritten.
        gos = this.getMe().initNewDefinition();
      }

      if( create )   {
        // Geometry objects present in this selection list may have been deleted, hence the selection
        // should be registered.
        
        final List<? extends GeomObject> objectList = this.getMe().getGeomObjects();
        final String[] tags               = new String[ objectList.size() ];

        for( int i=0; i < tags.length; i++ ) {
          final GeomObject pObject = (GeomObject)objectList.get( i );
          tags[i] = pObject.tag();
        }
        // The definition is cleared before the tags are set, so tags of deleted objects do not
        // survive alongside the new ones.
        gos.init();
        gos.set( tags );
      }
    }
    else if( selType == SEL_TYPES.OBJECTDIM ) {
      // Check if the the selection has changed, and if yes -- update
      // 
      final int dim = this.getMe().getDim();
      create = false;

      // The existing definition is reused only when it holds an OBJECTDIM selection of the same
      // entity dimension; otherwise it is recreated.
      if( gos != null && gos.getSelType() == SEL_TYPES.OBJECTDIM && gos.getDim() == dim ) {
        // Impl. detail: the selection is assumed to be updated at this point
        //
        final GeomObject[] geomObjects  = geom.method().getObjectsUpToFeature( geom.current() );
        final int[][]      nSelection   = getSelectionEntityIds( geomObjects );
 
        // Existing selection, entity numbers
        final Map<String,int[]>    ocurrSelection = new HashMap<String,int[]>();
        
        for( GeomEntitySet set : this.getMe().getSetsReadOnly() ) {
          ocurrSelection.put( set.getGeom().tag(), 
                              this.getMe().selectionMethod().getEntities( set ) );
        }
        // Each object's new entity list is compared with the stored list for the same object tag,
        // and the first difference stops the scan.
        for( int i=0; i < geomObjects.length; i++ ) {
          int[] ocurrEntities = ocurrSelection.get( geomObjects[i].tag() );
          
          if( ocurrEntities != null ) {
            if( !Arrays.equals(ocurrEntities, nSelection[i]) ) {
              create = true;
              break;
            }
          }
          else if( nSelection[i].length > 0 ) {
            create = true;
            break;
          }
        }
      }
      else {
        create = true;
        gos    = this.getMe().initNewDefinition();
      }

      if( create ) {
        // Possible geometry changes handled, register the selection
        //
        gos.copySelectionFrom( this.getMe() );
      }
    }    
  }

  /**
   * Sets the definition straight from the objects present up to the given feature state, with no
   * comparison against the current content. Selection types other than OBJECT and OBJECTDIM leave
   * it unchanged.
   */
  public void updateDefinitionToState(String state) {
    final GeomObjectSelection gos   = this.getMe().getDefinition();
    final GeomSequence geom         = this.getMe().getGeom();
    final GeomObject[] geomObjects  = geom.method().getObjectsUpToFeature( state );
    final SEL_TYPES    selType      = this.getMe().getSelType();

    if( selType == SEL_TYPES.OBJECT ) {
      final String[] nObjects = getSelectedTags( geomObjects );

      // Set the new objects as selected
      //
      gos.set( nObjects );
    }    
    else if( selType == SEL_TYPES.OBJECTDIM ) {
      final int[][] nSelection = getSelectionEntityIds( geomObjects );      

      gos.setObjects( geomObjects, nSelection );     
    }
  }

  /**
   * Returns true when the local selection changed. Named selections are only synchronized and skip
   * the recomputation below.
   */
  public boolean updateSelection(final LocalGeomObjectSelectionMethod selMeth) {
    // If selecting a named set, simply synch the local set with the named selection 
    if( !this.getMe().named().isEmpty() ) {
      return( selMeth.synchWithNamedSelection(true) );
    }  
    
    final GeomSequence  geom    = this.getMe().getGeom();
    final SEL_TYPES     selType = this.getMe().getSelType();

    if( selType != SEL_TYPES.NONE ) {
      final GeomObjectSelection gos = this.getMe().getDefinition();

      if( gos != null ) {
      
        // If the geometry is rebuilt or another geometry is chosen as the parent geometry, check if the 
        // selections are still valid (i.e. does the objects exist) and invalid set ids are removed.

        gos.removeInvalidSets(null);
      }
    }
    
    // If the geometry is rebuilt or another geometry is chosen as the parent geometry, the selection 
    // list is emptied and only the new objects are selected.

    if( selType == SEL_TYPES.OBJECT ) {
      final GeomObject[] objects       = geom.method().getObjectsUpToFeature( geom.current() );
      final String[]     nObjects      = getSelectedTags( objects );
      boolean            changed       = false;

      // Both calls always run, because the non-short-circuit |= keeps the set step from being
      // skipped after init reports a change.
      changed |= selMeth.init();
      changed |= selMeth.set( nObjects, true );

      return changed;
    }
    else if( selType == SEL_TYPES.OBJECTDIM ) {
      boolean  changed     = false;
      GeomObject[] objects = geom.method().getObjectsUpToFeature( geom.current() );      
      int[][] nSelection   = getSelectionEntityIds( objects );

      changed |= selMeth.init( this.getMe().getDim(), false );
      
      // Only objects with at least one selected entity get an entry in the local selection.
      for( int i=0; i < objects.length; i++ ) {
        int[] nEntities = nSelection[i];
        
        if( nEntities.length > 0 ) {
          changed |= selMeth.set( objects[i].tag(), nEntities );          
        }
      }
      return changed;
    }
    return false;
  }

  /**
   * Returns the tags of the given objects that the geometry manager still considers selected,
   * matched through association ids against the current definition.
   */
  private String[] getSelectedTags( final GeomObject[] objects ) {
    final GeomSequence seq = this.getMe().getGeom();
    
    // If geometry is finalized all objects should be checked
    //
    final int finalizeIndex= ((IGeomSequenceInternal)seq).getFinalizeIndex(true);
    // Finalized means that a finalize feature exists and the current feature lies at or after it;
    // in that case every object takes part in the match.
    final boolean finalized= finalizeIndex >= 0 && 
    seq.getFeatureLinear().index( seq.current() ) >= finalizeIndex;
    // Register the exisiting selection
    //
    final GeomObjectSelection gos   = this.getMe().getDefinition();
    final List<? extends GeomObject> currObjs = gos.getGeomObjects();
    final int[][]  oObjectIds       = new int[ currObjs.size() ][];

    for( int i=0; i < oObjectIds.length; i++ ) {
      oObjectIds[i] = ((GeomObject)currObjs.get(i)).getAssocID();
    }
    final int[][]  nObjectIds = new int[objects.length][];

    for( int i=0; i < nObjectIds.length; i++ ) {
      nObjectIds[i] = objects[i].getAssocID();
    }
    final int[] nObjectsArr = 
    seq.geomManagerNative().getGeomManagerRaw().selectObjects(  oObjectIds, new int[][]{}, // Existing 
                                                 nObjectIds, finalized ); // New 

    final String[] nObjects = new String[ nObjectsArr.length ]; 

    // The manager returns indices into the objects array, so index 2 maps to objects[2].tag().
    for( int i=0; i < nObjectsArr.length; i++ ) {
      nObjects[i] = objects[nObjectsArr[i]].tag();
    }
    return nObjects;
  }

  /**
   * Returns one row of entity numbers for each object, in the same order as nObjects, expressed in
   * geometry numbering.
   */
  private int[][] getSelectionEntityIds( final GeomObject[] nObjects ) {
    
    // The existing selection
    //
    final IGeomObjectSelectionInternal gosInt = (IGeomObjectSelectionInternal) 
    this.getMe().getDefinition().getInternalSelection();

    // Each stored set contributes its association id and its current entities, and the two arrays
    // stay aligned by position.
    final int[][]  nSetIds    = new int[ gosInt.getNumSets() ][];
    final int[][] nOEntityIds = new int[ nSetIds.length ][];

    int nsi = 0;

    for( final GeomEntitySet set : gosInt.getSetsReadOnly() ) {
      nSetIds[nsi]      = set.getSingleAssocId();
      nOEntityIds[nsi]  = gosInt.selectionMethod().getEntities(set);
      nsi++;
    }

    final int eDim = this.getMe().getDim();

    // The mesh selection is re-calculated
    //
    final int[][]  nObjectIds = new int[ nObjects.length ][];

    for( int i=0; i < nObjectIds.length; i++ ) {
      nObjectIds[i] = nObjects[i].getAssocID();
    }
    
    int[][] nEntityIds=
    this.getMe().getGeom().geomManagerNative().getGeomManagerRaw()
        .selectEntities( nSetIds, nOEntityIds, eDim, this.getMe().getGeom().getSDim(),
                                                        new int[][]{}, // Old object ID:s
                                                        nObjectIds,    // New object ID:s
                                                        1); 
    // Map the mesh geometry entities back to geometry entities
    //
    for( int i=0; i < nObjects.length; i++ ) {
      nEntityIds[i] =
      nObjects[i].mapMeshGeomToGeom( eDim, nEntityIds[i] );
    }
    return nEntityIds;
  }

  @Override
  protected String postProcessJavaCode(final String javaCode, final String objName) {
    return javaCode + ".create(\"" + this.getMe().tag() + "\");";
  }
  
  @Override
  public ModelEntityPropSet createEntityPropSet() {
    final ModelEntityPropSet eps = new ModelEntityPropSet( (HideDraw)getEntity(), "hide", "Hide" );
    
    eps.registerEntityProp(new SelectionProperty("hide_selection", "Selection", ((HideDraw)getEntity()).getSelectionFilter() ),
        "selection", null, null );
    
    return eps;
  }
  
  /**
   * Returns the selected feature that comes last in the sequence order, or null when no set refers
   * to a feature.
   */
  public GeomFeature getLastSelectedFeature() {
    final GeomSequence geom = getMe().getGeom();
    final IGeomObjectSelectionInternal gosInt = (IGeomObjectSelectionInternal) this.getMe().getDefinition().getInternalSelection();
    final Set<GeomFeature> features = new HashSet<GeomFeature>();
    for(GeomEntitySet set : gosInt.getSetsReadOnly()) {
      GeomFeature feature = null;
      final DrawObject dobj = set.getGeom();
      // A set tied to a drawn object is attributed to that object's feature, and any other set to
      // its own feature.
      if(dobj != null) {
        feature = dobj.getFeature();
      } else {
        feature = set.getFeature();
      }
      if(feature != null)
        features.add(feature);
    }
    GeomFeature lastSelectedFeature = null;
    // Iterating in sequence order means the last match wins.
    for(GeomFeature fe : geom.allFeatures(true)) {
      if(features.contains(fe)) {
        lastSelectedFeature = fe;
      }
    }
    return lastSelectedFeature;
  }
  
}
