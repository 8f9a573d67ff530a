/*
 * Configures the truss application mode. It uses the material frame by default and supports 2D and
 * 3D geometry with stationary, transient, eigenfrequency and frequency studies. Every study and
 * dimension requires the structural mechanics license, and discretization defaults to quadratic
 * with orders up to quintic. Feature definitions come from the factory returned by
 * getApplModeFactory. Variables come from a grouped maker followed by SolidVariableMaker, and the
 * displayed mode equation comes from TrussEquations.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.GroupedVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.solid.equations.truss.TrussEquations;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.variables.makers.SolidVariableMaker;
import com.zentaria.util.license.LicenseType;

public class ModeApplication extends ApplMode {

   protected ApplModeFactory getApplModeFactory() {
      return new TrussApplMode();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.material;
   }

   public VariableMaker[] getVariableMakers() {
      // The anonymous maker supplies only the group name Res.ei; the grouping behavior comes from
      // GroupedVariableMaker.
      return new VariableMaker[]{new GroupedVariableMaker() {
         protected String getGroupName() {
            return SolidDB.Res.ei.name();
         }
      }, new SolidVariableMaker()};
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency};
   }

   public SDimType[] supportedSDim() {
      return new SDimType[]{SDimType.TWOD, SDimType.THREED};
   }

   public FeatureMaker[] getFeatureMakers() {
      // TrussTangentVariables is the only feature maker.
      return new FeatureMaker[]{new TrussTangentVariables()};
   }

   public void setDefaultProp(ApplModeID id, Physics physics) {
   }

   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
   }

   public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
      // A null field falls back to the first field ID, so getFieldIDs must return at least one
      // entry here.
      if(field == null) {
         field = this.getApplField(this.getFieldIDs()[0]);
      }

      // Default level is QUADRATIC, and the allowed levels are those that Levels.upTo returns for
      // QUINTIC.
      return new FieldDiscretizationInfo(field, CommonDiscretizationInfo.Levels.QUADRATIC.value(), CommonDiscretizationInfo.Levels.upTo(CommonDiscretizationInfo.Levels.QUINTIC));
   }

   public EquationSet getEquations(StudyFeature feature) {
      EquationSet equations = new EquationSet();
      equations.add(TrussEquations.modeEquation(this, feature, false));
      return equations;
   }

}
