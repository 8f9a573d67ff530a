package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.element.ShapeParams;

/**
 * Operation behind shape features, built from property blocks of type T.
 */
public interface IShapeOperation<T extends IPropBlock> extends IPropBlockOperation<T> {

  /**
   * Initializes the shape feature when it is created.
   */
  void initialize(ShapeFeature feature);

  /**
   * Internally defined result constraints. User may add others.
   */
  int getNConstr(final ShapeFeature feature);

  /**
   * Only picked ones.
   */
  int getNFields(final ShapeFeature feature);

  /**
   * Will be used as a candidate for evaluation in solver. Return true on success. Called during application
   * update and at post-creation. Actually returns true on warning too.
   */
  boolean isWellDefined(ShapeFeature feature);

  /**
   * Return list of all available fields. Remove u,v at plasticity.
   */
  String[] getFieldVars(ShapeFeature feature);

  /**
   * Whether the named property is defined for this feature.
   */
  boolean isPropertyDefined(ShapeFeature feature, String prop);
  
  /**
   * Shape parameters for the field at the given index.
   */
  ShapeParams getShapeParamField(final ShapeFeature feature, final int[] index);
  
  /**
   * Not scalar unless an implementation overrides it.
   */
  default boolean isScalarShape() {
    return false;
  }
  
  /**
   * Unsupported unless overridden.
   */
  default boolean supportsAccBndFlux() {
    return false;
  }
}
