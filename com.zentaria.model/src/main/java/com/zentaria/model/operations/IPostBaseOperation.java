package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

import java.util.Set;

/**
 * Shared base of result-side operations, covering copy/paste, property blocks, lifecycle and event
 * hooks, and migration of older formats.
 */
public interface IPostBaseOperation extends ICopyPasteOperation<PropFeature>, IPropBlockOperation<IPropBlock> {

  /**
   * Returns a short, postfix name used in combination with feature ID to create default label.
   */
  String getShortName();
  
  /**
   * Intialization which happens when the feature is created before its properties have been set.
   */
  void initialize(PropFeature selfFeature, PropFeature parentFeature, int outputDataGroup);

  /**
   * Coordinates adding event handlers for specific operation.
   */
  void addEventHandlers(EventManagerWrapper evtMgr, PropFeature feature);  

  /**
   * The same for a feature of the EMF layer, on its model's event manager.
   */
  void addClientEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

  /*
   * The same steps in the forms that the result features of the EMF layer call.
   */
  void initialize(com.zentaria.model.internal.PropFeature selfFeature);

  void postCreateInit(com.zentaria.model.internal.PropFeature selfFeature);

  void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

  void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event);

  void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event);

  void handleEvent(com.zentaria.model.internal.events.PropertyEvent event);

  com.zentaria.model.selections.ISelectionFilter getSelectionFilter(com.zentaria.model.internal.PropFeature feature);
  
  /**
   * Is this feature executable or is it dependent on other calculations.
   */
  boolean isExecutable();
  
  /**
   * Get the spatial dimension of the operation.
   */
  int getSDim();
  
  /**
   * Get the max dimension of expressions. Used to determine which variable coordinate
   * instances that can be shown as variables in the GUI.
   */
  int getBaseExpressionEDim();
  
  /**
   * Receives model events.
   */
  void handleEvent(EventWrapper event);

  /**
   * Post feature instance constructor initialization that must run before children receive their handleEvent() calls
   * during initial construction. Do not clear results etc as children reading this for their own postCreateInit
   * should then find reset results.
   */
  void postCreateInit(PropFeature self);

  /**
   * Post feature instance constructor initialization that must run after children have received all their
   * postCreateInit() attributes.
   */
  void postCreateInitGUI(PropFeature self);
  
  /**
   * Returns a default label.
   */
  String getDefaultName();
  
  /**
   * Run tasks to upgrade from serialized format version {@code from} to the latest format version.
   * @param from The loaded format version, older than the current and newer or equal to 1.
   */
  void postLoadMigration(int from);
  
  /**
   * Do extra initialization (say after reading Results-'n'.ser.
   */
  void extraInitializationOnShow();
  
  /**
   * Called before the feature is duplicated.
   */
  Set<String> preDuplication(PropFeature feature);
  
  /**
   * Is this an operation that depends on
   * @param internalResultParameterVariables internal variables, like t
   * for time shape 
   */
  boolean isDependsOnResultParameter(Set<String> internalResultParameterVariables);

  /**
   * Disposable pattern to dereference external listeners etc.
   */
  void dispose(PropFeature feature);

  /**
   * Touch name space parameters such as t,f and lambda. Required if their existence impacts other features from being updated.
   * 
   */
  void touchResultParameters();

  /**
   * Notifies an operation that the property set is to be presented in edit mode or not. Subclass can
   * choose to do something there (like toggling listeners).
   * 
   */
  void updateEditStatus(boolean editable);
}
