/*
 * Tells the local-selection synchronization how a hide entry relates to its counterparts.
 * Synchronization applies only while the entry is in the model, and synchronization on update
 * additionally needs the entry to have no named selection. The lists to synchronize are all hide
 * lists of the owning view. Save point lookups go to the view with the same tag inside a
 * SavePointGeom, then to its hide list or its entry with the same tag.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.method.internal.IHideGeomInternal;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HideGeomSynchMethod extends LocalSelectionSynchMethod {
  
  public HideGeomSynchMethod(HideGeom obj) {
    super(obj);
  }
  
  protected HideGeom getHideGeom() {
    return (HideGeom)getSelection();
  }
  @Override
protected ILocalSelectionInternal getLocalInternal() {
    return ((IHideGeomInternal)this.getHideGeom()).selectionObject();
  }
  @Override
public boolean synchronizeWithSavePoints() {    
    return this.getHideGeom().isInModel();
  }
  @Override
public boolean synchronizeNameAndTagWithSavePoints() {
    return synchronizeWithSavePoints();
  }
  @Override
public boolean synchronizeWithSavePointsOnUpdate() {
    if( synchronizeWithSavePoints() ) {
    return this.getHideGeom().getNamedSelection() == null;
    }    
    return false;
  }
  @Override
  public List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize() {
    final List<ModelEntityList<? extends ModelEntity>> listsToSynchronize = 
    new ArrayList<ModelEntityList<? extends ModelEntity>>();
    
    for (HideGeomList<? extends HideGeom> hideGeom : ViewUtil.getAllHideGeomLists(getSelectionModel(), getView().tag())) {
      listsToSynchronize.add(hideGeom);
    }
    return listsToSynchronize;
  }
  
  private View getView() {
    // The entry's container is its hide list and that list's container is the view, so this
    // two-step lookup depends on entries being nested that way.
    return (View)((PrimitiveModelEntity)getHideGeom()).getContainer().getContainer();
  }
  
  @Override
  public ModelEntityList<?> getSPGSelectionList(SavePointGeom spg) {
    return spg.view(getView().tag()).hideEntities();
  }
  
  @Override
  public Selection getSPGSelection(SavePointGeom spg) {
    return spg.view(getView().tag()).hideEntities(getHideGeom().tag());
  }
  
  @Override
  public Selection createSPGSelection(SavePointGeom spg) {
    return spg.view(getView().tag()).hideEntities().create(getHideGeom().tag());
  }
  
}
