/*
 * A view feature that owns a hide-objects list, a hide-entities list, an axis feature and a camera
 * feature, and treats its own feature list as its lights; each child is created on first access.
 * Views with the same tag in the other view lists of the same geometry sequence are kept in step:
 * changes to current, globalcurrent, geomhidestatus and the tag are copied to them. The static
 * updating flag marks a copy in progress, so changes made to peers during it are not copied again.
 * API methods such as axis() and light(tag) reach these children through package-private helpers.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewFeature;
import com.zentaria.model.internal.ViewFeatureList;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.api.ApiGetSet;

import org.eclipse.emf.ecore.EClass;

public class ViewImpl extends ViewFeatureImpl implements View {
  /**
   * Static, so a copy in progress blocks propagation from every view, not just the one that
   * started it; each propagating method resets it in a finally block.
   */
  protected static boolean updating = false;

  protected ViewImpl() { }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.VIEW;
  }

  public HideDrawList getHideObjectsGen() {
    return (HideDrawList)eGet(ModelPackage.Literals.VIEW__HIDE_OBJECTS, true);
  }

  public void setHideObjects(HideDrawList newHideObjects) {
    eSet(ModelPackage.Literals.VIEW__HIDE_OBJECTS, newHideObjects);
  }

  public HideGeomList getHideEntitiesGen() {
    return (HideGeomList)eGet(ModelPackage.Literals.VIEW__HIDE_ENTITIES, true);
  }

  public void setHideEntities(HideGeomList newHideEntities) {
    eSet(ModelPackage.Literals.VIEW__HIDE_ENTITIES, newHideEntities);
  }

  /**
   * Creates the list lazily: its model is set before it is attached to this view, and initialize
   * runs after it is attached. Later calls return the stored list.
   */
  public HideDrawList getHideObjects() {
    if (getHideObjectsGen() == null) {
      HideDrawList hd = ModelFactory.eINSTANCE.createHideDrawList();
      hd.setModel(this.getModel());
      this.setHideObjects(hd);
      ((HideDrawListImpl)hd).initialize();
    }
    return getHideObjectsGen();
  }

  /**
   * Same lazy pattern as getHideObjects, with the new list coming from currentTag.
   */
  public HideGeomList getHideEntities() {
    if (getHideEntitiesGen() == null) {
      HideGeomList hd = currentTag();
      hd.setModel(this.getModel());
      this.setHideEntities(hd);
      ((HideGeomListImpl)hd).initialize();
    }
    return getHideEntitiesGen();
  }

  protected HideGeomList currentTag() {
    return ModelFactory.eINSTANCE.createHideGeomList();
  }

  /**
   * On first access, builds an axis feature tagged axis that cannot be removed or deactivated. Its
   * operation ID comes from the space dimension: sdim 3 gives Axis3D and sdim 2 gives Axis2D. The
   * feature is attached before initialize runs.
   */
  public ViewFeature getAxis() {
    ViewFeature v = getAxisGen();
    if (null == v) {
      v = ModelFactory.eINSTANCE.createViewFeature();
      v.tag("axis");
      v.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
      v.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
      ((PropFeatureImpl)v).setOperationID("Axis" + getSdim() + "D");
      this.setAxis(v);
      ((PropFeatureImpl)v).initialize();
    }
    return v;
  }

  public ViewFeature getAxisGen() {
    return (ViewFeature)eGet(ModelPackage.Literals.VIEW__AXIS, true);
  }

  public void setAxis(ViewFeature newAxis) {
    eSet(ModelPackage.Literals.VIEW__AXIS, newAxis);
  }

  /**
   * Like getAxis, with the tag cam and the fixed operation ID Camera.
   */
  public ViewFeature getCamera() {
    ViewFeature v = getCameraGen();
    if (null == v) {
      v = ModelFactory.eINSTANCE.createViewFeature();
      v.tag("cam");
      v.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
      v.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
      ((PropFeatureImpl)v).setOperationID("Camera");
      this.setCamera(v);
      ((PropFeatureImpl)v).initialize();
    }
    return v;
  }

  public ViewFeature getCameraGen() {
    return (ViewFeature)eGet(ModelPackage.Literals.VIEW__CAMERA, true);
  }

  public void setCamera(ViewFeature newCamera) {
    eSet(ModelPackage.Literals.VIEW__CAMERA, newCamera);
  }

  public GeomSequenceWrapper getGeom() {
    return (GeomSequenceWrapper)eGet(ModelPackage.Literals.VIEW__GEOM, true);
  }

  public void setGeom(GeomSequenceWrapper newGeom) {
    eSet(ModelPackage.Literals.VIEW__GEOM, newGeom);
  }

  public int getSdim() {
    return (Integer)eGet(ModelPackage.Literals.VIEW__SDIM, true);
  }

  public void setSdim(int newSdim) {
    eSet(ModelPackage.Literals.VIEW__SDIM, newSdim);
  }

  /**
   * After the base class applies the value, only geomhidestatus is copied to the same-tagged view
   * in each other view list of this geometry sequence. Other properties stay local, and nothing is
   * copied when the view has no geometry sequence.
   */
  PropFeature applyString(String pName, String pValue) {
    super.applyString(pName, pValue);
    if (!updating && "geomhidestatus".equals(pName) && getGeomSequence() != null) { 
    	updating = true;
    	try {
          ModelEntityList<? extends ModelEntity> currentList = (ModelEntityList<?>)getContainer();
          for (ModelEntityList<? extends ModelEntity> meL : ViewUtil.getAllViewLists(getModel(), getGeomSequence())) {
        	// currentList is skipped so the view does not update itself; a list without this tag
        	// is left alone.
        	if (meL != currentList && meL.hasTag(tag())) {
        	  View v = (View)meL.get(tag());
        	  v.set(pName, pValue);
        	}
          }
    	} finally {
          updating = false;
    	}
    }
    return this;
  }

  public boolean isCurrent() {
    return (Boolean)eGet(ModelPackage.Literals.VIEW__CURRENT, true);
  }

  /**
   * Stores the value, then copies it to the same-tagged view in every other view list of this
   * geometry sequence. A peer that is a ViewImpl sees updating already set, so it only stores the
   * value.
   */
  public void setCurrent(boolean newCurrent) {
    setCurrentGen(newCurrent);
    if (!updating && getGeomSequence() != null) { 
      updating = true;
      try {
        ModelEntityList<? extends ModelEntity> currentList = (ModelEntityList<?>)getContainer();
        for (ModelEntityList<? extends ModelEntity> meL : ViewUtil.getAllViewLists(getModel(), getGeomSequence())) {
          if (meL != currentList && meL.hasTag(tag())) {
            View v = (View)meL.get(tag());
            v.setCurrent(newCurrent);
          }
        }
      } finally {
        updating = false;
      }
    }
  }

  public void setCurrentGen(boolean newCurrent) {
    eSet(ModelPackage.Literals.VIEW__CURRENT, newCurrent);
  }

  public boolean isGlobalcurrent() {
    return (Boolean)eGet(ModelPackage.Literals.VIEW__GLOBALCURRENT, true);
  }

  /**
   * Same propagation as setCurrent, applied to the globalcurrent flag.
   */
  public void setGlobalcurrent(boolean newGlobalcurrent) {
    setGlobalcurrentGen(newGlobalcurrent);
    if (!updating && getGeomSequence() != null) { 
      updating = true;
      try {
        ModelEntityList<? extends ModelEntity> currentList = (ModelEntityList<?>)getContainer();
        for (ModelEntityList<? extends ModelEntity> meL : ViewUtil.getAllViewLists(getModel(), getGeomSequence())) {
          if (meL != currentList && meL.hasTag(tag())) {
            View v = (View)meL.get(tag());
            v.setGlobalcurrent(newGlobalcurrent);
          }
        }
      } finally {
        updating = false;
      }
    }
  }

  public void setGlobalcurrentGen(boolean newGlobalcurrent) {
    eSet(ModelPackage.Literals.VIEW__GLOBALCURRENT, newGlobalcurrent);
  }

  public GeomSequence getGeomSequence() {
    return getXmeshScopeDot();
  }

  /**
   * Unwraps the geometry sequence from the geom wrapper; returns null when no wrapper is set.
   */
  GeomSequence getXmeshScopeDot() {
  	GeomSequenceWrapper pw = getGeom();
  	if (pw != null) return pw.getWrappedGeomSequence();
  	else return null;
  }

  /**
   * The old tag is read before the base class renames this view, because peers are still filed
   * under it. Peers are renamed only when this view is in the model; unlike the setters above,
   * this check does not require a geometry sequence.
   */
  ModelEntity applyTag(String newTag) { 
    String oldTag = this.tag();
    ModelEntity res = super.applyTag(newTag);
    if (!updating && isInModel()) { 
      updating = true;
      try { 
        ModelEntityList<? extends ModelEntity> currentList = (ModelEntityList<?>)getContainer();
        for (ModelEntityList<? extends ModelEntity> meL : ViewUtil.getAllViewLists(getModel(), getGeomSequence())) { 
          if (meL != currentList && meL.hasTag(oldTag)) { 
            Selection s = (Selection)meL.get(oldTag);
            s.tag(newTag);
          }
        }
      } finally {
    	 updating = false;
      }
    } 
    return res;
  }

  // Implement methods from API intf
  public HideDrawList hideObjects() {
    return collectChoiceDependents();
  }

  public HideDraw hideObjects(String tag) {
    return hasPropertyDefined(tag);
  }

  public HideGeomList hideEntities() {
    return checkSelectionPresent();
  }

  public HideGeom hideEntities(String tag) {
    return getReferenceList(tag);
  }

  public ViewFeature axis() {
    return getAxisFeature();
  }

  public ViewFeature camera() {
    return getCameraFeature();
  }

  public ViewFeatureList light() {
    return getLightList();
  }

  public ViewFeature light(String tag) {
    return getReferenceContainer(tag);
  }

  public int getViewDim() { return getSpaceDim(); }
  
  private int getSpaceDim() {
	  return getSdim();
  }

  HideDrawList collectChoiceDependents() { 
	  return getHideObjects(); 
  }
  
  HideDraw hasPropertyDefined(String tag) { 
	  return (HideDraw) getEntityByTag(getHideObjects(), tag, "hide_objects"); 
  }
  
  HideGeomList checkSelectionPresent() { 
	  return getHideEntities(); 
  }
  
  HideGeom getReferenceList(String tag) { 
	  return (HideGeom)getEntityByTag(getHideEntities(), tag, "hide_entities"); 
  }

  ViewFeature getAxisFeature() { 
	  return getAxis(); 
  }
  
  ViewFeature getCameraFeature() { 
	  return getCamera();
  }

  /**
   * The lights are the entries of this feature's own feature list.
   */
  ViewFeatureList getLightList() { 
	  return (ViewFeatureList)getFeature(); 
  }

  ViewFeature getReferenceContainer(String tag) { 
	  return (ViewFeature)getEntityByTag(getFeature(), tag, "light"); 
  }

  /**
   * Returns true when there is no geometry sequence or it is not in the model. Otherwise it counts
   * the views in the containing list that use the same sequence, this one included, and allows
   * removal only if more than one does. Two views on a sequence give nRef 2 and true; a single
   * view gives 1 and false.
   */
  protected boolean checkRemovable() {
    // keep one view in a scope
    GeomSequence gs = getGeomSequence();
    if (gs == null || !gs.isInModel()) return true;
    else {
      ViewList container = (ViewList)this.getContainer();
      int nRef = 0;
      for (View entity : container) {
        if (gs.equals(entity.getGeomSequence())) nRef++;
      }
      if (nRef > 1) return true;
      else return false;
    }
  }

  /**
   * The scope is the parent model of the geometry sequence when there is one; otherwise the base
   * class decides.
   */
  public ModelNode deduceScope() {
    GeomSequence gs = getGeomSequence();
    if (gs != null) return gs.getParentModel();
    else return super.deduceScope();
  }

  /**
   * src must be a View. The axis, both hide lists and the lights are always reset from src, and
   * the camera only when createFeat is true.
   */
  public void createReset(PropFeature src, boolean createFeat) {
    super.createReset(src,  createFeat);
    axis().createReset(((View)src).axis(), createFeat);
    if (createFeat) camera().createReset(((View)src).camera(), createFeat);
    hideObjects().createReset(((View)src).hideObjects(), createFeat);
    hideEntities().createReset(((View)src).hideEntities(), createFeat);
    light().createReset(((View)src).light(), createFeat);
  }

  /**
   * Replaces the parent hook that calls the operation's postCreateInit; here only views with sdim
   * 3 get default lights, through ViewUtil.
   */
  protected void postInitialize() {
    if (getSdim() == 3) ViewUtil.createDefaultLights(this); 
  }

  /**
   * Builds a new getter/setter on each call, with both indexes set to -1.
   */
  protected ApiGetSet getApi() {
	  return new ViewApiGetSet(-1, -1);
  }

  protected class ViewApiGetSet extends PropFeatureImpl.PropApiGetSet {

	public ViewApiGetSet(int index1, int index2) {
 	  super(index1, index2);
	}

	/**
	 * The key Camera is answered by the camera feature's own API; any other key goes to the base
	 * class.
	 */
	public ApiGetSet getSpecial(String key) {
	  if (key.equals("Camera")) {
   	  	return ((PropFeatureImpl)getCamera()).getApi();
	  } else {
		return super.getSpecial(key); 
	  }
	}
  }
} // ViewImpl
