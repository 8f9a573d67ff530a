/*
 * Works on a single hide entry: passes its active state to same-tagged entries in other lists,
 * checks entity numbers, and translates entity selections between geometry numbering and mesh
 * geometry numbering when their counts differ for a dimension. Entity numbers are 1-based while
 * the geometry-to-mesh-geometry multimap is read with 0-based keys and values, which is why the
 * code shifts by i-1 and +1 throughout.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CsIntMultimap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.HashSet;

public class HideGeomMethod extends ModelEntityMethod {
  
  /**
   * Decides in active whether synchronization applies and supplies the lists to visit.
   */
  private final ISelectionSynchInternal synchronizer;  
  
  public HideGeomMethod(final PrimitiveModelEntity me,
                        	  final ISelectionSynchInternal synchronizer) {
    super(me);
    this.synchronizer = synchronizer;
  }
  
  @Override
  public HideGeom getMe() {
    return (HideGeom)getEntity();
  }
  
  @Override
  public void active( final boolean state) {
    super.active( state);

    /**
     * If the objects are local to the feature (no local selection) then we need to
     * syncronize
     * it with the rest of the lists in the same node.
     */

    if (getMe().selectionMethod().synchronizing()) { return; }

    // The synchronizing flag, tested just above and set around the loop, makes the active call on
    // another entry, which reaches its own active, stop early instead of bouncing back here;
    // finally clears it even if a call throws.
    if (synchronizer.synchronizeWithSavePoints() )
    {

      getMe().selectionMethod().synchronizing(true);
      try {
        final ModelEntityList<?> parentList = 
          (ModelEntityList<?>) 
          ( (PrimitiveModelEntity) getMe() ).getContainer();;

        for (ModelEntityList<?> list : synchronizer.getListsToSynchronize()) {
          // The entry's own list is skipped, and only lists holding the same tag are changed.
          if (list != parentList && list.index(getEntityTag()) >= 0 ) {
            list.get(getEntityTag()).active(state);
          }
        }
      } finally {
        getMe().selectionMethod().synchronizing(false);
      }
    }
  }
  
  @Override
  protected String postProcessJavaCode(final String javaCode, final String objName) {
    return javaCode + ".create(\"" + this.getMe().tag() + "\");";
  } 
  
  /**
   * For selection types other than GEOMDIM and GEOMDIMTYPE, the dimension has to come from a
   * filter that allows GEOMDIM with exactly one entity dimension; that dimension is set on the
   * entry before the range check.
   */
  private void validateEntities( final int[] nevect ) {
    final SEL_TYPES selType = this.getMe().getSelType();

    if( selType != SEL_TYPES.GEOMDIM && selType != SEL_TYPES.GEOMDIMTYPE ) {
      final ISelectionFilter osf  = this.getMe().getSelectionFilter();

      if( (osf == null) || !ArrayUtil.contains( osf.getAllowedTypes(), ISelectionFilter.SelectionType.GEOMDIM ) ||
                              ( osf.getAllowedEDims().length != 1 ) ) {
        throw new FlException(  "No_entity_dimension_specified" );
      }
      this.getMe().geom( osf.getAllowedEDims()[0] );
    }
    final int            dim          = this.getMe().getDim();
    final IGeomSequence  geomSequence = this.getMe().getGeomSequence();
    final int            numEntities  = geomSequence.getNEntities()[dim];

    for( int i=0; i < nevect.length; i++ ) {
        // Entity numbers are 1-based: with 4 entities in the dimension, 1 to 4 pass while 0 or 5
        // throw.
        if( ( nevect[i] <= 0 ) || ( nevect[i] > numEntities ) ) {
            throw new IllegalArgumentException( "Illegal_input_vector_illegal_entity_number" );
        }
    }
  }
  
  /**
   * Maps a selection posted to hide entities to the mesh geometry when the
   * geometry and the mesh geometry have different numbers of entities.
   */
  public CsBitSet transformSelection(int dim, final CsBitSet geomSel,
      final boolean translateOnly, final int[] nevect) {

    final IGeomSequence geomSequence = getMe().getGeomSequence();
    final int nEntityEdim = geomSequence.getNEntities()[dim];

    // Only a GeomSequence whose mesh geometry count differs from its geometry count for dim is
    // translated; in every other case the input bit set comes back unchanged.
    if ( (geomSequence instanceof GeomSequence)
        && ( ((GeomSequence)geomSequence).getNEntitiesMesh()[dim] != nEntityEdim) ) {
      CsBitSet geomSelTrans = geomSel;

      // Only an entry with a named selection has its bits mapped to mesh geometry numbering; for
      // an unnamed one the input is used directly.
      if (getMe().getNamedSelection() != null) {
        geomSelTrans =
          ((GeomSequence)geomSequence).mapGeomToMeshGeom( dim,
                                                              geomSel);
      }
      if (translateOnly) {
        return (geomSelTrans);
      }
      final CsIntMultimap mgeom =
          ( (GeomInfoBase)( (GeomSequence)geomSequence).info() )
          .getGeomToMeshGeomMap( dim);

      // Without nevect, a selected entity i stays only if every mesh geometry entity it maps to is
      // selected too; e.g. if entity 2 maps to 0-based {3,4}, bits 4 and 5 must both be set. A
      // selected entity with no map entry is kept.
      if (nevect == null) {
        // Keep an entity only if all its mesh geometry entities are selected
        final CsBitSet nSel = new CsBitSet(nEntityEdim+1);

        for (int i=1; i<=nEntityEdim; i++) {
          if (geomSelTrans.get(i)) {
            int container[] = mgeom.get(i-1);
            boolean rem = false;

            if (container != null) {
              for (int j=0; j<container.length; j++) {
                if (!geomSelTrans.get(container[j]+1)) {
                  rem = true;
                  break;
                }
              }
            }
            if (!rem) {
              nSel.set(i);
            }
          }
        }
        return (nSel);
      } else {
        // With nevect, the loop runs up to the mesh geometry count, and an entity mapping to any
        // number in nevect is kept without the all-selected test; other entities follow the same
        // all-selected rule as above.
        final int numMeshEntity = geomSequence.getNEntitiesMesh()[dim];
        final HashSet<Integer> entities = new HashSet<Integer>();

        for (int i : nevect) {
          entities.add(i);
        }
        final CsBitSet nSel = new CsBitSet(numMeshEntity+1);

        for (int i=1; i<=numMeshEntity; i++) {
          if (geomSelTrans.get(i)) {
            final int[] me = mgeom.get(i - 1);
            boolean rem = false;

            if (me != null) {
              // Entities mapped to one of the given entities are kept as they are
              boolean found = false;
              for (int j = 0; j < me.length; j++) {
                if (entities.contains(me[j]+1)) {
                  found = true;
                  break;
                }
              }
              if (!found) {
                for (int j = 0; j < me.length; j++) {
                  if (!geomSelTrans.get(me[j]+1)) {
                    rem = true;
                    break;
                  }
                }
              }
            }
            if (!rem) {
              nSel.set(i);
            }
          }
        }
        return (nSel);
      }
    } else {
      // Return the geometry selection directly
      return (geomSel);
    }
  }

  /**
   * Copies the dimension and mesh control entities from source to target only for unnamed selections
   * on geometries not defined by a mesh whose counts differ. Returns true when that case applies.
   */
  public boolean createReset( final HideGeom source, HideGeom target, final boolean flag) {
		    final IGeomSequence geomSeq = source.getGeomSequence();
        final int edim = source.inputDimension();
		    if ( source.getNamedSelection() == null
         && !geomSeq.isDefinedByMesh()
         && geomSeq.getNEntities()[edim] != geomSeq.getNEntitiesMesh()[edim] ) {
		    	
		    	// If the entity levels don't match then update the dimension and mesh control values.
		    	        
          if (edim != target.inputDimension()) {
            // The dimension and the mesh control entities are written only when they differ, so a
            // target that already matches is left untouched.
            target.geom( source.geom(), edim );
          }
          final int[] nmelist = source.meshControlEntities(edim);

          if (!Arrays.equals( nmelist, target.meshControlEntities(edim) ) ) {
            target.setMeshControl(nmelist);
          }
		    	return true;
		    }
		    return false;
	  }

  /**
   * Returns the list unchanged when the sequence is not a GeomSequence, is defined by a mesh, or
   * has equal counts for the dimension. Otherwise each entity is replaced by the mesh geometry
   * entities it maps to: entity 3 mapped to 0-based {5,6} yields 6 and 7, while an unmapped entity
   * 3 stays 3.
   */
  public int[] expandToMeshGeom( int[] uvidlist ) {
    final IGeomSequence geomSequence = getMe().getGeomSequence();

    if ( !(geomSequence instanceof GeomSequence) ) {
      return uvidlist;
    }   
    if (((GeomSequence)geomSequence).isDefinedByMesh()) {
      return uvidlist;
    }
    final int dim = getMe().getDim();

    if ( ( (GeomSequence)geomSequence).getNEntities()[dim]
      == ( (GeomSequence)geomSequence).getNEntitiesMesh()[dim] ) { 
      return uvidlist;
    }
    validateEntities(uvidlist);

    // Transform former selection 
    
    final CsBitSet nSel = new CsBitSet( getMe().getNEntities(dim) + 1 );
    final int nEntityEdim = geomSequence.getNEntities()[dim];
    final CsIntMultimap map= 
      ( (GeomInfoBase)( (GeomSequence)geomSequence).info() )
        .getGeomToMeshGeomMap( dim );

        for( int e : uvidlist ) {
            // Repeats the range check against the geometry count, this time without a message.
            if( e < 1 || e > nEntityEdim ) {
                throw new IllegalArgumentException();
            }

            // Set mesh geometry 
            int[] me = map.get( e - 1 );

            if ( me != null ) {
              for (int ti : me) {
                nSel.set(ti+1);
              }
            } else { // No map
              nSel.set(e);
            }
        }
        // Being a bit set, the result holds each mesh geometry entity only once, even when several
        // input entities map to it.
        return( nSel.toIntArray() );
  }
}
