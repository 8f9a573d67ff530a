package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;

/**
 * Report operation; a feature is either a model feature or part of a report, never both.
 */
public interface IReportOperation extends IDesignBaseOperation, IPostBaseOperation {

  /**
   * Produces the report content; run generates the document itself.
   */
  void generate();

  /**
   * Generate the report document.
   */
  void run();

  /**
   * The message shown while running.
   */
  String getExecutionMessage();

  /**
   * Index in children at which a new feature is inserted.
   */
  int getInsertPosition(final ReportFeatureList<?> children);

  /** The same for a report list of the EMF layer. */
  int getInsertPosition(com.zentaria.model.internal.ReportFeatureList children);

  /**
   * Is usable in the model or inside a report feature, but not both at the same time.
   */
  boolean isModelFeature();

  /**
   * Is within a model tree (i.e not reference or locked, or within a model tree but not a report feature itself
   */
  boolean isInTemplate(PropFeature feature);

  /**
   * gets the report root (i.e, the report which holds the tree),  going upwards in the tree.
   */
  ReportFeature getTemplateRoot(PropFeature feature);
}
