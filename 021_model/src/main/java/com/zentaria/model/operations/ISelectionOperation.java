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
  
}
