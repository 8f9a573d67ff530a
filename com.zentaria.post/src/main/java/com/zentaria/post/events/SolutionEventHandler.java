/*
 * Binds a dataset feature to the solution its "solution" property names, and keeps its "geom"
 * choice within that solution's geometry list. Attaching or changing the solution adds handlers on
 * the solution entity through PropBuilder and rebuilds the allowed geometries. Entity, list and
 * property events mostly end in touch, which flips the touched flag and resets the selection
 * block. Touches are held back while the solver runs, and solver sequence type changes add or
 * remove a list listener. The static geomSuppressed flag lets applyGeom set "geom" without this
 * handler reacting to its own change.
 */
package com.zentaria.post.events;

import com.zentaria.core.props.PropBuilder;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.PostOperation;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.util.methods.OperationUtil;

public class SolutionEventHandler extends PostEventHandler {
  private static PostEventHandler instance = null;

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new SolutionEventHandler();
    }
    return instance;
  }

  private SolutionEventHandler() {
    super(PostEvent.SOLUTION);
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager) {
    attachSolution(feature, manager, true);
    showSelection(feature);
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    // Ignores the "geom" change that applyGeom makes while suppression is on, so the feature is
    // not touched a second time.
    if ("geom".equals(event.getPropName()) && geomSuppressed) {
      return;
    }
    ModelEventManager manager = event.getEventManager();

    if ("solution".equals(event.getPropName())) {
      Object oldV = event.getOldValue();
      // Handlers on the old solution are removed with the same type string before new ones are
      // added, so only the current solution sends events.
      if (oldV instanceof ModelEntity) {
        PropBuilder.removeHandlers(feature, manager, (ModelEntity) oldV, getEventType().toString());
      }
      attachSolution(feature, manager, false);
    }

    if (!"phaseshift".equals(event.getPropName()) // not applying phaseshift and scalingfactor
            && !"scalingfactor".equals(event.getPropName())) {
      touch(feature);
    }
  }

  /**
   * setGeom is true only on attach, where the stored geometry is kept if it is still allowed.
   * After a solution change it is false, so geom always goes back to its default.
   */
  private void attachSolution(PropFeature feature, ModelEventManager manager, boolean setGeom) {
    if (!"none".equals(feature.getString("solution"))) {
      PropBuilder.addHandlers(feature, manager, (ModelEntity) feature.getReference("solution"), getEventType().toString());
    }
    updateGeom(feature, setGeom);
  }

  private void updateGeom(PropFeature feature, boolean setGeom) {
    // check the current geometry for solution
    Model solu = ((SolutionDataset)feature.getOperation()).resolveEMFModel();
    // then store the previous selection as input to the check
    applyGeom(feature, solu, setGeom, false, false);
  }

  /**
   * Refreshes the allowed values of the "geom" check from the matching geometry list, then keeps
   * or resets the chosen geometry. The cast assumes the geom property has a ReferencePropCheck.
   */
  public void applyGeom(PropFeature feature, Model solu, boolean setGeom, boolean forceUpdate, boolean suppressPropertyEvents) {

    String solut = feature.getString("solution");
    Property geomP = feature.getOperation().getPropSet().getFromAllProperty("geom");
    ReferencePropCheck geomCheck = ((ReferencePropCheck) (Object) geomP.getCheck());
    if ("none".equals(solut) && solu.isSavePoint()){
      // the solution is purged (i.e. not existing) in a savepoint
      // clear the list
      geomCheck.changeEntityList(geomP, (ModelEntityList) null);
      // reset the property to default
      geomCheck.resetToDefault(feature, "geom");
    }
    else {
      // The value is read before the list changes so it can be tested against the new allowed
      // values.
      String beforeGeom = feature.getString("geom");
      if (solu.isSavePoint()) {
        // A savepoint model uses the geometry list of the model savepoint with the same tag.
        if (feature.getModel().savePoint().hasTag(solu.tag())) {
          geomCheck.changeEntityList(geomP, (ModelEntityList) feature.getModel().savePoint(solu.tag()).geom());
        } else {
          // the savepoint  won't have this geom - use current
          geomCheck.changeEntityList(geomP, (ModelEntityList) feature.getModel().geom());
        }
      }
      else {
        geomCheck.changeEntityList(geomP, (ModelEntityList) solu.geom());
      }
      // If beforeGeom is still allowed and setGeom is true, it is written back; if it was dropped,
      // or setGeom is false, the check resets it.
      if (setGeom && OperationUtil.contains(geomCheck.getAllowedValues(),
              beforeGeom)) {
        try {
          // The flag is cleared in finally, so an exception from set cannot leave later geom
          // events ignored; being static, it is shared by all features.
          geomSuppressed = suppressPropertyEvents;
          feature.set("geom", beforeGeom);
        }
        finally {
          geomSuppressed = false;
        }
      }
      else {
        // else new solution does not have the stored selection and we
        // must reset it
        geomCheck.resetToDefault(feature, "geom");
      }
    }
    if (forceUpdate) {
      // touch it
      touch(feature);
    }
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
// solver sequence type changes are handled here and never touch the feature
    if (event.getAttributeID() == 25) {
        // For attribute ID 25, only a SOLSEQ_TYPES new value is acted on, and this branch always
        // returns before the idle touch below.
        Object newValue = event.getNewValue();
        if (newValue != null && newValue instanceof SOLSEQ_TYPES) {
          if (((SOLSEQ_TYPES)newValue).equals(SOLSEQ_TYPES.PARAMSTORE)) {
              // Remove this dataset from its list.
              ((PropFeatureList)feature.getContainer()).remove(feature.tag());
          }
          if (((SOLSEQ_TYPES)newValue).equals(SOLSEQ_TYPES.PARAM)) {
            // Listen for removals in the solver sequence's feature list.
            ModelEntity solution = (ModelEntity) feature.getReference("solution");
            if (solution != null) {
              // The cast assumes the solution reference is a SolverSequence; the list listener is
              // registered for REMOVE events only.
              event.getEventManager().addListEventHandler((ModelEntityList) ((SolverSequence) solution).feature(), LIST_EVENT_TYPES.REMOVE, feature, getEventType().toString(), false);
            }
            // and retouch if solver is idle
            if (isSolverIdle(feature)) {
              touch(feature);
            }
          }
          Object oldV = event.getOldValue();
          // Leaving PARAM removes the list listener added on entering PARAM, using the same
          // arguments.
          if( oldV != null && oldV instanceof SOLSEQ_TYPES &&((SOLSEQ_TYPES)oldV).equals(SOLSEQ_TYPES.PARAM)) {
            ModelEntity solution = (ModelEntity) feature.getReference("solution");
            if (solution != null) {
              event.getEventManager().removeListEventHandler((ModelEntityList) ((SolverSequence) solution).feature(), LIST_EVENT_TYPES.REMOVE, feature, getEventType().toString(), false);

            }
          }
        }
        return;
    }
    else if (event.getAttributeID() == 27){
      // For attribute ID 27, a RUNNING value ends handling; any other value, including null, falls
      // through to the idle check.
      if (event.getNewValue() != null && SOLVER_MODE.RUNNING.equals(event.getNewValue())){
        return;
      }
      // else retouch if solver is idle
    }
    if(isSolverIdle(feature)) {
      // Selection events also switch on showing the selection before the touch.
      if (event.getEventType() == ENTITY_EVENT_TYPES.SELECTION) {
        showSelection(feature);
      }
      touch(feature);
    }
  }

  /**
   * A missing solution counts as idle; only a sequence in RUNNING mode holds back touches.
   */
  private boolean isSolverIdle(PropFeature feature) {
    SolverSequence solution = (SolverSequence) feature.getReference("solution");
    if (solution != null && SOLVER_MODE.RUNNING.equals(solution.getSolverMode())) {
      return false;
    }
    return true;
  }

  @Override
  public void onEntityListChanged(PropFeature feature, ModelEntityListEvent event) {
    // if somebody fiddles with the modelTree/model child list, touch the feature when the solver is idle
    if(isSolverIdle(feature)) {
      touch(feature);
    }
  }

  /**
   * Switches showing on once for a selection that is not geometry-level but has a geometry; it
   * never switches it off.
   */
  private void showSelection(PropFeature feature) {
    // first selection features - we want to show these immediately
    if (!feature.selection().isGeom() && feature.selection().geom() != null && !((DatasetFeature) feature).isShowSelection()) {
      ((DatasetFeature) feature).setShowSelection(true);
    }
  }

  public void touch(PropFeature feature) {
    DatasetFeature df = (DatasetFeature) feature;
    df.setTouched(!df.isTouched());
    if (feature.hasSelection()) {
      ((PostOperation)(feature.getOperation())).getSelectionBlock().reset(feature);
    }
  }

  /**
   * Only applyGeom sets this, and only for the length of one set call.
   */
  private static boolean geomSuppressed = false;

}
