package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.util.EventManagerWrapper;

/**
 * Operation behind optimization features. Follows the order initialize, then postCreateInit, then
 * addEventHandlers.
 */
public interface IOptOperation extends IOperation {

  /**
   * Initialization which happens when the feature is created before its properties have been set.
   */
  void initialize(OptFeature optObject);

  /**
   * Runs after initialize and before event handlers are added.
   */
  void postCreateInit(OptFeature optObject);

  /**
   * Coordinates adding event handlers for specific operation.
   */
  void addEventHandlers(EventManagerWrapper evtMgr, OptFeature optObject);  
}
