/*
 * Registers the chem package's physics-mode IDs and maps each one to a new mode object.
 * registerApplModeIDs hands back every ChemApplModeID constant whatever type is asked for, and
 * create casts the given ID to ChemApplModeID and returns a fresh instance of the matching mode
 * class. Many IDs share a class, so the class of the returned object alone does not identify the
 * ID. The provider description is the CHEM license description with a leading #.
 */
package com.zentaria.chem.util;

import com.zentaria.applapi.AbstractApplModeCreatorProvider;
import com.zentaria.applapi.ApplMode;
import com.zentaria.chem.modes.ChemPhysicsMode;
import com.zentaria.chem.modes.ConcentrationMode;
import com.zentaria.chem.modes.ConcentrationMode2;
import com.zentaria.chem.modes.FluidFlowMode;
import com.zentaria.chem.modes.FluidMultiphysicsMode;
import com.zentaria.chem.modes.FluidTransportMode;
import com.zentaria.chem.modes.LaminarEulerEulerMode;
import com.zentaria.chem.modes.LevelSetTransportMode;
import com.zentaria.chem.modes.MixtureModelMode;
import com.zentaria.chem.modes.RotatingMachineryModel;
import com.zentaria.chem.modes.SpeciesMassFractionMode;
import com.zentaria.chem.modes.SpeciesTransportMode;
import com.zentaria.chem.modes.StationaryTransientMode;
import com.zentaria.chem.modes.TransientTransportMode;
import com.zentaria.chem.modes.TwoPhaseFlowMode;
import com.zentaria.chem.surfacereaction.SurfaceReactionInterface;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.util.license.LicenseType;

import java.util.List;

public class ChemApplModeCreator extends AbstractApplModeCreatorProvider {
  protected String getPackagePrefix() {
    return "com.zentaria.chem";
  }

  public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE type) {
    // The type argument is ignored, and values() returns a new array on each call, so changes to
    // it do not affect the enum.
    return ChemApplModeID.values();
  }

  @Override
  public ApplMode create(ApplModeID id) {
    // The cast throws ClassCastException for an ApplModeID that is not a ChemApplModeID, and a
    // null id throws NullPointerException at the switch.
    switch ((ChemApplModeID)id){
      case SurfaceReactions:   return new SurfaceReactionInterface();
      case Brinkman:   return new FluidTransportMode();
      // LaminarBubblyFlow and TurbulentBubblyFlow, further down, both yield ChemPhysicsMode.
      case LaminarBubblyFlow:   return new ChemPhysicsMode();
      case ConcentratedSpecies:   return new SpeciesMassFractionMode();
      // FluidFlowMode serves six IDs: CreepingFlow, LaminarFlow and the four turbulent flow
      // variants below.
      case CreepingFlow:  return new FluidFlowMode();
      case DilutedSpecies:  return new ConcentrationMode();
      case LevelSet:   return new LevelSetTransportMode();
      case PhaseField:   return new TransientTransportMode();
      case LaminarFlow:   return new FluidFlowMode();
      case NernstPlanck:   return new SpeciesTransportMode();
      case PorousMedia:   return new ConcentrationMode2();
      case FreePorous:   return new FluidMultiphysicsMode();
      case WallDistance:   return new StationaryTransientMode();
      // RotatingMachinerykeps and RotatingMachineryLaminar both map to RotatingMachineryModel.
      case RotatingMachinerykeps:   return new RotatingMachineryModel();
      case LaminarMixtureModel: case TurbulentMixtureModel:   return new MixtureModelMode();
      case RotatingMachineryLaminar:   return new RotatingMachineryModel();
      case LaminarEulerEulerModel:   return new LaminarEulerEulerMode();
      // All four two-phase variants, laminar and turbulent, level set and phase field, share
      // TwoPhaseFlowMode.
      case LaminarTwoPhaseFlowLevelSet: case LaminarTwoPhaseFlowPhaseField: case TurbulentTwoPhaseFlowLevelSet: case TurbulentTwoPhaseFlowPhaseField: return new TwoPhaseFlowMode();
      case   TurbulentBubblyFlow: return new ChemPhysicsMode();
      case TurbulentFlowkeps: case TurbulentFlowkomega: case TurbulentFlowlowRekeps: case TurbulentFlowSpalartAllmaras:   return new FluidFlowMode();
      // Every ChemApplModeID constant has a case above, so this null only gives the method a
      // return on every path.
      default:   return null;
    }
  }

  /**
   * Takes no action for any old and new ID lists.
   */
  public void update(List<ApplModeID> oldIds, List<ApplModeID> newIds) {
  }

  public String getProviderDescription() {
    // A leading # is placed before the CHEM license description text.
    return "#" + LicenseType.CHEM.getDescription();
  }
}
