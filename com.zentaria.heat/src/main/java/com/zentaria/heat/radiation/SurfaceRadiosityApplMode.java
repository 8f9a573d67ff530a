/*
 * Configures the surface radiosity mode. It uses HeatRadiationSetup and RadiosityFeatures, tags
 * the mode "rad", and defines one field J, labelled surface radiosity and typed as a heat flux.
 * The mode works one dimension below the model geometry. It builds its own domain classifier and
 * sets up a stationary and a transient study, each holding one step of its own analysis type.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.heat.util.SurfaceRadiosityVariables;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class SurfaceRadiosityApplMode extends ApplModeFactory {
   protected FeatureFactory createModeSetup(ApplMode mode) {
      return new HeatRadiationSetup();
   }

   protected PropertyMaker createFeatureList(ApplMode mode) {
      return new RadiosityFeatures();
   }

   protected String getModeTag() {
      return "rad";
   }

   protected IApplField[] createFields(ApplMode mode) {
      return new ApplField[]{new ApplField(mode.getModelApplMode(), "J", "Surface_radiosity", PhysicalQuantityID.HEATFLUX)};
   }

   protected PostInfoMaker createFieldHelper(ApplMode mode) {
      return new SurfaceRadiosityVariables();
   }

   protected int getSpatialDimension(ApplMode mode) {
      // With a 3D model the mode works in 2D, and with a 2D model in 1D.
      return mode.getNSDims() - 1;
   }

   protected DomainClassifier createDomainClassifier(ApplMode mode) {
      // The classifier is given the maximum space dimension, the number of space dimensions and
      // the axisymmetry flag as separate inputs.
      return new DomainClassifier(mode.getSDimMax(), mode.getNSDims(), mode.isAxisymmetric());
   }

   protected IPhysicsStudies createStudies(ApplMode mode) {
      PhysicsStudies studies = new PhysicsStudies(mode);
      studies.addStudy(ComAnalysisID.Stationary);
      // Steps are attached under the id of the study just added, so each study holds only the step
      // of its own type.
      studies.addStudySteps(ComAnalysisID.Stationary.id(), new AnalysisID[]{ComAnalysisID.Stationary});
      studies.addStudy(ComAnalysisID.Transient);
      studies.addStudySteps(ComAnalysisID.Transient.id(), new AnalysisID[]{ComAnalysisID.Transient});
      return studies;
   }
}
