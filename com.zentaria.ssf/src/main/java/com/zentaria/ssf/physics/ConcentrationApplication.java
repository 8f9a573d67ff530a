package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.ssf.util.SsfApplModeID;
import com.zentaria.transport.equations.FlowEquations;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/**
 * The ApplModeFactory returned below, DarcysLawApplModeFactory, creates FlowPhysicsInterface for
 * the "dl" mode.
 */
public class ConcentrationApplication extends ApplMode {

  /**
   * Returns the applMode factory for an application mode.
   * 
   * @return The ApplMode factory object for an application mode.
   */
  @Override
  protected ApplModeFactory getApplModeFactory() {
    return new DarcysLawApplModeFactory();
  }

  /**
   * Returns the feature maker array for the application model.
   * 
   * @return Array of feature makers.
   */
  @Override
  public FeatureMaker[] getFeatureMakers() throws FlException {
    return new FeatureMaker[] {};
  }

  /**
   * Returns the variable maker array for the application model.
   * 
   * @return Array of variable makers.
   */
  @Override
  public VariableMaker[] getVariableMakers() throws FlException {
    // StandardVariableMaker is the only variable maker, and no feature makers are added.
    return new VariableMaker[] {new StandardVariableMaker()};
  }

  /**
   * Get default frameType.
   * 
   * @return Default frameType.
   */
  public FrameType getDefaultFrameType() {
    return FrameType.material;
  }

  /**
   * Update default values for the Richards equation and fracture flow applModes.
   */
  @Override
  public void setDefaultProp(ApplModeID applModeID, Physics physics) {
    // Only the Richards equation and fracture flow mode IDs are changed; every other mode keeps
    // the default property value.
    if (applModeID.equals(SsfApplModeID.RichardsEquation)
        || applModeID.equals(SsfApplModeID.FractureFlow)) {
      // The bJ property is set to the name of the t API resource.
      physics.prop(TransportDB.Res.bJ.name()).set(
          TransportDB.Res.bJ.name(), VariableDB.ApiRes.t.name());
    }
  }

  /**
   * Returns the type IDs for the analysis types available in the interface.
   * 
   * @return An array with the available analysis type IDs.
   */
  @Override
  public AnalysisID[] getValidAnalysisTypes() {
    return new AnalysisID[] {ComAnalysisID.Stationary, ComAnalysisID.Transient};
  }

  /**
   * Get the licenses required for the model.
   * 
   * @return An array with the required license types.
   */
  @Override
  protected LicenseType[] licenseRequirements(AnalysisID anType, SDimType dimType) {
    // All six license types are required regardless of analysis type or dimension.
    return new LicenseType[] {LicenseType.SUBSURFACE_FLOW, LicenseType.j, LicenseType.h, LicenseType.g,
        LicenseType.o, LicenseType.k};

  }

  /**
   * Returns the equations for a study feature.
   * 
   * @param sf The study feature.
   * @return Equations object.
   */
  @Override
  public EquationSet getEquations(final StudyFeature sf) {
    // A new FlowEquations object is built on every call for the given study feature.
    return new FlowEquations(this, sf);
  }
}
