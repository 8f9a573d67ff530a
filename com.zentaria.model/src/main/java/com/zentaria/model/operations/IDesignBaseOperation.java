/*
 * Declares a short name, per-feature description, section level and report checks, two
 * argument-free feature-kind flags, and a lookup from a type string to an OperationType.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;

public interface IDesignBaseOperation {
   public String getShortName();

   public String getDescription(PropFeature feature);

   public OperationType getPropFeatureType(String type);

   public int getSectionLevel(PropFeature feature);

   public boolean isInReport(PropFeature feature);

   public boolean isCommentFeature();

   public boolean isDocumentationFeature();
}
