/*
 * Gives each FunctionFeature operation declared here a default body that throws
 * UnsupportedOperationException. A type implementing ExternalFunctionFeature therefore gets a
 * FunctionFeature whose model lookup, data import and export, evaluation, contribution, plot and
 * image calls all fail unless that type overrides them. Interfaces hold no instance state, so
 * getter and setter pairs such as plot scope or source feature path share nothing, and neither
 * side returns a value. The exception is unchecked, so callers reaching these methods through the
 * FunctionFeature type get no compile-time sign of it.
 */
package com.zentaria.model.external;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.util.LicenseRequirement;

import java.util.function.Consumer;

/**
 * If an implementing class gives its own body for any method below, that body takes precedence
 * over the throwing default; otherwise the default is inherited.
 */
public interface ExternalFunctionFeature extends FunctionFeature, ExternalPropFeature {
   @Override
   default FunctionFeature model(String modelTag) {
      // No model lookup happens and modelTag is never read, so a null, empty or unknown tag all
      // lead to the same exception.
      throw new UnsupportedOperationException();
   }

   @Override
   default IFunctionOperation getOperation() {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getPlotScope() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setPlotScope(String plotScope) {
      // plotScope is dropped before the throw and nothing is stored, so a later getPlotScope call
      // also throws rather than returning it.
      throw new UnsupportedOperationException();
   }

   @Override
   default void touch() {
      throw new UnsupportedOperationException();
   }

   @Override
   default FunctionFeatureList<? extends FunctionFeature> feature() {
      throw new UnsupportedOperationException();
   }

   @Override
   default FunctionFeature feature(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void importData() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void exportData(String name) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void clear() {
      throw new UnsupportedOperationException();
   }

   @Override
   default double[][] getEvaluationPoints() {
      // No point array is returned, not even an empty one, so a caller that sizes a loop from the
      // result reaches the exception first.
      throw new UnsupportedOperationException();
   }

   @Override
   default void discardData() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void refresh() {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean hasParametersInElements() {
      throw new UnsupportedOperationException();
   }

   @Override
   default String[] functionNames() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void createReset(PropFeature feature, boolean firstFlag, boolean secondFlag) {
      // Neither flag is read and feature is left untouched, so every combination of arguments has
      // the same effect.
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean hasContribution() {
      throw new UnsupportedOperationException();
   }

   @Override
   default IContributionList getContribution() {
      throw new UnsupportedOperationException();
   }

   @Override
   default LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL eval) {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean muteMultiphysics() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setContribution(IContributionList contribution) {
      throw new UnsupportedOperationException();
   }

   @Override
   default FunctionFeature create(String tag, String type) {
      throw new UnsupportedOperationException();
   }

   @Override
   default ResultFeature createPlot(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default ResultFeature createPlot(String tag, Consumer<ResultFeature> initializer) {
      // The initializer is never invoked, because the throw happens before any ResultFeature
      // exists to pass to it.
      throw new UnsupportedOperationException();
   }

   @Override
   default String getSourceFeaturePath() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setSourceFeaturePath(String path) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void refreshStatus() {
      throw new UnsupportedOperationException();
   }

   @Override
   default ModelEntityImage image() {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getEntityImageOperationID() {
      throw new UnsupportedOperationException();
   }
}
