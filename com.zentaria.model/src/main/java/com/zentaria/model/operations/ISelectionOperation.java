package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.Property;

/**
 * Operation behind selection features. Evaluation can be deferred via setNoDependentUpdate and
 * forced via setDirty.
 */
public interface ISelectionOperation extends IOperation {

  /**
   * Called before the properties are set.
   */
  void initialize(SelectionFeature selectionOperation);
  
  /**
   * Called after initialize and before event handlers are added.
   */
  void postCreateInit(SelectionFeature selectionOperation);
  
  /**
   * Coordinates adding event handlers for specific operation.
   */
  void addEventHandlers(EventManagerWrapper evtMgr, SelectionFeature selectionFeature);

  /**
   *  Force a selection to be re-evaluated by marking it as dirty, for example moving it from top level
   *  to within a node group.
   */
  void setDirty(boolean state);

  /**
   * Defer further dependent updates to selection operations further down the list, as selections may
   * appear in bulk or geometry be in a wrong state.
   */
  void setNoDependentUpdate(boolean state);
  
  /**
   * Returns a short, postfix name used in combination with feature ID to create default label.
   */
  String getShortName();
  
  /**
   * Properties that carry units.
   */
  Property[] getUnitProps();
    
  /**
   * Adapt vars forcing a reset following a geometry change.
   */
  void resetPropertiesAfterGeometryChange(SelectionFeature feature);

  /**
   * Evalutate only this object.
   */
  void evaluateSelection(SelectionFeature feature);
    
  /**
   * Reorder, check for validation and run all dependent in sequnce. Will assign owners etc.
   */
  void evaluateThisAndDependent(SelectionFeature feature);

  /**
   * Dependent on a selection object update.
   */
  void updateSelection(SelectionFeature feature);

  /**
   * Model event for the given selection feature.
   */
  void handleEvent(EventWrapper event, SelectionFeature feature);

  /**
   * Notify 's guis ports that a new value has been selected.
   */
  void notifyPropertyChanged(SelectionFeature selMgr);

  /**
   * Whether the selection is enclosing.
   */
  boolean isEnclosing();

  /**
   * Re-evaluates the selections that depend on the given one (EMF layer).
   */
  void updateDependentSelections(com.zentaria.model.internal.SelectionFeature feature);

  /**
   * Releases what the operation holds; removedFromCache tells whether the entity only leaves a
   * cache.
   */
  void disposeThis(boolean removedFromCache);
  

  /*
   * The same steps in the forms that the selections of the EMF layer call.
   */
  void initialize(com.zentaria.model.internal.SelectionFeature selectionFeature);

  void postCreateInit(com.zentaria.model.internal.SelectionFeature selectionFeature);

  void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.SelectionFeature selectionFeature);

  void evaluateSelection(com.zentaria.model.internal.SelectionFeature feature);

  void updateSelection(com.zentaria.model.internal.SelectionFeature feature);

  void resetPropertiesAfterGeometryChange(com.zentaria.model.internal.SelectionFeature feature);

  void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event, com.zentaria.model.internal.SelectionFeature feature);

  void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event, com.zentaria.model.internal.SelectionFeature feature);

  void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.SelectionFeature feature);
}
