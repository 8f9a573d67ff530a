/*
 * Keeps a local selection in step when savepoints change. updateSavePointSelection reads the named
 * selection and the geometry wrapper before the base update runs. Without a named selection, it
 * may remap the stored domain ids from the old wrapper to the new one. With a named selection, it
 * repoints the reference between a savepoint and the current model. Event handlers are removed
 * before each reference change and added again after it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.CsBitSet;

/**
 * Method class for synchronizing local selections.
 */
public class LocalSelectionSynchMethod extends SelectionSynchMethod {

  public LocalSelectionSynchMethod( LocalSelection sel ) {
    super( sel );
  }
  
  /**
   * Returns the selection as an ILocalSelectionInternal.
   */
  protected ILocalSelectionInternal getLocalInternal() {
    return (ILocalSelectionInternal) getSelection();
  }
  
  //----------------------------------------------------------------------------
  @Override
  public void updateSavePointSelection(boolean boolNamedSelection, String changedName, String savePointTag) {
    // Both values are read before the base update, so applyDomainSelection can compare the old
    // wrapper with the one present afterwards.
    SelectionFeature namedSelection = getLocalInternal().getNamedSelection();
    
    GeomSequenceWrapper oldWrapper = getLocalInternal().getGeomWrapper();
    
    super.updateSavePointSelection(boolNamedSelection, changedName, savePointTag);
      
    if(namedSelection==null) {
      // Domains are remapped only when they exist, the input dimension is not negative, the
      // selection is not all-geometry, and a geometry sequence exists.
      if(getLocalInternal().getDomains()!=null&&
        getLocalInternal().inputDimension()>=0&&
        !getLocalInternal().isAllgeom() &&
        getSelectionGeomSequence()!=null)
        applyDomainSelection(oldWrapper);
      return;
    } else {
      IGeomSequence iGeom = namedSelection.getGeomSequence();
      
      if ( iGeom == null )
        return;
    
      if(iGeom.getModel().isSavePoint() ) {
        // A named selection held in a savepoint is repointed to the selection with the same tag in
        // the selection model. This happens only when boolNamedSelection is true and the savepoint
        // tag matches.
        if(boolNamedSelection && iGeom.getModel().tag().equals(savePointTag) ) { 
          getLocalInternal().removeEventHandlers();
          getLocalInternal().updateNamedSelectionReference( getSelectionModel().selection(namedSelection.tag()) );
          getLocalInternal().addEventHandlers( false );
        }
    } else {
        // A named selection held in the current model is repointed only when boolNamedSelection is
        // false. Its new target is the same-tag selection in savepoint savePointTag's geometry
        // that matches iGeom.
        if(!boolNamedSelection) {
          getLocalInternal().removeEventHandlers();
          getLocalInternal().updateNamedSelectionReference( getSelectionModel().savePoint( savePointTag )
                                                            .geom()
                                                            .getSavePointGeom( iGeom )
                                                            .selection( namedSelection.tag() ) );
          getLocalInternal().addEventHandlers( false );
        }
      }
    }
  }

  //----------------------------------------------------------------------------
  private void applyDomainSelection(GeomSequenceWrapper oldWrapper) {
    GeomSequenceWrapper newWrapper = getLocalInternal().getGeomWrapper();
    int [] incids = getLocalInternal().getDomains().toIntArray();
    int [] outids = null;

    int dim = getLocalInternal().inputDimension();

    // minEntIdxOld is read from the new wrapper's wrapped sequence, and minEntIdxNew from the
    // filtered selection.
    int minEntIdxOld = SelectionModelUtil.getMinEntityIndex(newWrapper.getWrappedGeomSequence(), dim);
    int minEntIdxNew = SelectionModelUtil.getMinEntityIndexFiltered(getLocalInternal());

    // An old savepoint wrapper maps savepoint ids to current ones. A new savepoint wrapper maps
    // current ids to savepoint ones. With neither, both wrappers are the same and the ids are
    // kept.
    if ( oldWrapper != null ) { // replace geometry
      if ( oldWrapper instanceof SavePointGeom ) {
        outids =((SavePointGeom)oldWrapper).mapEntSPToCurrent(dim, incids, minEntIdxNew);
      } else {
        if ( newWrapper instanceof SavePointGeom ) {
          outids = ((SavePointGeom)newWrapper).mapEntCurrentToSP(dim, incids, minEntIdxOld, minEntIdxNew, -1);
        } else {
          assert oldWrapper == newWrapper;
          outids = incids;
        }
      }
    } 
    
    int nOldEnts = getLocalInternal().getNEntities(getLocalInternal().inputDimension()); // before association

    // With no old wrapper, outids is still null here, so the ids go through assocLight instead.
    if(outids==null) // fallback > associate original domains
      outids = SelectionModelUtil.assocLight(minEntIdxOld, nOldEnts, incids); 
    
    // The bit set starts at minEntIdxOld and is sized nOldEnts + 1. The mapped ids are set in it,
    // and it replaces the domains.
    CsBitSet bset = new CsBitSet(minEntIdxOld,nOldEnts + 1);
    bset.setBits(outids);
    getLocalInternal().setDomains(bset);
  }
    
}//end
