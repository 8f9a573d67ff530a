/*
 * Declares the beam physics interface under the beam-model resource and lists the pieces the
 * framework asks it for. These are the material makers, the registrars, the modal equation maker,
 * the variable makers for derived, stress and mode quantities, and the subfeatures for thermal
 * stress, symmetry and initial values. Each getter builds new instances on every call rather than
 * sharing them. Study equations come from a ModeStudyContribution, and using the interface
 * requires the SME license type.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.interfaces.PhysicsInterfaceBase;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.mode.ModeStudyContribution;
import com.zentaria.solid.features.sme.InitialValuesFeature;
import com.zentaria.solid.features.sme.ThermalStressFeature;
import com.zentaria.solid.materialmakers.AuxiliaryMaterialMaker;
import com.zentaria.solid.materialmakers.BasicMaterialMaker;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.ResourceRegistrar;

public class BeamModeDefinition extends PhysicsInterfaceBase {
   public BeamModeDefinition(ApplMode context) {
      super(SolidDB.Res.BEAM_MODEL, context);
   }

   public VariableMaker[] getMaterialMakers() {
      // The two makers here also open the list from makeVariableMakers, in the same order.
      return new VariableMaker[]{new BasicMaterialMaker(), new AuxiliaryMaterialMaker()};
   }

   public ResourceRegistrar[] getRegistrars() {
      // Only the basic material maker is returned as a registrar; the auxiliary one appears solely
      // as a material and variable maker.
      return new ResourceRegistrar[]{new BasicMaterialMaker()};
   }

   public FeatureMaker[] makeFeatures(PhysicsFeature feature, ApplMode context) {
      // A single modal-equation maker is the only feature maker, whatever feature or context is
      // passed.
      return new FeatureMaker[]{new ModalEquations()};
   }

   public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode context) {
      // Material makers come first, followed by beam-derived, stress and mode variables.
      return new VariableMaker[]{new BasicMaterialMaker(), new AuxiliaryMaterialMaker(), new BeamDerivedVariables(), new BeamStressVariables(), new ModeVariables()};
   }

   // beams live on one-dimensional entities only
   public int[] getSupportedDims(ApplMode context, int sdim) {
      return new int[]{1};
   }

   public ApplFeature[] getSubFeatures(ApplMode context) {
      // The initial values require the beam model by its resource name, so renaming BEAM_MODEL
      // also changes what they require.
      return new ApplFeature[]{new ThermalStressFeature(context, ThermalStressFeature.TYPE.BEAM), new SymmetryContribution(context), new InitialValuesFeature(context, SolidDB.Res.BEAM_MODEL.name())};
   }

   public LicenseType[] licenseRequirements() {
      return new LicenseType[]{LicenseType.SME};
   }

   @Override
   public final String[] getOverwrittenBy(IApplMode mode, int index) {
      // The material-model name is put in front of whatever the base class reports, and the method
      // is final, so subclasses keep this entry.
      return ArrayUtil.prepend("_MATERIAL_MODEL_BEAM", super.getOverwrittenBy(mode, index));
   }

   public EquationSet createEquations(StudyFeature studyFeature, PhysicsFeature physicsFeature, ApplMode context) {
      // The contribution is built anew for each study feature and physics feature pair.
      return new ModeStudyContribution(studyFeature, physicsFeature, context);
   }
}
