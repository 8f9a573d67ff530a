/*
 * View inside a save point: axis, camera, feature list, hidden-object list and property lookups
 * all return null, its hide list is the save-point kind, and post-initialization does nothing.
 * convertToSavePoint rebinds the view's geometry to the save point's copy and restores hidden
 * entities under the new tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointView;
import com.zentaria.model.internal.ViewFeature;

import org.eclipse.emf.ecore.EClass;

public class SavePointViewImpl extends ViewImpl implements SavePointView {
  protected SavePointViewImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
     return ModelPackage.Literals.SAVE_POINT_VIEW;
  }

  @Override
  public ViewFeature getAxis() {
    return null;
  }

  @Override
  public ViewFeature getCamera() {
    return null;
  }

  @Override
  public PropFeatureList getFeature() {
    return null;
  }

  @Override
  ViewFeature getReferenceContainer(String tag) {
    return null;
  }

  @Override
  public HideDrawList getHideObjects() {
    return null;
  }

  @Override
  HideDraw hasPropertyDefined(String prop) {
    return null;
  }

  @Override
  protected HideGeomList currentTag() {
    return ModelFactory.eINSTANCE.createSavePointHideGeomList();
  }

  /**
   * Removal is refused when any entity flag equals the NOREMOVE literal; a view with no flags is
   * removable.
   */
  @Override
  protected boolean checkRemovable() {    
    for(String flag : getEntityFlags()){
      if(ModelEntityFlags.NOREMOVE.getLiteral().equals(flag)){
        return false;
      }
    }
    return true;
  }

  @Override
  protected void postInitialize() {
  }

  /**
   * A geometry already in a save-point model is kept; one from a regular model is swapped for the
   * copy found through savePoint(newDotTag).geom(). Hidden entities are restored with that tag
   * whether or not a swap happened, and a view without a geometry skips only the swap.
   */
  void convertToSavePoint(String newDotTag){
    GeomSequenceWrapper gsw = getGeom();
    GeomSequence gs = gsw != null ? gsw.getWrappedGeomSequence() : null;
    if(gs != null) {
      if(!gs.getModel().isSavePoint()){
        SavePointGeom sog = getModel().savePoint(newDotTag).geom().getSavePointGeom(gs);
        setGeom(sog);
      }
    }
    for (HideGeom hidegeomlist:hideEntities()){
      ((HideGeomImpl) hidegeomlist).restoreFromSavePoint(false, newDotTag);
    }

  }

}
