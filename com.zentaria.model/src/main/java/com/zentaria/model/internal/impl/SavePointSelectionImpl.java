/*
 * Selection feature inside a save point: it is not save-point aware, ignores any stored parent,
 * unsets the plain selection features on defaults, and evaluates parameters against the saved
 * model's dependency cache.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointSelection;
import com.zentaria.nativeutil.param.ParamDatabase;

import java.util.Iterator;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class SavePointSelectionImpl extends SelectionFeatureImpl implements SavePointSelection {
  protected SavePointSelectionImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.SAVE_POINT_SELECTION;
  }

  @Override
  protected boolean isSavePointAware() {
    return false;
  }

  @Override
  public void setStoredParent(ModelNode value) {
  }

  /**
   * Unsets each feature declared by the plain Selection class on this object before the inherited
   * defaults run.
   */
  @Override
  ModelEntity doDefaults() {
    for (Iterator<EStructuralFeature> ite = ModelFactory.eINSTANCE.createSelection().eClass().
        getEStructuralFeatures().iterator(); ite.hasNext();) {
      EStructuralFeature ese = ite.next();
      eUnset(ese);
    }
    super.doDefaults();
    return this;
  }

  /**
   * Walks up the containment chain to the nearest SavePointData. If one exists and the parent
   * model holds a save-point model under its tag, that model's dependency cache is used; otherwise
   * the entity's own model's cache is used.
   */
  @Override
  public ParamDatabase getParamDatabaseForEval() {
    EObject object = this;
    while((object != null) && !(object instanceof SavePointData)) {
      object = object.eContainer();
    }
    ModelImpl par = (ModelImpl) getModel();
    if(object != null) {
      ModelImpl cdb = (ModelImpl) (par.getSavePointModel(((SavePointData) object).getTag()));
      if(cdb != null){
        par = cdb;
      }
    }    
    return par.getDependencyCache();
  }

}
