/*
 * Physics mode for a magnetic vector potential formulation. It uses MagneticFieldsModeFactory, the
 * spatial frame, a standard and an InductionVariableMaker, and PotentialEquations over
 * MAGNETICVECTORPOTENTIAL. It supports 2D, axisymmetric 2D and 3D with stationary, transient and
 * frequency analyses. Licensing depends on both dimension and analysis. Solver suggestions are
 * produced only in 3D, where a suggestion already found on the physics wins over a newly chosen
 * one.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo.Levels;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.maxwell.equations.PotentialEquations;
import com.zentaria.maxwell.makers.InductionVariableMaker;
import com.zentaria.maxwell.util.SolverSuggestions;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class InductionCurrentsMode extends ApplMode {
   public InductionCurrentsMode() {
   }

   protected ApplModeFactory getApplModeFactory() {
      return new MagneticFieldsModeFactory();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.spatial;
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      // Returns an empty array, so features come only from elsewhere in the mode setup.
      return new FeatureMaker[0];
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      ArrayList livars = new ArrayList();
      livars.add(new StandardVariableMaker());
      livars.add(new InductionVariableMaker(true));
      return (VariableMaker[]) livars.toArray(new VariableMaker[livars.size()]);
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Frequency};
   }

   public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
      // Without a given field, the first field of this mode is used
      if (field == null) {
         field = this.getApplField(this.getFieldIDs()[0]);
      }

      // Builds discretization info for the chosen field with QUADRATIC converted by toValue and
      // CUBIC passed through Levels.valueFor.
      return new FieldDiscretizationInfo(field, Levels.QUADRATIC.toValue(), Levels.valueFor(Levels.CUBIC));
   }

   protected LicenseType[] licenseRequirements(AnalysisID aid, SDimType dim) {
      // 3D always returns {ACDC}, whatever aid is, null included. In 2D or axisymmetric 2D, a null
      // aid needs nothing, while transient or linearized frequency, or a special case of either,
      // needs ACDC. Example: a 2D stationary study returns an empty array.
      if (dim.equals(SDimType.THREED)) {
         return new LicenseType[]{LicenseType.ACDC};
      } else {
         return aid != null && (aid.isSpecialCaseOf(ComAnalysisID.Transient.id()) || aid.isSpecialCaseOf(SpecialAnalysisID.Frequencylinearized.id())) ? new LicenseType[]{LicenseType.ACDC} : new LicenseType[0];
      }
   }

   public SDimType[] supportedSDim() {
      return new SDimType[]{SDimType.TWOD, SDimType.AXI2D, SDimType.THREED};
   }

   public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics phys, String studypath) {
      // Only a two-part "study/feature" path is accepted; anything else returns null before any
      // lookup.
      String[] names = studypath.split("/");
      if (names.length != 2) {
         return null;
      } else {
         // An equation-form operation, when present, supplies the ID in place of the study
         // feature's own operation ID.
         IAnalysisOperation e = this.getEquationFormOperation();
         String opid;
         if (e != null) {
            opid = e.getID();
         } else {
            opid = phys.getModel().study(names[0]).feature(names[1]).getOperationID();
         }

         if (this.getNSDims() == 3) {
            // A suggestion already found on the physics is returned as is, skipping the choice
            // below.
            AutoSolverSuggestion nl = SolverSuggestions.findExistingSuggestion(phys);
            if (nl != null) {
               return new AutoSolverSuggestion[]{nl};
            }

            // Frequency and transient share the dynamic suggestion and stationary gets its own;
            // any other operation ID in 3D falls through to null.
            if (opid.equals(ComAnalysisID.Frequency.id()) || opid.equals(ComAnalysisID.Transient.id())) {
               return new AutoSolverSuggestion[]{SolverSuggestions.getDynamicSuggestion()};
            }

            if (opid.equals(ComAnalysisID.Stationary.id())) {
               return new AutoSolverSuggestion[]{SolverSuggestions.getStationarySuggestion()};
            }
         }

         // Every non-3D model ends here with null, unlike ConductiveMediaMode, which returns a
         // default suggestion.
         return null;
      }
   }

   public EquationSet getEquations(StudyFeature studyFeature) {
      return new PotentialEquations(this, studyFeature, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL);
   }
}
