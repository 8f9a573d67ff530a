/*
 * Defines a physics mode built from ConductiveMediaModeFactory, a standard and a conduction
 * variable maker, CurrentEquations and the material frame, with stationary, transient and
 * frequency analyses. Transient and frequency studies, and their special cases, need an ACDC
 * license; stationary needs none. Automatic solver suggestions are resolved from a "study/feature"
 * path. 3D studies get a prebuilt frequency or default 3D suggestion, other dimensions keep a
 * fresh default suggestion, and each returned suggestion passes through applyPhysicsSettings
 * first.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.maxwell.equations.CurrentEquations;
import com.zentaria.maxwell.makers.ConductionVariableMaker;
import com.zentaria.maxwell.util.SolverSuggestions;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class ConductiveMediaMode extends ApplMode {
   public ConductiveMediaMode() {
   }

   protected ApplModeFactory getApplModeFactory() {
      return new ConductiveMediaModeFactory();
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      // Returns an empty array, so this mode contributes no feature makers of its own.
      return new FeatureMaker[0];
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      ArrayList li = new ArrayList();
      li.add(new StandardVariableMaker());
      li.add(new ConductionVariableMaker());

      return (VariableMaker[]) li.toArray(new VariableMaker[0]);
   }

   public FrameType getDefaultFrameType() {
      return FrameType.material;
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency};
   }

   protected LicenseType[] licenseRequirements(AnalysisID aid, SDimType dim) {
      // A null aid yields an empty array. Example: a transient study, or any analysis that is a
      // special case of transient or frequency, returns {ACDC}; a stationary study returns no
      // licenses.
      return aid != null && (aid.isSpecialCaseOf(ComAnalysisID.Transient.id()) || aid.isSpecialCaseOf(ComAnalysisID.Frequency.id())) ? new LicenseType[]{LicenseType.ACDC} : new LicenseType[0];
   }

   public boolean showFrameTypeSetting() {
      return true;
   }

   public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics phys, String studypath) {
      // The path must split into exactly two parts, study then feature. Example: "std1/stat" gives
      // {"std1", "stat"}, while a path with no slash or with two slashes returns null.
      String[] names = studypath.split("/");
      // Starts as a default suggestion, so non-3D models still get one returned.
      AutoSolverSuggestion nl = new AutoSolverSuggestion();
      if (names.length != 2) {
         return null;
      } else {
         // Reads the operation ID of the named study feature; it is compared only when the model
         // is 3D.
         String opid = phys.getModel().study(names[0]).feature(names[1]).getOperationID();
         if (this.getNSDims() == 3) {
            if (opid.equals(ComAnalysisID.Frequency.id())) {
               nl = SolverSuggestions.getFrequencySuggestion();
            } else {
               nl = SolverSuggestions.createDefault3DSuggestion();
            }
         }

         // Runs on every branch, including the untouched default used outside 3D.
         SolverSuggestions.applyPhysicsSettings(phys, nl);
         return new AutoSolverSuggestion[]{nl};
      }
   }

   public EquationSet getEquations(StudyFeature studyFeature) {
      return new CurrentEquations(this, studyFeature);
   }
}
