/*
 * Selection list of a save point geometry: it copies the model's selections that belong to one
 * geometry sequence into new save-point selections. It also limits named-selection filters to that
 * save point geometry's tag in the save-point model.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointSelection;
import com.zentaria.model.internal.SavePointSelectionList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrays;

import org.eclipse.emf.ecore.EClass;

public class SavePointSelectionListImpl extends SelectionListImpl implements SavePointSelectionList {

  protected SavePointSelectionListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.SAVE_POINT_SELECTION_LIST;
  }

  /**
   * Two passes: the first creates an entry for every matching tag before the second fills any of
   * them, so every target exists while contents are copied. The static propagating flag is held
   * for the whole copy and reset in finally, even on failure.
   */
  void copySelectionsFor(GeomSequence gs) {
    SelectionImpl.propagating = true;
    try {
      for (SelectionFeature sf : getModel().selection()) {
        if(gs.equals(sf.getGeomSequence())){
          create(sf.tag(), sf.getOperationID());
        }
      }
      for (SelectionFeature sf : getModel().selection()) {
        if(gs.equals(sf.getGeomSequence())){
          SelectionFeature selnew = get(sf.tag());
          // When getHelpText returns true, the content is copied while editing is enabled on the
          // new feature, and editing is disabled again in finally. Otherwise only entitydim is
          // copied and the source implementation resets the new feature.
          if(((SelectionFeatureImpl) sf).getHelpText()){
            selnew.enableEditing();
            try{
              SelectionModelUtil.copySelectionSafe(sf, selnew);
            }
            finally{
              selnew.disableEditing();
            }
          } else {
            selnew.set("entitydim", sf.getString("entitydim"));
            ((SelectionFeatureImpl) sf).getImpl().createReset(selnew, false);
          }
          // A differing name is replaced with the result of getUniqueName applied to the source
          // name.
          if (!selnew.name().equals(sf.name())) {
            selnew.name(selnew.getUniqueName(sf.name()));
          }
        }
      }
    }
    finally {
      SelectionImpl.propagating = false;
    }
  }

  /**
   * New entries are save-point selections whose implementation is a selection property feature.
   */
  @Override
  protected SelectionFeature getModifiedBy() {
    SavePointSelection newone = ModelFactory.eINSTANCE.createSavePointSelection();
    SelectionFeatureImpl blsf = (SelectionFeatureImpl) newone;
    blsf.setImpl(ModelFactory.eINSTANCE.createSelectionPropFeature());    
    return newone;
  }


  @Override
  protected boolean currentTag() {
    return false;
  }
  
  @Override
  protected ISelectionFilter createNamedFilter(Selection geomSel) {
    // No geometry selection means no named filter.
    if(geomSel == null) {
      return null;
    }
    return new SavePointGeomSelectionFilter(geomSel);
  }
  
  private static class SavePointGeomSelectionFilter extends NamedSelectionSelectionFilter {
    private SavePointGeomSelectionFilter(Selection geomSel) {
      super(geomSel);
    }
    /**
     * Return the allowed entity dimensions
     */
    @Override
    public int[] getAllowedEDims() {
      // Entity dimensions 0 to 3 are allowed, 2 too: a 2D geometry's domains, which a save point copies.
      return IntArrays.of(0,1,2,3);
    }

    /**
     * The only allowed geometry is the save point geometry
     */
    @Override
    public String[] getAllowedGeometries() {
      // Expects the selection to sit two containers below a SavePointGeom; the only tag offered is
      // that geometry's tag in the save-point model.
      SavePointGeom sGeom = (SavePointGeom) selection.getContainer().getContainer();
      return new String[] {sGeom.getGeomTagInSavePointModel()};
    }

    /**
     * Only the save point geometry can be resolved
     */
    @Override
    public com.zentaria.model.internal.GeomSequenceWrapper resolveEMFGeometry(String geomTag) {
      // Any other tag raises Unknown_geometry with the tag attached; a match returns the save
      // point geometry itself as the wrapper.
      SavePointGeom sGeom = (SavePointGeom) selection.getContainer().getContainer();
      if (!sGeom.getGeomTagInSavePointModel().equals(geomTag)) {
        FlException fle = new FlException("Unknown_geometry");
        fle.addParameterPair("Tag", geomTag);
        throw fle;
      }
      return sGeom;
    }

  }

}
