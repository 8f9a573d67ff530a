/*
 * Defines the participating media radiation mode. It takes fields and features from
 * ParticipatingMediaApplMode, uses the spatial frame, and allows stationary and transient studies
 * in 2D and 3D, with equations from RadiationEquations. Most of the logic is in
 * getAutoSolverSuggestions. It turns one numeric physics setting into a group size and a damping
 * factor, then splits the radiative intensity variables into segregated groups of that size. The
 * same damping goes to every group and to the overall segregated step.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.automodeling.VarGrpNLSettings;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.transport.equations.RadiationEquations;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ParticipatingMediaRadiationModel extends ApplMode {
   protected ApplModeFactory getApplModeFactory() {
      return new ParticipatingMediaApplMode();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.spatial;
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      return new FeatureMaker[0];
   }

   @Override
   public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
      // A null field means the first entry of getFieldIDs is used.
      if (field == null) {
         field = this.getApplField(this.getFieldIDs()[0]);
      }

      // The chosen field gets the default discretization level together with the mode's number of
      // space dimensions.
      return new FieldDiscretizationInfo(field, CommonDiscretizationInfo.Levels.DEFAULT.value(), this.getNSDims());
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
   }

   public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String name) {
      AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
      // fieldCount is the number of radiative intensity variable names found for this mode, and
      // the grouping below works over those names in order.
      String[] fieldNames = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.RADIATIVEINTENSITY);
      int fieldCount = fieldNames.length;
      // The setting is a string parameter cU under property bU. Double.parseDouble turns it into a
      // number and throws NumberFormatException if the string is not numeric.
      double setting = Double.parseDouble(physics.prop(HeatDB.Res.bU.name()).getParamValue(HeatDB.Var.cU.name()).getString());
      int groupSize;
      double damping;
      // The setting is scaled by ten and truncated toward zero to pick a case. For example, 0.4
      // gives 4 (group size 4, damping 0.5), 0.25 gives 2 (size 8, damping 0.8), and 1.0 gives 10
      // (size 1, damping 0.8). Cases 0 to 8 cycle the damping through 0.3, 0.5 and 0.8 within
      // sizes 8, 4 and 2. Results outside 0 to 10, such as 15 from 1.5, fall to the default of
      // size 4 and damping 0.5.
      switch((int)(setting * 10.0D)) {
      case 0:
         groupSize = 8;
         damping = 0.3D;
         break;
      case 1:
         groupSize = 8;
         damping = 0.5D;
         break;
      case 2:
         groupSize = 8;
         damping = 0.8D;
         break;
      case 3:
         groupSize = 4;
         damping = 0.3D;
         break;
      case 4:
         groupSize = 4;
         damping = 0.5D;
         break;
      case 5:
         groupSize = 4;
         damping = 0.8D;
         break;
      case 6:
         groupSize = 2;
         damping = 0.3D;
         break;
      case 7:
         groupSize = 2;
         damping = 0.5D;
         break;
      case 8:
         groupSize = 2;
         damping = 0.8D;
         break;
      case 9:
         groupSize = 1;
         damping = 0.3D;
         break;
      case 10:
         groupSize = 1;
         damping = 0.8D;
         break;
      default:
         groupSize = 4;
         damping = 0.5D;
      }

      // Splits the intensity fields into groups of groupSize, each with its own segregated step; the last group is left out.
      int groupCount = Math.max(0, fieldCount / groupSize - 1);
      // With 12 fields and group size 8, 12 / 8 - 1 is 0, so the array is empty and no groups are
      // made. The max with 0 keeps the length non-negative when fieldCount is below groupSize, for
      // example 4 / 8 - 1 = -1.
      VarGrpNLSettings[] groupSettings = new VarGrpNLSettings[groupCount];
      int fieldIndex = 0;
      // groupedCount is the index where grouping stops; for example, 24 fields with size 8 give 2
      // groups, which stop at 16.
      int groupedCount = groupCount * groupSize;

      // The loop stops before the last full group, so the fields from there on are never put in a
      // group. With 24 fields and a group size of 4 this makes 5 groups of 4 out of the first 20.
      while(fieldIndex < groupedCount) {
         int groupStart = fieldIndex;

         String[] groupFields;
         int groupIndex;
         // The inner loop advances fieldIndex itself, so the outer while needs no increment. Each
         // name is prefixed with the physics scope string before it is stored.
         for(groupFields = new String[groupSize]; fieldIndex < groupStart + groupSize; ++fieldIndex) {
            groupFields[fieldIndex - groupStart] = physics.shortXmeshScopeDot() + fieldNames[fieldIndex];
         }

         // After the inner loop, fieldIndex sits at the end of the group, so dividing by groupSize
         // and subtracting one gives the group's slot: ending at 8 with size 4 gives slot 1.
         groupIndex = fieldIndex / groupSize - 1;
         groupSettings[groupIndex] = new VarGrpNLSettings(groupFields);
         // Each group gets its own new PropertySet, so groups share no settings object, and the
         // subdamp value must be at least 0.
         PropertySet groupStep = new PropertySet("segstep", "Segregated step");
         groupStep.registerProp(new DoubleProperty("subdamp", "Damping_factor", damping, new LowerBoundCheck(0.0D)));
         groupSettings[groupIndex].setSegStepSettings(groupStep);
      }

      // The overall segregated step below carries the same damping and is set even when the group
      // array is empty.
      suggestion.setVarGrpSolverSettings(groupSettings);
      PropertySet segregatedStep = new PropertySet("segstep", "Segregated step");
      segregatedStep.registerProp(new DoubleProperty("subdamp", "Damping_factor", damping, new LowerBoundCheck(0.0D)));
      suggestion.setSegStepSettings(segregatedStep);
      return new AutoSolverSuggestion[]{suggestion};
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[]{new StandardVariableMaker()};
   }

   /**
    * The heat transfer licence is required whatever the analysis type or dimension; neither
    * argument is read.
    */
   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[]{LicenseType.HEAT_TRANSFER};
   }

   public String getDescr() {
      return "Radiation_in_participating_media";
   }

   public SDimType[] supportedSDim() {
      // Only 2D and 3D are offered, which matches the 3D branch and the other branch in
      // ParticipatingMediaApplMode.createFields.
      return new SDimType[]{SDimType.TWOD, SDimType.THREED};
   }

   public void setDefaultProp(ApplModeID id, Physics physics) {
   }

   public EquationSet getEquations(StudyFeature feature) {
      // A new equation set is built on each call from RadiationEquations.create(false); the study
      // feature is not read.
      return new EquationSet(RadiationEquations.create(false));
   }
}
