/*
 * Configures a two-phase flow interface that couples fluid flow with either a phase field or a
 * level set for the interface. The choice is the Res.en value of the Res.eo property: Res.ic
 * selects phase field and Res.ib selects level set. setDefaultProp writes that choice from the
 * mode ID, and for turbulent variants also the turbulence settings. getDescr, getEquations and
 * getAutoSolverSuggestions read the choice back. Only 2D, 3D and axisymmetric 2D are supported,
 * with transient, phase-initialization and transient-with-initialization studies, and every study
 * requires the FLOW and CHEMISTRY license types.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.chem.util.ChemApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.transport.equations.FluidFlowEquations;
import com.zentaria.transport.equations.LevelSetEquations;
import com.zentaria.transport.equations.PhaseFieldEquations;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.FluidDiscretizationInfo;
import com.zentaria.transport.util.SolverSuggestions;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TurbModelEnum.RANSModel;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.transport.util.TransportNode;

public class TwoPhaseFlowMode extends ApplMode {
   public TwoPhaseFlowMode() {
   }

   protected ApplModeFactory getApplModeFactory() {
      return new TwoPhaseFlowMode2();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.spatial;
   }

   @Override
   public FrameType getSelectedFrameType() {
      // This override returns spatial regardless of any selection, matching the default frame.
      return FrameType.spatial;
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      return new FeatureMaker[0];
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[]{new StandardVariableMaker()};
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Transient, TransportAnalysisOperationProvider.TransportAnalysisID.PhaseInitialization, TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization};
   }

   public SDimType[] supportedSDim() {
      return new SDimType[]{SDimType.TWOD, SDimType.THREED, SDimType.AXI2D};
   }

   public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
      if (field == null) {
         // Without a field, the velocity field drives the discretization, using the default fluid
         // level and no extra levels.
         field = this.getApplField(PhysicalQuantityID.VELOCITY.fieldName());
      }

      return new FluidDiscretizationInfo(field, this, FluidDiscretizationInfo.FluidLevels.DEFAULT.level(), new FluidDiscretizationInfo.FluidLevels[0]);
   }

   public void setDefaultProp(ApplModeID id, Physics physics) {
      // An ID that is not a ChemApplModeID fails this cast with ClassCastException. An ID without
      // a matching case leaves the properties unchanged.
      ChemApplModeID modeId = (ChemApplModeID)id;
      switch(modeId) {
      case LaminarTwoPhaseFlowLevelSet:
         physics.prop(Res.eo.name()).set(Res.en.name(), Res.ib.name());
         break;
      case LaminarTwoPhaseFlowPhaseField:
         physics.prop(Res.eo.name()).set(Res.en.name(), Res.ic.name());
         break;
      case TurbulentTwoPhaseFlowLevelSet:
         physics.prop(Res.eo.name()).set(Res.en.name(), Res.ib.name());
         // Turbulent variants also set two entries of the turbulence property Res.hX, while
         // laminar variants leave it as it is.
         physics.prop(Res.hX.name()).set(Res.hW.name(), Res.fY.name());
         physics.prop(Res.hX.name()).set(Res.hU.name(), Res.cW.name());
         break;
      case TurbulentTwoPhaseFlowPhaseField:
         physics.prop(Res.eo.name()).set(Res.en.name(), Res.ic.name());
         physics.prop(Res.hX.name()).set(Res.hW.name(), Res.fY.name());
         physics.prop(Res.hX.name()).set(Res.hU.name(), Res.cW.name());
      }

   }

   public String getDescr() {
      String descr = null;
      // Any value other than Res.ib, including Res.ic, is labeled phase field.
      if (TransportNode.prop(this, Res.eo.name()).getString(Res.en.name()).equals(Res.ib.name())) {
         descr = ",_Level_Set";
      } else {
         descr = ",_Phase_Field";
      }

      // Without the turbulence property the mode counts as laminar, and any RANS model other than
      // K_EPSILON also gets the laminar label. Example: a level set with K_EPSILON gives
      // Turbulent_Two-Phase_Flow,_Level_Set.
      RANSModel ransModel = RANSModel.LAMINAR;
      if (this.hasProp(Res.hX.name())) {
         ransModel = ((TurbulenceModelProp)this.getProp(Res.hX.name())).getRANSModel(this);
      }

      switch(ransModel) {
      case LAMINAR:
      default:
         descr = "Laminar_Two-Phase_Flow" + descr;
         break;
      case K_EPSILON:
         descr = "Turbulent_Two-Phase_Flow" + descr;
      }

      return descr;
   }

   public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String study) {
      AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
      StudyFeature studyFeature = ModelInternalUtil.getAnalysisFeature(physics.getModel(), study);
      // Each flag compares the study feature's type with one analysis ID. The if-chain below
      // checks them in order, and a study matching neither initialization type takes the final
      // branch.
      boolean isTransientWithInitialization = studyFeature.getType().equals(TransportAnalysisOperationProvider.TransportAnalysisID.TransientWithInitialization.id());
      boolean isTransient = studyFeature.getType().equals(ComAnalysisID.Transient.id());
      boolean isPhaseInitialization = studyFeature.getType().equals(TransportAnalysisOperationProvider.TransportAnalysisID.PhaseInitialization.id());
      boolean isPhaseField = TransportNode.prop(this, Res.eo.name()).getString(Res.en.name()).equals(Res.ic.name());
      RANSModel ransModel = RANSModel.LAMINAR;
      if (this.hasProp(Res.hX.name())) {
         ransModel = ((TurbulenceModelProp)this.getProp(Res.hX.name())).getRANSModel(this);
      }

      if (isTransientWithInitialization) {
         SolverSuggestions.addDefaults(suggestion, physics, study, this);
         PropertySet timeSettings = suggestion.getTimeSettings();
         // On top of the shared defaults, time error estimation is excluded for the combined
         // initialization-and-transient study.
         timeSettings.registerProp(new StringProperty("estrat", "Error_estimation", "exclude"));
         suggestion.setTimeSettings(timeSettings);
         // flag read below to choose the initialization method
         TransportNode.prop(this, Res.aP.name()).set(Res.aP.name(), "0");
      } else if (isPhaseInitialization) {
         ApplMode app = (ApplMode)physics.getApp();
         // Phase initialization takes its defaults from the model mode of the physics' application
         // rather than from this mode.
         SolverSuggestions.addDefaults(suggestion, app.getModelApplMode(), study, app);
         // This value stays on the property after the call, so a later ordinary study of this
         // interface sees "1" and picks the init method.
         TransportNode.prop(this, Res.aP.name()).set(Res.aP.name(), "1");
      } else {
         // For k-epsilon turbulence, the dissipation rate and kinetic energy form a separate
         // segregated step, added before the flow variable group. Laminar flow skips this step.
         if (ransModel == RANSModel.K_EPSILON) {
            SolverSuggestions.SegregatedStep step = new SolverSuggestions.SegregatedStep();
            step.dampingType = "const";
            step.terminationType = "itertol";
            step.jacobianUpdate = "onfirst";
            step.terminationLimit = 10.0D;
            step.iterationCount = 4;
            step.initialValues.add("0");
            step.initialValues.add("0");
            step.fractions[0] = 0.7D;
            step.fractions[1] = 0.3D;
            step.solverType = "coupled";
            String dissipationRate = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.TURBULENTDISSIPATIONRATE)[0];
            String kineticEnergy = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.TURBULENTKINETICENERGY)[0];
            SolverSuggestions.addSegregatedStep(suggestion, new String[]{dissipationRate, kineticEnergy}, this, study, step);
         }

         String velocity = ApplModeUtil.getQuantityName(this, PhysicalQuantityID.VELOCITY, new String[0]);
         String pressure = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PRESSURE)[0];
         String interfaceVariable;
         // Phase field adds its help variable to the group of velocity, pressure and interface
         // variable, while level set groups only those three.
         if (isPhaseField) {
            interfaceVariable = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PHASEFIELDVARIABLE)[0];
            String helpVariable = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.PHASEFIELDHELPVARIABLE)[0];
            SolverSuggestions.addVariableGroup(suggestion, new String[]{velocity, pressure, interfaceVariable, helpVariable}, study, this);
         } else {
            interfaceVariable = ApplModeUtil.getVariableNames(this, PhysicalQuantityID.LEVELSETVARIABLE)[0];
            SolverSuggestions.addVariableGroup(suggestion, new String[]{velocity, pressure, interfaceVariable}, study, this);
         }

         // Time adaptation is suggested only for a plain Transient study whose adaptation geometry
         // is this physics' geometry. The error indicator is the norm of the spatial gradient of
         // the interface variable, so it is largest where that variable changes fastest.
         if (isTransient && studyFeature.getString("timeadapgeom").equals(physics.geom())) {
            PropertySet adaptionSettings = new PropertySet("Adaption Settings", "Adaption Settings");
            Frame frame = this.getFrame(FrameType.spatial);
            String errorIndicator = (new Expression(frame, interfaceVariable)).gradient(this.getSDim(FrameType.spatial)).norm().component(new int[]{0}).toString();
            adaptionSettings.registerProp(new StringProperty("eefunctime", "Error indicator", errorIndicator));
            suggestion.setTAdapSettings(adaptionSettings);
         }

         PropertySet variableSettings = suggestion.getVariableSettings();
         // Variable settings already left on the suggestion by the calls above are extended;
         // otherwise a fresh set is created.
         if (variableSettings == null) {
            variableSettings = new PropertySet("Variable Settings", "Var settings");
         }

         // The flag holds whatever the last initialization study wrote. After phase
         // initialization, "1" gives init; "0" or any other value gives sol.
         if (TransportNode.prop(this, Res.aP.name()).getString(Res.aP.name()).equals("1")) {
            variableSettings.registerProp(new StringProperty("initmethod", "Initialization method", "init"));
            suggestion.setVariableSettings(variableSettings);
         } else {
            variableSettings.registerProp(new StringProperty("initmethod", "Initialization method", "sol"));
            suggestion.setVariableSettings(variableSettings);
         }
      }

      return new AutoSolverSuggestion[]{suggestion};
   }

   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      // Both license types are required for every study and dimension, since id and type are not
      // used.
      return new LicenseType[]{LicenseType.FLOW, LicenseType.CHEMISTRY};
   }

   public EquationSet getEquations(StudyFeature feature) {
      EquationSet equations = new EquationSet();
      // Fluid flow equations are always present. Interface equations are added only when the
      // choice is exactly Res.ic or Res.ib, so any other value leaves the flow equations alone.
      equations.add(new FluidFlowEquations(this, feature, false));
      if (TransportNode.prop(this, Res.eo.name()).getString(Res.en.name()).equals(Res.ic.name())) {
         equations.add(new PhaseFieldEquations(this, feature, false, false));
      } else if (TransportNode.prop(this, Res.eo.name()).getString(Res.en.name()).equals(Res.ib.name())) {
         equations.add(new LevelSetEquations(this, feature, false, false));
      }

      return equations;
   }
}
