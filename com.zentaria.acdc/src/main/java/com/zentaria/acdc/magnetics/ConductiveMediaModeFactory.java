/*
 * Supplies the parts of the conductive media mode. These are ElectrostaticsFeatureSet as feature
 * set, ConductiveMediaFeatures as property maker, a result setup whose default plot is variable
 * aJ, one electric-potential field, the prefix "ec" and the mode's own spatial dimension. It also
 * registers a single study, bW, made of a stationary step followed by a linearized frequency step.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class ConductiveMediaModeFactory extends ApplModeFactory {
   public ConductiveMediaModeFactory() {
   }

   protected FeatureFactory createFeatureSet(ApplMode applMode) {
      return new ElectrostaticsFeatureSet();
   }

   protected PropertyMaker createApplMode(ApplMode applMode) {
      return new ConductiveMediaFeatures();
   }

   protected PostInfoMaker createResultSetup(ApplMode applMode) {
      // Anonymous result setup that overrides only the default plot expression, formatting aJ in
      // the mode's selected frame.
      return new FieldResultSetup() {
         @Override
         public String getDefaultPlotExpression(int domainDim, ApplMode applMode) {
            return this.formatVariable(MaxwellDB.Var.aJ.name(), applMode, applMode.getSelectedFrameType(), false, true);
         }
      };
   }

   protected IApplField[] getApplFields(ApplMode applMode) {
      return new ApplField[]{new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.ELECTRICPOTENTIAL)};
   }

   protected String getPrefix() {
      return "ec";
   }

   protected int getSpatialDimension(ApplMode apm) {
      return apm.getNSDims();
   }

   protected IPhysicsStudies createStudies(ApplMode applMode) {
      PhysicsStudies studies = new PhysicsStudies(applMode);
      // Both steps are added under the same study name bW, appended in this order: stationary
      // first, then linearized frequency.
      studies.addStudy(MaxwellDB.Res.bW.name(), MaxwellDB.Res.bW.descr(), MaxwellDB.Res.bW.shortName(), "study_frequency-stationary.png");
      studies.addStudyStep(MaxwellDB.Res.bW.name(), new AnalysisID[]{ComAnalysisID.Stationary});
      studies.addStudyStep(MaxwellDB.Res.bW.name(), new AnalysisID[]{SpecialAnalysisID.Frequencylinearized});
      return studies;
   }
}
