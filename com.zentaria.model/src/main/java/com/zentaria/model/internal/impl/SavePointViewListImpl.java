/*
 * View list of a save point geometry: it mirrors the model's views whose operation starts with
 * ModelView for one geometry sequence as save-point views, and it resolves only that geometry's
 * tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointViewList;
import com.zentaria.model.internal.View;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class SavePointViewListImpl extends ViewListImpl implements SavePointViewList {

  protected SavePointViewListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.SAVE_POINT_VIEW_LIST;
  }

  /**
   * For each matching view, a new view is created under the same tag, and its current,
   * global-current and geomhidestatus values are copied over. Its hide list is cast to the
   * save-point kind and getShortXmeshScopeDot is called on it with the result discarded. The
   * static updating flag is held for the loop and reset in finally.
   */
  void registerFeatureListener(GeomSequence gs) {
    ViewImpl.updating = true;
    try {
      for (View vf : getModel().view()) {
        if(vf.getOperationID().startsWith("ModelView") && 
            gs.equals(vf.getGeomSequence())){
          View viewnew = create(vf.tag(), vf.getGeomSequence().tag());
          viewnew.setCurrent(vf.isCurrent());
          viewnew.setGlobalcurrent(vf.isGlobalcurrent());
          viewnew.set("geomhidestatus", vf.getString("geomhidestatus"));
          ((SavePointHideGeomListImpl) viewnew.hideEntities()).getShortXmeshScopeDot();
        }
      }
    }
    finally {
      ViewImpl.updating = false;
    }
  }

  @Override
  protected GeomSequenceWrapper applyVersion(String geomTag) {
    // Any tag other than the save point geometry's tag in the save-point model throws
    // Unknown_geometry with the tag attached.
    SavePointGeom sGeom = (SavePointGeom)getContainer();
    if (!sGeom.getGeomTagInSavePointModel().equals(geomTag)) {
      FlException fle = new FlException("Unknown_geometry");
      fle.addParameterPair("Tag", geomTag);
      throw fle;
    }
    return sGeom;
  }

  @Override
  protected View getModifiedBy() {
    return ModelFactory.eINSTANCE.createSavePointView();
  }

  @Override
  protected boolean currentTag() {
    return false;
  }

}
