package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;

import java.util.List;

/**
 * Operation behind probe features. setDimension may be called again after initialize when the
 * model already has content.
 */
public interface IProbeOperation extends IPropBlockOperation<IPropBlock> {

  /**
   * Initialization which happens when the feature is created before its properties have been set.
   */
  void initialize(PropFeature selfFeature);
  
  /**
   * Sets default geometry dimension after feature has been initialized. Called one more time 
   * when creating the feature for an already populated model. May need to be called from outside 
   * of the operation implementation (for the initial setup).
   */
  void setDimension(int dim, boolean userDef, String data);
  
  /**
   * Returns a short, postfix name used in combination with feature ID to create default label.
   */
  String getShortName();


  /**
   * Coordinates adding event handlers for specific operation.
   */
  void addEventHandlers(EventManagerWrapper evtMgr, PropFeature probeObject);
    
  /**
   * Receives model events.
   */
  void handleEvent(EventWrapper event);


  /**
   * Get SelectionFilter for a probe.
   */
  ISelectionFilter getSelectionFilter(PropFeature probeObject);
  
  /**
   * Generate result. Since result checkboxes are not moved to top-level also
   * probe feature must specify.
   */
  void generateResult(PropFeature probeObject, String totalTag);
  
  /**
   * Post feature instance constructor initialization that must run before children receive
   * their handleEvent() calls during initial construction.
   */
  void postCreateInit(PropFeature probeObject);

  /**
   * Extend normal element syntax used for fields with support for internal domain, boundary and point probe 
   * for multiple expressions. Output is not part of the model output and does not reference from model events.
   */
  List<Element> toElementSyntax();
  
  /**
   * Evaluates the multiphysics contributions for the study and returns the licenses they require;
   * the array may be empty.
   */
  LicenseRequirement[] doMultiphysics(final StudyFeature myStudy, final EVAL result);
  
  /**
  * Resets axis values when point width changes.
  */
  void doResetAxisSettings(PropFeature probeObject);
  
  
  /**
   * In most cases this method calls postCreateInitGUI(PropFeature) of the property group
   * if there is a {@link IPropBlock} associated. Some probes do override this method, however.
   */
  void postCreateInitGUI(PropFeature selfFeature);

  /**
   * Get the selection to use for the graphics indication.
   */
  AbstractSelection getSelectionToPlot(PropFeature feature);
  
  /**
   * Do we have a selection to use for graphics indication.
   */
  boolean hasGraphicsIndication(PropFeature feature);

  /*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
  void initialize(com.zentaria.model.internal.PropFeature selfFeature);

  void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature probeObject);

  void postCreateInit(com.zentaria.model.internal.PropFeature probeObject);

  void handleEvent(com.zentaria.model.internal.events.PropertyEvent event);

  void generateResult(com.zentaria.model.internal.PropFeature probeObject, String totalTag);

  ISelectionFilter getSelectionFilter(com.zentaria.model.internal.PropFeature probeObject);

  /** The space dimension of the geometry the probe reads, -1 without one. */
  void setDimension(int dim);
}
